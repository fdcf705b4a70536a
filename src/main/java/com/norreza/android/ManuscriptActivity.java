/*
 * Shows one manuscript entry with its title, author line, description or a no-content notice,
 * attachment and picture grids, a grid of bid actions the user can still switch to, and a paged
 * comment list below them. Every server call goes through sendRequest with a request code, and
 * onResult routes the reply to a parser by that code: 0 for a bid action, 1000 for shop info, 1003
 * for a comment page, 1004 for a posted reply, 1005 for the check before a bid, and 1006 for a
 * deletion. remainData holds the remaining uses of each bid action, and manuscriptData holds the
 * current task type; switchBid keeps the two in step and rebuilds the action grid. Comment paging
 * depends on pageIndex and commentOffset together, so that local adds and deletes do not shift the
 * server's page boundaries. initData must run before initView, and after a successful bid the
 * updated data is handed back to the caller through setResult.
 */
package com.norreza.android;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.android.adapter.CommentListAdapter;
import com.norreza.android.adapter.ImageGridAdapter;
import com.norreza.android.adapter.SimpleTextAdapter2;
import com.norreza.android.adapter.TextItemAdapter;
import com.norreza.android.callback.ResultCallback;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.model.ManuscriptData;
import com.norreza.android.model.NamedItem;
import com.norreza.android.model.RemainData;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.ShopItem;
import com.norreza.android.model.ShopLevel;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.OnPlayCompleteListener;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.util.TextSanitizer;
import com.norreza.android.widget.CommentActionDialog;
import com.norreza.android.widget.LinearGrid;
import com.norreza.android.widget.LoadingDialog;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for text input, clicks, comment list taps, adapter callbacks, network
 * results, audio completion, pull loading and retry, so every event on this screen ends up in one
 * of its methods.
 */
public class ManuscriptActivity extends BaseNetworkActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, OnPlayCompleteListener, RefreshListener, RKRetryListener {
    private String workId;
    UserPrefs userData;
    /**
     * Remaining use counts for each bid action; if it is null, initTasks returns early and no
     * action grid is shown.
     */
    private RemainData remainData;
    ManuscriptData manuscriptData;
    String taskId;
    private int commentCount;
    /**
     * Number of comment pages loaded so far, ten comments per page; it goes up only after a page
     * parses with status 1.
     */
    private int pageIndex = 0;
    /**
     * Net count of top-level comments added (+1) or deleted (-1) on this screen since the first
     * page was last loaded; loadComments adds it to the start index.
     */
    private int commentOffset = 0;
    private View rootView;
    /**
     * Set only after a bid succeeds; onBackPressed then returns the updated manuscript and remain
     * data to the caller.
     */
    private boolean resultChanged = false;
    private RKLoadLayout loadLayout;
    private RKXListView commentListView;
    private LayoutInflater inflater;
    private View headerView;
    private TextView titleText;
    private TextView statusText;
    private TextView emptyText;
    private LinearGrid shopGrid;
    private LinearGrid skillGrid;
    private LinearGrid taskGrid;
    private TextView commentCountText;
    private ImageButton replyButton;
    private View containerView;
    LoadingDialog loadingDialog2;
    private EditText inputField;
    private Button sendButton;
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Action string for the task type currently held; switchBid reads it to give back the use that
     * was taken for the old action.
     */
    String currentAction = "";
    /**
     * Id of the comment being replied to or deleted; an empty value makes postReply send a
     * top-level comment.
     */
    String commentId = "";

    /**
     * -1 marks a new top-level comment; any other value is the adapter index of the parent comment
     * that a reply is added under.
     */
    private int replyPosition = -1;
    private String replyUsername = "";
    private int modelId;
    int isFirst;
    String singleCash = "";

    int commentPosition = 0;
    /**
     * -1 means the top-level comment at commentPosition is removed; any other value is taken as
     * the index of a reply inside that comment. handleDeleteComment sets it back to -1 after every
     * response.
     */
    int deletePosition = -1;

    /**
     * NamedItem actions shown in the task grid, rebuilt by refreshTaskList; it stays null when
     * initTasks returns before creating it.
     */
    ArrayList taskList;
    CommentListAdapter commentAdapter;
    /**
     * Index into taskList of the action chosen by the user; request 1005 reads it to decide which
     * action to submit.
     */
    int selectedTaskIndex;

    AudioPlayer audioPlayer;

    /**
     * 根据任务类型得到对应的操作
     */
    private String actionForType(int action) {
        // Stores the action for the task type in currentAction and returns it. Types 11 and 12
        // both map to "work_bid", and type 13 maps to "work_in". A type not listed leaves
        // currentAction unchanged, so the previous action is returned.
        switch (action) {
            case 1:
                currentAction = "work_bid_1";
                break;
            case 2:
                currentAction = "work_bid_2";
                break;
            case 3:
                currentAction = "work_bid_3";
                break;
            case 4:
                currentAction = "work_bid_4";
                break;
            case 5:
                currentAction = "work_bid_5";
                break;
            case 11:
                this.currentAction = "work_bid";
                break;
            case 12:
                this.currentAction = "work_bid";
                break;
            case 13:
                currentAction = "work_in";
                break;
            case 14:
                currentAction = "work_bx";
                break;
            case 15:
                currentAction = "work_out";
                break;
        }
        return currentAction;
    }

