/*
 * Recharges the account balance through Alipay. Submit checks the amount field and calls
 * payHelper.startTask. onVisibilityChanged, when onTop is true, reads the trimmed amount and sends
 * the recharge request, and onResult passes the returned data to payHelper.startTaskWithParam.
 * onHide then clears the field and adds the recharged amount to the cached balance.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.app.WKApplication;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.BackgroundTaskRunner;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.ViewStateListener;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BuyWBActivity extends BaseHttpActivity implements View.OnClickListener,
        ViewStateListener {

    private ImageView avatarView;
    private TextView userNameText;
    private UserPrefs userSession;
    EditText amountInput;
    /**
     * Trimmed amount captured in onVisibilityChanged; onHide adds this value, not the field text,
     * to the balance.
     */
    private String amountValue = "";
    private BackgroundTaskRunner payHelper;

    private void handleRechargeResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status != 1) {
                String msg = JsonWrapper.getMessage(json);
                ToastUtil.show(this, msg);
            } else {
                String param = json.getString("data");
                payHelper.startTaskWithParam(this, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initViews, which reads the Alipay title and image from userSession.
     */
    private void initSession() {
        userSession = UserPrefs.getInstance(this);
        payHelper = new BackgroundTaskRunner(this);

    }

    private void submitAlipay() {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("view", "aplipay");
        StringBuilder sb1 = new StringBuilder();
        sb1.append(amountValue);
        // ".00" is appended to the typed text, so a whole amount such as 50 is sent as 50.00.
        sb1.append(".00");
        params.put("charge_cash", sb1.toString());
        params.put("access_token", userSession.getAccessToken());
        // Uses the shorter sendRequest form; onResult here does not look at the request code.
        sendRequest("m.php?do=pay", params);
    }

    private void initViews() {
        showErrorView(getString(R.string.ptwb));
        amountInput = (EditText) findViewById(R.id.amount);
        avatarView = (ImageView) findViewById(R.id.avatar);
        userNameText = (TextView) findViewById(R.id.username);
        userNameText.setText(userSession.getAlipayTitle());
        WKApplication.imageLoader.displayImage(userSession.getAlipayImg(), avatarView, R.drawable.photo_default);

        findViewById(R.id.submit).setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        // Only status 1 reaches the parser; any other status shows a generic message.
        if (result.getStatus() == 1) {
            handleRechargeResponse(result.getUnCoderData());

        } else {
            ToastUtil.show(this, getString(R.string.account_instruction));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_alipay);
        initSession();
        initViews();
    }

    @Override
    public void onVisibilityChanged(boolean onTop) {
        if (onTop) {
            amountValue = amountInput.getText().toString().trim();
            // onClick only checked the untrimmed field, so an amount made of spaces is caught
            // here.
            if (amountValue.equals("")) {
                ToastUtil.show(this, getString(R.string.pleaseinputemoney));
                return;
            }
            submitAlipay();
        } else {
            ToastUtil.show(this, getString(R.string.qxzhddl));
        }
    }

    @Override
    public void onShow() {
        // unuseful now
    }

    @Override
    public void onHide() {
        try {
            // The field can be cleared first because amountValue still holds the amount. With a
            // cached balance of 20.5 and an amount of 50, 70.5 is stored, while a value that is
            // not a number shows an error toast instead.
            this.amountInput.setText("");
            Double d = Double.valueOf(userSession
                    .getUserBalance());
            Double b = Double.valueOf(amountValue);
            UserPrefs us = userSession;
            double d2 = d;
            us.setUserBalance(String.valueOf(b + d2));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.hsjgdyc));
        }
    }

    @Override
    public void onRefresh4() {
        // unuseful now
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // A non-empty field only starts the runner; the recharge request itself is sent
                // from onVisibilityChanged.
                if (amountInput.getText().toString().equals("")) {
                    ToastUtil.show(this, getString(R.string.pleaseinputemoney));
                } else {
                    payHelper.startTask(this);
                }
                break;
        }
    }
}
