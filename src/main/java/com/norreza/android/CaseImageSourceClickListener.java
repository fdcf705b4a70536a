/*
 * Handles a choice in the image-source list of CaseManagementEditActivity. Item 0 opens the camera
 * with request code 13 and item 1 opens the gallery with code 12, each only while the image limit
 * is not reached. Any other position just dismisses the picker.
 */
package com.norreza.android;

import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.util.PhotoUtils;

class CaseImageSourceClickListener implements AdapterView.OnItemClickListener {
    final CaseManagementEditActivity activity;

    CaseImageSourceClickListener(CaseManagementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position)
        {
        case 0:
            if(!activity.isImageLimitReached())
            {
                PhotoUtils.takePhoto(activity, 13);
                break;
            } else
            {
                // Returning here skips the dismiss, so the picker stays open when the limit is
                // hit.
                return;
            }

        case 1:
            if(!activity.isImageLimitReached())
            {
                PhotoUtils.pickFromGallery(activity, 12);
                break;
            } else
            {
                return;
            }
        }
        activity.imagePicker.dismiss();
    }
}
