/*
 * Spinner adapter for the zone list that colours each drop-down row's text with
 * R.color.orange_deep. The closed spinner keeps the layout's own style.
 */
package com.norreza.android.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norreza.android.R;

class ZoneAdapter extends ArrayAdapter{
	
	final ShopAuthFragment fragment;

	ZoneAdapter(ShopAuthFragment fragment, Context context,
			int resource, String[] objects) {
		super(context, resource, objects);
		this.fragment = fragment;
	}
	
	@Override
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Each drop-down row layout must contain a TextView with id dropdowm_txt.
        TextView tv = (TextView) view.findViewById(R.id.dropdowm_txt);
            tv.setTextColor(fragment.getResources().getColor(R.color.orange_deep));
        return view;
    }

}
