/*
 * Binds a phone number to the account through an SMS code. The user enters their password and
 * phone; on a valid entry, requestPhoneAuth starts a ServerTimeRequest with a PhoneBindCallback. A
 * successful code-1 reply starts a countdown kept in TimePrefs, so it survives leaving the screen.
 * Submitting the code posts a verify request with code 2. Success stores the phone and auth flag
 * in UserPrefs, reloads the user center and closes. A "json" intent extra or a code-100 reply is
 * read as the current auth status, and an already-bound number turns the screen into a read-only
 * view.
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
import com.norreza.android.security.Crypto;
import com.norreza.android.manager.TimePrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.util.CountdownHelper;
import com.norreza.android.util.CountdownListener;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneAccActivity extends BaseNetworkActivity
        implements View.OnClickListener, CountdownListener {
    private CountdownHelper countDownTimer;
    private TimePrefs countdownStore;
    /**
     * True while a code countdown runs; the send button ignores taps until onFinish clears it.
     */
    private boolean counting = false;
    UserPrefs userManager;
    Crypto smsCodeManager;
    String account;
    String phone;
    private String code;
    /**
     * Set to 1 only by a successful send in handleSendCode. Submitting a code is refused while it
     * is 0, including after restoreCountdown resumes a timer on a new screen.
     */
    private int verified;
    /**
     * auth_status from the last auth-status reply; a value of 2 adds auth_status=2 to the verify
     * request.
     */
    private int authStatus;
    private TextView tipView;
    private EditText accountEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private TextView serviceCallView;
    private ImageButton submitButton;

    /**
     * Locks the password and phone fields during a countdown so they keep the values saved with
     * the sent code.
     */
    private void setInputsEnabled(boolean isEnabled) {
        this.accountEdit.setEnabled(isEnabled);
        this.phoneEdit.setEnabled(isEnabled);
    }

    private void handleAuthStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            if (status == 1) {
                JSONObject data = object.getJSONObject("data");
                authStatus = data.getInt("auth_status");
                // auth_status 1 means the number is already bound. The phone is stored and shown
                // masked; the password, code, submit and send controls are hidden; and the service
                // line label is shown. Any other value only sets the failure tip.
                if (authStatus == 1) {
                    tipView.setText(getString(R.string.user_phone_success));
                    data.getString("mobile");
                    userManager.setPhone(data.getString("mobile"));
                    userManager.setAuthMobile(1);
                    UserCenterFragment.getInstance().reloadUserInfo();
                    tipView.setVisibility(View.VISIBLE);
                    phoneEdit.setText(StringUtils.maskPhoneNumber(data.getString("mobile")));
                    phoneEdit.setEnabled(false);
                    accountEdit.setVisibility(View.GONE);
                    codeEdit.setVisibility(View.GONE);
                    phoneEdit.setTextColor(getResources().getColor(R.color.font_head));
                    submitButton.setVisibility(View.INVISIBLE);
                    findViewById(R.id.obtion_line).setVisibility(View.INVISIBLE);
                    serviceCallView.setVisibility(View.VISIBLE);
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setVisibility(View.GONE);
                    return;
                }
                tipView.setText(getString(R.string.user_phone_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.mess_data_parse_error));
        }
    }

    private void handleSendCode(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            ToastUtil.show(this, JsonWrapper.getMessage(object));
            if (status == 1) {
                // spacetime is saved together with the send time and the entered password and
                // phone, so restoreCountdown can rebuild the locked form later.
                int spaceTime = object.getJSONObject("data").getInt("spacetime");
                countdownStore.setCodeTime(System.currentTimeMillis());
                countdownStore.setAccTimeCount(spaceTime);
                countdownStore.setAccPwd(this.account);
                countdownStore.setAccPhone(this.phone);
                restoreCountdown();
                verified = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.mess_data_parse_error));
        }
    }

    /**
     * TimePrefs holds the countdown state; all three helpers are fetched through getInstance
     * before initViews uses them.
     */
    private void initHelpers() {
        smsCodeManager = Crypto.getInstance(this);
        userManager = UserPrefs.getInstance(this);
        countdownStore = TimePrefs.getInstance(this);
    }

    private void handleVerifyResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ToastUtil.show(this, JsonWrapper.getMessage(object));
            // Only status 1 stores the entered phone and closes; any other status only shows the
            // server message.
            if (object.getInt("status") == 1) {
                userManager.setAuthMobile(1);
                userManager.setPhone(phone);
                UserCenterFragment.getInstance().reloadUserInfo();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.mess_data_parse_error));
        }
    }

    private void initViews() {
        showErrorView(getString(R.string.user_phone_auth));
        accountEdit = (EditText) findViewById(R.id.password_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        sendCodeButton = (Button) findViewById(R.id.code_button);
        serviceCallView = (TextView) findViewById(R.id.phone_label);

        // The service number text is wrapped in a font tag and rendered through Html.fromHtml to
        // colour it.
        String phone = getString(R.string.user_phone_tip) + "<font color='#0c81d3'>" + getString(R.string.mess_phone_number) + "</font>";

        serviceCallView.setText(Html.fromHtml(phone));
        serviceCallView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tip);
        submitButton = (ImageButton) findViewById(R.id.obtion_button);
        submitButton.setOnClickListener(this);
        restoreCountdown();

        phoneEdit.setText(userManager.getPhone());
        // The caller may pass the auth-status reply as "json"; without it, the layout is left as
        // inflated.
        String json = getIntent().getStringExtra("json");
        if (json != null) {
            handleAuthStatus(json);
        }
    }


    private void requestPhoneAuth() {
        showLoading();
        new ServerTimeRequest(this, new PhoneBindCallback(this));
    }

    private void sendVerifyRequest() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", userManager.getAccessToken());
        params.put("view", "verify");
        if (authStatus == 2) {
            params.put("auth_status", "2");
        }
        params.put("phone_code", code);
        params.put("phone", phone);
        // Request code 2 sends the reply to handleVerifyResult.
        sendRequest("m.php?do=phone", params, 2, null, "");
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // Resumes a code countdown that is still running from an earlier request
    private void restoreCountdown() {
        long currentTime = System.currentTimeMillis();
        long codeTime = countdownStore.getCodeTime();
        // Elapsed milliseconds since the last successful send; the stored count is compared in the
        // same unit. For example, a count of 60000 with 15000 ms gone starts a 45000 ms timer that
        // ticks every 1000 ms.
        long spendTime = currentTime - codeTime;
        int targetTime = countdownStore.getAccTimeCount();
        if (spendTime < targetTime) {
            // A running timer is left alone, so a repeat call does not start a second one.
            if (countDownTimer == null) {
                sendCodeButton.setBackgroundResource(R.drawable.common_button_disable);
                sendCodeButton.setTextColor(-3289651);
                accountEdit.setText(countdownStore.getAccPwd());
                phoneEdit.setText(countdownStore.getAccPhone());
                setInputsEnabled(false);
                counting = true;
                countDownTimer = new CountdownHelper(targetTime - spendTime, 1000, this);
                countDownTimer.start();
                return;
            }
            return;
        }
        // Once the count has passed, any timer is cancelled and counting is cleared; the inputs
        // are not re-enabled here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        counting = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left, rounded down: 45999 ms shows 45.
        sendCodeButton.setText(getResources().getString(R.string.mess_countdown, new Object[]{"" + (millisUntilFinished / 1000)}));
    }

    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        int status = result.getStatus();
        int requestCode = result.getRequestCode();
        if (status == 1) {
            String response = result.getUnCoderData();
            switch (requestCode) {
                case 1:
                    handleSendCode(response);
                    break;
                case 2:
                    handleVerifyResult(response);
                    break;
                // Code 100 carries an auth-status reply and is handled like the "json" extra.
                case 100:
                    handleAuthStatus(response);
                    break;
            }
        } else {
            // A failed request only shows a toast, whatever its code.
            ToastUtil.show(this, getResources().getString(R.string.mess_status_null));
        }
    }

    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.send_code));
        sendCodeButton.setBackgroundResource(R.drawable.common_button);
        sendCodeButton.setTextColor(getResources().getColor(R.color.white_font));
        // Nulling the timer lets restoreCountdown start a new one after the next send.
        countDownTimer = null;
        counting = false;
        setInputsEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_button:
                if (!counting) {
                    this.account = this.accountEdit.getText().toString().trim();
                    this.phone = this.phoneEdit.getText().toString().trim();
                    if (this.account.equals("")) {
                        ToastUtil.show(this, getString(R.string.user_login_password_null));
                        return;
                    } else if (!userManager.getPassword().equals(this.account)) {
                        ToastUtil.show(this, getString(R.string.user_modi_oldpasserr));
                        return;
                    } else if (this.phone.equals("")) {
                        ToastUtil.show(this, getString(R.string.user_phoneno_edit));
                        return;
                    } else if (StringUtils.isMobileNumber(this.phone)) {
                        requestPhoneAuth();
                        return;
                    } else {
                        ToastUtil.show(this, getString(R.string.mess_phone_invalid));
                        return;
                    }
                }
                return;
            case R.id.phone_label:
                // PhoneAccDialogCallback receives the dialog's confirm.
                new ConfirmDialog(this, "是否拨打客服电话", "400-000-0000", "确定", new PhoneAccDialogCallback(this)).show();
                return;
            case R.id.obtion_button:
                this.code = this.codeEdit.getText().toString().trim();
                if (this.code.equals("")) {
                    ToastUtil.show(this, getString(R.string.user_wuliu_obtion_hit));
                    return;
                } else if (verified == 0) {
                    ToastUtil.show(this, getString(R.string.user_wuliu_obtion_hit2));
                    return;
                } else {
                    sendVerifyRequest();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_acc);
        initHelpers();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running timer. The send time stays in TimePrefs, so reopening the screen
        // resumes the countdown through restoreCountdown.
        cancelTimer();
    }
}
