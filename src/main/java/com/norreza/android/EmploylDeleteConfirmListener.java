/*
 * Prompt action from the comment action dialog. It opens a delete confirmation whose confirm
 * callback receives this listener and the same ShopItem, so the long-clicked comment carries
 * through both dialogs.
 */
package com.norreza.android;

import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class EmploylDeleteConfirmListener implements PromptCallback {
    private final ShopItem item;
    final EmploylItemLongClickListener outer;

    EmploylDeleteConfirmListener(EmploylItemLongClickListener outer, ShopItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onAction() {
        new ConfirmDialog(outer.activity, outer.activity.getString(R.string.confirm_delete_comment), new EmploylDeleteConfirmedListener(this, item)).show();
    }

}
