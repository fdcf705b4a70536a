/*
 * Lets a signed-in user change their password. onCreate loads the access token and user id, then
 * binds the three password fields and the submit button. onClick checks the input, and submit
 * starts a ServerTimeRequest with a PasswordChangeCallback built on this activity. The reply
 * arrives in onResult, and handleResult shows its message; on success it returns result code 100
 * to the caller and closes.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.widget.ToastUtil;

import org.json.JSONObject;

public class PasswordSettingActivity extends BaseNetworkActivity
        implements View.OnClickListener {
    String oldPassword;
    String confirmPassword;
    String accessToken;
    String userName;
    private UserPrefs userManager;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private String newPassword;

    /**
     * Any parse failure, including a missing "status", shows the generic error toast and logs
     * without closing. Only status 1 sets the result and finishes.
     */
    private void handleResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            String msg = JsonWrapper.getMessage(json);
            ToastUtil.show(this, msg);
            if (status == 1) {
                setResult(100);
                finish();
            }
        } catch (Exception e) {
            ToastUtil.show(this, getResources().getString(R.string.mess_status_null));
            LogUtils.logError(getClass().getName(), e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The token and user id are read once here; changes to the stored values are not picked up
     * while this screen is open.
     */
    private void initUser() {
        userManager = UserPrefs.getInstance(this);
        accessToken = userManager.getAccessToken();
        userName = userManager.getUserId();
    }

    private void initViews() {
        showErrorView(getString(R.string.user_password_reset));
        this.oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
        this.newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
        this.confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
        findViewById(R.id.pass_obtion_button).setOnClickListener(this);
    }

    private void submit() {
        // The loading dialog is dismissed in onResult, whatever status the reply has.
        showLoadingWithMessage(getString(R.string.mess_loading));
        new ServerTimeRequest(this, new PasswordChangeCallback(this));
    }

    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        // A status other than 1 means the request itself failed, and the body is not parsed.
        if (result.getStatus() == 1) {
            handleResult(result.getUnCoderData());
        } else {
            ToastUtil.show(this, getResources().getString(R.string.mess_status_null));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_obtion_button:
                // Values are trimmed, so an entry of only spaces counts as empty.
                this.oldPassword = this.oldPasswordEdit.getText().toString().trim();
                this.newPassword = this.newPasswordEdit.getText().toString().trim();
                this.confirmPassword = this.confirmPasswordEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // confirm, then new against confirm. For example, "abc" and "abd" give the
                // mismatch toast and send nothing.
                if (this.oldPassword.equals("")) {
                    ToastUtil.show(this, getString(R.string.user_edit_old_password));
                    return;
                } else if (this.newPassword.equals("")) {
                    ToastUtil.show(this, getString(R.string.user_edit_new_password));
                    return;
                } else if (this.confirmPassword.equals("")) {
                    ToastUtil.show(this, getString(R.string.user_edit_confirm_password));
                    return;
                } else if (this.newPassword.equals(this.confirmPassword)) {
                    submit();
                    return;
                } else {
                    ToastUtil.show(this, getString(R.string.user_modi_pass_error));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        initUser();
        initViews();
    }
}
