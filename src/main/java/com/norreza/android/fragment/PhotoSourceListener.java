/*
 * Handles taps in the photo-source picker. Position 0 starts the camera and position 1 the
 * gallery, each with its own request code, and the picker is dismissed after any tap.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norreza.android.R;
import com.norreza.android.util.FileUtils;
import com.norreza.android.widget.ToastUtil;

import java.io.File;

class PhotoSourceListener implements OnItemClickListener{		// 图片来源
	final ShopOpenFragment2 fragment;

	PhotoSourceListener(ShopOpenFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch(position){
		case 0:		// 拍摄
				if(FileUtils.isSdcardMounted()){
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT set, the camera app writes the full image to this fixed
					// file instead of returning it in the result intent.
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/takePhoto.jpg")));
					// Codes 100 (camera) and 101 (gallery) let the fragment tell the two results
					// apart.
					fragment.startActivityForResult(openCameraIntent, 100);
				}else{
					ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.no_sdcard_avaiable));
				}
			break;
		case 1:		// 本地
			/**
             * 在startActivityForResult()结束后，回到当前的Activity，要重载onActivityResult()方法. 
             */
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			fragment.startActivityForResult(openAlbumIntent, 101);
			break;
		default:
			break;
		}

		// Runs for every position, including those that start nothing.
		fragment.picker.dismiss();
	}

}
