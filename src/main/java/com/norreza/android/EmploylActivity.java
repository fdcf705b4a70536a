/*
 * Shows one submitted work of a task (title, time, author details, description), an optional task
 * action button and a paged list of comments with nested replies below it. Each server call goes
 * through sendRequest with a numeric request code, and onResult uses that code to pick the handler
 * that parses the JSON and updates the adapter, header counter or screen state. Click and adapter
 * callbacks first set the shared reply/delete fields (replyPid, replyToUser, editPosition,
 * clickPosition, deletePosition). postReply, deleteComment and the result handlers then read those
 * fields, so they must be set before each request is sent. A changed action state is handed back
 * to the caller through the activity result when the screen closes.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.android.adapter.CommentListAdapter;
import com.norreza.android.callback.ResultCallback;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.model.ManuscriptData;
import com.norreza.android.model.RemainData;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.ShopItem;
import com.norreza.android.model.ShopLevel;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.TextSanitizer;
import com.norreza.android.widget.CommentActionDialog;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the text watcher for the reply box, the click handlers, the network ResultCallback
 * (including the two comment-adapter overloads), and pull-to-load and retry listeners for the
 * comment list.
 */
public class EmploylActivity extends BaseNetworkActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		ResultCallback, RefreshListener, RKRetryListener {
	private View rootView;
	private View headerView;
	private View replyView;
	private View divider;

	private LayoutInflater inflater;

	private TextView titleText;
	private TextView subTitleText;
	private TextView nameText;
	private TextView priceText;
	private TextView statusText;
	private TextView avatarText;
	private TextView commentCountText;

	private ImageButton commentImageButton;
	private Button actionButton;
	private Button sendButton;

	private LinearLayout infoLayout;

	private RKLoadLayout loadLayout;
	private EditText replyEditText;

	/**
	 * 用户信息管理
	 */
	UserPrefs userManager;

	/**
	 * 底部回复输入框的弹窗
	 */
	private PopupWindow replyPopup;
	private RKXListView commentList;
	CommentListAdapter commentAdapter;
	/**
	 * Number of comment pages loaded so far; 0 means the first page has not arrived yet, so the
	 * next response replaces the list instead of appending to it.
	 */
	private int pageIndex = 0;

	/**
	 * 稿件数据对象
	 */
	ManuscriptData manuscriptData;
	/**
	 * 剩余状态的数据对象
	 */
	private RemainData remainData;
	/**
	 * @Fields taskId : 任务id
	 */
	private String taskId;
	/**
	 * @Fields workId : 稿件id
	 */
	private String workId;
	/**
	 * @Fields dataChanged : 如果有回调动作。需要设置成true
	 */
	private boolean dataChanged = false;

	/**
	 * @Fields 偏移的评论个数
	 */
	private int commentOffset = 0;

