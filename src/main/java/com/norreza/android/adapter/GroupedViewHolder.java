/*
 * Holds the icon, label and divider of one group or child row; child rows leave divider unset,
 * because only getGroupView looks it up.
 */
package com.norreza.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GroupedViewHolder {
    ImageView icon;
    TextView label;
    View divider;
    final GroupedListAdapter adapter;

    GroupedViewHolder(GroupedListAdapter adapter) {
        this.adapter = adapter;
    }
}
