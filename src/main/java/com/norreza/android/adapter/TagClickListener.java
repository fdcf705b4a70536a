/*
 * Passes a tapped title's tag, the shop id set by MediaListAdapter, as a string to the adapter's
 * ClickCallback.onSelect.
 */
package com.norreza.android.adapter;

import android.view.View;

class TagClickListener implements View.OnClickListener {

	TagClickListener(MediaListAdapter adapter) {
		
		this.adapter = adapter;
	}
	final MediaListAdapter adapter;
	@Override
	public void onClick(View v) {
		
		if(adapter.listener!=null) {
			
			adapter.listener.onSelect(v.getTag().toString());
		}
	}

}
