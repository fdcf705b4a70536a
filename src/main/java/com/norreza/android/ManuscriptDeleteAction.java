/*
 * Confirm callback that, on confirm, writes the chosen item's title into the activity's commentId
 * and then calls deleteComment. It reaches the activity through two owner links: the confirm
 * callback, then the long-click listener.
 */
package com.norreza.android;

import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.ConfirmCallback;

class ManuscriptDeleteAction implements ConfirmCallback {
    private final ShopItem item;
    final ManuscriptDeleteConfirmCallback owner;

    ManuscriptDeleteAction(ManuscriptDeleteConfirmCallback owner1, ShopItem item) {
        super();
        this.owner = owner1;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        owner.owner.activity.commentId = item.getTitle();
        owner.owner.activity.deleteComment();
    }

    @Override
    public void onCancel() {
    }
}
