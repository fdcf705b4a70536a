/*
 * Starts password recovery: the user enters a phone number or email, and a code is requested
 * through ServerTimeRequest with a ForgetPasswordCallback. On success, SetForgetPasswordActivity
 * opens with request code 100. The send time, account and wait length are kept in UserPrefs, so
 * restoreTimer can resume the countdown on the Next button when the screen is reopened. While
 * counting down, Next skips the request and reopens the set-password screen, and a result of 101
 * from it closes this screen.
 */
package com.norreza.android;

import android.content.Intent;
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
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseNetworkActivity implements View.OnClickListener,CountdownListener{
	private TextView titleText;//标题
	private Button nextButton;//下一步
	private EditText phoneEdit;//手机号码
	String phone;
	private CountdownHelper countDownTimer;
	private UserPrefs userStore;
	private boolean countingDown = false;
	/**
	 * onClick sets this to "2" for a numeric mobile number and "1" for an email before each send.
	 */
	String accountType = "1";
	/**
	 * Only status 1 stores the timing, clears the input and opens the next screen; other statuses
	 * just show the server message.
	 */
	private void onSendCodeResponse(String response){
		try{
			JSONObject result = new JSONObject(response);
			int status = result.getInt("status");
			String message = JsonWrapper.getMessage(result);
			ToastUtil.show(this, message);
			if(status == 1){
				JSONObject data = result.getJSONObject("data");
				int spaceTime = data.getInt("spacetime");
				//缓存数据
				userStore.setCodeTime(System.currentTimeMillis());
				userStore.setSetAccount(phone);
				userStore.setTimeCount(spaceTime);
				restoreTimer();
				phoneEdit.setText("");
				startActivityForResult(new Intent(ForgetPasswordActivity.this, SetForgetPasswordActivity.class), 100);
			}
		}catch(JSONException ex){
			ex.printStackTrace();
			ToastUtil.show(this, getString(R.string.parse_error));
		}
	}
	private void initData(Bundle savedInstanceState){
		userStore = UserPrefs.getInstance(this);
	}
	private void initViews(){
		this.findViewById(R.id.forget_back).setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.forget_title_text);
		titleText.setText(getString(R.string.forgetpassword_title));
		nextButton = (Button)findViewById(R.id.forget_wherefind);
		nextButton.setOnClickListener(this);
		phoneEdit = (EditText)findViewById(R.id.forget_putin);
		phone = userStore.getSetAccount();
		restoreTimer();
	}
	private void restoreTimer(){
		// Called from initViews with values saved by an earlier send, so a countdown survives
		// leaving and reopening the screen. If the wait has already passed, Next gets its normal
		// label.
		long codeTime = userStore.getCodeTime();
		long offset = System.currentTimeMillis() - codeTime;
		int count = userStore.getTimeCount();
		if(offset < count){
			if(countDownTimer == null){
				countingDown = true;
				countDownTimer = new CountdownHelper(count - offset, 1000, this);
				countDownTimer.start();
			}
		}else{
			if(countDownTimer != null){
				countDownTimer.cancel();
			}
			nextButton.setText(getString(R.string.next));
			countingDown = false;
		}
	}
	private void cancelTimer(){
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	private void sendCode() {
		showLoading();
		new ServerTimeRequest(this, new ForgetPasswordCallback(this));
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		nextButton.setText(getString(R.string.resend_countdown, String.valueOf(millisUntilFinished / 1000)));
	}

	
	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		int resultStatus = result.getStatus();
		// Only one kind of request is made here, so every successful reply goes to the send-code
		// handler.
		String response = result.getUnCoderData();
		if (resultStatus == 1) {
			onSendCodeResponse(response);
		} else {
			ToastUtil.show(ForgetPasswordActivity.this, getString(R.string.tips_network_absolutely_fail));
		}
	}

	
	@Override
	public void onFinish() {
		nextButton.setText(getString(R.string.next));
		countDownTimer = null;
		countingDown = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		// initData must come first because initViews reads userStore.
		initData(savedInstanceState);
		initViews();
	}
	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 100:
			switch(resultCode){
			// 101 from the set-password screen ends recovery, and the timer is cancelled before
			// finishing so no ticks reach this screen.
			case 101:
				cancelTimer();
				finish();
				break;
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.forget_back:
			finish();
			cancelTimer();
			break;
		case R.id.forget_wherefind:
			if(countingDown){
				startActivityForResult(new Intent(ForgetPasswordActivity.this, SetForgetPasswordActivity.class), 100);
			}else{
			phone = phoneEdit.getText().toString().trim();
			if(phone.equals("")){
				ToastUtil.show(this, getString(R.string.tips_register_usernameempty));
			}else{
				try{
					Long num = Long.valueOf(phone);
					if(!StringUtils.isMobileNumber(phone)){
						ToastUtil.show(this, getString(R.string.tips_register_phoneformat));
						break;
					}
					accountType = "2";
				}catch(Exception e){
					if(!StringUtils.isEmail(phone)){
						ToastUtil.show(this, getString(R.string.tips_login_accountformat));
						break;
					}
					accountType = "1";
				}
				sendCode();
			}
			}
			break;
		}
	}

}
