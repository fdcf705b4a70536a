/*
 * Opens the photo wall viewer at the tapped image. It looks up the item's avatar URL in the
 * fragment's picture list, then passes that index and the whole list to the viewer.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;

import com.norreza.android.PhotowallActivity;
import com.norreza.android.model.Comment;
import com.norreza.android.widget.ItemClickCallback;

class PhotoWallClickListener implements ItemClickCallback {

    final TaskDetailFragment owner;
    
    PhotoWallClickListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onItemClick(View view, int position) {
        Comment item = (Comment) owner.imageList.get(position);
        String avatar = item.getAvatar();
        // indexOf gives -1 when the URL is not in picList, and that -1 is passed on as the start
        // position.
        int index = owner.picList.indexOf(avatar);
        Intent intent = new Intent(owner.getActivity(), PhotowallActivity.class);
        intent.putExtra("position", index);
        intent.putStringArrayListExtra("imgurls", owner.picList);
        owner.startActivity(intent);
    }}
