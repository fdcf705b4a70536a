/*
 * On confirm, records a deletion like the selected-item variant, but takes the category from the
 * Product given at construction. The view and file path still come from the activity's current
 * fields, so those must refer to the same item.
 */
package com.norreza.android;

import com.norreza.android.model.Product;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.widget.ConfirmCallback;

import java.io.File;

class RequirementUploadItemCallback implements ConfirmCallback {
    private final Product item;
    private final RequirementAcitivty activity;

    RequirementUploadItemCallback(RequirementAcitivty activity, Product item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        if (activity.deletedFiles.isEmpty()) {
            activity.deletedFiles = item.getCategory();
        } else {
            // Appends after a comma with no check for an entry already present, so "a" and then
            // "b" give "a,b".
            activity.deletedFiles = activity.deletedFiles + "," + item.getCategory();
        }
        activity.playerPopup.dismiss();
        activity.imageContainer.removeItem(activity.currentView);
        AudioPlayer.getInstance(activity).stop();
        File file = new File(activity.currentImagePath);
        // delete returns false instead of throwing when it fails, and the path is dropped from
        // filePaths either way.
        file.delete();
        activity.filePaths.remove(activity.currentImagePath);
    }

    @Override
    public void onCancel() {

    }
}