    //    初始化数据
    private void initData(Bundle savedInstanceState) {
        // A saved state wins over the intent, so a recreated activity keeps the data changed by
        // earlier bids and not the data it was first opened with.
        userData = UserPrefs.getInstance(this);
        if (savedInstanceState == null) {
            manuscriptData = (ManuscriptData) getIntent().getSerializableExtra("manuscriptData");
            remainData = (RemainData) getIntent().getSerializableExtra("remainData");
            // From the intent a missing model id defaults to -1; from a saved state the value
            // written by onSaveInstanceState is read back.
            modelId = getIntent().getIntExtra("model_id", -1);
            isFirst = getIntent().getIntExtra("isFirst", 0);
            singleCash = getIntent().getStringExtra("single_cash");
        } else {
            manuscriptData = (ManuscriptData) savedInstanceState.getSerializable("manuscriptData");
            remainData = (RemainData) savedInstanceState.getSerializable("remainData");
            modelId = savedInstanceState.getInt("model_id");
            isFirst = savedInstanceState.getInt("isFirst");
            singleCash = savedInstanceState.getString("single_cash");
        }
        // manuscriptData must be non-null here, because the task and work ids used by every
        // comment request come from it.
        taskId = manuscriptData.getTaskId();
        workId = manuscriptData.getWorkId();
        commentAdapter = new CommentListAdapter(this);
        // The adapter reports taps on comments and replies back through the two onResult(int, int,
        // ShopItem...) overloads below.
        commentAdapter.setCallback(this);
    }

