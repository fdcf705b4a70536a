package com.norreza.android;

import android.content.Intent;
import android.view.animation.Animation;

import com.norreza.android.manager.UserPrefs;

/**
 * When the logo fade ends, opens the guide on the first run, else the home screen.
 */
class SplashAnimationListener implements Animation.AnimationListener {

    final SplashActivity owner;

    SplashAnimationListener(SplashActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.userManager = UserPrefs.getInstance(owner);
        // GuidePageFragment clears the flag when the guide is finished.
        if (owner.userManager.isLoading()) {
            owner.startActivity(new Intent(owner, GuideActivity.class));
        } else {
            owner.startActivity(new Intent(owner, HomeActivity.class));
        }
        owner.finish();
    }

}
