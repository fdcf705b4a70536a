/*
 * Lets a signed-in user set a new security code by requesting a phone verification code, then
 * posting that code with a password. onResult routes each result by request code: 1 goes to the
 * send-code handler and 2 to the submit handler. After a send succeeds, the send time, wait length
 * and phone are kept in TimePrefs. restoreTimer then drives a CountdownHelper whose ticks relabel
 * the send button, and while countingDown is true, taps on that button are ignored.
 */
package com.norreza.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.TimePrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CountdownHelper;
import com.norreza.android.util.CountdownListener;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FindSafetyCodeActivity extends BaseNetworkActivity implements View.OnClickListener, CountdownListener {
	static String TAG  = "FindSafetyCodeActivity";
	private TextView titleText;//标题
	private EditText phoneEdit;//手机号码框
	private Button sendCodeButton;//发送验证码
	private EditText phoneCodeEdit;//验证码框
	EditText passwordEdit;//密码框
	private CountdownHelper countDownTimer;
	private String phoneCode;
	private String password;
	/**
	 * Stays 0 until the send button is tapped in this screen, and the finish button refuses to
	 * submit while it is 0.
	 */
	private int codeType;
	private boolean countingDown = false;
	String phone;
	UserPrefs userStore;
	private TimePrefs countDownCache;
	/**
	 * The server message is shown for every reply that parses, but only status 1 stores the
	 * countdown data and starts the timer; a malformed reply ends in the JSON exception toast.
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
				countDownCache.setCodeTime(System.currentTimeMillis());
				countDownCache.setAccTimeCount(spaceTime);
				countDownCache.setAccPhone(phone);
				restoreTimer();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			ToastUtil.show(this, getString(R.string.tips_network_json_exception));
		}
	}
	private void onSetSecurityCodeResponse(String response){
		try{
			JSONObject result = new JSONObject(response);
			String message = JsonWrapper.getMessage(result);
			ToastUtil.show(this, message);
			int status = result.getInt("status");
			if(status == 1){
				finish();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			ToastUtil.show(this, getString(R.string.tips_network_json_exception));
		}
	}

	private void initViews(){
		titleText = (TextView)findViewById(R.id.headerview_title_text);
		titleText.setText(getString(R.string.find_safetycode_title));
		sendCodeButton = (Button)findViewById(R.id.find_safetycode_phonecode_btn);
		phoneEdit = (EditText)findViewById(R.id.find_safetycode_phone_edit);
		passwordEdit = (EditText) findViewById(R.id.find_safetycode_password_edit);
		phoneCodeEdit = (EditText)findViewById(R.id.find_safetycode_phonecode_edit);
		this.findViewById(R.id.headerview_back).setOnClickListener(this);
		this.findViewById(R.id.find_safetycode_finish_btn).setOnClickListener(this);
		passwordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// warn when a typed character is neither a letter nor a digit
				String s = text.toString();
				// count == 1 means exactly one character was inserted at start, so only typed
				// characters are checked, not multi-character pastes. Stripping every letter and
				// digit from that one character leaves nothing for 'a' or '7', but '#' stays '#',
				// which shows the suggestion toast.
				if(count == 1){
					char c= s.charAt(start);
					String result = Pattern.compile("[0-9a-zA-Z]*").matcher(String.valueOf(c)).replaceAll("");  
					if(!result.equals("")){
						ToastUtil.show(FindSafetyCodeActivity.this, getString(R.string.setsaftycode_and_password_suggest));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
	}
	/**
	 * Must run after initViews because it writes to phoneEdit. A stored phone is shown masked and
	 * locked, and both sending and submitting read the number from UserPrefs rather than from this
	 * field.
	 */
	private void initData(){
		userStore = UserPrefs.getInstance(this);
		if(!userStore.getPhone().isEmpty()){
			phoneEdit.setText(StringUtils.maskPhoneNumber(userStore.getPhone()));
			phoneEdit.setEnabled(false);
			phoneEdit.setTextColor(getResources().getColor(R.color.gray_words));
		}
		countDownCache = TimePrefs.getInstance(this);
	}
	private void bindListeners(){
		sendCodeButton.setOnClickListener(this);
	}
	private void sendCode(){
		showLoading();
		new ServerTimeRequest(this, new FindSafetyCodeCallback(this));
	}
	private void submitSecurityCode(){
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		// The phone comes from UserPrefs because the field holds a masked number; phoneCode and
		// password were read and checked by onClick just before.
		params.put("access_token", userStore.getAccessToken());
		params.put("view", "set_securitycode");
		params.put("phone_code", phoneCode);
		params.put("phone", userStore.getPhone());
		params.put("password", password);
		sendRequest("m.php?do=forget", params, 2, null, "");
	}
	private void cancelTimer(){
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	/**
	 * 恢复倒计时
	 */
	private void restoreTimer(){
		// Elapsed milliseconds since the last successful send are compared with the stored count.
		// For example, a count of 60000 with 15000 elapsed starts a timer for the remaining 45000
		// ms, ticking every 1000 ms. An existing timer is left running, so repeated calls do not
		// start a second one.
		long accCodeTime = countDownCache.getCodeTime();
		long offset = System.currentTimeMillis() - accCodeTime;
		int count = countDownCache.getAccTimeCount();
		if(offset < count){
			if(countDownTimer == null){
				sendCodeButton.setBackgroundResource(R.drawable.countdown_border);
				sendCodeButton.setTextColor(0xffcdcdcd);
				countingDown = true;
				countDownTimer = new CountdownHelper(count - offset, 1000, this);
				countDownTimer.start();
			}
		}else{
			if(countDownTimer != null){
				countDownTimer.cancel();
			}
			countingDown = false;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 45999 ms left shows 45.
		sendCodeButton.setText(getString(R.string.send_countdown, String.valueOf(millisUntilFinished / 1000)));
	}
	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		int resultStatus = result.getStatus();
		int id = result.getRequestCode();
		// Any status other than 1 is a transport failure and shows the network-drop toast without
		// parsing.
		if( resultStatus== 1){
			String response = result.getUnCoderData();
			switch(id){
			case 1:
				onSendCodeResponse(response);
				break;
			case 2:
				onSetSecurityCodeResponse(response);
			}
		}else{
			ToastUtil.show(this, getString(R.string.tips_network_drop));
		}
	}

	@Override
	public void onFinish() {
		sendCodeButton.setText(getString(R.string.resend_phonecode));
		sendCodeButton.setBackgroundResource(R.drawable.btn_border);
		sendCodeButton.setTextColor(getResources().getColor(R.color.white));
		// Clearing the reference lets the next restoreTimer create a fresh timer.
		countDownTimer = null;
		countingDown = false;
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.find_safetycode_phonecode_btn:
			codeType = 1; 
			// While a countdown runs the tap sends nothing, though codeType is still set to 1.
			if(!countingDown){
				phone = userStore.getPhone();
				if(phone.equals("")){
					ToastUtil.show(this, getString(R.string.tips_taskgrade_chk_rephone));
				}else{
					sendCode();
				}
			}
			break;
		case R.id.headerview_back:
			onBackPressed();
			break;
		case R.id.find_safetycode_finish_btn:
			phoneCode = phoneCodeEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			// Checks run in this order: empty code, no code requested in this screen, empty
			// password, fewer than 6 characters, then StringUtils.isNotMonotonic. The first
			// failing check shows its toast and nothing is sent.
			if (phoneCode.equals("")) {
				ToastUtil.show(this,getString(R.string.tips_find_safetycode_format));
			}else if(codeType == 0){
				ToastUtil.show(this, getString(R.string.tips_register_phone)	);
			}else if(password.isEmpty()){
				ToastUtil.show(this, getString(R.string.setsaftycode_and_password_with6)	);
			}else if(password.length()<6){
				ToastUtil.show(this, getString(R.string.setsaftycode_and_password_with6));
			}else if(!StringUtils.isNotMonotonic(password)){
				ToastUtil.show(this, getString(R.string.setsaftycode_and_password_suggest));
			}else{
				submitSecurityCode();
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews has to run first so that initData and bindListeners find their views.
		setContentView(R.layout.activity_find_safetycode);
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from reaching the button of a destroyed activity.
		cancelTimer();
	}

}
