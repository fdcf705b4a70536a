/*
 * Long-press handler for comment rows that maps the list position to a comment index. It opens the
 * comment action dialog only when the comment's subtitle equals the user's uid and the access
 * token is not empty; the other cases show the same give_comment_to_delete toast.
 */
package com.norreza.android;

import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.CommentActionDialog;
import com.norreza.android.widget.ToastUtil;

class ManuscriptItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ManuscriptActivity activity;

    ManuscriptItemLongClickListener(ManuscriptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 are ignored; position 5, for example, becomes comment index 2 and is
        // stored in commentPosition.
        if (position >= 3) {
            activity.commentPosition = position - 3;
            ShopItem activeItem = activity.commentAdapter.getItemAt(activity.commentPosition);

            // 判断是否登录和是否是我自己的评论
            if (activity.userData.getUid().equals(activeItem.getSubtitle()))

                if (activity.userData.getAccessToken().equals(""))
                    ToastUtil.show(activity, activity.getResources().getString(R.string.give_comment_to_delete));
                else {
                    // Reached only for the user's own comment with a non-empty token: the first
                    // else belongs to the token check and the second else to the uid check.
                    CommentActionDialog commentActionDialog = new CommentActionDialog(
                            activity,
                            new ManuscriptDeleteConfirmCallback(this,
                                    activeItem));

                    commentActionDialog.show();
                }
            else {
                ToastUtil.show(activity, activity.getResources().getString(R.string.give_comment_to_delete));
            }
        }
        // true is returned for every position, including ignored ones, so the long press is always
        // consumed.
        return true;
    }
}
