package com.norreza.android;

import android.app.Activity;
import android.view.View;

/**
 * The header's back view of the base screens: closes the screen.
 */
class BaseBackClickListener implements View.OnClickListener {
	final Activity owner;

	BaseBackClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
