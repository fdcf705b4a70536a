/*
 * Caches the state button, title, subtitle, price, count text and service view of one task row;
 * ServiceListAdapter stores it in the row's tag and reads it back when the row is recycled.
 */
package com.norreza.android.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.widget.LoseFocuseTextView;
import com.norreza.android.widget.ValueAddedServiceView;

class ServiceViewHolder {
    ImageButton button;
    LoseFocuseTextView title;
    TextView subtitle;
    TextView price;
    TextView countText;
    ValueAddedServiceView serviceView;
    final ServiceListAdapter adapter;
    
    ServiceViewHolder(ServiceListAdapter adapter) {
        this.adapter = adapter;
    }
}
