/*
 * Signs the user in either with account and password or through Sina Weibo or Tencent Weibo
 * authorization via ShareHelper, and both paths go through ServerTimeRequest with a login
 * callback. onResult passes a successful body and its request identifier to onLoginResponse. That
 * method stores the parsed user profile in UserPrefs, marks the app online, asks CallbackManager
 * to reload and sets the push alias to the user id. It then returns result 1 and closes, opening
 * RequirementAcitivty unless the screen came from the shop flow. fromShops is kept across
 * recreation.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.norreza.android.app.WKApplication;
import com.norreza.android.callback.CallbackManager;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.PushAliasHelper;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.util.ShareCallback;
import com.norreza.android.util.ShareHelper;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import com.norreza.android.widget.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseNetworkActivity implements
		View.OnClickListener, ShareCallback {
	private EditText accountEdit;// 账号输入框
	private EditText passwordEdit;// 密码输入框
	private CheckBox rememberCheckBox;
	private UserPrefs userStore;
	ShareHelper thirdPartyLogin;
	/**
	 * Defaults to true when the launching intent has no "shops" extra, and is restored from saved
	 * state on recreation.
	 */
	private boolean fromShops = false;

	private void initData(Bundle savedInstanceState) {
		thirdPartyLogin = ShareHelper.getInstance(this);
		thirdPartyLogin.setCallback(this);
		userStore = UserPrefs.getInstance(this);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			fromShops = intent.getBooleanExtra("shops", true);
		} else {
			fromShops = savedInstanceState.getBoolean("shops");
		}
	}

	private void login(String account, String password) {
		showLoading();
		new ServerTimeRequest(this, new LoginPasswordCallback(LoginActivity.this, password, account));
	}

	/**
	 * No loading indicator is shown on this path, unlike password login.
	 */
	private void loginWithPlatform(String name, String json) {
		new ServerTimeRequest(this, new LoginOauthCallback(LoginActivity.this, name, json));
	}

	private void onLoginResponse(String response, String id) {
		try {
			JSONObject jsonResponse = new JSONObject(response);
			String message = JsonWrapper.getMessage(jsonResponse);
			int status = jsonResponse.getInt("status");
			// A failure status only shows the server message and leaves stored data unchanged.
			if (status != 1) {
				// 登录失败
				ToastUtil.show(LoginActivity.this, message);
				return;
			}
			JSONObject data = jsonResponse.getJSONObject("data");
			JsonWrapper jw = new JsonWrapper(data);
			String uid = jw.getString2("uid");
			String username = jw.getString2("username");
			long regTime = jw.getLong("reg_time");
			String email = jw.getString2("email");
			String phone = jw.getString2("phone");
			String qq = jw.getString2("qq");
			String balance = jw.getString2("balance");
			String pic = jw.getString2("pic");
			String gPic = jw.getString2("g_pic");
			String wPic = jw.getString2("w_pic");
			String shopId = jw.getString2("shop_id");
			String bankAccount = jw.getString2("bank_account");
			String bankId = jw.getString2("bank_id");
			String realName = jw.getString2("realname");
			String city = jw.getString2("city");
			String area = jw.getString2("area");
			String province = jw.getString2("province");
			String cityId = jw.getString2("city_id");
			String areaId = jw.getString2("area_id");
			String provinceId = jw.getString2("province_id");
			int vip = jw.getInt("isvip");
			int authRealname = jw.getInt("auth_realname");
			int authEmail = jw.getInt("auth_email");
			int authMobile = jw.getInt("auth_mobile");
			int authBank = jw.getInt("auth_bank");
			int is_security_code = jw.getInt("is_security_code");
			// Only an identity of exactly "company" sets 1; any other value leaves 0.
			int isCompany = 0;
			String identity = jw.getString2("identity") ;
			if(identity.equals("company")){
				isCompany = 1;
			}
			String accessToken = jw.getString2("access_token");
            String vipName = jw.getString2("vipname");
            String vipId = jw.getString2("vip_id");

            String alipayImg = jw.getString2("alipay_img");
            String alipayTitle = jw.getString2("alipay_title");
            String alipayDesc = jw.getString2("alipay_desc");
            JSONArray cash_co_ar = jw.getJsonArray("cash_cove_arr");
            WKApplication.imageLoader.removeFromCache(pic);

            // Written before the other fields, so if a later step throws, values already written
            // stay and the exception toast is shown.
            userStore.setCashCoveArr(cash_co_ar.toString());

			// The typed password is kept only when the request identifier is "1" and remember is
			// checked. Otherwise the saved password is overwritten with an empty string, which
			// initViews treats as none.
			if (id.equals("1") && rememberCheckBox.isChecked()) {
				userStore.setPassword(passwordEdit.getText().toString().trim());
			} else {
				userStore.setPassword("");
			}

			userStore.setAlipayDesc(alipayDesc);
            userStore.setAlipayImg(alipayImg);
            userStore.setAlipayTitle(alipayTitle);
            userStore.setAreaId(areaId);
            userStore.setCityId(cityId);
            userStore.setProvinceId(provinceId);
            userStore.setArea(area);
            userStore.setCity(city);
            userStore.setProvince(province);
			userStore.setBankAccount(bankAccount);
            userStore.setBankId(bankId);
			userStore.setUnkeyedValue(realName);
            userStore.setShopId(shopId);
			userStore.setAccount(username);
			userStore.setSecurityCode(String.valueOf(is_security_code));
			userStore.setLoginTime(System.currentTimeMillis());
			userStore.setRegisterTime(regTime);
			userStore.setUserId(uid);
			userStore.setEmail(email);
			userStore.setPhone(phone);
			userStore.setQq(qq);
			userStore.setUserBalance(balance);
			userStore.setUserIcon(pic);
			userStore.setGPic(gPic);
			userStore.setWPic(wPic);
			userStore.setVip(vip);
            userStore.setAuthRealname(authRealname);
            userStore.setIsCompany(isCompany);
			userStore.setAuthEmail(authEmail);
			userStore.setAuthMobile(authMobile);
            userStore.setAuthBank(authBank);
			userStore.setAccessToken(accessToken);
			userStore.setVipName(vipName);
            userStore.setVipId(vipId);

			// These steps run only after all profile fields are stored.
			WKApplication.isOnline = true;
			CallbackManager.getInstance().notifyReload();
			PushAliasHelper.setAlias(this, uid);
			ToastUtil.show(LoginActivity.this, message);
			// Result 1 reports success to the caller; the requirement screen opens only when not
			// started from the shop flow.
			this.setResult(1);
			this.finish();
			if(!fromShops){
				Intent intent = new Intent(this, RequirementAcitivty.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(this.getClass().getName(), e.toString());
			ToastUtil.show(LoginActivity.this, getString(R.string.tips_network_exception));
		}
	}

	private void initViews() {
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		findViewById(R.id.login_qq_btn).setOnClickListener(thirdPartyClickListener);
		findViewById(R.id.login_sina_btn).setOnClickListener(thirdPartyClickListener);
		findViewById(R.id.login_wechat_btn).setOnClickListener(thirdPartyClickListener);
        findViewById(R.id.com_login_weiboService).setOnClickListener(thirdPartyClickListener);

		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		// A stored password is filled in only when it is non-empty, and the remember checkbox
		// keeps its layout default.
		String account = userStore.getAccount();
		String password = userStore.getPassword();
		rememberCheckBox = (CheckBox) findViewById(R.id.login_remember_password_checkbox);
		accountEdit.setText(account);
		if (!password.equals("")) {
			passwordEdit.setText(password);
		}
	}

	/**
	 * QQ and WeChat only show a not-supported toast, while Sina Weibo and Tencent Weibo start
	 * authorization, whose outcome comes back to this activity as its ShareCallback.
	 */
	private View.OnClickListener thirdPartyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.login_qq_btn:
				ToastUtil.show(LoginActivity.this, "暂时还不支持qq哦");
				break;
			case R.id.login_sina_btn:
				thirdPartyLogin.authorize(SinaWeibo.NAME);
				break;
			case R.id.login_wechat_btn:
				ToastUtil.show(LoginActivity.this, "暂时还不支持微信哦");
				break;
            case R.id.com_login_weiboService:
                thirdPartyLogin.authorize(TencentWeibo.NAME);
                break;
			}
		}
	};

	@Override
	public void onAuthComplete(Platform platform) {
		String name = platform.getName();
		// The platform's stored authorization data is exported as a string and sent along with the
		// platform name to log in.
		String exportData = platform.getDb().exportData();
		loginWithPlatform(name, exportData);
	}

	@Override
	public void onResult(HttpResult result) {
		dismissLoading();
		// Any status other than 1 is a transport failure and is shown as a network error without
		// parsing.
		int resultStatus = result.getStatus();
		String response = result.getUnCoderData();
		if (resultStatus == 1) {
			onLoginResponse(response, result.getRequestUrl());
		} else {
			ToastUtil.show(LoginActivity.this, getString(R.string.tips_network_absolutely_fail));
		}
	}

	@Override
	public void onAuthCancel() {
		dismissLoading();
	}

	// The third-party buttons share one row; it is hidden while a platform authorizes.
	void hideThirdPartyLogin() {
		((View) findViewById(R.id.login_sina_btn).getParent()).setVisibility(View.GONE);
	}

	@Override
	public void onAuthError() {
		dismissLoading();
		Toast.makeText(LoginActivity.this,
				getResources().getString(R.string.tips_network_exception), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_submit:
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			// Both fields are trimmed and must be non-empty before a request is made.
			if (account.equals("")) {
				ToastUtil.show(LoginActivity.this, getString(R.string.login_tips_account_empty));
			} else if (password.equals("")) {
				ToastUtil.show(LoginActivity.this, getString(R.string.login_tips_password_empty));
			} else {
				login(account, password);
			}
			break;
		case R.id.login_forget:
			// The forgot-password screen opens on top, leaving this screen in place to return to.
			intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login_register:
			// Registration replaces this screen, which is finished first.
			finish();
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initData(savedInstanceState);
		initViews();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves fromShops so initData can read it back when the activity is recreated.
		outState.putBoolean("shops", fromShops);
	}
}