	/**
	 * 评论的id编号
	 */
	String replyPid = "";
	/**
	 * 评论的位置
	 */
	private int editPosition = -1;
	/**
	 * 受评论用户的名字
	 */
	private String replyToUser = "";
	/**
	 * 评论的个数
	 */
	private int commentCount;
	/**
	 * @Fields clickPosition: 被操作的评论在列表中的位置
	 */
	int clickPosition = 0;
	/**
	 * @Fields deletePosition: 要删除的子评论位置，-1表示删除主评论
	 */
	int deletePosition = -1;
	/**
	 * Action type taken from the first entry of remainData's actions by updateActionButton and
	 * sent as the "action" parameter by doTaskAction.
	 */
	private String actionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must exist and the data fields must be filled before initViews runs,
		// because initViews reads both.
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.employ_main_layout, null);
		this.setContentView(rootView);
		initData(savedInstanceState);
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both objects are saved here so initData can restore them from the bundle after the
		// activity is recreated, instead of reading the intent again.
		outState.putSerializable("manuscriptData", manuscriptData);
		outState.putSerializable("remainData", remainData);
	}

	/**
	 * Uses the intent extras on a fresh start and the saved bundle on recreation; manuscriptData
	 * has to be present in either one because taskId and workId are read from it right away.
	 */
	private void initData(Bundle bundle) {
		userManager = UserPrefs.getInstance(this);
		if (bundle == null) {
			manuscriptData = (ManuscriptData) this.getIntent().getSerializableExtra(
					"manuscriptData");
			remainData = (RemainData) this.getIntent().getSerializableExtra(
					"remainData");
		} else {
			manuscriptData = (ManuscriptData) bundle.getSerializable("manuscriptData");
			remainData = (RemainData) bundle.getSerializable("remainData");
		}
		taskId = manuscriptData.getTaskId();
		workId = manuscriptData.getWorkId();

		commentAdapter = new CommentListAdapter(this);
		commentAdapter.setCallback(this);
	}

	private void initViews() {
		// Builds a ShopInfo from the embedded shop data and opens ShopDetailActivity when the shop
		// id is non-empty, before the rest of this screen is set up.
		this.openShopDetail(manuscriptData.getShopData());

		loadLayout = (RKLoadLayout) this.findViewById(R.id.load_layout);
		loadLayout.setRKRetryListener(this);
		commentList = (RKXListView) this.findViewById(R.id.list);

		// The header holds the work details, the comment counter and the comment and action
		// buttons, and it scrolls with the list; this is why adapter indexes differ from list
		// positions in onItemClick.
		headerView = inflater.inflate(R.layout.employ_header_layout, null);
		titleText = (TextView) headerView.findViewById(R.id.title);
		subTitleText = (TextView) headerView.findViewById(R.id.sub_title);
		infoLayout = (LinearLayout) headerView
				.findViewById(R.id.info_layout);
		nameText = (TextView) headerView.findViewById(R.id.name);
		priceText = (TextView) headerView.findViewById(R.id.price);
		statusText = (TextView) headerView.findViewById(R.id.status);
		avatarText = (TextView) headerView.findViewById(R.id.avatar);
		divider = headerView.findViewById(R.id.divider);

		commentCountText = (TextView) headerView
				.findViewById(R.id.comment_count);
		commentImageButton = (ImageButton) headerView
				.findViewById(R.id.comment_action);
		commentImageButton.setOnClickListener(this);
		actionButton = (Button) headerView
				.findViewById(R.id.action_button);
		actionButton.setOnClickListener(this);

		commentList.addHeaderView(headerView);
		commentList.setAdapter(commentAdapter);
		commentList.setRKXListViewListener(this);
		commentList.setOnItemClickListener(this);
		commentList.setOnItemLongClickListener(new EmploylItemLongClickListener(
				this));

		titleText.setText(manuscriptData.getTitle());
		subTitleText.setText(manuscriptData.getWorkTime());
		titleText.setOnClickListener(new EmploylContactClickListener(this));

		// The full-screen loading state stays up until handleCommentList or onResult switches it
		// to content or an error.
		loadLayout.showLoading();
		loadComments();
		// When visible is 0, the author details and the action button are hidden and the
		// description area shows a fixed string instead of the description.
		if (manuscriptData.getVisible() == 0) {
			infoLayout.setVisibility(View.GONE);
			avatarText.setText(getString(R.string.show_mine));
			actionButton.setVisibility(View.GONE);
			divider.setVisibility(View.INVISIBLE);

		} else {
			infoLayout.setVisibility(View.VISIBLE);
			nameText.setText(manuscriptData.getName());
			priceText.setText(manuscriptData.getQuote());
			// The province, city and area are joined with no separator.
			statusText.setText(String.valueOf(manuscriptData.getProvince())
					+ manuscriptData.getCity()
					+ manuscriptData.getArea());
			if (manuscriptData.getStatusType() == 1) {
				statusText.setTextColor(this.getResources().getColor(
						R.color.viewblue));
			} else {
				statusText.setTextColor(this.getResources().getColor(
						R.color.titlebarcolor));
			}
			HtmlTextHelper.getInstance().setRichText(this, manuscriptData.getDesc(),
					avatarText);
			updateActionButton();
		}
	}

	/**
	 * The button is hidden for task types 11 and 12, and also when there is no remainData or no
	 * remaining bid count. Otherwise it shows the first action's name, and that action's type is
	 * stored for doTaskAction. Setting taskType to 11 in handleTaskResult is what hides the button
	 * in later checks.
	 */
	private void updateActionButton() {
		if (manuscriptData.getTaskType() == 11 || manuscriptData.getTaskType() == 12) {
			actionButton.setVisibility(View.GONE);
		} else {
			if (remainData != null) {
				if (remainData.getWorkBidCount() > 0) {
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setText(remainData.getActions().get(0).getName());
					actionName = remainData.getActions().get(0).getType();
				} else {
					actionButton.setVisibility(View.GONE);
				}
			} else {
				actionButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载评论列表
	 */
	private void loadComments() {
		// Requests one page of 10 comments. The start index is shifted by commentOffset so that
		// comments added or deleted locally do not cause rows to be skipped or repeated. For
		// example, pageIndex 2 with one new top-level comment gives ls = 2*10 + 1 = 21.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userManager.getAccessToken());
		params.put("view", "work");
		params.put("action", "work_comment");
		params.put("task_id", taskId);
		params.put("work_id", workId);
		params.put("ls", String.valueOf(pageIndex
				* 10
				+ commentOffset));
		params.put("le", String.valueOf(10));
		this.sendRequest("m.php?do=task", params,
				1003, null, "");
	}

	final void loadShopInfo(String shopId) {
		// 加载店铺详细信息
		this.showLoadingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "shop_info");
		params.put("access_token", userManager.getAccessToken());
		params.put("shop_id", shopId);
		this.sendRequest("m.php?do=shop", params,
				1000, null, shopId);

	}

	/**
	 * Deletes the comment whose id is in replyPid, so a click handler must set replyPid first; the
	 * result is handled by handleDeleteResult under code 1006.
	 */
	final void deleteComment() {
		this.showLoadingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userManager.getAccessToken());
		params.put("view", "work");
		params.put("task_id", taskId);
		params.put("action", "work_comment_del");
		params.put("comment_id", replyPid);
		this.sendRequest("m.php?do=task", params,
				1006, null, "");
	}

	/**
	 * Sends the action chosen by updateActionButton along with the current user's id and account;
	 * code 0 routes the response to handleTaskResult.
	 */
	final void doTaskAction() {
		this.showLoadingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "work");
		params.put("access_token", userManager.getAccessToken());
		params.put("action", actionName);
		params.put("task_id", taskId);
		params.put("work_id", workId);
		params.put("uid", userManager.getUserId());
		params.put("username", userManager.getAccount());
		this.sendRequest("m.php?do=task", params,
				0, null, "");
	}

	/**
	 * Any missing key, bad JSON value or non-numeric "fengsu" string throws, is caught below and
	 * shows the shop-load failure toast, and no activity is opened.
	 */
	private void openShopDetail(JSONObject jobj) {
		try {
			JsonWrapper wrapper = new JsonWrapper(jobj);
			ShopInfo sptbean = new ShopInfo();
			String uid = wrapper.getString2("uid");
			int shopLv = wrapper.getInt("shop_level");
			String shop_id = wrapper.getString2("shop_id");
			String username = wrapper.getString2("username");
			String shop_name = wrapper.getString2("shop_name");
			String province = wrapper.getString2("province");
			String city = wrapper.getString2("city");
			String mobile = wrapper.getString2("mobile");
			String pic = wrapper.getString2("pic");
			String w_level_txt = wrapper.getString2("w_level_txt");
			int integrity = wrapper.getInt("integrity");
			int auth_realname = wrapper.getInt("auth_realname");
			int auth_email = wrapper.getInt("auth_email");
			int auth_mobile = wrapper.getInt("auth_mobile");
			int auth_bank = wrapper.getInt("auth_bank");
			String shop_desc = wrapper.getString2("shop_desc");
			String haoping = wrapper.getString2("haoping");
			int totalsale = wrapper.getInt("totalsale");
			String moneytotal = wrapper.getString2("moneytotal");
			String buynum_str = wrapper.getString2("fengsu");
			// Integer.valueOf throws NumberFormatException for an empty or non-numeric value,
			// which ends up in the catch block.
			int fengsu = Integer.valueOf(buynum_str);
			String shop_level_txt = wrapper.getString2("shop_level_txt");
			int mobile_hidden = wrapper.getInt("mobile_hidden");
			JSONArray array = wrapper.getJsonArray("skill_list");
			ArrayList<ItemWithCount> skillList = new ArrayList<ItemWithCount>();

			// A missing skill_list gives an empty skill list rather than an error.
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject job = array.getJSONObject(i);
					JsonWrapper wp = new JsonWrapper(job);
					ItemWithCount skill = new ItemWithCount();
					String indus_id = wp.getString2("indus_id");
					String indus_name = wp.getString2("indus_name");
					skill.setName(indus_id);
					skill.setCode(indus_name);
					skillList.add(skill);
				}
			}
			String user_type = wrapper.getString2("user_type");
			int zuanshi = wrapper.getInt("zuanshi");
			int huangguan = wrapper.getInt("huangguan");
			int wanguan = wrapper.getInt("wanguan");
			int chief_designer = wrapper.getInt("chief_designer");

			ShopLevel level = new ShopLevel();
			level.setZuanshi(zuanshi);
			level.setHuangguan(huangguan);
			level.setWanguan(wanguan);

			sptbean.setLevel(level);
			sptbean.setChiefDesigner(chief_designer);
			sptbean.setUserType(user_type);
			sptbean.setUid(uid);
			sptbean.setUsername(username);
			sptbean.setFengsu(fengsu);
			sptbean.setShopDesc(shop_desc);
			sptbean.setHaoping(haoping);
			sptbean.setIntegrity(integrity);
			sptbean.setMoneyTotal(moneytotal);
			sptbean.setTotalSale(totalsale);
			sptbean.setAuthBank(auth_bank);
			sptbean.setAuthEmail(auth_email);
			sptbean.setAuthMobile(auth_mobile);
			sptbean.setAuthRealname(auth_realname);
			sptbean.setShopLevel(shopLv);
			sptbean.setShopId(shop_id);
			sptbean.setShopName(shop_name);
			sptbean.setProvince(province);
			sptbean.setCity(city);
			sptbean.setMobile(mobile);
			sptbean.setPic(pic);
			sptbean.setLevelText(w_level_txt);
			sptbean.setShopLevelText(shop_level_txt);
			sptbean.setMobileHidden(mobile_hidden);

			sptbean.setSkills(skillList);

			// The detail screen opens only when a shop id is present; an empty id leaves the user
			// on this screen with no message.
			if (!sptbean.getShopId().isEmpty()) {
				Intent intent = new Intent(this, ShopDetailActivity.class);
				intent.putExtra("findsuperior", sptbean);
				startActivity(intent);
			}
		} catch (Exception ex) {
			LogUtils.logError(this.getClass().getName() + "-->superior",
					ex.toString());
			ToastUtil.show(this, this.getString(R.string.shop_load_fail));
			ex.printStackTrace();
		}
	}

	/**
	 * 进行回复
	 */
	private void postReply(String replyContent) {
		// replyPid is empty for a new top-level comment and holds the parent comment id for a
		// reply; replyToUser is the user being replied to, or empty.
		this.showLoadingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_token", userManager.getAccessToken());
		map.put("view", "work");
		map.put("action", "work_comment_reply");
		map.put("task_id", taskId);
		map.put("work_id", workId);
		map.put("pid", replyPid);
		// Invalid characters are removed again at send time, in addition to the filtering done
		// while typing in onTextChanged.
		map.put("content",
				TextSanitizer.removeInvalidChars(replyContent));
		map.put("p_username", replyToUser);
		this.sendRequest("m.php?do=task", map,
				1004, null, "");
	}

	/**
	 * 处理任务动作的返回结果
	 */
	private void handleTaskResult(String s) {
		try {
			JSONObject jobj = new JSONObject(s);
			// On success the remaining bid count drops by one and the task type becomes 11. With
			// dataChanged set, onBackPressed returns the updated objects to the caller, and then
			// this screen closes.
			if (jobj.getInt("status") == 1) {
				int leavestatus = remainData.getWorkBidCount();
				leavestatus--;
				remainData.setWorkBidCount(leavestatus);
				manuscriptData.setTaskType(11);
				dataChanged = true;
				ToastUtil.show(this, getString(R.string.action_ok));
				this.onBackPressed();
			} else {
				// Any other status shows the server's message; a parse failure shows the generic
				// failure text.
				ToastUtil.show(this, JsonWrapper.getMessage(jobj));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ToastUtil.show(this, getString(R.string.login_fail));
		}
	}

	/**
	 * Builds the reply popup on first use only; the send button and the text watcher are attached
	 * here, so they stay unset until the popup is first shown.
	 */
	private void initReplyView() {
		replyView = inflater.inflate(R.layout.reply_popup_view, null);
		replyEditText = (EditText) replyView
				.findViewById(R.id.reply_edittext);
		sendButton = (Button) replyView
				.findViewById(R.id.reply_send_button);
		sendButton.setOnClickListener(this);
		replyPopup = PopupUtil.createPopup(this, replyView);
		replyEditText.addTextChangedListener(this);
	}

	/**
	 * 显示出来评论的脚注框
	 */
	private void showReplyPopup() {
		if (replyPopup == null) {
			initReplyView();
		}
		// Shown anchored to the bottom of the root view, and the keyboard is toggled so the user
		// can type at once.
		replyPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		replyView.setVisibility(View.VISIBLE);
		replyEditText.setFocusable(true);
		KeyboardUtil.toggleKeyboard(this);
	}

	/**
	 * 清空回复框并隐藏弹窗
	 */
	private void resetReplyInput() {
		// Assumes showReplyPopup has already built the popup; a reply response can only come after
		// the send button in that popup was pressed.
		replyEditText.setText("");
		replyPopup.dismiss();
	}

	/**
	 * 网络请求结果回调
	 */
	@Override
	public void onResult(HttpResult result) {
		// Hides the loading dialog for every response, whether it succeeded or failed, before
		// dispatching on the request code.
		this.hideLoadingDialog();
		int status = result.getStatus();
		int requestId = result.getRequestCode();
		if (status == 1) {
			switch (requestId) {
				case 0:
					this.handleTaskResult(result.getUnCoderData());
					break;
				case 1000: {
					String s = result.getUnCoderData();
					try {
						JSONObject jobj = new JSONObject(s);
						// The result is unused, but a response without "msg" throws here and
						// shows the load-failure toast.
						jobj.getString("msg");
						if (jobj.getInt("status") == 1) {
							JSONObject jb = jobj.getJSONObject("data");
							this.openShopDetail(jb);
						} else {
							ToastUtil.show(this, getString(R.string.shop_load_fail));
						}
					} catch (JSONException e) {
						ToastUtil.show(this, getString(R.string.shop_load_fail));
						e.printStackTrace();
					}
					break;
				}
				case 1003: {
					this.handleCommentList(result.getUnCoderData());
					break;
				}
				case 1004: {
					this.handleReplyResult(result.getUnCoderData());
					break;
				}
				case 1006:
					this.hideLoadingDialog();
					if (status == 1) {
						this.handleDeleteResult(result.getUnCoderData());
					} else {
						ToastUtil.show(this, getString(R.string.login_fail));
					}
					break;
			}
		} else {
			// If the comment list fails before any page has loaded, the full-screen network error
			// with retry is shown; if a later page fails, only a load-more error is shown and the
			// loaded rows stay on screen.
			if (requestId == 1003) {
				if (pageIndex <= 0) {
					loadLayout.showNetError(false);
				} else {
					loadLayout.showLoadMoreError(
							this.getString(R.string.login_fail), true);
				}
			} else {
				ToastUtil.show(this, getString(R.string.login_fail));
			}
		}
	}

	/**
	 * The "msg" field carries the total comment count here. Each comment is stored in a ShopItem:
	 * title holds comment_id, subtitle the username, content the text, status on_time, price the
	 * replied-to username for child replies, and images the list of child replies.
	 */
	private void handleCommentList(String s) {
		try {
			JSONObject jobj = new JSONObject(s);
			int status = jobj.getInt("status");
			if (status == 1) {
				commentCount = jobj.getInt("msg");
				commentCountText.setText("(" + commentCount + ")");
				JSONArray array = jobj.getJSONArray("data");
				int count = array.length();
				// Loading more is allowed while the total is larger than what has been requested
				// so far. For example, a total of 25 at pageIndex 1 with offset 0 gives 25 > 20,
				// so it is enabled; at pageIndex 2 it gives 25 > 30, so it is disabled.
				boolean canLoadMore = commentCount > ((pageIndex + 1)
						* 10 + commentOffset);
				if (!canLoadMore) {
					commentList.setPullLoadEnable(false);
				} else {
					commentList.setPullLoadEnable(true);
				}
				final ArrayList<ShopItem> beans = new ArrayList<ShopItem>();
				JSONObject temp;
				for (int i = 0; i < count; i++) {
					ShopItem b = new ShopItem();
					temp = array.getJSONObject(i);
					String a0 = temp.getString("comment_id");
					String a1 = temp.getString("username");
					String a2 = temp.getString("content");
					String a3 = temp.getString("on_time");
					b.setTitle(a0);
					b.setSubtitle(a1);
					b.setContent(a2);
					b.setStatus(a3);

					ArrayList<ShopItem> subBean = new ArrayList<ShopItem>();
					// A missing or malformed "son" array is ignored; the comment keeps whatever
					// child replies were parsed before the failure, possibly none.
					try {
						JSONArray son = temp.getJSONArray("son");
						int sonCount = son.length();
						JSONObject jb;
						for (int j = 0; j < sonCount; j++) {
							jb = son.getJSONObject(j);
							String t0 = jb.getString("comment_id");
							String t1 = jb.getString("username");
							String t2 = jb.getString("p_username");
							String t3 = jb.getString("content");
							String t4 = jb.getString("on_time");
							ShopItem subItem = new ShopItem();
							subItem.setTitle(t0);
							subItem.setSubtitle(t1);
							subItem.setPrice(t2);
							subItem.setContent(t3);
							subItem.setStatus(t4);
							subBean.add(subItem);
						}
					} catch (Exception ex) {
					}
					b.setImages(subBean);
					beans.add(b);
				}
				if (pageIndex == 0) {
					commentAdapter.setItems(beans);
				} else {
					commentAdapter.addItems(beans);
				}
				// Only a successful status moves to the next page, so a failed status makes the
				// next load ask for the same page again.
				pageIndex++;
			}
			// The content view is shown even when status is not 1; only a parse exception switches
			// to an error view.
			loadLayout.showContent(false);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (pageIndex <= 0) {
				loadLayout.showDataError(false);
			} else {
				loadLayout.showLoadMoreError(
						this.getString(R.string.login_fail), true);
			}
		}
	}

	/**
	 * 处理回复以后的结果
	 */
	private void handleReplyResult(String s) {
		// The popup is cleared and closed before parsing, so it closes even if the reply failed.
		resetReplyInput();
		try {
			JSONObject jobj = new JSONObject(s);
			int status = jobj.getInt("status");
			if (status == 1) {
				ShopItem b = new ShopItem();
				JSONObject temp = jobj.getJSONObject("data");
				String a0 = temp.getString("comment_id");
				String a2 = temp.getString("content");
				String a1 = temp.getString("username");
				String a1_1 = temp.getString("p_username");
				String a3 = temp.getString("on_time");
				b.setTitle(a0);
				b.setContent(a2);
				b.setSubtitle(a1);
				b.setPrice(a1_1);
				b.setStatus(a3);
				ArrayList<ShopItem> sub = new ArrayList<ShopItem>();
				b.setImages(sub);
				// editPosition -1 marks a new top-level comment. In that case the counter and
				// commentOffset both go up, so the next page request skips one more row. Replies
				// to an existing comment change neither value.
				if (editPosition == -1) {
					commentCount++;
					commentCountText.setText("(" + commentCount + ")");
					commentOffset++;
				}
				// For a top-level comment the adapter gets -1; for a reply it gets the index of
				// the parent comment.
				commentAdapter.addItem(editPosition, b);
			}
			ToastUtil.show(this, JsonWrapper.getMessage(jobj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 处理删除评论或删除子评论结果
	 */
	private void handleDeleteResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			if (status == 1) {
				// deletePosition -1 deletes the top-level comment at clickPosition, and the count
				// and offset go down to keep paging aligned. Otherwise the child reply at
				// deletePosition is removed from the comment at clickPosition.
				if (deletePosition == -1) {
					commentAdapter.removeItem(clickPosition);
					commentCount--;
					commentCountText.setText("(" + commentCount + ")");
					commentOffset--;
				} else {
					commentAdapter.removeSubItem(clickPosition,
							deletePosition);
				}
			}
			String msg = JsonWrapper.getMessage(object);
			ToastUtil.show(this, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset after every delete response, success or failure, so the next delete targets a
		// top-level comment unless deletePosition is set again.
		deletePosition = -1;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks only the text from the change start to the end for invalid characters. If any are
		// found, the whole text is cleaned and the cursor moves to the end. Otherwise the text is
		// cut to 200 characters. The setText calls trigger this method again, but the cleaned or
		// cut text no longer meets either condition, so it does not loop. For example, pasting 250
		// valid characters keeps the first 200 and shows a toast.
		int length = s.length();
		String temp = s.subSequence(start, length).toString();
		if (TextSanitizer.containsInvalidChar(temp)) {
			String result = TextSanitizer.removeInvalidChars(s
					.toString());
			replyEditText.setText(result);
			replyEditText.setSelection(result.length());
		} else {
			if (length > 200) {
				replyEditText.setText(s.subSequence(0, 200));
				replyEditText.setSelection(200);
				ToastUtil.show(this, getString(R.string.content_overlength));
			}
		}
	}

	@Override
	public void onRetry() {
		// The retry comes from the full-screen error view and asks for the same pageIndex again.
		loadComments();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// pageIndex was already advanced by the last successful load, so this fetches the next
		// page.
		loadComments();
	}

	@Override
	public void onBackPressed() {
		// Result code 10 with the updated objects is set only after a successful task action;
		// otherwise the caller gets no result data.
		if (dataChanged) {
			Intent intent = new Intent();
			intent.putExtra("new_manuscriptData", manuscriptData);
			intent.putExtra("new_remainData", remainData);
			this.setResult(10, intent);
		}
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only a logged-in user (non-empty access token) can comment. Clearing replyPid,
			// editPosition and replyToUser makes postReply send a new top-level comment.
			case R.id.comment_action: {
				String token = userManager.getAccessToken();
				if (!token.equals("")) {
					replyPid = "";
					editPosition = -1;
					replyToUser = "";
					showReplyPopup();
					replyEditText.setHint(getResources().getString(
							R.string.comment_for_item));
				} else {
					ToastUtil.show(this, getResources().getString(
							R.string.no_logined));
				}
			}
			break;
			case R.id.action_button:
				// The confirm dialog shows the first action's name; the work happens in the given
				// listener after the user confirms.
				new ConfirmDialog(this, getString(R.string.confirm_operation,
						remainData.getActions().get(0).getName()), new EmploylRetryListener(
						this)).show();
				break;
			case R.id.reply_send_button:
				String r = replyEditText.getText().toString();
				this.postReply(r);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
							long id) {
		// List positions below 3 are ignored. A higher position is shifted down by 3 to get the
		// adapter index, so position 5 maps to comment index 2.
		if (position >= 3) {
			clickPosition = position - 3;
			editPosition = clickPosition;
			ShopItem item = commentAdapter.getItemAt(editPosition);
			// replyPid now holds this comment's id and serves as the reply parent or the delete
			// target, whichever the user picks.
			replyPid = item.getTitle();
			String access_token = userManager.getAccessToken();
			if (!access_token.equals("")) {
				// For the user's own comment, the action dialog is shown instead of a reply; for
				// someone else's comment, the reply box opens addressed to its author.
				if (userManager.getAccount().equals(
						item.getSubtitle())) {
					new CommentActionDialog(this,
							new EmploylDeleteCallback(this))
							.show();
				} else {
					replyToUser = item.getSubtitle();
					showReplyPopup();
					replyEditText.setHint(getResources().getString(
							R.string.reply_for_item)
							+ item.getSubtitle());
				}
			} else {
				ToastUtil.show(this, getResources().getString(
						R.string.no_logined));
			}
		}
	}

	/**
	 * 操作子评论回调函数
	 */
	@Override
	public void onResult(int position, int clickSubListPosition,
						 ShopItem parentItem) {
		// Does something only when the parent comment belongs to the current account. It stores
		// the parent's id and index, then opens the action dialog for the child at
		// clickSubListPosition; otherwise the tap is ignored.
		String parentName = parentItem.getSubtitle();
		if (userManager.getAccount().equals(parentName)) {
			replyPid = parentItem.getTitle();
			clickPosition = position;
			new CommentActionDialog(this,
					new EmploylSelectDialogListener(this,
							clickSubListPosition)).show();
		}

	}

	/**
	 * 打开子评论对话框用
	 */
	@Override
	public void onResult(int position, int clickSubListPosition,
						 ShopItem parentItem, ShopItem childItem) {
		// A tap on a child reply needs a login. It points replyPid at the child's id and
		// replyToUser at the child's author. editPosition and clickPosition become the parent's
		// index, so a posted reply goes into that comment's thread.
		boolean canShowDialog;
		String token = userManager.getAccessToken();
		if (!token.equals("")) {
			canShowDialog = true;
		} else {
			canShowDialog = false;
		}
		if (canShowDialog) {
			String name = childItem.getSubtitle();
			String eruser = childItem.getPrice();
			replyPid = childItem.getTitle();
			this.replyToUser = name;
			editPosition = position;
			clickPosition = position;
			// For the user's own child reply, the action dialog opens with the child's index; for
			// anyone else's reply, the reply box opens instead.
			if (userManager.getAccount().equals(
					replyToUser)) {
				new CommentActionDialog(this,
						new EmploylSelectConfirmListener(this,
								clickSubListPosition)).show();
			} else {
				showReplyPopup();
				// When the child reply was itself a reply to someone (non-empty p_username), the
				// hint starts with the current account name before the reply text and the child
				// author.
				if (!eruser.equals("") && eruser != null) {
					replyEditText.setHint(userManager.getAccount()
							+ getResources().getString(
							R.string.reply_for_item) + name);
				} else {
					replyEditText.setHint(getResources().getString(
							R.string.reply_for_item)
							+ name);
				}
			}
		} else {
			ToastUtil.show(this, getResources().getString(
					R.string.no_logined));
		}
	}
}
