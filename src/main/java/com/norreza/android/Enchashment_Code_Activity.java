/*
 * Asks for the withdrawal security code before the withdrawal screen opens. The code field is
 * masked by default and the eye button toggles it. The next button posts the code to the withdraw
 * endpoint with view secode. When the server accepts it, EnchashmentAcitivity is started with
 * request code 100, and a result of 100 from it closes this screen too, so a finished withdrawal
 * returns past both screens. The hint text opens FindSafetyCodeActivity.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Enchashment_Code_Activity extends BaseNetworkActivity implements
		View.OnClickListener {

	Button nextButton;
	EditText codeEdit;
	private UserPrefs userData;
	private ImageButton eyeButton;// 开关密码

	/**
	 * 0 means the code is hidden and 1 means it is shown; each eye tap flips it together with the
	 * input type and the icon.
	 */
	private int passwordShown = 0;// 是否显示密码
	/**
	 * Trimmed code taken in onClick and sent as sec_code by submitCode.
	 */
	private String code;
	private TextView forgotLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enchashment_code);
		initViews();
		initUserData();
		bindListeners();

	}

	private void initViews() {
		setTitleText(getString(R.string.withdraw_cash_tip));
		eyeButton = (ImageButton) findViewById(R.id.show_withdraw_code_button);
		forgotLink = (TextView) findViewById(R.id.tv_hint);
		codeEdit = (EditText) findViewById(R.id.et_withdraw_cash_code);
		codeEdit.setSingleLine();
		// The password variation masks the typed code until the eye button is tapped.
		codeEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		nextButton = (Button) findViewById(R.id.bt_next);
		codeEdit.addTextChangedListener(new EnchashmentCodeWatcher(this));
	}

	private void initUserData() {
		userData = UserPrefs.getInstance(this);
	}

	private void submitCode() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userData.getAccessToken());
		params.put("view", "secode");
		params.put("sec_code", code);
		// Request code 0 is the only one onResult handles.
		sendRequest("m.php?do=withdraw", params, 0, null, "");
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
		eyeButton.setOnClickListener(this);
		forgotLink.setOnClickListener(this);
	}

	@Override
	public void onResult(HttpResult resultobj) {
		hideLoading();
		JSONObject jsonObject;
		int status = resultobj.getStatus();
		int requestCode = resultobj.getRequestCode();
		switch (requestCode) {
		case 0:
			// Nothing is shown when the HttpResult status is not 1, apart from hiding the loading
			// view.
			if (status == 1) {
				String json = resultobj.getUnCoderData();
				try {
					jsonObject = new JSONObject(json);
					if (jsonObject.getInt("status") == 1) {
						Intent intent = new Intent(this,
								EnchashmentAcitivity.class);
						// The 100 here is matched in onActivityResult.
						startActivityForResult(intent, 100);
					} else {
						ToastUtil.show(this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					ToastUtil.show(this, getString(R.string.error_data));
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Only result 100, set by the withdrawal screen after a successful withdrawal, closes
			// this screen. Leaving that screen any other way returns here so that another code can
			// be entered.
			if (resultCode == 100) {
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_withdraw_code_button:
			if (passwordShown == 0) {
				passwordShown = 1;
				eyeButton.setBackgroundResource(R.drawable.opened);
				codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				passwordShown = 0;
				eyeButton.setBackgroundResource(R.drawable.cloased);
				codeEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Moves the cursor back to the end of the text after the input type changes.
			Editable etext = codeEdit.getText();
			Selection.setSelection(etext, etext.length());
			break;
		case R.id.bt_next:
			code = codeEdit.getText().toString().trim();
			// Trimming first means a code made only of spaces is refused too.
			if (code.isEmpty()) {
				ToastUtil.show(Enchashment_Code_Activity.this, getString(R.string.input_safety_code));
				return;
			}
			submitCode();
			break;
		case R.id.tv_hint:
			startActivity(new Intent(this, FindSafetyCodeActivity.class));
			break;
		default:
			break;
		}
	}
}
