/*
 * Finishes the tab bar slide started by animateTabBar: it sets the host's animating flag at start,
 * which makes setTabBarVisible ignore new calls. At the end it clears the animation, gives the bar
 * a fresh top margin and lowers the flag.
 */
package com.norreza.android;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class TabBarAnimationListener implements Animation.AnimationListener {
    private final boolean showing;
    final BaseTabPagerActivity host;


    TabBarAnimationListener(BaseTabPagerActivity baseTabPagerActivity, boolean isShow) {
        host = baseTabPagerActivity;
        showing = isShow;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        host.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        host.tabBar.clearAnimation();
        host.tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (showing) {
            // Uses the tabBarOffset that animateTabBar stored, e.g. -110 px, so the margin holds
            // the bar where the show animation ended.
            host.tabParams.setMargins(0, host.tabBarOffset, 0, 0);
        } else {
            host.tabParams.setMargins(0, 0, 0, 0);
        }
        host.tabBar.setLayoutParams(host.tabParams);
        host.animating = false;
    }
}
