/*
 * Prompt callback from the comment action dialog. Its action opens an "are you sure" ConfirmDialog
 * on the long-click listener's activity, and ManuscriptDeleteAction deletes the held item only on
 * confirmation.
 */
package com.norreza.android;

import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class ManuscriptDeleteConfirmCallback implements PromptCallback {
    private final ShopItem item;
    final ManuscriptItemLongClickListener owner;

    ManuscriptDeleteConfirmCallback(ManuscriptItemLongClickListener owner1, ShopItem item) {
        super();
        this.owner = owner1;
        this.item = item;
    }

    @Override
    public void onAction() {
        ConfirmDialog confirmDialog = new ConfirmDialog(
                owner.activity,
                owner.activity.getString(R.string.are_you_sure),
                new ManuscriptDeleteAction(this, item));
        confirmDialog.show();
    }
}
