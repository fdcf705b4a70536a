package com.norreza.android.widget;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Confirms the first child of a rebuilt TaskChoiceView column once it has been added.
 */
class ChildConfirmRunnable implements Runnable {
    final TaskChoiceView owner;
    private final RadioGroup group;
    private final int checkedId;

    ChildConfirmRunnable(TaskChoiceView owner, RadioGroup group, int checkedId) {
        this.owner = owner;
        this.group = group;
        this.checkedId = checkedId;
    }

    @Override
    public void run() {
        View button = group.findViewById(checkedId);
        if (owner.choiceListener != null && button != null) {
            owner.choiceListener.onInputConfirmed((String) button.getTag());
        }
    }
}
