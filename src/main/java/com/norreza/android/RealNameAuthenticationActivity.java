/*
 * Drives a real-name verification form for a personal or company account. It loads the current
 * verification record, then either locks the form (auth_status 0 or 1) or refills it for
 * correction (auth_status 2), lets the user pick ID or license photos, validates the fields and
 * uploads them. A record arrives as JSON, either from the "json" intent extra at start-up or with
 * request code 1, and applyAuthInfo writes it into the views and into the raw fields realName,
 * idCardNumber and leaderName. photoSlot links a photo-view click to the later onActivityResult
 * calls, which save the image to a per-slot temp file and record its path. On submit, onClick
 * validates the input and swaps masked text back to raw values, and submitAuth posts everything
 * with request code 2.
 */
package com.norreza.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norreza.android.constants.Constants;
import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.ListPopupMenu;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationActivity extends BaseNetworkActivity implements View.OnClickListener
{

	/**
	 * Zone names from R.array.realname_city_name; a zone code is its 1-based position in this
	 * array, so code "3" is index 2.
	 */
	String           zoneNames[];
	
	// 姓名
	EditText		 nameInput;
	// 身份证号
	EditText		 idCardInput;
	/**
	 * Replaced by an adapter with a different item layout when applyAuthInfo locks the form.
	 */
	@SuppressWarnings("rawtypes")
	ArrayAdapter 	 zoneAdapter;
	private ImageView frontPhotoView;
	private ImageView backPhotoView;
	private ImageView licensePhotoView;
	/**照片选择*/
	private String[] pickerItems;
	/**
	 * A new menu is created on every photo click.
	 */
	ListPopupMenu photoPicker;
	
	/**此用户的认证状态*/
	private int authStatus;

	private Spinner zoneSpinner;
	private ImageButton submitButton;
	private TextView titleText;
	private LayoutInflater inflater;
	
	/**当前选择的是哪一张照片*/
	private int photoSlot;
	private View zoneRow;
	EditText companyInput;
	private View bottomBar;
	/**正面照*/
	private String frontPhotoPath = "";
	/**反面照*/
	private String backPhotoPath = "";
	/**
	 * Like the front and back paths, this stays empty until a photo is saved; onClick blocks
	 * submission while a required path is empty, and submitAuth attaches a file only if it exists
	 * on disk.
	 */
	private String licensePhotoPath = "";
	private UserPrefs userPrefs;
	/**个人和公司账户显示布局选择*/
	private RadioButton personalRadio;
	private RadioButton companyRadio;
	View personalLayout;
	View companyLayout;
	private TextView statusText;
	/**
	 * 0 means personal and any other value means company; it selects the validation branch in
	 * onClick. A rejected record sets it to 0 or 1 to match its identity.
	 */
	int accountType = 0;
	/**
	 * One listener instance is shared by both radio buttons; bindRadioListeners attaches it.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new RealNameTypeCheckedListener(this);
	/**
	 * realName, idCardNumber and leaderName hold the unmasked server values, which onClick
	 * substitutes for any input that still contains '*'.
	 */
	private String realName;
	private String idCardNumber;
	private String leaderName;
	/**
	 * The inputName, inputIdCard and inputCompany fields hold the form values captured at submit
	 * time, after masked-text substitution, and submitAuth reads them.
	 */
	private String inputName;
	private String inputIdCard;
	private String inputCompany;
	/**
	 * Path of the photo most recently saved by request 101 or 102.
	 */
	private String lastPhotoPath = "";

	/**
	 * Slot 1 fills the front path and view, 2 the back, 3 the license; any other slot value
	 * changes nothing.
	 */
	private void showPhotoPreview(Bitmap bmp, String filePath) {
		if (photoSlot == 1) {
			frontPhotoPath = filePath;
			frontPhotoView.setImageBitmap(bmp);
		} else if (photoSlot == 2) {
			backPhotoPath = filePath;
			backPhotoView.setImageBitmap(bmp);

		} else if (photoSlot == 3) {
			licensePhotoPath = filePath;
			licensePhotoView.setImageBitmap(bmp);

		}
	}
	
	/**
	 * This parses an auth-info response. "status" is read before "data", so a reply with an
	 * error status shows its "msg" without needing a "data" object. An auth_status below 2
	 * locks the form read-only. Status 2 refills it for editing. On a parse error the stored
	 * real-name flag drops to 0.
	 */
	private void applyAuthInfo(String result){
		try {
			JSONObject reults = new JSONObject(result);
			int status=reults.getInt("status");
			if (status==1) {
				JSONObject json = reults.getJSONObject("data");
				realName = json.getString("realname");
				authStatus = json.getInt("auth_status");
				// Holds the same value as authStatus and drives the branches below.
				int status2 = json.getInt("auth_status");

				idCardNumber = json.getString("id_card");
				String zone2 = json.getString("zone");
				String identity = json.getString("identity");
				leaderName = json.getString("leader");
				
				// 显示用的姓名，个人账户时屏蔽部分字符
				String shownName;
				// When UserPrefs marks the account as a company, the name stays unmasked; for
				// company records this value is the company name shown in companyInput.
				if (userPrefs.getIsCompany() == 0) {
					shownName = StringUtils.maskName(realName);
				} else {
					shownName = realName;
				}
				
				// 显示用的证件号，屏蔽部分字符
				String shownIdCard = StringUtils.maskBankAccount(idCardNumber);
				
				// 显示用的法人姓名，屏蔽部分字符
				String shownLeader = StringUtils.maskName(leaderName);

				// Every input, radio, photo view and the submit button is disabled and the input
				// menu is hidden, so the record can only be viewed.
				if(status2<2){
					statusText.setVisibility(View.VISIBLE);
					submitButton.setVisibility(View.INVISIBLE);
					findViewById(R.id.input_menu_layout).setVisibility(View.INVISIBLE);
					// Only status 1 marks the account as verified in UserPrefs and stores the
					// displayed name; status 0 clears the flag, and both refresh
					// UserCenterFragment.
					if (status2 == 1) {
						userPrefs.setAuthRealname(1);
						userPrefs.setUnkeyedValue(shownName);
						UserCenterFragment.getInstance().reloadUserInfo();
					}
					if (status2 == 0) {
						statusText.setText(getString(R.string.realname_authenticationsing));
						UserPrefs.getInstance(this).setAuthRealname(0);
						UserCenterFragment.getInstance().reloadUserInfo();
					} else {
						statusText.setText(getString(R.string.realname_authentication));
					}
					nameInput.setText(shownName);

					idCardInput.setText(shownIdCard);
					// Zone codes are 1-based, so a zone of "3" selects spinner index 2.
					zoneSpinner.setSelection(Integer.valueOf(zone2)-1);

					if (identity.equals("personal")) {
						personalRadio.setChecked(true);
						companyRadio.setChecked(false);
						frontPhotoView.setImageBitmap(CommonUtils.loadBitmapFromRaw(this, R.drawable.upload_img_front));
						backPhotoView.setImageBitmap(CommonUtils.loadBitmapFromRaw(this, R.drawable.upload_img_back));
					} else {

						// For a company, the name field shows the leader and companyInput shows
						// the company name, matching how submitAuth sends them as leader and
						// realname.
						companyInput.setText(shownName);
						nameInput.setText(shownLeader);
						personalRadio.setChecked(false);
						companyRadio.setChecked(true);
						companyLayout.setVisibility(View.VISIBLE);
						companyInput.setVisibility(View.VISIBLE);
						personalLayout.setVisibility(View.GONE);
						licensePhotoView.setImageBitmap(CommonUtils.loadBitmapFromRaw(this, R.drawable.upload_img_jianzhao));
					}
					companyInput.setEnabled(false);
					companyInput.setTextColor(getResources().getColor(R.color.gray2));
					idCardInput.setEnabled(false);
					idCardInput.setTextColor(getResources().getColor(R.color.gray2));
					zoneSpinner.setEnabled(false);
					// Setting a new adapter drops the earlier selection, so the zone is selected
					// again afterwards.
					zoneAdapter =  new ArrayAdapter<String>(this, R.layout.simple_spinner_item,zoneNames);
					zoneSpinner.setAdapter(zoneAdapter);
					zoneSpinner.setSelection(Integer.parseInt(zone2)-1);
					personalRadio.setEnabled(false);
					companyRadio.setEnabled(false);
					nameInput.setEnabled(false);
					nameInput.setTextColor(getResources().getColor(R.color.gray2));
					frontPhotoView.setEnabled(false);
					backPhotoView.setEnabled(false);
					licensePhotoView.setEnabled(false);
					submitButton.setEnabled(false);
					zoneRow.setEnabled(false);
				} else if (status2 == 2) {
					UserPrefs.getInstance(this).setAuthRealname(0);
					UserCenterFragment.getInstance().reloadUserInfo();
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(getString(R.string.info_realname_failed));
					idCardInput.setText(idCardNumber);
					zoneSpinner.setSelection(Integer.valueOf(zone2)-1);
					if (identity.equals("personal")) {
						// accountType must match the identity so that onClick validates the right
						// set of fields on resubmission.
						accountType=0;
						personalRadio.setChecked(true);
						companyRadio.setChecked(false);
						companyLayout.setVisibility(View.GONE);
						personalLayout.setVisibility(View.VISIBLE);
					} else {
						accountType=1;
						companyInput.setText(shownName);
						companyInput.setVisibility(View.VISIBLE);
						nameInput.setText(shownLeader);
						personalRadio.setChecked(false);
						companyRadio.setChecked(true);
						companyLayout.setVisibility(View.VISIBLE);
						personalLayout.setVisibility(View.GONE);

					}
					ToastUtil.showToast(this,getString(R.string.info_realname_failed));
				}}else {
					ToastUtil.showToast(this, reults.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				UserPrefs.getInstance(this).setAuthRealname(0);
		    	UserCenterFragment.getInstance().reloadUserInfo();
			}
	}
	
	/**
	 * Routes submit, photo and zone-row clicks to onClick; back_img is bound in initViews.
	 */
	private void bindClickListeners(){
		submitButton.setOnClickListener(this);
		// 照片点击
		frontPhotoView.setOnClickListener(this);
		backPhotoView.setOnClickListener(this);
		licensePhotoView.setOnClickListener(this);
		zoneRow.setOnClickListener(this);
	}
	
	/**
	 * Must run before initData and the binders, which all use these view fields.
	 */
	private void initViews() {
		personalLayout=findViewById(R.id.personal);
		companyLayout=	findViewById(R.id.company);
		titleText=(TextView)findViewById(R.id.title_text);
		titleText.setText(getString(R.string.realname_authenticationinfo));
		findViewById(R.id.back_img).setOnClickListener(this);
		submitButton = (ImageButton)findViewById(R.id.finish_btn);
		zoneSpinner=(Spinner)findViewById(R.id.zone_spinner);
		frontPhotoView = (ImageView)findViewById(R.id.front_photo);
		personalRadio=(RadioButton)findViewById(R.id.personal_radio);
		companyRadio=(RadioButton)findViewById(R.id.company_radio);
		
		backPhotoView = (ImageView)findViewById(R.id.back_photo);
		bottomBar = findViewById(R.id.bottom_bar);
		nameInput = (EditText)findViewById(R.id.name_input);
		idCardInput = (EditText)findViewById(R.id.id_card_input);
		companyInput=(EditText)findViewById(R.id.company_name_input);
		zoneRow = findViewById(R.id.zone_row);
		licensePhotoView=(ImageView)findViewById(R.id.license_photo);
		statusText = (TextView)findViewById(R.id.status_text);
	}
	
	/**
	 * zoneNames and userPrefs are set before applyAuthInfo runs, because it reads both. Without
	 * the "json" extra the form stays blank and editable.
	 */
	private void initData() {
		zoneNames = getResources().getStringArray(R.array.realname_city_name);
		zoneAdapter =  new ArrayAdapter<String>(this, R.layout.simple_spinner_item2,zoneNames);
		zoneSpinner.setAdapter(zoneAdapter);
		pickerItems = getResources().getStringArray(R.array.profile_photo_picker_items);
		userPrefs = UserPrefs.getInstance(this);
		
		// 设置审核状态信息
		String jsonStr = getIntent().getStringExtra("json");
		if (jsonStr != null) {
			applyAuthInfo(jsonStr);
		}
	}
	
	private void bindRadioListeners() {
		
		personalRadio.setOnCheckedChangeListener(checkChangeListener);
		companyRadio.setOnCheckedChangeListener(checkChangeListener);
	}

	/**
	 * Removes the three per-slot crop files that onActivityResult writes; a failed delete is
	 * ignored.
	 */
	private void deleteTempPhotos() {
		File photoFile = new File(FileUtils.getOrCreateDir(this, Constants.imageDir,true), "tempCropPhoto.jpg");
		photoFile.delete();
		photoFile = new File(FileUtils.getOrCreateDir(this, Constants.imageDir,true), "tempCropPhoto2.jpg");
		photoFile.delete();
		photoFile = new File(FileUtils.getOrCreateDir(this, Constants.imageDir,true), "tempCropPhoto3.jpg");
		photoFile.delete();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflater = getLayoutInflater();
		setContentView(R.layout.activity_real_name_authentication);
		
		// Order matters: views first, then data (which may already lock the form), then listeners.
		initViews();
		initData();
		bindClickListeners();
		// 绑定radio选择事件
		bindRadioListeners();
	}

	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
        int status = result.getStatus();
        
		// Request code 1 carries an auth record; code 2 is the reply to submitAuth.
		switch (result.getRequestCode()) {
		case 1:
			
			// The outer status reports the transport result; the record's own status is checked
			// inside applyAuthInfo.
			if (status == 1) {
				// 加载身份信息
				String resultJson = result.getUnCoderData();
				applyAuthInfo(resultJson);
			}else {
				ToastUtil.showToast(this, getString(R.string.network_error));
			}
			break;
		case 2:
			if (status == 1) {
				String submitResult = result.getUnCoderData();
				
				try {
					JSONObject json = new JSONObject(submitResult);
					int status1 = json.getInt("status");
					// Only status 0 counts as a rejection. The break inside the try leaves the
					// switch. A body that fails to parse shows an error and also leaves it. Any
					// other status falls through to the success toast and closes the screen.
					if (status1 == 0) {
						String message = json.getString("msg");
						ToastUtil.showToast(this, message);
						
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(this, getString(R.string.data_error));
					break;
				}
				
				ToastUtil.showToast(this, getString(R.string.submit_success));
				
				RealNameAuthenticationActivity.this.finish();
			}else {
				ToastUtil.showToast(this, getString(R.string.network_error));
			}
			break;
		}
	}

	
	@Override
	public void onBackPressed() {
		// Closes the screen directly; onDestroy then deletes the temp crop files.
		this.finish();
	}
	

	/**
	 * Sends zone as spinner position + 1, so position 2 sends "3". A personal request carries
	 * name, ID number and up to two photos (id_pic, id_pic_back). A company request sends the
	 * company name as realname, the name input as leader and the license as id_pic. If no photo
	 * file exists, it uses a plain sendRequest. Both paths use request code 2, and the branch
	 * follows personalRadio.
	 */
	public void submitAuth() {
		
		showLoadingWithMessage(getString(R.string.submint_dataing));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userPrefs.getAccessToken());
		
		HashMap<String, String> fileNameMap = new HashMap<String, String>();
		params.put("zone", (zoneSpinner.getSelectedItemPosition()+1)+"");
		// Marks a resubmission after a rejected record, since applyAuthInfo stored auth_status 2.
		if (authStatus == 2) {
			params.put("auth_status", "2");
		}
		
		if (personalRadio.isChecked()) {
			params.put("identity", "personal");
			params.put("realname", inputName);
			params.put("id_card", inputIdCard);
		
			if (new File(frontPhotoPath).exists()) {
				fileNameMap.put("id_pic", frontPhotoPath);
				
			}if (new File(backPhotoPath).exists()) {
				fileNameMap.put("id_pic_back", backPhotoPath);
			}
		}else {
			params.put("identity", "company");
			params.put("realname", inputCompany);
			params.put("id_card", inputIdCard);
			params.put("leader", inputName);
		
			if (new File(licensePhotoPath).exists()) {
			fileNameMap.put("id_pic", licensePhotoPath);
			}
		}
		
		// fileNameMap holds only photos whose files exist, so an empty map means a text-only
		// request.
		if (fileNameMap.size() > 0) {
			sendRequestWithFiles("m.php?do=realauth", params, fileNameMap, 2);	
		}else {
			sendRequest("m.php?do=realauth", params, 2, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		case R.id.finish_btn:
			// Text containing '*' is treated as the masked value shown by applyAuthInfo and
			// replaced with the stored raw value; if that raw value is empty, submission stops
			// with authentication_post_hint.
			inputName = nameInput.getText().toString().trim();
			if (inputName.contains("*")) {//兼容*号认证
			    // leaderName is the substitute for the name field for both account types.
			    if(leaderName.isEmpty()){
			    	ToastUtil.showToast(this, getString(R.string.authentication_post_hint));
					break;
			    }
				inputName=leaderName;
			}
			inputIdCard = idCardInput.getText().toString().trim();
			if (inputIdCard.contains("*")) {
				if(idCardNumber.isEmpty()){
			    	ToastUtil.showToast(this, getString(R.string.authentication_post_hint));
					break;
			    }
				inputIdCard=idCardNumber;
			}
			inputCompany = companyInput.getText().toString().trim();
			if (inputCompany.contains("*")) {
				if(realName.isEmpty()){
			    	ToastUtil.showToast(this, getString(R.string.authentication_post_hint));
					break;
			    }
				inputCompany=realName;
			}

			// Checks run in order and stop at the first failure. For example, a 9-character ID
			// fails with id_card_hint2, and a name must have a display length of 4 to 20.
			if (accountType == 0) {
				if (inputName.isEmpty()) {
					ToastUtil.showToast(this, getString(R.string.realname_hint));
					break;
				} else if (inputIdCard.isEmpty()) {
					ToastUtil.showToast(this, getString(R.string.id_card_hint));
					break;
				} else if (inputIdCard.length() < 10 || inputIdCard.length() > 18) {
					ToastUtil.showToast(this, getString(R.string.id_card_hint2));
					break;
				} else if (CommonUtils.getDisplayLength(inputName) < 4 || CommonUtils.getDisplayLength(inputName) > 20) {
					ToastUtil.showToast(this, getString(R.string.realname_hint2));
					break;
				} else {
					// Only paths are checked here; submitAuth later skips any path whose file no
					// longer exists.
					if (frontPhotoPath.isEmpty() || backPhotoPath.isEmpty()) {
						ToastUtil.showToast(this, getString(R.string.authentication_photo_hint));
						break;
					}
				}
			} else {
				if (inputCompany.isEmpty()) {
					ToastUtil.showToast(this, getString(R.string.company_hint));
					break;
				} else if (inputName.isEmpty()) {
					ToastUtil.showToast(this, getString(R.string.leader_hint));
					break;
				}else if(CommonUtils.getDisplayLength(inputName)<4||CommonUtils.getDisplayLength(inputName)>20){
					ToastUtil.showToast(this, getString(R.string.realname_hint4));
					break;
				}else if (CommonUtils.getDisplayLength(inputCompany) < 2 || CommonUtils.getDisplayLength(inputCompany) > 20) {
					ToastUtil.showToast(this, getString(R.string.realname_hint3));
					break;
				} else if (inputIdCard.isEmpty()) {
					ToastUtil.showToast(this, getString(R.string.company_id_card_hint));
					break;
				} else if (inputIdCard.length() < 10 || inputIdCard.length() > 18) {
					ToastUtil.showToast(this, getString(R.string.id_card_hint2));
					break;
				} else { 
					if (licensePhotoPath.isEmpty()) {
						ToastUtil.showToast(this, getString(R.string.license_photo_hint));
						break;
					}
				}
			}
			submitAuth();
			break;
		case R.id.zone_row:
			zoneSpinner.performClick();
			break;
		case R.id.front_photo:
			// The keyboard is hidden before the picker for the front and back photos, but not for
			// the license.
			photoSlot = 1;
			KeyboardUtil.hideKeyboard(RealNameAuthenticationActivity.this);
			photoPicker=new ListPopupMenu();
			photoPicker.show(v, this, pickerItems, new RealNameAvatarItemClickListener(RealNameAuthenticationActivity.this));
			break;
		case R.id.back_photo:
			photoSlot = 2;
			KeyboardUtil.hideKeyboard(RealNameAuthenticationActivity.this);
			photoPicker=new ListPopupMenu();
			photoPicker.show(v, this, pickerItems, new RealNameAvatarItemClickListener(RealNameAuthenticationActivity.this));
			break;
		case R.id.license_photo:
			photoSlot = 3;
		
			photoPicker=new ListPopupMenu();
			photoPicker.show(v, this, pickerItems, new RealNameAvatarItemClickListener(RealNameAuthenticationActivity.this));
			break;
		}
	}
	
	
	  @Override
	  protected void onDestroy() {
	    this.deleteTempPhotos();
	    super.onDestroy();
	  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// On RESULT_OK, if PhotoUtils.getIdPhotoFile exists, it opens a 1:1 crop at 600x600 that
		// writes into the slot's temp file and reports back as request 102. Any exception shows
		// photo_cropped_error.
		case 100:
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				File photoFile = PhotoUtils.getIdPhotoFile(this);
				if (photoFile.exists() == true) {
					Uri uri = Uri.fromFile(photoFile);
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX",600);
					intent.putExtra("outputY",600);
					intent.putExtra("scale", true);
					String imageName = "";
					if (photoSlot == 1)
						imageName = "tempCropPhoto.jpg";
					else if (photoSlot == 2)
						imageName = "tempCropPhoto2.jpg";
					else if (photoSlot == 3)
						imageName = "tempCropPhoto3.jpg";
					// The crop output goes to a file rather than back in the Intent ("return-data"
					// false), so request 102 reads it from disk.
					intent.putExtra("output",Uri.fromFile(new File(FileUtils.getOrCreateDir(this, Constants.imageDir, true), imageName)));
					intent.putExtra("return-data", false);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true); 
					startActivityForResult(intent, 102);
				}
			} catch (Exception e) {
				ToastUtil.showToast(this, getString(R.string.photo_cropped_error));
				e.printStackTrace();
			}
			break;
		// Decodes the file behind the returned URI; if that throws, it uses the "data" extra
		// bitmap instead. The image is saved under the slot's temp name, written again as JPEG at
		// that path, then previewed.
		case 101:
			if (data != null) {
				Bitmap bmp = null;
				try {
					bmp = BitmapUtil.loadBitmapFromFile(CommonUtils.getRealPathFromUri(data.getData(), this));
				} catch (Exception e) {
					bmp = (Bitmap) data.getParcelableExtra("data");
				}
				
				if (bmp != null) {
					String path = "";
					String imageName = "";
					if (photoSlot == 1)
						imageName = "tempCropPhoto.jpg";
					else if (photoSlot == 2)
						imageName = "tempCropPhoto2.jpg";
					else if (photoSlot == 3)
						imageName = "tempCropPhoto3.jpg";
					path = BitmapUtil.saveBitmap(this, bmp, imageName);
					lastPhotoPath = path;
					
					// 保存图片
					File fileResize = new File(lastPhotoPath);
					CommonUtils.saveBitmapAsJpeg(bmp, fileResize);
					// 显示图片
					showPhotoPreview(bmp, lastPhotoPath);
				}
			}
			break;
		// Decodes the crop output for the current slot. Only after a successful decode is the
		// source photo file deleted and the image saved again as JPEG and previewed. A null Intent
		// skips all of this, even if the file was written.
		case 102:
			if (data != null) {
				String imageName = "";
				if (photoSlot == 1)
					imageName = "tempCropPhoto.jpg";
				else if (photoSlot == 2)
					imageName = "tempCropPhoto2.jpg";
				else if (photoSlot == 3)
					imageName = "tempCropPhoto3.jpg";
				File file = new File(FileUtils.getOrCreateDir(this, Constants.imageDir, true), imageName);
				Bitmap bmp = BitmapUtil.decodeFile(file.getPath());
				
				if (bmp != null) {
					File tPhotoFile = PhotoUtils.getIdPhotoFile(this);
					tPhotoFile.delete();
					
					lastPhotoPath = file.getPath();
					
					// 保存图片
					CommonUtils.saveBitmapAsJpeg(bmp, file);
					// 显示图片
					showPhotoPreview(bmp, lastPhotoPath);
				}
			}
			break;
		}
	}
}
