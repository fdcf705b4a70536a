/*
 * Shows a paged list of works submitted to one task, with sort and status filter panels, a like
 * action, a shop lookup and links to each work's detail screen. onCreateView builds the views
 * once, loads the filter names and adapter, then fires the first page request and the task status
 * request. All network calls go through sendRequest with a request code: 0 for the work list, 1
 * for task status, 2 for a like, 1000 for shop info. onResult sends each response to the matching
 * handler by that code. Paging state (pageIndex, hasMore) is shared by onRefresh, onLoadMore,
 * onTouch and the list handler, and the two filter panels share one TextChoiceAdapter whose items
 * are swapped whenever a panel opens.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.norreza.android.EmploylActivity;
import com.norreza.android.LoginActivity;
import com.norreza.android.ManuscriptActivity;
import com.norreza.android.R;
import com.norreza.android.ShopDetailActivity;
import com.norreza.android.TaskDetailActivity;
import com.norreza.android.adapter.MediaListAdapter;
import com.norreza.android.adapter.TextChoiceAdapter;
import com.norreza.android.callback.ClickCallback;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.callback2.ActionCallback;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Comment;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.model.ManuscriptData;
import com.norreza.android.model.NamedItem;
import com.norreza.android.model.RemainData;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.ShopLevel;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.StringUtils;
import com.norreza.android.util.TransientViewHelper;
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

//work_list
public class TaskWorkListFragment extends BaseRequestFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener, ClickCallback, RefreshListener,
		RKRetryListener {
	/**
	 * Zero-based page number; requestWorkList turns it into a row offset of pageIndex * 20, and
	 * handleWorkListResponse uses it to choose between replacing and appending rows.
	 */
	private int pageIndex = 0;
	/**
	 * Raw list position of the last clicked work, kept so onActivityResult can put the edited work
	 * back in the same place.
	 */
	private int selectedPosition = 0;
	/**
	 * Y of the last ACTION_DOWN, compared with later MOVE and UP events to tell a downward drag
	 * from an upward one.
	 */
	int touchDownY;
	
	/**
	 * Value returned by the detail screen under "isFirst" and sent back to it for model 3.
	 */
	private int isFirst;
	/**
	 * hasMore is cleared at the start of every list request and set again only from a successful
	 * response, so no second load-more can start while one is pending. isTracking limits the
	 * header and filter toggling in onTouch to the first move of a gesture.
	 */
	boolean hasMore, isTracking = true, hasRecords = false;
	/**
	 * Status filter labels, picked from one of three string arrays by modelId in initArguments; no
	 * array is picked for other model ids, so this stays null then.
	 */
	private String[] statusNames;
	private String[] sortNames;
	/**
	 * taskId and modelId come from newInstance or from the saved state; singleCash is the
	 * "single_cash" value of the last list response, forwarded to the detail screen for model 3.
	 */
	private String taskId, modelId,singleCash;
	/**
	 * Chosen filter positions; -1 means nothing chosen, and requestWorkList only sends a filter
	 * for values above 0, so position 0 also means no filter.
	 */
	int sortFilterIndex = -1, statusFilterIndex = -1;
	private UserPrefs userSession;
	/**
	 * Host activity fetched in initArguments; onActivityResult calls it to reload the top task
	 * after every returned result.
	 */
	private TaskDetailActivity taskActivity;
	private View rootView, anchorView,statusCloseArea,sortRow,statusRow;
	CheckBox sortCreditBox, sortLevelBox,sortBox,statusBox;
	ImageView sortCreditIcon, sortLevelIcon,sortIcon,statusIcon;
	private ListView sortList,statusList;
	private View sortPanel,statusPanel;
    View filterBar, statusPopup;
    private View topHeader;
    private RKXListView listView;
	private MediaListAdapter workAdapter;
	/**
	 * Remaining-count data and action buttons parsed from the list response; it goes to the detail
	 * screen with each click and is replaced by the one that screen returns.
	 */
	private RemainData remainData;
	/**
	 * Receives the total work count, the task status text and a finish signal; every call is
	 * guarded, so it may be left unset.
	 */
	private ActionCallback statusListener;
	
	private RKLoadLayout loadLayout;
	/**
	 * One adapter shared by the sort list and the status list; each panel fills it with its own
	 * labels when opened and empties it when closed.
	 */
	TextChoiceAdapter filterAdapter;
	
	/**
	 * Binds the list, filter bar and filter rows, then starts the first page load; userSession and
	 * workAdapter must already be set by initArguments or the request and setAdapter here fail.
	 */
	private void initListView() {
		loadLayout = (RKLoadLayout) rootView.findViewById(R.id.loadLayout);
		loadLayout.setOnClickListener(this);
		loadLayout.setRKRetryListener(this);
		// The loading state stays up until handleWorkListResponse or onResult reports success,
		// empty or failure.
		loadLayout.startLoading();
		loadLayout.setSmallBackground(getActivity());
		
		filterBar = rootView.findViewById(R.id.filter_bar);
		// The filter bar starts hidden and is shown later by onTouch or by an empty result while
		// the top header is hidden.
		filterBar.setVisibility(View.GONE);
		
		topHeader = rootView.findViewById(R.id.topHeader);
		
		sortRow = rootView.findViewById(R.id.sortRow);
		statusRow = rootView.findViewById(R.id.statusRow);
		sortRow.setOnClickListener(this);
		statusRow.setOnClickListener(this);
		
		sortBox = (CheckBox) rootView.findViewById(R.id.taskCreditUp);
		statusBox = (CheckBox) rootView.findViewById(R.id.taskLevelUp);
		sortBox.setOnCheckedChangeListener(this);
		statusBox.setOnCheckedChangeListener(this);
		sortIcon = (ImageView) rootView.findViewById(R.id.iv_task_credit);  
		statusIcon = (ImageView) rootView.findViewById(R.id.iv_task_level);
		

		listView = (RKXListView) rootView.findViewById(R.id.work_list_view);
		listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
		listView.setRKXListViewListener(this);

		listView.setAdapter(workAdapter);
		// hasRecords is still false on a fresh view, so the list starts non-focusable; later
		// changes to hasRecords do not touch this setting.
		listView.setFocusable(hasRecords);

		listView.setOnItemClickListener(this);
		// First request uses page 0 with no sort or status index; the response enters onResult
		// under code 0.
		requestWorkList(pageIndex, LoadMode.FISTLOAD, -1, -1,0);
		
	}
	
	/**
	 * Asks for the task's cash and status details under request code 1; handleCashStatusResponse
	 * reads the reply and may close the host activity if the status is not 1.
	 */
	private void requestTaskStatus() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("task_id", taskId);
		hashMap.put("access_token", userSession.getAccessToken());
		sendRequest("m.php?do=toptasktile",
				hashMap, 1, null, "");
		
	}
	
	/**
	 * Builds the sort panel with two mutually exclusive checkbox rows; clicks on the panel
	 * background and on each row are routed to onClick, and box changes go to onCheckedChanged.
	 */
	private void initSortPanel() {		
		sortPanel = rootView.findViewById(R.id.sortPanel);
		sortPanel.setOnClickListener(this);
		sortPanel.setFocusable(false);
		sortPanel.setVisibility(View.GONE);
		View creditRow = rootView.findViewById(R.id.creditRow);
		View levelRow = rootView.findViewById(R.id.levelRow);
		creditRow.setOnClickListener(this);
		levelRow.setOnClickListener(this);
		sortCreditBox = (CheckBox) rootView.findViewById(R.id.creditUp);
		sortLevelBox = (CheckBox) rootView.findViewById(R.id.levelUp);
		sortCreditBox.setOnCheckedChangeListener(this);
		sortLevelBox.setOnCheckedChangeListener(this);
		sortCreditIcon = (ImageView) rootView.findViewById(R.id.iv_sort_credit);
		sortLevelIcon = (ImageView) rootView.findViewById(R.id.iv_sort_level);
		sortList = (ListView) rootView.findViewById(R.id.lv_sort_list);
		// Whichever of initSortPanel and initStatusPopup runs first creates the adapter, and the
		// other reuses it, so both lists show the same item set.
		if (filterAdapter == null) {
			filterAdapter = new TextChoiceAdapter(getActivity());
		}
		sortList.setFocusable(false);
		sortList.setAdapter(filterAdapter);
		sortList.setOnItemClickListener(new FilterItemClickListener(this));
	}
	
	/**
	 * Builds the status popup; tapping its close area or its panel background is handled in
	 * onClick, which closes the popup and empties the shared adapter.
	 */
	private void initStatusPopup(){
		statusPopup = rootView.findViewById(R.id.statusPopup);
		statusCloseArea = statusPopup.findViewById(R.id.closePanel);
		statusCloseArea.setOnClickListener(this);
		statusPanel = rootView.findViewById(R.id.statusPanel);
		statusPanel.setVisibility(View.GONE);
		statusPanel.setOnClickListener(this);
		statusPanel.setFocusable(false);

		statusList = (ListView) rootView.findViewById(R.id.status_list);
		if (filterAdapter == null) {
			filterAdapter = new TextChoiceAdapter(getActivity());
		}
		statusList.setFocusable(false);
		statusList.setAdapter(filterAdapter);
		statusList.setOnItemClickListener(new FilterItemClickListener2(this));
	}
	
	/**
	 * Shows the like hint just above the clicked view.
	 */
	private void showLikeToast() {
		// The window is placed at absolute coordinates, so the anchor's position in the window is
		// read first; anchorView must have been set by onLikeClick.
		int[] arrayOfInt = new int[2];
		this.anchorView.getLocationInWindow(arrayOfInt);
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		localLayoutParams.type = 2002;
		localLayoutParams.format = 1;
		// These flags keep the hint from taking focus or touches, so the list under it keeps
		// working while it is shown.
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		localLayoutParams.gravity = 51;
		localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		localLayoutParams.windowAnimations = android.R.style.Animation_Toast;
		// Centres roughly over the anchor and lifts it two anchor heights; for an anchor at (100,
		// 500) with width 60 and height 40, x = 100 + 30 - 20 = 110 and y = 500 - 80 = 420.
		localLayoutParams.x = (arrayOfInt[0] + this.anchorView.getWidth() / 2 - 20);
		localLayoutParams.y = (arrayOfInt[1] - 2 * this.anchorView.getHeight());
		TransientViewHelper.showViewTemporarily(getActivity(), LayoutInflater.from(getActivity())
				.inflate(R.layout.toast_work, null), localLayoutParams);
	}
	
	/**
	 * Creates the fragment with its task and model ids; these must be set before onCreateView,
	 * since initArguments reads modelId and fails on a null value.
	 */
	public static TaskWorkListFragment newInstance(String taskId, String modelId) {
		TaskWorkListFragment instance = new TaskWorkListFragment();
		instance.taskId = taskId;
		instance.modelId = modelId;
		return instance;
	}
	
	/**
	 * Builds and sends a list request for one page of 20 rows; for pageIdx 2 the offset "ls" is 40
	 * and the limit "le" is 20. The sort key comes from the sortIdx argument, while the status key
	 * is read from the statusFilterIndex field, and each label is matched against string resources
	 * to get the server value. A label with no match still sends the key with an empty value.
	 */
	private void requestWorkList(int pageIdx, LoadMode loadMode, int sortIdx,
			int statusIdx,int fromScroller) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("view", "work_list");
		hashMap.put("access_token", userSession.getAccessToken());
		hashMap.put("task_id", taskId);
		hashMap.put("model_id", modelId);
		hashMap.put("ls", String.valueOf(pageIdx * 20));
		hashMap.put("le", String.valueOf(20));
		// Cleared here so that onTouch cannot start another load-more until a response sets it
		// again.
		hasMore = false;	//置掉是否还有更多
		String sortValue = "";
		if (sortIdx > 0) {
			if (sortNames[sortIdx].equals(getString(R.string.task_ass_fac_value))) {	//信用度：seller_credit
				sortValue = "seller_credit";
			} else if (sortNames[sortIdx].equals(getString(R.string.work_sort_level))) {	//等级：level
				sortValue = "level";
			}
			hashMap.put("work_sort", sortValue);
		}
		String statusValue = "";
		if (statusFilterIndex > 0) {
			if (statusNames[statusFilterIndex].equals(getString(R.string.work_status_bx))) {
				statusValue = "bx";
			} else if (statusNames[statusFilterIndex].equals(getString(R.string.work_status_unbid))) {
				statusValue = "unbid";
			} else if (statusNames[statusFilterIndex].equals(getString(R.string.work_status_rw))) {
				statusValue = "rw";
			} else if (statusNames[statusFilterIndex].equals(getString(R.string.work_status_hg))) {
				statusValue = "hg";
			} else if (statusNames[statusFilterIndex].equals(getString(R.string.work_status_zb))) {
				statusValue = "zb";
			}else if (statusNames[statusFilterIndex].equals(getString(R.string.work_status_dz))) {
				statusValue = "dz";
			}else if (statusNames[statusFilterIndex].equals(getString(R.string.work_status_wcl))) {
				statusValue = "wcl";
			}
			hashMap.put("work_status", statusValue);
		}
		// Request code 0 and the load mode travel with the request, so onResult can reset paging
		// on REFRESH and undo the page step when a LOADMORE fails.
		sendRequest("m.php?do=task",
				hashMap, 0, loadMode, "0");
	}
	
	/**
	 * Used by the filter list item listeners.
	 */
	static void loadWorkList(TaskWorkListFragment fragment, int pageIdx, LoadMode loadMode,
			int sortIdx, int statusIdx, int fromScroller) {
		fragment.requestWorkList(pageIdx, loadMode, sortIdx, statusIdx, fromScroller);
	}
	
	/**
	 * Sends a like for one work under request code 2; the list position is passed as the fourth
	 * argument and comes back in onResult through getPageNumber, so handleLikeResult can update
	 * the right row.
	 */
	private void likeWork(int position, String workId) {
		showLoading();
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("view", "work");
		hashMap.put("access_token", userSession.getAccessToken());
		hashMap.put("action", "dianzan");
		hashMap.put("task_id", taskId);
		hashMap.put("work_id", workId);
		sendRequest("m.php?do=task",
				hashMap, 2, position, "2");
	}
	
	/**
	 * On status 1 shows the hint above the tapped view and bumps that row's like count; the server
	 * message is shown as a toast whatever the status, and a body that cannot be parsed shows a
	 * generic failure instead.
	 */
	private void handleLikeResult(String result, int position) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int status = resultJson.getInt("status");
			if (status == 1) {
				showLikeToast();
				workAdapter.incrementCount(position);
			}
			ToastUtil.show(getActivity(), JsonWrapper.getMessage(resultJson));
		} catch (JSONException e) {
			ToastUtil.show(getActivity(), getActivity().getResources().getString(
					R.string.get_msg_failure));
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取商铺信息并进入商铺
	 * 
	 * @param result
	 *            json data
	 */
	private void handleShopInfo(JSONObject result) {

		// Every field read sits in one try, so a missing key or a "fengsu" value that is not a
		// number drops to the catch, shows the failure toast and opens no screen.
		try {
			JsonWrapper json = new JsonWrapper(result);
			ShopInfo shopInfo = new ShopInfo();

			String s_uid = json.getString2("uid");
			String s_username = json.getString2("username");
			int s_user_level = json.getInt("shop_level");
			String s_sid = json.getString2("shop_id");
			String s_shop_name = json.getString2("shop_name");
			String s_province = json.getString2("province");
			String s_city = json.getString2("city");
			String s_mobile = json.getString2("mobile");
			String s_pic = json.getString2("pic");
			String s_w_level_txt = json.getString2("w_level_txt");

			int s_shop_integrity = json.getInt("integrity");
			int s_auth_realname = json.getInt("auth_realname");
			int s_auth_email = json.getInt("auth_email");
			int s_auth_mobile = json.getInt("auth_mobile");
			int s_auth_bank = json.getInt("auth_bank");

			String s_shop_desc = json.getString2("shop_desc");

			String s_haoping = json.getString2("haoping");
			int s_seller_count = json.getInt("totalsale");
			String s_seller_total = json.getString2("moneytotal");

			int s_seller_attitude = Integer.valueOf(json.getString2("fengsu"));

			String shop_level_txt = json.getString2("shop_level_txt");

			int mobile_hidden = json.getInt("mobile_hidden");

			JSONArray indus_list = json.getJsonArray("skill_list");
			ArrayList<ItemWithCount> list_indus = new ArrayList<>();
			if (indus_list != null) {
				int len = indus_list.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonObj = indus_list.getJSONObject(i);
					JsonWrapper jsonWrapper = new JsonWrapper(jsonObj);
					ItemWithCount indus_model = new ItemWithCount();
					String indus_id = jsonWrapper.getString2("indus_id");
					String indus_name = jsonWrapper.getString2("indus_name");
					indus_model.setName(indus_id);
					indus_model.setCode(indus_name);
					list_indus.add(indus_model);
				}
			}

			String s_user_type = json.getString2("user_type");

			int s_zuanshi = json.getInt("zuanshi");
			int s_huangguan = json.getInt("huangguan");
			int s_wanguan = json.getInt("wanguan");
			ShopLevel shop_lable_model = new ShopLevel();
			shop_lable_model.setZuanshi(s_zuanshi);
			shop_lable_model.setHuangguan(s_huangguan);
			shop_lable_model.setWanguan(s_wanguan);
			
			shopInfo.setLevel(shop_lable_model);
			
			int chief_designer = json.getInt("chief_designer"); 
			shopInfo.setChiefDesigner(chief_designer);

			shopInfo.setUserType(s_user_type);
			shopInfo.setUid(s_uid);
			shopInfo.setUsername(s_username);
			shopInfo.setFengsu(s_seller_attitude);
			shopInfo.setShopDesc(s_shop_desc);
			shopInfo.setHaoping(s_haoping);
			shopInfo.setIntegrity(s_shop_integrity);
			shopInfo.setMoneyTotal(s_seller_total);
			shopInfo.setTotalSale(s_seller_count);
			shopInfo.setAuthBank(s_auth_bank);
			shopInfo.setAuthEmail(s_auth_email);
			shopInfo.setAuthMobile(s_auth_mobile);
			shopInfo.setAuthRealname(s_auth_realname);
			shopInfo.setShopLevel(s_user_level);
			shopInfo.setShopId(s_sid);
			shopInfo.setShopName(s_shop_name);
			shopInfo.setProvince(s_province);
			shopInfo.setCity(s_city);
			shopInfo.setMobile(s_mobile);
			shopInfo.setPic(s_pic);
			shopInfo.setLevelText(s_w_level_txt);
			shopInfo.setShopLevelText(shop_level_txt);
			shopInfo.setMobileHidden(mobile_hidden);
			shopInfo.setSkills(list_indus);

			// The shop screen opens only when the response carried a non-empty shop id; otherwise
			// the method ends without any message.
			if (!shopInfo.getShopId().isEmpty()) {
				Intent intent = new Intent(getActivity(),
						ShopDetailActivity.class);
				intent.putExtra("findsuperior", shopInfo);
				startActivity(intent);
			}
		} catch (Exception e) {
			ToastUtil.show(getActivity(), getString(R.string.get_shop_info_failure));
			e.printStackTrace();
		}
	}
	/**
	 * Parses a list response whose status is 1 or more: "msg" holds the total work count and
	 * "data" holds single_cash, the work list, the remaining counts and the action buttons.
	 * Non-empty pages replace or append rows depending on pageIndex, and an empty page shows the
	 * empty state. Any parse error hides the sort panel and also shows the empty state. A status
	 * below 1 changes nothing here.
	 */
	private void handleWorkListResponse(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int status = resultJson.getInt("status");
			if (status >= 1) {
				int total = resultJson.getInt("msg");
				// The total is passed on as progress, so the host can show the work count before
				// the rows are parsed.
				if (statusListener != null)
					statusListener.onProgress(total);

				JSONObject dataJson = resultJson.getJSONObject("data");
				singleCash = dataJson.getString("single_cash");
				JSONArray manuscriptArray = dataJson.getJSONArray("worklist");
				final int manuscriptCount = manuscriptArray.length();

				if (manuscriptCount > 0) {

					hasRecords = true;
					ManuscriptData manuscriptData;

					ArrayList<ManuscriptData> mManuscriptDatas = new ArrayList<>();
					for (int i = 0; i < manuscriptCount; i++) {
						JSONObject tmpJsonObject = manuscriptArray
								.getJSONObject(i);
						JsonWrapper tmpObject = new JsonWrapper(tmpJsonObject);

						manuscriptData = new ManuscriptData();
						// 玩稿所需字段
						String work_id = tmpObject.getString2("work_id");
						String uid = tmpObject.getString2("uid");
						String province = tmpObject.getString2("work_province");
						String city = tmpObject.getString2("work_city");
						String area = tmpObject.getString2("work_area");
						String task_id = tmpObject.getString2("task_id");
						String task_uid = tmpObject.getString2("task_uid");
						String username = tmpObject.getString2("username");
						String quote = tmpObject.getString2("quote");
						String cycle = tmpObject.getString2("cycle");
						String work_title = tmpObject.getString2("work_title");
						String work_desc = tmpObject.getString2("work_desc");
						String work_time = tmpObject.getString2("work_time");
						int isshow = tmpObject.getInt("isshow");
						int work_status = tmpObject.getInt("work_status");
						String work_explain = tmpObject.getString2("task_username");

						String shop_id = tmpObject.getString2("shop_id");
						int task_status = tmpObject.getInt("task_status");
						int work_compositor = tmpObject.getInt("work_compositor");
						int can_dz = tmpObject.getInt("can_dz");
						
						String dz_count = tmpObject.getString2("dz_count");
						
						// Each file goes to exactly one list: image files become pictures,
						// document files become attachments with level 2, and every other file
						// becomes an attachment with level 3.
						JSONArray fileArray = tmpObject.getJsonArray("work_file");
						int fileCount = fileArray.length();
						ArrayList<Comment> mAttachmentList = new ArrayList<>();
						ArrayList<Comment> mPictureList = new ArrayList<>();
						for (int j = 0; j < fileCount; j++) {
							JSONObject jsonObject1 = fileArray.getJSONObject(j);
							Comment comment = new Comment();
							String name = jsonObject1.getString("name");
							String pic = jsonObject1.getString("pic");
							comment.setNickname(name);
							comment.setAvatar(pic);
							if (StringUtils.isImageFile(pic)) {
								mPictureList.add(comment);
							} else if (StringUtils.isDocument(pic)) {
								comment.setLevel(2);
								mAttachmentList.add(comment);
							} else {
								comment.setLevel(3);
								mAttachmentList.add(comment);
							}
						}
						manuscriptData.setAttachments(mAttachmentList);
						manuscriptData.setPictures(mPictureList);
						
						manuscriptData.setWorkId(work_id);
						manuscriptData.setShopId(shop_id);
						manuscriptData.setUid(uid);
						manuscriptData.setProvince(province);
						manuscriptData.setCity(city);
						manuscriptData.setArea(area);
						manuscriptData.setTaskId(task_id);
						manuscriptData.setTaskUid(task_uid);
						manuscriptData.setTitle(username);
						manuscriptData.setQuote(quote);
						manuscriptData.setCycle(cycle);
						manuscriptData.setName(work_title);
						manuscriptData.setDesc(work_desc);
						manuscriptData.setWorkTime(work_time);
						manuscriptData.setVisible(isshow);
						manuscriptData.setTaskType(work_status);
						manuscriptData.setTaskUsername(work_explain);
						manuscriptData.setTaskStatus(task_status);
						manuscriptData.setLiked(can_dz);
						manuscriptData.setCount(dz_count);
						
						manuscriptData.setWorkCompositor(work_compositor);

						mManuscriptDatas.add(manuscriptData);

						// This block runs once per work and rebuilds remainData each pass from the
						// same "remain" and "button" objects, so the last pass decides the result.
						// If "remain" is missing, remainData stays null; if only "button" fails,
						// remainData is kept without actions. Either error is swallowed so the
						// work list itself still loads.
						try {
							remainData = null;
							JSONObject remainObj = dataJson.getJSONObject("remain");
							JsonWrapper remain = new JsonWrapper(remainObj);
							remainData = new RemainData();

							int bid = remain.getIntOrDefault("bid", 0);
							int bid1 = remain.getIntOrDefault("bid_1", 0);
							int bid2 = remain.getIntOrDefault("bid_2", 0);
							int bid3 = remain.getIntOrDefault("bid_3", 0);
							int bid4 = remain.getIntOrDefault("bid_4", 0);
							int bid5 = remain.getIntOrDefault("bid_5", 0);
							int work_in = remain.getIntOrDefault("work_in", 0);

							remainData.setWorkBidCount(bid);
							remainData.setWorkBid1Count(bid1);
							remainData.setWorkBid2Count(bid2);
							remainData.setWorkBid3Count(bid3);
							remainData.setWorkBid4Count(bid4);
							remainData.setWorkBid5Count(bid5);
							remainData.setWorkInCount(work_in);

							JSONArray buttons = dataJson.getJSONArray("button");
							int buts = buttons.length();
							ArrayList<NamedItem> mbutts = new ArrayList<>();
							for (int j = 0; j < buts; j++) {
								JSONObject jsonObject1 = buttons.getJSONObject(j);
								NamedItem namedItem = new NamedItem();
								namedItem.setType(jsonObject1.getString("type"));  
								namedItem.setName(jsonObject1.getString("value"));
								mbutts.add(namedItem);
							}
							remainData.setActions(mbutts);
						} catch (Exception e) {
							
						}
					}
					// More pages exist while the total exceeds the rows loaded so far; with 45
					// works, page 1 gives 45 > 40, so more can load, and page 2 gives 45 > 60, so
					// it stops.
					hasMore = total > (pageIndex + 1) * 20;
					
					if (pageIndex == 0) {
						loadLayout.loadSuccess(false);
						workAdapter.reset(mManuscriptDatas);
					} else {
						loadLayout.loadSuccess(true);
						workAdapter.append(mManuscriptDatas);
					}
					// When this is the last page, pending load-more is stopped and pull-to-load is
					// disabled, so the list cannot ask past the end.
					if (!hasMore) {
                        listView.stopLoadMore();
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
				} else {
					// With nothing to show, the filter bar is brought back if the header is
					// hidden, so the user can still change filters.
					if(topHeader.getVisibility()==View.GONE){
                        filterBar.setVisibility(View.VISIBLE);
                    }
					// The flag passed to loadEmpty is true for any page after the first, matching
					// the one passed to loadSuccess above.
					if (pageIndex == 0)
						loadLayout.loadEmpty(false);
					else
						loadLayout.loadEmpty(true);
					// The adapter is reset to an empty list on an empty page, and the sort panel
					// is hidden.
					ArrayList<ManuscriptData> tmp = new ArrayList<>();
					workAdapter.reset(tmp);
					sortPanel.setVisibility(View.GONE);
					hasRecords = false;
				}
			}

		} catch (Exception e) {
			sortPanel.setVisibility(View.GONE);
			hasRecords = false;
			if (pageIndex == 0)
				loadLayout.loadEmpty(false);
			else
				loadLayout.loadEmpty(true);
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Status 1 hands the cash status, task status names and time title to the listener. Any other
	 * status shows the server message and closes the host activity; a body that cannot be parsed
	 * only shows a failure toast.
	 */
	private void handleCashStatusResponse(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int status = resultJson.getInt("status");

			if (status == 1) {
				JSONObject dataObject = resultJson.getJSONObject("data");
				String cashStatus = dataObject.getString("cash_status");
				String title = dataObject.getString("time_title");
				String taskStatus = dataObject.getString("task_status_names");
				if (statusListener != null) {
					statusListener.onResult(cashStatus, taskStatus, title);
				}
			} else {
				ToastUtil.show(getActivity(), resultJson.getString("msg"));
				getActivity().finish();
			}
		} catch (Exception e) {
			ToastUtil.show(getActivity(), getString(R.string.get_fail));
		}
	}

	/**
	 * 发送请求获取找上家信息
	 * 
	 * @param user_id
	 *            用户id
	 */

	private  void requestShopInfo(String user_id) {		
		// The loading indicator started here is hidden in onResult, which calls hideLoading before
		// dispatching any code.
		showLoading();

		HashMap<String, String> map = new HashMap<>();
		map.put("view", "shop_info");
		map.put("access_token", userSession.getAccessToken());
		map.put("shop_id", user_id);

		// Request code 1000 routes the reply to the shop branch of onResult; the user id is also
		// sent as the last argument.
		sendRequest("m.php?do=shop", map, 1000, null, user_id);
	}
	
	/**
	 * Restores ids from saved state when present, picks the label arrays by modelId and creates
	 * the session and adapter. It also starts the task status request, so the status may return
	 * before the first list page. modelId must be a non-null numeric string, since it is compared
	 * with equals and parsed with Integer.valueOf.
	 */
	private void initArguments(Bundle savedInstanceState) {
		taskActivity = TaskDetailActivity.getInstance();
		if (savedInstanceState != null) {
			taskId = savedInstanceState.getString("task_id");
			modelId = savedInstanceState.getString("model_id");
		}
		// Model 4 uses the first status array, models 1 and 2 share the second and model 3 uses
		// the third.
		if (modelId.equals("4")) {
			statusNames = getResources().getStringArray(R.array.worklist_status_items);
		} else if (modelId.equals("1") || modelId.equals("2")) {
			statusNames = getResources().getStringArray(R.array.worklist_status_items2);
		} else if (modelId.equals("3")) {
			statusNames = getResources().getStringArray(R.array.worklist_status_items3);
		}
		
		sortNames = getActivity().getResources().getStringArray(R.array.worklist_sort_items2);
		userSession = UserPrefs.getInstance(getActivity());
		requestTaskStatus();
		workAdapter = new MediaListAdapter(getActivity(), Integer.valueOf(modelId), userSession);
		workAdapter.setListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; a reused view is first removed from
		// its old parent, because a view can belong to only one parent and adding it again would
		// throw.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_task_work_list, null);
			// Order matters: initArguments sets userSession and workAdapter, which initListView
			// uses to bind the list and send the first request.
			initArguments(savedInstanceState);
			initListView();
			initSortPanel();
			initStatusPopup();
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 101 is the request code used by onItemClick; result code 10 carries the edited work
		// and new remaining data back from the detail screen.
		switch (requestCode) {
		case 101:
			if (resultCode == 10 && data != null) {
				remainData = (RemainData) data.getSerializableExtra("new_remainData");
				// The edited work replaces the row at the stored list position minus 2; a click at
				// list position 5 replaces adapter item 3.
				workAdapter.replaceItem((ManuscriptData) data.getSerializableExtra("new_manuscriptData"), selectedPosition - 2);
				isFirst = data.getIntExtra("isFirst", 0);
				requestTaskStatus();
				// After the replacement the task status and the first page are both reloaded, and
				// the listener is told the edit has finished.
				onRefresh();
				if (statusListener != null)
					statusListener.onFinish();
			}
			break;
		}

		// Runs for every returned result, including the login result from request code 100, which
		// has no case of its own here.
		taskActivity.loadTopTask();
		switch (resultCode) {
		case 1:
			this.listView.finishLoadDelayed();
			break;
		}
	}
	
	/**
	 * Stores the tapped view first, because showLikeToast places the hint relative to it once the
	 * like reply arrives.
	 */
	@Override
	public void onLikeClick(View anchorView, int position, String workId) {
		 this.anchorView = anchorView;
		 likeWork(position, workId);
	}
	
	/**
	 * Sets the callback that handleWorkListResponse, handleCashStatusResponse and onActivityResult
	 * report to.
	 */
	public void setStatusListener(ActionCallback listener) {
		statusListener = listener;
	}
	
	@Override
	public void onResult(HttpResult httpResult) {
		hideLoading();
		int status = httpResult.getStatus();
		int requestCode = httpResult.getRequestCode();
		String result = httpResult.getUnCoderData();
		if (status == 1) {
			switch(requestCode) {
				case 0:  
					// pageIndex must be reset before handleWorkListResponse runs, because that
					// method chooses between replace and append by checking pageIndex == 0.
					if (httpResult.getLoadMode() == LoadMode.REFRESH) {
						pageIndex = 0;
						listView.stopRefresh();
					}
					handleWorkListResponse(result);
					break;									
				case 1: 
					handleCashStatusResponse(result);
					break;	
				case 2:
					handleLikeResult(result, httpResult.getPageNumber());
					break;
				case 1000:
					result = httpResult.getUnCoderData();

					// Reading "msg" throws when the key is missing, and that path only prints the
					// stack trace with no toast; a status other than 1 shows the shop failure
					// toast.
					try {
						JSONObject resultJson = new JSONObject(result);
						resultJson.getString("msg");
						if (resultJson.getInt("status") == 1) {
							JSONObject dataObj = resultJson.getJSONObject("data");
							handleShopInfo(dataObj);
							// This break leaves the switch, so the failure toast below runs only
							// when the status is not 1.
							break;
						}
						ToastUtil.show(getActivity(), getString(R.string.get_shop_info_failure));
						
					}catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		} else {
			switch(requestCode) {
			case 0:  
				if (httpResult.getLoadMode() == LoadMode.REFRESH) {
					listView.stopRefresh();
					loadLayout.loadFailed(true);
				} else if (httpResult.getLoadMode() == LoadMode.FISTLOAD) {
					loadLayout.loadFailed(false);
				} else {
                    loadLayout.loadFailed(true);
                    listView.stopLoadMore();
                    pageIndex--;
                }
				break;									

			case 1: 
				try {
					ToastUtil.show(getActivity(), getString(R.string.get_fail));
				} catch (Exception e) {
					
				}
				break;
			}	
		}
	}
	
	@Override
	public void onSelect(String user_id) {
		if (!user_id.equals("0")) {
			requestShopInfo(user_id);
		}else{
			ToastUtil.show(getActivity(), getString(R.string.get_shop_info_failure));
		}
	}
	
	@Override
	public void onRetry() {
		pageIndex = 0;
		requestWorkList(0, LoadMode.FISTLOAD, sortFilterIndex,
				statusFilterIndex,0);
	}
	
	@Override
	public void onRefresh() {
		requestTaskStatus();
		requestWorkList(0, LoadMode.REFRESH, sortFilterIndex,
				statusFilterIndex,0);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the reply; a failed reply steps it back in onResult.
		pageIndex++;
		requestWorkList(pageIndex , LoadMode.LOADMORE, sortFilterIndex, statusFilterIndex,0);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("task_id", taskId);
		outState.putString("model_id", modelId);
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		switch(view.getId()){
		case R.id.creditUp:
			if(isChecked){
				sortLevelBox.setChecked(false);
				sortCreditIcon.setBackgroundResource(R.drawable.creditup_raw);
				sortLevelIcon.setBackgroundResource(R.drawable.creditup);
				// A previous choice is marked again in the reopened list; with sortFilterIndex -1
				// nothing is marked.
				filterAdapter.setItems(sortNames);
				sortPanel.setVisibility(View.VISIBLE);
				if (sortFilterIndex > -1)
					filterAdapter.setSelectedIndex(sortFilterIndex);
				sortPanel.setVisibility(View.VISIBLE);
			}else if (!sortLevelBox.isChecked()) {
				sortPanel.setVisibility(View.GONE);
				sortCreditBox.setChecked(false);
				filterAdapter.setItems(new String[0]);
				sortCreditIcon.setBackgroundResource(R.drawable.creditup);
				sortLevelIcon.setBackgroundResource(R.drawable.creditup);
			}
			break;
		case R.id.levelUp:
			if(isChecked){
				sortCreditBox.setChecked(false);
				sortLevelIcon.setBackgroundResource(R.drawable.creditup_raw);
				sortCreditIcon.setBackgroundResource(R.drawable.creditup);
				// The second box of the sort panel shows the status labels, with statusFilterIndex
				// as its marked choice.
				filterAdapter.setItems(statusNames);
				sortPanel.setVisibility(View.VISIBLE);
				if (statusFilterIndex > -1)
					filterAdapter.setSelectedIndex(statusFilterIndex);
				sortPanel.setVisibility(View.VISIBLE);
			} else if (!sortCreditBox.isChecked()) {
				sortPanel.setVisibility(View.GONE);
				sortCreditBox.setChecked(false);				
				filterAdapter.setItems(new String[0]);
				sortLevelIcon.setBackgroundResource(R.drawable.creditup);
			}
			break;
		// The two boxes in the status row open the status popup instead, with the same mutual
		// exclusion and label switching as the sort panel pair.
		case R.id.taskCreditUp:
			if(isChecked){
				statusPopup.setVisibility(View.VISIBLE);
				statusBox.setChecked(false);
				statusPanel.setVisibility(View.VISIBLE);
				sortIcon.setBackgroundResource(R.drawable.creditup_raw);
				statusIcon.setBackgroundResource(R.drawable.creditup);
				filterAdapter.setItems(sortNames);
				if(sortFilterIndex>-1){
					filterAdapter.setSelectedIndex(sortFilterIndex);
				}
			}else if(!statusBox.isChecked()){
				statusPanel.setVisibility(View.GONE);
				statusPopup.setVisibility(View.GONE);
				filterAdapter.setItems(new String[0]);
				statusBox.setChecked(false);
				sortIcon.setBackgroundResource(R.drawable.creditup);
			}
			break;
		case R.id.taskLevelUp:
			if(isChecked){
				statusPopup.setVisibility(View.VISIBLE);
				sortBox.setChecked(false);
				statusPanel.setVisibility(View.VISIBLE);
				statusIcon.setBackgroundResource(R.drawable.creditup_raw);
				sortIcon.setBackgroundResource(R.drawable.creditup);
				filterAdapter.setItems(statusNames);
				if (statusFilterIndex > -1){
					filterAdapter.setSelectedIndex(statusFilterIndex);
				}
			} else if (!sortBox.isChecked()) {
				statusPanel.setVisibility(View.GONE);
				statusPopup.setVisibility(View.GONE);
				statusBox.setChecked(false);				
				filterAdapter.setItems(new String[0]);
				statusIcon.setBackgroundResource(R.drawable.creditup);
			}
		break;
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.creditRow:
			if (sortCreditBox.isChecked())
				sortCreditBox.setChecked(false);
			else
				sortCreditBox.setChecked(true);
			break;
		case R.id.levelRow:
			if (sortLevelBox.isChecked())
				sortLevelBox.setChecked(false);
			else
				sortLevelBox.setChecked(true);
			break;
		case R.id.sortPanel:
			// The sort panel closes on a background tap only while the filter bar is visible;
			// otherwise the tap does nothing.
			if (filterBar.getVisibility() == View.VISIBLE) {
				sortCreditBox.setChecked(false);
				sortLevelBox.setChecked(false);
				sortCreditIcon.setBackgroundResource(R.drawable.creditup);
				sortLevelIcon.setBackgroundResource(R.drawable.creditup);
				filterAdapter.setItems(new String[0]);
				sortPanel.setVisibility(View.GONE);
			}
			break;
			case R.id.sortRow:
				if (sortBox.isChecked())
					sortBox.setChecked(false);
				else
					sortBox.setChecked(true);
				break;
			case R.id.statusRow:
				if (statusBox.isChecked())
					statusBox.setChecked(false);
				else
					statusBox.setChecked(true);
				break;
				
			case R.id.closePanel:
			case R.id.statusPanel:
				// Both the close area and the panel background close the popup, and only when it
				// is visible.
				if (statusPopup.getVisibility() == View.VISIBLE) {
					sortBox.setChecked(false);
					statusBox.setChecked(false);
					sortIcon.setBackgroundResource(R.drawable.creditup);
					statusIcon.setBackgroundResource(R.drawable.creditup);
					filterAdapter.setItems(new String[0]);
					statusPopup.setVisibility(View.GONE);
				}
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the view's own adapter, so the raw position is stored;
		// onActivityResult later subtracts 2 from it to reach workAdapter's index.
		ManuscriptData item = (ManuscriptData) parent.getAdapter().getItem(
				position);
		if (item != null) {
			selectedPosition = position;
			Intent intent = new Intent();
			intent.putExtra("manuscriptData", item);
			intent.putExtra("remainData", remainData);
			// Models below 4 open the manuscript screen with the model id, and model 3 also gets
			// isFirst and single_cash; model 4 and above open the employment screen. Both use
			// request code 101, which onActivityResult handles.
			if (Integer.valueOf(modelId) < 4) {
               intent.putExtra("model_id",Integer.valueOf(modelId));
               if(Integer.valueOf(modelId)==3){
               	intent.putExtra("isFirst", isFirst);
				intent.putExtra("single_cash",singleCash );
              }
				intent.setClass(getActivity(), ManuscriptActivity.class);
			} else {
				intent.setClass(getActivity(), EmploylActivity.class);
			}
			startActivityForResult(intent, 101);
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		 // Returns false in every case, so the list still scrolls and handles clicks normally.
		 switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
        	 touchDownY = (int) ev.getY();
        	 isTracking = true;
             break;
         case MotionEvent.ACTION_MOVE:
        	 // only the first move of a gesture toggles the header and filter bar
        	 if (isTracking) {
        		 // A downward drag near the top (first visible position below 3) shows the header
        		 // and hides the filter bar and sort panel. Any other first move hides the header
        		 // and sort panel, and shows the filter bar only on a downward drag.
        		 if((touchDownY < ev.getY() && listView.getFirstVisiblePosition()<3)){
        			 topHeader.setVisibility(View.VISIBLE);
        			 filterBar.setVisibility(View.GONE);
        			 sortPanel.setVisibility(View.GONE);
        		 }else{
        			 if(touchDownY < ev.getY())
        				 filterBar.setVisibility(View.VISIBLE);
        			 sortPanel.setVisibility(View.GONE);
        			 topHeader.setVisibility(View.GONE);
        		 }
        		 // Preloads the next page when fewer than 10 rows lie below the last visible one;
        		 // with 40 rows and the last visible at 32, 8 < 10 triggers a load.
        		 // requestWorkList clears hasMore, so later moves cannot send it twice.
        		 if(hasMore&&(workAdapter.getCount()-listView.getLastVisiblePosition()<10)){
        			 pageIndex++;
                     requestWorkList(pageIndex,LoadMode.LOADMORE, sortFilterIndex, statusFilterIndex,1);
                     // Leaving here skips clearing isTracking, so the next move in this gesture
                     // may toggle the header again.
                     break;
        		 }
        	 }
        	 isTracking = false;
        	 break;
         case MotionEvent.ACTION_UP:
        	 // An upward swipe ending with the filter bar shown hides the bar and skips re-arming
        	 // isTracking.
        	 if(touchDownY > ev.getY() && filterBar.getVisibility() == View.VISIBLE){
        		 filterBar.setVisibility(View.GONE);
        		 break;
        	 } 
        	 isTracking = true;
        	 break;
         default:
        	 break;
		 }
		return false;
	}

	@Override
	public void onLoginRequired() {
		startActivityForResult(new Intent(getActivity(), LoginActivity.class),
				100);
	}
}
