/*
 * Runs mobile-number registration: request an SMS code, then submit number, code and password. The
 * resend countdown is kept in TimePrefs as a start time, a duration and the phone number, so
 * updateCountdown can resume it when the screen reopens, and CountdownHelper's onTick and onFinish
 * callbacks drive the resend control. onResult hands request code 0 to handleSendCodeResult and
 * code 1 to handleRegisterResult. On success, the latter stores the returned profile in UserPrefs,
 * clears the countdown and closes the screen.
 */
package com.norreza.android;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.TimePrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CountdownHelper;
import com.norreza.android.util.CountdownListener;
import com.norreza.android.util.DensityUtil;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.PushAliasHelper;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseNetworkActivity implements View.OnClickListener,CountdownListener{

	Button getCodeButton;//获取验证码
	/**注册按钮*/
	Button registerButton;
	private CheckBox agreeCheckBox;//是否同意用户协议
	/**已有账号，立即登录*/
    private Button loginLink;
    
    /**验证码*/
    EditText codeInput;
    /**密码*/
    EditText passwordInput;
    /**手机号*/
    private EditText mobileInput;
    private TextView resendText;
    /**
     * sendLayout and countdownLayout are shown alternately; the countdown layout is visible while
     * a countdown runs.
     */
    private LinearLayout sendLayout,countdownLayout;
    /**
     * Non-null only while a countdown runs; onFinish and the cancel paths reset it to null so
     * updateCountdown can start a new one.
     */
    private CountdownHelper countdownTimer;
    /**
     * Starts as the number saved in TimePrefs, so a resend after reopening goes to the number last
     * used for a code.
     */
    private String mobileNumber;
    private String verifyCode;
    private String password;
    private TimePrefs userConfig;
	private void initViews(){
		userConfig = TimePrefs.getInstance(this);
		sendLayout = (LinearLayout) findViewById(R.id.register_sendcode);
		mobileInput = (EditText) findViewById(R.id.mobile_input);
		countdownLayout = (LinearLayout) findViewById(R.id.register_countdown);
		codeInput = (EditText) findViewById(R.id.valid_code_input);
		resendText = (TextView) findViewById(R.id.resend_btn);
		passwordInput = (EditText) findViewById(R.id.password_input);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_check);
        getCodeButton = (Button) findViewById(R.id.get_valid_code_btn);
        getCodeButton.setBackgroundResource(R.drawable.selector_login_btn);
        registerButton = (Button) findViewById(R.id.register_btn);
        registerButton.setBackgroundResource(R.drawable.selector_login_btn);
        loginLink = (Button) findViewById(R.id.goto_login_btn);
        loginLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginLink.setOnClickListener(this);
        
        // Default idle state; updateCountdown just below may switch to the countdown layout.
        sendLayout.setVisibility(View.VISIBLE);
		countdownLayout.setVisibility(View.GONE);
	    // 读取注册手机号
		mobileNumber = userConfig.getRegisterPhone();
	    updateCountdown();
	    
	    // 绑定同意用户协议选择事件
	    agreeCheckBox.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
	    mobileInput.addTextChangedListener(new RegisterMobileWatcher(this));
	    codeInput.addTextChangedListener(new RegisterPasswordWatcher(this));
	    passwordInput.addTextChangedListener(new RegisterAccountWatcher(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}
	
	/**发送验证码*/
	private void sendVerifyCode() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auth_type", "register_mobile");
		params.put("mobile", mobileNumber);
		// Request code 0 routes the reply to handleSendCodeResult.
		sendRequest("m.php?do=sendcode", params, 0, null,"");
	}
	
	/**注册账户*/
	private void registerAccount() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobileNumber);
		params.put("code", verifyCode);
		params.put("password", password);
		sendRequest("m.php?do=register", params, 1, null,"");
	}
	
	/**
	 * Shows a 25dp square waiting background with no click handler; resetting the paint removes
	 * the underline that enableResendButton sets.
	 */
	private void disableResendButton() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(this, 25), DensityUtil.dpToPx(this, 25));
		resendText.setBackgroundResource(R.drawable.icon_waiting);
		resendText.getPaint().reset();
		resendText.setOnClickListener(null);
		resendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		resendText.setLayoutParams(params);
	}
	
	/**
	 * Undoes disableResendButton: transparent background, underlined text, click handling and
	 * wrap-content size.
	 */
	private void enableResendButton() {
		resendText.setText(getString(R.string.reg_resend_text));
		resendText.setBackgroundResource(R.color.transparent);
		resendText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		resendText.setOnClickListener(this);
		resendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		resendText.setLayoutParams(params);
	}
	
    /**
     * Remaining time is duration minus elapsed time. For example, a duration of 60000 that started
     * 15000 ms ago gives a 45000 ms timer ticking every second. A timer that is already running is
     * left alone, so repeated calls do not start a second one.
     */
    private void updateCountdown() {
		long startTime = userConfig.getRegisterStartTime();
		long ellapseTime = System.currentTimeMillis() - startTime;
		int registerTime = userConfig.getRegisterTime();
		if (ellapseTime < registerTime) {
			if (countdownTimer == null) {
				sendLayout.setVisibility(View.GONE);
				countdownLayout.setVisibility(View.VISIBLE);
				disableResendButton();
				
				countdownTimer = new CountdownHelper(registerTime - ellapseTime, 1000L, this);
				countdownTimer.start();
			}
		} else {
			sendLayout.setVisibility(View.VISIBLE);
			countdownLayout.setVisibility(View.GONE);
			
			// Past the duration, any remaining timer is cancelled, but the field is not cleared
			// here.
			if (countdownTimer != null)
				countdownTimer.cancel();
		}
	}
    /**
	 * 处理获取验证码返回结果
	 * @param json_str
	 */
	private void handleSendCodeResult(String json_str) {
		try {
			JSONObject json_result = new JSONObject(json_str);
			int status = json_result.getInt("status");
			// The server message is shown for every status.
			String message = JsonWrapper.getMessage(json_result);
			ToastUtil.showToast(this, message);
			if (status == 1) {
				// "data" is stored as the duration and compared in updateCountdown with elapsed
				// milliseconds; the start time and phone number are saved with it.
				int data = json_result.getInt("data");
				userConfig.setRegisterStartTime(System.currentTimeMillis());
				userConfig.setRegisterTime(data);
				userConfig.setRegisterPhone(mobileNumber);
				// 更新倒计时
				updateCountdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(this, getString(R.string.err_json));
		}
	}
	
	/**
	 * 处理注册返回结果
	 * @param json_str
	 */
	private void handleRegisterResult(String json_str) {
		UserPrefs userPrefs = UserPrefs.getInstance(this);
		try {
			JSONObject json_result = new JSONObject(json_str);
			int status = json_result.getInt("status");
			String message = JsonWrapper.getMessage(json_result);
			
			// Any status other than 1 shows the server message and stops before "data" is read.
			if (status != 1) {
				ToastUtil.showToast(this, message);
				
				return;
			} 
			
			JSONObject userData = json_result.getJSONObject("data");
			
			JsonWrapper json_user_wrapper = new JsonWrapper(userData);
			/**登录人的uid*/
			String uidStr = json_user_wrapper.getString2("uid");
			String account = json_user_wrapper.getString2("username");
			long registerTime = json_user_wrapper.getLong("reg_time");
			String email = json_user_wrapper.getString2("email");
			String phone = json_user_wrapper.getString2("phone");
			String qq = json_user_wrapper.getString2("qq");
			String balance = json_user_wrapper.getString2("balance");
			String pic = json_user_wrapper.getString2("pic");
			/**雇主头像*/
			String gpic = json_user_wrapper.getString2("g_pic");
			/**威客头像*/
			String wpic = json_user_wrapper.getString2("w_pic");
			int isVip = json_user_wrapper.getInt("isvip");
			int isRealnameAuthentication = json_user_wrapper.getInt("auth_realname");
			int isEmailAuthentication = json_user_wrapper.getInt("auth_email");
			int isPhoneAuthentication = json_user_wrapper.getInt("auth_mobile");
			int isBankAuthentication = json_user_wrapper.getInt("auth_bank");
			String accessToken = json_user_wrapper.getString2("access_token");
			String vipName=json_user_wrapper.getString2("vipname");
			String vipId=json_user_wrapper.getString2("vip_id");
			userPrefs.setAccount(account);
			userPrefs.setLoginTime(System.currentTimeMillis());
			userPrefs.setRegisterTime(registerTime);
			userPrefs.setUserId(uidStr);
			userPrefs.setEmail(email);
			userPrefs.setPhone(phone);
			userPrefs.setQq(qq);
			userPrefs.setUserBalance(balance);
			userPrefs.setUserIcon(pic);
			userPrefs.setGPic(gpic);
			userPrefs.setWPic(wpic);
			userPrefs.setVip(isVip);
			userPrefs.setAuthRealname(isRealnameAuthentication);
			userPrefs.setAuthEmail(isEmailAuthentication);
			userPrefs.setAuthMobile(isPhoneAuthentication);
			userPrefs.setAuthBank(isBankAuthentication);
			userPrefs.setAccessToken(accessToken);
			userPrefs.setVipName(vipName);
			userPrefs.setVipId(vipId);
			
			// Registers uid as the push alias for this device.
			PushAliasHelper.setAlias(this,uidStr);
			ToastUtil.showToast(this, message);
			mobileInput.setText("");
			codeInput.setText("");
            passwordInput.setText("");
            // A duration of -1 is always shorter than the elapsed time, so the next
            // updateCountdown shows the send layout.
            userConfig.setRegisterTime(-1);
            if (countdownTimer != null)
                countdownTimer.cancel();
			finish();
			
		} catch (Exception e) {
			LogUtils.logError(getClass().getName(), e.toString());
			ToastUtil.showToast(this, getString(R.string.err_parse_data));
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		
		int status = result.getStatus();
		// Case 0 passes the body through without checking the transport status; a body that fails
		// to parse shows err_json.
		String data = result.getUnCoderData();
		
		switch (result.getRequestCode()) {
		case 0:
			// 处理获取验证码返回结果
			handleSendCodeResult(data);
			break;
		case 1:
			if (status == 1) {
				// 处理注册返回结果
				handleRegisterResult(data);
			} else {
				ToastUtil.showToast(this, getString(R.string.err_register));
			}
			break;
		}
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Shows whole seconds rounded down, so 44999 ms displays "44".
		resendText.setText(millisUntilFinished / 1000 + "");
	}

	@Override
	public void onFinish() {
		// Cleared before the button is enabled, so the next code request can start a new timer.
		countdownTimer = null;
		enableResendButton();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.get_valid_code_btn:
        	String mobileText = mobileInput.getText().toString();
        	if (StringUtils.isMobileNumber(mobileText)) {
        		// mobileNumber is set only after the format check passes.
        		mobileNumber = mobileInput.getText().toString();
				sendVerifyCode();
			} else { 
				ToastUtil.showToast(this, getString(R.string.err_mobile_format_error));
			}
            break;
        case R.id.register_btn:
        	verifyCode = codeInput.getText().toString().trim();
			password = passwordInput.getText().toString();
			// Only the code is trimmed; the password is checked as typed and must have at least 6
			// characters.
			if (verifyCode.equals("")) {
				ToastUtil.showToast(this, getString(R.string.err_valid_code_empty));
				break;
			}
			if (password.equals("")) {
				ToastUtil.showToast(this, getString(R.string.err_password_empty));
				break;
			}else if (password.length() < 6) {
				ToastUtil.showToast(this, getString(R.string.err_password_less));
				break;
			}
        	registerAccount();
            break;
        case R.id.goto_login_btn:
        	// Cancels the countdown so that no tick reaches this screen after it finishes.
        	if (countdownTimer != null) {
              countdownTimer.cancel();
              countdownTimer = null;
          } 
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            break;
        case R.id.resend_btn:
            // 再次发送验证码
            sendVerifyCode();
            break;
        default:
            break;
		}
		
	}
}
