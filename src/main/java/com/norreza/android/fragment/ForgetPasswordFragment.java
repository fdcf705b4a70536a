/*
 * Lets a user request a password-reset code for an account. Input is validated first; then
 * ServerTimeRequest fetches the server time, ForgetPasswordCallback sends the request and onResult
 * parses the reply. A successful reply stores the send time, the account and the wait interval in
 * UserPrefs and opens the reset page. refreshCountdown reads those stored values to run a resend
 * countdown on the send button, so the countdown continues after the view is recreated.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norreza.android.R;
import com.norreza.android.SlidingBaseActivity;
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

public class ForgetPasswordFragment extends BaseRequestFragment implements
		View.OnClickListener, CountdownListener {

	private View rootView;
	private EditText accountInput;
	private Button sendButton;
	private UserPrefs userCache;
	private CountdownHelper countdownTimer;
	/**
	 * True from the moment a countdown starts until onFinish runs or refreshCountdown finds the
	 * interval over. While it is true, the send button skips the request.
	 */
	private boolean countdownRunning = false;
	SlidingBaseActivity activity;
	/**
	 * The last account used. onCreateView restores it from UserPrefs, and each click on the send
	 * button overwrites it.
	 */
	String account;
	// "1" for an e-mail address, "2" for a mobile number
	String accountType = "1";

	private void initViews() {
		accountInput = (EditText) rootView.findViewById(R.id.forget_account_input);
		sendButton = (Button) rootView.findViewById(R.id.verify_button);
		sendButton.setOnClickListener(this);
		rootView.findViewById(R.id.user_setting_button).setOnClickListener(this);
	}

	/**
	 * Clearing the reference as well lets refreshCountdown start a new timer later.
	 */
	private void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	private void sendVerifyCode() {
		showLoading();
		new ServerTimeRequest(activity, new ForgetPasswordCallback(this));
	}

	/**
	 * Compares the milliseconds since the stored send time against the stored interval. For
	 * example, an interval of 60000 with 15000 ms elapsed starts a 45000 ms countdown that ticks
	 * every 1000 ms. A timer that already exists is left running, and once the interval has passed
	 * the button label is reset.
	 */
	private void refreshCountdown() {
		long codeTime = userCache.getCodeTime();
		long elapsed = System.currentTimeMillis() - codeTime;
		int timeCount = userCache.getTimeCount();
		if (elapsed < timeCount) {
			if (countdownTimer == null) {
				countdownRunning = true;
				countdownTimer = new CountdownHelper(timeCount - elapsed,
						1000, this);
				countdownTimer.start();
			}
		} else {
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			sendButton.setText(activity.getString(R.string.content_verify_code));
			countdownRunning = false;
		}
	}

	private void handleCodeResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			int status = object.getInt("status");
			String message = JsonWrapper.getMessage(object);
			ToastUtil.showToast(activity, message);
			if (status == 1) {
				JSONObject jsonObject = object.getJSONObject("data");
				// Stored unchanged as the interval that refreshCountdown compares against elapsed
				// milliseconds.
				int spaceTime = jsonObject.getInt("spacetime");
				userCache.setCodeTime(System.currentTimeMillis());
				userCache.setSetAccount(account);
				userCache.setTimeCount(spaceTime);
				// The send time was just saved, so the countdown starts at the full interval.
				refreshCountdown();
				accountInput.setText("");
				activity.showResetPasswordPage(account);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initUserCache() {
		userCache = UserPrefs.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			activity = (SlidingBaseActivity) getActivity();

			rootView = inflater.inflate(R.layout.fragment_forget_layout, null);
			initUserCache();
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Runs on every view creation, not only the first, so returning to this page resumes the
		// countdown for the saved account.
		account = userCache.getSetAccount();
		refreshCountdown();
		return rootView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		sendButton.setText(activity.getString(R.string.resend_verify_code,
				millisUntilFinished / 1000 + ""));
	}

	@Override
	public void onResult(HttpResult result) {
		hideLoading();
		int status = result.getStatus();
		String data = result.getUnCoderData();
		if (status == 1) {
			handleCodeResponse(data);
		} else {
			ToastUtil.showToast(activity, getString(R.string.error_tip_network));
		}
	}

	@Override
	public void onError() {
	}

	@Override
	public void onFinish() {
		sendButton.setText(activity.getString(R.string.content_verify_code));
		countdownTimer = null;
		countdownRunning = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-empty access token means a user is logged in, so the countdown is cancelled and
		// the activity switches content.
		if (!userCache.getAccessToken().equals("")) {
			cancelCountdown();
			activity.switchContent(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verify_button:
			account = accountInput.getText().toString().trim();
			// While a countdown runs, no new code is requested and the reset page opens with the
			// typed account.
			if (countdownRunning) {
				activity.showResetPasswordPage(account);
				return;
			}
			if (account.equals("")) {
				ToastUtil.showToast(activity, getString(R.string.hint_account));
				return;
			}
			try {
				// All-digit input such as 12345 parses as a long and is checked as a mobile
				// number. Anything that fails to parse, such as text containing letters or an @,
				// is checked as an e-mail address instead.
				Long.valueOf(account);
				if (!StringUtils.isMobileNumber(account)) {
					ToastUtil.showToast(activity,
							getString(R.string.error_account));
					return;
				}
				accountType = "2";
			} catch (Exception e) {
				if (!StringUtils.isEmail(account)) {
					ToastUtil.showToast(activity,
							getString(R.string.hint_account_format));
					return;
				}
				accountType = "1";
			}
			sendVerifyCode();
			break;
		case R.id.user_setting_button:
			// Cancelled before leaving, so the timer stops calling back into this fragment.
			cancelCountdown();
			activity.showLoginPage();
			break;
		default:
			break;
		}
	}
}
