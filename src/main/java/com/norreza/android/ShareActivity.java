/*
 * Lets the user edit a text and post it to one of two weibo platforms through ShareHelper2. The
 * text comes from the intent's "share" extra or from saved state. The radio group maps the chosen
 * platform to 1 or 2. A tap on the share button checks the text, shows a loading view and calls
 * the matching helper method. The ShareCallback2 methods dismiss that loading view, and only a
 * completed share closes the screen.
 */
package com.norreza.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.norreza.android.util.ShareCallback2;
import com.norreza.android.util.ShareHelper2;
import com.norreza.android.widget.ToastUtil;

public class ShareActivity extends LoadingBaseActivity implements TextWatcher, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ShareCallback2 {
	private EditText contentEdit;
	private RadioGroup platformGroup;
	private ShareHelper2 shareHelper;
	private String content;
	/**
	 * Defaults to 1 (Sina), so sharing works before the radio group is touched.
	 */
	private int platformType = 1;
	
	private void loadState(Bundle savedInstanceState){
		// The activity is passed both as the context and as the ShareCallback2 that receives the
		// result.
		shareHelper = new ShareHelper2(this, this);
		if(savedInstanceState == null){
			content = this.getIntent().getStringExtra("share");
		}else{
			content = savedInstanceState.getString("share");
		}
	} 

	private void initViews() {
		this.showErrorView(this.getString(R.string.app_exit));
		contentEdit = (EditText) findViewById(R.id.select_share_content);
		platformGroup = (RadioGroup) findViewById(R.id.select_share_platform);
		findViewById(R.id.share_api_btn).setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
		platformGroup.setOnCheckedChangeListener(this);
		// Set after the watcher is attached, so onTextChanged fires, though it does nothing.
		contentEdit.setText(content);
	}

	/**
	 * Left empty; they exist only to meet the TextWatcher interface.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids outside these two cases leave platformType unchanged.
		switch(checkedId){
		case R.id.select_share_platform_sina:
			platformType = 1;
			break;
		case R.id.select_share_platform_tencent:
			platformType = 2;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_api_btn:
			// The SDK is initialised on every tap, before any share call.
			ShareSDK.initSDK(this);
			content = contentEdit.getText().toString().trim();
			// Trimmed text that is empty gives a toast, and no loading view or share.
			if(content.equals("")){
				ToastUtil.showToast(this, getString(R.string.share_content_empty));
			}else{
				this.showLoadingWithMessage(this.getString(R.string.posting_share));
				switch(platformType){
				case 1:
					shareHelper.shareToSinaWeibo(content);
					break;
				case 2:
					shareHelper.shareToTencentWeibo(content);
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_api_share);
		loadState(savedInstanceState);
		initViews();
	}

	@Override
	public void onShareError(Platform platform) {
		this.dismissLoading();
		ToastUtil.showToast(this, getString(R.string.share_failure));
	}

	@Override
	public void onShareCancel(Platform platform) {
		this.dismissLoading();
	}

	@Override
	public void onShareComplete(Platform platform) {
		this.dismissLoading();
		ToastUtil.showToast(this, getString(R.string.share_complete));
		// Only success closes the screen; error and cancel leave the text in place for another
		// try.
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// content holds the intent text or the text read at the last share tap, and loadState
		// restores it under the same key.
		outState.putString("share", content);
	}

}
