package com.norreza.android.fragment;

import com.norreza.android.widget.RefreshCallback;

/**
 * Forwards pull-to-refresh to the fragment's audio player.
 */
class RefreshListener implements RefreshCallback {

    final TaskDetailFragment owner;
    
    RefreshListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onRefresh() {
        owner.audioPlayer.refresh();
    }
}
