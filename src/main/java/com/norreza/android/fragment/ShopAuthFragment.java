/*
 * Collects the data for opening a personal shop and submits it. onCreateView finds the views,
 * builds the zone spinner and asks for any existing auth info; fillAuthInfo then stores that info
 * and, for a verified identity, masks and locks the name, ID number, zone and photos. Tapping
 * either ID image records the side in pickTarget and opens a popup whose PhotoPickListener
 * launches the camera or gallery. onActivityResult decodes the result, and showPhoto keeps a file
 * path for that side. onClick validates the form, and submitShop sends it with whichever photo
 * files exist.
 */
package com.norreza.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norreza.android.PersonBaseDataAvitvity;
import com.norreza.android.R;
import com.norreza.android.ShopDetailActivity;
import com.norreza.android.constants.Constants;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.ListPopupMenu;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for opening a personal shop with real name, ID card number, zone and two ID photos. Request
 * code 1 loads existing auth info and code 0 submits; onResult handles both codes.
 */
public class ShopAuthFragment extends BaseRequestFragment implements View.OnClickListener {

	private static String logTag = "PersonalFragment";

	private LayoutInflater inflater;
	private Context context;
	private View rootView;

	private ImageView idPicView;
	private ImageView idBackPicView;

	/**
	 * 1 for the front ID image, 2 for the back. It must be set before the photo popup opens,
	 * because the result arrives later in onActivityResult with no other record of the side.
	 */
	private int pickTarget;
	private String[] photoOptions;

	/**
	 * Path of the most recent picked or captured picture, before showPhoto copies it per side.
	 */
	private String photoPath = "";
	/**
	 * Package-private so PhotoPickListener can dismiss it; a new menu replaces it on each image
	 * tap.
	 */
	com.norreza.android.util.ListPopupMenu popupMenu;
	private UserPrefs userInfo;
	private Spinner zoneSpinner;
	private EditText realNameInput;
	private EditText idCardInput;
	private EditText shopNameInput;
	private EditText shopDescInput;
	private Button submitButton;

	String[] zoneItems;
	ArrayAdapter zoneAdapter;
	/**
	 * 1-based zone index as a string. ZoneSelectListener writes the spinner position plus one, and
	 * fillAuthInfo may overwrite it from the server.
	 */
	String zone = "1";
	/**
	 * Empty until showPhoto stores a picture for the front side; onClick refuses to submit with an
	 * empty path unless auth info was loaded.
	 */
	private String idPicPath = "";
	private String idPicBackPath = "";
	private String realName;
	private String idCard;
	private String shopName;
	private String shopDesc;

	/**
	 * Set to 1 by fillAuthInfo once the server returned auth info; after that, onClick no longer
	 * demands new ID photos.
	 */
	private int authLoaded;
	/**
	 * auth_status from the server; 1 makes the name and ID fields read-only and keeps their stored
	 * values on submit.
	 */
	private int authStatus;

