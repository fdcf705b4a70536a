/*
 * Callback receiving a clicked item view and its zero-based position.
 */
package com.solraria.view;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView, int index);

}
