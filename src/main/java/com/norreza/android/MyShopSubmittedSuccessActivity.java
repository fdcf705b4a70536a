/*
 * Shows a read-only confirmation of a submitted shop application, filling its labels from the
 * launching intent's extras and showing the user's stored avatar. initViews must run before
 * initData, because initData writes into the views that initViews looks up. The
 * legal-representative row is shown only for shop type 3.
 */
package com.norreza.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.app.WKApplication;
import com.norreza.android.manager.UserPrefs;

public class MyShopSubmittedSuccessActivity extends LoadingBaseActivity
		implements View.OnClickListener {

	private Context context;

	private ImageView avatarView;

	private LayoutInflater inflater;

	private UserPrefs userAccount; // 用户基本信息

	private TextView shopNameView, realNameView, idCardView, leaderView;

	private String shopName, realName, idCard, leader;

	private int shopType;

	private String typeFlag = "1", remark = "", memo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		context = this;

		setContentView(R.layout.activity_myshop_submittedsuccess);

		initViews();
		initData();
		setupListeners();

	}

	/**
	 * Initiate views
	 */
	private void initViews() {
		showErrorView(getString(R.string.title_submitted_success));

		shopNameView = (TextView) findViewById(R.id.myshop_submittedsuccess_shopname_tv);
		realNameView = (TextView) findViewById(R.id.submitted_success_realname);
		idCardView = (TextView) findViewById(R.id.submitted_success_idcard);
		leaderView = (TextView) findViewById(R.id.submitted_success_legalPerson);
		avatarView = (ImageView) findViewById(R.id.myshop_submittedsuccess_avatar);
	}

	/**
	 * Initiate managers
	 */
	private void initData() {
		userAccount = UserPrefs.getInstance(this);

		Intent intent = getIntent();

		realName = intent.getStringExtra("realname");
		// A missing shop_type extra defaults to 1, so the legal-representative row keeps its
		// layout visibility.
		shopType = intent.getIntExtra("shop_type", 1);
		shopName = intent.getStringExtra("shop_name");
		idCard = intent.getStringExtra("id_card");
		leader = intent.getStringExtra("leader");// 法定代表人


		if (shopType == 3) {
			leaderView.setText(leader);
			leaderView.setVisibility(View.VISIBLE);
		}
		realNameView.setText(realName);
		shopNameView.setText(shopName);
		idCardView.setText(idCard);

		// Loads the avatar URL stored in UserPrefs into avatarView through the shared image
		// loader, passing avatar_photo as the drawable argument.
		WKApplication.imageLoader.displayImage(userAccount.getUserIcon(), avatarView,
				R.drawable.avatar_photo);
	}

	private void setupListeners() {
	}

	/**
	 * Back only finishes this screen, and a back_layout click takes the same path.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
