/*
 * Lets the user pick skill tags grouped by industry and saves the choice. loadTags posts view
 * edittag with request code 1. parseTags then builds groups of ItemWithCount children, preselects
 * items whose show flag is 1, hands them to CheckableExpandableAdapter and records the
 * selected-names string. The right button submits: an empty or unchanged selection is refused,
 * otherwise view deltag is posted with the names under request code 2. A successful save returns
 * the selected items under "skills" with result code 101.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norreza.android.adapter.CheckableExpandableAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.GroupInfo;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.widget.HeaderUpdateListener;
import com.norreza.android.widget.PinnedHeaderExpandableListView;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagManagerActivity extends BaseNetworkActivity implements
        View.OnClickListener, HeaderUpdateListener, RKRetryListener {

    /**
     * Items the server marks as shown; filled in parseTags and passed to the adapter.
     */
    private ArrayList selectedTags;
    private PinnedHeaderExpandableListView listView;
    private RKLoadLayout loadLayout;
    private UserPrefs userManager;
    /**
     * Ids of the same preselected items, kept in step with selectedTags.
     */
    private ArrayList selectedIds;
    private ArrayList groups;
    CheckableExpandableAdapter tagAdapter;
    /**
     * originalTag is the selected-names string at load time; selectedTag is the string being
     * submitted.
     */
    private String originalTag, selectedTag;

    private void parseTags(String result) {
        try {
            JSONObject root = new JSONObject(result);
            if (root.getInt("status") == 1) {
                JSONArray array = root.getJSONArray("data");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    GroupInfo group = new GroupInfo();
                    JSONObject obj = array.getJSONObject(i);
                    // Each group takes its id and name from the nested "pid" object, and its
                    // children from "body".
                    group.setTitle(obj.getJSONObject("pid")
                            .getString("indus_id"));
                    group.setName(obj.getJSONObject("pid")
                            .getString("indus_name"));
                    JSONArray jArray = obj.getJSONArray("body");
                    int alen = jArray.length();
                    ArrayList list = new ArrayList();
                    for (int j = 0; j < alen; j++) {
                        ItemWithCount item = new ItemWithCount();
                        JSONObject jobj = jArray.getJSONObject(j);
                        String id = jobj.getString("indus_id");
                        item.setName(id);
                        item.setCode(jobj.getString("indus_name"));
                        // show is stored as the item's count, and 1 marks the item selected. For a
                        // body whose items have show 1, 0, 1, two items go into selectedTags and
                        // selectedIds, and all three are listed.
                        int show = jobj.getInt("show");
                        item.setCount(show);
                        if (show == 1) {
                            selectedTags.add(item);
                            selectedIds.add(id);
                        }
                        list.add(item);
                    }
                    group.setList(list);
                    groups.add(group);
                }
                tagAdapter = new CheckableExpandableAdapter(this, selectedTags, selectedIds);
                tagAdapter.setGroups(groups);
                listView.setAdapter(tagAdapter);
                // Recorded right after the adapter is built, so submitTags can compare the current
                // string with the starting one.
                originalTag = tagAdapter.getSelectedNames();
                loadLayout.showContent(false);
                return;
            }
            // A status other than 1 shows the server's message in the load layout; any exception
            // shows the error view.
            loadLayout.showMessage(JsonWrapper.getMessage(root), false);
        } catch (Exception e) {
            e.printStackTrace();
            loadLayout.showError(false);
        }
    }

    private void saveTags(String result) {
        try {
            JSONObject root = new JSONObject(result);
            int status = root.getInt("status");
            // The server message is shown whatever the status; only status 1 returns the result
            // and closes the screen.
            ToastUtil.show(this, JsonWrapper.getMessage(root));
            if (status == 1) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("skills", tagAdapter.getSelectedItems());
                // Result code 101 with the selected items under "skills" marks a successful save;
                // any other outcome leaves the screen open.
                this.setResult(101, resultIntent);
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.tag_change_fail));
        }
    }

    private void initData() {
        userManager = UserPrefs.getInstance(this);
        groups = new ArrayList();
        selectedTags = new ArrayList();
        selectedIds = new ArrayList();
    }

    private void initViews() {
        setTitleText(getString(R.string.tagsettitle));
        loadLayout = (RKLoadLayout) findViewById(R.id.loadLayout);
        listView = (PinnedHeaderExpandableListView) findViewById(R.id.tagListView);
        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(new TagManagerChildClickListener(this));
        loadLayout.setRKRetryListener(this);
        this.findViewById(R.id.right_button).setOnClickListener(this);
        // initViews starts the load, so initData must run first to create userManager and the
        // lists.
        loadTags();
    }

    private void loadTags() {
        loadLayout.showLoading();
        HashMap data = new HashMap();
        data.put("view", "edittag");
        data.put("access_token", userManager.getAccessToken());
        sendRequest("m.php?do=tag", data, 1, null, "");
    }

    private void submitTags() {
        selectedTag = tagAdapter.getSelectedNames();
        // An empty selection is refused before the unchanged check.
        if (selectedTag.equals("")) {
            ToastUtil.show(this, getString(R.string.mytag_null));
            return;
        }
        if (originalTag.equals(selectedTag)) {
            ToastUtil.show(this, getString(R.string.tag_not_change));
            return;
        }
        // The loading dialog shown here is dismissed at the start of onResult.
        showLoadingDialog();
        HashMap data = new HashMap();
        data.put("view", "deltag");
        data.put("access_token", userManager.getAccessToken());
        data.put("str", selectedTag);
        sendRequest("m.php?do=tag", data, 2, null, "");
    }

    @Override
    public void onHeaderUpdate(View header, int position) {
        // The pinned header shows the name of the group at this position, and its checkbox mirrors
        // whether that group is expanded.
        GroupInfo group = (GroupInfo) tagAdapter.getGroup(position);
        TextView tName = (TextView) header.findViewById(R.id.groupNameText);
        CheckBox groupCheckbox = (CheckBox) header.findViewById(R.id.groupCheckbox);
        tName.setText(group.getName());
        groupCheckbox.setChecked(listView.isGroupExpanded(position));
    }

    @Override
    public void onResult(HttpResult mHttpResult) {
        // Dismissed for every reply, including the load, which used the load layout's indicator
        // instead of this dialog.
        dismissLoadingDialog();
        int status = mHttpResult.getStatus();
        int code = mHttpResult.getRequestCode();
        if (status == 1) {
            String result = mHttpResult.getUnCoderData();
            switch (code) {
                case 1:
                    parseTags(result);
                    break;
                case 2:
                    saveTags(result);
                    break;
            }
        } else {
            // A network failure shows the retry view only for the load; a failed save only
            // dismisses the dialog.
            if (code == 1)
                loadLayout.showNetError(false);
        }
    }

    @Override
    public void onRetry() {
        // Retry repeats the load request.
        loadTags();
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(this).inflate(R.layout.category_sectionheader, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_button:
                // The adapter exists only after a successful load, so a tap before then only shows
                // a loading notice.
                if(tagAdapter == null){
                    ToastUtil.show(this, getString(R.string.data_loading));
                } else {
                    submitTags();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_manager);
        initData();
        initViews();
    }
}
