/*
 * Routes taps on the user center's two-group settings list. In group 0, child 0 opens password
 * settings, child 1 chooses a screen from the user's security code flag and mobile binding, and
 * child 2 opens FindSafetyCodeActivity or, with no bound mobile, PhoneAccActivity. In group 1,
 * child 0 opens the cache-clear confirmation, child 1 opens push settings and child 2 opens the
 * about page. Any other group or child index does nothing.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.norreza.android.AboutUsActivity;
import com.norreza.android.FindSafetyCodeActivity;
import com.norreza.android.PasswordSettingActivity;
import com.norreza.android.PhoneAccActivity;
import com.norreza.android.PushSettingActivity;
import com.norreza.android.R;
import com.norreza.android.SafetyCodeActivity;
import com.norreza.android.SetSafetyCodeActivity;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ToastUtil;

class SettingsChildClickListener implements ExpandableListView.OnChildClickListener {
    final UserCenterFragment settingsFragment;

    SettingsChildClickListener(UserCenterFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupIndex, int childIndex, long id) {
        if (groupIndex == 0) {
            switch (childIndex) {
                case 0:
                    // Request code 100 tags this screen's result when it comes back to the
                    // fragment.
                    settingsFragment.startActivityForResult(new Intent(settingsFragment.activity, PasswordSettingActivity.class), 100);
                    break;
                case 1:
                    // Decision table. Code "1" with mobile bound opens SafetyCodeActivity. Code
                    // "1" without a bound mobile opens PhoneAccActivity. Any other code with
                    // mobile bound opens SetSafetyCodeActivity with request code 111. Any other
                    // code without a bound mobile opens PhoneAccActivity. So a user whose
                    // authMobile is not 1 is always sent to PhoneAccActivity.
                    if (settingsFragment.userInfo.getSecurityCode().equals("1")) {
                        if (settingsFragment.userInfo.getAuthMobile() == 1) {
                            settingsFragment.startActivity(new Intent(settingsFragment.activity, SafetyCodeActivity.class));
                        } else {
                            settingsFragment.startActivity(new Intent(settingsFragment.activity, PhoneAccActivity.class));
                        }
                    } else if (settingsFragment.userInfo.getAuthMobile() == 1) {
                        settingsFragment.startActivityForResult(new Intent(settingsFragment.activity, SetSafetyCodeActivity.class), 111);
                    } else {
                        settingsFragment.startActivity(new Intent(settingsFragment.activity, PhoneAccActivity.class));
                    }
                    break;
                case 2:
                    // Only an authMobile of exactly 0 shows the hint and sends the user to
                    // PhoneAccActivity. Any other value, not just 1, opens FindSafetyCodeActivity.
                    if (settingsFragment.userInfo.getAuthMobile() == 0) {
                        ToastUtil.show(settingsFragment.getActivity(), settingsFragment.getString(R.string.safty_pop_text));
                        Intent phoneAccounts = new Intent();
                        phoneAccounts.setClass(settingsFragment.activity, PhoneAccActivity.class);
                        settingsFragment.startActivity(phoneAccounts);
                    } else {
                        settingsFragment.startActivity(new Intent(settingsFragment.activity, FindSafetyCodeActivity.class));
                    }
                    break;
            }
        } else if (groupIndex == 1) {
            switch (childIndex) {
                case 0:
                    // The dialog gets a CacheClearDialogListener that wraps this listener, and it
                    // reaches the fragment's activity through settingsFragment.
                    new ConfirmDialog(settingsFragment.activity, settingsFragment.getResources().getString(R.string.cache_clear_tip), new CacheClearDialogListener(this)).show();
                    break;
                case 1:
                    settingsFragment.startActivity(new Intent(settingsFragment.activity, PushSettingActivity.class));
                    break;
                case 2:
                    settingsFragment.startActivity(new Intent(settingsFragment.activity, AboutUsActivity.class));
                    break;
            }
        }
        // Returning false leaves the click unconsumed, so any default handling by the list still
        // runs.
        return false;
    }
}
