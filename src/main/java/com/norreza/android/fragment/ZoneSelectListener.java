/*
 * Stores the selected zone in ShopAuthFragment as a 1-based string: position 0 becomes "1", and
 * position 4 becomes "5".
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

class ZoneSelectListener implements AdapterView.OnItemSelectedListener {

	final ShopAuthFragment fragment;
	
	ZoneSelectListener(ShopAuthFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.zone = position+1+"";
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
