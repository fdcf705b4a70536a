package com.norreza.android.widget;

import android.view.View;

/**
 * Delete button of a WkImageViewList item. Frame, image and button share id = position + 1; the
 * frame's tag is the image's path or URL.
 */
class DeleteClickListener implements View.OnClickListener {
    final WkImageViewList owner;

    DeleteClickListener(WkImageViewList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            String label = (String) ((View) v.getParent()).getTag();
            owner.listener.showImageMenu(v, label, v.getId() - 1);
        }
    }
}
