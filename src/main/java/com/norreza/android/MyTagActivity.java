/*
 * Lists the user's tags as a checkable grid, lets the user delete the checked ones, and opens
 * TagManagerActivity to add more. loadTags sends request code 1 and deleteSelectedTags sends
 * request code 2, both to "m.php?do=tag"; onResult routes them to parseTagList and
 * handleDeleteResult. allTags holds every tag shown and selectedTags the checked ones, kept in
 * step by onItemChecked. The delete button's background is blue while anything is checked and gray
 * otherwise.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.widget.OnItemCheckListener;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.ToastUtil;
import com.norreza.android.widget.WkCheckBoxList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的标签
 *
 */

public class MyTagActivity extends BaseNetworkActivity implements
		View.OnClickListener, OnItemCheckListener, RKRetryListener {

	private RKLoadLayout loadLayout;

	private WkCheckBoxList tagList;

	private Button deleteButton;

	private UserPrefs userAccount; // 用户基本信息

	/**
	 * Raw lists of ItemWithCount; the remove and removeAll calls on them match entries through
	 * ItemWithCount equality.
	 */
	private ArrayList allTags, selectedTags;

	/**
	 * Comma-joined value sent as "str" in the most recent delete request.
	 */
	private String selectedIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mytag);

		// initData comes first, so both lists exist before initViews registers listeners and
		// starts loadTags.
		initData();
		initViews();
	}

	/**
	 * Initiate managers
	 */
	private void initData() {
		userAccount = UserPrefs.getInstance(this);
		allTags = new ArrayList();
		selectedTags = new ArrayList();
	}

	/**
	 * Initiate views
	 */
	private void initViews() {
		showErrorView(getString(R.string.mytag_label_empty));

		loadLayout = (RKLoadLayout) findViewById(R.id.loadlayout);
		tagList = (WkCheckBoxList) findViewById(R.id.my_tag_list);
		tagList.setOnWkRadioButtonListListener(this);
		tagList.setDividerHeight(10.0F);
		tagList.setDividerWidth(10.0F);
		tagList.setItemBackgroundResource(R.drawable.rectangle_semi_yellow);
		deleteButton = (Button) findViewById(R.id.delete_button);
		deleteButton.setBackgroundResource(R.drawable.btn_gray_selector);

		loadLayout.setRKRetryListener(this);
		deleteButton.setOnClickListener(this);
		findViewById(R.id.add_button).setOnClickListener(this);

		loadTags();
	}

	// 显示标签
	private void loadTags() {
		loadLayout.loading();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("view", "showtag");
		paramsMap.put("access_token", userAccount.getAccessToken());
		sendRequest("m.php?do=tag", paramsMap, 1, null, "");
	}

	// 删除标签
	private void deleteSelectedTags() {
		// If no tag is checked, nothing is sent.
		int size = selectedTags.size();
		if (size > 0) {
			ArrayList remaining = new ArrayList(allTags);
			for (int i = 0; i < size; i++) {
				// Checked tags are left out of a copy of allTags; allTags is trimmed once the delete succeeds.
				remaining.remove(selectedTags.get(i));
			}
			// The request lists the names of the tags that are not checked, where getName holds
			// the indus_id set in parseTagList; with tags named 3, 5 and 8 and the middle one
			// checked, str is "3,8".
			size = remaining.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					ItemWithCount item = (ItemWithCount) remaining.get(i);
					String str = item.getName();
					if (i == 0) {
						selectedIds = str;
					} else {
						selectedIds = selectedIds + "," + str;
					}
				}

				showLoading();
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("view", "deltag");
				paramsMap.put("access_token", userAccount.getAccessToken());
				paramsMap.put("str", selectedIds);
				sendRequest("m.php?do=tag", paramsMap, 2, null, "");
			} else {
				// When every tag is checked, none are left to list, so "-1" is sent instead.
				selectedIds = "-1";
				showLoading();
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("view", "deltag");
				paramsMap.put("access_token", userAccount.getAccessToken());
				paramsMap.put("str", selectedIds);
				sendRequest("m.php?do=tag", paramsMap, 2, null, "");
			}
		}
	}

	/**
	 * Appends each entry's indus_id as the name and indus_name as the code to allTags without
	 * clearing it first, then hands the whole list to tagList. A status other than 1, or any parse
	 * error, shows the no-data view.
	 */
	private void parseTagList(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			JsonWrapper.getMessage(jsonObject);
			if (status == 1) {
				loadLayout.loadSuccess(false);
				JSONArray dataArray = jsonObject.getJSONArray("data");
				int size = dataArray.length();
				for (int i = 0; i < size; i++) {
					ItemWithCount item = new ItemWithCount();
					JSONObject obj = dataArray.getJSONObject(i);
					item.setName(obj.getString("indus_id"));
					item.setCode(obj.getString("indus_name"));
					allTags.add(item);
				}
				tagList.setData(allTags);
			} else {
				loadLayout.loadNoData(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.loadNoData(false);
		}
	}

	/**
	 * Parse json result of delete tag operation
	 */
	private void handleDeleteResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			String msg = JsonWrapper.getMessage(jsonObject);
			// The server message is shown whatever the status.
			ToastUtil.show(this, msg);
			// On success the checked tags are removed from allTags, and the selection and the button
			// state reset here.
			if (status == 1) {
				allTags.removeAll(selectedTags);
				selectedTags.clear();
				deleteButton.setBackgroundResource(R.drawable.btn_gray_selector);
				if (allTags.size() > 0) {
					tagList.refreshData(allTags);
				} else {
					loadLayout.loadNoData(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.data_error));
		}
	}

	@Override
	public void onItemChecked(ItemWithCount item, boolean isChecked) {
		if (isChecked) {
			selectedTags.add(item);
		} else {
			selectedTags.remove(item);
		}
		if (selectedTags.size() <= 0) {
			deleteButton.setBackgroundResource(R.drawable.btn_gray_selector);
		} else {
			deleteButton.setBackgroundResource(R.drawable.btn_blue_selector);
		}
	}

	@Override
	public void onResult(HttpResult result) {
		dismissLoading();

		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		if (status == 1) {
			String json = result.getUnCoderData();
			switch (requestCode) {
			case 1:
				parseTagList(json);
				break;
			case 2:
				handleDeleteResult(json);
				break;
			default:
				break;
			}
		} else {
			// Only a failed tag-list load changes the layout; a failed delete leaves the screen as
			// it was, with no message.
			if (requestCode == 1) {
				loadLayout.loadFail(false);
			}
		}
	}

	@Override
	public void onRetry() {
		loadTags();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 101 with a "skills" list replaces allTags wholesale and shows the list
		// again; selectedTags is not touched here, and other result codes are ignored.
		switch (resultCode) {
		case 101:
			if (intent != null) {
				ArrayList list = (ArrayList) intent
						.getSerializableExtra("skills");
				allTags.clear();
				allTags.addAll(list);
				tagList.refreshData(allTags);
				loadLayout.loadSuccess(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_button:
			deleteSelectedTags();
			break;
		case R.id.add_button:
			Intent addIntent = new Intent(this, TagManagerActivity.class);
			// TagManagerActivity is started with request code 100, but onActivityResult checks
			// only the result code.
			startActivityForResult(addIntent, 100);
			break;
		default:
			break;
		}
	}

}
