/*
 * Last step of the comment delete chain. On confirm it reaches EmploylActivity through two outer
 * links, stores the item's title as replyPid and then calls deleteComment. Cancel changes nothing.
 */
package com.norreza.android;

import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.ConfirmCallback;

class EmploylDeleteConfirmedListener implements ConfirmCallback {
    private final ShopItem item;
    final EmploylDeleteConfirmListener outer;

    EmploylDeleteConfirmedListener(EmploylDeleteConfirmListener outer, ShopItem shopItem) {
        this.outer = outer;
        this.item = shopItem;
    }

    @Override
    public void onConfirm() {
        outer.outer.activity.replyPid = item.getTitle();
        outer.outer.activity.deleteComment();
    }

    @Override
    public void onCancel() {
    }

}
