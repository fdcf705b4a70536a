/*
 * Lets a logged-in user change their security code. The form checks both entries, hashes them with
 * MD5 and sends them with the access token as request code 2, then closes the screen when the
 * server replies with status 1.
 */
package com.norreza.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.Md5Util;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 安全密码
 * 
 */
public class SafetyCodeActivity extends BaseNetworkActivity implements View.OnClickListener {
	private UserPrefs userManager;
	
	// 安全密码控件
	private EditText oldPasswordEdit;
	EditText newPasswordEdit;
	private ImageView passwordToggle;
	/**
	 * Tracks whether the new code is shown as plain text; a click on password_visible flips it.
	 */
	private int passwordVisible = 0; // 0: invisible, 1: visible;
	
	private TextView titleView;
	private String oldPassword;
	private String newPassword;
	
		

	/**
	 * Shows the server's message whenever the reply parses and finishes only on status 1;
	 * malformed data shows the response-error text.
	 */
	private void handleSaveResult(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			String msg = JsonWrapper.getMessage(jo);
        	ToastUtil.show(this, msg);
        	if (jo.getInt("status") == 1) {
        		finish();
        	}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.error_response));
		}
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.safety_code_password));
		
		// 安全密码
		passwordToggle = (ImageView) findViewById(R.id.password_visible);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		oldPasswordEdit.setSingleLine();
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		oldPasswordEdit.setInputType(129);
		newPasswordEdit.setSingleLine();
		// The new-code field starts with input type 18, the same value the visibility toggle
		// restores when the code is hidden.
		newPasswordEdit.setInputType(18);
		
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
		newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		
	}
	
	private void initUserManager() {
		userManager = UserPrefs.getInstance(this);
	}
	
	private void bindListeners() {
		passwordToggle.setOnClickListener(this);
	}
	
	// 修改安全密码
	private void submitChange() {
		// Both codes are sent only as MD5 hashes of the trimmed input. userManager must already be
		// set by onCreate.
		showLoading();
		HashMap params = new HashMap();
		params.put("access_token", userManager.getAccessToken());
		params.put("view", "update_securitycode");
		String oldPwd = Md5Util.md5(oldPassword);
		String newPwd = Md5Util.md5(newPassword);
		params.put("old_sepwd", oldPwd);
		params.put("new_sepwd",newPwd);
		this.sendRequest("m.php?do=forget", params, 2, null, "");
	}
	
	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		if (status == 1) {
			String data = result.getUnCoderData();
			switch (requestCode) {
				
				// 修改安全密码
				case 2:
					handleSaveResult(data);
					break;
			}
		} else {
			ToastUtil.show(this, getString(R.string.error_unknown));
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_iv:
				onBackPressed();
				break;
			// 安全密码
			case R.id.commit_btn:
				// The checks run in order and stop at the first failure. For example, an empty new
				// code with a 25-character old code reports the empty new code, because emptiness
				// is checked before length.
				oldPassword = oldPasswordEdit.getText().toString().trim();// 旧密码
				newPassword = newPasswordEdit.getText().toString().trim();// 新密码
				if(oldPassword.isEmpty()){//旧密码不能为空
					ToastUtil.show(this, getString(R.string.error_old_password_empty));
					return;
				}else if(newPassword.isEmpty()){//新密码不能为空
					ToastUtil.show(this, getString(R.string.error_new_password_empty));
					return;
				}else if(oldPassword.length() < 6 || oldPassword.length() > 20){//旧密码必须在6-20位
					ToastUtil.show(this, getString(R.string.error_password_lengtf2));
					return;
				}else if(newPassword.length() < 6){//新密码不能少于6位
					ToastUtil.show(this, getString(R.string.error_password_length));
					return;
				}else if(!StringUtils.isNotMonotonic(newPassword)){
					ToastUtil.show(this, getString(R.string.error_title_monotonic));//新密码不允许设置为单一字符串
					return;
				}else{
					submitChange();
				}
				
				break;
			case R.id.password_visible:
				// After the input type changes, the cursor is put back at the end of the text.
				if(passwordVisible == 0) {
					passwordVisible = 1;
					passwordToggle.setBackground(getResources().getDrawable(R.drawable.reg_input_visible_open_btn));
					newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					passwordVisible = 0;
					passwordToggle.setBackground(getResources().getDrawable(R.drawable.reg_input_visible_close_btn));
					newPasswordEdit.setInputType(18);
				}
				Editable editable = newPasswordEdit.getText();
				Selection.setSelection(editable, editable.length());
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_safety);
		// initViews must come before bindListeners, since passwordToggle is assigned in initViews.
		initViews();
		initUserManager();
		bindListeners();
	}
}
