/*
 * Handles a tap in the photo-source popup that ShopAuthFragment opens for an ID picture. Position
 * 0 starts the camera and position 1 the gallery, using request codes 100 and 101, which the
 * fragment's onActivityResult switches on. The popup is dismissed after any position.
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

class PhotoPickListener implements AdapterView.OnItemClickListener {

	final ShopAuthFragment fragment;
	
	PhotoPickListener(ShopAuthFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// 判断是否有SDcard
			if (FileUtils.isSdcardMounted()) {
				// The camera writes to the fixed ID photo file, which onActivityResult case 100
				// reads back.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(PhotoUtils.getIdPhotoFile(fragment.getActivity())));
				fragment.startActivityForResult(intent, 100);
			} else {
				ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.noSdcard));
			}
			break; 
		case 1:
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			fragment.startActivityForResult(intent,
					101);
			break;
		default:
			break;
		}
		fragment.popupMenu.dismiss();
	}
}
