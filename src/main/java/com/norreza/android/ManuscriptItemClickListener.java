/*
 * Click handler for attachment rows, where each row is a Comment whose level picks the action and
 * whose avatar field holds the file URL. Level 3 asks for confirmation before starting a download
 * of that URL. Level 2 plays it through the shared AudioPlayer and shows a loading dialog whose
 * callback stops playback. Other levels do nothing.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.model.Comment;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ItemClickCallback;
import com.norreza.android.widget.LoadingDialog;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;

class ManuscriptItemClickListener implements ItemClickCallback {
    final ManuscriptActivity activity;
    private final ArrayList items;

    ManuscriptItemClickListener(ManuscriptActivity activity,ArrayList items) {
        super();
        this.activity = activity;
        this.items=items;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the untyped list passed to the constructor, so each entry is cast to
        // Comment.
        Comment item = (Comment) items.get(position);

        String url = item.getAvatar();

        switch (item.getLevel()) {
            case 3:
                String name = item.getNickname();

                ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                        activity.getString(R.string.are_you_sure_to_download, name),
                        new ManuscriptDownloadConfirmCallback(this, url, name));
                confirmDialog.show();
                break;

            case 2:
                // The player is fetched and given the activity as its listener on the first click
                // only, then reused.
                if (activity.audioPlayer == null) {
                    activity.audioPlayer = AudioPlayer.getInstance(activity);
                    activity.audioPlayer.setListener(activity);
                }

                // When play returns false, only a toast is shown and no loading dialog appears.
                if (!activity.audioPlayer.play(url))
                    ToastUtil.show(activity, activity.getString(R.string.no_file_to_play));
                else {
                    // The loading dialog is also built once and shown again on each later
                    // successful play.
                    if (activity.loadingDialog2 == null)
                        activity.loadingDialog2 = new LoadingDialog(
                                activity,
                                new ManuscriptCancelCallback(this));

                    activity.loadingDialog2.show();
                }
                break;
        }
    }
}
