/*
 * Collects a quote for a task, made of price, cycle, area, description and a hide-work choice, and
 * posts it to the server. Its inputs (task id, group hide flag, fixed price, JSON of an existing
 * work) come from the intent or from saved state, and initViews pre-fills the form from them and
 * from the user's stored profile. Whether the hide options are shown depends on the group hide
 * flag, the user's privilege or a server query (request code 1); the submit is request code 2. An
 * existing work JSON turns the submit into an edit of that work. On success the activity returns
 * result 1 and closes.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.ToastUtil;
import com.norreza.android.wheel.widget.AreaPickerPopup;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TaskMyQuotedpriceActivity extends BaseNetworkActivity implements OnClickListener, OnCheckedChangeListener,
        RKRetryListener {
    /**
     * Filled from the task_id, g_hide, money and json keys, both on first start and after
     * recreation.
     */
    private String taskId, groupHide, money, workJson;

    private RKLoadLayout loadLayout;
    private TextView areaView, hideTipView;
    private EditText quoteEdit, cycleEdit, descEdit;
    private LinearLayout hideLayout;
    private RadioGroup hideGroup;
    private View areaAnchor;
    private AreaPickerPopup areaPicker;
    /**
     * "0", "1" or "2" from the radio group; defaults to "0" and may be pre-filled from the
     * existing work.
     */
    private String hideWork = "0";
    /**
     * Fallback area ids used when the picker has no codes; an empty string means no area is known.
     */
    private String provinceId = "", cityId = "", areaText = "";
    /**
     * Captured from the edit fields only when submit is pressed, and then read by submitQuote.
     */
    private String quoteValue, cycleValue, workDesc;
    private String workId;

    private UserPrefs userInfo;


    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up every view in it.
        setContentView(R.layout.activity_home_taskhandin);

        readArguments(savedInstanceState);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys that readArguments reads back after recreation.
        outState.putString("task_id", taskId);
        outState.putString("g_hide", groupHide);
        outState.putString("money", money);
        outState.putString("json", workJson);
    }

    private void readArguments(Bundle savedInstanceState) {
        userInfo = UserPrefs.getInstance(this);
        accessToken = userInfo.getAccessToken();
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            taskId = intent.getStringExtra("task_id");
            groupHide = intent.getStringExtra("g_hide");
            money = intent.getStringExtra("money");
            workJson = intent.getStringExtra("json");
        } else {
            taskId = savedInstanceState.getString("task_id");
            groupHide = savedInstanceState.getString("g_hide");
            money = savedInstanceState.getString("money");
            workJson = savedInstanceState.getString("json");
        }
        // Profile ids replace the empty defaults only when they are non-empty; a work JSON can
        // still override them in initViews.
        if (!userInfo.getProvinceId().equals("")) {
            provinceId = userInfo.getProvinceId();
        }
        if (!userInfo.getCityId().equals("")) {
            cityId = userInfo.getCityId();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void parseLoadResult(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                int allowWorkHide = jsonData.getInt("allow_work_hide");
                // allow_work_hide 0 hides the radio group and shows the tip text; any other value
                // shows the group and hides the tip.
                if (allowWorkHide == 0) {
                    hideLayout.setVisibility(View.GONE);
                    hideTipView.setVisibility(View.VISIBLE);
                    hideTipView.setText(getString(R.string.mission_hide_hand));
                } else {
                    hideLayout.setVisibility(View.VISIBLE);
                    hideTipView.setVisibility(View.GONE);
                }
                loadLayout.showContent(false);
            } else {
                // A server refusal puts the load layout into its error state, whose retry calls
                // onRetry and queries again.
                loadLayout.showError(JsonWrapper.getMessage(jsonObject), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseSubmitResult(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.getInt("status");
            // Success shows the server message, sets result 1 for the caller and closes; a refusal
            // only shows the message and keeps the form open.
            if (status == 1) {
                String msg = JsonWrapper.getMessage(jsonObject);
                ToastUtil.show(this, msg);
                setResult(1);
                finish();
            } else {
                ToastUtil.show(this, JsonWrapper.getMessage(jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.http_error));
        }
    }

    private void initViews() {
        // Created first so that the work JSON pre-fill below can store area codes in it.
        areaPicker = new AreaPickerPopup();
        setHeaderTitle(getString(R.string.task_handin));
        loadLayout = (RKLoadLayout) findViewById(R.id.rk_load);
        loadLayout.setRKRetryListener(this);
        // Content is shown at once; loadHideStatus switches the layout to loading only when a
        // server query is needed.
        loadLayout.showContent(false);

        areaView = (TextView) findViewById(R.id.tv_area);
        areaAnchor = findViewById(R.id.layout_area);
        areaAnchor.setOnClickListener(this);
        quoteEdit = (EditText) findViewById(R.id.et_quote);
        cycleEdit = (EditText) findViewById(R.id.et_cycle);
        descEdit = (EditText) findViewById(R.id.et_description);
        hideLayout = (LinearLayout) findViewById(R.id.layout_hide);
        hideTipView = (TextView) findViewById(R.id.tv_hide_tip);
        hideGroup = (RadioGroup) findViewById(R.id.rg_hide);
        hideGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // A fixed price from the caller locks the quote field with that value.
        if (money != null) {
            quoteEdit.setText(money);
            quoteEdit.setTextColor(getResources().getColor(R.color.font_main));
            quoteEdit.setEnabled(false);
        }

        if (!userInfo.getCityName().isEmpty() && !userInfo.getProvinceName().isEmpty()) {
            areaView.setText(new StringBuilder(userInfo.getProvinceName()).append("-").append(userInfo.getCityName()));
        }

        // The hide options are decided in this order: group hide "1" shows the mission_hide tip, a
        // user privilege of 1 shows the options without a request, and otherwise the server is
        // asked.
        if (groupHide.equals("1")) {
            hideLayout.setVisibility(View.GONE);
            hideTipView.setVisibility(View.VISIBLE);
            hideTipView.setText(getString(R.string.mission_hide));
        } else if (userInfo.getWorkHidePrivilege() == 1) {
            hideLayout.setVisibility(View.VISIBLE);
            hideTipView.setVisibility(View.GONE);
        } else {
            loadHideStatus();
        }

        // Editing an existing work: its fields sit under "data" and fill the form, the hide
        // choice, the work id and the picker's area.
        if (workJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(workJson);
                jsonObject = jsonObject.getJSONObject("data");
                String quote = jsonObject.getString("quote");
                String cycle = jsonObject.getString("cycle");
                String desc = jsonObject.getString("work_desc");
                String area = jsonObject.getString("area");
                hideWork = jsonObject.getString("hide_work");
                workId = jsonObject.getString("work_id");

                quoteEdit.setText(quote);
                // Task type 1 locks the quote field just like a fixed price.
                if (jsonObject.getInt("task_type") == 1) {
                    quoteEdit.setEnabled(false);
                    quoteEdit.setTextColor(getResources().getColor(R.color.font_main));
                }
                cycleEdit.setText(cycle);
                descEdit.setText(desc);
                areaView.setText(area);

                provinceId = jsonObject.getString("work_province_id");
                cityId = jsonObject.getString("work_city_id");
                // A non-numeric city or province id throws here, and the catch below leaves only
                // the fields filled so far.
                areaPicker.setCityCode(Integer.valueOf(cityId).intValue());
                areaPicker.setProvinceCode(Integer.valueOf(provinceId).intValue());
                areaPicker.setProvince(jsonObject.getString("work_province"));
                areaPicker.setCity(jsonObject.getString("work_city"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void loadHideStatus() {
        loadLayout.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "work_hide_privilege");
        params.put("access_token", accessToken);
        params.put("task_id", taskId);
        // Request code 1, handled by parseLoadResult in onResult.
        sendRequest("m.php?do=task", params, 1, null, "");
    }

    private void submitQuote() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "work");
        params.put("source", "android");
        params.put("action", "work_hand");
        params.put("access_token", accessToken);
        params.put("task_id", taskId);
        params.put("uid", userInfo.getUid());
        params.put("username", userInfo.getUsername());
        params.put("quote", quoteValue);
        params.put("cycle", cycleValue);

        // The area names come from the picker when both are non-empty, otherwise from the saved
        // profile, and are sent as "province,city".
        if (!areaPicker.getProvince().isEmpty() && !areaPicker.getCity().isEmpty())
            params.put("area", new StringBuilder(areaPicker.getProvince()).append(",").append(areaPicker.getCity())
                    .toString());
        else
            params.put("area",
                    new StringBuilder(String.valueOf(userInfo.getProvinceName())).append(",")
                            .append(userInfo.getCityName()).toString());

        // The area ids come from the picker when both codes are non-zero, otherwise from
        // provinceId and cityId; picker codes 11 and 1101 give "11,1101".
        if (areaPicker.getProvinceCode() != 0 && areaPicker.getCityCode() != 0)
            params.put("area_id", new StringBuilder(String.valueOf(areaPicker.getProvinceCode())).append(",")
                    .append(areaPicker.getCityCode()).toString());
        else
            params.put("area_id", new StringBuilder(provinceId).append(",").append(cityId).toString());
        params.put("work_desc", workDesc);

        params.put("g_hide", groupHide);
        params.put("hide_work", hideWork);
        // type 1 with work_id tells the server to update that work instead of adding a new one.
        if (workJson != null) {
            params.put("type", "1");
            params.put("work_id", workId);
        }
        sendRequest("m.php?do=task", params, 2, null, "");
    }

    @Override
    public void onResult(HttpResult result) {
        // Transport status of the call; the server's own status is checked later inside the parse
        // methods.
        int status = result.getStatus();
        switch (result.getRequestCode()) {
            case 1:
                if (status == 1) {
                    parseLoadResult(result.getUnCoderData());
                } else {
                    // A failed hide-status query shows the network error state, which offers a
                    // retry.
                    loadLayout.showNetError(false);
                }
                break;
            case 2:
                // The loading dialog from submitQuote is closed before any result is shown.
                dismissLoadingDialog();
                if (status == 1) {
                    parseSubmitResult(result.getUnCoderData());
                } else {
                    ToastUtil.show(this, getString(R.string.http_error));
                }
                break;
        }
    }

    @Override
    public void onRetry() {
        loadHideStatus();
    }

    public void showAreaPicker() {
        PopupWindow popup = areaPicker.createTwoLevelPopup(this, areaView, ScreenUtil.getWidth(this),
                ScreenUtil.getHeight(this));

        int[] location = new int[2];
        areaAnchor.getLocationOnScreen(location);

        // The picker pops up at the bottom of the screen, anchored to the area row.
        popup.showAtLocation(areaAnchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves hideWork unchanged.
        switch (checkedId) {
            case R.id.radiobutton_all:
                hideWork = "0";
                break;
            case R.id.radiobutton_task:
                hideWork = "1";
                break;
            case R.id.radiobutton_com:
                hideWork = "2";
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_area:
                showAreaPicker();
                break;
            case R.id.btn_submit:
                // Fields are checked in order and only the first failure shows a toast; all checks
                // must pass before submitQuote runs.
                quoteValue = quoteEdit.getText().toString().trim();
                cycleValue = cycleEdit.getText().toString().trim();
                workDesc = descEdit.getText().toString().trim();
                if (quoteValue.equals("")) {
                    ToastUtil.show(this, getString(R.string.quote_hide));
                } else if (cycleValue.equals("")) {
                    ToastUtil.show(this, getString(R.string.cycle_hide));
                } else if ((areaPicker.getProvinceCode() == 0 || areaPicker.getCityCode() == 0)
                        && (provinceId.isEmpty() || cityId.isEmpty())) {
                    ToastUtil.show(this, getString(R.string.select_city));
                } else if (workDesc.isEmpty()) {
                    ToastUtil.show(this, getString(R.string.please_describe));
                } else if (workDesc.length() < 5) {
                    ToastUtil.show(this, getString(R.string.please_describe));
                } else {
                    submitQuote();
                }
                break;
        }
    }
}
