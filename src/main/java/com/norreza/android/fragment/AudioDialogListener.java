package com.norreza.android.fragment;

import com.norreza.android.widget.RefreshCallback;

/**
 * Stops the fragment's audio player when its audio loading dialog is cancelled.
 */
class AudioDialogListener implements RefreshCallback {

    final TaskDetailFragment owner;
    
    AudioDialogListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onRefresh() {
        owner.audioPlayer.stop();
    }
}
