/*
 * Item click callback that collects the avatar field of every Comment in its list as image URLs,
 * then opens PhotowallActivity with those URLs and the clicked position.
 */
package com.norreza.android;

import android.content.Intent;
import android.view.View;

import com.norreza.android.model.Comment;
import com.norreza.android.widget.ItemClickCallback;

import java.util.ArrayList;

class ManuscriptPhotoClickListener implements ItemClickCallback {
    final ManuscriptActivity activity;
    private final ArrayList items;

    ManuscriptPhotoClickListener(ManuscriptActivity activity,ArrayList items) {
        super();
        this.activity = activity;
        this.items=items;
    }

    @Override
    public void onItemClick(View view, int position) {
        ArrayList<String> paths = new ArrayList<String>();
        // The whole list is sent rather than only the clicked entry, so the position extra indexes
        // into imgurls. Clicking the third of five rows, for example, sends position 2 with five
        // URLs.
        for(int i=0;i<items.size();i++){
            Comment item = (Comment) items.get(i);
            paths.add(item.getAvatar());
        }
        Intent photowallIntent = new Intent(activity, PhotowallActivity.class);
        photowallIntent.putExtra("position", position);
        photowallIntent.putStringArrayListExtra("imgurls", paths);
        activity.startActivity(photowallIntent);
    }
}
