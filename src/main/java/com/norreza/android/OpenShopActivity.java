/*
 * Shows a three-tab screen for opening a shop and fills the tabs with the user's real-name auth
 * info from the server. onCreate first calls getScreenWidth, which passes the screen title to
 * showErrorView. It then calls initData2, which builds the RequestManager with this activity as
 * its listener and posts the auth-info request. The reply lands in onResult, which stores status,
 * authInfo and identity and replays the last selected page through onPageSelected, so a tab chosen
 * before the reply arrives is still filled. Only a reply status of 1 loads data; a failed request,
 * an error reply or onError toasts or closes the screen.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;

import com.norreza.android.fragment.ShopAuthFragment;
import com.norreza.android.fragment.ShopOpenFragment;
import com.norreza.android.fragment.ShopOpenFragment2;
import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.RequestManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenShopActivity extends BaseToolbarActivity
        implements View.OnClickListener, HttpListener {
    private static String TAG = "MyShopActivity";
    private ShopAuthFragment personalFragment;
    private ShopOpenFragment2 companyFragment;
    private ShopOpenFragment personalDetailFragment;
    private ArrayList fragments2;
    private JSONObject authInfo;
    private UserPrefs userManager;
    private RequestManager requestHelper;
    /**
     * Status field of the reply; it stays 0 until a reply is parsed, so onPageSelected fills
     * nothing before then.
     */
    private int status;
    private String identity;
    /**
     * Last page index passed to onPageSelected. It is -1 until a page is picked, and the default
     * branch ignores that value when onResult replays it.
     */
    private int pendingTab = -1;

    private void sendRequest(String url, HashMap<String, String> params) {
        requestHelper.post(url, params);
    }

    @Override
    public ArrayList getFragmentList() {
        personalFragment = new ShopAuthFragment();
        companyFragment = new ShopOpenFragment2();
        personalDetailFragment = new ShopOpenFragment();
        // Index 0 is the ShopAuthFragment, 1 the ShopOpenFragment and 2 the ShopOpenFragment2,
        // matching the three titles of getTitles and the index switch in onPageSelected.
        fragments2 = new ArrayList();
        fragments2.add(personalFragment);
        fragments2.add(personalDetailFragment);
        fragments2.add(companyFragment);
        return fragments2;
    }

    @Override
    public String[] getTitles() {
        return new String[]{getString(R.string.user_auth_status), getString(R.string.user_auth_person), getString(R.string.user_auth_company)};
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.layout_auth_header;
    }

    @Override
    public float getHeaderHeight() {
        return 0.0f;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    private void getScreenWidth() {
        showErrorView(getString(R.string.user_open_shop));
    }

    private void initData2() {
        requestHelper = new RequestManager(this);
        requestHelper.setListener(this);
        userManager = UserPrefs.getInstance(this);
        requestAuthInfo();
    }


    private void requestAuthInfo() {
        showLoadingWithMessage(getString(R.string.mess_loading));
        // The reply reaches onResult because initData2 registered this activity as the
        // RequestManager's listener.
        HashMap<String, String> params = new HashMap();
        params.put("access_token", userManager.getAccessToken());
        params.put("view", "authinfo");
        sendRequest("m.php?do=realauth", params);
    }

    // Fills the selected tab with the loaded auth info once it matches the user's identity
    @Override
    public void onPageSelected(int index) {
        pendingTab = index;
        if (status == 1 && identity != null) {
            // Identity picks which tabs fill. "personal" fills tab 0 together with the personal
            // detail fragment, and fills tab 1 alone; "company" fills only tab 2. Any other
            // identity or index leaves every tab as it is.
            switch (index) {
                case 0:
                    if (identity.equals("personal")) {
                        personalFragment.fillAuthInfo(authInfo);
                        personalDetailFragment.loadAuthInfo(authInfo);
                        return;
                    }
                    return;
                case 1:
                    if (identity.equals("personal")) {
                        personalDetailFragment.loadAuthInfo(authInfo);
                        return;
                    }
                    return;
                case 2:
                    if (identity.equals("company")) {
                        companyFragment.fillAuthInfo(authInfo);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onResult(HttpResult result) {
        initViews();
        if (result.getStatus() == 1) {
            String response = result.getUnCoderData();
            try {
                JSONObject json = new JSONObject(response);
                // "msg" is read before status, so a reply without it goes to the catch even when
                // its status is 1.
                String msg = json.getString("msg");
                status = json.getInt("status");
                if (status == 1) {
                    authInfo = json.getJSONObject("data");
                    identity = authInfo.getString("identity");
                    // Replays the page selected before the reply, so its fragment is filled now
                    // that authInfo is set.
                    onPageSelected(pendingTab);
                    return;
                }
                // Any status other than 1 shows the server message and closes the screen.
                ToastUtil.show(this, msg);
                finish();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show(this, getString(R.string.mess_status_null));
                return;
            }
        }
        ToastUtil.show(this, getString(R.string.mess_status_null));
    }

    @Override
    public void onError() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getScreenWidth();
        initData2();
    }
}
