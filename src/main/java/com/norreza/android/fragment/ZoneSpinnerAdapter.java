/*
 * Array adapter for the zone spinner that uses the given item layout. For each drop-down row, it
 * sets the text color of the row's item_text view to the owner's black color, while the closed
 * spinner keeps the layout's own styling.
 */
package com.norreza.android.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norreza.android.R;

class ZoneSpinnerAdapter extends ArrayAdapter<String> {
	final ShopOpenFragment2 owner;

	ZoneSpinnerAdapter(ShopOpenFragment2 shopOpenFragment, Context context,
			int resource, String[] strings) {
		super(context, resource, strings);
		this.owner = shopOpenFragment;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(R.id.item_text);
		text.setTextColor(this.owner.getResources().getColor(R.color.black));
		return view;
	}

}
