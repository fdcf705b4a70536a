/*
 * Reacts to taps in a row's attachment grid according to the tapped Comment's level. Level 3 asks
 * for confirmation, then downloads the avatar url under the nickname. Level 2 plays that url as
 * audio through the adapter's shared player and shows a loading dialog, and any other level is
 * ignored.
 */
package com.norreza.android.adapter;

import android.view.View;

import com.norreza.android.R;
import com.norreza.android.model.Comment;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ItemClickCallback;
import com.norreza.android.widget.LoadingDialog;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;

class GridItemClickListener implements ItemClickCallback {

	GridItemClickListener(MediaListAdapter adapter, ArrayList items) {
		
		this.adapter = adapter;
		this.items = items;
	}
	
	final MediaListAdapter adapter;
	
	private final ArrayList items;
	
	@Override
	public void onItemClick(View view, int position) {
		
		Comment comment = (Comment)items.get(position);
		String url = comment.getAvatar();
		
		switch(comment.getLevel()) {
		
		case 3:
			
			final String _name = comment.getNickname();
			
			new ConfirmDialog(adapter.context, adapter.context.getString(R.string.wk_download_comform_alarm, _name), new DownloadConfirmCallback(this, url, _name)).show();
			
			break;
			
		case 2:
			
			// The player and the dialog are created once and kept on the adapter, so every row
			// shares them; the adapter is the completion listener, and its onPlayComplete cancels
			// this dialog.
			if(adapter.downloader==null) {
				
				adapter.downloader = AudioPlayer.getInstance(adapter.context);
				adapter.downloader.setListener(adapter);
			}
			
			if(adapter.loadingDialog==null) {
				
				adapter.loadingDialog = new LoadingDialog(adapter.context, new LoginSuccessCallback(this));
			}
			
			// The dialog is shown only when play accepts the url; a false return gets an error
			// toast instead.
			if(adapter.downloader.play(url)) {
				
				adapter.loadingDialog.show();
				
			}else {
				
				ToastUtil.show(adapter.context, adapter.context.getString(R.string.wk_load_audio_error));
			}
			
			break;
			
		}
		
		
	}

}
