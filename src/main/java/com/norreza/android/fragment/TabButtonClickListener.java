/*
 * Handles the three header views of BaseTabFragment. The menu icon switches content and then
 * toggles the sliding menu. The left button shows the right-hand fragment for the current page and
 * toggles the menu. The right button opens the requirement screen, or the login screen first when
 * no access token is stored.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;

import com.norreza.android.LoginActivity;
import com.norreza.android.R;
import com.norreza.android.RequirementAcitivty;

class TabButtonClickListener implements View.OnClickListener {

	private final BaseTabFragment fragment;

	TabButtonClickListener(BaseTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_icon:
			fragment.activity.switchContent(false);
			fragment.activity.getSlidingMenu().toggle();
			break;
		case R.id.header_left_button:
			fragment.activity.showRightFragment(fragment.currentPage);
			fragment.activity.getSlidingMenu().toggle();
			break;
		case R.id.header_right_button:
			if (fragment.userCache.getAccessToken().equals("")) {
				Intent intent = new Intent(fragment.activity, LoginActivity.class);
				intent.putExtra("shops", false);
				// Started with request code 1. BaseTabFragment.onActivityResult refreshes the data
				// when this screen returns result code 1.
				fragment.startActivityForResult(intent, 1);
				return;
			}
			fragment.startActivity(new Intent(fragment.activity, RequirementAcitivty.class));
			break;
		default:
			break;
		}
	}

}
