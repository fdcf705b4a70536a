/*
 * Shows one success case. The Banner passed under "data" supplies the title text and the art_id,
 * and a POST to m.php?do=case (view suc_detail) fetches the article. The reply fills a rich-text
 * body and a tappable image list, and tapping an image opens the photo wall at that index with all
 * image URLs. Two buttons open search, or the requirement screen for logged-in users and login
 * otherwise. onCreate must run initData, initViews and then loadDetail, since each uses what the
 * one before it set.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norreza.android.adapter.ImageListAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Banner;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.widget.LinearList;
import com.norreza.android.widget.LinearListItemClickListener;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessCaseDetailActivity extends BaseNetworkActivity implements View.OnClickListener, LinearListItemClickListener, RKRetryListener {

    private Banner caseData;
    private RKLoadLayout loadLayout;
    private LinearList imageList;
    private String caseTitle;
    /**
     * Image URLs from the reply; the whole list is also handed to the photo wall.
     */
    private ArrayList imageUrls;
    private UserPrefs userManager;
    private TextView contentView;

    private void initData(Bundle savedInstanceState) {
        caseTitle = getString(R.string.title_activity_activity_case);
        imageUrls = new ArrayList();
        userManager = UserPrefs.getInstance(this);
        if (savedInstanceState == null) {
            caseData = (Banner) getIntent().getSerializableExtra("data");
        } else {
            caseData = (Banner) savedInstanceState.getSerializable("data");
        }
    }

    /**
     * Any server status other than 1, or any exception, ends in the error view. A missing
     * content_img array throws after the text is already set, so the error view still appears.
     */
    private void parseDetail(String result) {
        try {
            JSONObject root = new JSONObject(result);
            if (root.getInt("status") == 1) {
                JSONObject data = root.getJSONObject("data");
                // 设置内容
                String content = data.getString("art_content");
                HtmlTextHelper.getInstance().setRichText(this, content, contentView);
                JSONArray photoArray = data.getJSONArray("content_img");
                int len = photoArray.length();
                for (int i = 0; i < len; i++) {
                    // URLs are appended in reply order, so list positions match the index sent to
                    // the photo wall.
                    imageUrls.add(photoArray.getString(i));
                }
                imageList.setAdapter(new ImageListAdapter(this, imageUrls));
                return;
            }
            loadLayout.showError(false);
        } catch (Exception e) {
            loadLayout.showError(false);
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The title bar text is taken from the Banner's getLink value.
        setTitleText(caseData.getLink());
        loadLayout = (RKLoadLayout) findViewById(R.id.loadLayout);
        loadLayout.setRKRetryListener(this);

        imageList = (LinearList) findViewById(R.id.imageListView);
        imageList.setOnItemClickListener(this);
        contentView = (TextView) findViewById(R.id.articleContentText);

        findViewById(R.id.bCase1).setOnClickListener(this);
        findViewById(R.id.bCase2).setOnClickListener(this);
    }

    private void loadDetail() {
        loadLayout.showLoadingText(caseTitle);
        HashMap data = new HashMap();
        data.put("view", "suc_detail");
        // The case id sent as art_id comes from the Banner's getTitle value.
        data.put("art_id", caseData.getTitle());
        sendRequest("m.php?do=case", data);
    }

    @Override
    public void onResult(HttpResult mHttpResult) {
        // Content is shown first. A transport failure then replaces it with the network error
        // view, and parseDetail may replace it with the error view.
        loadLayout.showContent(false);
        int status = mHttpResult.getStatus();
        String result = mHttpResult.getUnCoderData();
        if (status == 1) {
            parseDetail(result);
        } else {
            loadLayout.showNetError(false);
        }
    }

    @Override
    public void onItemClick(LinearList parent, View view, int position) {
        Intent intent = new Intent(this, PhotowallActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurls", imageUrls);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bCase1:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.bCase2:
                // An empty access token sends the user to login instead of the requirement screen.
                if (userManager.getAccessToken().equals("")) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, RequirementAcitivty.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detail);
        initData(savedInstanceState);
        initViews();
        loadDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the Banner is saved; after recreation the detail is requested again.
        outState.putSerializable("data", caseData);
    }

}
