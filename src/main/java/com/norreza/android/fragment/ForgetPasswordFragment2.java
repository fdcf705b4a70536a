/*
 * Completes a password reset begun on the forget-password page: it shows where a verification code
 * will go, requests that code, then submits a new password with it. Both requests go through
 * ServerTimeRequest, whose callback encrypts the account with the server time and calls
 * sendRequest with request code 1 (send code) or 2 (reset). onResult routes each reply back by
 * that code. The resend cooldown is kept in UserPrefs as a start time and a length, so
 * updateCountdownState can resume it when the view is rebuilt. setAccount must run before the view
 * is first created, because initViews and onResume read accountType.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.norreza.android.R;
import com.norreza.android.SlidingBaseActivity;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CountdownHelper;
import com.norreza.android.util.CountdownListener;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.widget.ToastUtil;

public class ForgetPasswordFragment2 extends BaseRequestFragment implements View.OnClickListener,CountdownListener{
	
	private View rootView;
	SlidingBaseActivity activity;
	private EditText newPasswordInput, confirmPasswordInput, codeInput;
	private Button sendCodeButton;	//发送验证码
	private UserPrefs userSession;
	/**
	 * Blocks new code requests in onClick while a countdown runs; updateCountdownState sets it and
	 * onFinish clears it.
	 */
	private boolean isCounting = false;		//是否处于计时状态
	private TextView hintText;
	private CountdownHelper countdownTimer;
	
	/**
	 * These are package-private so the reset callbacks can read them. account and accountType come
	 * from setAccount; newPassword and code are set by onClick just before resetPassword.
	 */
	String newPassword, account,accountType, code;
	private String confirmPassword;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused across onCreateView calls. On reuse it is first detached
		// from its old parent, since a view can have only one parent.
		if (rootView == null) {
			activity = (SlidingBaseActivity) this.getActivity();
			rootView = inflater.inflate(R.layout.forget_pass_2_layout, null);
			
			initUserSession();
			initViews();
		}else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
		}
		
		this.updateCountdownState();	//更新发送验证码的状态
		
		return rootView;
	}
	
	private void initUserSession() {
		userSession = UserPrefs.getInstance(activity);
	}
	
	private void initViews() {
		TextView title = (TextView) rootView.findViewById(R.id.tv_title);
		title.setText( R.string.login_title_findpasswd );
		
		hintText = (TextView) rootView.findViewById(R.id.tv_hint2);
		newPasswordInput = (EditText) rootView.findViewById(R.id.et_account);		//新密码
		confirmPasswordInput = (EditText) rootView.findViewById(R.id.et_newpassword);		//密码确认
		codeInput = (EditText) rootView.findViewById(R.id.et_password_confirm);		//验证码
		
		sendCodeButton = (Button) rootView.findViewById(R.id.btn_code);
		sendCodeButton.setOnClickListener( ForgetPasswordFragment2.this );
		
		rootView.findViewById(R.id.btn_done_2).setOnClickListener(ForgetPasswordFragment2.this);
		rootView.findViewById(R.id.left_back_btn).setOnClickListener( ForgetPasswordFragment2.this );
		
		//获取手机号或邮箱
		if(accountType.equals("1")){
			// accountType "1", meaning the account did not parse as a long, selects
			// msg_getpwd_send2; otherwise msg_getpwd_send is used. Both are filled with the
			// account.
			hintText.setText( getString( R.string.msg_getpwd_send2, account) );
		}else{
			hintText.setText( getString( R.string.msg_getpwd_send, account) );
		}
		
	}
	
	
	/***
	 * 请求验证码
	 */
	private void requestCode(){
		showLoading();
		new ServerTimeRequest(activity, new ResetByPasswordCallback(this));
	}
	
	/***
	 * 重置密码
	 */
	private void resetPassword(){
		showLoading();
		new ServerTimeRequest(activity, new ResetByCodeCallback(this));
	}
	
	
	private String computeAccountType(){
		String accountType = "1";	//账号类型，纯数字时为2
		try{
			Long.valueOf(account);
			accountType = "2";
		}catch(Exception e){
		}
		
		return accountType;
	}
	
	
	private void updateCountdownState(){
		long codeTime = userSession.getCodeTime();
		long currentTime = System.currentTimeMillis();
		// Elapsed milliseconds since the last successful code request, compared with the stored
		// length. For example, a request 10 000 ms ago with length 60 000 hands 50 000 to
		// CountdownHelper. The null check below keeps a rebuilt view from starting a second timer.
		long timeCount = currentTime - codeTime;
		int totalTime = userSession.getTimeCount();
		
		if(  timeCount < totalTime ){		//非第一次进入，且仍处于计时状态
			if( countdownTimer == null ){
				sendCodeButton.setBackgroundResource(R.color.second_color);
				isCounting = true;
				
				countdownTimer = new CountdownHelper(totalTime - timeCount,1000,ForgetPasswordFragment2.this);
				countdownTimer.start();	//仍处于倒计时状态
			}
			
		}else{		//计时结束
			if( countdownTimer != null )
				countdownTimer.cancel();

			sendCodeButton.setBackgroundDrawable(getResources().getDrawable( 2130837724 ));
			sendCodeButton.setText( R.string.msg_get_code );
			isCounting = false;
		}
	}
	
	/***
	 * 清除输入框输入的数据
	 */
	private void resetInputs(){
		// Drops the timer but leaves the stored start time, so a later updateCountdownState can
		// start a fresh timer for whatever time is left.
		if( countdownTimer != null ){
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		newPasswordInput.setText("");		//新密码
		confirmPasswordInput.setText("");		//密码确认
		codeInput.setText("");		//验证码
		
	}
	
	/***
	 * 处理server返回的验证码信息
	 * @param response	服务器返回的信息
	 */
	private void handleCodeResponse(String response){
		try {
			JSONObject json = new JSONObject( response );
		
			int status =  json.getInt("status");
			String message = JsonWrapper.getMessage(json);
			
			ToastUtil.show(activity, message);
			if( status == 1 ){		//发送验证码成功
				// Only a reply with status 1 stores the cooldown: the current time as its start
				// and data.spacetime as its length. updateCountdownState then starts the timer and
				// sets isCounting.
				int timeCount = json.getJSONObject("data").getInt("spacetime");
				userSession.setCodeTime(System.currentTimeMillis());
				userSession.setTimeCount(timeCount);

				updateCountdownState();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 处理server返回的重置密码信息
	 * @param response	服务器返回的信息
	 */
	private void handleResetResponse( String response ){
		try {
			JSONObject json = new JSONObject( response );
			
			int status = json.getInt("status");
			String message = JsonWrapper.getMessage(json);
	
			// On success the inputs and timer are cleared before the login page is shown. The
			// server message is toasted whatever the status.
			if( status == 1 ){	//重置密码成功
				resetInputs();
				activity.showLoginPage();
			}
			ToastUtil.show(activity, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public void onTick(long leftTime) {
		// leftTime is in milliseconds and uses integer division, so 49 500 shows as 49.
		sendCodeButton.setText(activity.getString(R.string.user_reget_code, String.valueOf(leftTime/1000)));
	}

	@Override
	public void onResult( HttpResult result) {
		hideLoading();
		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		
		// This is the HttpResult status. The server's own status inside the body is checked
		// separately by each handler.
		if(status == 1){
			String data = result.getUnCoderData();
			switch( requestCode ){
			case 1:
				this.handleCodeResponse(data);
				break;
			case 2:
				this.handleResetResponse(data);
				break;
			}
		}else{
			ToastUtil.show(activity, getString( R.string.error_alert_system_busy ));
		}
	}
	
	
	
	@Override
	public void onError() {
		
	}

	public void setAccount(String account){
		this.account = account;
		this.accountType = computeAccountType();
	}
	
	@Override
	public void onFinish() {
		// Clearing countdownTimer lets the next successful code request start a new timer.
		sendCodeButton.setBackgroundDrawable(getResources().getDrawable( 2130837724 ));
		sendCodeButton.setText(R.string.msg_get_code);
		isCounting = false;
		countdownTimer = null;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// When an access token is stored, the inputs and timer are cleared and the activity
		// switches content with true.
		if(!userSession.getAccessToken().equals("")){
			resetInputs();
			activity.switchContent(true);
		}
		
		//获取手机号或邮箱
		if(accountType.equals("1")){
			hintText.setText( getString( R.string.msg_getpwd_send2 ,  account));
		}else{
			hintText.setText( getString( R.string.msg_getpwd_send, account ));
		}
	}

	
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.btn_code:		//请求验证码
			if( !isCounting ){
				requestCode();
			}
			break;
		case R.id.btn_done_2:		//提交
				//获取新密码
				newPassword = newPasswordInput.getText().toString().trim();
				//获取密码确认
				confirmPassword = confirmPasswordInput.getText().toString().trim();
				//获取验证码
				code = codeInput.getText().toString().trim();
				// 判断密码输入的合法性
				if (newPassword.equals("") || confirmPassword.equals("")) {
					// Checks run in this order: either password field empty, then an empty code,
					// then a mismatch. Values are trimmed, so " abc" matches "abc", while "abc"
					// and "abd" with code "1234" show the mismatch toast.
					ToastUtil.show(activity, getString( R.string.error_new_password_null ));
				} else if (code.equals("")) {
					ToastUtil.show(activity, getString( R.string.error_null_code));
				} else if (!newPassword.equals(confirmPassword)) {
					ToastUtil.show(activity, getString( R.string.error_password_twice));
				} else {
						resetPassword();
				}
			break;
		case R.id.left_back_btn:
			resetInputs();
            activity.showForgetPasswordPage();
            break;
		}
	}
	
}
