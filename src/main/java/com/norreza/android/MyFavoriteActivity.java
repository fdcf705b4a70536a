/*
 * Lists the user's favorited tasks page by page, with a two-level filter, and lets each row be
 * favorited or unfavorited. Startup happens in two steps. onCreate creates the adapter and
 * session, and initViews requests the filter model list (code 0). That handler sets oppFilter and
 * taskStatusFilter and calls loadPage, whose replies (code 1) fill or extend the adapter.
 * pageIndex is shared state: loadPage derives the offset from it, the page handler advances it,
 * and refresh resets it to 0. Favor toggles carry the row position through the request so the
 * reply can update that row.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.norreza.android.adapter.ActionItemAdapter;
import com.norreza.android.adapter.OnActionListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.StatusEntry;
import com.norreza.android.model.TaskItem;
import com.norreza.android.parser.StatusEntryParser;
import com.norreza.android.parser.TaskListParser;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.widget.ChoiceHeadListener;
import com.norreza.android.widget.ChoiceHeadView;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.TaskChoiceView;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的收藏
public class MyFavoriteActivity extends BaseNetworkActivity implements
		OnActionListener, RefreshListener, ChoiceHeadListener,RKRetryListener{
	/**
	 * Kept distinct from the literal codes 0 (model list) and 1 (page), because onResult switches
	 * on all four.
	 */
	private final static int REQUEST_FAVOR = 2;
	private final static int REQUEST_UNFAVOR = 3;
	private LayoutInflater inflater;
	RKLoadLayout loadLayout;
	ChoiceHeadView choiceHead;
	RKXListView listView;
	private UserPrefs session;
	private ActionItemAdapter adapter;
	private View popupView;
	PopupWindow popupWindow;
	TaskChoiceView taskChoiceView;
	ArrayList<StatusEntry>  models;

	/**
	 * Number of pages loaded so far, which is also the index of the next page to request.
	 */
	int pageIndex = 0;
	String oppFilter = "";
	String taskStatusFilter = "";
	String filterText = "";
	String sortKey = "";
	boolean isFirstLoad = false;

	/**
	 * Requests the page at pageIndex, ten items per page: ls is the offset and le the count, so
	 * pageIndex 2 asks for items 20 to 29. The mode comes back in the result so onResult can stop
	 * the matching pull animation.
	 */
	final void loadPage(LoadMode mode) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", session.getAccessToken());
		params.put("view", "favorite");
		params.put("ls", String.valueOf(pageIndex * 10));
		params.put("le", String.valueOf(10));
		params.put("u_id", session.getUserId());
		params.put("opp", oppFilter);
		params.put("task_status", taskStatusFilter);
		sendRequest("m.php?do=my", params, 1, mode, "1");
	}

	private void handleFavorResult(String json, int action, int position) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			// Only status 1 changes the row. Other statuses and parse errors leave it unchanged
			// and show no message.
			if (status == 1) {
				if (action == REQUEST_FAVOR) {
					adapter.setItemStatus(position, 1);
					ToastUtil.show(MyFavoriteActivity.this, getString(R.string.mine_collect_success));
				} else {
					adapter.setItemStatus(position, 0);
					ToastUtil.show(MyFavoriteActivity.this, getString(R.string.mine_collect_cancel));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row position is passed in sendRequest's page-number argument, and onResult reads it back
	 * with getPageNumber to know which row to update.
	 */
	private void requestFavor(boolean isFavor, String id, String uid,
			int position, String username) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", session.getAccessToken());
		params.put("view", "work");
		params.put("task_id", id);
		params.put("uid", uid);
		params.put("username", username);
		if (isFavor) {
			params.put("action", "favor");
			sendRequest("m.php?do=task", params, REQUEST_FAVOR,position,"1");
		} else {
			params.put("action", "unfavor");
			sendRequest("m.php?do=task", params, REQUEST_UNFAVOR,position,"2");
		}
	}

	private void handleModelListResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String msg = jsonObject.getString("msg");
			int status = jsonObject.getInt("status");
			if (status == 1) {
				JSONObject data = jsonObject.getJSONObject("data");
				models = StatusEntryParser.parse(data.getJSONArray("model"));
				// Filters default to the first model and its first item. This needs both lists
				// non-empty; otherwise the exception is caught below and the load fails.
				oppFilter = models.get(0).getView();
				taskStatusFilter = models.get(0).getItems().get(0).getView();
				loadPage(LoadMode.FISTLOAD);
			} else {
				ToastUtil.show(this, msg);
				loadLayout.loadFail(false);
			}
		} catch (Exception e) {
			// Any failure clears models, so onRetry re-requests the model list instead of a page.
			models = null;
			loadLayout.loadFail(false);
			e.printStackTrace();
		}
	}

	private void handlePageResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// "msg" carries the total item count
			int msg = jsonObject.getInt("msg");
			int status = jsonObject.getInt("status");
			if (status == 1) {
				JSONArray array = jsonObject.getJSONArray("data");
				int retCount = array.length();
				if (retCount > 0) {
					choiceHead.setVisibility(View.VISIBLE);
					ArrayList<TaskItem> items = TaskListParser.parse(array,retCount);
					// msg is the total count. With 25 items, after page 0 the check is 25 > 10 and
					// loading more stays on; after page 2 it is 25 > 30 and turns off.
					listView.setPullLoadEnable(msg > (pageIndex + 1) * 10);
					// The first page replaces the list and later pages append to it. pageIndex
					// advances only when items arrived.
					if (pageIndex == 0) {
						loadLayout.loadSuccess(false);
						adapter.setItems(items);
					} else {
						loadLayout.loadSuccess(true);
						adapter.addItems(items);
					}
					pageIndex++;
				} else {
					// An empty array shows the no-data state at any page index and leaves
					// pageIndex unchanged.
					loadLayout.loadNoData(false);
				}

			} else {
				showLoadFailure();
			}
		} catch (Exception e) {
			showLoadFailure();
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Must run before initViews, which binds this adapter and uses session to request the model
	 * list.
	 */
	private void initAdapter() {
		inflater = LayoutInflater.from(this);
		session = UserPrefs.getInstance(this);
		adapter = new ActionItemAdapter(this);
		adapter.setListener(this);
	}

	private void initViews() {
		showErrorView(getString(R.string.mine_collect_found));
		loadLayout = (RKLoadLayout)findViewById(R.id.loadLayout);
		choiceHead = (ChoiceHeadView)findViewById(R.id.choicehead);
		listView = (RKXListView)findViewById(R.id.listView);
		choiceHead.setOneText(getString(R.string.all_type));
		choiceHead.setTwoText(getString(R.string.work_waiting_accept));
		choiceHead.setOnChoiceChangeListener(this);
		listView.setAdapter(adapter);
		loadLayout.setRKRetryListener(this);
		loadLayout.startLoad();
		listView.setRKXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		// Starts the first step of loading; no page is requested until the model list arrives.
		requestModelList();
		listView.setOnItemClickListener(new MyFavoriteItemClickListener(this));
	}

	/**
	 * Built lazily on the first showPopup, so it uses models if they have loaded by then. Without
	 * them the choice view gets no data.
	 */
	private void initPopup() {
		popupView = inflater.inflate(R.layout.popup_choice_view, null);
		popupView.setOnClickListener(new MyFavoriteDismissListener(this));
		popupWindow = PopupUtil.create(this, popupView);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(new MyFavoriteDismissListener2(this));
		taskChoiceView = (TaskChoiceView)popupView.findViewById(R.id.taskchoiceview);
		if (models != null) {
			taskChoiceView.setData(models,models.get(0).getItems());
		}
		taskChoiceView.setOnChoiceListener(new MyFavoriteSelectListener(this));
		popupView.findViewById(R.id.cancel).setOnClickListener(new MyFavoriteCancelClickListener(this));
	}

	private void requestModelList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", session.getAccessToken());
		params.put("view", "model_list");
		params.put("action","join");
		sendRequest("m.php?do=my", params, 0, null, "0");
	}

	/**
	 * With nothing listed yet, the failure takes over the screen (false); later pages pass true,
	 * as loadSuccess does.
	 */
	private void showLoadFailure() {
		if (pageIndex == 0) {
			loadLayout.loadFail(false);
		} else {
			loadLayout.loadFail(true);
		}
	}

	private void showPopup() {
		if (popupWindow == null) {
			initPopup();
		}
		// While the popup is open, the list is disabled and pull-to-refresh is turned off.
		if (!popupWindow.isShowing()) {
			listView.setEnabled(false);
			listView.setPullRefreshEnable(false);
			popupWindow.showAsDropDown(choiceHead);
		}
	}

	@Override
	public void onResult(HttpResult result) {

		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		String payload = result.getUnCoderData();
		// Model-list and page replies check the transport status first. Favor replies go straight
		// to handleFavorResult, which depends on parsing the body.
		switch (requestCode) {
		case 0:
			if (status == 1) {
				handleModelListResponse(payload);
			} else {
				loadLayout.loadFail(false);
			}
			break;
		case 1:
			// The pull animation is stopped before the status check so it also ends on failure.
			// FISTLOAD has no animation to stop.
			if (result.getLoadMode() == LoadMode.REFRESH) {
				listView.stopRefresh();
			} else if (result.getLoadMode() == LoadMode.LOADMORE) {
				listView.stopLoadMore();
			}
			if (status == 1) {
				handlePageResponse(payload);
			} else {
				showLoadFailure();
			}
			break;
		case REQUEST_FAVOR:
			// The row position comes back in the page-number slot that requestFavor filled.
			int posi = result.getPageNumber();
			payload = result.getUnCoderData();
			handleFavorResult(payload, REQUEST_FAVOR, posi);
			break;
		case REQUEST_UNFAVOR:
			posi = result.getPageNumber();
			payload = result.getUnCoderData();
			handleFavorResult(payload, REQUEST_UNFAVOR, posi);
			break;

		}
	}

	@Override
	public void onPopupToggle(boolean show) {
		if (show) {
			showPopup();
		} else {
			// Assumes showPopup has already created the popup; hiding before any show would
			// dereference null.
			popupWindow.dismiss();
		}
	}

	@Override
	public void onActionClick(boolean isFavor, String id, String uid,
			int position, String username) {
		requestFavor(isFavor, id, uid, position, username);
	}

	@Override
	public void onChoiceHeadToggle(boolean show) {
		if (show) {
			showPopup();
		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onRetry() {
		loadLayout.startLoad();
		// A null models means the model list never loaded, so that step is repeated. Otherwise the
		// page at the current pageIndex is requested again.
		if (models == null) {
			requestModelList();
		} else {
			loadPage(LoadMode.FISTLOAD);
		}
	}

	@Override
	public void onRefresh() {
		// Reset before loading so the reply replaces the list instead of appending to it.
		pageIndex = 0;
		loadPage(LoadMode.REFRESH);

	}

	@Override
	public void onLoadMore() {
		loadPage(LoadMode.LOADMORE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 replaces the row at the returned position with the returned item. position
		// defaults to -1 when absent, and any exception is only printed.
		switch (requestCode) {
		case 100:
			if (data != null) {
				try {
					int position = data.getIntExtra("position", -1);
					TaskItem item = (TaskItem) data.getSerializableExtra("FindRequireData");
					adapter.setItem(position, item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}


	@Override
	public void onBackPressed() {
		// Back first closes an open filter popup and resets the head; only then does it leave the
		// screen.
		if (popupWindow != null && popupWindow.isShowing()) {
			choiceHead.reset();
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list_layout);
		initAdapter();
		initViews();

	}

}
