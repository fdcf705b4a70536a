/*
 * Screen for adding or editing a case: a name, a rich-text description, a category and a list of
 * images, all sent to the server through m.php requests. Setup picks one of three modes from the
 * extras. With neither object it loads the category list. With category data the category is
 * fixed. With case data it loads the case's images and then the category list. Every reply comes
 * back to onResult, which routes on the request code (1 categories, 2 files, 3 save, 4 delete, 5
 * add category) to the matching handler. Newly picked images are queued as local paths and sent as
 * files with the save request, while images already on the server are tracked by position in
 * fileIds.
 */
package com.norreza.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.LoginInfo;
import com.norreza.android.model.SearchParams;
import com.norreza.android.model.SectionInfo;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.ListPopupMenu;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.TimeUtils;
import com.norreza.android.widget.CateSelectListener;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.InputDialog;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RadioSelectListener;
import com.norreza.android.widget.RightImageButton;
import com.norreza.android.widget.ScrollRadioGroup;
import com.norreza.android.widget.SquareWidthImageView;
import com.norreza.android.widget.ToastUtil;
import com.norreza.android.widget.WkImageViewList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class CaseManagementEditActivity extends BaseNetworkActivity implements View.OnClickListener, RadioSelectListener, CateSelectListener, RKRetryListener{

	ListPopupMenu imagePicker; //图片来源选择
	/**
	 * Local paths of images picked in this session, in the order added; submitCase sends them as
	 * files and isImageLimitReached stops at five.
	 */
	ArrayList uploadPaths;
	private String[] pickOptions;
	
	private View rootView,popupView;
	private PopupWindow popupWindow;
	private Button submitButton;
	private ScrollRadioGroup cateRadioGroup;
	private RightImageButton cateButton;
	private EditText nameEdit,descEdit;
	private LoginInfo categoryData;
	private SearchParams caseData;
	InputDialog dialog;
	private LayoutInflater inflater;
	private UserPrefs session;
	/**
	 * Position of the current category in categories; handleCateList moves it to the entry whose
	 * name matches cateName, and onSelected moves it to the user's choice.
	 */
	private int selectedIndex=0;
	private ArrayList categories;
	/**
	 * Id sent as cate_id on save; it is filled from the category extra, from the list reply or
	 * from the popup choice.
	 */
	private String cateId="";
	private RKLoadLayout loadLayout;
	WkImageViewList imageListView;
	/**
	 * Server ids of already uploaded images, filled in the order of the file reply, which is also
	 * the order their names are handed to the image list, so deleteUpload can look one up by
	 * deletePos.
	 */
	private ArrayList fileIds;
	private ArrayList saveNames;
	/**
	 * Code of the last finished request; onRetry repeats the category request when it is 1 and the
	 * file request otherwise.
	 */
	private int requestType=1;
	/**
	 * Position chosen for deletion by showImageMenu and read later by deleteUpload and
	 * handleDelete; it stays -1 until an image is chosen.
	 */
	int deletePos=-1;
	/**
	 * First three characters of an edited case's category name; initViews splits them off and
	 * handleSave puts them back in front of the button text.
	 */
	private String cateTag="";
	private String cateName="";
	private String caseName;
	private String caseDesc;
	/**
	 * Image count used to detect changes: it is set from the image list after the file reply and
	 * raised by one for each added image.
	 */
	int imageCount=0;
	/**
	 * Trimmed name and description as shown when editing began; on submit they are compared with
	 * the current text to skip saving an unchanged case.
	 */
	private String originalName;
	private String originalDesc;
	int pendingRequest=0;
	/**
	 * The layout must be set before initViews looks up its views, and initData must run first
	 * because initViews branches on the objects it reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.case_management_edit, null);
		setContentView(rootView);
		initData(savedInstanceState);
		initViews();
	}
	
	/**
	 * Reads the two optional objects from saved state when the activity is recreated, else from
	 * the launching intent, under the keys catedata and data; either may be null.
	 */
	private void initData(Bundle savedInstanceState){
		pickOptions = getResources().getStringArray(R.array.pickoption);
		session=UserPrefs.getInstance(this);
		categories=new ArrayList<>();
		uploadPaths=new ArrayList<>();
		saveNames=new ArrayList<>();
		fileIds=new ArrayList<>();
		if(savedInstanceState==null){
			categoryData=(LoginInfo) getIntent().getSerializableExtra("catedata");
			caseData=(SearchParams) getIntent().getSerializableExtra("data");
		}else{
			categoryData=(LoginInfo) savedInstanceState.getSerializable("catedata");
			caseData=(SearchParams) savedInstanceState.getSerializable("data");
		}
	}
	/**
	 * Wires the views and listeners, starts the loading view, then branches on which extra is
	 * present; only the category-data branch finishes loading here, while the others finish when
	 * their replies arrive.
	 */
	private void initViews(){
		loadLayout=(RKLoadLayout) findViewById(R.id.loadlayout);
		nameEdit=(EditText) findViewById(R.id.case_detail_title);
		cateButton=(RightImageButton) findViewById(R.id.category_to_edit);
		descEdit=(EditText) findViewById(R.id.case_detail_desc);
		
		imageListView=(WkImageViewList) findViewById(R.id.case_image_list);
		submitButton=(Button) findViewById(R.id.next_btn);
		imageListView.setOnWkImageViewListListener(this);
		initPopup();
		cateButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		loadLayout.setRKRetryListener(this);
		loadLayout.startLoading();
		if(categoryData == null && caseData == null){//既无分类数据也无案列数据，是增加请求并加载分类列表
			showErrorView(getString(R.string.add_case_text));
			requestCateList();
		}else if(categoryData != null){//是从分类列表来的
			showErrorView(getString(R.string.add_case_text));
			loadLayout.loadFinished(false);
			// The category id comes from getPassword and its display name from getAccount of the
			// passed object; the button is then locked so the category cannot be changed.
			cateId=categoryData.getPassword();
			cateButton.setText(categoryData.getAccount());
			cateButton.setClickable(false);
			cateButton.setFocusable(false);
			cateButton.setBackgroundResource(R.drawable.loading_bg2);
		}else if(caseData != null){//是从案列编辑按钮来的
			showErrorView(getString(R.string.editor_case_text));
			String name=caseData.getCateName();
			// The stored category name carries a three-character prefix: for a name of length 7,
			// characters 0 to 2 go to cateTag and 3 to 6 to cateName. A name shorter than three
			// characters makes substring throw.
			cateTag=name.substring(0, 3);
			cateName=name.substring(3,name.length());
			nameEdit.setText(caseData.getCaseName());
			cateButton.setText(cateName);
			HtmlTextHelper.getInstance().setRichText(this, caseData.getCaseDesc(), descEdit);
			// Loads the images first; handleFileList requests the category list once the files
			// arrive.
			requestFileList();	
			// The originals are read back from the filled views, so the unchanged check later
			// compares text taken from the same views.
			originalName=nameEdit.getText().toString().trim();
			originalDesc=descEdit.getText().toString().trim();
		}
	}
	/**
	 * 初始化分类选择弹出框
	 */
	private void initPopup(){
		popupView=inflater.inflate(R.layout.scroll_group_item, null);
		cateRadioGroup=(ScrollRadioGroup) popupView.findViewById(R.id.scroll_group);
		cateRadioGroup.setOnScrollRadioGroupItemListener(this);
		popupWindow=PopupUtil.createPopupWindow(this, popupView);
		cateRadioGroup.setTitleText(getString(R.string.confirm_cate_result_text));
		cateRadioGroup.setTitleBackground(Color.BLACK);
		cateRadioGroup.setTitleTextColor(Color.WHITE);
	}
	/**
	 * 请求添加新的分类
	 */
	final void addCategory(String cateName){
		if (cateName.trim().equals("")) {
			ToastUtil.show(this, this.getString(R.string.please_enter_yourtag));
			dialog.show();
		}else {
			showLoading();
			HashMap params = new HashMap();
			params.put("view", "add");
			params.put("access_token", session.getAccessToken());
			params.put("cate_name", cateName);
			sendRequest("m.php?do=cate", params, 5, null, "");
		}
	}
	/**
	 * 处理请求分类列表返回的结果
	 */
	private void handleCateList(String str){
		try {
			JSONObject obj=new JSONObject(str);
			// Each entry becomes a SectionInfo holding the name as desc and the id as title.
			if (obj.getInt("status")==1) {
				JSONArray array=obj.getJSONArray("data");
				for (int i = 0,len=array.length(); i < len; i++) {
					JSONObject item=array.getJSONObject(i);
					SectionInfo info=new SectionInfo();
					info.setDesc(item.getString("cate_name"));
					info.setTitle(item.getString("cate_id"));
					// Selects the category whose name matches the edited case's; if several match,
					// the last one wins, and with no match the previous index stays, which is 0 at
					// first.
					if (cateName.equals(item.getString("cate_name"))) {
						selectedIndex=i;
					}
					categories.add(info);
				}
				// If categories is empty here, the get calls below throw and the catch marks
				// loading as failed.
				cateRadioGroup.setItemList(categories, selectedIndex);//加载分类列表
				cateButton.setText(((SectionInfo)categories.get(selectedIndex)).getDesc());
				cateId=((SectionInfo)categories.get(selectedIndex)).getTitle();
				loadLayout.loadFinished(false);
			}else {
				// A status other than 1 prompts for a new category name through an input dialog
				// whose callback adapter is given this activity.
				dialog=new InputDialog(this, this.getString(R.string.add_cate_text), "", new CaseEditCallbackAdapter(this));
				dialog.setActivity(this);
				dialog.show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.loadFailed(false);
		}
	}
	/**
	 * 案列编辑时，请求图片附件列表
	 */
	private void requestFileList(){
		HashMap params=new HashMap();
		params.put("view", "file");
		params.put("access_token", session.getAccessToken());
		params.put("case_id", caseData.getKeyword());
		sendRequest("m.php?do=case", params, 2, null, "");
	}
	/**
	 * 请求分类列表
	 */
	private void requestCateList(){
		HashMap params=new HashMap();
		params.put("view", "list");
		params.put("access_token", session.getAccessToken());
		// The list request always sends ls 0 and le 10000 and uses request code 1.
		params.put("ls", "0");
		params.put("le", "10000");
		sendRequest("m.php?do=cate", params, 1, null, "");
		
	}
	/**
	 * 处理请求图片附件列表返回的结果
	 */
	private void handleFileList(String str){
		try {
			JSONObject obj=new JSONObject(str);
			if (obj.getInt("status")==1) {
				JSONArray array=obj.getJSONArray("data");
				for (int i = 0, len=array.length(); i < len; i++) {
					JSONObject item=array.getJSONObject(i);
					// file_id and save_name are added as a pair, so both lists share positions.
					fileIds.add(item.getString("file_id"));
					saveNames.add(item.getString("save_name"));
				}
				imageListView.setImgUrls(saveNames);
				// The child count after loading becomes the baseline for the unchanged check in
				// onClick.
				imageCount=imageListView.getChildCount();
				// Chains the category request, so edit mode finishes loading only after both
				// replies.
				requestCateList();
			}else {
				loadLayout.loadFailed(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.loadFailed(false);
		}
	}
	/**
	 * 提交技能案列
	 */
	private void submitCase(){
		HashMap params=new HashMap();
		params.put("view", "edit");
		params.put("access_token", session.getAccessToken());
		params.put("cate_id", cateId);
		params.put("case_name", caseName);
		params.put("case_desc", caseDesc);
		if (caseData != null) {
			params.put("case_id", caseData.getKeyword());
		}
		HashMap paths=new HashMap();
		int len=uploadPaths.size();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				paths.put(i+"", uploadPaths.get(i));//键为图片序号
			}
		}else {
			if (imageListView.getChildCount() == 0) {
				ToastUtil.show(this, getString(R.string.add_case_image_first_text));
				return ;
			}
		}
		showLoading();
		sendRequest("m.php?do=case",params , paths, 3);
	}
	/**
	 * 处理保存结果
	 */
	private void handleSave(String str){
		try {
			JSONObject obj=new JSONObject(str);
			int status=obj.getInt("status");
			ToastUtil.show(this, JsonWrapper.getMessage(obj));
			if (status == 1) {
				if (caseData != null) {
					Intent data=new Intent();
					caseData.setCaseName(caseName);
					caseData.setCaseDesc(caseDesc);
					caseData.setCateName(cateTag+cateButton.getText());
					data.putExtra("data", caseData);
					setResult(100, data);
				}else {
					setResult(200);//案列接口返回1时，即添加或修改案列成功，返回结果代码200
				}
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.operate_failure));
		}
	}
	/**
	 * 删除已上传的图片
	 */
	final void deleteUpload(){
		showLoading();
		HashMap params=new HashMap();
		params.put("view", "delupload");
		params.put("f_id", fileIds.get(deletePos));
		params.put("access_token", session.getAccessToken());
		sendRequest("m.php?do=case", params, 4, null, "");
	}
	/**
	 * 处理删除返回的结果
	 */
	private void handleDelete(String str){
		try {
			JSONObject obj=new JSONObject(str);
			int status=obj.getInt("status");
			ToastUtil.show(this, JsonWrapper.getMessage(obj));
			if (status == 1) {
				// Removes the id and the image at the same position, so fileIds stays aligned with
				// the list.
				fileIds.remove(deletePos);
				imageListView.removeItem(deletePos);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.operate_failure));
		}
	}
	/**
	 * 确认是否删除该图片，flag：图片位置
	 */
	@Override
	public void showImageMenu(View v, String label, int flag) {
		// Stores the position before confirming, because the delete runs later from the dialog's
		// listener.
		deletePos=flag;
		new ConfirmDialog(this, getString(R.string.deltete_confirm_text), new CaseSelectionListener(this, label)).show();
	}
	/**
	 * 分类浮动条选择后的回调接口
	 */
	@Override
	public void onSelected(RadioButton view, String str, int position,
			String key) {
		// Closes the popup and adopts the chosen category; key becomes the id sent on save.
		popupWindow.dismiss();
		selectedIndex=position;
		cateButton.setText(str);
		cateId=key;
	}
	/**
	 * 请求返回后的回调
	 */
	@Override
	public void onResult(HttpResult res) {
		// Stores the request code in requestType before routing, so onRetry repeats the last
		// request. On a failed request only codes 1 and 2 show the failed state; save, delete and
		// add failures just dismiss the loading indicator.
		dismissLoading();
		int status=res.getStatus();
		int requestCode=res.getRequestCode();
		requestType=requestCode;
		if (status == 1) {
			String str=res.getUnCoderData();
			switch (requestCode) {
			case 1:
				handleCateList(str);
				break;
			case 2:
				handleFileList(str);
				break;
			case 3:
				handleSave(str);
				break;
			case 4:
				handleDelete(str);
				break;
			case 5:
				// A successful category add reloads the list so the new category appears.
				requestCateList();
			}
		}else {
			if (requestCode == 1 || requestCode == 2) {
				loadLayout.loadFailed(false);
			}
		}
	}
	/**
	 * 图片的点击事件
	 */
	@Override
	public void onImageItemClick(SquareWidthImageView v, int pos) {
		
	}
	/**
	 * 图片的添加事件
	 */
	@Override
	public void addImage(View v) {
		// Hides the keyboard before showing the source menu; the menu's click listener is given
		// this activity.
		KeyboardUtil.hideKeyboard(this);
		imagePicker = new ListPopupMenu();
		imagePicker.show(v, this, pickOptions, new CaseImageSourceClickListener(this));
	}
	/**
	 * 重新加载结果回调
	 */
	@Override
	public void onRetry() {
		// Restarts the loading view; because requestType starts at 1, a retry before any reply
		// repeats the category request.
		loadLayout.startLoading();
		if (requestType == 1) {
			requestCateList();
		}else {
			requestFileList();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_to_edit:
			// The popup opens only with at least two categories; with one or none, a toast appears
			// instead.
			if (categories.size() > 1) {
				popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				cateRadioGroup.setItemList(categories, selectedIndex);
			}else {
				ToastUtil.show(this, getString(R.string.no_category_text));
			}
			break;
		case R.id.next_btn:
			// Name and description are trimmed before all checks and kept in fields that
			// submitCase and handleSave read.
			caseName=nameEdit.getText().toString().trim();
			caseDesc=descEdit.getText().toString().trim();
			// In edit mode nothing is sent when name, description, image count and category all
			// match the starting state and no new image is queued.
			if (caseData != null && originalName.equals(caseName) && originalDesc.equals(caseDesc) && uploadPaths.size() <= 0 && imageCount == imageListView.getChildCount() && cateName.equals(cateButton.getText())) {
				ToastUtil.show(this, getString(R.string.no_change_text));
				break;
			}
			if (caseName.equals("")) {
				ToastUtil.show(this, getString(R.string.add_case_please_name_text));
				break;
			}
			if (caseDesc.equals("")) {
				ToastUtil.show(this, getString(R.string.add_case_describe_text));
				break;
			}
			if (caseName.equals("") && caseDesc.equals("") && uploadPaths.size() <= 0 && imageCount == imageListView.getChildCount()) {
				ToastUtil.show(this, getString(R.string.no_change_text));
				break;
			}
			submitCase();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		Bitmap bitmap = null;
		String url="";
		switch (requestCode) {
		// Request code 12 scales the picked gallery image to the list's item size, and 13 takes
		// the camera bitmap as returned. Both save the bitmap to a file named after the current
		// time plus .jpg; an empty returned path means the save failed.
		case 12:
			try {
				bitmap = PhotoUtils.getScaledBitmapFromGallery(this, data, imageListView.getItemWidth(), imageListView.getItemHeight());
				if (bitmap != null) {
					url = BitmapUtil.saveBitmap(this, bitmap, TimeUtils.getCurrentTime() + ".jpg");
					if (url.equals("")) {
						ToastUtil.show(this, getString(R.string.add_image_failure));
					}else {
						imageListView.addBitmap(bitmap, url);
						// A successful save shows the bitmap, queues its path for upload and
						// raises imageCount.
						uploadPaths.add(url);
						imageCount++;
					}
				}else {
					ToastUtil.show(this, getString(R.string.get_image_failure));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(this, getString(R.string.image_upload_failure));
			}
			break;
		case 13:
			try {
				bitmap=PhotoUtils.getBitmapFromCamera(data);
				if(bitmap!=null){
					url = BitmapUtil.saveBitmap(this, bitmap, TimeUtils.getCurrentTime() + ".jpg");
					if (url.equals("")) {
						ToastUtil.show(this, getString(R.string.add_image_failure));
					}else {
						imageListView.addBitmap(bitmap, url);
						uploadPaths.add(url);
						imageCount++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(this, getString(R.string.image_upload_failure));
			}
			break;
		}
	}
	/**
	 * 当附件的数量达上限
	 * @return
	 */
	final boolean isImageLimitReached() {
		if (uploadPaths.size() >= 5) {
			ToastUtil.show(this, getResources().getString(R.string.enough_iamges));
			return true;
		}
		return false;
	}
	
	@Override
	public void onCleared() {
		popupWindow.dismiss();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("catedata", categoryData);
		outState.putSerializable("data", caseData);
		super.onSaveInstanceState(outState);
	}
}
