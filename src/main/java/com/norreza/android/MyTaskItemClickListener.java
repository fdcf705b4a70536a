/*
 * Opens the detail screen for a tapped task row, passing the task and a shifted position, and
 * expects a result back under request code 100.
 */
package com.norreza.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.model.TaskItem;

class MyTaskItemClickListener implements AdapterView.OnItemClickListener {
    private final MyTaskActvity activity;

    MyTaskItemClickListener(MyTaskActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskItem item = (TaskItem) parent.getAdapter().getItem(position);
        // A null item ends the tap with no action.
        if (item != null){
            Intent intent = new Intent(activity, TaskDetailActivity.class);
            intent.putExtra("FindRequireData", item);
            // The extra is two less than the adapter position, so a tap at position 5 sends 3.
            intent.putExtra("position", position-2);
            activity.startActivityForResult(intent, 100);
        }
    }

}
