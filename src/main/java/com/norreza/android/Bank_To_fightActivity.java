/*
 * Shows the user's bank card and asks for an amount of cash to withdraw. onCreate binds the views
 * first. initData then fills the bank-name suggestions and the user name, and when the launching
 * intent carries a "json" extra, fillBankInfo copies the card details into the form and locks it.
 * Listeners are attached last. The submit button sends the amount with the card's bank_a_id as
 * request code 2, and onResult records the outcome in UserPrefs, asks UserCenterFragment to reload
 * and closes the screen.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Bank_To_fightActivity extends BaseHttpActivity implements View.OnClickListener {

    private AutoCompleteTextView bankNameInput;
    private String[] bankNames = null;
    private EditText cardNumberInput, branchInput;
    private View provinceRow, cityRow, bankRow;
    private TextView provinceText, cityText, districtText;
    private TextView userNameText;
    private ImageView cardScanIcon;
    private ImageButton submitButton;
    private TextView tipText;
    private EditText amountInput;
    private UserPrefs userSession;
    /**
     * Unmasked card number from the "json" extra; the card field on screen only shows the masked
     * form.
     */
    private String cardNumber;
    private TextView statusText;
    /**
     * Taken from bank_a_id in the "json" extra and sent with each cash request; nothing else sets
     * it, so it stays null when the screen opens without that extra.
     */
    private String bankAreaId;
    private String emptyText = "";
    private String emptyNote = "";

    private void bindViews() {
        tipText = (TextView) findViewById(R.id.tv_title);
        submitButton = (ImageButton) findViewById(R.id.submit);
        cardScanIcon = (ImageView) findViewById(R.id.card_scan);
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.bank_name);
        cardNumberInput = (EditText) findViewById(R.id.card_number);
        branchInput = (EditText) findViewById(R.id.bank_branch);
        provinceRow = findViewById(R.id.bank_location_province_container);
        cityRow = findViewById(R.id.bank_location_city_container);
        bankRow = findViewById(R.id.bank_location_bank_container);
        provinceText = (TextView) findViewById(R.id.bank_location_province);
        cityText = (TextView) findViewById(R.id.bank_location_city);
        districtText = (TextView) findViewById(R.id.bank_location_bank);
        userNameText = (TextView) findViewById(R.id.user_name);
        statusText = (TextView) findViewById(R.id.authentication_status);
        amountInput = (EditText) findViewById(R.id.credits_amount);
    }

    private void initData() {
        userSession = UserPrefs.getInstance(this);
        bankNames = CommonUtils.loadBankNames(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_dropdown_item_1line, bankNames);
        bankNameInput.setAdapter(adapter);
        // Personal accounts (getIsCompany() == 0) show the name through StringUtils.maskName;
        // company accounts show it in full.
        if (userSession.getIsCompany() == 0) {
            userNameText.setText(StringUtils.maskName(userSession
                    .getUnkeyedValue()));
        } else {
            userNameText.setText(userSession
                    .getUnkeyedValue());
        }
        tipText.setText(getString(R.string.zjsr));
        // Without a "json" extra the form stays empty and editable.
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        if (json != null)
            fillBankInfo(json);
    }

    private void bindListeners() {
        provinceRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        bankRow.setOnClickListener(this);
        cardScanIcon.setOnClickListener(this);
    }

    /**
     * Fills and locks the form from a body shaped as {status, data:{...}}, and changes nothing
     * unless status is 1. All keys are read before any view is touched, so a missing key raises
     * JSONException, which is logged and leaves the views as they were, though cardNumber may
     * already be set by then.
     */
    private void fillBankInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            if (status == 1) {
                JSONObject dataObj = object.getJSONObject("data");
                String card_num = dataObj.getString("card_num");
                this.cardNumber = card_num;
                String area_aname = dataObj.getString("area_aname");
                String bank_name = dataObj.getString("bank_name");
                String area_pname = dataObj.getString("area_pname");
                String bank_sub_name = dataObj.getString("bank_sub_name");
                String area_cname = dataObj.getString("area_cname");
                String bank_a_id = dataObj.getString("bank_a_id");
                bankAreaId = bank_a_id;
                //修改开户行的显示
                if (bank_name.equals("null")) {
                    // A bank name that arrives as the text "null" is shown as an empty field.
                    bank_name = "";
                }

                bankNameInput.setText(bank_name);
                // Only the display gets the masked number; the plain one stays in cardNumber.
                card_num = StringUtils.maskMiddlePhone(card_num);
                cardNumberInput.setText(card_num);
                branchInput.setText(bank_sub_name);
                provinceText.setText(area_pname);
                cityText.setText(area_cname);
                districtText.setText(area_aname);
                // Once filled, the card, bank, branch and location controls are disabled and the
                // text fields greyed, while the amount field stays editable.
                submitButton.setVisibility(View.VISIBLE);
                cardNumberInput.setEnabled(false);
                cardScanIcon.setEnabled(false);
                cardNumberInput.setTextColor(getResources().getColor(R.color.text_gray));
                bankNameInput.setEnabled(false);
                bankNameInput.setTextColor(getResources().getColor(R.color.text_gray));
                branchInput.setEnabled(false);
                branchInput.setTextColor(getResources().getColor(R.color.text_gray));
                bankRow.setEnabled(false);
                cityRow.setEnabled(false);
                provinceRow.setEnabled(false);
                statusText.setText(getString(R.string.yyhz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run first because initData and bindListeners both use the view fields it
        // sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transaction);
        bindViews();
        initData();
        bindListeners();
    }

    /**
     * Sends the withdrawal under request code 2, the only code onResult acts on.
     */
    private void submitCash() {
        showLoadingWithMessage(getString(R.string.tiqushenhezhong));

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", userSession.getAccessToken());
        params.put("view", "confirm_pay");
        params.put("bank_a_id", bankAreaId);
        // The loading dialog is already showing, so an empty amount must dismiss it before
        // returning or it would stay on screen.
        if (amountInput.getText().toString().isEmpty()) {
            dismissLoading();
            ToastUtil.show(Bank_To_fightActivity.this,
                    getString(R.string.nstxjesl));
            return;
        }
        // The amount is sent exactly as typed, with no trimming or number check here.
        params.put("user_get_cash", amountInput.getText().toString());

        sendRequest("m.php?do=bank",
                params, 2, null, "");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: submit starts the cash request, and back behaves like the system
        // back key.
        switch (v.getId()) {
            case R.id.submit:
                submitCash();
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(HttpResult result) {
        // The loading dialog closes for every result, whatever its request code.
        dismissLoading();
        int status = result.getStatus();
        switch (result.getRequestCode()) {
            case 2:
                // status is the transport result; the response body carries its own status,
                // checked below.
                if (status == 1) {
                    // 处理数据
                    try {
                        JSONObject object = new JSONObject(result.getUnCoderData());
                        int data_status = object.getInt("status");
                        if (data_status == 1) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            // On success the bank is marked authenticated, and the card_num
                            // returned by the server is stored as the bank account.
                            userSession.setAuthBank(1);
                            userSession.setBankAccount(jsonObject.getString("card_num"));
                            UserCenterFragment.getInstance().reloadUserInfo();
                            ToastUtil.show(this, getString(R.string.rztjsh));
                            finish();
                        } else {
                            // A refused request clears the stored bank flag and account before the
                            // user center reloads, then shows the server's msg and closes.
                            userSession.setAuthBank(0);
                            userSession.setBankAccount("");
                            UserCenterFragment.getInstance().reloadUserInfo();
                            ToastUtil.show(this, object.getString("msg"));
                            finish();
                        }
                    } catch (Exception e) {
                        // A body that cannot be parsed, or that lacks data or card_num, shows a
                        // generic message and keeps the screen open.
                        ToastUtil.show(this, getString(R.string.account_instruction));
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.account_instruction));
                }
                break;
            default:
                break;
        }

    }
}
