/*
 * On confirm, adds the selected item's category to the comma-separated deletedFiles list, closes
 * the preview, and removes the photo's view and its path. The file on disk is left in place.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.widget.ConfirmCallback;

class RequirementRemoveCallback implements ConfirmCallback {
    private final RequirementAcitivty activity;

    RequirementRemoveCallback(RequirementAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.deletedFiles.isEmpty()) {
            activity.deletedFiles = activity.selectedItem.getCategory();
        } else if (!("," + activity.deletedFiles + ",").contains("," + activity.selectedItem.getCategory() + ",")) {
            activity.deletedFiles = activity.deletedFiles + "," + activity.selectedItem.getCategory();
        }
        activity.photoView.setImageBitmap(null);
        activity.previewPanel.setVisibility(View.GONE);
        activity.imageContainer.removeItem(activity.currentView);
        activity.filePaths.remove(activity.currentImagePath);
    }

    @Override
    public void onCancel() {

    }
}
