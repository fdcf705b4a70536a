/*
 * Refresh callback for the audio loading dialog; when it is called it stops the shared AudioPlayer
 * obtained through the adapter's context.
 */
package com.norreza.android.adapter;

import com.norreza.android.util.AudioPlayer;
import com.norreza.android.widget.RefreshCallback;

class LoginSuccessCallback implements RefreshCallback {

	LoginSuccessCallback(GridItemClickListener parent) {
		
		this.parent = parent;
		
	}
	
	final GridItemClickListener parent;
	
	@Override
	public void onRefresh() {
		
		AudioPlayer.getInstance(parent.adapter.context).stop();
		
	}

}
