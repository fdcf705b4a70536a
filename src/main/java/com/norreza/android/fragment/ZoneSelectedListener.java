/*
 * Keeps the fragment's zone as a 1-based string: selecting spinner position 0 sets zone to "1",
 * and position 3 sets "4". When nothing is selected, the previous zone stays.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

class ZoneSelectedListener implements AdapterView.OnItemSelectedListener {

    final ShopOpenFragment owner;
    
    ZoneSelectedListener(ShopOpenFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
         owner.zone = String.valueOf(position+1);
    }
    
    @Override
    public void onNothingSelected(AdapterView parent) {
      // Do nothing.
    }
}
