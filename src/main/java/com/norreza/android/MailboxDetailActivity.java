/*
 * Shows one mailbox message and lets the user reply to it or delete it. The message comes from the
 * intent's serialized "data" extra, or from saved state under the same key. onCreate loads the
 * message, sends a read request when its uid differs from the signed-in user's id, and then fills
 * the views. Deleting goes through a confirmation dialog. onResult routes each network reply by
 * request code to the read or delete handler. The message object is the shared state: the read
 * handler marks it viewed, and onSaveInstanceState saves it.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.MailMessage;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LoadCallback;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 给我的消息
 */
public class MailboxDetailActivity extends BaseNetworkActivity implements
		View.OnClickListener, LoadCallback {

	/**
	 * Request codes are sent with each call and switched on in onResult, so they must stay
	 * distinct.
	 */
	private static final int REQUEST_READ = 0;
	private static final int REQUEST_DELETE = 1;
	private TextView titleView,avatarView,contentView,timeView;
	private Button deleteButton,replyButton;
	private MailMessage message;
	private UserPrefs session;

	/**
	 * Both stay empty for "system" and "top" messages. toUid is set only for "accept" messages,
	 * the only type whose reply button is shown.
	 */
	private String toUserName = "",toUid = "";



	private void initData(Bundle bundle) {
		session = UserPrefs.getInstance(this);
		// A saved bundle wins over the launching intent, so a recreated activity uses the copy
		// written by onSaveInstanceState. Either source must hold the message, because the next
		// check dereferences it.
		if (bundle == null) {
			message = (MailMessage) getIntent().getSerializableExtra("data");
		} else {
			message = (MailMessage) bundle.getSerializable("data");
		}
		// Only messages whose uid is not the current user's id are reported as read.
		if (!session.getUserId().equals(message.getUid())) {
			requestRead();
		}

	}

	private void handleReadResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			// Only a body status of 1 updates the in-memory message. Other statuses and parse
			// errors are just printed.
			if (status == 1) {
				message.setViewStatus(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleDeleteResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			String msg = JsonWrapper.getMessage(jsonObject);
			// On success the activity returns result code 100 and finishes. The server message is
			// toasted in every parsed case, success or not.
			if (status == 1) {
				setResult(100);
				finish();
			}
			ToastUtil.show(this, msg);
		} catch (Exception e) {
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}

	}

	private void initViews() {
		showErrorView(getString(R.string.mine_mailbox_reciever));
		titleView = (TextView) findViewById(R.id.titleView);
		avatarView = (TextView) findViewById(R.id.fromView);
		contentView = (TextView) findViewById(R.id.contentView);
		timeView = (TextView) findViewById(R.id.timeView);
		deleteButton = (Button) findViewById(R.id.deleteButton);
		replyButton = (Button) findViewById(R.id.replyButton);

		deleteButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		titleView.setText(message.getTitle());
		// "accept" messages can be answered, so the sender's name and uid become the reply target.
		// Other types take the recipient name unless they are "system" or "top".
		if (message.getType().equals("accept")) {
			replyButton.setVisibility(View.VISIBLE);
			toUserName = message.getUsername();
			toUid = message.getUid();
		} else {
			replyButton.setVisibility(View.GONE);
			if (!message.getType().equals("system")&&!message.getType().equals("top")) {
				toUserName = message.getToUsername();
			}
		}
		if (message.getType().equals("top")) {
			deleteButton.setVisibility(View.GONE);
		}
		// The view bound as contentView shows the counterpart's name. avatarView, bound to the
		// fromView id, receives the message body as rich text.
		contentView.setText(toUserName);
		HtmlTextHelper.getInstance().setRichText(this, message.getContent(),
				avatarView);
		HtmlTextHelper.getInstance().setCallback(this);
		// The time is treated as seconds: appending "000" to its text multiplies it by 1000 for
		// millisecond formatting, so 12 becomes 12000. Non-digit text makes Long.valueOf throw.
		timeView.setText(StringUtils.formatDateTime(Long.valueOf(message
				.getTime() + "000")));
	}

	private void requestRead() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "read");
		params.put("access_token", session.getAccessToken());
		params.put("msg_id", message.getMsgId());
		sendRequest("m.php?do=msg", params, REQUEST_READ, null, "0");
	}

	/**
	 * Package-visible and not called inside this class. It shows the loading indicator that
	 * onResult later dismisses.
	 */
	final void requestDelete() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "del");
		params.put("access_token", session.getAccessToken());
		params.put("msg_id", message.getMsgId());
		sendRequest("m.php?do=msg", params, REQUEST_DELETE, null, "1");
	}

	@Override
	public void onResult(HttpResult result) {
		// Dismissed for every reply, including the read request, which never showed it.
		dismissLoading();
		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		String payload = result.getUnCoderData();
		if (status == 1) {
			switch (requestCode) {
			case REQUEST_READ:
				handleReadResponse(payload);
				break;
			case REQUEST_DELETE:
				handleDeleteResponse(payload);
				break;
			}
		} else if (requestCode == REQUEST_DELETE) {
			ToastUtil.show(this, getString(R.string.mine_mailbox_delete_failure));
		}

	}

	@Override
	public void onLoadStart() {
		showLoading();
	}

	@Override
	public void onLoadEnd() {
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.deleteButton:
				// The delete is not requested here. It is left to the dialog's callback object.
				new ConfirmDialog(this, getResources().getString(R.string.mine_mailbox_confirm_delete), new MailboxRefreshCallback(this)).show();
				break;
			case R.id.replyButton:
				// The reply screen receives the title and the counterpart chosen in initViews.
				Intent intent = new Intent(MailboxDetailActivity.this, WriteMailActivity.class);
				intent.putExtra("title", message.getTitle());
				intent.putExtra("toUser", toUserName);
				intent.putExtra("to_uid", toUid);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_mailbox_detail_layout);
		initData(savedInstanceState);
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that initData reads back on recreation.
		outState.putSerializable("data", message);
	}

}
