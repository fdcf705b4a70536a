/*
 * Edits the user's profile: avatar, phone, QQ, email, street address and a province-city-area
 * region. On creation it fills the fields from UserPrefs, registers for location updates and
 * requests the latest profile (request code 2), whose reply is written back to UserPrefs before
 * the fields are filled again. A new avatar arrives through onActivityResult, either from the
 * gallery (101) or from a camera file passed through a crop step (100 then 102), and sets
 * avatarBitmap and avatarPath. Submit checks the region and email, compares the form with the
 * values saved by fillFields, and sends a modify request with or without the avatar file. On
 * success it updates UserPrefs, sets result 10100 and finishes the activity.
 */
package com.norreza.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.constants.Constants;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.location.LocationCallback;
import com.norreza.android.location.LocationManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.ListPopupMenu;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.util.StringUtils;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.wheel.widget.AreaPickerPopup;
import com.norreza.android.widget.CircularImage;
import com.norreza.android.widget.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class PersonalInfoFragment extends BaseRequestFragment implements OnClickListener, LocationCallback {
	private View rootView;
	private LayoutInflater inflater;
	private TextView usernameView, locationView;
	private CircularImage avatarView;
	private EditText qqEdit, phoneEdit, addressEdit, emailEdit;
	private View locationRow;
	private Button saveButton;
	private UserPrefs userSession;
	/**
	 * avatarPath starts equal to the stored avatar URL and becomes a local file path once a new
	 * picture is chosen; hasChanges compares the two, and submitModify attaches the file only when
	 * avatarPath is an existing local file.
	 */
	private String avatarPath = "", avatarUrl = "";
	/**
	 * Snapshot of the profile taken by fillFields; for a verified phone or email it holds the
	 * masked form that the locked field also shows, so the comparison in hasChanges still matches.
	 */
	private String savedPhone = "", savedQq = "", savedEmail = "", savedAddress = "", savedLocation = "";
	private String accessToken = "";
	/**
	 * Set from the form by submitForm. fillFields prefers a non-empty phone over the stored one,
	 * so a typed number survives a refill that arrives after a submit.
	 */
	private String phone = "";
	private String qq = "";
	AreaPickerPopup addressPicker;
	private Bitmap avatarBitmap = null;
	ListPopupMenu photoMenu;
	/**
	 * Labels for the avatar source menu, loaded from R.array.pickerarr.
	 */
	private String[] pickerItems;

	private void bindListeners() {
		avatarView.setOnClickListener(this);
		locationRow.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * The location listener added here is removed again in onDestroyView().
	 */
	private void initData() {
		userSession = UserPrefs.getInstance(getActivity());
		LocationManager.getInstance(getActivity()).addListener(this);
		addressPicker = new AreaPickerPopup();
		pickerItems = getResources().getStringArray(R.array.pickerarr);
		fillFields();
		loadUserInfo();
	}

	/**
	 * Called again after each profile reply, so it must only read UserPrefs and overwrite views. A
	 * verified phone or email is shown masked in a disabled field.
	 */
	private void fillFields() {
		avatarUrl = userSession.getAvatarUrl();
		avatarPath = avatarUrl;
		if (userSession.getPhoneVerified() > 0) {
			savedPhone = StringUtils.maskPhoneNumber(userSession.getMobile()); // 电话
		} else {
			savedPhone = userSession.getMobile();
		}
		savedQq = userSession.getQq(); // QQ
		if (userSession.getEmailVerified() > 0) {// 邮箱
			savedEmail = userSession.getEmail();
			savedEmail = StringUtils.maskEmail(userSession.getEmail());
		} else {
			savedEmail = userSession.getEmail();
		}
		accessToken = userSession.getAccessToken();// key

		qqEdit.setText(savedQq);
		if (!phone.isEmpty()) {
			phoneEdit.setText(phone);
		} else {
			phoneEdit.setText(savedPhone);
		}

		// An area stored as the literal text "null" gives a two-part label. The length test treats
		// short labels as empty: with province, city and area all empty the label is "--" (length
		// 2), which starts a location fix instead of being shown.
		if (userSession.getArea().equals("null")) {
			savedLocation = userSession.getProvince() + "-" + userSession.getCity();
		} else {
			savedLocation = userSession.getProvince() + "-" + userSession.getCity() + "-" + userSession.getArea();
		}

		if (savedLocation.length() > 3) {
			locationView.setText(savedLocation);
		} else {
			LocationManager.getInstance(getActivity()).start();
		}
		savedAddress = userSession.getAddress();
		addressEdit.setText(savedAddress);
		usernameView.setText(userSession.getUsername());
		if (userSession.getEmailVerified() > 0) {
			emailEdit.setEnabled(false);
			emailEdit.setTextColor(getResources().getColor(R.color.private_text));
		}
		if (userSession.getPhoneVerified() > 0) {
			phoneEdit.setEnabled(false);
			phoneEdit.setTextColor(getResources().getColor(R.color.private_text));
		}
		emailEdit.setText(savedEmail);
		WKApplication.imageLoader.displayCachedOrLoad(avatarUrl, avatarView, avatarUrl, R.drawable.ic_3, null);
	}

	private void bindViews() {
		usernameView = (TextView) rootView.findViewById(R.id.info_username);
		avatarView = (CircularImage) rootView.findViewById(R.id.info_avatar);
		qqEdit = (EditText) rootView.findViewById(R.id.info_qq);
		phoneEdit = (EditText) rootView.findViewById(R.id.info_phone);
		addressEdit = (EditText) rootView.findViewById(R.id.info_address);
		locationView = (TextView) rootView.findViewById(R.id.info_location);
		locationRow = rootView.findViewById(R.id.info_location_row);
		emailEdit = (EditText) rootView.findViewById(R.id.info_email);
		saveButton = (Button) rootView.findViewById(R.id.info_submit);
	}

	/**
	 * Counts the six checks that still match their saved values; any count below six means
	 * something changed. An empty picker province counts the region as unchanged, because the
	 * stored region is then what submitModify sends.
	 */
	private boolean hasChanges() {
		boolean isChanged = false;
		int countNumber = 0;// 统计与默认值相同的项数
		if (savedEmail.equals(emailEdit.getText().toString().trim())) {
			countNumber++;
		}
		if (avatarUrl.equals(avatarPath)) {
			countNumber++;
		}
		if (savedPhone.equals(phone)) {
			countNumber++;
		}
		if (savedQq.equals(qq)) {
			countNumber++;
		}
		if (addressPicker.getProvince().equals("") || addressPicker.getProvince().length() <= 0) {
			countNumber++;
		} else {
			if (savedLocation.equals(addressPicker.getProvince() + "-" + addressPicker.getCity() + "-" + addressPicker.getDistrict())) {
				countNumber++;
			}
		}
		if (savedAddress.equals(addressEdit.getText().toString().trim())) {
			countNumber++;
		}
		if (countNumber != 6) {// 和默认值不相同
			isChanged = true;
		}
		return isChanged;
	}

	/**
	 * Removes the crop output written by request codes 100, 101 and 102. It is called from onDestroy().
	 */
	private void deleteTempPhoto() {
		File imgFile = new File(FileUtils.getOrCreateDir(getActivity(), Constants.imageDir, true), "tempCropPhoto.jpg");
		imgFile.delete();
	}

	/**
	 * No spinner is shown for this request, and onResult matches that by not hiding one for code
	 * 2.
	 */
	private void loadUserInfo() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("view", "info");
		info.put("access_token", userSession.getAccessToken());
		sendRequest("m.php?do=user", info, 2, null, "");
	}

	/**
	 * Empty or "null" values leave the stored fields as they are, except area, which keeps a
	 * "null" text that fillFields relies on; the three IDs and the address are stored as given.
	 * Any exception, such as a missing key, is swallowed and leaves UserPrefs partly updated
	 * without refilling the views.
	 */
	private void parseUserInfo(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("status") == 1) {
				jsonObject = jsonObject.getJSONObject("data");
				if (!jsonObject.getString("mobile").isEmpty() && !jsonObject.getString("mobile").equals("null")) {
					userSession.setMobile(jsonObject.getString("mobile"));
				}
				if (!jsonObject.getString("qq").isEmpty() && !jsonObject.getString("qq").equals("null")) {
					userSession.setQq(jsonObject.getString("qq"));
				}
				if (!jsonObject.getString("email").isEmpty() && !jsonObject.getString("email").equals("null")) {
					userSession.setEmail(jsonObject.getString("email"));
				}
				if (!jsonObject.getString("area").isEmpty()) {
					userSession.setArea(jsonObject.getString("area"));
				}
				if (!jsonObject.getString("city").isEmpty() && !jsonObject.getString("city").equals("null")) {
					userSession.setCity(jsonObject.getString("city"));
				}
				if (!jsonObject.getString("province").isEmpty() && !jsonObject.getString("province").equals("null")) {
					userSession.setProvince(jsonObject.getString("province"));
				}
				String cityId = jsonObject.getString("city_id");
				String areaId = jsonObject.getString("area_id");
				String provinceId = jsonObject.getString("province_id");
				userSession.setAreaId(areaId);
				userSession.setCityId(cityId);
				userSession.setProvinceId(provinceId);
				if (!jsonObject.getString("pic").isEmpty() && !jsonObject.getString("pic").equals("null")) {
					userSession.setAvatarUrl(jsonObject.getString("pic"));
				}
				if (!jsonObject.getString("province").isEmpty() && !jsonObject.getString("province").equals("null")) {
					userSession.setProvince(jsonObject.getString("province"));
				}
				userSession.setAddress(jsonObject.getString("address"));
				fillFields();
			} else {
				ToastUtil.show(getActivity(), jsonObject.getString("msg"));
			}

		} catch (Exception e) {
		}
	}

	/**
	 * On status 1 the phone is stored only while unverified, because a verified phone field holds
	 * masked text. The inner try lets a reply without a data object still succeed. Result 10100
	 * tells the calling activity that the profile was saved.
	 */
	private void handleModifyResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("status") == 1) {
				if (userSession.getPhoneVerified() <= 0) {
					userSession.setMobile(phone);
				}
				userSession.setQq(qq);
				try {
					jsonObject = jsonObject.getJSONObject("data");
					if (!jsonObject.getString("pic").isEmpty() && !jsonObject.getString("pic").equals("null")) {
						userSession.setAvatarUrl(jsonObject.getString("pic"));
					}
				} catch (Exception e) {
				}
				ToastUtil.show(getActivity(), getString(R.string.toast_1));
				try {
					WKApplication.imageLoader.cacheAndDisplay(userSession.getAvatarUrl(), avatarView, avatarBitmap);
				} catch (Exception e) {
				}
				getActivity().setResult(10100);
				getActivity().finish();
			} else {
				ToastUtil.show(getActivity(), jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			ToastUtil.show(getActivity(), getString(R.string.toast_2));
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * A verified phone or email is sent from UserPrefs rather than from the masked field text.
	 */
	public void submitModify() {
		try {
			showLoadingWithMessage(getString(R.string.sending_tip));
		} catch (Exception e) {
		}
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("access_token", accessToken);
		if (userSession.getPhoneVerified() > 0) {
			user.put("phone", userSession.getMobile());
		} else {
			user.put("phone", phone);
		}
		if (userSession.getEmailVerified() > 0) {
			user.put("email", userSession.getEmail());
		} else {
			user.put("email", emailEdit.getText().toString().trim());
		}
		user.put("qq", qq);
		user.put("address", addressEdit.getText().toString().trim());
		// An unpicked province, city or area falls back to the stored value. A picked region without
		// an area sends the literal "null", matching the check in fillFields.
		user.put("province", addressPicker.getProvince().isEmpty() ? userSession.getProvince() : addressPicker.getProvince());
		user.put("city", addressPicker.getCity().isEmpty() ? userSession.getCity() : addressPicker.getCity());
		user.put("area", addressPicker.getProvince().isEmpty() ? userSession.getArea() : (addressPicker.getDistrict().isEmpty() ? "null" : addressPicker.getDistrict()));
		// The multipart request uses request code 0; onResult sends every code other than 2 to
		// handleModifyResponse, so both branches end there.
		File avatarFile = new File(avatarPath);
		if (avatarFile.exists()) {// 带头像修改
			HashMap<String, String> file = new HashMap<String, String>();
			file.put("uploadedfile", avatarPath);
			sendRequestWithFiles("m.php?do=modify", user, file, 0);
		} else {
			sendRequest("m.php?do=modify", user);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);
		bindViews();
		initData();
		bindListeners();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Gallery pick: if decoding throws, the bitmap falls back to the intent's "data" extra. A
		// usable bitmap is written to tempCropPhoto.jpg and becomes the avatar to upload.
		case 101: {
			if (data != null) {
				try {
					avatarBitmap = PhotoUtils.getBitmapFromGallery(getActivity(), data);
					if (avatarBitmap == null) {
						ToastUtil.show(getActivity(), getString(R.string.photo_failed));
					}
				} catch (Exception e) {
					avatarBitmap = (Bitmap) data.getParcelableExtra("data");
				}
				if (avatarBitmap != null) {// 设置头像
					avatarPath = BitmapUtil.saveBitmap(getActivity(), avatarBitmap, "tempCropPhoto.jpg");
					avatarView.setImageBitmap(avatarBitmap);
				}
			}
			break;
		}
		case 100: {
			// Camera capture: only a successful capture whose file exists moves on to cropping.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			try {
				File picture = new File("/sdcard/takePhoto.jpg");
				if (picture.exists()) {
					Uri uri = Uri.fromFile(picture);
					// Crops to a square of 400 by 400, written to tempCropPhoto.jpg with
					// return-data false, so case 102 reads the result from that file rather than
					// from the intent.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 400);
					intent.putExtra("outputY", 400);
					intent.putExtra("scale", true);
					File tempFile = new File(FileUtils.getOrCreateDir(getActivity(), Constants.imageDir, true), "tempCropPhoto.jpg");
					intent.putExtra("output", Uri.fromFile(tempFile));
					intent.putExtra("return-data", false);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true); // no face detection
					startActivityForResult(intent, 102);
				}
			} catch (Exception e) {
				ToastUtil.show(getActivity(), getString(R.string.photo_failed_1));
				e.printStackTrace();
			}
			break;
		}
		case 102: {
			// Runs whatever the result code is; only a decodable crop file replaces the avatar and
			// deletes the camera file.
			File tempFile = new File(FileUtils.getOrCreateDir(getActivity(), Constants.imageDir, true), "tempCropPhoto.jpg");
			avatarBitmap = BitmapUtil.decodeFile(tempFile.getPath());
			if (avatarBitmap != null) {
				avatarView.setImageBitmap(avatarBitmap);
				File imgFile = new File("/sdcard/takePhoto.jpg");
				imgFile.delete();
				avatarPath = tempFile.getPath();
			}
			break;
		}
		}
	}

	@Override
	public void onLocation(BDLocation bdLocation) {
		String area = bdLocation.getProvince() + "-" + bdLocation.getCity() + "-" + bdLocation.getDistrict();
		if (!area.contains("null")) {
			locationView.setText(area);
			addressPicker.setSelection(bdLocation.getProvince(), bdLocation.getCity(), bdLocation.getDistrict());
		}
	}

	@Override
	public void onResult(HttpResult result) {
		int error = result.getStatus();
		int requestcode = result.getRequestCode();
		if (error == 1) {
			switch (requestcode) {
			case 2:
				parseUserInfo(result.getUnCoderData());
				break;
			default:
				hideLoading();
				handleModifyResponse(result.getUnCoderData());
			}
		} else {
			hideLoading();
			ToastUtil.show(getActivity(), getString(R.string.service_busy));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Removes the listener that initData adds on each view creation, so the callback does not
		// run against a destroyed view.
		LocationManager.getInstance(getActivity()).removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		deleteTempPhoto();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The keyboard is hidden first so it does not cover the popup menu.
		case R.id.info_avatar:
			KeyboardUtil.hideKeyboard(getActivity());
			photoMenu = new ListPopupMenu();
			photoMenu.show(v, getActivity(), pickerItems, new AvatarMenuListener(this));
			break;
		case R.id.info_location_row:
			// The area picker popup is sized to the full screen and shown at the bottom of the
			// root view.
			PopupWindow popupWindow = addressPicker.createThreeLevelPopup(getActivity(), locationView, 0, 1, ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()));
			int[] location = new int[2];
			locationRow.getLocationOnScreen(location);
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.info_submit:
			// && binds tighter than ||, so either a complete picked region or a complete stored
			// region passes; after that the email must be non-empty.
			if (!addressPicker.getProvince().isEmpty() && !addressPicker.getCity().isEmpty() && addressPicker.getDistrict() != null
					|| !userSession.getProvince().isEmpty() && !userSession.getCity().isEmpty() && userSession.getArea() != null) {
				if (emailEdit.getText().toString().trim().isEmpty()) {
					ToastUtil.show(getActivity(), getString(R.string.toast_3));
				} else {
					submitForm();
				}
			} else {
				ToastUtil.show(getActivity(), getString(R.string.toast_4));
			}
			break;
		}
	}

	/**
	 * qq and phone are captured here because hasChanges and submitModify read these fields. With
	 * no change the activity finishes with the success toast and no request is sent.
	 */
	public void submitForm() {
		qq = qqEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		if (hasChanges()) {
			submitModify();
		} else {
			ToastUtil.show(getActivity(), getString(R.string.toast_1));
			getActivity().finish();
		}
	}
}
