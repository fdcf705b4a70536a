/*
 * Shows the signed-in user's site messages as a paged, pull-to-refresh swipe list, with a filter
 * popup, a compose button and swipe-to-delete. Every request goes through sendRequest to
 * "m.php?do=msg" and comes back in onResult. There, request code 0 (a list page) is routed to
 * parseMessageList and code 1 (a delete) to handleDeleteResult. pageIndex is shared paging state:
 * loadMessages reads it to build the offset, a successful first load or refresh resets it to 0 in
 * onResult, and parseMessageList advances it after each page it shows. selectedIndex ties a tapped
 * row to the removals done later by handleDeleteResult and onActivityResult.
 */
package com.norreza.android;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norreza.android.adapter.MessageListAdapter;
import com.norreza.android.app.WKApplication;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.MailMessage;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.SwipeMenuFactory;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 站内信 ，我的邮箱

public class MyMailboxActivity extends BaseNetworkActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeMenuListView.OnMenuItemClickListener, RefreshListener, RKRetryListener {

	private LayoutInflater inflater;

	private LinearLayout headerLayout;
	private ImageButton writeButton;

	private SwipeMenuListView listView;

	private MessageListAdapter adapter;

	private UserPrefs userAccount; // 用户基本信息

	private View popupView;
	PopupWindow popupWindow;

	private RadioGroup filterGroup;
	private RadioButton defaultRadio;

	RKLoadLayout loadLayout;

	private NotificationManager notificationManager;

	/**
	 * Number of pages already shown; loadMessages turns it into the row offset, and it is reset to
	 * 0 only once a first-load or refresh reply succeeds, not when that request is sent.
	 */
	private int pageIndex = 0;

	/**
	 * Adapter index of the last tapped row, set in onItemClick as the list position minus two;
	 * after a successful delete or a result code of 100, the entry removed is the one at this
	 * index.
	 */
	int selectedIndex;

