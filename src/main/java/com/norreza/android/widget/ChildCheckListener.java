package com.norreza.android.widget;

import android.widget.RadioGroup;

/**
 * Right column of a TaskChoiceView. A rebuild (setChildView) checks its first button before the
 * button is added to the group; that check is confirmed once the button is in place, so the
 * hosts get exactly one onInputConfirmed per rebuild. Taps are left to ChildClickListener.
 */
class ChildCheckListener implements RadioGroup.OnCheckedChangeListener {
    final TaskChoiceView owner;

    ChildCheckListener(TaskChoiceView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (owner.choiceListener != null && group.findViewById(checkedId) == null) {
            group.post(new ChildConfirmRunnable(owner, group, checkedId));
        }
    }
}
