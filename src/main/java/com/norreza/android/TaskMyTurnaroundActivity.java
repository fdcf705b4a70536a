/*
 * Lets the user hand in work for a task: a description, up to five photos or voice recordings, and
 * a visibility choice, all sent in one upload. Task id, hide flag and model id come from the
 * launching intent or from saved state, and models 1 and 2 first require mobile authentication.
 * The visibility options show or hide based on the hide flag, VIP status or a server privilege
 * check; that check uses request code 1 and can be retried from the load layout. Attachments live
 * both as views in imageContainer and as paths in imagePaths, and every add or remove updates
 * both. A successful submit (request code 2) closes with result 1.
 */
package com.norreza.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Product;
import com.norreza.android.photoview.PhotoView;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.util.AudioRecorder;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.OnPlayCompleteListener;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.StringUtils;
import com.norreza.android.util.TimeUtils;
import com.norreza.android.util.WindowFlagUtils;
import com.norreza.android.widget.ImageContainer;
import com.norreza.android.widget.OnPickerSelectListener;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TaskMyTurnaroundActivity extends BaseNetworkActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnPlayCompleteListener, OnPickerSelectListener, RKRetryListener {

	private ImageContainer imageContainer;
	private LinearLayout infoLayout;
	private RadioGroup radioGroup;
	private EditText descEdit;
	private TextView hintText;
	private RKLoadLayout loadLayout;

	/**
	 * Inflated content view, kept as the anchor used to centre both popups.
	 */
	private View rootView;
	private View recordPopupView;
	private PopupWindow recordPopupWindow;
	private View audioPopupView;
	private PopupWindow audioPopupWindow;

	private LayoutInflater inflater;

	private String accessToken;
	private UserPrefs userPrefs;
	/**
	 * Set by onImageClick and read by the audio popup and image preview buttons, so those buttons
	 * act on the item tapped last.
	 */
	private View clickedView;
	private String clickedPath;
	/**
	 * Local paths of attachments in the order added. Its size is checked against the limit of
	 * five, and its order gives the upload keys.
	 */
	private ArrayList<String> imagePaths;
	private String taskId;
	/**
	 * A hideFlag of "1" hides the visibility options without asking the server. A modelId of "1"
	 * or "2" requires mobile authentication.
	 */
	private String hideFlag = "", modelId = "";
	/**
	 * hideWork follows the radio group and stays "0" until another button is checked; workDesc is
	 * filled only when submit is pressed.
	 */
	private String hideWork = "0", workDesc = "";
	View previewLayout;
	PhotoView photoView;

	/**
	 * Reads the three task values from the intent on a fresh start, or from the bundle after
	 * recreation, using the keys onSaveInstanceState writes.
	 */
	private void initData(Bundle savedInstanceState) {
		userPrefs = UserPrefs.getInstance(this);
		accessToken = userPrefs.getAccessToken();
		imagePaths = new ArrayList<String>();
		if (savedInstanceState == null) {
			taskId = getIntent().getStringExtra("task_id");
			hideFlag = getIntent().getStringExtra("g_hide");
			modelId = getIntent().getStringExtra("model_id");

		} else {
			taskId = savedInstanceState.getString("task_id");
			hideFlag = savedInstanceState.getString("g_hide");
			modelId = savedInstanceState.getString("model_id");
		}

		// With no authenticated mobile, opens phone authentication with request code 100;
		// onActivityResult closes this screen if it is still unauthenticated afterwards.
		if (modelId.equals("1") || modelId.equals("2")) {
			if (userPrefs.getAuthMobile() == 0) {
				ToastUtil.show(this, getString(R.string.truename_authentication_first));
				startActivityForResult(new Intent(this, PhoneAccActivity.class), 100);
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same three keys initData reads back after recreation.
		outState.putString("task_id", taskId);
		outState.putString("g_hide", hideFlag);
		outState.putString("model_id", modelId);
	}
	private void initViews() {
		setTitleText(getString(R.string.my_turnaround));
		loadLayout = (RKLoadLayout) findViewById(R.id.load_status);
		loadLayout.setRKRetryListener(this);
		// Starts on the content state; the loading state appears only when
		// requestWorkHidePrivilege has to ask the server.
		loadLayout.showContent(false);
		descEdit = (EditText) findViewById(R.id.work_desc_edittext);
		imageContainer = (ImageContainer) findViewById(R.id.image_container);
		imageContainer.setVisibility(View.GONE);
		imageContainer.setScaleType(ImageView.ScaleType.FIT_CENTER);
		previewLayout = findViewById(R.id.image_preview_layout);
		photoView = (PhotoView) findViewById(R.id.image_preview);
		photoView.setOnPhotoTapListener(new TaskImageTapListener(this));
		findViewById(R.id.delete_picture_btn).setOnClickListener(this);
		findViewById(R.id.cancel_preview_btn).setOnClickListener(this);
		imageContainer.setOnImageContainerItemClickListener(this);
		infoLayout = (LinearLayout) findViewById(R.id.task_my_turnaround_layout);
		hintText = (TextView) findViewById(R.id.task_my_turnaround_text);
		radioGroup = (RadioGroup) findViewById(R.id.my_turnaround_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.take_photo_btn).setOnClickListener(this);
		findViewById(R.id.pick_photo_btn).setOnClickListener(this);
		findViewById(R.id.record_audio_btn).setOnClickListener(this);
		findViewById(R.id.task_my_turnaround_submit).setOnClickListener(this);
		
		// Three outcomes: hide flag "1" shows the hide hint, VIP level 1 shows the options at
		// once, and anyone else waits on the server privilege check.
		if (hideFlag.equals("1")) {
			infoLayout.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(getString(R.string.my_turnaround_hide_hint));
		} else {
			int vip = userPrefs.getVip();
			if (vip == 1) {
				infoLayout.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.GONE);
			} else {
				requestWorkHidePrivilege();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back first closes an open image preview; the screen is left only when no preview is
		// shown.
		if (previewLayout.getVisibility() == View.VISIBLE) {
			previewLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private void initRecordPopup() {
		recordPopupView = inflater.inflate(R.layout.layout_record_popup, null);
		recordPopupView.findViewById(R.id.stop_record).setOnClickListener(this);
		recordPopupWindow = PopupUtil.createPopup(this, recordPopupView);
	}

	private void initAudioPopup() {
		audioPopupView = inflater.inflate(R.layout.layout_audio_popup, null);
		audioPopupView.findViewById(R.id.audio_delete_btn).setOnClickListener(this);
		audioPopupView.findViewById(R.id.audio_cancel_btn).setOnClickListener(this);

		audioPopupWindow = PopupUtil.createPopup(this, audioPopupView);
	}

	private void requestWorkHidePrivilege() {
		loadLayout.showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "work_hide_privilege");
		params.put("access_token", accessToken);
		params.put("task_id", taskId);
		// Request code 1 makes onResult send the answer to handleWorkHideResponse.
		sendRequest("m.php?do=task", params, 1, null, "");
	}

	@Override
	public void onResult(HttpResult result) {
		int status = result.getStatus();
		// Loading is hidden before dispatch, so both requests clear it on success or failure.
		hideLoading();
		switch (result.getRequestCode()) {
		case 1:
			if (status == 1) {
				handleWorkHideResponse(result.getUnCoderData());
			} else {
				// A failed privilege request shows the network error; its retry calls onRetry,
				// which repeats the check.
				loadLayout.showNetworkError(false);
			}
			break;
		case 2:
			if (status == 1) {
				handleSubmitResponse(result.getUnCoderData());
			} else {
				// A failed submit only toasts and leaves the form filled, so it can be sent again.
				ToastUtil.show(this, getString(R.string.operation_failed));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRetry() {
		requestWorkHidePrivilege();
	}

	/**
	 * An allow_work_hide of 0 hides the option panel and shows a hint instead. A parse failure is
	 * logged and shows the network error, from which the check can be retried.
	 */
	private void handleWorkHideResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 1) {
				json = json.getJSONObject("data");
				if (json.getInt("allow_work_hide") == 0) {
					infoLayout.setVisibility(View.GONE);
					hintText.setVisibility(View.VISIBLE);
					hintText.setText(getString(R.string.uncan_use));
				} else {
					infoLayout.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.GONE);
				}
				loadLayout.showContent(false);
			} else {
				// A status other than 1 inside the body shows the server's message as the error.
				loadLayout.showError(JsonWrapper.getMessage(json), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.showNetworkError(false);
		}
	}

	private void handleSubmitResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			String info = JsonWrapper.getMessage(json);
			// The server's message is shown whatever the status; only status 1 sets result 1 and
			// closes the screen.
			ToastUtil.show(this, info);
			if (status == 1) {
				setResult(1);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A body that fails to parse gets the generic failure toast, and the screen stays
			// open.
			ToastUtil.show(this, getString(R.string.operation_failed));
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
	public void onImageClick(View view, String path) {
		clickedView = view;
		clickedPath = path;
		// Audio paths open the playback popup and start playing, with this activity registered for
		// completion. Any other path is decoded and shown in the preview layout.
		if (StringUtils.isAudioFile(path)) {
			audioPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			AudioPlayer.getInstance(this).play(path);
			AudioPlayer.getInstance(this).setListener(this);
		} else {
			previewLayout.setVisibility(View.VISIBLE);
			photoView.setImageBitmap(BitmapFactory.decodeFile(clickedPath));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled photo request brings nothing back; other requests are still handled
		if (resultCode == RESULT_CANCELED && (requestCode == 12 || requestCode == 13)) {
			return;
		}
		switch (requestCode) {
		// Gallery result: the bitmap is saved under the current timestamp plus ".jpg", then added
		// to both the container and imagePaths.
		case 12:
			try {
				Bitmap photo = PhotoUtils.getBitmapFromGallery(this, data);
				if (photo != null) {
					String path = BitmapUtil.saveBitmap(this, photo, TimeUtils.getTimestamp() + ".jpg");
					// An empty path from saveBitmap means the file couldn't be written, so nothing
					// is attached.
					if (path.equals("")) {
						ToastUtil.show(this, getString(R.string.sdcard_error));
					} else {
						imageContainer.addBitmap(photo, path);
						imagePaths.add(path);
					}
				} else {
					ToastUtil.show(this, getString(R.string.info_no_photo));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(this, getString(R.string.info_data_error));
			}
			break;
		// Camera result follows the same save-and-attach steps; a null bitmap adds nothing and
		// shows no message.
		case 13:
			try {
				Bitmap photo = PhotoUtils.getBitmapFromCamera(data);
				if (photo != null) {
					String path = BitmapUtil.saveBitmap(this, photo, TimeUtils.getTimestamp() + ".jpg");
					if (path.equals("")) {
						ToastUtil.show(this, getString(R.string.sdcard_error));
					} else {
						imageContainer.addBitmap(photo, path);
						imagePaths.add(path);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(this, getString(R.string.info_data_error));
			}
			break;
		// Back from phone authentication: if the mobile is still unauthenticated, the screen
		// closes, because models 1 and 2 can't proceed without it.
		case 100:
			if (userPrefs.getAuthMobile() == 0) {
				finish();
			}
			break;
		}
	}

	private void submitWork() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "work");
		params.put("action", "work_hand");
		params.put("source", "android");
		params.put("access_token", accessToken);
		params.put("uid", userPrefs.getUserId());
		params.put("username", userPrefs.getAccount());
		params.put("task_id", taskId);
		params.put("work_desc", workDesc);
		params.put("hide_work", hideWork);
		params.put("g_hide", hideFlag);
		HashMap<String, String> files = new HashMap<String, String>();
		int size = imagePaths.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Each attachment is keyed by its index as a string, so three paths become keys
				// "0", "1" and "2" in the order added.
				files.put(i + "", imagePaths.get(i));
			}
		}

		// Request code 2 makes onResult send the answer to handleSubmitResponse.
		uploadRequest("m.php?do=task", params, files, 2);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the three radio buttons to hideWork "0", "1" and "2"; any other id leaves it
		// unchanged.
		switch (checkedId) {
		case R.id.radio0:
			hideWork = "0";
			break;
		case R.id.radio1:
			hideWork = "1";
			break;
		case R.id.radio2:
			hideWork = "2";
			break;
		}
	}

	private boolean isImageLimitReached() {
		boolean isLimited = false;
		// Recordings share imagePaths with photos, so five attachments of any kind block more; for
		// example, 4 photos plus 1 recording reaches the limit and shows the hint.
		if (imagePaths.size() >= 5) {
			ToastUtil.show(this, getResources().getString(R.string.turnaround_max_file_hint));
			isLimited = true;
		}
		return isLimited;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_btn:
			if (!isImageLimitReached()) {
				//点击之后调用摄像头
				PhotoUtils.takePhoto(this, 13);
			}
			break;
		case R.id.pick_photo_btn:
			if (!isImageLimitReached()) {
				//选择本地图片
				PhotoUtils.pickFromGallery(this, 12);
			}
			break;
		case R.id.record_audio_btn:
			// Recording counts toward the same limit and needs mounted storage. The popup and
			// screen-on flag appear only if the recorder reports that it started.
			if (!isImageLimitReached()) {
				//判断是否有SD卡
				if(!FileUtils.isSdcardMounted()){
					ToastUtil.show(this, getString(R.string.sdcard_error));
					return;
				}
				//录音功能
				if (AudioRecorder.getInstance(this).start()) {
					recordPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
					WindowFlagUtils.keepScreenOn(this);
				}
			}
			break;
		case R.id.stop_record:
			// Releases the screen-on flag set when recording began, closes the popup, and attaches
			// the path the recorder returns, shown with the audio icon.
			WindowFlagUtils.releaseScreenOn(this);
			recordPopupWindow.dismiss();
			String path = AudioRecorder.getInstance(this).stop();
			imageContainer.addDrawable(getResources().getDrawable(R.drawable.icon_audio_item), path);
			imagePaths.add(path);
			break;
		case R.id.audio_delete_btn:
			try {
				// Removes the tapped recording's view, stops playback, deletes its file and drops
				// its path.
				audioPopupWindow.dismiss();
				imageContainer.removeItem(clickedView);
				AudioPlayer.getInstance(this).stop();
				File file = new File(clickedPath);
				file.delete();
				imagePaths.remove(clickedPath);
			} catch (Exception e) {
				ToastUtil.show(this, getString(R.string.info_data_error));
				LogUtils.logError(this.getClass().getName(), e.toString());
				e.printStackTrace();
			}
			break;
		case R.id.audio_cancel_btn:
			audioPopupWindow.dismiss();
			// Playback is stopped only when the item tapped last is audio.
			if (StringUtils.isAudioFile(clickedPath)) {
				AudioPlayer.getInstance(this).stop();
			}
			break;
		case R.id.delete_picture_btn:
			try {
				// Clears the preview, then removes the tapped picture's view and path.
				photoView.setImageBitmap(null);
				previewLayout.setVisibility(View.GONE);
				imageContainer.removeItem(clickedView);
				imagePaths.remove(clickedPath);
			} catch (Exception e) {
				ToastUtil.show(this, getString(R.string.info_data_error));
				LogUtils.logError(this.getClass().getName(), e.toString());
				e.printStackTrace();
			}
			break;
		case R.id.cancel_preview_btn:
			// Cancel only closes the preview; the attachment is kept.
			photoView.setImageBitmap(null);
			previewLayout.setVisibility(View.GONE);
			break;
		case R.id.task_my_turnaround_submit:
			// The trimmed text needs at least 5 characters: "abcd" gets the same toast as an empty
			// field, while "abcde" is submitted.
			workDesc = descEdit.getText().toString().trim();
			if (workDesc.isEmpty()) {
				ToastUtil.show(this, getString(R.string.my_turnaround_no_submit));
			} else if (workDesc.length() < 5) {
				ToastUtil.show(this, getString(R.string.my_turnaround_no_submit));
			} else {
				submitWork();
			}
			break;
		}
	}

	@Override
	public void onPlayComplete(MediaPlayer mp) {
		// The audio popup closes when playback ends. A null player gets the damaged-audio message;
		// any other gets the audio-error message.
		audioPopupWindow.dismiss();
		if (mp == null) {
			ToastUtil.show(this, getString(R.string.audio_damage));
		} else {
			ToastUtil.show(this, getString(R.string.audio_error));
		}
	}

	/**
	 * Required by OnPickerSelectListener; this screen ignores picker selections.
	 */
	@Override
	public void onPickerSelect(View v, Product product) {
		// do nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the popup builders run, since both inflate with it.
		inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.activity_my_turnaround, null);
		setContentView(rootView);
		// initData must come before initViews, which reads hideFlag and userPrefs.
		initData(savedInstanceState);
		initViews();
		initRecordPopup();
		initAudioPopup();
	}

}
