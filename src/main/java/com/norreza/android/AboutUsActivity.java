/*
 * Shows the about screen and drives the version check against one endpoint. onCreate fills the
 * static texts, wires the four rows to onClick and sends a silent check with request code 1;
 * tapping the update row shows loading and sends code 2. onResult handles both codes alike on
 * success: it refreshes appInfo, updateInfo and forceUpdate, sets the two download rows'
 * visibility and updates the version mark. Only code 2 toasts failures and opens the update
 * dialog. The two download rows each open a ConfirmDialog whose callback receives this activity.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.model.AppVersion;
import com.norreza.android.util.ApkInstaller;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * About screen: logo, app name and installed version, and a row that checks for a newer version
 * (request code 1 when the screen opens, only to mark the row; 2 when the row is tapped). The
 * check also tells whether this app (is_wkb) and the companion app (is_gzb, gz_url) can be
 * downloaded; each shows a row that asks, then downloads. A row opens the feedback screen.
 */
public class AboutUsActivity extends BaseNetworkActivity implements View.OnClickListener {

    /**
     * force_update of the last version check; declining a forced update exits the app.
     */
    int forceUpdate;
    /**
     * Carries the main app's download url from the last successful check; each successful reply
     * replaces it.
     */
    AppVersion appInfo;
    /**
     * Carries gz_url, the companion app's download url, from the last successful check.
     */
    AppVersion updateInfo;
    private TextView newVersionMark;

    private void checkVersion(int requestCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "android");
        // Every check sends the same endpoint and params, so only the request code tells onResult
        // whether the user asked for it.
        sendRequest("m.php?do=check_version", params, requestCode, null, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitleText("关于我们");
        ((ImageView) findViewById(R.id.about_logo)).setImageResource(R.drawable.ic_launcher);
        ((TextView) findViewById(R.id.about_app_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.about_version)).setText("当前版本：" + ApkInstaller.getVersionName(this));
        newVersionMark = (TextView) findViewById(R.id.about_new_version);
        findViewById(R.id.about_update_row).setOnClickListener(this);
        findViewById(R.id.about_wk_row).setOnClickListener(this);
        findViewById(R.id.about_gz_row).setOnClickListener(this);
        findViewById(R.id.about_feedback_row).setOnClickListener(this);
        // Code 1 only updates the version mark and the download rows; it never shows a dialog or
        // toast.
        checkVersion(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_update_row:
                // Loading is shown only for the tapped check, but onResult dismisses it for either
                // code.
                showLoading();
                checkVersion(2);
                break;
            case R.id.about_wk_row:
                new ConfirmDialog(this, getString(R.string.are_you_sure_to_download, getString(R.string.app_name)),
                        new AboutUsUpdateCallback(this)).show();
                break;
            case R.id.about_gz_row:
                new ConfirmDialog(this, getString(R.string.are_you_sure_to_download, getString(R.string.app_name_gz)),
                        new AboutUpdateCallback(this)).show();
                break;
            case R.id.about_feedback_row:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        int requestCode = result.getRequestCode();
        try {
            JSONObject json = new JSONObject(result.getUnCoderData());
            // Both the transport status and the JSON status must be 1. Otherwise a silent check
            // leaves the screen untouched.
            if (result.getStatus() != 1 || json.getInt("status") != 1) {
                if (requestCode == 2)
                    ToastUtil.show(this, "检查更新失败，请稍后再试");
                return;
            }
            JSONObject data = json.getJSONObject("data");
            String url = data.getString("url");
            appInfo = new AppVersion();
            appInfo.setUrl(url);
            // A missing or non-numeric key throws here, landing in the catch below, which toasts
            // only for code 2.
            forceUpdate = data.getInt("force_update");
            updateInfo = new AppVersion();
            updateInfo.setUrl(data.getString("gz_url"));
            // The flags compare as strings, so only the exact text "1" shows a row; any other
            // value hides it.
            findViewById(R.id.about_wk_row).setVisibility(data.getString("is_wkb").equals("1") ? View.VISIBLE : View.GONE);
            findViewById(R.id.about_gz_row).setVisibility(data.getString("is_gzb").equals("1") ? View.VISIBLE : View.GONE);
            // A positive comparison of server version against installed version decides the mark
            // text and whether code 2 offers the update.
            boolean newer = ApkInstaller.compareVersions(data.getString("version"),
                    ApkInstaller.getVersionName(this)) > 0;
            newVersionMark.setText(newer ? "有新版本" : "已是最新版本");
            if (requestCode == 2) {
                if (newer) {
                    // The dialog shows the server's update_content and hands the main app's url to
                    // its listener.
                    new ConfirmDialog(this, data.getString("update_content"), true,
                            new AboutUsUpdateListener(this, url)).show();
                } else {
                    ToastUtil.show(this, "已是最新版本");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (requestCode == 2)
                ToastUtil.show(this, "检查更新失败，请稍后再试");
        }
    }
}
