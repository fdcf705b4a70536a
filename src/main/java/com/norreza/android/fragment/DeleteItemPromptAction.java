/*
 * Opens the confirm dialog for a comment chosen by long press. It hands on the exact ShopItem that
 * was pressed, so the confirm step deletes that comment rather than whatever commentId the
 * fragment last recorded.
 */
package com.norreza.android.fragment;

import com.norreza.android.R;
import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class DeleteItemPromptAction implements PromptCallback {

    final BidItemLongClickListener owner;
    private final ShopItem item;

    DeleteItemPromptAction(BidItemLongClickListener owner, ShopItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onAction() {
        new ConfirmDialog(owner.owner.getActivity(), owner.owner.getString(R.string.yes_delete),
                new DeleteItemPromptResult(this, item)).show();
    
    }
}
