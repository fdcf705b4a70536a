/*
 * Shows one case, with its description as rich text and its images in a slider fetched from
 * m.php?do=case with view=file and the case id. The case arrives as a SearchParams under "data"
 * and is saved across recreation. handleImagesResponse fills the slider and a parallel list of
 * image paths. onSlideClick passes that list and the tapped index to PhotowallActivity.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.model.SearchParams;
import com.norreza.android.model.AdSlideData;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.widget.PointSlideView;
import com.norreza.android.widget.SlideClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 案例详情
 *
 */
public class CaseManagementDetailActivity extends BaseNetworkActivity
        implements SlideClickListener {
    private PointSlideView slideView;
    private TextView titleView;
    private ImageView emptyView;
    private SearchParams caseItem;
    private ArrayList<String> imageUrls;
    private UserPrefs session;
    /**
     * Slider height in pixels, set in initData to the screen width divided by 2.5; a screen 1080
     * pixels wide gives 432.
     */
    private int slideHeight = 0;
    private int placeholderRes = 0;

    private void initData(Bundle savedInstanceState) {
        placeholderRes = R.drawable.slide_default;
        slideHeight = (int) ((ScreenUtil.getScreenWidth(this) / 2.5f));
        session = UserPrefs.getInstance(this);
        if (savedInstanceState == null) {
            caseItem = (SearchParams) getIntent().getSerializableExtra("data");
        } else {
            caseItem = (SearchParams) savedInstanceState.getSerializable("data");
        }
    }

    /**
     * Status 1 builds imageUrls and the slide data in the same loop, so slide index i always
     * matches imageUrls index i. An empty list hides the slider and shows the empty image. Any
     * other status puts the placeholder behind the slider, and parse errors are only logged.
     */
    private void handleImagesResponse(String unCoderData) {
        try {
            JSONObject jsonObj = new JSONObject(unCoderData);
            int status = jsonObj.getInt("status");
            if (status == 1) {
                imageUrls = new ArrayList<String>();
                ArrayList<AdSlideData> datas = new ArrayList<AdSlideData>();
                JSONArray array = jsonObj.getJSONArray("data");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    JsonWrapper wrapper = new JsonWrapper(obj);
                    imageUrls.add(wrapper.getString2("save_name"));
                    AdSlideData data = new AdSlideData();
                    data.setHeight(wrapper.getInt("height"));
                    data.setWidth(wrapper.getInt("width"));
                    data.setFileId(wrapper.getString2("file_id"));
                    data.setImageUrl(wrapper.getString2("save_name"));
                    datas.add(data);
                }
                slideView.setDatas(datas);
                if (len == 0) {
                    slideView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    slideView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                slideView.setBackgroundResource(placeholderRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initData must run first, because both the description and the image request read caseItem.
     */
    private void initViews() {
        showErrorView(getString(R.string.case_details));
        slideView = (PointSlideView) findViewById(R.id.slideview);
        titleView = (TextView) findViewById(R.id.case_title);
        emptyView = (ImageView) findViewById(R.id.slide_empty);
        adjustSlideLayout();
        slideView.setOnPointSlideViewClickListener(this);
        // The description, case_desc, is rendered as rich
        // text into the title view.
        HtmlTextHelper.getInstance().setRichText(
                this, caseItem.getCaseDesc(), titleView);
        requestImages();
    }

    /**
     * The slider and the empty image get the same LayoutParams instance, so both take the computed
     * height and the full width.
     */
    private void adjustSlideLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slideView
                .getLayoutParams();
        params.height = slideHeight;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        slideView.setLayoutParams(params);
        emptyView.setLayoutParams(params);
    }

    private void requestImages() {
        showLoading();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "file");
        params.put("access_token", session.getAccessToken());
        params.put("case_id", caseItem.getKeyword());
        // Uses the sendRequest overload without a request code or load mode, since this screen
        // makes only one kind of request.
        sendRequest("m.php?do=case", params);

    }

    @Override
    public void onResult(HttpResult result) {
        int status = result.getStatus();
        dismissLoading();
        if (status == 1) {
            String data = result.getUnCoderData();
            handleImagesResponse(data);

        } else {
            // Results with another status leave the slider showing the placeholder background.
            slideView.setBackgroundResource(placeholderRes);
        }
    }

    /**
     * Opens the photo wall only when at least one image path was loaded, starting at the tapped
     * position.
     */
    @Override
    public void onSlideClick(int position) {
        if (imageUrls.size() > 0) {
            Intent intent = new Intent(this, PhotowallActivity.class);
            intent.putExtra("imgurls", imageUrls);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_case_management_detail);
        initData(savedInstanceState);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", caseItem);
    }
}
