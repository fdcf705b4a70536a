/*
 * Opens the evaluation screen for the tapped user in the fragment's dialog list, passing that
 * user, the task id and flag 1, then closes the dialog.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.EvaluateActivity;

import java.io.Serializable;

class EvaluateItemClickListener implements AdapterView.OnItemClickListener {

    final TaskDetailFragment owner;
    
    EvaluateItemClickListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.getActivity(), EvaluateActivity.class);
        // The position indexes userList directly, with no header offset. The result comes back to
        // the fragment under request code 1234.
        intent.putExtra("weike", (Serializable) owner.userList.get(position));
        intent.putExtra("task_id", owner.taskId);
        intent.putExtra("flag", 1);
        owner.startActivityForResult(intent, 1234);
        owner.dialog.dismiss();
    }
}
