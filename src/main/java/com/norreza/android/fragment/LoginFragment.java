/*
 * A login screen with two paths that end in the same response handling. For account login, the
 * login button validates the input, login() shows loading and asks for the server time, and
 * LoginCallback sends the encrypted credentials. For third-party login, ThirdPartyClickListener
 * authorizes through shareHelper, and onAuthComplete passes the exported platform data to
 * OauthCallback. Both replies arrive in onResult, where handleLoginResponse stores the returned
 * profile in UserPrefs, sets the push alias, notifies reload listeners and returns to the main
 * screen.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.norreza.android.R;
import com.norreza.android.SlidingBaseActivity;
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
import com.norreza.android.widget.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends BaseRequestFragment implements
		View.OnClickListener, ShareCallback {

	private View rootView;
	private EditText accountInput;
	private EditText passwordInput;
	private CheckBox rememberCheck;
	private UserPrefs userCache;
	/**
	 * Package-private so ThirdPartyClickListener can start authorization through it. Its results
	 * come back to this fragment through the ShareCallback methods.
	 */
	ShareHelper shareHelper;
	private android.view.View.OnClickListener thirdPartyClickListener = new ThirdPartyClickListener(
			this);

	/**
	 * Package-private because the callback and listener classes use it for toasts and encryption.
	 */
	SlidingBaseActivity activity;

	private void initViews() {
		accountInput = (EditText) rootView.findViewById(R.id.account_input);
		passwordInput = (EditText) rootView.findViewById(R.id.password_input);
		rootView.findViewById(R.id.user_setting_button).setOnClickListener(this);
		rootView.findViewById(R.id.button_order).setOnClickListener(this);
		rememberCheck = (CheckBox) rootView.findViewById(R.id.remember_check);
		rootView.findViewById(R.id.forget_button).setOnClickListener(this);
		rootView.findViewById(R.id.login_button).setOnClickListener(this);
		rootView.findViewById(R.id.login_sina_button).setOnClickListener(
				thirdPartyClickListener);
		rootView.findViewById(R.id.login_qq_button).setOnClickListener(
				thirdPartyClickListener);
		rootView.findViewById(R.id.login_renren_button).setOnClickListener(
				thirdPartyClickListener);
		rootView.findViewById(R.id.login_163_button).setOnClickListener(
				thirdPartyClickListener);
	}

	/**
	 * userCache stays null until this runs, which is why fillForm checks for null.
	 */
	private void initHelpers() {
		shareHelper = new ShareHelper(getActivity());
		shareHelper.setCallback(this);
		userCache = UserPrefs.getInstance(activity);
	}

	/**
	 * The loading indicator stays on until LoginCallback fails or onResult runs.
	 */
	private void login(String account, String password) {
		showLoading();
		new ServerTimeRequest(activity, new LoginCallback(this, password,
				account));
	}

	/**
	 * There is no showLoading here, because ThirdPartyClickListener already showed it before
	 * authorization started.
	 */
	private void oauthLogin(String type, String jsonInfo) {
		new ServerTimeRequest(activity,
				new OauthCallback(this, type, jsonInfo));
	}

	// loginType is "1" for an account login and "2" for a third-party login
	private void handleLoginResponse(String response, String loginType) {
		try {
			JSONObject object = new JSONObject(response);
			String message = JsonWrapper.getMessage(object);
			int status = object.getInt("status");
			// Any status other than 1 only shows the server message, and nothing is stored.
			if (status != 1) {
				ToastUtil.showToast(activity, message);
			} else {
				JSONObject jsonObject = object.getJSONObject("data");
				JsonWrapper wrapper = new JsonWrapper(jsonObject);
				String uid = wrapper.getString2("uid");
				String username = wrapper.getString2("username");
				long regTime = wrapper.getLong("reg_time");
				String email = wrapper.getString2("email");
				String phone = wrapper.getString2("phone");
				String qq = wrapper.getString2("qq");
				String balance = wrapper.getString2("balance");
				String pic = wrapper.getString2("pic");
				String gPic = wrapper.getString2("g_pic");
				String wPic = wrapper.getString2("w_pic");
				String realname = wrapper.getString2("realname");
				String shopId = wrapper.getString2("shop_id");
				String bankAccount = wrapper.getString2("bank_account");
				String bankId = wrapper.getString2("bank_id");
				String city = wrapper.getString2("city");
				String area = wrapper.getString2("area");
				String province = wrapper.getString2("province");
				String cityId = wrapper.getString2("city_id");
				String areaId = wrapper.getString2("area_id");
				String provinceId = wrapper.getString2("province_id");
				int isVip = wrapper.getInt("isvip");
				int authRealname = wrapper.getInt("auth_realname");
				int authEmail = wrapper.getInt("auth_email");
				int authMobile = wrapper.getInt("auth_mobile");
				int authBank = wrapper.getInt("auth_bank");
				int isCompany = 0;
				// An identity of "company" maps to 1, and any other value maps to 0.
				if (wrapper.getString2("identity").equals("company")) {
					isCompany = 1;
				}
				String accessToken = wrapper.getString2("access_token");
				String vipName = wrapper.getString2("vipname");
				String vipId = wrapper.getString2("vip_id");
				String alipayImg = wrapper.getString2("alipay_img");
				String alipayTitle = wrapper.getString2("alipay_title");
				String alipayDesc = wrapper.getString2("alipay_desc");
				JSONArray jsonArray = wrapper.getJsonArray("cash_cove_arr");
				int isSecurityCode = wrapper.getInt("is_security_code");
				// Stored before the remaining fields. If a later step throws, every value written
				// up to that point stays in UserPrefs.
				userCache.setCashCoveArr(jsonArray.toString());
				// Drops any cached image for the avatar URL, so the picture is loaded fresh
				// instead of from an old copy.
				WKApplication.imageLoader.removeFromCache(pic);
				// The password is remembered only for an account login with the checkbox ticked. A
				// third-party login, or an unticked box, clears both the saved password and the
				// input field.
				if (loginType.equals("1") && rememberCheck.isChecked()) {
					userCache
							.setPassword(passwordInput.getText().toString()
									.trim());
				} else {
					userCache.setPassword("");
					passwordInput.setText("");
				}
				userCache.setAlipayDesc(alipayDesc);
				userCache.setAlipayImg(alipayImg);
				userCache.setAlipayTitle(alipayTitle);
				userCache.setArea(area);

				userCache.setCity(city);
				userCache.setProvince(province);
				userCache.setAreaId(areaId);
				userCache.setCityId(cityId);
				userCache.setProvinceId(provinceId);
				userCache.setBankId(bankId);
				userCache.setBankAccount(bankAccount);
				userCache.setUnkeyedValue(realname);
				userCache.setShopId(shopId);

				userCache.setAccount(username);
				userCache.setLoginTime(System.currentTimeMillis());
				userCache.setSecurityCode(String.valueOf(isSecurityCode));
				userCache.setRegisterTime(regTime);
				userCache.setUserId(uid);
				userCache.setEmail(email);
				userCache.setPhone(phone);
				userCache.setQq(qq);
				userCache.setUserBalance(balance);
				userCache.setUserIcon(pic);
				userCache.setGPic(gPic);
				userCache.setWPic(wPic);
				userCache.setVip(isVip);
				userCache.setAuthRealname(authRealname);
				userCache.setAuthEmail(authEmail);
				userCache.setAuthMobile(authMobile);
				userCache.setAuthBank(authBank);
				userCache.setIsCompany(isCompany);
				// A non-empty access token is what fillForm, ForgetPasswordFragment.onResume and
				// TabButtonClickListener treat as being logged in.
				userCache.setAccessToken(accessToken);
				userCache.setVipName(vipName);
				userCache.setVipId(vipId);
				PushAliasHelper.setAlias(getActivity(), uid);

				ToastUtil.showToast(activity, message);
				// Reload listeners are notified before the activity resets to the main screen.
				CallbackManager.getInstance().notifyReload();
				activity.resetToMain();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(getClass().getName(), e.toString());
			ToastUtil.showToast(activity, getString(R.string.error_json_parse));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			activity = (SlidingBaseActivity) getActivity();
			rootView = inflater.inflate(R.layout.fragment_login, null);
			initViews();
			initHelpers();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onAuthComplete(Platform platform) {
		// The loading indicator shown by ThirdPartyClickListener stays on until the oauth reply
		// reaches onResult or the time request fails.
		oauthLogin(platform.getName(), platform.getDb().exportData());
	}

	@Override
	public void onAuthCancel() {
		// Cancel and error end the third-party flow here, so the loading indicator shown on click
		// must be hidden.
		hideLoading();
	}

	@Override
	public void onAuthError() {
		hideLoading();
	}

	@Override
	public void onResult(HttpResult result) {
		hideLoading();
		int status = result.getStatus();
		String data = result.getUnCoderData();
		if (status == 1) {
			// The result's request URL is passed as the login type, which handleLoginResponse
			// compares with "1".
			handleLoginResponse(data, result.getRequestUrl());
		} else {
			ToastUtil.showToast(activity, getString(R.string.error_tip_network));
		}
	}

	@Override
	public void onError() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refilled on every resume, so the form always shows the account and password currently
		// saved.
		fillForm();
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		switch (vId) {
		case R.id.user_setting_button:
			activity.switchContent(true);
			break;
		case R.id.forget_button:
			activity.showForgetPasswordPage();
			break;
		case R.id.login_button:
			String account = accountInput.getText().toString().trim();
			// The password is trimmed too, so leading and trailing spaces are never sent.
			String password = passwordInput.getText().toString().trim();
			if (account.equals("")) {
				ToastUtil.showToast(activity, getString(R.string.hint_login_account));
				return;
			}
			if (password.equals("")) {
				ToastUtil.showToast(activity,
						getString(R.string.hint_password));
				return;
			}
			login(account, password);
			break;
		case R.id.button_order:
			activity.showRegisterPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when a saved password was restored into the form. It returns false when
	 * the saved password is empty or userCache is not ready yet.
	 */
	public boolean fillForm() {
		if (userCache != null) {
			// A logged-in user is switched away from this page when the sliding menu is in LEFT
			// mode.
			if (!userCache.getAccessToken().equals("")
					&& activity.getSlidingMenu().getMode() == SlidingMenu.LEFT) {
				activity.switchContent(true);
			}
			if (userCache.getPassword().equals("")) {
				accountInput.setText(userCache.getAccount());
				passwordInput.setText("");
				return false;
			} else {
				accountInput.setText(userCache.getAccount());
				passwordInput.setText(userCache.getPassword());
				return true;
			}
		}
		return false;
	}
}
