/*
 * Confirm callback for a task action. On confirm, it records the chosen index and action type on
 * the activity, then either submits the action straight away or shows a reason dialog first.
 */
package com.norreza.android;

import com.norreza.android.model.NamedItem;
import com.norreza.android.widget.ConfirmCallback;

class ManuscriptImageDeleteCallback implements ConfirmCallback {
    private final int position;
    final ManuscriptImageClickListener owner;

    ManuscriptImageDeleteCallback(ManuscriptImageClickListener owner1, int position) {
        super();
        this.owner = owner1;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // selectedTaskIndex and currentAction are recorded before either path runs.
        owner.activity.selectedTaskIndex = position;
        owner.activity.currentAction = ((NamedItem) owner.activity.taskList.get(position)).getType();
        // The action is submitted directly when isFirst is 1 or singleCash is null or empty.
        // Otherwise only a "work_bid" action opens the reason dialog, and every other type is
        // still submitted directly.
        if (owner.activity.isFirst == 1 || owner.activity.singleCash == null || owner.activity.singleCash.equals("")) {
            owner.activity.submitWorkAction(((NamedItem) owner.activity.taskList.get(position)).getType());
        } else {
            if (((NamedItem) owner.activity.taskList.get(position)).getType().equals("work_bid")) {
                owner.activity.showReasonDialog();
            } else {
                owner.activity.submitWorkAction(((NamedItem) owner.activity.taskList.get(position)).getType());
            }
        }

    }

    @Override
    public void onCancel() {
    }
}
