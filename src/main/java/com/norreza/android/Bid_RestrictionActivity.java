/*
 * Shows the bid restriction explanation page in a web view. initData reads the session and app
 * config and builds pageUrl from the root URL, client version and access token, and initWebView
 * then loads it, so the two must run in that order.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;

import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.LogUtil;
import com.norreza.android.widget.ProgressWebView;

/**
 * 投标限制
 *
 */
public class Bid_RestrictionActivity extends BaseActivity implements View.OnClickListener {
    private ProgressWebView webView;
    private String pageUrl;
    private ModelPrefs appConfig;
    private UserPrefs userSession;

    private void initWebView() {
        findViewById(R.id.back).setOnClickListener(this);
        showErrorView(getString(R.string.toubiaoxianzhi));
        webView = (ProgressWebView) findViewById(R.id.web);
        webView.init();
        webView.loadUrl(pageUrl);

    }

    private void initData() {
        userSession = UserPrefs.getInstance(this);
        appConfig = ModelPrefs.getInstance(this);
        buildUrl();
    }

    private void buildUrl() {
        String url = "m.php?do=limit_explain" + "&ver="
                + getString(R.string.client_version) + "&access_token="
                + userSession.getAccessToken();
        // The debug flag is added only when the config reports both debug mode and online mode.
        if (appConfig.isDebug() && appConfig.isOnline())
            url += "&debug=1";

        pageUrl = appConfig.getRootUrl() + url;
        // the access token is kept out of the log
        LogUtil.log(appConfig.getRootUrl() + "m.php?do=limit_explain");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_common);
        initData();
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back closes the activity directly rather than stepping back through the web
                // view's pages.
                finish();
                break;

            default:
                break;
        }
    }
}
