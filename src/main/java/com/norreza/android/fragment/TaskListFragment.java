/*
 * Shows searched tasks for one category key at a time. Each key's loaded rows, page index, load
 * state and scroll offset are kept in maps, so switching back with selectCategory restores a list
 * without refetching. requestList sends pages of ten. onResult reads the key back from
 * getRequestUrl, updates pageMap and hands the reply to handleListResult, which appends to that
 * key's cache and refreshes the screen only if the key is still current. Favor and unfavor taps
 * arrive from the adapter through onServiceAction.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.android.R;
import com.norreza.android.adapter.ServiceActionListener;
import com.norreza.android.adapter.ServiceListAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.model.TaskItem;
import com.norreza.android.parser.TaskListParser;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListFragment extends BaseRequestFragment implements
		ServiceActionListener, RefreshListener, RKRetryListener {

	private View rootView;
	private RKXListView listView;
	private ServiceListAdapter adapter;
	UserPrefs userInfo;
	private String loadingText;
	private String currentKey = "";
	/**
	 * Maps a category key to its ArrayList of loaded TaskItems, across all pages fetched so far.
	 */
	private HashMap itemsMap;
	/**
	 * Maps a category key to a Boolean: false while the first request is pending, true once any
	 * reply arrived. The entry is removed when a key ends up with nothing to show, so it is
	 * fetched again.
	 */
	private HashMap loadedMap;
	private HashMap scrollXMap;
	private HashMap scrollYMap;
	/**
	 * Maps a category key to the zero-based index of the last page received.
	 */
	private HashMap pageMap;

	private RKLoadLayout loadLayout;

	private void initViews() {
		loadLayout = (RKLoadLayout) rootView.findViewById(R.id.find_list_load);
		loadLayout.setRKRetryListener(this);
		loadLayout.showLoadingView(loadingText);
		listView = (RKXListView) rootView.findViewById(R.id.list);
		listView.setRKXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TaskItemClickListener(this));
		requestList(0, currentKey, LoadMode.FISTLOAD);
	}

	private void requestList(int EagerKey, String typeName, LoadMode loadMode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userInfo.getAccessToken());
		params.put("action", "task");
		// Page n asks for ten rows starting at row 10 × n; page 2 sends ls 20 and le 10.
		params.put("ls", String.valueOf(10 * EagerKey));
		params.put("le", String.valueOf(10));
		params.put("search_key", typeName);
		// Request code 1 marks a list reply, and typeName goes along so onResult can tell which
		// category the reply belongs to.
		sendRequest("m.php?do=search", params, 1, loadMode, typeName);
	}

	private void handleFavorResult(String unCodedData, int type, String key,
			int position) {
		JSONObject json = null;
		try {
			json = new JSONObject(unCodedData);
			int status = json.getInt("status");
			if (status == 1) {
				// Type 2 is favor and sets state 1; any other type sets 0. The cached list for the
				// key the request was sent under is updated even if the user has switched
				// category. The adapter and toast only follow when that key is still current.
				if (type == 2) {
					((TaskItem) ((ArrayList) itemsMap.get(key))
							.get(position)).setState(1);
					if (key.equals(currentKey)) {
						adapter.updateItemState(position, 1);
						ToastUtil.show(getActivity(), getString(R.string.favor_success));
					}
				} else {
					((TaskItem) ((ArrayList) itemsMap.get(key))
							.get(position)).setState(0);
					if (key.equals(currentKey)) {
						adapter.updateItemState(position, 0);
						ToastUtil.show(getActivity(), getString(R.string.unfavor_success));
					}
				}
			} else {
				String msg = JsonWrapper.getMessage(json);
				ToastUtil.show(getActivity(), msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleListResult(String unCodeData, String key) {
		try {
			JSONObject json = new JSONObject(unCodeData);
			if (json.getInt("status") == 1) {
				// On success, the msg field holds the total row count, which appendItems uses to
				// decide whether more pages exist.
				int total = json.getInt("msg");
				JSONArray data = json.getJSONArray("data");
				int size = data.length();
				if (size > 0) {
					ArrayList models = TaskListParser.parse(data, size);
					appendItems(models, key, total);
				} else {
					showEmptyState(key);
				}
			} else {
				showEmptyState(key);
				String msg = JsonWrapper.getMessage(json);
				ToastUtil.show(getActivity(), msg);
			}
		} catch (Exception e) {
			LogUtils.logError(getClass().getName() + "-->find", e.toString());
			showEmptyState(key);
			e.printStackTrace();
		}
	}

	private void appendItems(ArrayList models, String key, int total) {
		if (key.equals(currentKey)) {
			// onResult has already stored this reply's page index. So 0 means a first page, which
			// replaces the list, and anything else is appended.
			int nextPage = ((Integer) pageMap.get(currentKey)).intValue();
			if (nextPage == 0) {
				loadLayout.showContentView(false);
				adapter.replaceItems(models);
				listView.setSelection(0);
			} else {
				loadLayout.showContentView(true);
				adapter.appendItems(models);
			}
			nextPage++;
			// After the increment, nextPage counts the pages loaded. With total 25: after page 0
			// it is 1, and 25 > 10 allows load more; after page 2 it is 3, and 25 > 30 turns load
			// more off.
			boolean hasMore = total > 10 * nextPage;
			listView.setPullLoadEnable(hasMore);
		}
		
		// Later pages extend the cached list; a first page replaces it.
		if (itemsMap.containsKey(key) && ((Integer) pageMap.get(key)).intValue() > 0) {
			ArrayList items = (ArrayList) itemsMap.get(key);
			items.addAll(models);
			itemsMap.put(key, items);
		} else {
			itemsMap.put(key, models);
		}
	}

	private void requestFavor(boolean isFavor, String taskId, String taskUid,
			int position, String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userInfo.getAccessToken());
		params.put("view", "work");
		params.put("task_id", taskId);
		params.put("uid", taskUid);
		params.put("username", type);
		if (isFavor) {
			params.put("action", "favor");
			sendRequest("m.php?do=task", params, 2, position, currentKey);
		} else {
			params.put("action", "unfavor");
			sendRequest("m.php?do=task", params, 3, position, currentKey);
		}
	}

	private void showEmptyState(String key) {
		if (key.equals(currentKey)) {
			// showEmptyView gets true when rows are cached for the key and false otherwise. In the
			// second case the loaded mark is dropped, so the next selectCategory for this key
			// requests it again.
			if (itemsMap.containsKey(currentKey)) {
				loadLayout.showEmptyView(true);
			} else {
				loadedMap.remove(key);
				loadLayout.showEmptyView(false);
			}
		}
	}

	private void initData() {
		loadingText = getResources().getString(R.string.loading);
		userInfo = UserPrefs.getInstance(getActivity());
		adapter = new ServiceListAdapter(getActivity());
		adapter.setListener(this);
		pageMap = new HashMap();
		itemsMap = new HashMap();
		loadedMap = new HashMap();
		scrollXMap = new HashMap();
		scrollYMap = new HashMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. On later calls it is detached from its old parent
		// first if it has one, since addView throws for a view that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.find_task_list_layout, null);
			initData();
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			try {
				if (data != null) {
					int postion = data.getIntExtra("position", -1);
					TaskItem taskItem = (TaskItem) data
							.getSerializableExtra("FindRequireData");
					adapter.replaceItem(postion, taskItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(HttpResult result) {
		int requestCode = result.getRequestCode();
		int status = result.getStatus();
		String unCodeData = result.getUnCoderData();
		String key = result.getRequestUrl();
		// Every reply, success or failure, marks its key as loaded.
		loadedMap.put(key, Boolean.valueOf(true));
		if (status == 1) {
			switch (requestCode) {
			case 1:
				// 列表
				if (result.getLoadMode() == LoadMode.FISTLOAD) {
					// 首次加载后，页码设0
					pageMap.put(key, 0);
				} else {
					// A load-more reply bumps the stored page index before handleListResult reads
					// it.
					int nextPage = ((Integer) pageMap.get(key)).intValue();
					pageMap.put(key, nextPage + 1);
					listView.stopLoadMore();
				}
				handleListResult(unCodeData, key);
				break;
			case 2:
				// 收藏
				String type = result.getRequestUrl();
				// requestFavor passed the list position as sendRequest's fourth argument. It is
				// read back here through getPageNumber, and the key through getRequestUrl.
				int position = result.getPageNumber();
				handleFavorResult(result.getUnCoderData(), 2, type, position);
				break;
			case 3:
				// 取消收藏
				String type1 = result.getRequestUrl();
				int position1 = result.getPageNumber();
				handleFavorResult(result.getUnCoderData(), 3, type1, position1);
			}
		} else {
			// 判断加载的是当前列表还是点击过的列表
			if (requestCode == 1) {
				// Only list failures change the screen, and only for the current key. The retry
				// view gets true when rows for that key are already cached.
				if (key.equals(currentKey)) {
					if (result.getLoadMode() == LoadMode.LOADMORE) {
						listView.stopLoadMore();
					}
					if (!itemsMap.containsKey(currentKey)) {
						loadLayout.showRetryView(false);
					} else {
						loadLayout.showRetryView(true);
					}
				}
			}
		}
	}

	public void selectCategory(String type) {
		listView.stopRefreshAndLoad();
		// The outgoing category's scroll offsets are saved before currentKey changes.
		scrollXMap.put(currentKey, Integer.valueOf(listView.getScrollX()));
		scrollYMap.put(currentKey, Integer.valueOf(listView.getScrollY()));
		currentKey = type;
		if (!itemsMap.containsKey(type)) {
			// There are three cases for an uncached key. If it was never requested, page 0 is
			// fetched. If a reply came without rows, the retry view shows. If it is still pending
			// (false), nothing happens until its reply arrives.
			if (!loadedMap.containsKey(type)) {
				loadedMap.put(type, Boolean.valueOf(false));
				loadLayout.showLoadingView(loadingText);
				requestList(0, currentKey, LoadMode.FISTLOAD);
			} else {
				boolean isLoaded = ((Boolean) loadedMap.get(type))
						.booleanValue();
				if (isLoaded) {
					loadLayout.showRetryView(false);
				}
			}
		} else {
			// A cached key is restored from memory with its saved scroll position, without a
			// request.
			adapter.replaceItems((ArrayList) itemsMap.get(currentKey));
			if (scrollXMap.containsKey(currentKey)) {
				listView.scrollTo(
						((Integer) scrollXMap.get(type)).intValue(),
						((Integer) scrollYMap.get(type)).intValue());
			}
			loadLayout.showContentView(false);
		}
	}

	@Override
	public void onServiceAction(boolean isFavor, String taskId,
			String taskType, int position, String key) {
		// Arguments go on by position, so taskType becomes the uid parameter and key becomes the
		// username parameter.
		requestFavor(isFavor, taskId, taskType, position, key);
	}

	@Override
	public void onRetry() {
		loadLayout.showLoadingView(loadingText);
		// Retry always restarts the current key from page 0.
		requestList(0, currentKey, LoadMode.FISTLOAD);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one received; pageMap must already hold an entry for
		// currentKey.
		int nextPage = ((Integer) pageMap.get(currentKey)).intValue() + 1;
		requestList(nextPage, currentKey, LoadMode.LOADMORE);
	}
}
