/*
 * Handles the choice made in the ID photo source menu of the shop opening screen. Row 0 takes a
 * new picture with the camera and row 1 picks an existing image from the gallery. Both start an
 * activity for a result, which ShopOpenFragment.onActivityResult handles under request codes 100
 * and 101.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.R;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.widget.ToastUtil;

class PhotoSourceClickListener implements AdapterView.OnItemClickListener {

    final ShopOpenFragment owner;
    
    PhotoSourceClickListener(ShopOpenFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        switch (which) {
        case 0:
            // The camera writes straight to takePhoto.jpg in the app's image folder, which request 100
            // reads back.
            // Without a mounted card, a toast is shown instead.
            if (FileUtils.isSdcardMounted()) {
                Intent takePhotoIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(PhotoUtils.getIdPhotoFile(owner.getActivity())));
                owner.startActivityForResult(takePhotoIntent,
                        100);
            } else {
                ToastUtil.show(owner.getActivity(),
                        owner.getString(R.string.notice_set_sdcard));
            }
            break;
        // The gallery result returns the image through its Intent, which onActivityResult reads,
        // so no output file is set here and no storage check is made.
        case 1:
            Intent pickPhotoIntent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            owner.startActivityForResult(pickPhotoIntent,
                    101);
            break;
        }
        
        // This runs for every row, including any index other than 0 or 1, so the menu always
        // closes after a tap.
        owner.popupMenu.dismiss();
    }
}