	/**
	 * Filter value sent as msg_type with each list request; onActivityResult compares it with
	 * "send" to choose between refreshing and resetting the filter radio.
	 */
	String msgType = "all";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymailbox);
		// Clears the application-wide isDebug flag and cancels the notification with id 1 before
		// the views are built.
		WKApplication.isDebug = false;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		// initManagers must run before initViews, because initViews binds the adapter and its
		// first loadMessages call reads userAccount.
		initManagers();
		initViews();

	}

	/**
	 * Delete an item
	 */
	final void deleteMessage(int position) {
		// Sends request code 1 with the message's msg_id; the reply is handled in
		// handleDeleteResult, and onResult closes the loading dialog opened here.
		showLoading();
		// 执行删除
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("view", "del");
		paramsMap.put("access_token", userAccount.getAccessToken());
		paramsMap.put("msg_id", ((MailMessage) adapter.getItem(position)).getMsgId());
		sendRequest("m.php?do=msg", paramsMap, 1, null, "1");
	}

	/**
	 * Requests one page of ten messages for the current msgType; ls is the row offset and le the
	 * page size, so pageIdx 2 gives ls "20" and le "10". Request code 0 and the mode come back in
	 * onResult, which uses them to choose how the list is updated.
	 */
	final void loadMessages(int pageIdx, LoadMode mode) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("view", "list");
		paramsMap.put("access_token", userAccount.getAccessToken());
		paramsMap.put("msg_type", msgType);
		paramsMap.put("uid", userAccount.getUserId());
		paramsMap.put("ls", String.valueOf(pageIdx * 10));
		paramsMap.put("le", String.valueOf(10));
		paramsMap.put("ns", "1");
		sendRequest("m.php?do=msg", paramsMap, 0, mode, "0");
	}

	/**
	 * Reads the total count from the "msg" field and builds MailMessage items from "data",
	 * lowercasing the "source" value into the type. A status other than 1, an empty data array or
	 * any JSON error all end in showLoadFailed.
	 */
	@SuppressLint("DefaultLocale")
	private void parseMessageList(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int total = jsonObject.getInt("msg");
			int status = jsonObject.getInt("status");
			// 获取data数据
			JSONArray dataArray = jsonObject.getJSONArray("data");
			// 获取data数据长度
			int size = dataArray.length();
			if (status == 1 && size > 0) {
				ArrayList<MailMessage> tempItems = new ArrayList<MailMessage>();
				// 遍历data数据
				for (int i = 0; i < size; i++) {
					JSONObject obj = dataArray.getJSONObject(i);
					JsonWrapper wrapper = new JsonWrapper(obj);
					MailMessage item = new MailMessage();
					item.setMsgId(wrapper.getString2("msg_id"));
					item.setMsgPid(wrapper.getString2("msg_pid"));
					item.setUid(wrapper.getString2("uid"));
					item.setUsername(wrapper.getString2("username"));
					item.setToUid(wrapper.getString2("to_uid"));
					item.setToUsername(wrapper.getString2("to_username"));
					item.setMsgStatus(wrapper.getInt("msg_status"));
					item.setViewStatus(wrapper.getInt("view_status"));
					item.setTitle(wrapper.getString2("title"));
					item.setTime(wrapper.getString2("on_time"));
					item.setContent(wrapper.getString2("msg_content"));
					item.setType(wrapper.getString2("source").toLowerCase());
					tempItems.add(item);
				}
				// More pages exist while the total exceeds the rows shown so far. With total 25,
				// after the first page (pageIndex 0) 25 > 10 enables load-more, and after the
				// third page (pageIndex 2) 25 > 30 turns it off.
				boolean hasMore = total > (pageIndex + 1) * 10;
				listView.setPullLoadEnable(hasMore);
				// Page 0 replaces the adapter contents and later pages append to them; the flag
				// passed to loadSuccess differs between the two cases.
				if (pageIndex == 0) {
					adapter.replace(tempItems);
					loadLayout.loadSuccess(false);
				} else {
					// 给listview添加数据
					adapter.append(tempItems);
					loadLayout.loadSuccess(true);
				}
				// 增加请求列表的pageIndex
				pageIndex++;
			} else {
				showLoadFailed();
			}
		} catch (JSONException e) {
			LogUtils.logError(getClass().getName(), e.toString());
			showLoadFailed();
			e.printStackTrace();
		}
	}

	/**
	 * Parse json result of delete message operation
	 */
	private void handleDeleteResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String msg = JsonWrapper.getMessage(jsonObject);
			int status = jsonObject.getInt("status");
			if (status == 1) {
                // Removes the entry at selectedIndex, which only onItemClick sets; if the adapter
                // is left empty, the no-data view is shown. The server message is shown as a toast
                // whatever the status.
                adapter.remove((MailMessage) adapter.getItem(selectedIndex));
                if (adapter.getCount() <= 0){
                    loadLayout.loadNoData(false);
                }
			}
			ToastUtil.show(this, msg);
		} catch (Exception e) {
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * The filter popup is sized to wrap its content. defaultRadio is kept so onActivityResult can
	 * reset the filter, and changes in the radio group go to MyMailboxCheckedListener.
	 */
	private void initPopupWindow() {
		popupView = inflater.inflate(R.layout.myemail_pop, null);
		popupWindow = PopupUtil.createPopupWindow(this, popupView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

		filterGroup = (RadioGroup) popupView
				.findViewById(R.id.mail_pop_RadioGroup);
		defaultRadio = (RadioButton) popupView
				.findViewById(R.id.radioButton_all);
		filterGroup
				.setOnCheckedChangeListener(new MyMailboxCheckedListener(this));
	}

	/**
	 * Initiate managers
	 */
	private void initManagers() {
		inflater = LayoutInflater.from(this);
		userAccount = UserPrefs.getInstance(this);
		adapter = new MessageListAdapter(this);
	}

	/**
	 * Initiate views
	 */
	private void initViews() {
		showErrorView(getString(R.string.hint_mailbox_empty));

		headerLayout = (LinearLayout) findViewById(R.id.mymail_message_linear);
		writeButton = (ImageButton) findViewById(R.id.mymail_message_writebtn);
		loadLayout = (RKLoadLayout) findViewById(R.id.loadlayout);
		listView = (SwipeMenuListView) findViewById(R.id.mymail_message_listview);
		headerLayout.setOnClickListener(this);
		writeButton.setOnClickListener(this);
		loadLayout.setRKRetryListener(this);
		// The loading state is set before the first request, so the layout shows progress until
		// onResult answers.
		loadLayout.loading();
		listView.setRKXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		listView.setMenuCreator(createMenuCreator());
		listView.setOnMenuItemClickListener(this);

		loadMessages(pageIndex, LoadMode.FISTLOAD);

		initPopupWindow();

	}

	/**
	 * Builds a swipe menu with a single orange-red delete item on a white background, passing 75
	 * as the width and 16 as the text size; its clicks reach onMenuItemClick.
	 */
	private SwipeMenuCreator createMenuCreator() {
		int[] colorIds = new int[] { R.color.orangered };
		int[] titleIds = new int[] { R.string.label_delete };
		int bg_drawable = R.color.white;
		int width = 75;
		int textSize = 16;
		return SwipeMenuFactory.createStyledMenuCreator(this, colorIds, titleIds,
				bg_drawable, width, textSize);
	}

	/**
	 * 加载失败时，没有数据显示空布局，否则显示错误提示
	 */
	private void showLoadFailed() {
		// If no page has been loaded yet, a failure shows the empty-mailbox view; once pages are
		// on screen, loadError(true) is used instead.
		if (pageIndex <= 0) {
			loadLayout.loadNoData(false);
		} else {
			loadLayout.loadError(true);
		}
	}

	@Override
	public void onResult(HttpResult result) {
		// 任何一个请求完成都会取消
		dismissLoading();

		int status = result.getStatus();
		int requestCode = result.getRequestCode();
		String json = result.getUnCoderData();

		if (status == 1) {
			// 请求成功
			switch (requestCode) {

			// A list reply first ends the pull gesture that started it. Refresh and first load
			// reset pageIndex to 0 before parsing, so the page replaces the list; load-more keeps
			// pageIndex, so the page is appended.
			case 0:
				if (result.getLoadMode() == LoadMode.REFRESH) {
					// 给listview停止刷新
					listView.stopRefresh();
					pageIndex = 0;
				} else if (result.getLoadMode() == LoadMode.LOADMORE) {
					// 给listview停止加载更多
					listView.stopLoadMore();
				} else {
					pageIndex = 0;
				}
				parseMessageList(json);
				break;
			case 1:
				handleDeleteResult(json);
				break;
			default:
				break;
			}
		} else {
			// 请求失败
			switch (requestCode) {
			// On a failed list request the pull gesture is still stopped, and showLoadFailed picks
			// the empty or error state from pageIndex; a failed delete only shows a server-error
			// toast.
			case 0:
				if (result.getLoadMode() == LoadMode.REFRESH) {
					listView.stopRefresh();
				} else if (result.getLoadMode() == LoadMode.LOADMORE) {
					listView.stopLoadMore();
				}
				showLoadFailed();
				break;
			default:
				ToastUtil.show(this, getString(R.string.server_exception));
			}
		}
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu,
                                   int index) {
		// Rows whose adapter text is "top" cannot be deleted here and only show a hint; any other
		// row opens a confirm dialog with a MyMailboxActionCallback for that position.
		String State = adapter.getTextAt(position);
		if (State.equals("top")) {
			ToastUtil.show(this, getString(R.string.hint_must_delete_top));
		} else {
			new ConfirmDialog(
					this,
					getResources()
							.getString(R.string.hint_verify_delete_message),
					new MyMailboxActionCallback(this, position)).show();
		}
		return false;
	}

	@Override
	public void onRetry() {
		loadLayout.loading();
		loadMessages(0, LoadMode.FISTLOAD);
	}

	@Override
	public void onRefresh() {
		// Refresh asks for page 0, but pageIndex stays unchanged until the reply succeeds.
		loadMessages(0, LoadMode.REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the page at pageIndex, which parseMessageList has already moved past
		// the last page shown.
		loadMessages(pageIndex, LoadMode.LOADMORE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Dispatches on resultCode, whatever the requestCode. 10 reloads the list, under the
		// default filter unless the filter is "send", and 100 drops the entry at selectedIndex.
		switch (resultCode) {
		case 10:
			if (msgType.equals("send")) {
				listView.autoRefresh();
			} else if (defaultRadio.isChecked()) {
				// If the default radio is already checked, setChecked does not fire the group's
				// listener, so the list is refreshed directly.
				listView.autoRefresh();
			} else {
				defaultRadio.setChecked(true);
			}
			break;
		case 100:
            adapter.remove((MailMessage) adapter.getItem(selectedIndex));
            if (adapter.getCount() <= 0){
                loadLayout.loadNoData(false);
            }
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mymail_message_linear:
			// The popup is shifted right by a third of the header width minus 35 px, and up by
			// half of 25 dp; for a 900 px header at density 2 that gives x = 265 and y = -25.
			popupWindow.showAsDropDown(headerLayout, headerLayout.getWidth()
					/ 3 - 35, -(int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 25.0F, getResources()
							.getDisplayMetrics()) / 2);
			break;
		case R.id.mymail_message_writebtn:
			Intent it = new Intent(this, WriteMailActivity.class);
			startActivityForResult(it, 101);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MailMessage msg = (MailMessage) ((Adapter) parent.getAdapter())
				.getItem(position);
		if (msg != null) {
			Intent i = new Intent(this, MailboxDetailActivity.class);
			i.putExtra("data", msg);
			// Stored as the position minus two and later used directly as an adapter index, so a
			// tap at position 5 gives selectedIndex 3.
			selectedIndex = position - 2;
			startActivityForResult(i, 101);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears isDebug again each time the screen starts, as onCreate does.
		if (WKApplication.isDebug) {
			WKApplication.isDebug = false;
		}
	}

}
