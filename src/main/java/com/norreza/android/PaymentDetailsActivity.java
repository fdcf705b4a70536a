/*
 * Shows the user's finance records with in and out totals, ten rows per page, filtered by a record
 * type and a time period. onCreate builds the views and adapter, loads the first page through
 * loadRecords, then builds the two drop-down popups whose item listeners receive this activity.
 * Replies come back through onResult by request code. Code 1 goes to parseRecords, which appends
 * rows to records and advances pageOffset; code 2 goes to openTaskDetail. The adapter passes a
 * row's task id to onText, which requests that task so openTaskDetail can open TaskDetailActivity
 * with it.
 */
package com.norreza.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.android.adapter.DateItemAdapter;
import com.norreza.android.adapter.StringArrayAdapter;
import com.norreza.android.callback.TextCallback;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.OrderRecord;
import com.norreza.android.model.TaskItem;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.TaskJsonParser;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsActivity extends BaseNetworkActivity
        implements View.OnClickListener, TextCallback, RefreshListener, RKRetryListener {
    private static String TAG = "PaymentDetailsActivity";
    PopupWindow typePopup;
    /**
     * Sent as "view" by loadRecords on the first load, on retry and on every load-more.
     */
    String type = "basic";
    PopupWindow rangePopup;
    /**
     * Sent as "fina_date". parseRecords also shows its empty-period toast only when this is
     * "half_year".
     */
    String period = "one_week";
    /**
     * Holds every row loaded so far; parseRecords appends to it, and loadRecords does not clear
     * it.
     */
    List records;
    RKXListView recordList;
    TextView inLabelView;
    TextView outLabelView;
    TextView totalInView;
    TextView totalOutView;
    private View typeButton;
    private View rangeButton;
    private UserPrefs userManager;
    private DateItemAdapter recordAdapter;
    private String currentTaskId;
    private TextView titleView;
    private Context context;
    private RKLoadLayout loadLayout;
    /**
     * Offset of the next page to request. loadRecords stores the offset it sends, and parseRecords
     * adds 10 after a page with rows, giving 0, then 10, then 20.
     */
    private int pageOffset = 0;

    final void loadRecords(String _orderType, String _timeLimit, int pageOffset) {
        // a filter change loads from 0: the next page follows on from there
        this.pageOffset = pageOffset;
        HashMap<String, String> params = new HashMap();
        params.put("view", _orderType);
        params.put("fina_date", _timeLimit);
        params.put("ls", pageOffset + "");
        // The 10 sent as "le" matches the 10 that parseRecords adds to pageOffset after each page
        // with rows.
        params.put("le", "10");
        params.put("access_token", userManager.getAccessToken());
        // Request code 1 routes the reply in onResult to parseRecords.
        sendRequest("m.php?do=finance", params, 1, null, "");
    }

    /**
     * Reads data.total and data.data from a status-1 reply. A non-1 status zeroes the totals when
     * data.total is null or missing, and keeps the rows already shown. A page with no rows turns
     * off load-more and shows the empty view if nothing was loaded; a JSONException does the same
     * and may also toast.
     */
    private void parseRecords(String response) {
        JSONException e;
        try {
            JSONObject root = new JSONObject(response);
            int dataStatus = root.getInt("status");
            // "data" is read before the status check, so a reply without it goes to the catch even
            // when its status is not 1.
            JSONObject data = root.getJSONObject("data");
            if (dataStatus != 1) {
                if (data.isNull("total")) {
                    totalInView.setText(getString(R.string.payment_details_total_in, "0"));
                    totalOutView.setText(getString(R.string.payment_details_total_out, "0"));
                }
                recordAdapter.setItems(records);
                recordAdapter.notifyDataSetChanged();
                recordList.stopLoadMore();
                return;
            }
            JSONArray _array = data.getJSONArray("data");
            JSONObject _totalObject = data.getJSONObject("total");
            totalInView.setText(getString(R.string.payment_details_total_in, _totalObject.getString("in")));
            totalOutView.setText(getString(R.string.payment_details_total_out, _totalObject.getString("out")));

            int size = _array.length();
            if (size <= 0) {
                recordAdapter.setItems(records);
                recordAdapter.notifyDataSetChanged();
                recordList.setPullLoadEnable(false);
                if (recordAdapter.getCount() == 0) {
                    loadLayout.showEmpty(false);
                }
            } else {
                OrderRecord orderRecord;
                int offset;
                if (pageOffset == 0) {
                    loadLayout.showContent(false);
                } else {
                    loadLayout.showContent(false);
                }
                if (_array != null && size > 0) {
                    // The offset moves by 10 for any page with rows, even a short one; 7 rows at
                    // offset 20 make the next request start at 30.
                    offset = this.pageOffset + 10;
                    this.pageOffset = offset;
                    for (int i = 0; i < size; i++) {
                        // Null entries are skipped. An entry missing a field is dropped on its own
                        // while the rest of the page still loads.
                        if (!_array.isNull(i)) {
                            try {
                                JSONObject _object = _array.getJSONObject(i);
                                orderRecord = new OrderRecord();
                                orderRecord.setRemark(_object.getString("desc"));
                                orderRecord.setSubStatus(_object.getString("task_title"));
                                orderRecord.setIn(_object.getString("in"));
                                orderRecord.setOut(_object.getString("out"));
                                orderRecord.setStatus(_object.getString("task_id"));
                                // fina_time arrives as a string and is parsed to a long for the
                                // record's time.
                                orderRecord.setTime(Long.parseLong(_object.getString("fina_time")));
                                orderRecord.setPayItemName(_object.getString("payitem_name"));
                                records.add(orderRecord);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    recordAdapter.setItems(records);
                    recordAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } catch (JSONException e3) {
            e = e3;
            recordAdapter.setItems(records);
            recordAdapter.notifyDataSetChanged();
            recordList.setPullLoadEnable(false);
            if (recordAdapter.getCount() == 0) {
                loadLayout.showEmpty(false);
            }
            e.printStackTrace();
            // Only the "half_year" period gets the empty toast; other periods get no toast.
            if (period.equals("half_year")) {
                ToastUtil.show(this, getString(R.string.payment_details_empty));
            }
            LogUtils.logError(getClass().getName(), e.toString());
        }
    }

    private void openTaskDetail(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 1) {
                // currentTaskId was saved by onText when the request was sent; a null item opens
                // nothing.
                TaskItem item = TaskJsonParser.parseTask(json, currentTaskId);
                if (item != null) {
                    Intent i = new Intent(this, TaskDetailActivity.class);
                    i.putExtra("FindRequireData", item);
                    // TaskDetailActivity receives the parsed item under "FindRequireData" and a
                    // fixed position of 0.
                    i.putExtra("position", 0);
                    startActivity(i);
                }
            }
        } catch (Exception e) {
            ToastUtil.show(this, getString(R.string.mess_status_null));
        }
    }

    private void bindClickListeners() {
        rangeButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
    }

    private void initViews() {
        inLabelView = (TextView) findViewById(R.id.in_label);
        outLabelView = (TextView) findViewById(R.id.out_label);
        // The header holding the two totals is inflated on its own, so totalInView and
        // totalOutView are found in it rather than in the activity layout.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_payment_header, null);
        loadLayout = (RKLoadLayout) findViewById(R.id.load_layout);
        loadLayout.setRKRetryListener(this);
        // The load layout starts in its loading state until parseRecords or onResult changes it.
        loadLayout.showLoading();
        totalInView = (TextView) header.findViewById(R.id.total_in);
        totalOutView = (TextView) header.findViewById(R.id.total_out);
        rangeButton = findViewById(R.id.range_button);
        typeButton = findViewById(R.id.type_button);
        recordList = (RKXListView) findViewById(R.id.record_list);
        recordList.setPullLoadEnable(true);
        // Pull-to-refresh is off, so onRefresh can stay empty; only load-more fetches further
        // pages.
        recordList.setPullRefreshEnable(false);
        recordList.addHeaderView(header);
        recordList.setRKXListViewListener(this);
        records = new ArrayList();
        recordAdapter = new DateItemAdapter(context);
        recordAdapter.setListener(this);
        recordList.setAdapter(recordAdapter);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.user_payment_details));
        findViewById(R.id.back_button).setOnClickListener(this);
    }

    private void initData() {
        this.userManager = UserPrefs.getInstance(this);
        // The first page uses the default type and period and a pageOffset of 0.
        loadRecords(this.type, this.period, this.pageOffset);
    }

    private void initTypePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_list, null);
        ListView list = (ListView) contentView.findViewById(R.id.payment_type_list);
        // The type popup lists the payment_period array, and the range popup below lists
        // payment_limit. Each list's item listener receives the same array it displays.
        String[] tabItems = getResources().getStringArray(R.array.payment_period);
        list.setAdapter(new StringArrayAdapter(this, tabItems));
        list.setOnItemClickListener(new PaymentTypeItemClickListener(this, tabItems));
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of its list;
        // measure(0, 0) measures the content with unspecified bounds.
        typePopup = new PopupWindow(contentView, -2, -2);
        typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_label_bg));
        contentView.measure(0, 0);
        typePopup.update();
        // Outside touches, with a background set and focus enabled, let the popup close on an
        // outside tap or a back press.
        typePopup.setOutsideTouchable(true);
        typePopup.setTouchable(true);
        typePopup.setFocusable(true);
    }

    private void initRangePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_list, null);
        ListView list = (ListView) contentView.findViewById(R.id.payment_type_list);
        String[] tabItems = getResources().getStringArray(R.array.payment_limit);
        list.setAdapter(new StringArrayAdapter(this, tabItems));
        list.setOnItemClickListener(new PaymentPeriodItemClickListener(this, tabItems));
        rangePopup = new PopupWindow(contentView, -2, -2);
        rangePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_label_bg));
        contentView.measure(0, 0);
        rangePopup.update();
        rangePopup.setOutsideTouchable(true);
        rangePopup.setTouchable(true);
        rangePopup.setFocusable(true);
    }

    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        int requestType = result.getRequestCode();
        int status = result.getStatus();
        String response = result.getUnCoderData();
        result.getRequestUrl();
        switch (requestType) {
            case 1:
                // Load-more is stopped for every records reply, successful or not, before any
                // parsing.
                recordList.stopLoadMore();
                if (status == 1) {
                    parseRecords(response);
                    return;
                }
                // loadFail is told whether rows are already shown: true when the adapter has any.
                loadLayout.loadFail(recordAdapter.getCount() > 0);
                return;
            case 2:
                if (status == 1) {
                    openTaskDetail(response);
                    return;
                }
                // A failed task request shows nothing.
                return;
            default:
                return;
        }
    }

    @Override
    public void onText(String id) {
        // Only ids that are neither empty nor "0" send a request. The id is kept in currentTaskId
        // for openTaskDetail, and request code 2 routes the reply there.
        if (!id.isEmpty() && !id.equals("0")) {
            currentTaskId = id;
            HashMap<String, String> params = new HashMap();
            params.put("task_id", id);
            params.put("access_token", userManager.getAccessToken());
            sendRequest("m.php?do=toptasktile", params, 2, null, "");
        }
    }

    @Override
    public void onRetry() {
        loadLayout.showLoading();
        // Retry reloads the same offset, so a failed first page is requested again from 0.
        loadRecords(this.type, this.period, this.pageOffset);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // pageOffset already points past the last page with rows, so this asks for the next ten.
        loadRecords(this.type, this.period, this.pageOffset);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_button:
                // A tap while the popup is showing leaves it open; the popup is shown only when it
                // is closed.
                if (!typePopup.isShowing()) {
                    typePopup.showAsDropDown(v);
                    return;
                }
                return;
            case R.id.range_button:
                if (!rangePopup.isShowing()) {
                    rangePopup.showAsDropDown(v);
                    return;
                }
                return;
            case R.id.back_button:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews because the adapter is built with it.
        context = this;
        setContentView(R.layout.activity_payment_details);
        initViews();
        initData();
        // Listeners are bound after initData has sent the first request. The popups are built
        // last, before any tap can reach onClick.
        bindClickListeners();
        initRangePopup();
        initTypePopup();
    }
}
