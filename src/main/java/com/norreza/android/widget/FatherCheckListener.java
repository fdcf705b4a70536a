package com.norreza.android.widget;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Left column of a TaskChoiceView. Only a check on a button already in the group (a user tap)
 * is reported; the check a rebuild gives its first button arrives before the button is added
 * and is skipped. Ids run from 1, so the position is checkedId - 1.
 */
class FatherCheckListener implements RadioGroup.OnCheckedChangeListener {
    final TaskChoiceView owner;

    FatherCheckListener(TaskChoiceView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(checkedId);
        if (owner.choiceListener != null && button != null) {
            owner.choiceListener.onCategorySelected((String) button.getTag(), checkedId - 1);
        }
    }
}
