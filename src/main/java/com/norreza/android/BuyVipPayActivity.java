/*
 * Pays for a VIP level chosen in BuyVipActivity, either from the account balance or through
 * Alipay. initData reads price, level, month and id from the intent and lists the balance row and
 * the Alipay row. Tapping a row sets payChannel, and submit sends request code 0 for balance or 1
 * for Alipay. A successful balance payment lowers the cached balance by the price, returns result
 * 100 and closes. An Alipay reply hands its data to BackgroundTaskRunner, and this activity reacts
 * to the outcome through its ViewStateListener methods.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.adapter.OptionAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.BackgroundTaskRunner;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.ViewStateListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipPayActivity extends BaseHttpActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ViewStateListener {

    private ListView payMethodList;
    private ImageButton backButton, payButton;
    private TextView titleText, priceText;
    private OptionAdapter payMethodAdapter;
    /**
     * Created with this activity; it receives the server's pay parameter in handleAlipayResponse.
     */
    private BackgroundTaskRunner payHelper;
    /**
     * month, price, level and vipId come from the intent extras; balance is the cached value read
     * once in initData.
     */
    private String month, price, level, vipId, balance;
    private UserPrefs userSession;
    /**
     * 0 for balance and 1 for Alipay, matching the row positions; -1 until an accepted row is
     * tapped.
     */
    private int payChannel = -1;

    /**
     * Only status 1 starts the Alipay step, with data as its parameter; otherwise the server
     * message is shown, and parse errors are only logged.
     */
    private void handleAlipayResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status != 1) {
                String msg = JsonWrapper.getMessage(json);
                ToastUtil.show(this, msg);
            } else {
                dismissLoading();
                String param = json.getString("data");
                payHelper.startTaskWithParam(this, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 subtracts the price from the cached balance using float arithmetic, so a balance of
     * "50" and a price of "20" store "30.0". Statuses 0 and 3 show the server message, and any
     * other status shows nothing.
     */
    private void handleBalancePay(String response) {
        try {
            JSONObject resJsonObject = new JSONObject(response);
            int status = resJsonObject.getInt("status");
            String res_msg = resJsonObject.getString("msg");
            if (status == 1) {
                ToastUtil.show(this, res_msg);
                userSession.setUserBalance((Float.valueOf(userSession.getUserBalance()) - Float.valueOf(price)) + "");
                // Result 100 is what BuyVipActivity waits for before moving on to
                // ShopDetailActivity.
                setResult(100);
                finish();
            } else if (status == 0) {
                ToastUtil.show(this, res_msg);
            } else if (status == 3) {
                ToastUtil.show(this, res_msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logError(this.getClass().getName(), e.toString());
        }
    }

    private void bindViews() {
        priceText = (TextView) findViewById(R.id.restrict_detail);
        backButton = (ImageButton) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.tv_title);
        payButton = (ImageButton) findViewById(R.id.submit);
        payMethodList = (ListView) findViewById(R.id.pay_method);
    }

    private void initData() {
        payHelper = new BackgroundTaskRunner(this);
        titleText.setText(getString(R.string.zhifuyonghuiyuan));
        userSession = UserPrefs.getInstance(this);
        balance = userSession.getUserBalance();
        price = this.getIntent().getStringExtra("price");
        level = this.getIntent().getStringExtra("level");
        month = this.getIntent().getStringExtra("month");
        vipId = this.getIntent().getStringExtra("id");
        priceText.setText(getString(R.string.qingxushuru, price));
        priceText.setEnabled(false);
        payMethodAdapter = new OptionAdapter(this, payChannel);
        List<String> data = new ArrayList<String>();
        // Row 0 is the balance and row 1 the Alipay entry; these positions become payChannel
        // values 0 and 1.
        data.add(balance);
        data.add(getString(R.string.alipay_mobile)+"123"+userSession.getAlipayImg());
        payMethodAdapter.setData(data, balance, price);
        payMethodAdapter.setSelectorVisible(false);
        payMethodList.setAdapter(payMethodAdapter);
        payMethodList.setOnItemClickListener(this);

    }

    private void bindListeners() {
        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 余额支付
     */
    private void payWithBalance() {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("view", "balance");
        params.put("id", vipId);
        params.put("level_id", level);
        params.put("month", month);
        params.put("access_token", userSession.getAccessToken());
        sendRequest("m.php?do=pay", params, 0, null, "");
    }

    /**
     * 第三方支付
     */
    private void payWithAlipay() {
        // Sends the same id, level_id, month and token as the balance request, but with view
        // vipalipay; request code 1 routes the reply to handleAlipayResponse.
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("view", "vipalipay");
        params.put("id", vipId);
        params.put("level_id", level);
        params.put("month", month);
        params.put("access_token", userSession.getAccessToken());
        sendRequest("m.php?do=pay", params, 1, null, null);
    }

    @Override
    public void onVisibilityChanged(boolean onTop) {


    }

    @Override
    public void onShow() {
        // unuseful now
    }

    /**
     * Returns result 100 after a completed Alipay payment. The cached balance stays as it is,
     * because the balance was not used.
     */
    @Override
    public void onHide() {
        ToastUtil.show(this,
                getString(R.string.jsqxjystscz));
        setResult(100);
        finish();
    }

    @Override
    public void onRefresh4() {
        ToastUtil.show(this, getString(R.string.khnzqdsk));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.submit:
                // payChannel -1 means no row has been accepted yet, so a prompt is shown instead
                // of a request.
                switch (payChannel) {
                    case 0:
                        payWithBalance();
                        break;
                    case 1:
                        payWithAlipay();
                        break;
                    default:
                        ToastUtil.show(this, getString(R.string.qxzzffs));
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_pay_method);
        bindViews();
        initData();
        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The balance row is ignored while the balance is below the price, for example a balance
        // of 10 against a price of 30, so payChannel keeps its previous value; both strings must
        // parse as numbers.
        if (position == 0 && Double.valueOf(balance) < Double.valueOf(price)) {

        } else {
            payChannel = position;
            payMethodAdapter.setSelectedIndex(payChannel);
        }

    }

    @Override
    public void onResult(HttpResult result) {
        // The loading dialog closes for every result; request code 0 is the balance payment and 1
        // the Alipay request.
        dismissLoading();
        int status = result.getStatus();
        JSONObject object;
        switch (result.getRequestCode()) {
            case 0:
                if (status == 1) {
                    handleBalancePay(result.getUnCoderData());
                } else {
                    // A failed transport status still tries to show the msg from the body, and
                    // falls back to a generic message when the body cannot be parsed.
                    try {
                        object = new JSONObject(result.getUnCoderData());
                        String msg = object.getString("msg");
                        ToastUtil.show(this, msg);
                    } catch (Exception e) {
                        ToastUtil.show(this, getString(R.string.account_instruction));
                    }
                }
                break;
            case 1:
                if (status == 1) {
                    handleAlipayResponse(result.getUnCoderData());
                } else {
                    try {
                        object = new JSONObject(result.getUnCoderData());
                        String msg = object.getString("msg");
                        ToastUtil.show(this, msg);
                    } catch (Exception e) {
                        ToastUtil.show(this, getString(R.string.account_instruction));
                    }
                }
                break;
        }
    }
}
