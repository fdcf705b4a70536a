package com.norreza.android;

import com.norreza.android.manager.UserPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        TestUsers.newLoggedIn();
        HomeActivity home = UserCenterTest.openUserCentre();
        home.findViewById(R.id.btn_logout).performClick();
        System.out.println("DLG " + ShadowDialog.getLatestDialog() + " showing " + ShadowDialog.getLatestDialog().isShowing());
        UserCenterTest.clickInDialog("确定");
        System.out.println("DLG showing " + ShadowDialog.getLatestDialog().isShowing() + " token " + UserPrefs.getInstance(home).getAccessToken());
        android.view.View l = home.findViewById(R.id.login_text);
        System.out.println("login vis " + l.getVisibility() + " shown " + l.isShown() + " menu " + home.getSlidingMenu().isMenuShowing());
        for (android.view.View v = l; v != null && v.getParent() instanceof android.view.View; v = (android.view.View) v.getParent()) System.out.println("  " + v + " " + v.getVisibility());
    }
}
