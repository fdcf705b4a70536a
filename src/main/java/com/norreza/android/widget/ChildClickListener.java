package com.norreza.android.widget;

import android.view.View;

/**
 * A tap on a child of a TaskChoiceView confirms that child, also when it is already checked.
 */
class ChildClickListener implements View.OnClickListener {
    final TaskChoiceView owner;

    ChildClickListener(TaskChoiceView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.choiceListener != null) {
            owner.choiceListener.onInputConfirmed((String) v.getTag());
        }
    }
}
