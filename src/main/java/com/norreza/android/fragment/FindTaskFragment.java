/*
 * Shows a pull-to-refresh, paged list of tasks for one category key at a time, with an optional ad
 * slider above it, and keeps per-key state so that returning to a key can restore its list and
 * scroll position. Requests go out through sendRequest, with request code 2 for list pages and 3
 * or 4 for favor and unfavor, each tagged with the current key. onResult routes each reply by that
 * code and key, so a reply for a key that is no longer current updates the cache but not the
 * visible list. The maps pageIndexes, resultsByKey, filters, scrollXs, scrollYs and firstLoaded
 * are all keyed by the category key string. onCreateView must run first, because it creates the
 * views and maps that every other method uses.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.norreza.android.HomeActivity;
import com.norreza.android.LoginActivity;
import com.norreza.android.R;
import com.norreza.android.TaskDetailActivity;
import com.norreza.android.adapter.ServiceActionListener;
import com.norreza.android.adapter.ServiceListAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.AdSlideData;
import com.norreza.android.model.CategoryItem;
import com.norreza.android.model.ItemIcon;
import com.norreza.android.model.OrderInfo;
import com.norreza.android.model.OrderPackage;
import com.norreza.android.model.TaskItem;
import com.norreza.android.parser.TaskListParser;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.widget.PointSlideView;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.SlideClickListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindTaskFragment extends BaseRequestFragment implements OnItemClickListener, ServiceActionListener, RefreshListener, SlideClickListener, RKRetryListener {

	/**
	 * Request code for a favor call, and also the flag handleFavorResponse uses to set an item's
	 * state to 1.
	 */
	private static final int FAVOR_TASK = 3;

	/**
	 * Request code for an unfavor call, and the flag for setting an item's state back to 0.
	 */
	private static final int UNFAVOR_TASK = 4;

	private HomeActivity homeActivity;

	private UserPrefs userSession;

	/**
	 * Maps a category key to the Integer index of the last page loaded for it, with 0 for the
	 * first page.
	 */
	private HashMap pageIndexes;

	/**
	 * Saves the list's horizontal scroll per key when switchCategory leaves that key, so the
	 * position can be restored later.
	 */
	private HashMap scrollXs;

	private HashMap scrollYs;

	private String loadingText;

	private RKXListView listView;

	private ServiceListAdapter adapter;

	private PointSlideView slideView;

	private LinearLayout.LayoutParams slideParams;

	/**
	 * Cached tasks per key, as an ArrayList of TaskItem holding every page loaded so far; list
	 * positions index into it directly.
	 */
	private HashMap resultsByKey;

	/**
	 * Filter (OrderInfo) per key; requestTasks reads it to add the same filter parameters to
	 * refresh and load-more requests.
	 */
	private HashMap filters;

	/**
	 * Per key, false means a list request was sent but no reply has come back yet, and true means
	 * a reply arrived, whether it succeeded or failed.
	 */
	private HashMap firstLoaded;

	private RKLoadLayout loadLayout;

	/**
	 * Ads kept in the same order as the slider's images, so onSlideClick's position indexes
	 * straight into it.
	 */
	private ArrayList adList;

	/**
	 * Holds a numeric category key as a string, because the request builders parse it with
	 * Integer.valueOf.
	 */
	private String currentKey = "0";

	private View rootView;
	
	private void initData() {
		// This method must run after slideView is created in onCreateView, since it registers the
		// click listener on it.
		homeActivity = HomeActivity.restoreMainContent();
		loadingText = getResources().getString(R.string.loading);
		slideView.setOnPointSlideViewClickListener(this);
		slideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getSlideHeight());
		slideView.setLayoutParams(slideParams);
		adapter = new ServiceListAdapter(getActivity());
		adapter.setListener(this);
		pageIndexes = new HashMap();
		resultsByKey = new HashMap();
		filters = new HashMap();
		scrollXs = new HashMap();
		scrollYs = new HashMap();
		userSession = UserPrefs.getInstance(getActivity());
		firstLoaded = new HashMap();
	}

	private int getSlideHeight() {
		// The slider is 4/9 as tall as the screen is wide; for example, a 1080-pixel-wide screen
		// gives 1080 * 4 / 9 = 480.
		return ScreenUtil.getScreenWidth(getActivity()) * 4/9;
	}

	private void setupViews() {
		loadLayout = (RKLoadLayout) rootView.findViewById(R.id.find_task_load_layout);
		loadLayout.setRKRetryListener(this);
		loadLayout.showLoading(loadingText);
		listView = (RKXListView) rootView.findViewById(R.id.find_task_list);
		// The slider is placed in the list's slide container but stays hidden until parseAds has
		// ads to show.
		listView.getSlideContainer().addView(slideView);
		slideView.setVisibility(View.GONE);
		listView.setRKXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		// Starts the first load for the default key; with an empty OrderPackage, switchCategory
		// takes the filter from the home activity's menu if it has one.
		switchCategory(Integer.valueOf(currentKey).intValue(), new OrderPackage());
	}

	private void parseAds(String unCoderData) {
		try {
			JSONObject jsonObject = new JSONObject(unCoderData);

			if(jsonObject.getInt("status") == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				adList = new ArrayList();
				ArrayList slideList = new ArrayList();
				// Each ad goes into both adList and slideList at the same index, so a slide click
				// maps back to its URL.
				for(int i = 0; i < length; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					CategoryItem item = new CategoryItem();
					item.setIndex(object.getInt("ad_id"));
					item.setTitle(object.getString("ad_name"));
					item.setSubtitle(object.getString("ad_file"));
					item.setContent(object.getString("ad_url"));
					adList.add(item);
					AdSlideData slideData = new AdSlideData();
					slideData.setImageUrl(object.getString("ad_file"));
					slideList.add(slideData);
				}
				slideView.setDatas(slideList);
				slideView.setVisibility(View.VISIBLE);
				slideView.startPlay();
			}
		} catch(Exception e) {
			LogUtils.logError(getClass().getName() + "-->" + "ad", e.toString());
			slideView.setVisibility(View.GONE);
			e.printStackTrace();
		} finally {
			// Runs in finally, so the task list still loads when the ad reply fails to parse or
			// its status is not 1.
			switchCategory(Integer.valueOf(currentKey).intValue(), new OrderPackage());
		}
	}

	private void requestFilteredTasks(String key, int pageIndex, OrderInfo order, LoadMode mode) {
		HashMap params = new HashMap();
		params.put("access_token", userSession.getAccessToken());
		params.put("action", "task");
		// Pages are fixed at 10 tasks: ls is the offset and le the count, so page 2 asks for tasks
		// starting at offset 20.
		params.put("ls", String.valueOf(pageIndex * 10));
		params.put("le", String.valueOf(10));
		// Keys above 7 are sent as indus_pid and keys 0 to 7 as g_id; a key that is not a decimal
		// number makes Integer.valueOf throw.
		if(Integer.valueOf(key).intValue() > 7) {
			params.put("indus_pid", key);
		} else {
			params.put("g_id", key);
		}
		if(order != null) {
			// The order is stored under currentKey, not under the key argument, so later refresh
			// and load-more calls reuse it.
			filters.put(currentKey, order);
			if(order.getOrderId() != null) {
				params.put("model_id", order.getOrderId());
			}
			if(order.getUserId() != null) {
				params.put("cash_status", order.getUserId());
			}
			if(order.getAmount() != null) {
				params.put("is_delay", order.getAmount());
			}
			if(order.getStatus() != null) {
				params.put("province", order.getStatus());
			}
			if(order.getRemark() != null) {
				params.put("order", order.getRemark());
			}
		}
		// The trailing currentKey tags the request; onResult reads it back through getRequestUrl
		// as the key the reply belongs to.
		sendRequest("m.php?do=search", params, 2, mode, currentKey);
	}

	private void requestTasks(String key, int pageIndex, LoadMode mode) {
		HashMap params = new HashMap();
		params.put("access_token", userSession.getAccessToken());
		params.put("action", "task");
		params.put("ls", String.valueOf(pageIndex * 10));
		params.put("le", String.valueOf(10));
		if(Integer.valueOf(key).intValue() > 7) {
			params.put("indus_pid", key);
		} else {
			params.put("g_id", key);
		}
		// Builds the same parameters as requestFilteredTasks, but takes the filter from the stored
		// filters entry instead of an argument.
		if(filters.get(currentKey) != null) {
			if(((OrderInfo) filters.get(currentKey)).getOrderId() != null) {
				params.put("model_id", ((OrderInfo) filters.get(currentKey)).getOrderId());
			}
			if(((OrderInfo) filters.get(currentKey)).getUserId() != null) {
				params.put("cash_status", ((OrderInfo) filters.get(currentKey)).getUserId());
			}
			if(((OrderInfo) filters.get(currentKey)).getAmount() != null) {
				params.put("is_delay", ((OrderInfo) filters.get(currentKey)).getAmount());
			}
			if(((OrderInfo) filters.get(currentKey)).getStatus() != null) {
				params.put("province", ((OrderInfo) filters.get(currentKey)).getStatus());
			}
			if(((OrderInfo) filters.get(currentKey)).getRemark() != null) {
				params.put("order", ((OrderInfo) filters.get(currentKey)).getRemark());
			}
		}
		sendRequest("m.php?do=search", params, 2, mode, currentKey);
	}

	/**
	 * Here pageIndex is the position of the item within the key's cached list, not a page number.
	 */
	private void handleFavorResponse(String unCoderData, int flag, String key, int pageIndex) {
		try {
			JSONObject jsonObject = new JSONObject(unCoderData);

			if(jsonObject.getInt("status") == 1) {
				// The cached item is always updated, but the adapter and toast are touched only if
				// the user is still on that key.
				if(flag == FAVOR_TASK) {
					((TaskItem) ((ArrayList) resultsByKey.get(key)).get(pageIndex)).setState(1);
					if(key.equals(currentKey)) {
						adapter.updateItemState(pageIndex, 1);
						ToastUtil.show(getActivity(), getString(R.string.favorite_success));
					}
				} else {
					((TaskItem) ((ArrayList) resultsByKey.get(key)).get(pageIndex)).setState(0);
					if(key.equals(currentKey)) {
						adapter.updateItemState(pageIndex, 0);
						ToastUtil.show(getActivity(), getString(R.string.unfavor_success));
					}
				}
			} else {
				// On a status other than 1, the server's message is shown and the item's state is
				// left unchanged.
				String msg = JsonWrapper.getMessage(jsonObject);
				ToastUtil.show(getActivity(), msg);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onResult has already set pageIndexes for this key before this is called, so the page index
	 * read here is the new one.
	 */
	private void handleListResponse(String unCoderData, String key) {
		try {
			JSONObject jsonObject = new JSONObject(unCoderData);

			if(jsonObject.getInt("status") != 1) {
				updateLoadState(key);
				String msg = JsonWrapper.getMessage(jsonObject);
				ToastUtil.show(getActivity(), msg);
			} else {
				// In a successful list reply, the msg field holds the total number of matching
				// tasks, which showTasks uses to decide whether more pages exist.
				int taskCount = jsonObject.getInt("msg");
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				if(length <= 0) {
					// showEmpty gets true when earlier pages exist, and false when even the first
					// page came back empty.
					if(((Integer) pageIndexes.get(key)).intValue() > 0) {
						loadLayout.showEmpty(true);
					} else {
						loadLayout.showEmpty(false);
					}
				} else {
					ArrayList taskList = TaskListParser.parse(jsonArray, length);
					showTasks(taskList, key, taskCount);
				}
			}
		} catch(Exception e) {
			LogUtils.logError(getClass().getName() + "-->" + "find", e.toString());
			updateLoadState(key);
			e.printStackTrace();
		}
	}

	private void showTasks(ArrayList taskList, String key, int taskCount) {
		// The adapter changes only for the visible key; page 0 replaces the rows and scrolls to
		// the top, while later pages are appended.
		if(key.equals(currentKey)) {
			int pageIndex = ((Integer) pageIndexes.get(currentKey)).intValue();
			if(pageIndex == 0) {
				loadLayout.showContent(false);
				adapter.replaceItems(taskList);
				listView.setSelection(0);
			} else {
				loadLayout.showContent(true);
				adapter.appendItems(taskList);
			}
			// For example, with 25 tasks in total, page 1 gives 25 > 20, so load-more stays on;
			// page 2 gives 25 > 30, so it turns off.
			boolean hasMore = taskCount > (pageIndex + 1) * 10;
			listView.setPullLoadEnable(hasMore);
		}
		// Later pages are appended to the cached list, while page 0 or a key with no cache
		// replaces it.
		if(resultsByKey.containsKey(key) && ((Integer) pageIndexes.get(key)).intValue() > 0) {
			ArrayList list = (ArrayList) resultsByKey.get(key);
			list.addAll(taskList);
			resultsByKey.put(key, list);
		} else {
			resultsByKey.put(key, taskList);
		}
	}

	/**
	 * The pageIndex argument (the item position) and currentKey travel with the request so the
	 * reply can update the right cached item.
	 */
	private void requestFavor(boolean isSelected, String taskId, String ownerUid, int pageIndex, String taskKey) {
		HashMap params = new HashMap();
		params.put("access_token", userSession.getAccessToken());
		params.put("view", "work");
		params.put("task_id", taskId);
		params.put("uid", ownerUid);
		params.put("username", taskKey);
		if(isSelected) {
			params.put("action", "favor");
			sendRequest("m.php?do=task", params, FAVOR_TASK, pageIndex, currentKey);
		} else {
			params.put("action", "unfavor");
			sendRequest("m.php?do=task", params, UNFAVOR_TASK, pageIndex, currentKey);
		}
	}

	private void updateLoadState(String key) {
		// The true or false passed to showLoadFailed depends on whether cached results exist for
		// the current key.
		if(key.equals(currentKey)) {
			if(resultsByKey.containsKey(currentKey)) {
				loadLayout.showLoadFailed(true);
			} else {
				loadLayout.showLoadFailed(false);
			}
		} else {
			loadLayout.showLoadFailed(false);
		}
	}

	public static FindTaskFragment newInstance() {
		return new FindTaskFragment();
	}

	/**
	 * Clears cached pages, filters and scroll positions, and detaches item clicks until the next
	 * first-load or refresh reply; firstLoaded is kept.
	 */
	public void reset() {
		listView.setOnItemClickListener(null);
		pageIndexes.clear();
		resultsByKey.clear();
		scrollXs.clear();
		scrollYs.clear();
		listView.finishLoadDelayed();
		filters.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused each time the fragment's view is recreated, so
		// the lists and maps keep their state.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.find_task_list_fragment, null);
			slideView = new PointSlideView(getActivity());
			initData();
			setupViews();
		} else {
			// A view can have only one parent, so it is detached from the old container before
			// being returned for the new one.
			if(rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
		case 100:
			if(data != null) {
				try {
					// Request code 100 is the one onItemClick uses for the task detail screen; the
					// returned item replaces the cached one and the adapter row at the same
					// position.
					int position = data.getIntExtra("position", -1);
					// A missing position (-1) or a key with no cached list throws; the exception
					// is caught and printed, and nothing changes.
					TaskItem taskItem = (TaskItem) data.getSerializableExtra("FindRequireData");
					((ArrayList) resultsByKey.get(currentKey)).set(position, taskItem);
					adapter.replaceItem(position, taskItem);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	public void switchCategory(int key, OrderPackage menu) {
		listView.stopRefreshAndLoad();
		// The scroll position of the key being left is saved before currentKey changes.
		scrollXs.put(currentKey, listView.getScrollX());
		scrollYs.put(currentKey, listView.getScrollY());
		OrderInfo order = null;
		if(menu != null && menu.getOrder() != null) {
			order = menu.getOrder();
		}
		currentKey = String.valueOf(key);
		// If the new key already has a filter and a different order arrives, filters is emptied
		// for every key, not just this one.
		if(filters.containsKey(currentKey) && order != null) {
			if(!((OrderInfo) filters.get(currentKey)).equals(order)) {
				filters.clear();
			}
		}
		// The cached list is reused only when both results and a filter exist for the key;
		// otherwise it is dropped and page 0 is fetched again.
		if(resultsByKey.containsKey(currentKey) && filters.containsKey(currentKey)) {
			adapter.replaceItems((ArrayList) resultsByKey.get(currentKey));
			// With at least 10 cached tasks, load-more is turned on without knowing the total
			// count.
			if(((ArrayList) resultsByKey.get(currentKey)).size() >= 10) {
				listView.setPullLoadEnable(true);
			}
			if(scrollXs.containsKey(currentKey)) {
				listView.scrollTo((Integer) scrollXs.get(currentKey), (Integer) scrollYs.get(currentKey));
			}
			loadLayout.showContent(false);
		} else {
			resultsByKey.remove(currentKey);
			if(!filters.containsKey(currentKey)) {
				if(homeActivity.getMenu() != null && homeActivity.getMenu().getOrder() != null) {
					OrderInfo item = homeActivity.getMenu().getOrder();
					// Copies the menu's order field by field, so the stored filter is a separate
					// OrderInfo from the one the home activity holds.
					OrderInfo newItem = new OrderInfo();
					newItem.setStatus(item.getStatus());
					newItem.setUserId(item.getUserId());
					newItem.setRemark(item.getRemark());
					newItem.setAmount(item.getAmount());
					newItem.setOrderId(item.getOrderId());
					filters.put(currentKey, newItem);
				} else {
					filters.put(currentKey, new OrderInfo());
				}
			}
			if(!firstLoaded.containsKey(currentKey)) {
				firstLoaded.put(currentKey, false);
			} else if(!(Boolean) firstLoaded.get(currentKey)) {
				loadLayout.showNetError(false);
				return;
			}
			loadLayout.showLoading(loadingText);
			requestFilteredTasks(currentKey, 0, (OrderInfo) filters.get(currentKey), LoadMode.FISTLOAD);
		}
	}

	@Override
	public void onResult(HttpResult httpResult) {
		int type = httpResult.getRequestCode();
		int code = httpResult.getStatus();
		String unCoderData = httpResult.getUnCoderData();
		String key = httpResult.getRequestUrl();
		// The key is marked as answered whether the reply succeeded or not, so the next
		// switchCategory to it can send a new request.
		firstLoaded.put(key, true);
		if(code == 1) {
			switch(type) {
			case 1:
				parseAds(unCoderData);
				break;
			case 2:
				// On refresh, the page index resets and the current cache is removed, so showTasks
				// replaces the list instead of appending to it.
				if(httpResult.getLoadMode() == LoadMode.REFRESH) {
					pageIndexes.put(key, 0);
					resultsByKey.remove(currentKey);
					listView.stopRefresh();
					listView.setOnItemClickListener(this);
				} else if(httpResult.getLoadMode() == LoadMode.LOADMORE) {
					// The page index is advanced before parsing, so the items are appended as the
					// next page; load-more needs an index already set by an earlier reply.
					int oldValue = ((Integer) pageIndexes.get(key)).intValue();
					pageIndexes.put(key, oldValue + 1);
					listView.stopLoadMore();
				} else {
					pageIndexes.put(key, 0);
					listView.setOnItemClickListener(this);
				}
				handleListResponse(httpResult.getUnCoderData(), key);
				break;
			case FAVOR_TASK:
				String key1 = httpResult.getRequestUrl();
				int pageIndex1 = httpResult.getPageNumber();
				handleFavorResponse(httpResult.getUnCoderData(), FAVOR_TASK, key1, pageIndex1);
				break;
			case UNFAVOR_TASK:
				String key2 = httpResult.getRequestUrl();
				int pageIndex2 = httpResult.getPageNumber();
				handleFavorResponse(httpResult.getUnCoderData(), UNFAVOR_TASK, key2, pageIndex2);
				break;
			}
		} else if(type != FAVOR_TASK && type != UNFAVOR_TASK) {
			// If the ads request fails, the task list is still loaded.
			if(type == 1) {
				requestTasks(currentKey, 0, LoadMode.FISTLOAD);
			}
			// The error view and list indicators change only if the failed reply belongs to the
			// visible key; favor and unfavor failures are ignored.
			if(key.equals(currentKey)) {
				if(resultsByKey.containsKey(currentKey)) {
					loadLayout.showNetError(true);
				} else {
					loadLayout.showNetError(false);
				}
				if(httpResult.getLoadMode() == LoadMode.REFRESH) {
					listView.stopRefresh();
				} else if(httpResult.getLoadMode() == LoadMode.LOADMORE) {
					listView.stopLoadMore();
				}
			}
		}
	}

	@Override
	public void onServiceAction(boolean isSelected, String taskId, String ownerUid, int pageIndex, String taskKey) {
		requestFavor(isSelected, taskId, ownerUid, pageIndex, taskKey);
	}

	@Override
	public void onSlideClick(int position) {
		if(adList == null) {
			return;
		}
		try {
			Uri uri = Uri.parse(((CategoryItem) adList.get(position)).getContent());
			String scheme = uri.getScheme();
			// Only the scheme http opens a viewer, compared after lowercasing; a URL with no
			// scheme throws on toLowerCase, and the exception is caught.
			if(scheme.toLowerCase().equals("http")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onRetry() {
		loadLayout.showLoading(loadingText);
		requestTasks(currentKey, 0, LoadMode.FISTLOAD);
	}

	@Override
	public void onRefresh() {
		requestTasks(currentKey, 0, LoadMode.REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Does nothing until a first page for the key has been recorded.
		if(pageIndexes.get(currentKey) != null) {
			int oldValue = ((Integer) pageIndexes.get(currentKey)).intValue();
			requestTasks(currentKey, oldValue + 1, LoadMode.LOADMORE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TaskItem item = (TaskItem) parent.getAdapter().getItem(position);
		if(item != null) {
			ItemIcon[] icons = item.getServiceIds();
			if(icons != null && icons.length > 0) {
				for(int i = 0; i < icons.length; i++) {
					// Each icon's thumb URL must be a decimal integer string; type 4 requires
					// login, so an empty access token opens the login screen instead of the detail
					// screen.
					int typeIndex = Integer.valueOf(icons[i].getThumbUrl()).intValue();
					if(typeIndex == 4) {
						if(userSession.getAccessToken().equals("")) {
							startActivity(new Intent(getActivity(), LoginActivity.class));
							return;
						} else {
							break;
						}
					}
				}
			}
			Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
			intent.putExtra("FindRequireData", item);
			// The stored position is the list position minus 2, which onActivityResult uses
			// directly as the index into the cached list and the adapter.
			intent.putExtra("position", position - 2);
			getActivity().startActivityForResult(intent, 100);
		}
	}

}
