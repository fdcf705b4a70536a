/*
 * Runs the withdrawal screen. It shows the saved bank account, masked phone and balance from
 * UserPrefs, then sends an SMS code request (request code 2) and a withdrawal request (request
 * code 0) through sendRequest. onResult routes each reply by its request code. The send time and
 * countdown length of the last code are kept in TimePrefs, not in the activity, so isSendCode()
 * can resume the resend countdown when the screen is opened again. A successful withdrawal lowers
 * the stored balance, sets result 100 and closes the screen.
 */
package com.norreza.android;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.TimePrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CountdownHelper;
import com.norreza.android.util.CountdownListener;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EnchashmentAcitivity extends BaseNetworkActivity implements View.OnClickListener, CountdownListener {
	private TextView tv_card_name;
	private TextView tv_card_number;
	/** 开户手机号 */
	private TextView tv_card_number_tel;
	/** 提现金额 */
	private EditText et_withdraw_cash;
	/** 验证码 */
	private EditText et_code;
	/** 发送验证码 */
	private Button bt_send_code;
	/** 标题 */
	private TextView tv_withdraw_des;
	/** 提交 */
	private ImageButton ib_commit;
	/** 可提现余额 */
	private TextView tv_balance;
	/**
	 * True while the resend countdown runs; onClick ignores send-code taps until onFinish or
	 * isSendCode sets it back to false.
	 */
	private boolean isSendCode = false; // 发送验证码

	//数据部分
	private UserPrefs up;

	/**
	 * Verification code read and trimmed when submit is tapped, then sent by withdrawCash as the
	 * code parameter.
	 */
	private String et_code_s;
	/**
	 * Amount taken from the field at submit time, or prefilled from the intent; it is sent as
	 * withdraw_cash and later subtracted from the stored balance on success.
	 */
	private String et_withdraw_cash_s;
	/**
	 * Phone used for the last code request; withdrawCash falls back to the stored phone when no
	 * code was requested on this screen.
	 */
	private String code_phone;

	/**
	 * Only one countdown runs at a time: isSendCode creates it only when null, and onFinish and
	 * stopCount set it back to null.
	 */
	private CountdownHelper codeCount;
	/**
	 * Set to 1 once a code is requested or a withdrawal succeeds; after that the back button
	 * finishes directly instead of calling onBackPressed.
	 */
	private int isSuccess = -1;
	private TimePrefs tp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enchashment);
		// Views must exist before initData fills them and initEvent binds clicks, and isSendCode
		// runs last because it needs the TimePrefs from initData and the send button.
		initView();
		initData();
		initEvent();
		isSendCode();
	}
	private void initView() {
		tv_card_name = (TextView)findViewById(R.id.tv_card_name);
		tv_card_number = (TextView)findViewById(R.id.tv_card_number);
		tv_card_number_tel = (TextView)findViewById(R.id.tv_card_number_tel);
		et_withdraw_cash = (EditText)findViewById(R.id.et_withdraw_cash);
		et_withdraw_cash.setText("");
		et_code = (EditText)findViewById(R.id.et_code);
		bt_send_code = (Button)findViewById(R.id.bt_send_code);
		tv_withdraw_des = (TextView)findViewById(R.id.title);
		tv_withdraw_des.setText(getString(R.string.withdraw_cash_tip));
		ib_commit = (ImageButton)findViewById(R.id.btn_comit);
		tv_balance = (TextView)findViewById(R.id.tv_hint);
	}
	private void initData() {
		up = UserPrefs.getInstance(this);
		tp = TimePrefs.getInstance(this);
		tv_card_name.setText(StringUtils.formatWithSpaces(up.getBankAccount()) );
		tv_card_number_tel.setText(StringUtils.maskPhoneNumber(up.getPhone()));
		// A value of 0 shows the account name masked; any other value shows it in full.
		if (up.getIsCompany() == 0) {
			tv_card_number.setText(StringUtils.maskName(up.getUnkeyedValue()));
		}else {
			tv_card_number.setText(up.getUnkeyedValue());
		}
		// The balance is wrapped in a font tag so that Html.fromHtml colours only that number
		// inside the formatted resource string.
		String balance = "<font color='#f84e4e'>"+up.getUserBalance() + "</font>";
		tv_balance.setText(Html.fromHtml(getString(R.string.tv_can_withdraw_cash, balance)));
		// With flag 1 the amount comes from the cash extra with a ¥ prefix, and noInput locks the
		// field so it cannot be edited.
		if (getIntent() != null && getIntent().getIntExtra("flag", 0) == 1) {
			et_withdraw_cash_s = "¥" + getIntent().getStringExtra("cash");
			et_withdraw_cash.setText(et_withdraw_cash_s);
			noInput();
		}

	}
	private void withdrawCash() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", up.getAccessToken());
		params.put("view", "sub");
		params.put("bank_id", up.getBankId());
		params.put("withdraw_cash", et_withdraw_cash_s);
		params.put("check_code", "1");
		params.put("code", et_code_s);
		// Sends the phone the code was requested for on this screen, otherwise the stored one.
		params.put("mobile", code_phone != null ? code_phone : up.getPhone());
		// Request code 0 makes onResult treat the reply as a withdrawal result.
		sendRequest("m.php?do=withdraw", params,0,null,"");
	}
	/**
	 * Locks the amount: it hides the submit button, disables the field, adds a ¥ prefix when the
	 * first character is not one, and hides the balance hint.
	 */
	private void noInput() {
		ib_commit.setVisibility(View.INVISIBLE);
		et_withdraw_cash.setBackgroundResource(R.color.bg_nutill);
		et_withdraw_cash.setEnabled(false);
		if (!et_withdraw_cash.getText().subSequence(0, 1).toString().equals("¥")) {
			et_withdraw_cash.setText("¥"+ et_withdraw_cash.getText());
		}
		tv_balance.setVisibility(View.GONE);
	}
	private void initEvent() {
		ib_commit.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		bt_send_code.setOnClickListener(this);
	}
	private void isSendCode() {
		// Elapsed time since the last send is compared with the stored countdown length, both in
		// milliseconds. Example: length 60000 and a send 15000 ms ago give cha = 15000 < 60000, so
		// a 45000 ms countdown starts with 1000 ms ticks.
		long lastTime =	tp.getWithdrawTime();
		long cha = System.currentTimeMillis() - lastTime;
		int time = tp.getWithdrawCount();
		if (cha < time) {
			// Skipping creation when a timer already exists keeps two countdowns from updating the
			// button at once.
			if (codeCount == null) {
				bt_send_code.setBackgroundResource(R.drawable.shape_gray_bt);
				bt_send_code.setTextColor(0xffcdcdcd);
				isSendCode = true;
				codeCount = new CountdownHelper((time - cha), 1000L, this);
				codeCount.start();
			}
		}else {
			if (codeCount != null) {
				codeCount.cancel();
			}
			// The window has passed, so a new code may be requested.
			isSendCode = false;
		}
	}
	private void stopCount() {
		if (codeCount != null) {
			codeCount.cancel();
			codeCount = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so it stops calling onTick and onFinish on this activity once it is
		// destroyed.
		stopCount();
	}
	@Override
	public void onFinish() {
		// Restores the button label and colours, and clears codeCount and isSendCode so the next
		// tap can request a code.
		bt_send_code.setText(getString(R.string.get_code));
		bt_send_code.setBackgroundResource(R.drawable.shape_yellow_bt);
		bt_send_code.setTextColor(getResources().getColor(R.color.white));
		codeCount = null;
		isSendCode = false;

	}
	@Override
	public void onResult(HttpResult resultobj) {
		hideLoading();
		int status = resultobj.getStatus();
		int requestCode = resultobj.getRequestCode();
		// HttpResult status 1 means a response arrived; the server's own status inside the JSON
		// decides success. Other HttpResult statuses only hide the loading view.
		if (status == 1) {
			JSONObject jsonObject;
			String json = resultobj.getUnCoderData();
			switch (requestCode) {
			case 0:
				try {
					jsonObject = new JSONObject(json);
					if (jsonObject.getInt("status") == 1) {
						// Stored balance minus the withdrawn amount, both parsed as doubles and
						// saved as text: "120.5" minus "20" is saved as "100.5".
						up.setUserBalance( (Double.valueOf(up.getUserBalance()) - Double.valueOf(et_withdraw_cash_s)) +"");
						ToastUtil.show(EnchashmentAcitivity.this,jsonObject.getString("msg"));
						isSuccess = 1;
						noInput();
						// Resetting the countdown length to 0 means isSendCode finds no active
						// window when the screen is next opened.
						tp.setWithdrawCount(0);
						// Enchashment_Code_Activity waits for result 100 so that it can close as
						// well.
						setResult(100);
						finish();
					}else {
						ToastUtil.show(EnchashmentAcitivity.this,jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					ToastUtil.show(EnchashmentAcitivity.this, getString(R.string.error_data));
					e.printStackTrace();
				}
				break;
			case 2:
				handlerSendCode(json);
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_code:
			// Marks the screen so that back finishes directly, even if the code request is then
			// refused.
			isSuccess = 1;
			if (!isSendCode) {
				code_phone = up.getPhone();
				// An empty stored phone stops the request with a toast.
				if (code_phone.equals("")) {
					ToastUtil.show(EnchashmentAcitivity.this, getString(R.string.phone_is_null));
					return;
				}
				// Request code 2 routes the reply to handlerSendCode.
				sendSmsCode(code_phone,2);
			}
			break;
		case R.id.btn_comit:
			// The code is checked before the amount, so a missing code is reported first.
			et_code_s = et_code.getText().toString().trim();
			if (et_code_s.equals("")) {
				ToastUtil.show(EnchashmentAcitivity.this,getString(R.string.code_is_null));
				return;
			}
			et_withdraw_cash_s= et_withdraw_cash.getText().toString().trim();
			// Amounts below 10 are refused: "9.99" is rejected and "10" goes on to withdrawCash.
			if (!et_withdraw_cash_s.isEmpty()) {
				if (Float.valueOf(et_withdraw_cash_s) < 10) {
					ToastUtil.show(EnchashmentAcitivity.this,getString(R.string.withdraw_cash));
					return;
				}
				withdrawCash();
			}else {
				ToastUtil.show(EnchashmentAcitivity.this,getString(R.string.withdraw_cash_is_null));
				return;
			}

			break;
		case R.id.btn_back:
			if (isSuccess == 1) {
				finish();
			}else {
				onBackPressed();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the code request for the given phone and passes requestCode through so onResult can
	 * tell the reply apart; any exception while building or sending it is only printed.
	 */
	public void sendSmsCode(String phone,int requestCode) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("access_token", up.getAccessToken());
			params.put("auth_type","auth_mobile_sendcode");
			params.put("mobile", phone);
			sendRequest("m.php?do=sendcode", params,requestCode,null,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理验证码接口返回
	 *
	 * @param result
	 */
	private void handlerSendCode(String result) {
		// The server message is always shown. Only status 1 stores the current time, the data
		// value as the countdown length and the phone, then calls isSendCode. Since the elapsed
		// time is then near 0, a data value of 60000 starts a countdown of about 60000 ms. A parse
		// error is printed and leaves the countdown unchanged.
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			ToastUtil.show(EnchashmentAcitivity.this,JsonWrapper.getMessage(jsonObject));
			if (status == 1) {
				int time = jsonObject.getInt("data");
				tp.setWithdrawTime(System.currentTimeMillis());
				tp.setWithdrawCount(time);
				tp.setAccPhone(code_phone);
				isSendCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTick(long time) {
		// Shows whole seconds left: 45999 ms is shown as 45.
		bt_send_code.setText(getString(R.string.get_code_countdown, (time / 1000) + ""));
	}
}
