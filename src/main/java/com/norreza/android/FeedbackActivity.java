/*
 * Sends user feedback. The account name and user id are read from UserPrefs when the screen opens,
 * and the content and phone are read when submit is tapped. Content is required and the phone may
 * be left empty. submitFeedback posts all four values, and onResult closes the screen on server
 * status 1 or shows a failure or no-data toast otherwise.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.LogUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackActivity extends BaseNetworkActivity implements
		View.OnClickListener {

	private String commentName;
	private String uid;
	private String content;
	private String phone;
	private EditText contentEdit;
	private EditText phoneEdit;

	private UserPrefs userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		userData = UserPrefs.getInstance(this);
		// Read once in onCreate, so both reflect the stored user at the time the screen opened.
		commentName = userData.getAccount();
		uid = userData.getUserId();

		initViews();
	}

	private void initViews() {
		setTitleText(getString(R.string.feedback));
		contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		showLoadingText(getString(R.string.loading_commit));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comment_name", commentName);
		params.put("content", content);
		params.put("phone", phone);
		params.put("uid", uid);
		// Uses the sendRequest form without a request code; onResult does not check one.
		sendRequest("m.php?do=review", params);
	}

	@Override
	public void onResult(HttpResult resultobj) {
		hideLoading();
		// A status other than 1 means no usable response arrived, and it is reported as no data.
		if (resultobj.getStatus() == 1) {
			String json = resultobj.getUnCoderData();
			handleResult(json);
		} else {
			ToastUtil.show(FeedbackActivity.this, getString(R.string.no_data));
		}
	}

	private void handleResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("status") == 1) {
				ToastUtil.show(FeedbackActivity.this, getString(R.string.feedback_success));
				finish();
			}else {
				ToastUtil.show(FeedbackActivity.this, getString(R.string.feedback_failed));
			}
		} catch (Exception e) {
			ToastUtil.show(FeedbackActivity.this, getString(R.string.no_data));
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			content = contentEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			// After trimming, content made only of spaces counts as empty; the phone is not
			// checked at all.
			if (content.equals("")) {
				ToastUtil.show(FeedbackActivity.this, getString(R.string.content_is_null));
				return;
			}

			// 以上验证都通过了，则提交信息
			submitFeedback();
			break;
		default:
			break;
		}
	}
}
