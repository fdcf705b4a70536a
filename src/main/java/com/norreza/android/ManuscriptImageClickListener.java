/*
 * Item click callback that shows a ConfirmDialog built from the reject_task string and the clicked
 * task's name. The position goes on to ManuscriptImageDeleteCallback, which acts only on
 * confirmation.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.model.NamedItem;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ItemClickCallback;

class ManuscriptImageClickListener implements ItemClickCallback {
    final ManuscriptActivity activity;

    ManuscriptImageClickListener(ManuscriptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // position must be a valid index into taskList, because the confirm callback reuses the
        // same index to read the task again.
        ConfirmDialog confirmDialog = new ConfirmDialog(
                activity,
                activity.getString(R.string.reject_task, ((NamedItem) activity.taskList
                        .get(position)).getName()),
                new ManuscriptImageDeleteCallback(this, position));
        confirmDialog.show();
    }
}
