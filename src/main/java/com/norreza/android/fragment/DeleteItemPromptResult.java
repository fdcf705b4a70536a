/*
 * On confirm, it copies the pressed comment's title into the fragment's commentId and then calls
 * deleteComment. On cancel nothing changes, so commentId keeps its earlier value.
 */
package com.norreza.android.fragment;

import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.ConfirmCallback;

class DeleteItemPromptResult implements ConfirmCallback {

    private final ShopItem item;
    final DeleteItemPromptAction owner;

    DeleteItemPromptResult(DeleteItemPromptAction owner, ShopItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        owner.owner.owner.commentId = item.getTitle();
        owner.owner.owner.deleteComment();
    }

    @Override
    public void onCancel() {
    	
    }

}
