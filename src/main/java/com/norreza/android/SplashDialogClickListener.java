package com.norreza.android;

import android.content.DialogInterface;

import com.tencent.stat.StatConfig;

/**
 * Environment picker of debug builds: 0 online, 1 offline, 2 developer debug. Stores the choice,
 * then starts the logo animation.
 */
class SplashDialogClickListener implements DialogInterface.OnClickListener {

    final SplashActivity owner;

    SplashDialogClickListener(SplashActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.settings.setUckey("YOUR_UC_KEY");
        owner.settings.setRootUrl(owner.getString(R.string.root_url_online));
        owner.settings.setOnline(which == 0);
        StatConfig.setDebugEnable(which != 0);
        dialog.dismiss();
        owner.logoView.startAnimation(owner.fadeAnimation);
    }

}
