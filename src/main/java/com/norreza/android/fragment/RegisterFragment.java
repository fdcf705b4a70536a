/*
 * Registers an account by mobile number: the user requests an SMS code, then submits the code and
 * a password. sendVerifyCode and register post with request codes 0 and 1, and onResult routes
 * each reply to its handler. The resend cooldown is kept in TimePrefs as a start time, a length
 * and the phone number, so it survives a rebuilt view. The register button is wired only by the
 * text watchers, and the resend text only by enableResend when a countdown ends.
 */
package com.norreza.android.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;

import com.norreza.android.R;
import com.norreza.android.SlidingBaseActivity;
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

public class RegisterFragment extends BaseRequestFragment implements View.OnClickListener,CountdownListener{
	
	private SlidingBaseActivity activity;
	private View rootView;
	private LinearLayout sendCodeLayout,countdownLayout;
	/**
	 * These are package-private so the text watchers and visibility listener in this package can
	 * reach them.
	 */
	EditText codeInput,passwordInput;
	private EditText mobileInput;
	private CheckBox showPasswordCheckBox;
	Button sendCodeButton,registerButton;
	private Button backButton;
	private TimePrefs userCache;
	private TextView resendText;
	private UserPrefs userSession;
	private CountdownHelper countdownTimer;
	/**
	 * mobile is restored from TimePrefs in initViews and replaced only by a valid number in
	 * onClick. code and password are read just before register.
	 */
	private String mobile,code,password;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			activity = (SlidingBaseActivity) this.getActivity();
			rootView = inflater.inflate(R.layout.fragment_register, null);
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}
	

	/***
	 * 发送短信验证码
	 */
	private void sendVerifyCode(){
		showLoading();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auth_type",  "register_mobile");
		params.put("mobile",  mobile);
		
		// mobile here is the last validated or restored number, which resend relies on.
		this.sendRequest("m.php?do=sendcode", params, 0, null, "");
	}
	
	/***
	 * 注册
	 */
	private void register(){
		showLoading();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile",  mobile);
		params.put("code",  code);
		params.put("password",  password);
		
		this.sendRequest("m.php?do=register", params, 1, null, "");
	}
	
	private void disableResend(){
		// Turns the resend text into a fixed 25 dp square that shows the seconds left. The paint
		// reset drops the underline set by enableResend, and removing the listener stops resends
		// during the countdown.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 25.0F), DensityUtil.dpToPx(activity, 25.0F));
		resendText.setBackgroundResource(R.drawable.second_bg);
		resendText.getPaint().reset();
		resendText.setOnClickListener(null);
		resendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		resendText.setLayoutParams(params);
	}
	
	
	private void enableResend(){
		// Makes the resend text an underlined, clickable label sized to its content. This is the
		// only place its click listener is set.
		resendText.setText(getString( R.string.user_resend));
		resendText.setBackgroundResource(R.color.textview_selector);
		resendText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		resendText.setOnClickListener(this);
		resendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		resendText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	
	private void updateCountdownState(){
		long codeTime = userCache.getRegisterStartTime();
		long currentTime = System.currentTimeMillis();
		// Milliseconds since the stored start, compared with the stored length; a start 20 000 ms
		// ago with length 60 000 leaves 40 000. After a successful registration the length is -1,
		// so no non-negative elapsed time is below it.
		long timeCount = currentTime - codeTime;
		int totalTime = userCache.getRegisterTime();
		
		if( timeCount < totalTime ){		//非第一次进入，且仍处于计时状态
			// onResume calls this again after initViews, and this null check keeps it from
			// starting a second timer.
			if( countdownTimer == null ){
				sendCodeLayout.setVisibility(View.GONE);
				countdownLayout.setVisibility(View.VISIBLE);
				disableResend();
				countdownTimer = new CountdownHelper(totalTime - timeCount,1000,RegisterFragment.this);
				countdownTimer.start();	//仍处于倒计时状态
			}
			
		}else{		//计时结束
			sendCodeLayout.setVisibility(View.VISIBLE);
			countdownLayout.setVisibility(View.GONE);
			if( countdownTimer != null )
				countdownTimer.cancel();
		}
	}
	
	
	/***
	 * 初始化控件
	 */
	private void initViews(){
		userCache = TimePrefs.getInstance(activity);
		userSession = UserPrefs.getInstance(activity);
		sendCodeLayout = (LinearLayout)rootView.findViewById(R.id.sendcode_layout);
		mobileInput = (EditText)rootView.findViewById(R.id.code_input);
		countdownLayout = (LinearLayout)rootView.findViewById(R.id.countdown_layout);
		codeInput = (EditText) rootView.findViewById(R.id.register_code_input);
		resendText = (TextView) rootView.findViewById(R.id.resend);
		passwordInput = (EditText) rootView.findViewById(R.id.register_account_input);
		showPasswordCheckBox = (CheckBox) rootView.findViewById(R.id.checkpassword);
		sendCodeButton = (Button) rootView.findViewById(R.id.send_code_btn);
		// Both buttons start with the inactive background. registerButton gets no listener here,
		// only from the text watchers once code and password hold text.
		sendCodeButton.setBackgroundResource(R.drawable.login_bg);
		registerButton = (Button) rootView.findViewById(R.id.register_btn);
		registerButton.setBackgroundResource(R.drawable.login_bg);
		backButton = (Button) rootView.findViewById(R.id.register_back_btn);
		backButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		backButton.setOnClickListener(this);
		
		sendCodeLayout.setVisibility(View.VISIBLE);
		countdownLayout.setVisibility(View.GONE);
		
		mobile = userCache.getRegisterPhone();
		updateCountdownState();
		
		//显示密码
		showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		//手机号输入框的变化
		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		//获取验证码输入框的变化
		codeInput.addTextChangedListener(new PasswordTextWatcher(this));
		//密码输入框的变化
		passwordInput.addTextChangedListener(new CodeTextWatcher(this));
		
	}
	
	
	@Override
	public void onTick(long leftTime) {
		// Shows whole seconds only, so 40 999 ms left displays 40.
		resendText.setText(String.valueOf(leftTime/1000));
	}


	/***
	 * 注册发送短信验证码成功后返回结果的处理
	 * @param response
	 */
	private void handleSendCodeResponse( String response ){
		try {
			JSONObject json = new JSONObject( response );
			int status = json.getInt("status");
			String message = JsonWrapper.getMessage(json);
			
			ToastUtil.show(activity, message);
			if( status == 1 ){
				// Here data is a plain integer length. It is stored with the current time and the
				// number that received the code before updateCountdownState starts the timer.
				int registerTime = json.getInt("data");
				userCache.setRegisterStartTime(System.currentTimeMillis());
				userCache.setRegisterTime( registerTime );
				userCache.setRegisterPhone(mobile);
				
				updateCountdownState();
			}
		} catch (Exception e) {
			// Any failure, including a body that is not JSON, ends here with the parsing error
			// toast.
			e.printStackTrace();
			ToastUtil.show(activity, getString( R.string.parsing_error ));
		}
	}
	
	/***
	 * 注册成功后的处理
	 * @param response
	 */
	private void handleRegisterResponse(String response){
		UserPrefs user = UserPrefs.getInstance( activity );
		
		try {
			JSONObject json = new JSONObject( response );
			int status = json.getInt("status");
			
			String message = JsonWrapper.getMessage(json);
			
			if( status != 1 ){
				ToastUtil.show(activity, message);
				return;
			}
			
			//保存用户信息
			JSONObject dataJson = json.getJSONObject("data");
			JsonWrapper dataWrapper = new JsonWrapper( dataJson );
			
			String uid = dataWrapper.getString2("uid");
			String username = dataWrapper.getString2("username");
			long  regTime = dataWrapper.getLong("reg_time");
			String email = dataWrapper.getString2("email");
			String phone = dataWrapper.getString2("phone");
			String qq = dataWrapper.getString2("qq");
			String balance = dataWrapper.getString2("balance");
			String icon = dataWrapper.getString2("pic");
			String gPic = dataWrapper.getString2("g_pic");
			String wPic = dataWrapper.getString2("w_pic");
			int isVip = dataWrapper.getInt("isvip");
			int authRealname = dataWrapper.getInt("auth_realname");
			int authEmail = dataWrapper.getInt("auth_email");
			int authMobile = dataWrapper.getInt("auth_mobile");
			int authBank = dataWrapper.getInt("auth_bank");
			String accessToken = dataWrapper.getString2("access_token");
			String vipName =  dataWrapper.getString2("vipname");
			String vipId =  dataWrapper.getString2("vip_id");
			
			user.setAccount(username);
			user.setLoginTime( System.currentTimeMillis() );
			user.setRegisterTime( regTime );
			user.setUserId(uid);
			user.setEmail(email);
			user.setPhone(phone);
			user.setQq(qq);
			user.setUserBalance(balance);
			user.setUserIcon(icon);
			user.setGPic(gPic);
			user.setWPic(wPic);
			user.setVip(isVip);
			user.setAuthRealname(authRealname);
			user.setAuthEmail(authEmail);
			user.setAuthMobile(authMobile);
			user.setAuthBank(authBank);
			user.setAccessToken(accessToken);
			user.setVipName(vipName);
			user.setVipId(vipId);
			
			PushAliasHelper.setAlias(RegisterFragment.this.getActivity(), uid);
			
			ToastUtil.show(activity, message);
			
			mobileInput.setText("");
			codeInput.setText("");
			passwordInput.setText("");
			// A length of -1 makes updateCountdownState treat the cooldown as finished from now
			// on.
			userCache.setRegisterTime( -1 );
			
			if( countdownTimer != null ){
				countdownTimer.cancel();
				countdownTimer = null;
				
			}
			
			activity.resetToMain();
			
		} catch (Exception e) {
			// Any exception, such as a missing data object, is logged and shows the registration
			// failed toast. Setters called before the failing step keep their values.
			LogUtils.logError(this.getClass().getName(), e.toString());
			ToastUtil.show(activity, getString( R.string.registration_failed ));
			e.printStackTrace();
		}
	}

	
	@Override
	public void onResult(HttpResult result) {
		hideLoading();
		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		
		String data = result.getUnCoderData();
		switch( requestCode ){
		// Request 0 goes to its handler whatever the HttpResult status, and that handler's parse
		// check covers failures. Request 1 needs status 1.
		case 0:		//注册 发送短信验证码
			this.handleSendCodeResponse(data);
			break;
		case 1:		//注册
			if( status == 1 )	
				this.handleRegisterResponse(data);
			else
				ToastUtil.show(activity, getString( R.string.error_alert_system_busy ));
			break;
		}
	}

	
	@Override
	public void onError() {
		
	}


	@Override
	public void onFinish() {
		// Dropping the timer lets the next successful send start a new one. enableResend makes the
		// resend text clickable while the countdown layout stays shown.
		countdownTimer = null;
		enableResend();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(!userSession.getAccessToken().equals("")){
			activity.switchContent(true);
		}
		this.updateCountdownState();	//更新发送验证码的状态
	}

	
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.send_code_btn:
			/**
			 * 向用户获取的手机号发送短信验证码
			 */
			if( StringUtils.isMobileNumber(mobileInput.getText().toString())){
				mobile = mobileInput.getText().toString();
				sendVerifyCode();
			}else{
				ToastUtil.show(activity, getString( R.string.error_mobile_noright ));
			}
			
			break;
		case R.id.resend:		//重新发送
			// Resend uses the stored mobile rather than the input field, so it goes to the number
			// that received the first code.
			sendVerifyCode();
			break;
		case R.id.register_btn:	/**
										 * 点击注册
										 */
			code = codeInput.getText().toString().trim();
			password = passwordInput.getText().toString();
			if( code.equals("") ){
				ToastUtil.show(activity, getString( R.string.error_null_code ));
			}else if( password.equals("")){
				ToastUtil.show(activity, getString( R.string.error_new_password_null ));
			}else if( password.length() < 6 ){
				ToastUtil.show(activity, getString( R.string.error_password ));
			}else{
				register();
			}
			break;
		case R.id.register_back_btn:
			/**
			 * 点击返回重新选择登录或注册
			 */
			
			if(countdownTimer != null){
				// Nulling the timer lets a later updateCountdownState start a new one from the
				// stored start time. The mobile field and stored cooldown are left as they are.
				countdownTimer.cancel();
				countdownTimer = null;
			}
			
			codeInput.setText("");
			passwordInput.setText("");
			activity.showLoginPage();
			break;
		}
	}
	
}