    /**
     * 解析参与竞标结果
     */
    private void handleBidResult(String resultStr, String str) {
        // Receives the reply to a bid request. On status 1 it switches the held action to the one
        // named by the second argument, marks the result as changed and leaves the screen; on any
        // other status it shows the server message.
        try {
            JSONObject json = new JSONObject(resultStr);
            if (json.getInt("status") == 1) {
//            弹出提示
                if (currentAction.equals("work_bid")) {
                    isFirst = 1;
                }
                switchBid(str);
                // resultChanged must be set before onBackPressed, or the caller would not receive
                // the updated data.
                resultChanged = true;
                ToastUtil.show(this, getString(R.string.success_operate));
                onBackPressed();
            } else {
                ToastUtil.show(this, JsonWrapper.getMessage(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.fg_data_error));
        }
    }

    /**
     * 显示店铺详情
     */
    private void showShopDetail(JSONObject json) {
        // Copies the shop fields from the shop-info reply into a ShopInfo and opens
        // ShopDetailActivity with it. Any parse failure, including a non-numeric "fengsu", is
        // logged and reported with a toast instead of opening the screen.
        try {
            JsonWrapper js = new JsonWrapper(json);
            String uid = js.getString2("uid");
            int shopLevel = js.getInt("shop_level");
            String shopId = js.getString2("shop_id");
            String shopName = js.getString2("shop_name");
            String province = js.getString2("province");
            String city = js.getString2("city");
            String username = js.getString2("username");// 用户名
            String mobile = js.getString2("mobile");// 手机号
            String pic = js.getString2("pic");// 头像的URL
            String wLevelTxt = js.getString2("w_level_txt");// 等级
            // 信誉度
            int integrity = js.getInt("integrity");
            int authRealname = js.getInt("auth_realname");// 实名认证
            int authEmail = js.getInt("auth_email");// 邮箱认证
            int authMobile = js.getInt("auth_mobile");// 手机号认证
            int authBank = js.getInt("auth_bank");// 银行卡认证
            String shopDesc = js.getString2("shop_desc");// 店铺描述
            String haoping = js.getString2("haoping");// 当前评价
            int totalSale = js.getInt("totalsale");
            String moneyTotal = js.getString2("moneytotal");// 累计销售额
            int fengsu = Integer.valueOf(js.getString2("fengsu"));
            String shopLevelTxt = js.getString2("shop_level_txt");
            int mobile_hidden = js.getInt("mobile_hidden");
            JSONArray skilllist = js.getJsonArray("skill_list");
            ArrayList<ItemWithCount> skillArray = new ArrayList<ItemWithCount>();
            // A missing skill list leaves an empty skill array, so the detail screen still opens
            // with no skills.
            if (skilllist != null) {
                int skillJlen = skilllist.length();
                ItemWithCount skill;
                JSONObject b;
                JsonWrapper c;
                for (int h = 0; h < skillJlen; h++) {
                    b = skilllist.getJSONObject(h);
                    c = new JsonWrapper(b);
                    skill = new ItemWithCount();
                    String indus_id = c.getString2("indus_id");
                    String indus_name = c.getString2("indus_name");
                    skill.setName(indus_id);
                    skill.setCode(indus_name);
                    skillArray.add(skill);
                }
            }
            String user_type = js.getString2("user_type");
            int zuanshi = js.getInt("zuanshi");
            int huangguan = js.getInt("huangguan");
            int wanguan = js.getInt("wanguan");
            ShopLevel mshopLevel = new ShopLevel();
            mshopLevel.setZuanshi(zuanshi);
            mshopLevel.setHuangguan(huangguan);
            mshopLevel.setWanguan(wanguan);
            ShopInfo findsuperior = new ShopInfo();
            findsuperior.setLevel(mshopLevel);
            int chief_designer = js.getInt("chief_designer");
            findsuperior.setChiefDesigner(chief_designer);
            findsuperior.setUserType(user_type);
            findsuperior.setUid(uid);
            findsuperior.setFengsu(fengsu);
            findsuperior.setShopDesc(shopDesc);
            findsuperior.setHaoping(haoping);
            findsuperior.setUsername(username);
            findsuperior.setIntegrity(integrity);
            findsuperior.setMoneyTotal(moneyTotal);
            findsuperior.setTotalSale(totalSale);
            findsuperior.setAuthBank(authBank);
            findsuperior.setAuthEmail(authEmail);
            findsuperior.setAuthMobile(authMobile);
            findsuperior.setAuthRealname(authRealname);
            findsuperior.setShopLevel(shopLevel);
            findsuperior.setShopId(shopId);
            findsuperior.setShopName(shopName);
            findsuperior.setProvince(province);
            findsuperior.setCity(city);
            findsuperior.setMobile(mobile);
            findsuperior.setPic(pic);
            findsuperior.setLevelText(wLevelTxt);
            findsuperior.setShopLevelText(shopLevelTxt);
            findsuperior.setMobileHidden(mobile_hidden);
            findsuperior.setSkills(skillArray);
            // If the level text is empty, nothing opens and no message is shown.
            if (!findsuperior.getLevelText().isEmpty()) {
                Intent i = new Intent(this,
                        ShopDetailActivity.class);
                i.putExtra("findsuperior", findsuperior);
                startActivity(i);
            }
        } catch (Exception e) {
            LogUtils.logError(getClass().getName() + "-->superior", e
                    .toString());
            ToastUtil.show(this, getString(R.string.toast_net_data_error));
            e.printStackTrace();
        }
    }

    /**
     * 竞标是否有上限
     */
    private boolean canBid(String action) {
        // Returns false only when the counter for a known bid action has reached zero or below.
        // "work_bx", "work_out" and any other string have no counter here, so they always pass.
        if (action.equals("work_bid_1")) {
            if (remainData.getWorkBid1Count() <= 0) {
                return false;
            }
        } else if (action.equals("work_bid_2")) {
            if (remainData.getWorkBid2Count() <= 0) {
                return false;
            }
        } else if (action.equals("work_bid_3")) {
            if (remainData.getWorkBid3Count() <= 0) {
                return false;
            }
        } else if (action.equals("work_bid_4")) {
            if (remainData.getWorkBid4Count() <= 0) {
                return false;
            }
        } else if (action.equals("work_bid_5")) {
            if (remainData.getWorkBid5Count() <= 0) {
                return false;
            }
        } else if (action.equals("work_bid")) {
            if (remainData.getWorkBidCount() <= 0) {
                return false;
            }
        } else if (action.equals("work_in")) {
            if (remainData.getWorkInCount() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 参与投标并切换投标的类型
     */
    private void switchBid(String action) {
//        还原数据
        if (currentAction.equals("work_bid_1")) {
            int i = remainData.getWorkBid1Count() + 1;
            remainData.setWorkBid1Count(i);
        } else if (currentAction.equals("work_bid_2")) {
            int i = remainData.getWorkBid2Count() + 1;
            remainData.setWorkBid2Count(i);
        } else if (currentAction.equals("work_bid_3")) {
            int i = remainData.getWorkBid3Count() + 1;
            remainData.setWorkBid3Count(i);
        } else if (currentAction.equals("work_bid_4")) {
            int i = remainData.getWorkBid4Count() + 1;
            remainData.setWorkBid4Count(i);
        } else if (currentAction.equals("work_bid_5")) {
            int i = remainData.getWorkBid5Count() + 1;
            remainData.setWorkBid5Count(i);
        } else if (currentAction.equals("work_bid")) {
            int i = remainData.getWorkBidCount() + 1;
            remainData.setWorkBidCount(i);
        } else if (currentAction.equals("work_in")) {
            int i = remainData.getWorkInCount() + 1;
            remainData.setWorkInCount(i);
        }
//        设置当前状态
        currentAction = action;
//        当前状态改了,进行剩余次数减操作
        if (currentAction.equals("work_bid_1")) {
            int i = remainData.getWorkBid1Count() - 1;
            remainData.setWorkBid1Count(i);
        } else if (currentAction.equals("work_bid_2")) {
            int i = remainData.getWorkBid2Count() - 1;
            remainData.setWorkBid2Count(i);
        } else if (currentAction.equals("work_bid_3")) {
            int i = remainData.getWorkBid3Count() - 1;
            remainData.setWorkBid3Count(i);
        } else if (currentAction.equals("work_bid_4")) {
            int i = remainData.getWorkBid4Count() - 1;
            remainData.setWorkBid4Count(i);
        } else if (currentAction.equals("work_bid_5")) {
            int i = remainData.getWorkBid5Count() - 1;
            remainData.setWorkBid5Count(i);
        } else if (currentAction.equals("work_bid")) {
            int i = remainData.getWorkBidCount() - 1;
            remainData.setWorkBidCount(i);
        } else if (currentAction.equals("work_in")) {
            int i = remainData.getWorkInCount() - 1;
            remainData.setWorkInCount(i);
        }
        //修改任务类型属性
        updateTaskType(action);
    }

    /**
     * 更新任务类型属性
     */
    private void updateTaskType(String action) {
        // Turns an action string back into the task type, the reverse of actionForType. "work_bid"
        // becomes 12 when modelId is 3 and 11 otherwise, so the round trip keeps the model's own
        // type.
        if (action.equals("work_bid_1")) {
            manuscriptData.setTaskType(1);
        } else if (action.equals("work_bid_2")) {
            manuscriptData.setTaskType(2);
        } else if (action.equals("work_bid_3")) {
            manuscriptData.setTaskType(3);
        } else if (action.equals("work_bid_4")) {
            manuscriptData.setTaskType(4);
        } else if (action.equals("work_bid_5")) {
            manuscriptData.setTaskType(5);
        } else if (action.equals("work_bid")) {
            if(modelId == 3){
                manuscriptData.setTaskType(12);
            }else{
                manuscriptData.setTaskType(11);
            }
        } else if (action.equals("work_in")) {
            manuscriptData.setTaskType(13);
        } else if (action.equals("work_bx")) {
            manuscriptData.setTaskType(14);
        } else if (action.equals("work_out")) {
            manuscriptData.setTaskType(15);
        }
        // refreshTaskList calls actionForType again, so currentAction is set from the new task
        // type here as well.
        refreshTaskList();
    }

    /**
     * 发送留言
     */
    private void postReply(String content) {
        // Posts a comment or a reply with request code 1004. An empty pid and username make it a
        // top-level comment; otherwise it replies to commentId under replyUsername. The content is
        // sanitized again in case the text watcher let something through.
        showLoading();
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("access_token", userData.getAccessToken());
        hm.put("view", "work");
        hm.put("action", "work_comment_reply");
        hm.put("task_id", taskId);
        hm.put("work_id", workId);
        hm.put("pid", commentId);
        hm.put("p_username", replyUsername);
        content = TextSanitizer.removeInvalidChars(content);
        hm.put("content", content);
        super.sendRequest("m.php?do=task", hm, 1004, null, "");
    }

    /**
     * 初始化回复的弹窗
     */
    private void initReplyPopup() {
        // Built once by showReplyInput and reused after that. The text watcher attached here
        // enforces the character filter and the 200-character limit on the input.
        popupView = inflater.inflate(2130903159,
                null);
        inputField = (EditText) popupView.findViewById(R.id.task_remark_reply_edittxt);
        sendButton = (Button) popupView.findViewById(R.id.task_remark_send_btn);
        sendButton.setOnClickListener(this);
        popupWindow = PopupUtil.createPopupWindow(this, popupView);
        inputField.addTextChangedListener(this);
    }

    /**
     * 参与投标方法
     */
    final void submitWorkAction(String action) {
        // Sends the chosen bid action with request code 0. The action string is passed as the last
        // argument, and onResult hands a value from the result on to handleBidResult as the new
        // action.
        showLoading();
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("view", "work");
        hm.put("access_token", userData.getAccessToken());
        hm.put("action", action);
        hm.put("task_id", manuscriptData.getTaskId());
        hm.put("work_id", manuscriptData.getWorkId());
        hm.put("uid", userData.getUserId());
        hm.put("username", userData.getAccount());
        //            进行访问
        sendRequest("m.php?do=task", hm, 0, null, action);
    }

    /**
     * Must run after initData, since it reads manuscriptData and attaches commentAdapter. The
     * first comment page is requested while the loading view shows, whatever the visibility flag
     * is.
     */
    private void initView() {
//        初始化toolbar
        setTitleText(manuscriptData.getName());
        loadLayout = (RKLoadLayout) findViewById(R.id.load_layout);
        loadLayout.setRKRetryListener(this);
        commentListView = (RKXListView) findViewById(R.id.manuscript_comment_list);
        headerView = inflater.inflate(2130903126, null);
        titleText = (TextView) headerView.findViewById(R.id.manuscript_title_content);
        statusText = (TextView) headerView.findViewById(R.id.manuscript_status_text);
        emptyText = (TextView) headerView.findViewById(R.id.manuscript_content_empty);
        shopGrid = (LinearGrid) headerView.findViewById(R.id.manuscript_grid_shop);
        skillGrid = (LinearGrid) headerView.findViewById(R.id.manuscript_grid_skill);
        containerView = headerView.findViewById(R.id.manuscript_shop_skill_container);
        commentCountText = (TextView) headerView.findViewById(R.id.manuscript_count_text);
        replyButton = (ImageButton) headerView.findViewById(R.id.taskdetail_reply_btn);
        replyButton.setOnClickListener(this);
        taskGrid = (LinearGrid) headerView.findViewById(R.id.manuscript_grid_title);
        taskGrid.setItemBackgroundResource(R.drawable.fg_bg_circling);
        // The header scrolls with the comments, which is why onItemClick has to subtract the rows
        // above the first comment from each position.
        commentListView.addHeaderView(headerView);
        commentListView.setAdapter(commentAdapter);
        commentListView.setRKXListViewListener(this);
        commentListView.setOnItemClickListener(this);
//        长按监听

        commentListView.setOnItemLongClickListener(new ManuscriptItemLongClickListener(this));

        titleText.setText(manuscriptData.getTitle());
        statusText.setText(manuscriptData.getTaskUsername());
//        点击连接
        titleText.setOnClickListener(new ManuscriptSubmitClickListener(this));
//        加载评论
        loadLayout.showLoadingView();
        loadComments();
        // When the content is not public, only a notice is shown. The attachment, picture and
        // action grids are never set up, and taskList stays null.
        if (manuscriptData.getVisible() == 0) {
            emptyText.setText(getString(R.string.manuscript_public_no_content));
            containerView.setVisibility(View.INVISIBLE);
        } else {
            HtmlTextHelper.getInstance().setRichText(this, manuscriptData.getDesc(), emptyText);
            initShops();
            initSkills();
            initTasks();
        }
    }

    /**
     * 处理评论的返回结果
     */
    private void parseComments(String resultStr) {
        // Parses one comment page. "msg" carries the total comment count and "data" the comments,
        // each with its replies under "son". ShopItem fields are reused: title is the comment id,
        // subtitle the author, status the time, price the replied-to username, and images the list
        // of replies.
        try {
            JSONObject json = new JSONObject(resultStr);
            if (json.getInt("status") == 1) {
                commentCount = json.getInt("msg");
                // The local add/delete shift is cleared only when the first page is loaded.
                if (pageIndex == 0) {
                    commentOffset = 0;
                }
                commentCountText.setText("(" + commentCount + ")");
                JSONArray data = json.getJSONArray("data");
                int sn = data.length();
//                    判断是否显示showMoreBtn
                boolean showMore = commentCount > (pageIndex + 1) * 10
                        + commentOffset;
                if (!showMore) {
                    commentListView.setPullLoadEnable(false);
                } else {
                    commentListView.setPullLoadEnable(true);
                }
                JSONObject entry;
                ArrayList<ShopItem> comments = new ArrayList<>();
                for (int i = 0; i < sn; i++) {
                    ShopItem item = new ShopItem();
                    entry = data.getJSONObject(i);
                    String commentId = entry.getString("comment_id");
                    String username = entry.getString("username");
                    String content = entry.getString("content");
                    String time = entry.getString("on_time");
                    item.setTitle(commentId);
                    item.setSubtitle(username);
                    item.setContent(content);
                    item.setStatus(time);
                    ArrayList<ShopItem> subComment = new ArrayList<>();
                    // A missing or malformed "son" array is ignored, so the comment still shows,
                    // just without replies.
                    try {
                        JSONArray jsona = entry.getJSONArray("son");
                        int count = jsona.length();
                        for (int j = 0; j < count; j++) {
                            JSONObject obj = jsona.getJSONObject(j);
                            commentId = obj.getString("comment_id");
                            username = obj.getString("username");
                            String pUsername = obj.getString("p_username");
                            content = obj.getString("content");
                            time = obj.getString("on_time");
                            ShopItem subItem = new ShopItem();
                            subItem.setTitle(commentId);
                            subItem.setSubtitle(username);
                            subItem.setPrice(pUsername);
                            subItem.setContent(content);
                            subItem.setStatus(time);
                            subComment.add(subItem);
                        }
                    } catch (Exception e) {
                    }
                    item.setImages(subComment);
                    comments.add(item);
                }
                // The first page replaces the whole list, for example after a retry; later pages
                // are appended.
                if (pageIndex == 0) {
                    commentAdapter.setItems(comments);
                } else {
                    commentAdapter.addItems(comments);
                }
                pageIndex++;
            }
            // The content view is shown even when the status is not 1; in that case the list is
            // left unchanged and pageIndex does not move.
            loadLayout.showContentView(false);
        } catch (Exception e) {
            e.printStackTrace();
            // If no page has loaded yet, the whole layout shows a data error; otherwise only a tip
            // appears over the comments already shown.
            if (pageIndex <= 0) {
                loadLayout.showDataError(false);
            } else {
                loadLayout.showErrorTip(getString(R.string.fg_data_error), true);
            }
        }
    }

    /**
     * 初始化店铺
     */
    private void initShops() {


        // Shows the manuscript's attachments as a text grid; when there are none the grid is left
        // without an adapter.
        ArrayList shops = manuscriptData.getAttachments();
        int shopCount = shops.size();
        if (shopCount > 0) {



            shopGrid.setAdapter(new SimpleTextAdapter2(this, shops), 0);
            shopGrid.setOnItemClickListener(new ManuscriptItemClickListener(this, shops));
        }
    }

    //    添加回复的解析
    private void handleAddComment(String resultStr) {
        // The input popup closes and is cleared before parsing, so it closes even when the post
        // fails.
        hideReplyInput();
        try {
            JSONObject json = new JSONObject(resultStr);
            if (json.getInt("status") == 1) {
                ShopItem retItem = new ShopItem();
                JSONObject entry = json.getJSONObject("data");
                String commentId = entry.getString("comment_id");
                String content = entry.getString("content");
                String username = entry.getString("username");
                String pUsername = entry.getString("p_username");
                String time = entry.getString("on_time");
                retItem.setTitle(commentId);
                retItem.setContent(content);
                retItem.setSubtitle(username);
                retItem.setPrice(pUsername);
                retItem.setStatus(time);
                retItem.setImages(new ArrayList<ShopItem>());
                // Only a top-level comment changes the total and the offset. This shifts the next
                // page's start index by one, so the new comment is not fetched a second time; a
                // reply changes neither.
                if (replyPosition == -1) {
                    commentCount++;
                    commentCountText.setText("(" + commentCount + ")");
                    commentOffset++;
                }
                commentAdapter.addItem(replyPosition, retItem);
            }
            // The server message is shown for both success and failure.
            ToastUtil.show(this, JsonWrapper.getMessage(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化技能
     */
    private void initSkills() {
        // Shows the manuscript's pictures in a three-column grid with thin dividers; when there
        // are none, nothing is set.
        ArrayList skills = manuscriptData.getPictures();

        int skillCount = skills.size();
        if (skillCount > 0) {
            skillGrid.setLine(3);
            skillGrid.setDividerHeight(2.0f);
            skillGrid.setDividerWidth(2.0f);
            skillGrid.setAdapter(new ImageGridAdapter(this, skills), 0);
            skillGrid.setOnItemClickListener(new ManuscriptPhotoClickListener(this, skills));
        }
    }

    //    处理删除评论的结果
    private void handleDeleteComment(String resultStr) {
        try {
            JSONObject json = new JSONObject(resultStr);
            if (json.getInt("status") == 1) {
                // Removing a top-level comment lowers the offset, so the next page starts one
                // earlier and no comment is skipped. Removing a reply leaves the total and the
                // offset alone.
                if (deletePosition == -1) {
                    commentAdapter.removeItem(commentPosition);
                    commentCount--;
                    commentCountText.setText("(" + commentCount + ")");
                    commentOffset--;
                } else {
                    commentAdapter.removeSubItem(commentPosition, deletePosition);
                }
            }
            ToastUtil.show(this, JsonWrapper.getMessage(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset even after a parse error, so the next deletion defaults to a top-level comment.
        deletePosition = -1;
    }

    /**
     * 初始化任务
     */
    private void initTasks() {
        // Decides whether the action grid appears at all. It stops early for type 12, for status 5
        // under model 1 or 2, and for model 3 with no "work_bid" uses left.
        if (remainData == null) {
            return;
        }
        int taskType = manuscriptData.getTaskType();
        int status = manuscriptData.getTaskStatus();

        if (taskType == 12 || (status == 5 && (modelId == 1 || modelId == 2))
                || (modelId == 3 && remainData.getWorkBidCount() == 0)) {
            return;
        }

        // Under status 3, types 1 to 5 and type 11 never get the grid. Type 13 gets it only if at
        // least one bid counter is nonzero; for example, model 2 with only work_bid_2 at 1 still
        // shows the grid. Under model 1, types 11 and 13 also stop when "work_bid" has no uses
        // left.
        if (status == 3) {
            if (modelId == 1 && (taskType == 11 || taskType == 13)) {
                if (remainData.getWorkBidCount() == 0) {
                    return;
                }
            }
            switch (taskType) {
                case 1:
                    return;
                case 2:
                    return;
                case 3:
                    return;
                case 4:
                    return;
                case 5:
                    return;
                case 11:
                    return;
                case 13:
                    if (remainData.getWorkBidCount() == 0 && remainData.getWorkBid1Count() == 0
                            && remainData.getWorkBid2Count() == 0 && remainData.getWorkBid3Count() == 0
                            && remainData.getWorkBid4Count() == 0 && remainData.getWorkBid5Count() == 0) {
                        return;
                    }
                    break;
            }
        }
        taskGrid.setLine(3);
        taskGrid.setDividerHeight(10.0f);
        taskGrid.setDividerWidth(5.0f);
        taskList = new ArrayList();
        refreshTaskList();
    }

    //    请求店铺信息
    final void requestShopInfo(String shopId) {
        // Requests shop details with code 1000. The shop id is passed as the last argument, and
        // the reply is handled by showShopDetail.
        showLoading();
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("view", "shop_info");
        hm.put("access_token", userData.getAccessToken());
        hm.put("shop_id", shopId);
        super
                .sendRequest("m.php?do=shop", hm, 1000, null,
                        shopId);
    }

    /**
     * 刷新删除不能做的任务
     */
    private void refreshTaskList() {
        // Rebuilds the action grid from remainData's action list. It drops the action currently
        // held and every action canBid rejects, and a null list leaves the grid as it was.
        HashSet<NamedItem> removeSet = new HashSet<>();
        String targetAction = actionForType(manuscriptData.getTaskType());
        taskList.clear();
        ArrayList<NamedItem> tempList = remainData.getActions();
        if (tempList != null) {
            taskList.addAll(tempList);
            int taskNumber = taskList.size();
//            去除当前的操作以及剩余次数已用完的操作
            for (int j = 0; j < taskNumber; j++) {
                NamedItem item = (NamedItem) taskList.get(j);
                String value = item.getType();
                // Matches are gathered in a set and removed after the loop, so the list's indexes
                // do not shift while it is being walked.
                if (targetAction.equals(value) || !canBid(value)) {
                    removeSet.add(item);
                }
            }
            Iterator<NamedItem> it = removeSet.iterator();
            while (it.hasNext()) {
                taskList.remove(it.next());
            }
            taskGrid.setAdapter(new TextItemAdapter(this, taskList), 0);
            taskGrid.setOnItemClickListener(new ManuscriptImageClickListener(this));
        }
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        // Requests one page of ten comments with code 1003. The start index is pageIndex*10 +
        // commentOffset; for example, after two pages and one local top-level post it is 21. Retry
        // and pull loading both come here with the current pageIndex.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("access_token", userData.getAccessToken());
        hm.put("view", "work");
        hm.put("action", "work_comment");
        hm.put("task_id", taskId);
        hm.put("work_id", workId);
        hm.put("ls", String.valueOf(pageIndex * 10 + commentOffset));
        hm.put("le", String.valueOf(10));
        super
                .sendRequest("m.php?do=task", hm, 1003, null, "");
    }

    //删除任务回复
    final void deleteComment() {
        // Deletes the comment whose id is in commentId with code 1006. The positions chosen by the
        // tap handlers tell handleDeleteComment what to remove locally.
        showLoading();
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("access_token", userData.getAccessToken());
        hm.put("view", "work");
        hm.put("task_id", taskId);
        hm.put("action", "work_comment_del");
        hm.put("comment_id", commentId);
        super
                .sendRequest("m.php?do=task", hm, 1006, null, "");
    }

    //    提交举报
    private void submitReport() {
        // A loading dialog is shown first, then a ServerTimeRequest runs with a callback bound to
        // this activity.
        showLoading();
        new ServerTimeRequest(this, new ManuscriptSeccodeCallback(this));
    }

    //    显示回复的弹窗,也是评论
    private void showReplyInput() {
        // Creates the popup on first use and anchors it to the bottom of the root view. After that
        // it asks KeyboardUtil to toggle the soft keyboard for the input.
        if (popupWindow == null) {
            initReplyPopup();
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupView.setVisibility(View.VISIBLE);
        inputField.setFocusable(true);
        KeyboardUtil.toggleKeyboard(this);
    }

    /**
     * 隐藏评论输入窗口
     */
    private void hideReplyInput() {
        // Clears the input so the next comment starts empty. It expects the popup to exist, which
        // holds after showReplyInput has run once.
        inputField.setText("");
        popupWindow.dismiss();
    }

    private View dialogView;
    private Dialog dialog;
    EditText dialogEditText;

    //    显示理由dialog
    final void showReasonDialog() {
        // A centred dialog 90% of the screen wide: a 1080-pixel screen gives 1080 - 108 = 972. The
        // hint shows singleCash in red by passing the text through Html.fromHtml.
        dialogView = View.inflate(this, R.layout.resason_dialog, null);
        dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setContentView(dialogView);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        lp.width = ScreenUtil.getScreenWidth(this)
                - (ScreenUtil.getScreenWidth(this) / 10);
        w.setAttributes(lp);
        dialogView.findViewById(R.id.report_button_submit).setOnClickListener(this);
        dialogView.findViewById(R.id.report_button_cancel).setOnClickListener(this);
        TextView reasonTextView = (TextView) dialogView.findViewById(R.id.report_reason_hint);
        dialogEditText = (EditText) dialogView.findViewById(R.id.report_reason_content);
        String text = getString(R.string.report_hint, "<font color='red'>" + singleCash + "</font>");
        reasonTextView.setText(Html.fromHtml(text));
        dialog.show();
    }

    /**
     * 删除留言的回调
     */
    @Override
    public void onResult(int main, int sub, ShopItem obj) {
        // Called when a reply is tapped. Only the current user's own replies open the action
        // dialog; for others nothing happens. commentId and commentPosition are stored first so
        // that deleteComment targets this reply.
        String subtitle = obj.getSubtitle();
        if (userData.getAccount().equals(subtitle)) {
            commentId = obj.getTitle();
            commentPosition = main;
            new CommentActionDialog(this, new ManuscriptResetCallback(this, sub)).show();
        }
    }

    /**
     * 带参的回复评论
     */
    @Override
    public void onResult(final int main, int supId, ShopItem obj, final ShopItem sub) {
        // Called when a reply inside a comment is tapped. If the user wrote it, the action dialog
        // opens; otherwise the reply popup opens, aimed at that reply's author. replyPosition is
        // set to the parent comment, so a new reply is added under it.
        if (!userData.getAccessToken().equals("")) {
            String p_account = sub.getSubtitle();
            String remark = sub.getPrice();
            commentId = sub.getTitle();
            replyUsername = p_account;
            replyPosition = main;
            commentPosition = main;
            if (userData.getAccount().equals(replyUsername)) {
//                删除的时候先弹窗
                new CommentActionDialog(ManuscriptActivity.this, new ManuscriptClearCallback(this, supId)).show();
            } else {
                showReplyInput();
                // When the tapped reply was itself a reply to someone, the hint also puts the
                // user's own account in front of the reply text.
                if (!remark.equals("") && remark != null) {
                    inputField.setHint(userData.getAccount() + getResources().getString(R.string.msg_reply) + p_account);
                } else {
                    inputField.setHint(getResources().getString(R.string.msg_reply) + p_account);
                }
            }
        } else {
            ToastUtil.show(this, getResources().getString(R.string.tip_login_first));
        }
    }

    //    播放完成回调
    @Override
    public void onPlayComplete(MediaPlayer mediaPlayer) {
        // A null player means playback failed, and each case gets its own message; any loading
        // dialog is cancelled first.
        if (loadingDialog2 != null) {
            loadingDialog2.cancel();
        }
        if (mediaPlayer == null) {
            ToastUtil.show(this, getString(R.string.toast_sound_fail));
        } else {
            ToastUtil.show(this, getString(R.string.toast_sound));
        }
    }

    /**
     * 网路请求结果分析
     */
    @Override
    public void onResult(HttpResult result) {
        // The loading dialog is dismissed before anything else, so every request code clears it.
        dismissLoading();
//        状态
        int state = result.getStatus();
//        请求编码
        int requestCode = result.getRequestCode();
        if (state == 1) {
            switch (requestCode) {
                case 0:
                    handleBidResult(result.getUnCoderData(), result.getRequestUrl());
                    break;
                case 1000:
                    String resultStr = result.getUnCoderData();
                    JSONObject json, data;
                    try {
                        json = new JSONObject(resultStr);
                        // Reading "msg" throws if the field is missing, which skips the shop
                        // screen without showing a message.
                        json.getString("msg");
                        if (json.getInt("status") == 1) {
                            data = json.getJSONObject("data");
                            showShopDetail(data);
                        } else {
                            ToastUtil.show(this, getString(R.string.toast_net_data_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1003:
                    parseComments(result.getUnCoderData());
                    break;
                case 1004:
                    handleAddComment(result.getUnCoderData());
                    break;
                // Request 1005 checks with the server before a bid. Only on status 1 is the action
                // at selectedTaskIndex submitted, so taskList must still hold the item that was
                // chosen.
                case 1005:
                    if (state == 1) {
                        try {
                            if (new JSONObject(result.getUnCoderData()).getInt("status") == 1) {
                                submitWorkAction(((NamedItem) taskList.get(selectedTaskIndex)).getType());
                            } else {
                                ToastUtil.show(this, new JSONObject(result.getUnCoderData()).getString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtil.show(this, getString(R.string.fg_data_error));
                        }
                    }
                    break;
                case 1006:
//                     删除评论的回调
                    if (state == 1) {
                        handleDeleteComment(result.getUnCoderData());
                    } else {
                        ToastUtil.show(this, getString(R.string.fg_data_error));
                    }
                    break;
            }
        } else {
            // A failed comment load uses the list's own error views, the same way parseComments
            // does; failures of other requests only show a toast.
            if (requestCode == 1003) {
                if (pageIndex <= 0) {
                    loadLayout.showNetworkError(false);
                } else {
                    loadLayout.showErrorTip(getString(R.string.fg_data_error), true);
                }
            } else {
                ToastUtil.show(this, getString(R.string.fg_data_error));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks only the text from the change onward for invalid characters but strips them from
        // the whole text, then moves the cursor to the end. Calling setText fires this method
        // again, which stops because the cleaned text passes. Text over 200 characters is cut to
        // the first 200; for example, a paste that makes it 205 keeps 200.
        int textLength = s.length();
        final String temText = s.subSequence(start, textLength).toString();
        final boolean hasChar = TextSanitizer.containsInvalidChar(temText);
        if (hasChar) {
            String right = TextSanitizer.removeInvalidChars(s.toString());
            inputField.setText(right);
            inputField.setSelection(right.length());
        } else if (textLength > 200) {
            inputField.setText(s.subSequence(0, 200));
            inputField.setSelection(200);
            ToastUtil.show(this, getString(R.string.toast_message_max));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRetry() {
        // Retries with the current pageIndex, so a failed first page asks for page 0 again.
        loadComments();

    }

    @Override
    public void onRefresh() {

    }

    /**
     * 加载评论
     */
    @Override
    public void onLoadMore() {
        // Loads the next page; pageIndex and commentOffset already point past the comments that
        // are shown.
        loadComments();
    }

    @Override
    public void onBackPressed() {
        // Result code 10 with the new data is set only after a successful bid; otherwise the
        // activity closes without setting a result.
        if (resultChanged) {
            Intent i = new Intent();
            i.putExtra("new_manuscriptData", manuscriptData);
            i.putExtra("new_remainData", remainData);
            i.putExtra("isFirst", isFirst);
            setResult(10, i);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_button_submit:
                // A report reason of 6 to 20 characters is accepted: the report is submitted and
                // the dialog closes. An empty reason shows one message, and any other length shows
                // the minimum-length message while the dialog stays open.
                if (dialogEditText.getText().toString() != null && dialogEditText.getText().toString().length() > 5 && dialogEditText.getText().toString().length() < 21) {
                    submitReport();
                    dialog.dismiss();
                } else {
                    if (dialogEditText.length() == 0) {
                        ToastUtil.show(this, getString(R.string.toast_report));
                    } else {
                        ToastUtil.show(this, getString(R.string.toast_report_message_min));
                    }
                    break;
                }
                break;
            case R.id.report_button_cancel:
                dialog.dismiss();
                break;
            case R.id.task_remark_send_btn:
                // Whether this is a comment or a reply depends on commentId, replyUsername and
                // replyPosition, as set by the tap that opened the popup.
                postReply(inputField.getText().toString());
                break;
            case R.id.taskdetail_reply_btn:
//              发表评论
                if (!userData.getAccessToken().equals("")) {
                    // Resetting these three fields makes the post a top-level comment: an empty
                    // pid is sent, and handleAddComment then updates the count and the offset.
                    commentId = "";
                    replyPosition = -1;
                    replyUsername = "";
                    showReplyInput();
                    inputField.setHint(getResources().getString(R.string.manuscript_input_hint));
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.tip_login_first));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater has to exist before initView, and rootView is kept as the anchor for the
        // reply popup.
        inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.activity_manuscript, null);
        setContentView(rootView);
        initData(savedInstanceState);
        initView();
    }

    //    itemclick没有进行二次点击判断
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 3) {
            // Three list rows come before the first comment, so position 3 maps to adapter index
            // 0; taps above that are ignored. Both the reply and delete positions point at the
            // tapped comment.
            replyPosition = commentPosition = position - 3;
            ShopItem select = commentAdapter.getItemAt(replyPosition);
            commentId = select.getTitle();
            if (!userData.getAccessToken().equals("")) {
                // The user's own comment opens the action dialog; anyone else's opens the reply
                // popup addressed to its author.
                if (userData.getAccount().equals(select.getSubtitle())) {
                    new CommentActionDialog(ManuscriptActivity.this, new ManuscriptRefreshCallback(this)).show();
                } else {
                    replyUsername = select.getSubtitle();
                    showReplyInput();
                    inputField.setHint(getResources().getString(R.string.msg_reply) + select.getSubtitle());
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.tip_login_first));
            }
        }
    }

    //  保存信息
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones initData reads back; taskId and workId are not saved
        // because initData derives them from manuscriptData.
        outState.putSerializable("manuscriptData", manuscriptData);
        outState.putSerializable("remainData", remainData);
        outState.putInt("model_id", modelId);
        outState.putInt("isFirst", isFirst);
        outState.putString("single_cash", singleCash);
    }
}
