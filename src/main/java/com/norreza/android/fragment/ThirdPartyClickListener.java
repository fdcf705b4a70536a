/*
 * Starts third-party authorization for LoginFragment's four social buttons, mapping each button id
 * to the platform name that shareHelper authorizes. When authorization completes, LoginFragment
 * goes on to the oauth login; on cancel or error it hides the loading indicator.
 */
package com.norreza.android.fragment;

import android.view.View;

import cn.sharesdk.netease.microblog.NetEaseMicroBlog;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.norreza.android.R;

class ThirdPartyClickListener implements View.OnClickListener {

	private final LoginFragment fragment;

	ThirdPartyClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Shown before the switch, so the loading indicator appears on every click this listener
		// receives.
		fragment.showLoading();
		switch (view.getId()) {
		case R.id.login_qq_button:
			fragment.shareHelper.authorize(QZone.NAME);
			break;

		case R.id.login_163_button:
			fragment.shareHelper.authorize(NetEaseMicroBlog.NAME);
			break;

		case R.id.login_renren_button:
			fragment.shareHelper.authorize(Renren.NAME);
			break;

		case R.id.login_sina_button:
			fragment.shareHelper.authorize(SinaWeibo.NAME);
			break;
		}
	}

}
