/*
 * Shows the cases of one category as a pull-to-refresh waterfall grid of images, loaded ten at a
 * time from m.php?do=case with the category's id sent as cate_id. The category arrives as the
 * LoginInfo that CaseActivity puts under "data", and it is kept across recreation through
 * onSaveInstanceState. onResult routes replies by request code, 1 for list pages and 2 for
 * deletes. The adapter callbacks record deletePosition or editPosition before a confirm dialog or
 * the edit screen opens. Adding and editing happen in CaseManagementEditActivity, whose results
 * come back through onActivityResult under request codes 200 and 100.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solraria.view.OnItemClickListener;
import com.norreza.android.adapter.ImageItemAdapter;
import com.norreza.android.callback.ItemCallback;
import com.norreza.android.model.SearchParams;
import com.norreza.android.model.LoginInfo;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.ToastUtil;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableWaterfallFlowView;
import com.jingchen.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 案例列表
 *
 */
public class CaseManagementActivity extends BaseNetworkActivity implements View.OnClickListener,
        OnItemClickListener, ItemCallback,
        RKRetryListener, OnRefreshListener {
    private RKLoadLayout loadLayout;
    PullToRefreshLayout refreshLayout;
    private PullableWaterfallFlowView waterfallView;
    private ImageItemAdapter adapter;
    private UserPrefs session;
    private LoginInfo category;
    /**
     * Last page merged into the adapter; only handleCaseList changes it.
     */
    private int pageIndex = 0;
    /**
     * Row removed when a delete reply succeeds; the delete callback sets it before opening its
     * confirm dialog.
     */
    private int deletePosition = 0;
    /**
     * Row sent to the edit screen. It stays -1 until an edit has started, and onActivityResult
     * ignores edit results while it is -1.
     */
    private int editPosition = -1;

    /**
     * Uses the same paging as the category list: offset ls = pageIndex * 10 with le = 10. Without
     * a category no cate_id is sent. Unlike the category screen, it never touches the load layout,
     * so callers must show the loading view themselves.
     */
    private void requestCases(int pageIndex, LoadMode loadmode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "list");
        params.put("access_token", session.getAccessToken());
        params.put("ls", String.valueOf(pageIndex * 10));
        params.put("le", String.valueOf(10));
        if (category != null) {
            params.put("cate_id", category.getPassword());
        }
        sendRequest("m.php?do=case", params, 1, loadmode, "");
    }

    /**
     * The adapter is created here, before initViews attaches it to the grid. A saved state takes
     * precedence over the launching intent, so the category survives recreation.
     */
    private void initData(Bundle savedInstanceState) {
        adapter = new ImageItemAdapter(this);
        adapter.setListener(this);

        session = UserPrefs.getInstance(this);
        if (savedInstanceState == null) {
            category = (LoginInfo) getIntent().getSerializableExtra("data");
        } else {
            category = (LoginInfo) savedInstanceState.getSerializable("data");
        }
    }

    /**
     * A first-load failure replaces the screen with the retry view; later failures keep the grid
     * and only show msg.
     */
    private void showLoadState(LoadMode mode, String msg) {
        if (mode == LoadMode.FISTLOAD) {
            loadLayout.showFailView(false);
        } else if (mode == LoadMode.REFRESH) {
            loadLayout.showFailMessage(msg, true);
        } else {
            loadLayout.showFailMessage(msg, true);
        }
    }

    /**
     * Parses one page: status 1 gives the cases in data and the server total in msg, and any other
     * status shows the empty view. Each case is packed into a SearchParams whose setters do not
     * match the JSON keys; the lines below show how each key is mapped.
     */
    private void handleCaseList(String responseText, LoadMode mode) {
        try {
            JSONObject jsonObj = new JSONObject(responseText);
            int status = jsonObj.getInt("status");
            if (status == 1) {
                JSONArray array = jsonObj.getJSONArray("data");
                int count = jsonObj.getInt("msg");
                int len = array.length();

                ArrayList<SearchParams> cases = new ArrayList<SearchParams>();

                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    JsonWrapper wrapper = new JsonWrapper(obj);

                    SearchParams params = new SearchParams();
                    // Case fields are stored under these setters. CaseManagementDetailActivity
                    // reads getKeyword as the case id and getCaseDesc as the description.
                    params.setKeyword(wrapper.getString2("case_id"));
                    // The image path is kept in sortBy, the type in cateName, and the height and
                    // width in rowCount and pageSize.
                    params.setSortBy(wrapper.getString2("case_pic"));
                    params.setCateName(wrapper.getString2("case_type"));
                    params.setCaseName(wrapper.getString2("case_name"));
                    params.setCaseDesc(wrapper.getString2("case_desc"));
                    params.setRowCount(wrapper.getInt("height"));
                    params.setPageSize(wrapper.getInt("width"));
                    cases.add(params);
                }

                boolean hasMore = true;
                if (mode == LoadMode.FISTLOAD) {
                    pageIndex = 0;
                    adapter.replaceItems(cases);
                    loadLayout.showContentView(false);
                } else if (mode == LoadMode.REFRESH) {
                    pageIndex = 0;
                    adapter.replaceItems(cases);
                } else {
                    pageIndex += 1;
                    adapter.appendItems(cases);
                }

                // For msg 12, the first page gives 12 <= 10, which is false, so loading stays on.
                // After one load-more pageIndex is 1, and 12 <= 20 switches it off.
                if (count <= (pageIndex + 1) * 10) {
                    hasMore = false;
                }
                refreshLayout.setCanLoad(hasMore);
            } else {
                loadLayout.showEmptyView(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoadState(mode, getString(R.string.parse_error));
        }
    }

    /**
     * Package-private entry point for a delete, sent under request code 2. The row removed
     * afterwards is deletePosition; it is not looked up by caseId.
     */
    final void requestDeleteCase(String caseId) {
        showLoading();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "del");
        params.put("access_token", session.getAccessToken());
        params.put("case_id", caseId);
        sendRequest("m.php?do=case", params, 2, null, "");
    }

    /**
     * Shows the server message either way. On status 1 it drops the row and switches to the empty
     * view when no rows remain.
     */
    private void handleDeleteResponse(String responseText) {
        try {
            JSONObject jsonObj = new JSONObject(responseText);
            int status = jsonObj.getInt("status");
            ToastUtil.show(this, JsonWrapper.getMessage(jsonObj));

            if (status == 1) {
                adapter.removeItem(deletePosition);
                if (adapter.getCount() <= 0) {
                    loadLayout.showEmptyView(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.parse_error));
        }
    }

    /**
     * The grid gets its adapter and item listener before the first request. The loading view is
     * shown here because requestCases does not show it.
     */
    private void initViews() {
        showErrorView(getString(R.string.case_management));
        loadLayout = (RKLoadLayout) findViewById(R.id.load_layout);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.case_management_refresh_view);

        waterfallView = (PullableWaterfallFlowView) findViewById(R.id.case_management_waterfallview);
        waterfallView.setDividerHeight(5);
        waterfallView.setDividerWidth(5);
        waterfallView.setTopMargin(10);
        waterfallView.setBottomMargin(10);
        waterfallView.setOnWaterfallFlowViewItemListener(this);
        waterfallView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        loadLayout.showLoadingView();
        loadLayout.setRKRetryListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        requestCases(pageIndex, LoadMode.FISTLOAD);
    }

    /**
     * Edit callback from the adapter. It remembers the row and opens the edit screen with that
     * row's SearchParams under request code 100.
     */
    @Override
    public void onChange(int position, SearchParams t) {
        editPosition = position;
        Intent intent = new Intent(this, CaseManagementEditActivity.class);
        intent.putExtra("data", adapter.getItemAt(position));
        startActivityForResult(intent, 100);
    }

    /**
     * Delete callback. The row is stored before the dialog opens so the later reply can remove it.
     */
    @Override
    public void onChange(int position, String id) {
        deletePosition = position;
        new ConfirmDialog(this, getString(R.string.confirm_delete_case),
                new CaseManagementConfirmListener(this, id)).show();
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent = new Intent(this, CaseManagementDetailActivity.class);
        intent.putExtra("data", adapter.getItemAt(position));
        startActivity(intent);
    }

    /**
     * The loading dialog is dismissed for every reply. List replies finish the pull refresh or
     * load-more as SUCCEED even when parsing failed, because handleCaseList handles its own
     * errors; list replies with another status finish as FAIL. Delete replies with another status
     * end without a message.
     */
    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        int status = result.getStatus();
        int requestCode = result.getRequestCode();
        LoadMode mode = result.getLoadMode();
        if (status == 1) {
            String data = result.getUnCoderData();
            switch (requestCode) {
                case 1:
                    handleCaseList(data, mode);
                    if (mode == LoadMode.REFRESH) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if (mode == LoadMode.LOADMORE) {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    break;
                case 2:
                    handleDeleteResponse(data);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1) {
            showLoadState(mode, getString(R.string.error));
            if (mode == LoadMode.REFRESH) {
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            } else if (mode == LoadMode.LOADMORE) {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestCases(0, LoadMode.REFRESH);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        requestCases(pageIndex + 1, LoadMode.LOADMORE);
    }

    /**
     * Unlike refresh, retry passes the current pageIndex. It shows the loading view first because
     * requestCases does not.
     */
    @Override
    public void onRetry() {
        loadLayout.showLoadingView();
        requestCases(pageIndex, LoadMode.FISTLOAD);
    }

    /**
     * An edit result counts only if an edit row was recorded and data came back, and an add result
     * counts only for result code 200. In both cases the content view is shown and a runnable is
     * posted on the load layout after 100 ms.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (editPosition != -1) {
                    if (data != null) {
                        loadLayout.showContentView(false);
                        loadLayout.postDelayed(new CaseRefreshRunnable(this), 100);
                    }
                }
                break;
            case 200:
                if (resultCode == 200) {
                    loadLayout.showContentView(false);
                    loadLayout.postDelayed(new CaseReloadRunnable(this), 100);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // The category is passed under catedata, a different key from the data key used
                // when editing an existing case.
                Intent intent = new Intent(this, CaseManagementEditActivity.class);
                intent.putExtra("catedata", category);
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_case_management);
        initData(savedInstanceState);
        initViews();
    }

    /**
     * Stores the category under the same key that initData reads from a saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", category);
    }
}
