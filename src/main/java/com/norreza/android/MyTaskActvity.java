/*
 * Shows the user's tasks as a paged, pull-to-refresh list filtered by project and status. Loading
 * runs in two steps. First, loadModelList (request code 0) fetches the projects with their
 * statuses, and parseModels picks the first project and its first status as the filter. Only then
 * does loadTasks (request code 1) fetch task pages, which parseTaskList shows. oppId, statusId and
 * pageIndex are shared by these methods and the refresh, load-more and retry callbacks, and the
 * filter popup is built from modelList the first time it opens.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.norreza.android.adapter.HtmlItemAdapter;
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
import org.json.JSONObject;

/**
 * 我的任务
 */
public class MyTaskActvity extends BaseNetworkActivity implements
		RefreshListener, ChoiceHeadListener, RKRetryListener {

	private LayoutInflater inflater;

	RKLoadLayout loadLayout;

	ChoiceHeadView choiceHead;

	RKXListView listView;

	private UserPrefs userAccount; // 用户基本信息

	private HtmlItemAdapter adapter;

	private View popupView;
	PopupWindow popupWindow;

	// 弹出筛选菜单
	TaskChoiceView taskChoiceView;
	// 服务器返回的各个任务以及状态
	ArrayList modelList;
	// 请求任务的按页索引
	int pageIndex = 0;
	// 当前请求的任务项目索引
	String oppId = "";
	// 当前请求的任务状态索引
	String statusId = "";

	/**
	 * Copies of oppId and statusId taken each time loadTasks sends a request.
	 */
	String lastOpp = "", lastStatus = "";

	boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mytask);

		initAdapters();
		initViews();
	}

	/**
	 * Initiate adapters
	 */
	private void initAdapters() {
		inflater = LayoutInflater.from(this);
		userAccount = UserPrefs.getInstance(this);
		adapter = new HtmlItemAdapter(this);
	}

	/**
	 * Initiate views
	 */
	private void initViews() {
		showErrorView(getString(R.string.message_myspace_empty));

		loadLayout = (RKLoadLayout) findViewById(R.id.loadlayout);
		choiceHead = (ChoiceHeadView) findViewById(R.id.my_task_actvity_choice_view);
		listView = (RKXListView) findViewById(R.id.my_task_activity_listview);

		choiceHead.setOneText(getString(R.string.label_publisher));
		choiceHead.setTwoText(getString(R.string.label_taker));
		choiceHead.setOnChoiceChangeListener(this);
		listView.setAdapter(adapter);
		loadLayout.setRKRetryListener(this);
		loadLayout.loading();
		listView.setRKXListViewListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until parseTaskList finds that more rows exist than the pages shown.
		listView.setPullLoadEnable(false);
		// 先加载模板列表
		loadModelList();
		listView.setOnItemClickListener(new MyTaskItemClickListener(this));

	}

	/**
	 * 初始化popup弹出窗
	 */
	private void initPopup() {
		popupView = inflater.inflate(R.layout.task_choice_pop, null);
		popupView.setOnClickListener(new MyTaskClickListener(this));
		popupWindow = PopupUtil.createPopupWindow(this, popupView);

		// The popup neither takes focus nor reacts to outside touches, so taps elsewhere do not
		// dismiss it.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(new MyTaskDismissListener(this));

		taskChoiceView = (TaskChoiceView) popupView
				.findViewById(R.id.my_task_activity_pop_choice);
		
		// Without modelList the choice view gets no data; otherwise it starts with every project
		// and the statuses of the first one.
		if (modelList != null) {
			taskChoiceView.setData(modelList,
					((StatusEntry) modelList.get(0)).getItems());
		}
		taskChoiceView.setOnChoiceListener(new MyTaskSelectListener(this));
		popupView.findViewById(R.id.my_task_activity_cancel_button)
				.setOnClickListener(new MyTaskCancelClickListener(this));
	}

	/**
	 * 获取任务列表，项目和对应的状态
	 */
	private void loadModelList() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("access_token", userAccount.getAccessToken());
		paramsMap.put("view", "model_list");
		paramsMap.put("action", "release");
		sendRequest("m.php?do=my", paramsMap, 0, null, "0");
	}

	/**
	 * 获取任务列表
	 */
	final void loadTasks(LoadMode mode) {
		// The offset comes from pageIndex, so pageIndex 3 gives ls "30". Callers set pageIndex
		// first: onRefresh resets it to 0, and load-more keeps the value parseTaskList advanced.
		lastOpp = oppId;
		lastStatus = statusId;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("access_token", userAccount.getAccessToken());
		paramsMap.put("view", "task");
		paramsMap.put("ls", String.valueOf(pageIndex * 10));
		paramsMap.put("le", String.valueOf(10));
		paramsMap.put("u_id", userAccount.getUserId());
		paramsMap.put("opp", oppId);
		paramsMap.put("task_status", statusId);
		sendRequest("m.php?do=my", paramsMap, 1, mode, "1");
	}

	/**
	 * @see StatusEntry
	 */
	private void parseModels(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String msg = jsonObject.getString("msg");
			int status = jsonObject.getInt("status");
			// A status other than 1 shows the server message and the failed state, and modelList
			// keeps whatever it held before.
			if (status != 1) {
				ToastUtil.show(this, msg);
				loadLayout.loadFail(false);
			} else {
				jsonObject = jsonObject.getJSONObject("data");
				modelList = StatusEntryParser.parse(jsonObject
						.getJSONArray("model"));
				// The first project's view and its first status's view become the default filter.
				// An empty model array throws here, and the catch clears modelList so that a retry
				// reloads the models.
				oppId = ((StatusEntry) modelList.get(0)).getView();
				statusId = ((StatusEntry) modelList.get(0))
						.getItems().get(0).getView();

				loadTasks(LoadMode.FISTLOAD);
			}
		} catch (Exception e) {
			modelList = null;
			loadLayout.loadFail(false);
			e.printStackTrace();
		}
	}

	/**
	 * Parse json result of loading task list operation
	 */
	private void parseTaskList(String json) {
		boolean enable;
		try {
			JSONObject jsonObject = new JSONObject(json);
			int total = jsonObject.getInt("msg");
			int status = jsonObject.getInt("status");
			if (status != 1) {
				showLoadFailed();
			} else {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				int size = dataArray.length();
				// An empty page shows the no-data view even when earlier pages are on screen, and
				// pageIndex is not advanced.
				if (size <= 0) {
					// 请求结果为0，显示无数据
					loadLayout.loadNoData(false);
				} else {
					// 加载得到任务列表，可以显示项目选择了
					choiceHead.setVisibility(View.VISIBLE);
					ArrayList tempItems = TaskListParser.parse(dataArray, size);

					// With total 15, after page 0 15 > 10 enables load-more, and after page 1 15 >
					// 20 turns it off.
					enable = total > (pageIndex + 1) * 10;
					listView.setPullLoadEnable(enable);
					if (pageIndex == 0) {
						loadLayout.loadSuccess(false);
						adapter.setItems(tempItems);
					} else {
						loadLayout.loadSuccess(true);
						adapter.addItems(tempItems);
					}
					// 递增请求页数
					pageIndex++;
				}
			}
		} catch (Exception e) {
			showLoadFailed();
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 加载失败的时候调用
	 */
	private void showLoadFailed() {
		// The flag passed to loadFail is true only once at least one page has been shown.
		if (pageIndex == 0) {
			loadLayout.loadFail(false);
		} else {
			loadLayout.loadFail(true);
		}
	}

	private void showPopup() {
		if (popupWindow == null) {
			// 延迟初始化弹出窗，因为要依赖模板列表的数据
			initPopup();
		}
		if (!popupWindow.isShowing()) {
			// While the popup is showing, the list stops taking clicks and pull-to-refresh is off.
			listView.setEnabled(false);
			listView.setPullRefreshEnable(false);
			popupWindow.showAsDropDown(choiceHead);
		}
	}

	@Override
	public void onResult(HttpResult result) {

		// This handler closes no loading dialog; for a list request, the pull gesture is stopped
		// whether the request succeeded or not.
		int status = result.getStatus();
		String json = result.getUnCoderData();

		switch (result.getRequestCode()) {
		case 0:
			if (status == 1) {
				// 在parseModels中加载任务列表
				parseModels(json);
			} else {
				loadLayout.loadFail(false);
			}
			break;
		case 1:
			// 加载任务列表的结果
			if (result.getLoadMode() == LoadMode.REFRESH) {
				// 给listview停止刷新
				listView.stopRefresh();
			} else if (result.getLoadMode() == LoadMode.LOADMORE) {
				// 给listview停止加载更多
				listView.stopLoadMore();
			}
			if (status == 1) {
				// 加载成功
				parseTaskList(json);
			} else {
				// 加载失败
				showLoadFailed();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPopupToggle(boolean firstChecked) {
		if (firstChecked) {
			showPopup();
		} else {
			// Unchecking either head option dismisses the popup built by an earlier showPopup.
			popupWindow.dismiss();
		}
	}

	@Override
	public void onChoiceHeadToggle(boolean secondChecked) {
		if (secondChecked) {
			showPopup();
		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onRetry() {
		loadLayout.loading();
		// Retry repeats the step that failed: it reloads the models when none were parsed,
		// otherwise the task list with the current filter and pageIndex.
		if (modelList == null) {
			loadModelList();
		} else {
			// 重新加载第一页
			loadTasks(LoadMode.FISTLOAD);
		}
	}

	@Override
	public void onRefresh() {
		// 刷新需要从第一页开始加载
		pageIndex = 0;
		loadTasks(LoadMode.REFRESH);
	}

	@Override
	public void onLoadMore() {
		// 加载更多需要依据当前的页数来加载
		loadTasks(LoadMode.LOADMORE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 100) {
			if (intent != null) {
				try {
					// A missing position extra gives -1, and any failure while reading the item or
					// replacing it in the adapter is caught and printed.
					int position = intent.getIntExtra("position", -1);
					TaskItem item = (TaskItem) intent
							.getSerializableExtra("FindRequireData");
					adapter.setItem(position, item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back first resets the choice head and closes an open popup; it leaves the screen only
		// when no popup is showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			choiceHead.reset();
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

}
