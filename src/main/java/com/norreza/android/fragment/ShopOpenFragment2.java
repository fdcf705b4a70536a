/*
 * Form for opening a company shop. It collects shop name and description, a zone from a spinner,
 * real name, leader, ID card and a cropped company card photo, then validates them in onClick and
 * posts them through submitShop. Photos flow through onActivityResult: request 100 crops the
 * camera file into a temp file, and request 102 decodes it and records its path. fillAuthInfo
 * prefills the identity fields and, for auth_status 1, masks and locks them; if it fails,
 * onCreateView replays it. On success the shop id is saved, the success screen opens and the
 * activity finishes.
 */
package com.norreza.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norreza.android.MyShopSubmittedSuccessActivity;
import com.norreza.android.PersonBaseDataAvitvity;
import com.norreza.android.R;
import com.norreza.android.constants.Constants;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.ListPopupMenu;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopOpenFragment2 extends BaseRequestFragment implements
		View.OnClickListener {
	private View rootView;
	private EditText realNameEdit;
	private EditText leaderEdit;
	private EditText idCardEdit;
	private Button submitButton;
	private ImageView avatarView;
	private LayoutInflater inflater;
	private UserPrefs account;
	private EditText shopNameEdit;
	private EditText shopDescEdit;
	private String shopName;
	private String shopDesc;

	/**
	 * Also loads the account and the popup menu options, so both are ready only after
	 * onCreateView; submitShop and the avatar click depend on them.
	 */
	private void initZoneSpinner() {
		account = UserPrefs.getInstance(getActivity());
		pickerOptions = getResources().getStringArray(
				R.array.popup_attachment_menu_options);
		String[] items = getResources().getStringArray(R.array.zone_items);

		ZoneSpinnerAdapter adapter = new ZoneSpinnerAdapter(this,
				getActivity(), R.layout.item_zone_spinner, items);

		zoneSpinner.setAdapter(adapter);
		// The listener stores position + 1 in zone, so the first spinner item maps to zone 1.
		zoneSpinner.setOnItemSelectedListener(new ZoneSelectedListener2(this));
	}

	private void bindClicks() {
		avatarView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Reads the fields that onClick filled, not the edit boxes, so it must run after onClick's
	 * validation. The photo is attached only if the file at companyCardPath exists; with an empty
	 * path that check fails, and the plain form request is sent instead.
	 */
	private void submitShop() {
		showLoadingWithMessage(getString(R.string.net_submiting));
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();
		params.put("access_token", account.getAccessToken());
		params.put("view", "open");

		params.put("shop_name", shopName);
		params.put("shop_desc", shopDesc);
		params.put("shop_type", "3");
		params.put("zone", zone);

		params.put("id_card", idCard);
		params.put("leader", leader);
		params.put("realname", realName);
		params.put("identity", "company");

		boolean existCompanyPhoto = new File(companyCardPath).exists();
		if (existCompanyPhoto) {
			files.put("company_card_pic", companyCardPath);
		}
		if (files.size() > 0) {
			sendRequestWithFiles("m.php?do=shopspace", params, files, 0);
		} else {
			sendRequest("m.php?do=shopspace", params);
		}

	}

	/**
	 * Removes the crop output from the image directory; onDestroy calls it so the temp file is
	 * cleared when the fragment goes away.
	 */
	private void deleteTempPhoto() {
		String savePath = FileUtils.getOrCreateDir(getActivity(),
				Constants.imageDir, true).getPath();
		File file = new File(savePath, "tempCropPhoto.jpg");
		file.delete();
	}

	private void showAvatar(Bitmap bitmap) {
		avatarView.setImageBitmap(bitmap);
	}

	private Spinner zoneSpinner;

	private void findViews() {
		avatarView = (ImageView) rootView.findViewById(R.id.avatar_iamgeview);
		zoneSpinner = (Spinner) rootView.findViewById(R.id.zone_spinner);
		realNameEdit = (EditText) rootView.findViewById(R.id.truename_edittext);
		leaderEdit = (EditText) rootView.findViewById(R.id.cname_edittext);
		shopDescEdit = (EditText) rootView.findViewById(R.id.sdescription_edittext);
		shopNameEdit = (EditText) rootView.findViewById(R.id.sname_edittext);
		idCardEdit = (EditText) rootView.findViewById(R.id.idcard_edittext);
		submitButton = (Button) rootView.findViewById(R.id.submit_button);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_public_sh, container,
				false);
		findViews();
		initZoneSpinner();
		bindClicks();
		// An earlier fillAuthInfo call may have failed because the views did not exist yet; its
		// stored data is replayed now that findViews has set them.
		if (hasPendingInfo == 1) {
			fillAuthInfo(pendingInfo);
		}
		return rootView;
	}

	/**
	 * One-based zone string sent to the server; the default matches the first spinner item.
	 */
	String zone = "1";
	/**
	 * Set to 1 by fillAuthInfo, which lifts the company photo requirement on submit.
	 */
	private int isAuthorized = 0;
	private int authStatus;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Camera result: the captured file is cropped to a 1:1 square, scaled to 600 by 600 and
		// saved as JPEG. The crop is written into the temp file in the image directory instead of
		// returned as data, and its result arrives as request 102.
		case 100:
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			try {
				File sr = new File("/sdcard/takePhoto.jpg");
				if (sr.exists()) {
					Uri selectedUri = Uri.fromFile(sr);
					Intent cropIntent = new Intent("com.android.camera.action.CROP");
					cropIntent.setDataAndType(selectedUri, "image/*");
					cropIntent.putExtra("crop", "true");
					cropIntent.putExtra("aspectX", 1);
					cropIntent.putExtra("aspectY", 1);
					cropIntent.putExtra("outputX", 600);
					cropIntent.putExtra("outputY", 600);
					cropIntent.putExtra("scale", true);
					String savePath = FileUtils.getOrCreateDir(getActivity(),
							Constants.imageDir, true).getPath();
					File file = new File(savePath, "tempCropPhoto.jpg");
					cropIntent.putExtra("output", Uri.fromFile(file));
					cropIntent.putExtra("return-data", false);
					cropIntent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					cropIntent.putExtra("noFaceDetection", true);
					startActivityForResult(cropIntent, 102);
				}
			} catch (Exception e) {
				ToastUtil.show(getActivity(),
						getString(R.string.net_data_error));
				e.printStackTrace();
			}
			break;
		case 102:
			String savePath = FileUtils.getOrCreateDir(getActivity(),
					Constants.imageDir, true).getPath();
			File tempCropPhotoFile = new File(savePath, "tempCropPhoto.jpg");
			// Only a decodable crop is accepted. The camera file is then deleted, and the crop
			// path becomes companyCardPath, the file that submitShop uploads.
			Bitmap output2 = BitmapUtil.decodeFile(tempCropPhotoFile.getPath());
			if (output2 != null) {
				File sr = new File("/sdcard/takePhoto.jpg");
				sr.delete();
				companyCardPath = tempCropPhotoFile.getPath();
				showAvatar(output2);
			}
			break;
		}
	}

	@Override
	public void onResult(HttpResult result) {
		hideLoading();
		// Two status checks apply: first the HttpResult status, then the status field in the
		// decoded JSON.
		if (result.getStatus() == 1) {
			String unCoderData = result.getUnCoderData();
			try {
				JSONObject object = new JSONObject(unCoderData);
				String msg = object.getString("msg");
				if (object.getInt("status") == 1) {
					JSONObject shopObject = object.getJSONObject("data");
					String shopId = shopObject.getString("shop_id");
					account.setShopId(shopId);
					UserCenterFragment.getInstance().reloadUserInfo();

					Intent i = new Intent(getActivity(),
							MyShopSubmittedSuccessActivity.class);
					i.putExtra("shop_type", 3);
					i.putExtra("leader", leader);
					i.putExtra("shop_name", shopName);
					i.putExtra("realname", realName);
					i.putExtra("id_card", idCard);
					getActivity().startActivity(i);

					getActivity().finish();
				} else {
					// When the server message equals the personbase_no_submit string, the personal
					// base data screen is opened in addition to the toast.
					String personinfo = getString(R.string.personbase_no_submit);
					if (msg.equals(personinfo)) {
						startActivity(new Intent(getActivity(),
								PersonBaseDataAvitvity.class));
					}
					ToastUtil.show(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.show(getActivity(), getString(R.string.net_server_error));
		}

	}

	private JSONObject pendingInfo;
	private int hasPendingInfo;

	/**
	 * Copies zone, leader, real name and ID card from the data into fields and marks the user
	 * authorized. The spinner selects item zone - 1, so zone "2" selects the second item. With
	 * auth_status 1, the three text boxes show masked values, the spinner, boxes and photo are
	 * disabled, and a fixed image replaces the photo. Any exception, such as a missing key or
	 * views not yet created, stores the data for onCreateView to replay.
	 */
	public void fillAuthInfo(JSONObject data) {
		try {
			isAuthorized = 1;
			authStatus = data.getInt("auth_status");
			zone = data.getString("zone");
			leader = data.getString("leader");
			realName = data.getString("realname");
			idCard = data.getString("id_card");

			zoneSpinner.setSelection(Integer.parseInt(zone) - 1);
			if (authStatus == 1) {
				Bitmap bitmap = CommonUtils.loadBitmapFromRaw(getActivity(),
						R.drawable.bg_bank_account);

				avatarView.setImageBitmap(bitmap);
				// Masking works on local copies, so the unmasked values stay in the fields that
				// submitShop sends.
				String leader = this.leader;
				String realname = this.realName;
				String idcard = this.idCard;

				leader = StringUtils.maskName(leader);
				this.leaderEdit.setText(leader);

				realname = StringUtils.maskName(realname);
				this.realNameEdit.setText(realname);

				idcard = StringUtils.maskBankAccount(idcard);
				this.idCardEdit.setText(idcard);

				zoneSpinner.setEnabled(false);
				leaderEdit.setEnabled(false);
				realNameEdit.setEnabled(false);

				leaderEdit.setTextColor(getResources().getColor(
						R.color.black_999));
				idCardEdit.setTextColor(getResources().getColor(
						R.color.black_999));
				realNameEdit.setTextColor(getResources().getColor(
						R.color.black_999));

				idCardEdit.setEnabled(false);
				avatarView.setEnabled(false);
			}
		} catch (Exception e) {
			hasPendingInfo = 1;
			pendingInfo = data;
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		deleteTempPhoto();
		super.onDestroy();
	}

	ListPopupMenu picker;
	private String[] pickerOptions;
	private String leader = "";
	private String idCard = "";
	private String realName = "";
	/**
	 * Empty until a crop succeeds; an empty path blocks submit unless fillAuthInfo has run.
	 */
	private String companyCardPath = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_iamgeview:
			// Hides the keyboard before showing the photo source popup; the chosen item is handled
			// by PhotoSourceListener.
			KeyboardUtil.hideKeyboard(getActivity());
			picker = new ListPopupMenu();
			picker.show(v, getActivity(), pickerOptions,
					new PhotoSourceListener(this));
			break;
		case R.id.submit_button:
			// Kept in fields because submitShop and onResult read them after validation.
			shopName = shopNameEdit.getText().toString().trim();
			shopDesc = shopDescEdit.getText().toString().trim();
			if (shopName.isEmpty()) {
				ToastUtil.show(getActivity(), getString(R.string.shop_error1));
				return;
			}

			if (shopDesc.isEmpty()) {
				ToastUtil.show(getActivity(), getString(R.string.shop_error2));
				return;
			}
			// A verified identity (auth_status 1) keeps its prefilled values. Otherwise each edit
			// box is read, as it also is while its field is empty.
			if (authStatus != 1 || realName.isEmpty()) {
				realName = realNameEdit.getText().toString().trim();
				if (realName.isEmpty()) {
					ToastUtil.show(getActivity(), getString(R.string.error_real_name));
					return;
				}
			}
			if (authStatus != 1 || leader.isEmpty()) {
				leader = leaderEdit.getText().toString().trim();
				if (leader.isEmpty()) {
					ToastUtil.show(getActivity(),
							getString(R.string.error_dept));
					return;
				}
			}
			if (shopDesc.isEmpty()) {
				ToastUtil.show(getActivity(), getString(R.string.shop_error2));
				return;
			}
			if (authStatus != 1 || idCard.isEmpty()) {
				idCard = idCardEdit.getText().toString().trim();
				if (idCard.isEmpty()) {
					ToastUtil.show(getActivity(), getString(R.string.error_id));
					return;
				}
			}
			if (isAuthorized != 1) {
				if (companyCardPath.isEmpty()) {
					ToastUtil.show(getActivity(),
							getString(R.string.error_pic));
					return;
				}
			}
			submitShop();
			break;
		}

	}

}
