/*
 * Handles long presses on EmploylActivity's list. Positions from 3 upward map to comment index
 * position minus 3. The delete dialog opens only when the comment's subtitle equals the signed-in
 * account and an access token is present; otherwise a toast refuses.
 */
package com.norreza.android;

import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.CommentActionDialog;
import com.norreza.android.widget.ToastUtil;

class EmploylItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final EmploylActivity activity;

    EmploylItemLongClickListener(EmploylActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 do nothing; for example, position 5 selects comment 2.
        if (position >= 3) {
            activity.clickPosition = position - 3;
            ShopItem item = activity.commentAdapter.getItemAt(activity.clickPosition);
            if (activity.userManager.getAccount().equals(item.getSubtitle()) && !activity.userManager.getAccessToken().equals("")) {
                new CommentActionDialog(activity, new EmploylDeleteConfirmListener(this, item)).show();
            } else {
                ToastUtil.show(activity, activity.getResources().getString(R.string.history_not_del));
            }
        }
        // Returning true consumes the long press even for skipped rows, so no item click follows
        // it.
        return true;
    }

}
