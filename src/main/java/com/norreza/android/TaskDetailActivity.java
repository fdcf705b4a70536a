/*
 * Shows one task, passed in as a serialized TaskItem, as a header (money, status, time, name,
 * description) over two tabs: a task detail fragment and a work/bid list fragment. All network
 * calls go through one RequestManager registered under this activity's hashCode, and their replies
 * come back to onResult(HttpResult) by request code: 0 fetches the full detail and opens the
 * requirement editor, 2 refreshes the header name and money. The fragments report back through the
 * ActionCallback methods, which edit the TaskItem, set dataChanged and redraw the header. On back
 * or the back button, a changed TaskItem and its list position are handed to the caller. task,
 * labelResId and bidCount are filled before super.onCreate runs.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.callback2.ActionCallback;
import com.norreza.android.fragment.TaskDetailFragment;
import com.norreza.android.fragment.TaskWorkListFragment;
import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.RequestManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Photo;
import com.norreza.android.model.Product;
import com.norreza.android.model.ProjectDetail;
import com.norreza.android.model.TaskItem;
import com.norreza.android.model.UserProfile;
import com.norreza.android.widget.LoseFocuseTextView;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseToolbarActivity implements OnClickListener, ActionCallback, HttpListener {

    private TaskItem task;

    private ImageButton actionButton;


    /**
     * labelResId is picked in readArguments from the model id and is used as a format string with
     * a bid count; status only records the last value given to setStatus.
     */
    private int taskType, taskPosition, labelResId, status;

    /**
     * Holds the two fragments in tab order, detail first and work list second, matching the order
     * of getTitles.
     */
    private ArrayList tabs;
    private TaskDetailFragment quoteListFragment;

    private UserPrefs loginUser;

    private TextView titleView, subtitleView, timeView, nameView, cashView;

    private LoseFocuseTextView descView;

    private ImageButton shareButton;

    private RequestManager httpClient;
    /**
     * Starts from task.getCount() in onCreate and grows by one in onError(int, String); it is the
     * number shown in the second tab's label.
     */
    private int bidCount = 0;
    private Button contactButton;

    /**
     * Set by every callback that edits task; exitWithResult hands the task back to the caller only
     * when this is true.
     */
    private boolean dataChanged = false;

    private UserPrefs currentUser;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this object, so an older
     * screen being destroyed does not clear a newer one's reference.
     */
    private static TaskDetailActivity instance;

    /**
     * Read from the "nowtask" extra (default 1). After recreation it is restored from saved state.
     */
    private int nowTask = 0;

    private TaskWorkListFragment summaryFragment;

    /**
     * Request code 0; the reply is handled in onResult, which opens the requirement editor on
     * success.
     */
    private void requestDetail() {
        initData();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "task_detail");
        params.put("task_id", task.getTaskId());
        params.put("access_token", currentUser.getAccessToken());
        sendRequest("m.php?do=task", params, 0);
    }


    /**
     * With no change, setResult is never called, so the caller sees the activity's default result
     * (RESULT_CANCELED) and keeps its own copy of the task.
     */
    private void exitWithResult() {
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("position", taskPosition);
            intent.putExtra("FindRequireData", task);
            setResult(1, intent);
        }
        finish();
    }

    private void refreshViews() {
        String title = task.getCashStatus();
        String subtitle = task.getTaskStatusNames();
        String time = task.getTimeTitle();
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // The subtitle is hidden when it would repeat the title text; for example, title "Bidding"
        // with subtitle "Bidding" shows only the title.
        if (subtitle.equals(title)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }
        timeView.setText(time);
    }

    /**
     * 读取传入的值
     */
    private void readArguments(Bundle savedInstanceState) {
        // A fresh start reads the launching intent, with position defaulting to -1 and nowtask to
        // 1; after recreation the same keys are read back from what onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            task = (TaskItem) getIntent().getSerializableExtra("FindRequireData");
            taskPosition = getIntent().getIntExtra("position", -1);
            nowTask = getIntent().getIntExtra("nowtask", 1);
        } else {
            task = (TaskItem) savedInstanceState.getSerializable("FindRequireData");
            taskPosition = savedInstanceState.getInt("position");
            nowTask = savedInstanceState.getInt("nowtask", 1);
        }

        setTaskType(task.getModelId());

        // Model ids below 4 use bidder_label and the rest use bidder_num; for example, model id 3
        // gets bidder_label and 5 gets bidder_num.
        if (task.getModelId() < 4) {
            labelResId = R.string.bidder_label;
        } else {
            labelResId = R.string.bidder_num;
        }

        // 读 取 用 户 偏 好
        loginUser = UserPrefs.getInstance(this);
    }

    /**
     * The hashCode tag matches the one passed to registerCallback in onCreate, so replies are
     * routed back to this activity's onResult.
     */
    private void sendRequest(String url, HashMap<String, String> params, int requestCode) {
        httpClient.postWithLoadMode(url, params, requestCode, null, null, hashCode());
    }

    /**
     * Copies the detail JSON into a ProjectDetail and starts RequirementAcitivty for result 501.
     * Setters are not matched to keys by name: task_id goes into title and model_id into subtitle,
     * which is later compared with "3" to set button_flag.
     */
    private void openRequirement(JSONObject result) {
        try {
            Intent intent = new Intent(this, RequirementAcitivty.class);
            ProjectDetail detail = new ProjectDetail();
            detail.setTitle(result.getString("task_id"));
            detail.setSubtitle(result.getString("model_id"));
            setTaskType(taskType);
            detail.setWorkCount(result.getString("work_count"));
            detail.setPrice(result.getString("task_title"));
            detail.setContact(result.getString("task_desc"));
            detail.setAuthor(result.getString("indus_id"));
            detail.setPublisher(result.getString("indus_pid"));
            detail.setIsbn(result.getString("indus_gid"));
            // Strips the ".00" suffix from money strings, so "300.00" becomes "300"; the same is
            // done for att_cash and prize_cash.
            detail.setTaskCash(result.getString("task_cash").replace(".00", ""));
            detail.setCashCoverage(result.getString("task_cash_coverage"));
            detail.setTaskType(result.getString("task_type"));
            detail.setRewardNum(result.getString("bid_count"));
            detail.setDate(result.getString("notice_count"));
            detail.setPhone(result.getString("mobile"));
            detail.setQq(result.getString("qq"));
            detail.setTaskDay(result.getString("task_day"));
            detail.setPayItemCash(result.getString("att_cash").replace(".00", ""));
            detail.setItemCode(result.getString("pay_item"));
            // getJSONArray throws when task_file is missing; that exception reaches the outer
            // catch, so the editor is not opened at all.
            JSONArray array = result.getJSONArray("task_file");

            // The condition block is optional: if any key in it is missing, the local catch skips
            // the "con" extra and the editor still opens.
            try {
                JSONObject jsonArray = result.getJSONObject("condition");
                UserProfile user = new UserProfile();

                user.setAftermarket(jsonArray.getInt("aftermarket_status"));
                user.setCarryOut(jsonArray.getInt("carry_out_status"));
                user.setOriginal(jsonArray.getInt("original_status"));
                user.setCityId(jsonArray.getString("w_city_id"));
                user.setProvinceId(jsonArray.getString("w_province_id"));
                user.setLocationMode(jsonArray.getInt("w_province_status"));
                user.setProvince(jsonArray.getString("w_province_res"));
                user.setDistrict(jsonArray.getString("w_city_res"));
                user.setLevel(jsonArray.getInt("w_level"));
                intent.putExtra("con", user);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (array != null) {
                int count = array.length();
                // Each task_file entry becomes a Product; file_size goes to author, name to cover,
                // path to price, file_id to category, type to deadline and default_image to
                // status.
                Product files[] = new Product[count];
                for (int i = 0; i < count; i++) {
                    JSONObject item = array.getJSONObject(i);
                    Product product = new Product();
                    product.setAuthor(item.getString("file_size"));
                    product.setCover(item.getString("name"));
                    product.setPrice(item.getString("path"));
                    product.setCategory(item.getString("file_id"));
                    product.setDeadline(item.getString("type"));
                    product.setStatus(item.getString("default_image"));
                    files[i] = product;
                }
                detail.setPhotos(files);
            }

            // prize_arr is optional in the same way; without it no prizes are set.
            try {
                JSONArray array2 = result.getJSONArray("prize_arr");
                if (array2 != null) {
                    int count = array2.length();
                    Photo prizes[] = new Photo[count];
                    for (int i = 0; i < count; i++) {
                        JSONObject item = array2.getJSONObject(i);
                        Photo p = new Photo();
                        p.setName(item.getString("prize"));
                        p.setValue(item.getString("prize_cash").replace(".00", ""));
                        p.setThumb(item.getString("prize_count"));
                        prizes[i] = p;
                    }
                    detail.setPrizes(prizes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // title_flag is always 1; button_flag is added only when the model id string is "3".
            intent.putExtra("title_flag", 1);
            if (detail.getSubtitle().equals("3")) {
                intent.putExtra("button_flag", 1);
            }

            intent.putExtra("task", detail);
            // Request code 501 is the one onActivityResult checks before reloading the screen.
            startActivityForResult(intent, 501);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 得 到 实 例: the open detail screen, null while none is open
     */
    public static TaskDetailActivity getInstance() {
        return instance;
    }

    /**
     * 更新竞标人
     */
    public void reloadQuotes() {
        // summaryFragment is created in getFragmentList, so this method depends on that having
        // run.
        summaryFragment.onRetry();
    }

    /**
     * Reloads the header and the detail tab, so the status and button follow the server.
     */
    public void reloadTask() {
        onFinish();
    }

    /**
     * An accepted task changes the bid list, so it is loaded again.
     */
    public void onTaskAccepted() {
        reloadQuotes();
    }

    /**
     * Delegates to the inherited initViews, the same call every network reply makes first.
     */
    public void onRequestFinished() {
        initViews();
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * 加 载 顶 部 区 域
     */
    public void loadTopTask() {
        // Request code 2; the reply updates the task name and money cover in both the TaskItem and
        // the header.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", task.getTaskId());
        params.put("access_token", loginUser.getAccessToken());
        sendRequest("m.php?do=toptasktile", params, 2);
    }

    @Override
    public void onResult(HttpResult result) {
        // Runs the inherited initViews before looking at the reply, for every request code.
        initViews();
        int code = result.getStatus();
        switch (result.getRequestCode()) {
            case 0:
                // code is the transport status of the HTTP call, while the status read from the
                // JSON below is the server's own verdict on the request.
                if (code == 1) {
                    String str = result.getUnCoderData();

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        String msg = jsonObject.getString("msg");
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            JSONObject jData = jsonObject.getJSONObject("data");
                            openRequirement(jData);
                        } else {
                            ToastUtil.show(TaskDetailActivity.this, msg);
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            String cash_status = jsonData.getString("cash_status");
                            String time_title = jsonData.getString("time_title");
                            String task_status_names = jsonData.getString("task_status_names");
                            onResult(cash_status, task_status_names, time_title);
                            task.setCashStatus(cash_status);
                            task.setTimeTitle(time_title);
                            task.setTaskStatusNames(task_status_names);
                            dataChanged = true;
                            actionButton.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.show(TaskDetailActivity.this, getString(R.string.http_error));
                }
                break;
            case 2:
                try {
                    // This case does not check the transport status; a body that cannot be parsed
                    // ends in the json_error toast.
                    JSONObject jsonObject = new JSONObject(result.getUnCoderData());
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String title = jsonData.getString("task_name");
                        task.setTaskName(title);
                        String cash = jsonData.getString("money_cover");
                        task.setMoneyCover(cash);
                        nameView.setText(task.getTaskName());
                        cashView.setText(task.getMoneyCover());
                        dataChanged = true;
                    } else {
                        ToastUtil.show(TaskDetailActivity.this, jsonObject.getString("msg"));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(TaskDetailActivity.this, getString(R.string.json_error));
                }
                break;
        }

    }

    @Override
    public void onResult(String cash, String status, String alert) {
        dataChanged = true;
        task.setCashStatus(cash);
        task.setTaskStatusNames(status);
        task.setTimeTitle(alert);
        refreshViews();
    }

    @Override
    public void onError(int size, String alert) {
        dataChanged = true;
        bidCount++;
        task.setCount(bidCount);
        showMessage(1, getString(labelResId, bidCount));
        summaryFragment.onRetry();
    }

    @Override
    public void onError() {
        // The failure callback with no arguments simply closes the screen without setting a
        // result.
        finish();
    }

    /**
     * 控 制 隐 藏 的 项
     */
    public void setStatus(int status) {
        this.status = status;
        // Only status 0 shows the action button; every other value hides it.
        if (status == 0) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(int count) {
        // -100 means no new count, so the label keeps bidCount; any other value is shown as is
        // without changing bidCount, so onProgress(7) shows 7 while bidCount stays the same.
        if (count == -100) {
            showMessage(1, getString(labelResId, bidCount));
        } else {
            showMessage(1, getString(labelResId, count));
        }
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public ArrayList getFragmentList() {
        // Each call builds new fragments and overwrites both fields; the detail fragment gets this
        // activity both through newInstance and as parent listener.
        quoteListFragment = TaskDetailFragment.newInstance(task.getTaskId(), task.getPriceText(), task.getModelId(), this);
        quoteListFragment.setParentListener(this);

        summaryFragment = TaskWorkListFragment.newInstance(task.getTaskId(), task.getModelId() + "");
        summaryFragment.setStatusListener(this);

        tabs = new ArrayList();
        tabs.add(quoteListFragment);
        tabs.add(summaryFragment);
        return tabs;
    }

    @Override
    public String[] getTitles() {
        // The second title is the count label formatted with bidCount, which is why bidCount is
        // set before super.onCreate.
        return new String[]{getString(R.string.mission_information), getString(labelResId, bidCount)};
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.header_tasklist;
    }

    @Override
    public float getHeaderHeight() {
        return 140;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the requirement editor that carry data are handled; the header and
        // detail tab are reloaded first through onFinish.
        if (requestCode == 501 && data != null) {
            onFinish();
            // For model id 3 the editor returns only a new title string; for other models the
            // whole TaskItem is replaced from the FindRequireData extra and every header field is
            // redrawn.
            if (task.getModelId() == 3) {
                task.setTaskTitle(data.getStringExtra("title"));
                descView.setText(Html.fromHtml(task.getTaskTitle()));
            } else {
                task = (TaskItem) data.getSerializableExtra("FindRequireData");
                cashView.setText(task.getMoneyCover());
                setTaskType(task.getModelId());
                descView.setText(Html.fromHtml(task.getTaskTitle()));
                nameView.setText(task.getTaskName());
                // Going through onResult also sets dataChanged, so the edited task is handed back
                // on exit.
                onResult(task.getCashStatus(), task.getTaskStatusNames(), task.getTimeTitle());
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back is routed through exitWithResult so that a changed task still reaches the caller.
        exitWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitWithResult();
                break;

            case R.id.btn_share:
                Intent intent = new Intent(TaskDetailActivity.this, ShareActivity.class);
                intent.putExtra("share", task.getShare());
                startActivity(intent);
                break;

            case R.id.btn_action:
                // The action button does not open the editor directly: it fetches the detail
                // first, and the reply to code 0 opens it.
                requestDetail();
                break;

            case R.id.btn_contact:
                Intent intentContact = new Intent(TaskDetailActivity.this, ContactActivity.class);
                intentContact.putExtra("uid", task.getUrl());
                intentContact.putExtra("name", task.getUsername());
                intentContact.putExtra("phone", task.getMobile());
                // mobile_hidden is always 1 and tag names this screen as the source of the contact
                // screen.
                intentContact.putExtra("mobile_hidden", 1);
                intentContact.putExtra("tag", "TaskDetailActivity");
                startActivity(intentContact);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 读 取 传 入 参 数
        readArguments(savedInstanceState);


        //实 例 自 身
        instance = this;

        // 接 口 模 块
        httpClient = new RequestManager(this);
        // Registration must precede any sendRequest, because replies are looked up by this
        // hashCode.
        httpClient.registerCallback(this, hashCode());

        // Read before super.onCreate so the tab label can show the task's stored bid count.
        bidCount = task.getCount();
        // Views are looked up only after super.onCreate, which sets up the layout that
        // findViewById searches.
        super.onCreate(savedInstanceState);

        //  左 侧 value
        cashView = (TextView) findViewById(R.id.tv_value);
        // 返 回
        findViewById(R.id.btn_back).setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setImageResource(R.drawable.share_selector);
        shareButton.setOnClickListener(this);

        actionButton = (ImageButton) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        // The action button starts hidden and appears only when a fragment calls setStatus(0).
        actionButton.setVisibility(View.GONE);

        descView = (LoseFocuseTextView) findViewById(R.id.tv_description);
        // 标 题
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        //限制时间
        timeView = (TextView) findViewById(R.id.tv_time);
        // 用 户 名
        nameView = (TextView) findViewById(R.id.tv_name);
        // 联 系 他 按 钮
        contactButton = (Button) findViewById(R.id.btn_contact);
        contactButton.setOnClickListener(this);

        // 设 置 值
        cashView.setText(task.getMoneyCover());
        descView.setText(Html.fromHtml(task.getTaskTitle()));
        nameView.setText(task.getTaskName());
        refreshViews();
        currentUser = UserPrefs.getInstance(this);
        // The contact button is hidden when the signed-in user, with a non-empty access token, is
        // the task's own publisher.
        if (currentUser.getUsername().equals(task.getUsername()) && !currentUser.getAccessToken().equals("")) {
            contactButton.setVisibility(View.GONE);
        }


        // The header is fetched once on creation; later reloads come from onFinish and refreshAll.
        loadTopTask();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("FindRequireData", task);
        // Position is written with putSerializable and read back with getInt in readArguments.
        outState.putSerializable("position", taskPosition);
        outState.putInt("nowtask", nowTask);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void refreshAll() {

        // Reloads both tabs and the header, then hides the contact button when the current
        // username matches the publisher.
        quoteListFragment.loadDetail();
        summaryFragment.onRefresh();
        loadTopTask();
        if (currentUser.getUsername().equals(task.getUsername())) {
            contactButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        // Reloads the header, passes nowTask to the detail fragment and then reloads its detail,
        // in that order.
        loadTopTask();
        quoteListFragment.onStatusChanged(nowTask);
        quoteListFragment.loadDetail();
    }

}
