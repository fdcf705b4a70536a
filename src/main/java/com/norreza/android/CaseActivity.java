/*
 * Lists the user's case categories in a pull-to-refresh swipe list and lets the user add, rename
 * and delete them through the m.php?do=cate endpoint. Each request goes through sendRequest with a
 * request code: 1 for the list, 2 for edit, 3 for delete and 4 for add. onResult uses that code to
 * pass the decoded reply to the matching handle method. Paging state lives in pageIndex, which
 * only the list handler advances or resets. selectedPosition is set by onMenuItemClick before an
 * edit or delete dialog opens, so the later reply knows which row to change. Tapping a row opens
 * CaseManagementActivity with that row's LoginInfo.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.norreza.android.adapter.TextListAdapter2;
import com.norreza.android.model.LoginInfo;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.SwipeMenuFactory;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.InputDialog;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 案例分类列表
 *
 */
public class CaseActivity extends BaseNetworkActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnMenuItemClickListener,
        RefreshListener, RKRetryListener {
    private RKLoadLayout loadLayout;
    private SwipeMenuListView listView;
    private TextListAdapter2 adapter;
    private UserPrefs session;
    /**
     * Index of the last page merged into the adapter. It moves only when a list reply is parsed,
     * so a failed load-more leaves it unchanged and the next load-more asks for the same page
     * again.
     */
    private int pageIndex = 0;
    /**
     * Row that the last swipe menu action targeted. The edit and delete replies apply their change
     * to this row, not to an id taken from the reply.
     */
    private int selectedPosition = 0;

    /**
     * Builds a list request for one page of ten, where ls is the offset and le the page size, so
     * pageIndex 2 sends ls=20 and le=10. Only a first load switches to the loading view; refresh
     * and load-more rely on the list's own pull indicators, which onResult stops.
     */
    private void requestCategories(final int pageIndex, final LoadMode loadmode) {
        if (loadmode == LoadMode.FISTLOAD) {
            loadLayout.showLoadingView();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "list");
        params.put("access_token", session.getAccessToken());
        params.put("ls", String.valueOf(pageIndex * 10));
        params.put("le", String.valueOf(10));
        sendRequest("m.php?do=cate", params, 1, loadmode, "");
    }

    /**
     * Reports a failed list load. A first load has no content yet, so the whole layout switches to
     * the fail view with its retry hook, while the other modes keep the rows already shown and
     * only display msg.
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
     * Parses a list reply in which status 1 means data holds the page and msg holds the total
     * number of categories on the server. Each entry becomes a LoginInfo with the name stored as
     * account and the id as password; CaseManagementActivity later sends that id as cate_id. Any
     * other status shows the empty view, and a parse exception falls back to showLoadState.
     */
    private void handleCategoryList(String responseText, LoadMode mode) {
        try {
            JSONObject jsonObj = new JSONObject(responseText);
            int status = jsonObj.getInt("status");
            if (status == 1) {
                JSONArray array = jsonObj.getJSONArray("data");
                int count = jsonObj.getInt("msg");
                int len = array.length();

                ArrayList<LoginInfo> categories = new ArrayList<LoginInfo>();

                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);

                    LoginInfo info = new LoginInfo();

                    info.setAccount(obj.getString("cate_name"));
                    info.setPassword(obj.getString("cate_id"));

                    categories.add(info);
                }

                // First load and refresh reset to page 0 and replace the rows, while load-more
                // advances pageIndex and appends, so the index always names the last page held.
                boolean hasMore = true;
                if (mode == LoadMode.FISTLOAD) {
                    pageIndex = 0;
                    adapter.replaceItems(categories);
                    loadLayout.showContentView(false);
                } else if (mode == LoadMode.REFRESH) {
                    pageIndex = 0;
                    adapter.replaceItems(categories);
                } else {
                    pageIndex += 1;
                    adapter.appendItems(categories);
                }

                // Pull-to-load stays enabled only while the total exceeds the rows loaded so far.
                // With msg 25, page 0 holds 10 and 25 > 10 keeps it on; after page 2 the check 25
                // <= 30 turns it off.
                if (count <= (pageIndex + 1) * 10) {
                    hasMore = false;
                }
                listView.setPullLoadEnable(hasMore);
            } else {
                loadLayout.showEmptyView(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoadState(mode, getString(R.string.parse_error));
        }
    }

    /**
     * Package-private so that other code in the package can start a rename. The new name is passed
     * as the last sendRequest argument, and this is the only request in this class that passes a
     * non-empty value there.
     */
    final void requestEditCategory(String id, String name) {
        showLoading();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "edit");
        params.put("access_token", session.getAccessToken());
        params.put("cate_id", id);
        params.put("cate_name", name);
        sendRequest("m.php?do=cate", params, 2, null, name);
    }

    /**
     * The server message is shown whatever the status. Only status 1 writes the new name into the
     * row at selectedPosition, so the list is updated without a reload.
     */
    private void handleEditResponse(String responseText, String name) {
        try {
            JSONObject jsonObj = new JSONObject(responseText);
            int status = jsonObj.getInt("status");
            ToastUtil.show(this, JsonWrapper.getMessage(jsonObj));
            if (status == 1) {
                adapter.updateItemText(name, selectedPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.parse_error));
        }
    }

    /**
     * Sends a delete for one category id under request code 3. The row to drop is taken from
     * selectedPosition when the reply arrives.
     */
    final void requestDeleteCategory(String id) {
        showLoading();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "del");
        params.put("access_token", session.getAccessToken());
        params.put("cate_id", id);
        sendRequest("m.php?do=cate", params, 3, null, "");
    }

    /**
     * Blank or whitespace-only names are rejected locally with a tip and no request is sent.
     * Otherwise the untrimmed name is sent under request code 4.
     */
    final void requestAddCategory(String name) {
        if (name.trim().equals("")) {
            ToastUtil.show(this, getString(R.string.enter_category_tip));
        } else {
            showLoading();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("view", "add");
            params.put("access_token", session.getAccessToken());
            params.put("cate_name", name);
            sendRequest("m.php?do=cate", params, 4, null, "");
        }
    }

    /**
     * On status 1, removes the row at selectedPosition and switches to the empty view once the
     * last row is gone, so an empty list is never left on screen.
     */
    private void handleDeleteResponse(String responseText) {
        try {
            JSONObject jsonObj = new JSONObject(responseText);
            int status = jsonObj.getInt("status");

            ToastUtil.show(this, JsonWrapper.getMessage(jsonObj));
            if (status == 1) {
                adapter.removeItem(selectedPosition);
                if (adapter.getCount() == 0) {
                    loadLayout.showEmptyView(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.parse_error));
        }
    }

    /**
     * A successful add does not insert the row locally. It shows the content view, which replaces
     * the empty view if that was up, and triggers a pull refresh so the list reloads from page 0
     * with the server's data.
     */
    private void handleAddResponse(String responseText) {
        try {
            JSONObject jsonObj = new JSONObject(responseText);
            int status = jsonObj.getInt("status");
            ToastUtil.show(this, JsonWrapper.getMessage(jsonObj));

            if (status == 1) {
                loadLayout.showContentView(false);
                listView.autoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.parse_error));
        }
    }

    /**
     * Must run before initViews, which hands this adapter to the list and sends the first request
     * with the session token.
     */
    private void initSession() {
        session = UserPrefs.getInstance(this);
        adapter = new TextListAdapter2(this);
    }

    /**
     * Pull-to-load starts disabled; handleCategoryList switches it on only when the total shows
     * there are more pages.
     */
    private void initViews() {
        showErrorView(getString(R.string.com_case_tit));
        loadLayout = (RKLoadLayout) findViewById(R.id.load_layout);
        loadLayout.setRKRetryListener(this);

        listView = (SwipeMenuListView) findViewById(R.id.main_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        // Menu items are built in this order, edit then delete. The order must match index 0 and 1
        // in onMenuItemClick(position, menu, index).
        listView.setMenuCreator(SwipeMenuFactory.createMenuCreator(this, new int[]{R.color.light_blue, R.color.red},
                new int[]{R.drawable.btn_edit, R.drawable.btn_delete}));
        listView.setOnMenuItemClickListener(this);
        listView.setRKXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_add).setOnClickListener(this);
        requestCategories(pageIndex, LoadMode.FISTLOAD);
    }

    /**
     * Every reply first dismisses the loading dialog, and a status of 1 routes the decoded data by
     * request code. For list replies the refresh or load-more indicator is stopped after parsing,
     * whether parsing succeeded or not. Results with any other status are reported only for list
     * requests; edit, delete and add requests with another status end silently once the dialog
     * closes.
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
                    handleCategoryList(data, mode);
                    if (mode == LoadMode.REFRESH) {
                        listView.stopRefresh();
                    } else if (mode == LoadMode.LOADMORE) {
                        listView.stopLoadMore();
                    }
                    break;
                case 2:
                    handleEditResponse(data, result.getRequestUrl());
                    break;
                case 3:
                    handleDeleteResponse(data);
                    break;
                case 4:
                    handleAddResponse(data);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1) {
            showLoadState(mode, getString(R.string.error));
            if (mode == LoadMode.REFRESH) {
                listView.stopRefresh();
            } else if (mode == LoadMode.LOADMORE) {
                listView.stopLoadMore();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu,
                             int index) {
        // Stored before any dialog opens so the edit or delete reply can find this row. Index 0
        // opens a rename dialog prefilled with the current name, and index 1 asks for delete
        // confirmation.
        selectedPosition = position;
        LoginInfo info = adapter.getItemAt(position);
        switch (index) {
            case 0:
                new InputDialog(this, getString(R.string.enter_your_category),
                        info.getAccount(),
                        new CaseSubmitListener(this, info)).show();
                break;
            case 1:
                new ConfirmDialog(this, getString(R.string.confirm_delete_category),
                        new CaseConfirmListener(this, info)).show();
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onRetry() {
        // Retry and refresh always request page 0, and handleCategoryList then resets pageIndex to
        // 0 as well.
        requestCategories(0, LoadMode.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        requestCategories(0, LoadMode.REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one held; pageIndex itself only moves once the reply is
        // parsed.
        requestCategories(pageIndex + 1, LoadMode.LOADMORE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                InputDialog dialog = new InputDialog(this,
                        getString(R.string.create_your_case_category),
                        "",
                        new CaseTextListener(this));
                dialog.setActivity(this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_case);
        initSession();
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The item is read through the list's own adapter at the clicked position, and a null item
        // starts nothing.
        LoginInfo info = (LoginInfo) parent.getAdapter().getItem(position);
        if (info != null) {
            Intent intent = new Intent(this, CaseManagementActivity.class);
            intent.putExtra("data", info);
            startActivity(intent);
        }
    }
}
