/*
 * Runs the open-shop form. The user enters shop name, description, real name and ID number, picks
 * a zone, and attaches front and back ID photos, then submits everything to the shopspace
 * endpoint. A photo tap opens a source menu whose result comes back through onActivityResult;
 * showPickedImage then saves the image for the chosen side and keeps its path for upload.
 * loadAuthInfo takes a JSON object of auth data and, for a verified identity, fills and locks the
 * identity fields. A successful response stores the new shop id and replaces this screen with the
 * shop detail screen.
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
import android.widget.LinearLayout;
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

public class ShopOpenFragment extends BaseRequestFragment implements
		View.OnClickListener {
	private static String TAG = "StudioFragment";
	private Context context;
	private View rootView;
	private LayoutInflater inflater;
	ArrayAdapter zoneAdapter;
	private Spinner zoneSpinner;
	private EditText realNameEdit;
	private EditText idCardEdit;
	private EditText shopNameEdit;
	private EditText shopDescEdit;
	private ImageView idFrontView;
	private ImageView idBackView;
	private Button submitButton;
	String zone = "1";
	private UserPrefs userStore;
	private LinearLayout spinnerContainer;
	String[] zoneNames;
	private String photoPath = "";
	/**
	 * Package-visible so that PhotoSourceClickListener can close the menu after a choice.
	 */
	ListPopupMenu popupMenu;
	/**
	 * A value of 1 marks a verified identity. It stays 0 until loadAuthInfo reads auth_status.
	 */
	private int authStatus;
	/**
	 * Set to 1 at the start of loadAuthInfo, before any key is read, so it stays 1 even if parsing
	 * stops early. From then on, onClick no longer requires ID photos.
	 */
	private int authLoaded;
	/**
	 * The ID side the next photo is for: 1 is the front and 2 is the back. Before either photo
	 * view is tapped the value is 0, and showPickedImage then stores nothing.
	 */
	private int pickTarget;
	private String[] sourceNames;
	private String idFrontPath = "";
	private String idBackPath = "";
	private String realName;
	private String idCard;
	private String shopName;
	private String shopDesc;

	private void bindViews() {
		spinnerContainer = (LinearLayout) rootView
				.findViewById(R.id.spinner_container);
		idFrontView = (ImageView) rootView.findViewById(R.id.idcard_front);
		idBackView = (ImageView) rootView.findViewById(R.id.idcard_back);
		zoneSpinner = (Spinner) rootView.findViewById(R.id.zone);
		rootView.findViewById(R.id.submit_btn).setOnClickListener(this);

		realNameEdit = (EditText) rootView.findViewById(R.id.real_name);
		shopDescEdit = (EditText) rootView.findViewById(R.id.shop_desc);
		shopNameEdit = (EditText) rootView.findViewById(R.id.shop_name);
		idCardEdit = (EditText) rootView.findViewById(R.id.id_card);
		submitButton = (Button) rootView.findViewById(R.id.submit_btn);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_open_shop, container,
				false);
		bindViews();
		initSpinner();
		bindListeners();
		return rootView;
	}

	private void initSpinner() {
		// PhotoSourceClickListener treats row 0 as the camera and row 1 as the gallery, so the
		// photo_picker array has to list the sources in that order.
		sourceNames = getResources().getStringArray(R.array.photo_picker);
		userStore = UserPrefs.getInstance(getActivity());
		zoneNames = getResources().getStringArray(R.array.zone_names);

		zoneAdapter = new ZoneDropDownAdapter(this, getActivity(),
				R.layout.spinner_item, zoneNames);
		zoneSpinner.setAdapter(zoneAdapter);

	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		idFrontView.setOnClickListener(this);
		idBackView.setOnClickListener(this);
		zoneSpinner.setOnItemSelectedListener(new ZoneSelectedListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "requestCode" + requestCode);
		Bitmap bitmap = null;
		// Request 100 is the camera shot, 101 a gallery pick, and 102 reads a cropped image. Each
		// ends in showPickedImage, which files the image under the side given by pickTarget.
		switch (requestCode) {
		case 100:
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			try {
				File file = PhotoUtils.getIdPhotoFile(getActivity());
				if (file.exists()) {
					bitmap = BitmapUtil.decodeFile(file.getPath());
					photoPath = file.getPath();
					showPickedImage(bitmap,photoPath);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			break;
		case 101:
			if (data != null) {
				try {
					// A null bitmap shows a toast and nothing else. If decoding throws, the
					// picture is taken from the Intent's data extra instead.
					bitmap = PhotoUtils.getBitmapFromGallery(getActivity(),data);
					if (bitmap == null) {
						ToastUtil.show(getActivity(), getString(R.string.can_not_use_photo));
					}
				} catch (Exception e) {
					bitmap = (Bitmap) data.getParcelableExtra("data");
				}
				if (bitmap != null) {
					photoPath = BitmapUtil.saveBitmap(getActivity(), bitmap,
							"tempCropPhoto.jpg");
					showPickedImage(bitmap,photoPath);
				}
			}
			break;
		case 102:
			// Request 102 makes no result check: it reads tempCropPhoto.jpg from the image
			// directory and deletes the camera file. If decoding yields null, showPickedImage
			// keeps this path but clears the image view.
			File file = new File(FileUtils.getOrCreateDir(getActivity(),
                    Constants.imageDir, true), "tempCropPhoto.jpg");
			bitmap = BitmapUtil.decodeFile(file.getPath());
			File file1 = PhotoUtils.getIdPhotoFile(getActivity());
			file1.delete();
			photoPath = file.getPath();
			showPickedImage(bitmap,photoPath);
			break;
		}
	}

	@Override
	public void onResult(HttpResult result) {
		hideLoading();
		// getStatus 1 means the HTTP call itself worked. The JSON body's own status then decides
		// between success and a server message.
		if (result.getStatus() == 1) {
			String response = result.getUnCoderData();
			try {
				JSONObject object = new JSONObject(response);
				String msg = object.getString("msg");
				if (object.getInt("status") == 1) {
					JSONObject sub = object.getJSONObject("data");
					String shopID = sub.getString("shop_id");
					// On success, the shop id is saved and the user center is told to reload. The
					// activity finishes after the shop detail screen starts, so Back does not
					// return to the form.
					userStore.setShopId(shopID);
					UserCenterFragment.getInstance().reloadUserInfo();
					startActivity(new Intent(getActivity(), ShopDetailActivity.class));
					getActivity().finish();
				} else {
					// A msg equal to the please_auth string also opens PersonBaseDataAvitvity. The
					// toast shows the msg in every failure case, and a malformed body simply
					// closes the screen.
					if (msg.equals(getString(R.string.please_auth))) {
						Intent intent1 = new Intent(getActivity(),
								PersonBaseDataAvitvity.class);
						startActivity(intent1);
					}
					ToastUtil.show(getActivity(), msg);
				}
			} catch (JSONException e) {
				getActivity().finish();
				e.printStackTrace();
			}
		} else {
			ToastUtil.show(getActivity(), getString(R.string.network_request_error));
		}
	}

	/**
	 * Reads auth_status, zone, realname and id_card in that order. A missing key or a bad zone
	 * number ends the method at that point and leaves the later fields unchanged.
	 */
	public void loadAuthInfo(JSONObject object) {
		try {

			authLoaded = 1;
			authStatus = object.getInt("auth_status");
			zone = object.getString("zone");
			realName = object.getString("realname");
			idCard = object.getString("id_card");

			// A verified identity shows the masked name and ID and greys and disables those
			// fields, the spinner and both photo views. It also puts stock card images in the
			// photo views, so none of these can be changed.
			if (authStatus == 1) {
				idCardEdit.setText(StringUtils.maskBankAccount(idCard));
				realNameEdit.setText(StringUtils.maskName(realName));
				realNameEdit.setEnabled(false);
				idCardEdit.setEnabled(false);
				idCardEdit.setTextColor(getResources().getColor(R.color.trans_light_gray));
				realNameEdit
						.setTextColor(getResources().getColor(R.color.trans_light_gray));
				zoneSpinner.setEnabled(false);
				idFrontView.setImageBitmap(CommonUtils.loadBitmapFromRaw(getActivity(),
						R.drawable.auth_id_card_front));
				idBackView.setImageBitmap(CommonUtils.loadBitmapFromRaw(getActivity(),
						R.drawable.auth_id_card_back));
				idFrontView.setEnabled(false);
				idBackView.setEnabled(false);
				zoneAdapter = new ArrayAdapter(getActivity(),
						R.layout.spinner_item_gray, zoneNames);
				zoneSpinner.setAdapter(zoneAdapter);
				// zone is 1-based while spinner positions are 0-based, so zone "3" selects
				// position 2.
				zoneSpinner.setSelection(Integer.parseInt(zone) - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// Checks run in the order shop name, real name, ID card. The first empty field shows
			// its toast and stops the submit.
			// A verified identity (auth_status 1) shows masked values, so it keeps the real name
			// and ID number that loadAuthInfo stored.
			if (authStatus != 1) {
				realName = realNameEdit.getText().toString().trim();
				idCard = idCardEdit.getText().toString().trim();
			}
			shopName = shopNameEdit.getText().toString().trim();
			shopDesc = shopDescEdit.getText().toString().trim();

			if (shopName.isEmpty()) {
				ToastUtil.show(getActivity(), getString(R.string.shop_name_unnull));
				return;
			}
			if (realName.isEmpty()) {
				ToastUtil.show(getActivity(), getString(R.string.real_name_unnull));
				return;
			}
			if (idCard.isEmpty()) {
				ToastUtil.show(getActivity(), getString(R.string.id_card_unnull));
				return;
			}
			// ID photos are only required while the auth info has not been loaded
			if (authLoaded != 1) {
				// Once auth info has loaded, both checks are skipped, and submitOpenShop then
				// sends only the photos whose files exist.
				if (idFrontPath.isEmpty()) {
					ToastUtil.show(getActivity(), getString(R.string.front_unupload));
					return;
				}
				if (idBackPath.isEmpty()) {
					ToastUtil.show(getActivity(), getString(R.string.back_unupload));
					return;
				}
			}
			submitOpenShop();
			break;
		case R.id.idcard_front:
			// pickTarget is set before the menu opens because the photo result arrives later, and
			// showPickedImage reads it at that point.
			pickTarget = 1;
			KeyboardUtil.hideKeyboard(getActivity());
			popupMenu = new ListPopupMenu();
			popupMenu.show(v, getActivity(), sourceNames, new PhotoSourceClickListener(
					this));
			break;
		case R.id.idcard_back:
			pickTarget = 2;
			KeyboardUtil.hideKeyboard(getActivity());
			popupMenu = new ListPopupMenu();
			popupMenu.show(v, getActivity(), sourceNames, new PhotoSourceClickListener(
					this));
			break;
		}
	}

	private void submitOpenShop() {
		showLoadingWithMessage(getString(R.string.wait));
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();
		params.put("access_token", userStore.getAccessToken());
		params.put("view", "open");
		params.put("shop_name", shopName);
		params.put("shop_desc", shopDesc);
		params.put("shop_type", "2");
		params.put("zone", zone);
		params.put("id_card", idCard);
		params.put("realname", realName);
		params.put("identity", "personal");

		// new File("").exists() is false, so a side that was never picked is left out.
		if (new File(idFrontPath).exists()) {
			files.put("id_pic", idFrontPath);
		}
		if (new File(idBackPath).exists()) {
			files.put("id_pic_back", idBackPath);
		}
		// With at least one photo, the request goes out as a file upload under the keys id_pic and
		// id_pic_back. With none, for example a verified user who picked nothing, a plain request
		// is sent.
		if (files.size() > 0) {
			sendRequestWithFiles("m.php?do=shopspace", params, files, 0);
		} else {
			sendRequest("m.php?do=shopspace", params);
		}

	}

	private void showPickedImage(Bitmap bitmap, String filePath) {
		// Each side keeps its own copy so a later pick cannot overwrite the other side's file.
		filePath = bitmap != null ? BitmapUtil.saveBitmap(getActivity(), bitmap,
				"idCardPhoto" + pickTarget + ".jpg") : filePath;
		// Any other pickTarget, such as 0 before either photo view has been tapped, discards the
		// image and its path.
		if (pickTarget == 1) {
			idFrontPath = filePath;
			idFrontView.setImageBitmap(bitmap);
		} else if (pickTarget == 2) {
			idBackPath = filePath;
			idBackView.setImageBitmap(bitmap);
		}
	}
}
