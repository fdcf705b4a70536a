/*
 * Handles a long press on a comment row. A comment whose subtitle equals the user's account, with
 * a non-empty access token, gets the delete prompt; any other comment shows a notice toast.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.R;
import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.CommentActionDialog;
import com.norreza.android.widget.ToastUtil;

class BidItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TaskDetailFragment owner;
    
    BidItemLongClickListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 3) {
            // This uses the same header offset as a tap, so position 4 maps to comment 1. Only
            // commentPosition is updated here, and commentId is set later, on confirm.
            owner.commentPosition = position - 3;
            ShopItem item = owner.commentAdapter.getItemAt(owner.commentPosition);
            if (owner.user.getAccount().equals(item.getSubtitle())
                    && !owner.user.getAccessToken().equals("")) {
                new CommentActionDialog(owner.getActivity(), new DeleteItemPromptAction(this, item)).show();
            } else {
                ToastUtil.show(owner.getActivity(), owner.getResources().getString(R.string.notice_delete_comment));
            }
        }
        // Returns true for every position, header rows included, so the long press counts as
        // handled.
        return true;
    }
}
