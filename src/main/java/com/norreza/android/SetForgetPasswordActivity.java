/*
 * Resets a forgotten password with a verification code sent to the account stored in UserPrefs.
 * detectAccountType decides whether the tip names an email or a phone. Sending a code and
 * submitting the reset each go through a ServerTimeRequest, and onResult sends the decoded reply
 * to a handler by request code: 1 for send-code, 2 for reset. The resend cooldown is stored in
 * UserPrefs as a start time plus a count, so refreshCountDown can resume the countdown when the
 * screen is reopened. CountdownHelper then ticks once a second through onTick, and onFinish
 * restores the button.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CountdownHelper;
import com.norreza.android.util.CountdownListener;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetForgetPasswordActivity extends BaseNetworkActivity implements View.OnClickListener, CountdownListener {

	private UserPrefs userSettings;
	private EditText newPasswordEdit;
	private EditText repeatPasswordEdit;
	private EditText codeEdit;
	private Button sendCodeButton;
	String phone;
	private TextView tipView;
	private TextView titleView;
	private CountdownHelper countDownTimer;
	/**
	 * While true, onClick ignores taps on the send-code button.
	 */
	private boolean codeCounting = false;
	String accountType;
	String newPassword;
	private String repeatPassword;
	String code;

	private void loadSettings(Bundle savedInstanceState) {
		userSettings = UserPrefs.getInstance(this);
		phone = userSettings.getSetAccount();
		// Must run after phone is read, because the type is derived from it.
		accountType = detectAccountType();
	}

	private void handleSendCodeResponse(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			int status = jsonObj.getInt("status");
			// The server message is shown whatever the status; the cooldown is stored only when
			// status is 1.
			String message = JsonWrapper.getMessage(jsonObj);
			ToastUtil.showToast(this, message);
			JSONObject dataObj = jsonObj.getJSONObject("data");
			int timeCount = dataObj.getInt("spacetime");
			if (status == 1) {
				// Stores the start time and "spacetime" so refreshCountDown can compute the time
				// left. Example: saved at T with count 60000 and reopened at T+15000 gives a diff
				// of 15000, so a timer starts with 45000 left.
				userSettings.setCodeTime(System.currentTimeMillis());
				userSettings.setTimeCount(timeCount);
				refreshCountDown();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleResetResponse(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			int status = jsonObj.getInt("status");
			String message = JsonWrapper.getMessage(jsonObj);
			if (status == 1) {
				// clearInputs cancels the running timer before finishing; result 101 reports the
				// successful reset to the caller.
				clearInputs();
				setResult(101);
				SetForgetPasswordActivity.this.finish();
			}
			ToastUtil.showToast(SetForgetPasswordActivity.this, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		findViewById(R.id.header_back_btn).setOnClickListener(this);
		findViewById(R.id.set_forgetpwd_submit).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.header_title);

		titleView.setText(getString(R.string.title_forget_reset));

		tipView = (TextView) findViewById(R.id.set_forgetpwd_tip);
		newPasswordEdit = (EditText) findViewById(R.id.set_forgetpwd_new);
		repeatPasswordEdit = (EditText) findViewById(R.id.set_forgetpwd_repeat);
		codeEdit = (EditText) findViewById(R.id.set_forgetpwd_code);
		sendCodeButton = (Button) findViewById(R.id.set_forgetpwd_send_code);
		sendCodeButton.setOnClickListener(this);
		// "1" means the account did not parse as a number, so the email tip is shown.
		if (accountType.equals("1")) {
			tipView.setText(getString(R.string.set_forget_tip_email, phone));
		} else {
			tipView.setText(getString(R.string.set_forget_tip_phone, phone));
		}
		// Runs after the button is found, so a cooldown started on an earlier visit resumes here.
		refreshCountDown();
	}

	private void sendResetCode() {
		// The loading view shown here is dismissed at the top of onResult.
		showLoading();
		new ServerTimeRequest(this, new ForgetPasswordCodeCallback(this));
	}

	private void submitReset() {
		showLoading();
		new ServerTimeRequest(this, new ForgetPasswordResetCallback(this));
	}

	private void refreshCountDown() {
		long time = userSettings.getCodeTime();
		long timeDiff = System.currentTimeMillis() - time;
		int timeCount = userSettings.getTimeCount();
		// A new timer is created only when none is running, so repeated calls do not stack timers.
		if (timeDiff < timeCount) {
			if (countDownTimer == null) {
				sendCodeButton.setBackgroundResource(R.color.color_gray);
				codeCounting = true;
				countDownTimer = new CountdownHelper((timeCount - timeDiff), 1000L, SetForgetPasswordActivity.this);
				countDownTimer.start();
			}
		} else {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// Cooldown has elapsed: the button returns to its green enabled look and text.
			sendCodeButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.selector_green_btn));
			sendCodeButton.setText(getString(R.string.set_forget_send_code));
			codeCounting = false;
		}
	}

	private void clearInputs() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		newPasswordEdit.setText("");
		repeatPasswordEdit.setText("");
		codeEdit.setText("");
	}

	// "2" when the account is numeric (a phone number), otherwise "1"
	private String detectAccountType() {
		try {
			Long.valueOf(phone);
			return "2";
		} catch (Exception e) {
		}
		return "1";
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division floors the seconds: 45999 ms shows as 45.
		sendCodeButton.setText(getString(R.string.set_forget_refresh_verify_time, millisUntilFinished / 1000 + ""));
	}

	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		// Status here is the transport result; anything other than 1 shows a generic toast and
		// skips both handlers.
		if (status == 1) {
			String data = result.getUnCoderData();
			switch (requestCode) {
			case 1:
				handleSendCodeResponse(data);
				break;
			case 2:
				handleResetResponse(data);
				break;
			default:
				break;
			}
		} else {
			ToastUtil.showToast(this, getString(R.string.launch_after_answer));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_forget_password);
		loadSettings(savedInstanceState);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before super.onDestroy so no tick touches the button after
		// teardown.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFinish() {
		sendCodeButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.selector_green_btn));
		sendCodeButton.setText(getString(R.string.set_forget_send_code));
		codeCounting = false;
		// Clearing the reference lets refreshCountDown create a fresh timer after the next send.
		countDownTimer = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_btn:
			SetForgetPasswordActivity.this.finish();
			break;
		case R.id.set_forgetpwd_send_code:
			if (!codeCounting)
				sendResetCode();
			break;
		case R.id.set_forgetpwd_submit:
			newPassword = newPasswordEdit.getText().toString().trim();
			repeatPassword = repeatPasswordEdit.getText().toString().trim();
			code = codeEdit.getText().toString().trim();
			// Checks run in order: both passwords present, then the code, then that they match;
			// only the first failure is shown.
			if (newPassword.equals("") || repeatPassword.equals("")) {
				ToastUtil.showToast(SetForgetPasswordActivity.this, getString(R.string.msg_password_empty));
			} else if (code.equals("")) {
				ToastUtil.showToast(SetForgetPasswordActivity.this, getString(R.string.set_pwd_please_enter_code));
			} else if (!newPassword.equals(repeatPassword)) {
				ToastUtil.showToast(SetForgetPasswordActivity.this, getString(R.string.set_pwd_inconformity));
			} else {
				submitReset();
			}
			break;
		default:
			break;
		}
	}

}
