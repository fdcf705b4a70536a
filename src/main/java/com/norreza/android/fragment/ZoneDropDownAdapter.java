/*
 * A zone spinner adapter that colors each row of the open drop-down light blue, while the closed
 * spinner keeps the row layout's default look.
 */
package com.norreza.android.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norreza.android.R;

class ZoneDropDownAdapter extends ArrayAdapter {

    final ShopOpenFragment owner;
    
    ZoneDropDownAdapter(ShopOpenFragment fragment, Context context, int resource,
            String[] objects) {
        super(context, resource, objects);
        this.owner = fragment;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        View view = super.getDropDownView(position, convertView, parent);  
        // The row must hold a view with id title. findViewById also matches the row itself, so a
        // layout whose root TextView carries that id works too.
        TextView textview = (TextView) view.findViewById(R.id.title);
         textview.setTextColor(owner.getResources().getColor(R.color.light_blue));
          return view;  
    }
}
