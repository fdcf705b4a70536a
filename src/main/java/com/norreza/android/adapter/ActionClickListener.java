/*
 * Handles a tap on a row's like button: when the item's like flag is nonzero and a ClickCallback
 * is set, it either asks for login or reports the like with the row's count view, position and
 * work id.
 */
package com.norreza.android.adapter;

import android.view.View;

import com.norreza.android.R;
import com.norreza.android.model.ManuscriptData;
import com.norreza.android.widget.ToastUtil;

class ActionClickListener implements View.OnClickListener {

	ActionClickListener(MediaListAdapter adapter, ManuscriptData data, int position) {
		
		this.adapter = adapter;
		this.item = data;
		this.position = position;
	}
	
	final MediaListAdapter adapter;
	
	private final ManuscriptData item;
	
	private final int position;
	
	@Override
	public void onClick(View v) {
		
		if(item.getLiked()!=0) {
			
			if(adapter.listener!=null) {
				
				// An empty currentUserId means no access token was seen while binding rows, so a
				// toast and onLoginRequired take the place of the like.
				if(adapter.currentUserId.equals("")) {
					
					ToastUtil.show(adapter.context, 
							adapter.context.getResources().getString(R.string.wk_alarm_access_token));
					
					adapter.listener.onLoginRequired();
					
				}else {
					
					// The button's tag is the row's count TextView, which MediaListAdapter.getView
					// puts there.
					adapter.listener.onLikeClick((View)v.getTag(), position, item.getWorkId());
				}
				
			}
		}
		
	}

}
