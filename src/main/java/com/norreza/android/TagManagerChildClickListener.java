package com.norreza.android;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a tag checks or unchecks it, once the tags have loaded.
 */
class TagManagerChildClickListener implements ExpandableListView.OnChildClickListener {

    final TagManagerActivity owner;

    TagManagerChildClickListener(TagManagerActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        if (owner.tagAdapter != null) {
            owner.tagAdapter.toggle(groupPosition, childPosition);
        }
        return true;
    }

}
