/*
 * Item click listener that opens TaskDetailActivity for the tapped task under request code 100, so
 * the activity gets a result back.
 */
package com.norreza.android;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norreza.android.model.TaskItem;

class MyFavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final MyFavoriteActivity activity;

    MyFavoriteItemClickListener(
            MyFavoriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskItem findRequireData = (TaskItem) ((Adapter) parent.getAdapter())
                .getItem(position);
        // A null item opens nothing.
        if (findRequireData != null) {
            Intent intent = new Intent(activity,TaskDetailActivity.class);
            intent.putExtra("FindRequireData", findRequireData);
            // The position is shifted down by two before it is passed, so list position 4 is sent
            // as 2 and the first two positions give negative values.
            intent.putExtra("position",position-2);
            activity.startActivityForResult(intent, 100);
        }

    }
}
