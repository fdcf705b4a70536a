/*
 * Screen for writing a message to one user and, where allowed, calling them. When a tag extra is
 * present, the recipient's id, name, phone and hidden-phone flag come from separate intent extras;
 * otherwise they come from a ShopInfo extra. After recreation they are restored from saved state.
 * The send button checks the title and content and posts them to m.php?do=msg, and onResult closes
 * the screen when the reply status is 1. Both the call button's visibility and its click path
 * block calling when the phone is empty or hidden, or when a non-VIP user came from
 * TaskDetailActivity.
 */
package com.norreza.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ContactActivity extends BaseNetworkActivity implements
		View.OnClickListener {

	private UserPrefs session;
	private EditText titleEdit, contentEdit;
	private TextView nameView;
	private ImageButton callButton;
	private TelephonyManager telephony;
	private String uid, toName, phone, msgTitle, msgContent, tag;
	/**
	 * A value of 1 means the phone must not be offered for calling; the default is 0.
	 */
	private int mobileHidden = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		initData(savedInstanceState);
		initViews();
	}

	/**
	 * Without an access token it opens the login screen and calls finish, which does not stop this
	 * method or initViews from running.
	 */
	private void initData(Bundle savedInstanceState) {
		telephony = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		session = UserPrefs.getInstance(this);
		if (session.getAccessToken().equals("")) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		if (savedInstanceState == null) {
			tag = getIntent().getStringExtra("tag");
			// A tag extra marks callers that pass the recipient fields one by one; callers without
			// it pass a ShopInfo under findsuperior.
			if (tag != null) {
				uid = getIntent().getStringExtra("uid");
				toName = getIntent().getStringExtra("name");
				phone = getIntent().getStringExtra("phone");
				mobileHidden = getIntent().getIntExtra("mobile_hidden", 0);
			} else {
				ShopInfo info = (ShopInfo) getIntent().getSerializableExtra(
						"findsuperior");
				uid = info.getUid();
				toName = info.getUsername();
				phone = info.getMobile();
				mobileHidden = info.getMobileHidden();
			}

		} else {
			toName = savedInstanceState.getString("name");
			uid = savedInstanceState.getString("uid");
			phone = savedInstanceState.getString("phone");
			mobileHidden = savedInstanceState.getInt("mobile_hidden", 0);
			tag = savedInstanceState.getString("tag");

		}
		// Set to empty so the later tag.equals checks never see null.
		if (tag == null) {
			tag = "";
		}
	}

	/**
	 * Shows the server message and closes the screen only on status 1; a parse failure is only
	 * logged.
	 */
	private void handleSendResult(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			String msg = JsonWrapper.getMessage(obj);
			int status = obj.getInt("status");
			ToastUtil.show(this, msg);
			if (status == 1) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		showErrorView(getString(R.string.title_contact_text));
		titleEdit = (EditText) findViewById(R.id.contact_msg_title);
		nameView = (TextView) findViewById(R.id.contact_name);
		contentEdit = (EditText) findViewById(R.id.contact_msg_content);
		callButton = (ImageButton) findViewById(R.id.contact_call_button);
		callButton.setOnClickListener(this);
		findViewById(R.id.contact_send_button).setOnClickListener(this);

		// The call button is hidden for an empty or hidden phone, and also for users whose getVip
		// is not 1 when the tag is TaskDetailActivity.
		if (phone.equals("") || mobileHidden == 1) {
			callButton.setVisibility(View.INVISIBLE);
		} else {
			if (session.getVip() != 1 && tag.equals("TaskDetailActivity")) {
				callButton.setVisibility(View.INVISIBLE);
			}
		}
		nameView.setText(toName);
	}

	/**
	 * Posts the recipient, title, content and the sender's id and account; onClick must set
	 * msgTitle and msgContent first.
	 */
	private void sendMessage() {
		HashMap params = new HashMap();
		params.put("view", "send");
		params.put("access_token", session.getAccessToken());
		params.put("to_username", toName);
		params.put("to_uid", uid);
		params.put("msg_title", msgTitle);
		params.put("msg_content", msgContent);
		params.put("uid", session.getUserId());
		params.put("username", session.getAccount());
		sendRequest("m.php?do=msg", params);
	}

	@Override
	public void onResult(HttpResult res) {
		dismissLoading();
		// A failed request shows a send-failure toast; the loading indicator is dismissed either
		// way.
		if (res.getStatus() == 1) {
			String str = res.getUnCoderData();
			handleSendResult(str);
		} else {
			ToastUtil.show(this, getString(R.string.send_failure));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_call_button:
			if (telephony == null) {
				ToastUtil.show(this, getString(R.string.no_sim_text));
			} else {
				// Calling needs a non-empty device id and a ready SIM; otherwise the no-SIM toast
				// shows.
				if (telephony.getDeviceId() != null
						&& !telephony.getDeviceId().equals("")
						&& telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
					if (phone.equals("") || mobileHidden == 1) {
						ToastUtil
								.show(this,
										getString(R.string.task_detail_no_company_phone));
					} else {
						// The non-VIP rule is checked again here and refuses the call with a
						// toast.
						if (session.getVip() != 1
								&& tag.equals("TaskDetailActivity")) {
							ToastUtil
									.show(this,
											this.getString(R.string.task_detail_call_company));
							break;
						}
						// ACTION_CALL dials the number directly rather than opening the dialer.
						startActivity(new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone)));
					}
				} else {
					ToastUtil.show(this, getString(R.string.no_sim_text));
				}

			}
			break;
		case R.id.contact_send_button:
			// The title is checked before the content, so only the first missing field is
			// reported.
			msgTitle = titleEdit.getText().toString().trim();
			msgContent = contentEdit.getText().toString().trim();
			if (msgTitle.equals("")) {
				ToastUtil
						.show(this, getString(R.string.contact_pleas_msgtitle));
			} else if (msgContent.equals("")) {
				ToastUtil.show(this,
						getString(R.string.contact_pleas_msgcontent));
			} else {
				showLoading();
				sendMessage();
			}
			break;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the recipient fields under the keys initData reads on recreation.
		super.onSaveInstanceState(outState);
		outState.putString("phone", phone);
		outState.putInt("mobile_hidden", mobileHidden);
		outState.putString("name", toName);
		outState.putString("tag", tag);
		outState.putString("uid", uid);
	}
}