	private void initData() {
		photoOptions = getResources().getStringArray(R.array.id_pic_choice_array);
		userInfo = UserPrefs.getInstance(getActivity());
		zoneItems = getResources().getStringArray(R.array.zone_array);
		zoneAdapter = new ZoneAdapter(this, getActivity(), R.layout.spinner_item_center,
				zoneItems);
		zoneSpinner.setAdapter(zoneAdapter);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userInfo.getAccessToken());
		params.put("view", "authinfo");
		// Request code 1 routes the reply to the auth-info branch of onResult. zoneSpinner must
		// already be found, so findViews runs first.
		sendRequest("m.php?do=realauth", params, 1, null, null);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		idPicView.setOnClickListener(this);
		idBackPicView.setOnClickListener(this);
		zoneSpinner.setOnItemSelectedListener(new ZoneSelectListener(this));
	}

	private void submitShop() {
		showLoadingWithMessage(getString(R.string.loading));
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> filePaths = new HashMap<String, String>();
		params.put("access_token", userInfo.getAccessToken());
		params.put("view", "open");
		params.put("shop_name", shopName);
		params.put("shop_desc", shopDesc);
		// shop_type "1" and identity "personal" are constant for every submit.
		params.put("shop_type", "1");
		params.put("zone", zone);
		params.put("id_card", idCard);
		params.put("realname", realName);
		params.put("identity", "personal");
		// A photo is attached only if its stored path names an existing file. With neither photo
		// present, the form goes through sendRequest instead of sendRequestWithFiles, still under
		// request code 0.
		if (new File(idPicPath).exists()) {
			filePaths.put("id_pic", idPicPath);
		}
		if (new File(idPicBackPath).exists()) {
			filePaths.put("id_pic_back", idPicBackPath);
		}
		if(filePaths.size() > 0){
			sendRequestWithFiles("m.php?do=shopspace", params, filePaths, 0);
		}else{
			sendRequest("m.php?do=shopspace", params, 0, null, null);
		}
	}

	/** 显示选择的图片 **/
	private void showPhoto(Bitmap bitmap, String path) {
		// pickTarget is set in onClick before the popup opens: 1 means front, 2 means back. Any
		// other value drops the picture without storing a path. Each side keeps its own copy, so a
		// later pick cannot overwrite the other side's file.
		path = bitmap != null ? BitmapUtil.saveBitmap(getActivity(), bitmap, "idPhoto" + pickTarget + ".jpg") : path;
		if (pickTarget == 1) {
			idPicPath = path;
			idPicView.setImageBitmap(bitmap);
		} else if (pickTarget == 2) {
			idPicBackPath = path;
			idBackPicView.setImageBitmap(bitmap);
		}
	}

	private void findViews() {
		idPicView = (ImageView) rootView.findViewById(R.id.id_pic);
		idBackPicView = (ImageView) rootView.findViewById(R.id.id_pic_back);
		zoneSpinner = (Spinner) rootView.findViewById(R.id.zone);
		rootView.findViewById(R.id.submit).setOnClickListener(this);
		realNameInput = (EditText) rootView.findViewById(R.id.real_name_et);
		shopDescInput = (EditText) rootView.findViewById(R.id.shop_desc_et);
		shopNameInput = (EditText) rootView.findViewById(R.id.shop_name_et);
		idCardInput = (EditText) rootView.findViewById(R.id.id_card_et);
		submitButton = (Button) rootView.findViewById(R.id.submit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_shop_auth, container,
				false);
		// The order matters: initData needs zoneSpinner from findViews, and bindListeners needs
		// every view found.
		findViews();
		initData();
		bindListeners();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(logTag, "requestCode" + requestCode);
		switch (requestCode) {
		case 100:
			// 拍照
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			try {
				File src = PhotoUtils.getIdPhotoFile(getActivity());// 原文件目录
				// The camera writes straight to the ID photo file. If that file is absent nothing
				// is shown, and any decode error is only printed.
				if (src.exists()) {
					Bitmap bitmap = BitmapUtil.decodeFile(src.getPath());
					photoPath = src.getPath();
					showPhoto(bitmap, photoPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 101:
			// 选择照片
			if (data != null) {
				// If reading the gallery image throws, the bitmap in the Intent's "data" extra is
				// used instead; a null result only shows a toast.
				Bitmap bitmap = null;
				try {
					bitmap = PhotoUtils.getBitmapFromGallery(getActivity(), data);
					if (bitmap == null) {
						ToastUtil.show(getActivity(), getString(R.string.get_crop_data_failed));
					}
				} catch (Exception e) {
					bitmap = data.getParcelableExtra("data");
				}
				if (bitmap != null) {
					// The picture is saved as tempCropPhoto.jpg first, and showPhoto then writes
					// its own per-side copy from the same bitmap.
					photoPath = BitmapUtil.saveBitmap(getActivity(), bitmap,
							"tempCropPhoto.jpg");
					showPhoto(bitmap, photoPath);
				}
			}
			break;
		case 102:
			// 裁减后的照片
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			// Reads the cropped image from tempCropPhoto.jpg in the image directory, then deletes
			// the camera's ID photo file.
			File file = new File(FileUtils.getOrCreateDir(getActivity(),
					Constants.imageDir, true), "tempCropPhoto.jpg");
			// 显示图片
			Bitmap bitmap = BitmapUtil.decodeFile(file.getPath());
			File src = PhotoUtils.getIdPhotoFile(getActivity());// 原文件目录，删除
			src.delete();
			photoPath = file.getPath();
			showPhoto(bitmap, photoPath);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(HttpResult result) {
		// Hidden for every reply, whichever request code it carries.
		hideLoading();
		int status = result.getStatus();
		switch (result.getRequestCode()) {
		case 0:
			// Two checks run here: first the transport status from HttpResult, then the status
			// field inside the JSON reply. A transport failure only shows the network toast.
			if (status == 1) {
				String data = result.getUnCoderData();
				try {
					JSONObject json = new JSONObject(data);
					String msg = json.getString("msg");
					if (json.getInt("status") == 1) {
						JSONObject dataJson = json.getJSONObject("data");
						// On success, the new shop_id is saved, the user center reloads, the shop
						// detail screen opens and the host activity finishes.
						String shopId = dataJson.getString("shop_id");
						userInfo.setShopId(shopId);
						UserCenterFragment.getInstance().reloadUserInfo();
						startActivity(new Intent(getActivity(), ShopDetailActivity.class));
						getActivity().finish();
					} else {
						// The message is compared as text with a string resource. On a match the
						// base-data screen opens, and the message is still shown as a toast.
						if(msg.equals(getString(R.string.base_data_not_complete))){
							startActivity(new Intent(getActivity(),PersonBaseDataAvitvity.class));
						}
						ToastUtil.show(getActivity(), msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(getActivity(), getString(R.string.bad_network));
			}
			break;
		case 1:
			if (status == 1) {
				try {
					JSONObject json = new JSONObject(result.getUnCoderData());
					// A reply with any status other than 1 leaves authLoaded at 0, so the form
					// stays editable and photos stay required.
					if (json.getInt("status") == 1) {
						fillAuthInfo(json.getJSONObject("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// A verified identity (auth_status 1) shows masked values, so it keeps the real name
			// and ID number that fillAuthInfo stored.
			if (authStatus != 1) {
				realName = realNameInput.getText().toString().trim();
				idCard = idCardInput.getText().toString().trim();
			}
			shopName = shopNameInput.getText().toString().trim();
			shopDesc = shopDescInput.getText().toString().trim();
			// Checks run in this order: shop name, real name, ID number, then photos. The first
			// failure shows its toast and stops the submit.
			if(shopName.isEmpty()){
				ToastUtil.show(getActivity(), getString(R.string.empty_shop_name));
				return;
			}
			if(realName.isEmpty()){
				ToastUtil.show(getActivity(), getString(R.string.empty_real_name));
				return;
			}
			if(idCard.isEmpty()){
				ToastUtil.show(getActivity(), getString(R.string.empty_id_card));
				return;
			}
			// Once auth info was loaded, the photos are optional, and submitShop attaches only
			// whichever exist.
			if (authLoaded != 1) {
				if(idPicPath.isEmpty()){
					ToastUtil.show(getActivity(), getString(R.string.pref_take_id_pic));
					return;
				}
				if(idPicBackPath.isEmpty()){
					ToastUtil.show(getActivity(), getString(R.string.pref_take_id_pic_back));
					return;
				}
			}
			submitShop();
			break;
		case R.id.id_pic:
			pickTarget = 1;
			KeyboardUtil.hideKeyboard(getActivity());
			popupMenu = new ListPopupMenu();
			popupMenu.show(v, getActivity(), photoOptions, new PhotoPickListener(this));
			break;
		case R.id.id_pic_back:
			pickTarget = 2;
			KeyboardUtil.hideKeyboard(getActivity());
			popupMenu = new ListPopupMenu();
			popupMenu.show(v, getActivity(), photoOptions, new PhotoPickListener(this));
			break;
		default:
			break;
		}
	}

	public void fillAuthInfo(JSONObject dataJson) {
		try {
			// Marked first, so even if a later field is missing and the catch runs, photos are no
			// longer required on submit.
			authLoaded = 1;
			authStatus = dataJson.getInt("auth_status");
			zone = dataJson.getString("zone");
			realName = dataJson.getString("realname");
			idCard = dataJson.getString("id_card");
			// Any other status stores the values but leaves the inputs blank and editable.
			if(authStatus == 1){
				// zone is 1-based and spinner positions are 0-based, so a zone of "3" selects
				// position 2. A non-numeric zone throws, and the catch leaves the rest of the
				// locking undone.
				zoneSpinner.setSelection(Integer.parseInt(zone) - 1);
				// The full values stay in idCard and realName for submit; only the masked forms
				// are shown.
				idCardInput.setText(StringUtils.maskBankAccount(idCard));
				realNameInput.setText(StringUtils.maskName(realName));
				realNameInput.setEnabled(false);
				idCardInput.setEnabled(false);
				zoneSpinner.setEnabled(false);
				idCardInput.setTextColor(getResources().getColor(R.color.text_value_color));
				realNameInput.setTextColor(getResources().getColor(R.color.text_value_color));
				
				idPicView.setImageBitmap(CommonUtils.loadBitmapFromRaw(getActivity(), R.drawable.authfailed_default));
				idBackPicView.setImageBitmap(CommonUtils.loadBitmapFromRaw(getActivity(), R.drawable.authfailed_back_default));
				idPicView.setEnabled(false);
				idBackPicView.setEnabled(false);
				// Swapping in a plain ArrayAdapter drops ZoneAdapter's coloured drop-down text.
				// The selection must be set again because setting a new adapter resets it.
				zoneAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_center,
						zoneItems);
				zoneSpinner.setAdapter(zoneAdapter);
				zoneSpinner.setSelection(Integer.parseInt(zone) - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
