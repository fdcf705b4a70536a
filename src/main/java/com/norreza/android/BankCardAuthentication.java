/*
 * Collects and checks a bank card form, then posts it to the bank endpoint. onCreate wires the
 * inputs, loads the bank-name suggestions and shows the holder name from UserPrefs. It also
 * pre-fills bank and branch from the "json" extra. onClick routes taps to the area picker, the
 * help dialog or submitCard. submitCard validates fields in a fixed order, stops at the first
 * failure with a toast, and sends request code 1. On success, onResult stores the number
 * submitCard kept, asks UserCenterFragment to reload and closes the screen.
 */
package com.norreza.android;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.util.StringUtils;
import com.norreza.android.wheel.widget.AreaPickerPopup;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Binds a bank card: bank, card number, branch and the branch's region. After binding, the
 * platform sends a small deposit to the card, which Bank_To_fightActivity then confirms. The
 * reply of the bind request comes back as request code 1.
 */
public class BankCardAuthentication extends BaseHttpActivity implements View.OnClickListener {

    /**
     * The sample-card help dialog, closed by BankCardDialogCloseListener.
     */
    Dialog dialog;
    private AutoCompleteTextView bankNameInput;
    private EditText cardNumberInput, branchInput;
    private TextView areaText;
    /**
     * Holds the chosen province, city and district; a province code of 0 means nothing has been
     * picked yet.
     */
    private AreaPickerPopup areaPicker;
    private UserPrefs userSession;
    /**
     * Set by submitCard and read in onResult, so the stored number is the one just sent, spaces
     * removed, not whatever the input holds when the reply arrives.
     */
    private String cardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_auth);
        setTitleText("银行卡认证");
        userSession = UserPrefs.getInstance(this);
        areaPicker = new AreaPickerPopup();
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.bank_card_bank_name);
        cardNumberInput = (EditText) findViewById(R.id.bank_card_number);
        branchInput = (EditText) findViewById(R.id.bank_card_branch);
        areaText = (TextView) findViewById(R.id.bank_card_area);
        bankNameInput.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, CommonUtils.loadBankNames(this)));
        // The holder's name is shown masked for a personal account, as on the confirm screen.
        TextView userNameText = (TextView) findViewById(R.id.bank_card_user_name);
        // A value of 0 is treated as a personal account; any other value shows the name unmasked.
        if (userSession.getIsCompany() == 0) {
            userNameText.setText(StringUtils.maskName(userSession.getUnkeyedValue()));
        } else {
            userNameText.setText(userSession.getUnkeyedValue());
        }
        // With no extra, or JSON without "data", fillDefaults throws inside its try, logs, and
        // leaves both fields as laid out.
        fillDefaults(getIntent().getStringExtra("json"));
        areaText.setOnClickListener(this);
        findViewById(R.id.bank_card_help).setOnClickListener(this);
        findViewById(R.id.bank_card_submit).setOnClickListener(this);
    }

    /**
     * The bank check's reply may already carry a bank name and branch; they fill the form.
     */
    private void fillDefaults(String json) {
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            // optString gives an empty string for a missing key, so a reply with only one of the
            // two fields sets the other to empty.
            bankNameInput.setText(data.optString("bank_name"));
            branchInput.setText(data.optString("bank_sub_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHelp() {
        // The dialog is built once and reused on later taps; the close listener reaches it through
        // the dialog field.
        if (dialog == null) {
            dialog = new Dialog(this);
            View view = View.inflate(this, R.layout.dialog_bank_card_help, null);
            dialog.setContentView(view);
            view.findViewById(R.id.bank_card_help_close).setOnClickListener(new BankCardDialogCloseListener(this));
        }
        dialog.show();
    }

    private void submitCard() {
        String bankName = bankNameInput.getText().toString().trim();
        // Only spaces are stripped, so "6222 0212 3456 7890" becomes 16 digits and passes. Dashes
        // or other characters still fail the pattern below.
        cardNumber = cardNumberInput.getText().toString().replace(" ", "");
        String branch = branchInput.getText().toString().trim();
        if (bankName.isEmpty()) {
            ToastUtil.show(this, "请选择开户银行");
            return;
        }
        if (cardNumber.isEmpty()) {
            ToastUtil.show(this, "请输入银行卡号");
            return;
        }
        // Exactly 12 to 19 digits: 16 digits pass, 11 or 20 fail.
        if (!cardNumber.matches("[0-9]{12,19}")) {
            ToastUtil.show(this, "银行卡号格式不正确");
            return;
        }
        if (branch.isEmpty()) {
            ToastUtil.show(this, "请输入开户支行名称");
            return;
        }
        // Province code 0 means the picker was never used, so city and district are unset too.
        if (areaPicker.getProvinceCode() == 0) {
            ToastUtil.show(this, "请选择开户地区");
            return;
        }
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", userSession.getAccessToken());
        params.put("view", "bind");
        params.put("bank_name", bankName);
        params.put("bank_sub_name", branch);
        params.put("card_num", cardNumber);
        // Codes are turned into strings by concatenation, because the base screen expects String
        // keys and values in the map it copies.
        params.put("province_id", areaPicker.getProvinceCode() + "");
        params.put("province", areaPicker.getProvince());
        params.put("city_id", areaPicker.getCityCode() + "");
        params.put("city", areaPicker.getCity());
        params.put("area", areaPicker.getDistrict());
        sendRequest("m.php?do=bank", params, 1, null, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_card_area:
                // A new popup sized to the full screen is built on every tap and shown from the
                // bottom of the window.
                areaPicker.createThreeLevelPopup(this, areaText, 0, 0, ScreenUtil.getWidth(this),
                        ScreenUtil.getHeight(this)).showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bank_card_help:
                showHelp();
                break;
            case R.id.bank_card_submit:
                submitCard();
                break;
        }
    }

    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        // Other request codes are ignored, though loading has already been dismissed above.
        if (result.getRequestCode() != 1)
            return;
        try {
            JSONObject json = new JSONObject(result.getUnCoderData());
            // The server's msg is shown whether binding succeeded or not.
            ToastUtil.show(this, json.getString("msg"));
            if (result.getStatus() == 1 && json.getInt("status") == 1) {
                // The card counts as verified only after the deposit is confirmed.
                userSession.setBankAccount(cardNumber);
                // The user center is asked to reload before this screen closes, so it reflects the
                // new binding.
                UserCenterFragment.getInstance().reloadUserInfo();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable replies, or ones missing msg or status, end here and leave the form open
            // for another try.
            ToastUtil.show(this, "提交失败，请稍后再试");
        }
    }
}
