/*
 * Shows a swipeable pager of images whose URL list and start index come from the launching intent
 * or from saved state, and saves the current image to a folder on external storage. A save tap
 * sets currentFileName to the URL-encoded address and tries to copy the image loader's cached file
 * at once. If that file is not cached yet, the copy waits until the loader reports that URL as
 * loaded. FileCopier then reports back through this activity's SimpleCallback methods, which close
 * the loading dialog and show the result toast.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norreza.android.adapter.PhotoPagerAdapter;
import com.norreza.android.app.WKApplication;
import com.norreza.android.callback2.SimpleCallback;
import com.norreza.android.constants.Constants;
import com.norreza.android.util.FileCopier;
import com.norreza.android.util.FileUtils;
import com.norreza.android.widget.ToastUtil;
import com.norreza.android.widget.WKViewPager;
import com.lantemex.LoadStatusListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PhotowallActivity extends LoadingBaseActivity implements View.OnClickListener, LoadStatusListener, SimpleCallback {
	private WKViewPager viewPager;
	private PhotoPagerAdapter adapter;
	private int position;
	private int selectedIndex;
	private ArrayList imageUrls;
	private String savePath;
	/**
	 * URL-encoded address of the image being saved; it names the saved file and is the key that
	 * load callbacks are matched against.
	 */
	private String currentFileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall);
		initData(savedInstanceState);
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("imgurls", imageUrls);
		outState.putInt("position", 0);
	}

	private void initData(Bundle savedInstanceState) {
		adapter = new PhotoPagerAdapter(this, this);

		// savePath stays null when no card is mounted, and onClick checks for that before starting
		// a save.
		if (FileUtils.isSdcardMounted()) {
			savePath = FileUtils.getSdcardSubDir(Constants.appName).getPath();
		}

		if (savedInstanceState == null) {
			imageUrls = getIntent().getStringArrayListExtra("imgurls");

			position = getIntent().getIntExtra("position", 0);

		} else {
			imageUrls = savedInstanceState.getStringArrayList("imgurls");
			position = savedInstanceState.getInt("position", 0);
		}
	}

	private void initViews() {

		viewPager = (WKViewPager) findViewById(R.id.photowall_pager);
		findViewById(R.id.save_btn).setOnClickListener(this);

		if (imageUrls != null) {
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(adapter);
			adapter.setUrls(imageUrls);
			viewPager.setCurrentItem(position);
			adapter.setTapListener(new PhotowallBackCallback(this));
		}
	}

	private void saveCurrentImage() {
		// The image loader caches each image as "<hashed encoded url>.0"; copy it once it is there
		File loadedFile = new File(WKApplication.imageLoader.getCachePath() + "/" + disk.cache.DiskCache.hashKey(currentFileName) + ".0");
		// When the cached file is missing nothing happens here: the loading dialog stays up until
		// onSuccess or onFailure below arrives for the same URL.
		if (loadedFile.exists()) {
			File saveFile = new File(savePath, currentFileName);
			// A file with this encoded name can only come from the same URL, so it counts as
			// already saved and no copy is made.
			if(saveFile.exists()) {
				dismissLoading();
				ToastUtil.show(this, getString(R.string.photo_save_success_toast, savePath));
			}else {
				FileCopier.copyFile(loadedFile, saveFile, this);
			}
		}
	}

	@Override
	public void onSuccess(ImageView imageView, String url) {

		// Save only if the finished image is the one the user asked for
		if (currentFileName.equals(URLEncoder.encode(url))) {

			saveCurrentImage();

		}
	}

	@Override
	public void onProgress(ImageView imageView, String url, int progress) {

	}

	@Override
	public void onFailure(ImageView imageView, String url, String reason) {

		if (currentFileName.equals(URLEncoder.encode(url))) {
			dismissLoading();
			ToastUtil.show(this, getString(R.string.photo_save_fail_toast));
		}
	}

	/**
	 * These no-argument callbacks carry the outcome of FileCopier.copyFile, which is given this
	 * activity as its callback.
	 */
	@Override
	public void onSuccess() {
		dismissLoading();
		ToastUtil.show(this, getString(R.string.photo_save_success_toast, savePath));
	}

	@Override
	public void onFailure() {
		dismissLoading();
		ToastUtil.show(this, getString(R.string.photo_save_fail_toast));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.save_btn:
			selectedIndex = viewPager.getCurrentItem();
			if (savePath == null) {

				ToastUtil.show(this, getString(R.string.sdcard_unmount_save_fail_toast));

			} else {
				showLoadingWithMessage(getString(R.string.photo_downloading_toast));
				// The raw list is cast per item; the encoded form must match what the load
				// callbacks encode from their url argument.
				currentFileName = URLEncoder.encode((String) imageUrls.get(selectedIndex));
				saveCurrentImage();
			}
			break;
		default:
			break;
		}
	}
}
