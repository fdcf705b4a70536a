/*
 * On confirm, adds the selected item's category to deletedFiles and closes the audio player. It
 * then removes the item's view, stops playback, deletes the current file and drops its path.
 */
package com.norreza.android;

import com.norreza.android.util.AudioPlayer;
import com.norreza.android.widget.ConfirmCallback;

import java.io.File;

class RequirementUploadCallback implements ConfirmCallback {
    private final RequirementAcitivty activity;

    RequirementUploadCallback(RequirementAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.deletedFiles.isEmpty()) {
            activity.deletedFiles = activity.selectedItem.getCategory();
        } else {
            // Appends after a comma with no check for an entry already present, so "a" and then
            // "b" give "a,b".
            activity.deletedFiles = activity.deletedFiles + "," + activity.selectedItem.getCategory();
        }
        activity.playerPopup.dismiss();
        activity.imageContainer.removeItem(activity.currentView);
        AudioPlayer.getInstance(activity).stop();
        File file = new File(activity.currentImagePath);
        // delete returns false instead of throwing when it fails, and the path is removed from
        // filePaths either way.
        file.delete();
        activity.filePaths.remove(activity.currentImagePath);
    }

    @Override
    public void onCancel() {

    }
}
