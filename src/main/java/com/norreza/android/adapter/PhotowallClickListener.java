/*
 * Opens PhotowallActivity when a picture cell is tapped, passing every picture's avatar url in
 * list order and the tapped index as the "position" extra.
 */
package com.norreza.android.adapter;

import android.content.Intent;
import android.view.View;

import com.norreza.android.PhotowallActivity;
import com.norreza.android.model.Comment;
import com.norreza.android.widget.ItemClickCallback;

import java.util.ArrayList;

class PhotowallClickListener implements ItemClickCallback {

	PhotowallClickListener(MediaListAdapter adapter, ArrayList items) {
		
		this.adapter = adapter;
		this.items = items;
	}
	
	final MediaListAdapter adapter;
	
	private final ArrayList items;
	
	@Override
	public void onItemClick(View view, int index) {

		// The list holds all pictures, not only the tapped one; the index picks the tapped one
		// among them.
		final ArrayList<String> imgurls = new ArrayList<String>();
		
		int size = items.size();
		
		for(int i = 0; i<size; i++) {
			
			Comment comment = (Comment)items.get(i);
			
			imgurls.add(comment.getAvatar());
			
		}
		
		Intent intent = new Intent(adapter.context, PhotowallActivity.class);
		intent.putExtra("position", index);
		intent.putStringArrayListExtra("imgurls", imgurls);
		adapter.context.startActivity(intent);
		
	}

}
