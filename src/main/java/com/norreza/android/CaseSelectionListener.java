/*
 * Confirm callback for removing one image in CaseManagementEditActivity. A path still in
 * uploadPaths is dropped locally, along with its list item at deletePos, and imageCount goes down
 * by one. Any other item goes to deleteUpload instead.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class CaseSelectionListener implements ConfirmCallback {
    final CaseManagementEditActivity activity;
    private final String item;

    CaseSelectionListener(CaseManagementEditActivity activity, String item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        if(activity.uploadPaths.contains(item)){
            activity.uploadPaths.remove(item);
            activity.imageListView.removeItem(activity.deletePos);
            activity.imageCount --;
        }else{
            activity.deleteUpload();
        }
    }

    @Override
    public void onCancel() {
    }
}
