/*
 * Writes the selected spinner position into the owning fragment's zone as a one-based string, so
 * position 0 becomes "1"; clearing the selection leaves zone unchanged.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

class ZoneSelectedListener2 implements AdapterView.OnItemSelectedListener {
	final ShopOpenFragment2 owner;

	ZoneSelectedListener2(ShopOpenFragment2 shopOpenFragment) {
		this.owner = shopOpenFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int value = position + 1;
		owner.zone = String.valueOf(value);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
