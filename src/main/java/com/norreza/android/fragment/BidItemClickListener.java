/*
 * Handles a tap on a comment row of the task detail list. It records on the fragment which comment
 * was tapped, then takes one of three paths: it sends users without mobile verification to
 * PhoneAccActivity, offers deletion of the user's own comment, or opens the reply input addressed
 * to the comment's author.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.PhoneAccActivity;
import com.norreza.android.R;
import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.CommentActionDialog;
import com.norreza.android.widget.ToastUtil;

class BidItemClickListener implements AdapterView.OnItemClickListener {

    final TaskDetailFragment owner;
    
    BidItemClickListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first three rows are headers
        if (position >= 3) {
            // Both positions drop the three header rows, so list position 5 becomes comment index
            // 2 in the adapter.
            owner.replyPosition = owner.commentPosition = position - 3;
            
            ShopItem item = owner.commentAdapter.getItemAt(owner.replyPosition);
            owner.replyToName = item.getSubtitle();
            owner.commentId = item.getTitle();
            
            // When checkLogin returns false, nothing further happens.
            if (owner.checkLogin(item)) {
                if (owner.user.getAuthMobile() != 1) {
                    ToastUtil.show(owner.getActivity(), owner.getString(R.string.need_mobile_auth));
                    owner.startActivity(new Intent(owner.getActivity(), PhoneAccActivity.class));
                } else {
                    // An author name (subtitle) equal to the user's account leads to the delete
                    // prompt instead of a reply.
                    if (owner.user.getAccount().equals(owner.replyToName)) {
                       new CommentActionDialog(owner.getActivity(), new BidCancelPromptAction(this)).show();
                    } else {
                        owner.showReplyInput();
                        owner.replyInput.setHint(owner.getResources().getString(R.string.comment_reply) + item.getSubtitle());
                    }
                }
               
            }
        }
    }
}
