/*
 * Sets a numeric security code, confirmed by an SMS code sent to the phone number stored in
 * UserPrefs. sendSmsCode posts the send request with request code 2, and submitCode posts the new
 * code with request code 1. onResult sends successful replies to the matching handler. The resend
 * cooldown is kept in TimePrefs as a start time, a count and the phone, and startCountDown turns
 * it into a CountdownHelper that drives onTick and onFinish. Two image buttons toggle whether each
 * code field shows its digits.
 */
package com.norreza.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.TimePrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CountdownHelper;
import com.norreza.android.util.CountdownListener;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SetSafetyCodeActivity extends BaseNetworkActivity implements View.OnClickListener, CountdownListener {

	private TextView phoneView;
	private EditText phoneCodeEdit;
	private Button sendButton;
	private CountdownHelper countDownTimer;
	private boolean codeCounting = false;
	private TextView titleView;
	private String phone;
	private UserPrefs userSettings;
	private TimePrefs codeSettings;
	EditText safetyCodeEdit;
	EditText confirmCodeEdit;
	private String newCode;
	private String confirmCode;
	private ImageView toggleConfirmButton;
	private ImageView toggleCodeButton;
	/**
	 * 0 means masked and 1 means digits shown; onClick flips it and swaps the field's input type
	 * to match.
	 */
	private int codeVisibilityState = 0;
	private int confirmVisibilityState = 0;
	private int pendingAction = -1;

	private void handleSendCodeResponse(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			int status = jsonObj.getInt("status");
			String msg = JsonWrapper.getMessage(jsonObj);
			// The message is shown whatever the status; the cooldown and phone are stored only on
			// status 1.
			ToastUtil.showToast(this, msg);
			if (status == 1) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				int timeinfo = dataObj.getInt("spacetime");
				// The stored time and count let startCountDown work out the time left with the
				// same subtraction as a fresh send.
				codeSettings.setCodeTime(System.currentTimeMillis());
				codeSettings.setAccTimeCount(timeinfo);
				codeSettings.setAccPhone(phone);
				startCountDown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleSetCodeResponse(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			int status = jsonObj.getInt("status");
			String msg = JsonWrapper.getMessage(jsonObj);
			ToastUtil.showToast(this, msg);
			if (status == 1) {
				// Records locally that a security code now exists; result 111 tells the caller it
				// was set.
				userSettings.setSecurityCode("1");
				setResult(111);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_text);

		titleView.setText(getString(R.string.activity_title_set_safe_code));
		phoneView = (TextView) findViewById(R.id.set_safetypwd_phone);
		phoneCodeEdit = (EditText) findViewById(R.id.set_safetypwd_code);
		sendButton = (Button) findViewById(R.id.set_safetypwd_button);
		
		safetyCodeEdit = (EditText) findViewById(R.id.set_safetypwd_new);
		safetyCodeEdit.setSingleLine();
		// Numeric password variation accepts only digits and masks them until the visibility
		// toggle is used.
		safetyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		
		
		confirmCodeEdit = (EditText) findViewById(R.id.set_safetypwd_repeat);
		confirmCodeEdit.setSingleLine();
		confirmCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		
		toggleConfirmButton = (ImageView) this.findViewById(R.id.safe_set_confirm_visibility);
		toggleCodeButton = (ImageView) this.findViewById(R.id.safe_set_code_visibility);

	}

	private void loadData() {
		userSettings = UserPrefs.getInstance(this);
		codeSettings = TimePrefs.getInstance(this);
		// The phone is shown masked in the view, while the raw number is what is sent.
		phoneView.setText(StringUtils.maskPhoneNumber(userSettings.getPhone()));
	}

	private void bindListeners() {
		toggleConfirmButton.setOnClickListener(this);

		toggleCodeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.set_safetypwd_submit).setOnClickListener(this);
		confirmCodeEdit.addTextChangedListener(new SafetyPhoneWatcher(this));
		safetyCodeEdit.addTextChangedListener(new SafetyCodeWatcher(this));
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_safety);
		// The order matters: loadData writes into phoneView from initViews, and bindListeners
		// attaches to views found there.
		initViews();
		loadData();
		bindListeners();
	}

	private void submitCode() {
		showLoading();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("access_token", userSettings.getAccessToken());
		param.put("view", "set_securitycode");
		param.put("phone_code", phoneCodeEdit.getText().toString());
		// confirmCode was checked equal to newCode in onClick before this runs.
		param.put("password", confirmCode);
		param.put("phone", userSettings.getPhone());
		// Request code 1 routes the reply to handleSetCodeResponse.
		sendRequest("m.php?do=forget", param, 1, null, "");
	}

	private void startCountDown() {
		long time = codeSettings.getCodeTime();
		long timeDiff = System.currentTimeMillis() - time;
		int timeCount = codeSettings.getAccTimeCount();
		// Example: count 60000, sent 20000 ago, gives a timer for 40000 with the button greyed; an
		// existing timer is left running.
		if (timeDiff < timeCount) {
			if (countDownTimer == null) {
				sendButton.setBackgroundResource(R.drawable.verification_code_shape);
				sendButton.setTextColor(0xFFCDCDCD);
				codeCounting = true;
				countDownTimer = new CountdownHelper((timeCount - timeDiff), 1000L, SetSafetyCodeActivity.this);
				countDownTimer.start();
			}
		} else {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			codeCounting = false;
		}
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds are floored by integer division: 9999 ms shows as 9.
		sendButton.setText(getString(R.string.set_safetypwd_timing, millisUntilFinished / 1000 + ""));
	}

	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		// A non-1 status only dismisses the loading view; no message is shown.
		if (status == 1) {
			String data = result.getUnCoderData();
			switch (requestCode) {
			case 1:
				handleSetCodeResponse(data);
				break;
			case 2:
				handleSendCodeResponse(data);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Request failures are caught and printed, so a failed send gives no feedback and no
	 * countdown.
	 */
	public void sendSmsCode(String phone, int requestCode) {
		try {
			HashMap param = new HashMap();
			param.put("access_token", userSettings.getAccessToken());
			param.put("phone", phone);
			param.put("view", "securitycode");
			sendRequest("m.php?do=forget", param, requestCode, null, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		sendButton.setText(getString(R.string.send_phonecode));
		sendButton.setBackgroundResource(R.drawable.verification_code_shape_fale);
		sendButton.setTextColor(this.getResources().getColor(R.color.color_green));
		countDownTimer = null;
		codeCounting = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.set_safetypwd_button:
			if (!codeCounting) {
				// Read fresh on each tap, and also stored into TimePrefs once the send succeeds.
				phone = userSettings.getPhone();
				if (phone.equals("")) {
					ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.set_phonenumber));

				} else {
					// Request code 2 routes the reply to handleSendCodeResponse.
					sendSmsCode(phone, 2);
				}

			}
			break;
		case R.id.set_safetypwd_submit:
			newCode = safetyCodeEdit.getText().toString().trim();
			confirmCode = confirmCodeEdit.getText().toString().trim();
			// Each failed check returns early, so only the first problem is shown. Example:
			// "12345" fails the length check; "123456" against "123457" fails the match.
			if (newCode.isEmpty()) {
				ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.enter_security_code));
				return;
			}

			if (newCode.length() < 6) {
				ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.security_code_length_error));
				return;
			}

			if (confirmCode.isEmpty()) {
				ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.confirm_security_code));
				return;
			}

			if (confirmCode.length() < 6) {
				ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.security_code_length_error));
				return;
			}

			if (!confirmCode.equals(newCode)) {
				ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.security_code_not_same));
				return;
			}

			// The SMS code must be present before the StringUtils.isNotMonotonic checks and its
			// own length check of at least 6 are reached.
			if (phoneCodeEdit.getText() != null && !phoneCodeEdit.getText().toString().isEmpty()) {
				if (!StringUtils.isNotMonotonic(confirmCode) || !StringUtils.isNotMonotonic(newCode)) {
					ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.code_is_not_extremely));
					return;
				}

				if (phoneCodeEdit.getText().length() < 6) {
					ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.phone_code_len_error));
					return;
				}

				submitCode();
			} else {
				ToastUtil.showToast(SetSafetyCodeActivity.this, getString(R.string.set_pwd_please_enter_code));
			}
			break;
		case R.id.safe_set_confirm_visibility:
			if (confirmVisibilityState == 0) {
				confirmVisibilityState = 1;
				toggleConfirmButton.setBackgroundResource(R.drawable.ic_set_proxy_cbox_press);
				// Plain number type shows the digits.
				confirmCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				confirmVisibilityState = 0;
				toggleConfirmButton.setBackgroundResource(R.drawable.ic_set_proxy_cbox_normal);
				confirmCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			}

			// After the input type changes, the cursor is put back at the end so typing continues
			// after the existing digits.
			Editable cedit = confirmCodeEdit.getText();
			Selection.setSelection(cedit, cedit.length());
			break;

		case R.id.safe_set_code_visibility:
			if (codeVisibilityState == 0) {
				codeVisibilityState = 1;
				toggleCodeButton.setBackgroundResource(R.drawable.ic_set_proxy_cbox_press);
				safetyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				codeVisibilityState = 0;
				toggleCodeButton.setBackgroundResource(R.drawable.ic_set_proxy_cbox_normal);
				safetyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			}

			Editable codeEdit = safetyCodeEdit.getText();
			Selection.setSelection(codeEdit, codeEdit.length());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick calls on the button once the activity is gone.
		cancelCountDown();
	}

}
