/*
 * Handles the photo source menu. Row 0 opens the camera to write into the ID photo file, row 1
 * opens the gallery, and the menu closes after any row.
 */
package com.norreza.android;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.util.FileUtils;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.widget.ToastUtil;

class RealNameAvatarItemClickListener implements AdapterView.OnItemClickListener {
    private final RealNameAuthenticationActivity activity;

    RealNameAvatarItemClickListener(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The camera starts only when external storage is mounted, because its output goes
                // to a file there. Otherwise a toast is shown and nothing starts.
                if (FileUtils.isSdcardMounted()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(PhotoUtils.getIdPhotoFile(activity)));
                    // The camera result comes back under request code 100 and the gallery result
                    // under 101.
                    activity.startActivityForResult(intent, 100);
                } else {
                    ToastUtil.show(activity,
                            activity.getString(R.string.no_sdcard));
                }
                break;
            case 1:
                PhotoUtils.pickFromGallery(activity,
                        101);
                break;
        }
        // The dismiss sits outside the switch, so the menu closes for every row, including unknown
        // ones.
        activity.photoPicker.dismiss();

    }

}
