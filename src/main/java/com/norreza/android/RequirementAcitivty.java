/*
 * Builds the screen for publishing or editing a requirement: a title, a description, a three-level
 * category choice, and up to five attached photos or audio recordings. onCreate loads the category
 * tree from IndustryDao, or from a bundled asset, and when a ProjectDetail arrives as the "task"
 * extra it preselects that task's categories and shows its attachments. The picker popup, the
 * recording popup and the playback popup all report back through onClick, onSelected,
 * onPickerSelect and onImageClick, which keep the index fields, the id fields and filePaths in
 * step. Pressing next either submits directly (button_flag 1) or validates the form and hands
 * everything to RequirementNextAcitivty, whose result closes this screen.
 */
package com.norreza.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.android.app.WKApplication;
import com.norreza.android.db.IndustryDao;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Product;
import com.norreza.android.model.ProjectDetail;
import com.norreza.android.model.SectionInfo;
import com.norreza.android.model.UserProfile;
import com.norreza.android.photoview.PhotoView;
import com.norreza.android.util.AssetReader;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.util.AudioRecorder;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.OnPlayCompleteListener;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.StringUtils;
import com.norreza.android.util.TimeUtils;
import com.norreza.android.util.WindowFlagUtils;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ImageContainer;
import com.norreza.android.widget.OnPickerSelectListener;
import com.norreza.android.widget.RadioSelectListener;
import com.norreza.android.widget.RightImageButton;
import com.norreza.android.widget.ScrollRadioGroup;
import com.norreza.android.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirementAcitivty extends BaseNetworkActivity implements View.OnClickListener, OnPlayCompleteListener, RadioSelectListener, OnPickerSelectListener {
	
	private UserPrefs userManager;
	
	private View rootView;
	private LayoutInflater inflater;
	
	private EditText titleEdit;
	private EditText contentEdit;
	private RightImageButton categoryButton;
	private RightImageButton classificationButton;
	private RightImageButton subcategoryButton;
	/**
	 * These ids are sent with the request and are kept equal to the title of the SectionInfo at
	 * categoryIndex, classificationIndex and subcategoryIndex, so any change to an index must
	 * refresh its id and every id below it.
	 */
	private String channelId;
	private String classificationId;
	private String subcategoryId;
	
	// 修改需求
	private ProjectDetail task;// 获取该对象判断是否修改
	private String fromPage;
	/**
	 * Both flags come from intent extras and default to 0. titleFlag 1 selects the modify header;
	 * buttonFlag 1 relabels the next button as save and makes it submit without validation.
	 */
	private int titleFlag;
	private int buttonFlag;
	
	// 图片
	ImageContainer imageContainer;
	View currentView;
	View previewPanel;
	PhotoView photoView;
	String currentImagePath;
	/**
	 * Holds the local paths of photos and recordings added in this session. Its size counts toward
	 * the five-attachment limit, and it is passed to the next screen as a string list.
	 */
	ArrayList filePaths;
	
	// 分类选择控件
	private int pickerType = 1;
	/**
	 * These are positions in categories, in the chosen category's items, and in the chosen
	 * classification's items. They start at 0, or at the entries that match the task being edited.
	 */
	private int categoryIndex = 0;
	private int classificationIndex = 0;
	private int subcategoryIndex = 0;
	private View pickerView;
	private ScrollRadioGroup pickerGroup;
	private PopupWindow pickerPopup;
	/**
	 * A three-level tree of SectionInfo: title holds the id (g_id or indus_id), desc holds the
	 * display name, and items holds the next level down.
	 */
	private ArrayList categories;
	
	// 录音控件
	private View photoSourceView;
	/**
	 * Shown while AudioRecorder is running; onDestroy dismisses it and stops the recording if it
	 * is still visible.
	 */
	private PopupWindow photoSourcePopup;
	
	// 音频控制控件
	private View playerView;
	PopupWindow playerPopup;
	/**
	 * Set only by onPickerSelect. A non-null value together with a task makes both delete buttons
	 * ask for confirmation instead of removing the item locally.
	 */
	Product selectedItem;
	
	private String title;
	private String content;
	
	//记录删除的图片链接
	String deletedFiles = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The root view is kept so that every popup can be anchored on it with showAtLocation.
		inflater = LayoutInflater.from(RequirementAcitivty.this);
		rootView = inflater.inflate(R.layout.activity_require, null);
		setContentView(rootView);
		// loadData must run before initViews, which reads categories and the three indexes to
		// label the buttons. initViews must run before populateFields, which fills the edit texts
		// and the image container.
		loadData();
		initViews();
		populateFields();
		initPickerPopup();
		initPhotoSourcePopup();
		initPlayerPopup();
	}
	
	/**
	 * Reads the login state and the extras, then parses the category JSON into categories. Stored
	 * industry data is used when present; an empty string falls back to the requirement.txt asset.
	 * A parse error is logged, and categories keeps whatever entries were added before the error.
	 */
	private void loadData() {
		userManager = UserPrefs.getInstance(RequirementAcitivty.this);
		// checkLogin may call finish, but finish does not stop this method, so the parsing below
		// runs either way.
		checkLogin();
		task = (ProjectDetail) getIntent().getSerializableExtra("task");
		fromPage = getIntent().getStringExtra("page");
		titleFlag = getIntent().getIntExtra("title_flag", 0);
		buttonFlag = getIntent().getIntExtra("button_flag", 0);
		categories = new ArrayList<SectionInfo>();
		filePaths = new ArrayList();
		IndustryDao dao = new IndustryDao(this);
		String data = dao.getIndustryData();
		if(data.equals("")){
			AssetReader reader = AssetReader.getInstance(this);
			data = reader.readAsset("requirement.txt");
		}
		
		try {
			JSONArray ja = new JSONArray(data);
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				SectionInfo si = new SectionInfo();
				JSONObject jo = ja.getJSONObject(i);
				// When editing, each level records the position whose id equals the task's value.
				// The loops keep going, so a later match at the same level overwrites an earlier
				// one, including matches found under other categories.
				if(task !=null){
					if(jo.getString("g_id").equals(task.getIsbn())){
						categoryIndex = i;
					}
				}
				si.setTitle(jo.getString("g_id"));
				si.setDesc(jo.getString("g_name"));
				ArrayList items = new ArrayList();
				JSONArray ja_c = jo.getJSONArray("class");
				int size_c = ja_c.length();
				for(int j = 0; j < size_c; j++){
					SectionInfo si_c = new SectionInfo();
					JSONObject jo_c = ja_c.getJSONObject(j);
					if(task != null){
						if(jo_c.getString("indus_id").equals(task.getPublisher())){
							classificationIndex = j;
						}
					}
					si_c.setTitle(jo_c.getString("indus_id"));
					si_c.setDesc(jo_c.getString("indus_name"));
					ArrayList items_c = new ArrayList();
					JSONArray ja_d = jo_c.getJSONArray("data");
					int size_d = ja_d.length();
					for(int k = 0; k < size_d; k++){
						SectionInfo si_d = new SectionInfo();
						JSONObject jo_d = ja_d.getJSONObject(k);
						if(task != null){
							if(jo_d.getString("indus_id").equals(task.getAuthor())){
								subcategoryIndex = k;
							}
						}
						si_d.setTitle(jo_d.getString("indus_id"));
						si_d.setDesc(jo_d.getString("indus_name"));
						
						items_c.add(si_d);
					}
					si_c.setItems(items_c);
					items.add(si_c);
				}
				si.setItems(items);
				
				categories.add(si);
			}
			
			// The ids start from the selected positions. For example, with no task they are the
			// first category, its first classification and that classification's first
			// subcategory.
			channelId = ((SectionInfo) categories.get(categoryIndex)).getTitle();
			classificationId = getClassificationId();
			subcategoryId = getSubcategoryId();
		} catch (JSONException e) {
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Users without an access token are sent to LoginActivity with the extra shops set to false,
	 * and this screen closes.
	 */
	private void checkLogin() {
		UserPrefs userManager = UserPrefs.getInstance(this);
		if(userManager.getAccessToken().equals("")) {
			Intent t = new Intent(this, LoginActivity.class);
			t.putExtra("shops", false);
			startActivity(t);
			finish();
		}
	}

	private void initViews() {
		// The header text is passed to showErrorView, with modify or publish wording depending on
		// title_flag.
		if(titleFlag == 1){
			showErrorView(getString(R.string.modify_requirement));
		}else{
			showErrorView(getString(R.string.publish_requirement));
		}
		
		
		
		titleEdit = (EditText) findViewById(R.id.edt_title);
		contentEdit = (EditText) findViewById(R.id.edt_description);
		categoryButton = (RightImageButton) findViewById(R.id.rb_category);
		classificationButton = (RightImageButton) findViewById(R.id.rb_classification);
		subcategoryButton = (RightImageButton) findViewById(R.id.rb_subcategory);
		
		findViewById(R.id.publish_upload_btn_camera).setOnClickListener(this);
		findViewById(R.id.publish_upload_btn_gallery).setOnClickListener(this);
		findViewById(R.id.publish_upload_btn_audio).setOnClickListener(this);
		
		Button nextButton = (Button) findViewById(R.id.content_task_next);
		nextButton.setOnClickListener(this);
		if(buttonFlag == 1){
			nextButton.setText(getString(R.string.modify_requirement_save));
		}
		
		imageContainer = (ImageContainer) findViewById(R.id.publish_upload_image_container);
		// The container is hidden at start; showImageContainer and hideImageContainer toggle it
		// later.
		imageContainer.setVisibility(View.GONE);
		imageContainer.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		previewPanel = findViewById(R.id.photo_transparent_bg);
		photoView = (PhotoView) findViewById(R.id.photo_preview);
		photoView.setOnPhotoTapListener(new RequirementPhotoTapListener(this));
		findViewById(R.id.photo_delete_btn).setOnClickListener(this);
		findViewById(R.id.photo_back_btn).setOnClickListener(this);
		imageContainer.setOnImageContainerItemClickListener(this);
		
		// Each button label is the desc of the entry at the current index, so these lines rely on
		// loadData having set the indexes.
		categoryButton.setText(((SectionInfo) categories.get(categoryIndex)).getDesc());
		classificationButton.setText(((SectionInfo) ((SectionInfo) categories.get(categoryIndex)).getItems().get(classificationIndex)).getDesc());
		subcategoryButton.setText(((SectionInfo) ((SectionInfo) ((SectionInfo) categories.get(categoryIndex)).getItems().get(classificationIndex)).getItems().get(subcategoryIndex)).getDesc());

		categoryButton.setOnClickListener(this);
		classificationButton.setOnClickListener(this);
		subcategoryButton.setOnClickListener(this);
		
	}
	
	/**
	 * Fills the form from the task being edited. For each photo, type "flash" is added only when
	 * its price is an audio file path, type "image" is added by its price, and any other type is
	 * added by its status. The Product itself is passed along with each path.
	 */
	private void populateFields() {
		if (task != null) {
			titleEdit.setText(task.getPrice());
			contentEdit.setText(task.getContact());
			if (task.getPhotos() != null) {
				for (int i = 0; i < task.getPhotos().length; i++) {
					if (task.getPhotos()[i].getDeadline().equals("flash")) {
						if (StringUtils.isAudioFile(task.getPhotos()[i].getPrice())) {
							imageContainer.addTaskFile(task.getPhotos()[i].getPrice(), task.getPhotos()[i]);
						}
					}  else if(task.getPhotos()[i].getDeadline().equals("image")) {
						imageContainer.addTaskFile(task.getPhotos()[i].getPrice(), task.getPhotos()[i]);
					}  else{
						imageContainer.addTaskFile(task.getPhotos()[i].getStatus(), task.getPhotos()[i]);
					}
				}
			}
		} 
	}
	
	/**
	 * Builds the one picker popup shared by all three levels; pickerType decides which level
	 * onSelected updates.
	 */
	private void initPickerPopup() {
		pickerView = inflater.inflate(R.layout.popup_picker_publish, null);
		pickerGroup = (ScrollRadioGroup) pickerView.findViewById(R.id.category_group);
		pickerGroup.setOnScrollRadioGroupItemListener(this);
		pickerPopup = PopupUtil.create(this, pickerView);
		pickerGroup.setTitleBackground(Color.BLACK);
		pickerGroup.setTitleTextColor(Color.WHITE);
	}
	
	private void initPhotoSourcePopup() {
		photoSourceView = inflater.inflate(R.layout.popup_upload_audio, null);
		photoSourceView.findViewById(R.id.audio_stop_stop).setOnClickListener(this);
		photoSourcePopup = PopupUtil.create(this, photoSourceView);
	}
	
	private void initPlayerPopup() {
		playerView = inflater.inflate(R.layout.popup_requirement_play, null);
		playerView.findViewById(R.id.play_btn_delete).setOnClickListener(this);
		playerView.findViewById(R.id.play_btn_stop).setOnClickListener(this);
		playerPopup = PopupUtil.create(this, playerView);
	}
	
	/**
	 * Returns true and shows a toast when another attachment would exceed five. New files are
	 * counted alone first; when editing, the task's existing photos are added, minus those listed
	 * in deletedFiles. Example: 4 existing photos, deletedFiles "a,b" and 2 new files gives 4 + 2
	 * = 6, then 4 − 2 + 2 = 4, which is below 5, so the result is false. With 5 existing photos
	 * and nothing deleted, it is true at once.
	 */
	private boolean hasReachedImageLimit() {
		if (filePaths.size() >= 5) {
			ToastUtil.show(this, getResources().getString(R.string.error_upload_img));
			return true;
		} else {
			if(task != null && task.getPhotos() != null){
				if(task.getPhotos().length >= 5 && deletedFiles.equals("")){
					ToastUtil.show(this, getResources().getString(R.string.error_upload_img));
					return true;
				}else if(task.getPhotos().length + filePaths.size() >= 5){
					if(!deletedFiles.equals("")){
						// The number of deleted entries is the count of comma-separated parts in
						// deletedFiles.
						String[] s = deletedFiles.split(",");
						int size = s.length;
						if(task.getPhotos().length - size + filePaths.size() >= 5 ){
							ToastUtil.show(this, getResources().getString(R.string.error_upload_img));
							return true;
						}
						return false;
					}
					ToastUtil.show(this, getResources().getString(R.string.error_upload_img));
					return true;
				} 
			}
				
			
			return false;
		}
	}
	
	/**
	 * These four lookups read the current three indexes, so call them only after the indexes are
	 * updated.
	 */
	private String getClassificationName() {
		return ((SectionInfo) ((SectionInfo) categories.get(categoryIndex)).getItems().get(classificationIndex)).getDesc();
	}
	
	private String getClassificationId() {
		return ((SectionInfo) ((SectionInfo) categories.get(categoryIndex)).getItems().get(classificationIndex)).getTitle();
	}
	
	private String getSubcategoryName() {
		return ((SectionInfo) ((SectionInfo) ((SectionInfo) categories.get(categoryIndex)).getItems().get(classificationIndex)).getItems().get(subcategoryIndex)).getDesc();
	}
	
	private String getSubcategoryId() {
		return ((SectionInfo) ((SectionInfo) ((SectionInfo) categories.get(categoryIndex)).getItems().get(classificationIndex)).getItems().get(subcategoryIndex)).getTitle();
	}
	
	/**
	 * Sends the edited requirement with request code 0, which onResult handles. It reads the title
	 * and content set by onClick and uses the task's title as task_id; it is called only from the
	 * next button when button_flag is 1.
	 */
	private void submitTask() {
		showLoading();
		
		HashMap params = new HashMap();
		params.put("access_token", userManager.getAccessToken());
		params.put("source", "android");
		params.put("ac", "pub_task");
		params.put(".zou", userManager.getUserId());
		params.put("username", userManager.getAccount());

		params.put("task_title", title);
		params.put("task_desc", content);
		params.put("g_id", channelId);
		params.put("indus_pid", classificationId);
		params.put("indus_id", subcategoryId);
		
		HashMap fileParams = new HashMap();
		int size = filePaths.size();
		for(int i = 0; i < size; i++){
			if(((String) filePaths.get(i)).startsWith("http://")){
				filePaths.remove(i);
			}
		}
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				fileParams.put(i + "", (String) filePaths.get(i));
			}
		}
		// delete_file is sent only when something was marked as deleted.
		if(!deletedFiles.isEmpty()){
			params.put("delete_file", deletedFiles);
		}
		params.put("task_id",task.getTitle());
		sendRequest("m.php?do=release", params, fileParams, 0);
	}

	@Override
	public void onPlayComplete(MediaPlayer mp) {
		playerPopup.dismiss();
		if (mp == null) {
			// 文件解析失败
			ToastUtil.show(this, getString(R.string.error_validate_audio));
		} else {
			ToastUtil.show(this, getString(R.string.info_validate_audio));
		}
	}
	
	@Override
	public void onPickerSelect(View view, Product item) {
		currentView = view;
		currentImagePath = item.getPrice();
		selectedItem = item;
		
		if (selectedItem.getDeadline().equals("other")) {
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.service_delete), new RequirementUploadItemCallback(this, item));
			dialog.show();
		} else {
			if (StringUtils.isAudioFile(currentImagePath)) {
				playerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				AudioPlayer.getInstance(this).play(currentImagePath);
				// Completion is routed to onPlayComplete, which closes the popup.
				AudioPlayer.getInstance(this).setListener(this);
			} else {
				previewPanel.setVisibility(View.VISIBLE);
				if (currentImagePath.startsWith("http://")) {
					WKApplication.imageLoader.displayImage(currentImagePath, photoView, R.drawable.public_photo_error_icon);
				} else {
					photoView.setImageBitmap(BitmapFactory.decodeFile(currentImagePath));
				}
			}
		}
	}
	
	@Override
	public void onImageClick(View view, String path) {
		currentView = view;
		currentImagePath = path;
		if (StringUtils.isAudioFile(path)) {
			playerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			AudioPlayer.getInstance(this).play(path);
			AudioPlayer.getInstance(this).setListener(this);
		} else {
			previewPanel.setVisibility(View.VISIBLE);
			if (path.startsWith("http://")) {
				WKApplication.imageLoader.displayImage(path, photoView, R.drawable.public_photo_error_icon);
			} else {
				photoView.setImageBitmap(BitmapFactory.decodeFile(currentImagePath));
			}
		}
	}

	@Override
	public void onSelected(RadioButton b, String text, int index, String value) {
		pickerPopup.dismiss();
		switch (pickerType) {
			case 1:
				categoryIndex = index;
				classificationIndex = 0; 
				subcategoryIndex = 0;
				categoryButton.setText(text);
				classificationButton.setText(getClassificationName());
				subcategoryButton.setText(getSubcategoryName());
				channelId = value;
				classificationId = getClassificationId();
				subcategoryId = getSubcategoryId();
				break;
			case 2:
				classificationIndex = index;
				subcategoryIndex = 0;
				classificationButton.setText(text);
				classificationId = value;
				subcategoryButton.setText(getSubcategoryName());
				subcategoryId = getSubcategoryId();
				break;
			case 3:
				subcategoryIndex = index;
				subcategoryButton.setText(text);
				subcategoryId = value;
				break;
		}
	}
	
	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		
		switch (requestCode) {
			case 0:
				if (status == 1) {
					try {
						JSONObject jo = new JSONObject(result.getUnCoderData());
						if(jo.getInt("status") == 1){
							Intent i = new Intent();
							i.putExtra("title", title);
							setResult(501,i);
							finish();
						}
						ToastUtil.show(this, jo.getString("msg"));
					} catch (Exception e) {
						ToastUtil.show(this, getString(R.string.error_unknown));
					}
				} else {
					try {
						JSONObject jo = new JSONObject(result.getUnCoderData());
						ToastUtil.show(this, jo.getString("msg"));
					} catch (Exception e) {
						ToastUtil.show(this, getString(R.string.error_unknown));
					}
				}
				break;
		}
	}

	@Override
	public void showImageContainer() {
		imageContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideImageContainer() {
		imageContainer.setVisibility(View.GONE);
	}

	@Override
	public void onCleared() {
		pickerPopup.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12: 从相册选择, 13: 拍照
		if(resultCode == RESULT_CANCELED){
			if(requestCode == 12 || requestCode == 13) {
				return;
			}
		}
		switch (requestCode) {
			case 12:
				try {
					Bitmap bitmap = PhotoUtils.getBitmapFromGallery(this, data);
					if(bitmap != null) {
						String path = BitmapUtil.saveBitmap(this, bitmap, TimeUtils.getTimestamp() + ".jpg");
						if (path.equals("")) {
							ToastUtil.show(this, getString(R.string.error_upload));
							break;
						}
						imageContainer.addBitmap(bitmap, path);
						filePaths.add(path);
					} else {
						ToastUtil.show(this,  getString(R.string.error_select_pic));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(this, getString(R.string.error_sdcard_null));
				}
				break;
			case 13:
				try {
					Bitmap bitmap = PhotoUtils.getBitmapFromCamera(data);
					if(bitmap != null) {
						String path = BitmapUtil.saveBitmap(this, bitmap, TimeUtils.getTimestamp() + ".jpg");
						if (path.equals("")) {
							ToastUtil.show(this, getString(R.string.error_upload));
							break;
						}
						imageContainer.addBitmap(bitmap, path);
						filePaths.add(path);
					}
				} catch(Exception e) {
					e.printStackTrace();
					ToastUtil.show(this, getString(R.string.error_sdcard_null));
				}
				
				break;
		}
		if(resultCode == 100) {
			if(fromPage != null && fromPage.equals("MyTaskActvity")){
				setResult(1);
			}
			finish();
		}
		if(requestCode == 101 && data != null){
			setResult(501, data);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (previewPanel.getVisibility() == View.VISIBLE) {
			previewPanel.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// An active recording or playback is stopped along with its popup, and the screen-on flag
		// set for recording is released.
		if (photoSourcePopup.isShowing()) {
			photoSourcePopup.dismiss();
			AudioRecorder.getInstance(this).stop();
			WindowFlagUtils.releaseScreenOn(this);
		}
		if (playerPopup.isShowing()) {
			playerPopup.dismiss();
			AudioPlayer.getInstance(this).stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Each picker button records its level in pickerType, then fills the shared group with
			// that level's list and current index.
			case R.id.rb_category:
				pickerType = 1;
				pickerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				pickerGroup.setTitleText(getString(R.string.task_category1));
				pickerGroup.setItemList(categories, categoryIndex);
				
				break;
			case R.id.rb_classification:
				pickerType = 2;
				pickerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				pickerGroup.setTitleText(getString(R.string.task_category2));
				pickerGroup.setItemList(((SectionInfo) categories.get(categoryIndex)).getItems(), classificationIndex);
				break;
			
			case R.id.rb_subcategory:
				pickerType = 3;
				pickerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				pickerGroup.setTitleText(getString(R.string.task_category3));
				pickerGroup.setItemList(((SectionInfo) ((SectionInfo) categories.get(categoryIndex)).getItems().get(classificationIndex)).getItems(), subcategoryIndex);
				break;
				
			case R.id.content_task_next:
				// In save mode (button_flag 1) the form is submitted at once without the length
				// checks. Otherwise, after trimming, the title must be 2–50 characters and the
				// description at least 5.
				title = titleEdit.getText().toString().trim();
				content = contentEdit.getText().toString().trim();
				if(buttonFlag == 1){
					submitTask();
					return;
				}
				
				if (title.length() < 2 || title.length() > 50) {
					ToastUtil.show(this, getString(R.string.error_title));
					return;
				} else if (content.length() < 5) {
					ToastUtil.show(this, getString(R.string.error_content_length));
					return;
				}
				
				// The next screen receives everything it needs to publish. Request code 101 marks
				// an edit, and onActivityResult forwards its data as result 501.
				Intent intent = new Intent(this, RequirementNextAcitivty.class);
				intent.putExtra("content_title", title);
				intent.putExtra("content", content);
				intent.putExtra("channelID", channelId);
				intent.putExtra("classificationID", classificationId);
				intent.putExtra("subcategoriesID", subcategoryId);
				intent.putStringArrayListExtra("filepath", filePaths);
				intent.putExtra("delete_file",deletedFiles);
				intent.putExtra("task", task);
				// The optional "con" extra is passed through unchanged.
				UserProfile con = (UserProfile) getIntent().getSerializableExtra("con");
				if(con != null){
					intent.putExtra("con", con);
				}
				if(task != null){
					startActivityForResult(intent, 101);
				} else {
					startActivityForResult(intent, 100);
				}
				
				break;
			case R.id.photo_delete_btn:
				try {
					// For an edited task with a selected item, removal goes through a confirmation
					// dialog with RequirementRemoveCallback. Otherwise the preview closes and the
					// image is dropped from the container and from filePaths.
					if(task != null && selectedItem != null){
						ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.service_delete), new RequirementRemoveCallback(this));
						dialog.show();
					}else{
						photoView.setImageBitmap(null);
						previewPanel.setVisibility(View.GONE);
						imageContainer.removeItem(currentView);
						filePaths.remove(currentImagePath);
					}
					
				} catch (Exception e) {
					ToastUtil.show(this, getString(R.string.error_sdcard_null));
					LogUtils.logError(getClass().getName(), e.toString());
					e.printStackTrace();
				}
				break;
			case R.id.photo_back_btn:
				photoView.setImageBitmap(null);
				previewPanel.setVisibility(View.GONE);
				break;
			case R.id.play_btn_stop:
				playerPopup.dismiss();
				AudioPlayer.getInstance(this).stop();
				break;
			case R.id.play_btn_delete:
				try {
					if(task != null && selectedItem != null){
						ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.service_delete), new RequirementUploadCallback(this));
						dialog.show();
					}else{
						playerPopup.dismiss();
						imageContainer.removeItem(currentView);
						AudioPlayer.getInstance(this).stop();
						// Local recordings are also deleted from storage, unlike photos in the
						// preview delete branch.
						new File(currentImagePath).delete();
						filePaths.remove(currentImagePath);
					}
				} catch (Exception e) {
					ToastUtil.show(this, getString(R.string.error_sdcard_null));
					LogUtils.logError(getClass().getName(), e.toString());
					e.printStackTrace();
				}
				break;
			case R.id.audio_stop_stop:
				// Stopping the recorder returns the file path. The recording is shown with the
				// audio icon and counted in filePaths like a photo.
				WindowFlagUtils.releaseScreenOn(this);
				photoSourcePopup.dismiss();
				String path = AudioRecorder.getInstance(this).stop();
				imageContainer.addDrawable(getResources().getDrawable(R.drawable.publish_upload_audio), path);
				filePaths.add(path);
				break;
			case R.id.publish_upload_btn_camera:
				// All three attachment sources share the five-item limit check.
				if (!hasReachedImageLimit()) {
					PhotoUtils.takePhoto(this, 13);
				}
				break;
			case R.id.publish_upload_btn_gallery:
				if (!hasReachedImageLimit()) {
					PhotoUtils.pickFromGallery(this, 12);
				}
				break;
			case R.id.publish_upload_btn_audio:
				if (!hasReachedImageLimit()) {
					// Recording needs mounted external storage. The popup and keep-screen-on are
					// applied only if the recorder actually starts.
					if (!FileUtils.isSdcardMounted()) {
						ToastUtil.show(this, getString(R.string.error_upload));
						return;
					} 
					if (AudioRecorder.getInstance(this).start()) {
						photoSourcePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
						WindowFlagUtils.keepScreenOn(this);
					}
				}
				break;
		}
	}
	
}
