/*
 * Refresh callback given to the loading dialog shown while audio plays; when triggered, it stops
 * the shared AudioPlayer instance for the owner's activity.
 */
package com.norreza.android;

import com.norreza.android.util.AudioPlayer;
import com.norreza.android.widget.RefreshCallback;

class ManuscriptCancelCallback implements RefreshCallback {
    final ManuscriptItemClickListener owner;

    ManuscriptCancelCallback(ManuscriptItemClickListener owner1) {
        super();
        this.owner = owner1;
    }

    @Override
    public void onRefresh() {
        AudioPlayer.getInstance(owner.activity).stop();
    }
}
