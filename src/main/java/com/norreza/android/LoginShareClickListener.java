/*
 * Click listener for the third-party login buttons. It first hides the third-party login area,
 * then calls thirdPartyLogin.authorize with the ShareSDK platform NAME that matches the clicked
 * view's id.
 */
package com.norreza.android;

import android.view.View;

import cn.sharesdk.netease.microblog.NetEaseMicroBlog;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

class LoginShareClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginShareClickListener(LoginActivity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.hideThirdPartyLogin();
        // Four ids map to four platform names; a click on any other id only hides the area and
        // authorizes nothing.
        switch (v.getId()) {
            case R.id.oauth_sina:
                activity.thirdPartyLogin.authorize(SinaWeibo.NAME);
                break;

            case R.id.oauth_qq:
                activity.thirdPartyLogin.authorize(QZone.NAME);
                break;

            case R.id.oauth_renren:
                activity.thirdPartyLogin.authorize(Renren.NAME);
                break;

            case R.id.oauth_wy:
                activity.thirdPartyLogin.authorize(NetEaseMicroBlog.NAME);
                break;
        }
    }
}
