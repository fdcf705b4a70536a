/*
 * Runs when the comment action dialog's action is picked: it opens a confirm dialog, and its
 * result handler deletes the comment by reaching the task detail fragment through the click
 * listener.
 */
package com.norreza.android.fragment;

import com.norreza.android.R;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class BidCancelPromptAction implements PromptCallback {

    final BidItemClickListener owner;

    BidCancelPromptAction(BidItemClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAction() {
        new ConfirmDialog(owner.owner.getActivity(), owner.owner.getString(R.string.yes_delete),
                new BidCancelPromptResult(this)).show();
    }
}
