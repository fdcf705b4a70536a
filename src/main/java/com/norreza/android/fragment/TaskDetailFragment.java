/*
 * Shows one task's details and its comment thread in a single list, and drives the task's next
 * step from one action button. The detail reply fills the header (contacts, attachments, inserts,
 * button label and buttonStatus), then requests the first page of comments. buttonStatus decides
 * what a button press does: open another screen, show a payment or code prompt, or send a request.
 * Direct requests go through sendRequest with an integer request code, and onResult(HttpResult)
 * routes each reply to a parser or an inline handler by that code. Results go up to parentListener
 * and the hosting TaskDetailActivity, and local comment adds and deletes keep commentOffset so
 * paging stays aligned.
 */
package com.norreza.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norreza.android.EvaluateActivity;
import com.norreza.android.LoginActivity;
import com.norreza.android.PhoneAccActivity;
import com.norreza.android.R;
import com.norreza.android.TaskDetailActivity;
import com.norreza.android.TaskMyQuotedpriceActivity;
import com.norreza.android.TaskMyTurnaroundActivity;
import com.norreza.android.adapter.ImageGridAdapter;
import com.norreza.android.adapter.SelectableListAdapter;
import com.norreza.android.adapter.SimpleTextAdapter;
import com.norreza.android.adapter.SimpleTextAdapter2;
import com.norreza.android.adapter.CommentListAdapter;
import com.norreza.android.callback.ResultCallback;
import com.norreza.android.callback2.ActionCallback;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.security.Crypto;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Comment;
import com.norreza.android.model.ReportItem;
import com.norreza.android.model.ShopItem;
import com.norreza.android.model.TaskItem;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.util.BackgroundTaskRunner;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.OnPlayCompleteListener;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.util.StringUtils;
import com.norreza.android.util.TaskJsonParser;
import com.norreza.android.util.TextSanitizer;
import com.norreza.android.util.ViewStateListener;
import com.norreza.android.widget.LoadingDialog;
import com.norreza.android.widget.CommentActionDialog;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ItemClickCallback;
import com.norreza.android.widget.LinearGrid;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RadioSelectListener;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ScrollRadioGroup;
import com.norreza.android.widget.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务沟通页面
 */
public class TaskDetailFragment extends BaseRequestFragment implements TextWatcher, OnClickListener, ResultCallback,
        ViewStateListener, OnPlayCompleteListener, RefreshListener, RadioSelectListener, ItemClickCallback, 
        RKRetryListener {
    /**
     * Compared with modelId in requestAlipayPay; the obj_type parameter is added to the payment
     * request only when the two strings match. It is static, so all instances share it.
     */
    private static String payModelId = "4";
    private View rootView;

    private RKXListView listView;
    private RKLoadLayout loadLayout;

    EditText replyInput;
    private Button replySendButton;
    private Button actionButton;

    private View headerView;
    private TextView titleText;
    private TextView descText;
    private View phoneRow;
    private Button phoneButton;
    private TextView phoneHiddenText;
    private View qqRow;
    private TextView qqText;
    private TextView qqHiddenText;
    private View emailRow;
    private TextView emailText;
    private TextView emailHiddenText;
    private TextView hintText;

    private LinearLayout attachmentsLayout;
    private LinearGrid imageGrid;
    private LinearGrid fileGrid;
    private TextView commentCountText;
    private ImageButton commentButton;
    UserPrefs user;
    String taskId;
    private String workId;
    private String taskCash;
    private String attCash;
    /**
     * Image attachments (level 1) built by parseTaskDetail and displayed by fileGrid.
     */
    ArrayList imageList;
    /**
     * Non-image attachments. Audio entries (level 2) are inserted at the front and other files
     * (level 3) are appended. onItemClick indexes into this list by grid position.
     */
    private ArrayList fileList;
    /**
     * Paths of image attachments only, in reply order. initData creates it empty and
     * parseTaskDetail replaces it whenever the reply has files.
     */
    ArrayList picList;
    /**
     * Server code read from buttonstatus in the detail reply. onClick, onSelected,
     * showConfirmDialog, requestAlipayPay and several reply handlers branch on it. Zero leaves the
     * action button disabled.
     */
    private int buttonStatus = 0;
    /**
     * Task start time from the detail reply. onClick refuses buttonStatus 2 for a user whose
     * registration time is later than this.
     */
    private long startTime = 0;
    // 父页面传递过来的，用于回调更新任务信息
    private ActionCallback parentListener;

    /**
     * Created on the first audio click in onItemClick and reused after that, with this fragment as
     * its completion listener.
     */
    AudioPlayer audioPlayer;
    /**
     * Shown while an audio attachment plays and cancelled in onPlayComplete.
     */
    private LoadingDialog loadingDialog3;

    private View insertsRow;
    private ArrayList insertList;
    private LinearGrid insertGrid;

    private View hideRow;

    private SelectableListAdapter insertAdapter;
    /**
     * Labels for the pay-method popup, loaded in initData. Any label containing the Alipay name is
     * replaced there with the user's Alipay title.
     */
    private String[] statusTitles;
    private View sortView;
    private ScrollRadioGroup sortRadioGroup;
    private PopupWindow sortPopup;
    private LayoutInflater inflater;
    private BackgroundTaskRunner shareHelper;

    /**
     * String form of the taskStatus passed to newInstance, restored from saved state. It is sent
     * with the payment request and checked by the guard in onClick.
     */
    private String modelId;

    private PopupWindow replyPopup;
    private View replyView;
    private View cashView;

    /**
     * Holds whichever dialog was built last: the code confirm dialog or the worker list dialog.
     * alert_btn_ok and alert_btn_cancel dismiss it.
     */
    Dialog dialog;
    /**
     * Code field inside the confirm dialog. publishTaskWithCode reads its text after the dialog
     * has been dismissed, so showConfirmDialog must have created it before that request runs.
     */
    EditText secCodeInput;

    CommentListAdapter commentAdapter;
    private View userListView;
    ArrayList userList;
    /**
     * Comment id for the pending action. It is sent as pid with a new comment and as comment_id
     * with a delete. Empty means a new top-level comment.
     */
    String commentId = "";
    /**
     * Adapter position of the comment under action, used when removing a row or a reply from the
     * adapter.
     */
    int commentPosition = 0;
    /**
     * -1 for a new top-level comment. Otherwise it is the position of the parent row, so
     * handleAddCommentResult inserts there and leaves the comment count unchanged.
     */
    int replyPosition = -1;
    /**
     * Sent as p_username with a new comment. It is empty for top-level comments.
     */
    String replyToName = "";
    /**
     * tender_num_remain_desc from the detail reply. When it is non-empty, buttonStatus 3 and 4
     * show it in a confirm dialog instead of opening the quote screen directly.
     */
    private String remainDesc = "";
    /**
     * -1 means a delete targets a top-level comment. Any other value is the reply index inside
     * commentPosition. handleDeleteResult sets it back to -1 after every reply.
     */
    int deletePosition = -1;
    /**
     * Top-level comments added locally minus those deleted locally. It shifts the ls start so the
     * next page neither repeats nor skips a row. Example: two pages loaded and one local post give
     * ls = 2*10+1 = 21.
     */
    private int commentOffset = 0;
    /**
     * Click handler given to fileGrid, which is the grid that shows imageList.
     */
    private ItemClickCallback photoWallCallback = new PhotoWallClickListener(this);
    /**
     * Number of comment pages loaded so far. The reply for page 0 replaces the adapter's list, and
     * later replies append.
     */
    private int pageIndex = 0;
    /**
     * Set once a detail reply parses. onRetry uses it to choose between reloading the detail and
     * reloading comments.
     */
    private boolean dataLoaded = false;
    /**
     * g_hide from the detail reply, passed as an extra to the quote and turnaround screens.
     */
    String hideFlag = "";
    /**
     * Task owner's uid. Used again after login to decide whether hideRow is shown.
     */
    private String ownerUid = "";
    /**
     * Total comment count from the msg field, adjusted locally on add and delete.
     */
    private int commentCount;
    /**
     * Host activity. Set by newInstance, or re-read from getActivity when state is restored.
     */
    private TaskDetailActivity taskActivity;
    Crypto settings;


    /**
     * Builds the pay-method popup once. onClick and the code 102 handler fill its items and show
     * it, and onSelected receives the choice.
     */
    private void initSortMenu() {
        this.sortView = this.inflater.inflate(R.layout.layout_task_radio_group, null);
        this.sortRadioGroup = (ScrollRadioGroup) this.sortView.findViewById(R.id.task_RadioGroup);
        this.sortRadioGroup.setOnScrollRadioGroupItemListener(this);
        this.sortPopup = PopupUtil.createPopup(getActivity(), this.sortView);
        this.sortRadioGroup.setTitleBackground(-16777216);
        this.sortRadioGroup.setTitleTextColor(-1);
    }

    /**
     * Binds the header and list widgets, then starts the detail load as its last step. Every
     * widget that parseTaskDetail touches is therefore bound before any reply can arrive. It
     * relies on initData having already set taskId, user and commentAdapter.
     */
    private void initViews() {
        this.loadLayout = ((RKLoadLayout) this.rootView.findViewById(R.id.task_detail_load_layout));
        this.loadLayout.setRKRetryListener(this);
        this.loadLayout.setSmallBackground(getActivity());
        this.listView = ((RKXListView) this.rootView.findViewById(R.id.task_detail_listview));
        this.actionButton = ((Button) this.rootView.findViewById(R.id.task_detail_button));
        this.actionButton.setOnClickListener(this);

        this.insertsRow = this.headerView.findViewById(R.id.task_inserts_linear);
        this.hideRow = this.headerView.findViewById(R.id.task_hide_linear);

        insertGrid = ((LinearGrid) this.headerView.findViewById(R.id.task_pics_linear_grid));
        this.insertGrid.setLine(3);
        this.insertGrid.setDividerWidth(10.0F);
        this.insertGrid.setDividerHeight(10.0F);
        this.insertGrid.setItemBackgroundResource(R.drawable.bg_task_detail_item);

        this.titleText = ((TextView) this.headerView.findViewById(R.id.task_title_text));
        this.descText = ((TextView) this.headerView.findViewById(R.id.task_desc_text));

        phoneRow = this.headerView.findViewById(R.id.task_phone_linear);
        phoneButton = ((Button) this.headerView.findViewById(R.id.task_phone_button));
        phoneButton.setOnClickListener(this);
        phoneHiddenText = ((TextView) this.headerView.findViewById(R.id.task_phone_text));

        qqRow = this.headerView.findViewById(R.id.task_qq_linear);
        qqText = ((TextView) this.headerView.findViewById(R.id.task_qq_text));
        qqHiddenText = ((TextView) this.headerView.findViewById(R.id.task_qq_hidden));

        emailRow = this.headerView.findViewById(R.id.task_email_linear);
        emailText = ((TextView) this.headerView.findViewById(R.id.task_email_text));
        emailHiddenText = ((TextView) this.headerView.findViewById(R.id.task_email_hidden));

        this.hintText = ((TextView) this.headerView.findViewById(R.id.task_hint_text));
        // The tips string carries a % placeholder, and String.replace swaps every occurrence for
        // the task id.
        this.hintText.setText(getString(R.string.app_task_tips).replace("%", this.taskId));

        this.attachmentsLayout = ((LinearLayout) this.headerView.findViewById(R.id.task_attachments_linear));
        // Hidden until a detail reply lists at least one file.
        this.attachmentsLayout.setVisibility(View.GONE);
        imageGrid = ((LinearGrid) this.headerView.findViewById(R.id.task_images_grid));
        this.imageGrid.setLine(1);
        this.imageGrid.setDividerHeight(10.0F);
        fileGrid = ((LinearGrid) this.headerView.findViewById(R.id.task_files_grid));
        this.fileGrid.setLine(3);
        this.fileGrid.setDividerHeight(2.0F);
        this.fileGrid.setDividerWidth(2.0F);

        // Created empty here. parseTaskDetail fills it and attaches it to insertGrid only when
        // inserts exist.
        this.insertAdapter = new SelectableListAdapter(getActivity());
        this.commentCountText = ((TextView) this.headerView.findViewById(R.id.task_comment_count));
        this.commentButton = ((ImageButton) this.headerView.findViewById(R.id.task_comment_button));
        this.commentButton.setOnClickListener(this);

        // The header joins the comment list, so task details and comments scroll together in one
        // view.
        this.listView.addHeaderView(this.headerView);
        this.listView.setRKXListViewListener(this);
        this.listView.setAdapter(this.commentAdapter);
        this.listView.setOnItemClickListener(new BidItemClickListener(this));
        this.listView.setOnItemLongClickListener(new BidItemLongClickListener(this));
        // A successful detail reply chains loadComments, so this single call loads both parts.
        loadDetail();
    }

    /**
     * Built lazily by showReplyInput. The text watcher is registered on replyInput, so
     * onTextChanged can rewrite the draft.
     */
    private void initReplyPopup() {
        this.replyView = this.inflater.inflate(R.layout.layout_reply_input, null);
        this.replyInput = ((EditText) this.replyView.findViewById(R.id.reply_text));
        this.replySendButton = ((Button) this.replyView.findViewById(R.id.reply_confirm_button));
        this.replySendButton.setOnClickListener(this);

        this.replyPopup = PopupUtil.createPopup(getActivity(), this.replyView);
        this.replyInput.addTextChangedListener(this);
    }

    /**
     * Requests one page of ten comments starting at row ls. Example: pageIndex 1 with
     * commentOffset -1 after a local delete gives ls = 10-1 = 9, so the row that moved up into the
     * first page's range is not skipped. The reply arrives as code 1003.
     */
    @SuppressWarnings("unchecked")
	private void loadComments() {
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "comment");
        paramMap.put("task_id", this.taskId);
        paramMap.put("ls", String.valueOf(pageIndex * 10 + commentOffset));
        paramMap.put("le", String.valueOf(10));
        sendRequest("m.php?do=task", paramMap, 1003, null, "");
    }

    /**
     * Deletes commentId on the server. The caller must set commentId, commentPosition and, for a
     * reply, deletePosition before calling. The result arrives as code 1005.
     */
    final void deleteComment() {
        showLoading();

        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "comment");
        paramMap.put("task_id", taskId);
        paramMap.put("op", "del");
        paramMap.put("comment_id", commentId);
        sendRequest("m.php?do=task", paramMap, 1005, null, "");
    }

    /**
     * Publishes with the code typed into the confirm dialog. Reply code 2 leads to
     * handlePayResult, which subtracts taskCash from the stored balance.
     */
    private void publishTaskWithCode() {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("ac", "pub_task");
        paramMap.put("task_id", taskId);
        paramMap.put("uid", user.getUserId());
        paramMap.put("username", user.getAccount());
        paramMap.put("sec_code", secCodeInput.getText().toString());
        sendRequest("m.php?do=release3", paramMap, 2, null, "");
    }

    /**
     * Publishes without a code and is chosen when buttonStatus is 7. Reply code 103 leads to
     * handleCancelPayResult, which subtracts the reply's att_cash.
     */
    private void publishTaskWithoutCode() {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("ac", "pub_task");
        paramMap.put("task_id", taskId);
        paramMap.put("uid", user.getUserId());
        paramMap.put("username", user.getAccount());
        sendRequest("m.php?do=release4", paramMap, 103, null, "");
    }

    /**
     * Creates the popup on first use, anchors it to the root view and toggles the soft keyboard.
     * Callers set the hint afterwards.
     */
    final void showReplyInput() {
        if (this.replyPopup == null) {
            initReplyPopup();
        }
        this.replyPopup.showAtLocation(this.rootView, 80, 0, 0);
        this.replyView.setVisibility(View.VISIBLE);
        this.replyInput.setFocusable(true);
        KeyboardUtil.toggleKeyboard(getActivity());
    }

    /**
     * Clears the draft before dismissing, so the next reply starts empty.
     */
    private void hideReplyInput() {
        this.replyInput.setText("");
        this.replyPopup.dismiss();
    }

    /**
     * Asks the server to mark the work complete. The reply arrives as code 109.
     */
    final void requestComplete() {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "work_complate");
        paramMap.put("task_id", taskId);
        sendRequest("m.php?do=task", paramMap, 109, null, "");
    }

    /**
     * Accepts the task. The reply arrives as code 107, which also calls
     * taskActivity.onRequestFinished.
     */
    final void acceptTask() {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "accept_task");
        paramMap.put("task_id", taskId);
        sendRequest("m.php?do=task", paramMap, 107, null, "");
    }

    /**
     * Cancels the hire. The reply arrives as code 108, which sets the activity status to 1 on
     * success.
     */
    final void cancelHire() {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "cancle_hire");
        paramMap.put("task_id", this.taskId);
        sendRequest("m.php?do=task", paramMap, 108, null, "");
    }

    /**
     * Fetches the work info for the workId taken from the detail reply. Code 101 passes the whole
     * reply to handleQuotedPrice.
     */
    private void loadWorkInfo() {
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "work_info");
        paramMap.put("task_id", taskId);
        paramMap.put("work_id", workId);
        paramMap.put("type", "1");
        sendRequest("m.php?do=task", paramMap, 101, null, "");
    }

    /**
     * Fetches the bidder list. Code 104 passes it to parseWorkerList.
     */
    private void loadWorkerList() {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "work_zb_user_list");
        paramMap.put("task_id", taskId);
        sendRequest("m.php?do=task", paramMap, 104, null, "");
    }

    /**
     * Starts a server time request and hands the next step to SeccodeCallback. It is used for
     * buttonStatus 1 and 7 after a code of valid length.
     */
    private void confirmPayment() {
        showLoading();
        new ServerTimeRequest(getActivity(), new SeccodeCallback(this));
    }

    /**
     * Same start as confirmPayment, but it continues through TaskCodeCallback. It is used for
     * buttonStatus 6.
     */
    private void confirmTaskCode() {
        showLoading();
        new ServerTimeRequest(getActivity(), new TaskCodeCallback(this));
    }

    /**
     * Refreshes the task's status strings. Code 1000 goes to handleUpdateResult. onHide and
     * onStatusChanged(3) call it.
     */
    private void loadTopTask() {
        HashMap paramMap = new HashMap();
        paramMap.put("task_id", taskId);
        paramMap.put("access_token", user.getAccessToken());
        sendRequest("m.php?do=toptasktile", paramMap, 1000, null, "");
    }

    /**
     * buttonStatus 7 charges attCash alone, and any other status charges taskCash plus attCash.
     * Example: taskCash "50" and attCash "5.5" give 55.5 before formatPrice. Both strings must
     * parse as numbers, or Double.valueOf throws.
     */
    private void requestAlipayPay() {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("view", "taskaplipay");
        if (buttonStatus == 7) {
            paramMap.put("charge_cash", CommonUtils.formatPrice(attCash));
        } else {
            paramMap.put("charge_cash", CommonUtils.formatPrice(Double.valueOf(Double.valueOf(taskCash).doubleValue()+Double.valueOf(attCash).doubleValue()).toString()));
        }
        paramMap.put("task_id", taskId);
        paramMap.put("model_id", modelId);
        if(modelId.equals(payModelId))
            paramMap.put("obj_type", "task_pay");
        paramMap.put("access_token", user.getAccessToken());
        // The reply arrives as code 3 and is handled by handleShareResult.
        sendRequest("m.php?do=pay", paramMap, 3, null, null);
    }

    /**
     * Shows userList in a full-width dialog gravitated toward the bottom. Picking a row goes to
     * EvaluateItemClickListener. This replaces the dialog field.
     */
    private void showUserListDialog() {
        this.userListView = View.inflate(getActivity(), R.layout.dialog_listview, null);
        this.dialog = new Dialog(getActivity(), R.style.customDialog);
        this.dialog.setContentView(this.userListView);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(81);
        // The dialog spans the whole screen width.
        lp.width = ScreenUtil.getScreenWidth(getActivity());
        window.setAttributes(lp);

        ListView listView = (ListView) this.userListView.findViewById(R.id.list_view);
        SimpleTextAdapter adapter = new SimpleTextAdapter(getActivity());
        adapter.setItems(userList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new EvaluateItemClickListener(this));

        this.dialog.show();
    }

    /**
     * Stores arguments in fields rather than in a Bundle. onSaveInstanceState and initData carry
     * taskId, taskCash and modelId across recreation, and taskActivity is re-read from
     * getActivity.
     */
    public static TaskDetailFragment newInstance(String taskId, String taskCash, int taskStatus,
                                                 TaskDetailActivity activity) {
        TaskDetailFragment taskDetailFragment = new TaskDetailFragment();
        taskDetailFragment.taskId = taskId;
        taskDetailFragment.taskCash = taskCash;
        taskDetailFragment.modelId = String.valueOf(taskStatus);
        taskDetailFragment.taskActivity = activity;
        return taskDetailFragment;
    }

    /**
     * Posts content under the parent commentId, addressed to replyToName. Both are empty for a
     * top-level comment. The reply arrives as code 1004.
     */
    private void sendComment(String paramString) {
        showLoading();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "comment");
        paramMap.put("task_id", taskId);
        paramMap.put("pid", commentId);
        paramMap.put("op", "add");
        paramMap.put("content", paramString);
        paramMap.put("p_username", replyToName);
        sendRequest("m.php?do=task", paramMap, 1004, null, "");
    }

    /**
     * Returns true when an access token is stored. Otherwise it shows a toast, opens login with
     * request code 100 and returns false.
     */
    final boolean checkLogin(ShopItem paramShopItem) {
        if (!user.getAccessToken().equals("")) {

        } else {
            ToastUtil.show(getActivity(), getResources().getString(R.string.app_no_login));
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
            return false;
        }
        return true;
    }

    /**
     * Builds the confirm dialog that holds the code field. paramInt 1 swaps in the delay title,
     * and other values keep the layout's title. The width is the screen width less a tenth, for
     * example 1080 - 108 = 972 px.
     */
    private void showConfirmDialog(int paramInt) {
        this.cashView = View.inflate(getActivity(), R.layout.dialog_cashconfirm, null);
        this.dialog = new Dialog(getActivity(), R.style.customDialog);
        this.dialog.setContentView(this.cashView);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.getScreenWidth(getActivity()) / 10;
        window.setAttributes(lp);
        TextView tx = (TextView) this.cashView.findViewById(R.id.alert_title);
        if (paramInt == 1) {
            tx.setText(getString(R.string.app_task_delay_confirm));
        }
        this.cashView.findViewById(R.id.alert_btn_ok).setOnClickListener(this);
        this.cashView.findViewById(R.id.alert_btn_cancel).setOnClickListener(this);
        TextView textView = (TextView) this.cashView.findViewById(R.id.task_hybrid_pay_text);
        this.secCodeInput = ((EditText) this.cashView.findViewById(R.id.sec_code_edittext));
        // The amount depends on buttonStatus. 1 shows the double sum of taskCash and attCash ("50"
        // and "5.5" show 55.5), 7 shows attCash, and anything else shows taskCash. Each amount is
        // wrapped in a red font tag for Html.fromHtml.
        if (buttonStatus == 1) {
            textView.setText(Html.fromHtml(getString(R.string.app_task_hybrid_pay_confirm,
                    new Object[]{"<font color='red'>"
                            + (Double.valueOf(this.taskCash).doubleValue() + Double
                            .valueOf(this.attCash).doubleValue()) + "</font>"})));
        } else if (this.buttonStatus == 7) {
            textView.setText(Html.fromHtml(getString(R.string.app_task_imprest_pay_confirm,
                    new Object[]{"<font color='red'>" + this.attCash + "</font>"})));
        } else {
            textView.setText(Html.fromHtml(getString(R.string.app_task_pay_confirm,
                    new Object[]{"<font color='red'>" + this.taskCash + "</font>"})));
        }
        this.dialog.show();
    }

    /**
     * Parses a top-task reply into a TaskItem and forwards its cash status, status names and time
     * title to the parent. A non-1 status toasts the server msg unless the activity is finishing.
     * Parse errors are swallowed.
     */
    private void handleUpdateResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                TaskItem item = TaskJsonParser.parseTask(json, this.taskId);
                if (this.parentListener != null) {
                    this.parentListener.onResult(item.getCashStatus(), item.getTaskStatusNames(), item.getTimeTitle());
                }
            } else {
                if (!getActivity().isFinishing()) {
                    ToastUtil.show(getActivity(), json.getString("msg"));
                }
            }
        } catch (Exception e) {}
    }

    /**
     * On status 1 it hands the reply's data string to shareHelper. Otherwise it toasts the server
     * message.
     */
    private void handleShareResult(String response) {
        hideLoading();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") != 1) {
                ToastUtil.show(getActivity(), JsonWrapper.getMessage(json));
            } else {
                hideLoading();
                this.shareHelper.startTaskWithParam(getActivity(), json.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the detail reply to the header. For each contact, an empty string hides the whole
     * row and "-1" shows the hidden-value text in place of the value. A missing key throws into
     * the catch, which shows the error state and does not load comments.
     */
    private void parseTaskDetail(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                JSONObject data = json.getJSONObject("data");
                String taskDesc = data.getString("task_desc");
                String contitle = data.getString("contitle");
                String userQq = data.getString("user_qq");
                String userMobile = data.getString("user_mobile");
                String userEmail = data.getString("user_email");
                this.taskCash = data.getString("task_cash");
                this.attCash = data.getString("att_cash");
                this.remainDesc = data.getString("tender_num_remain_desc");

                if (userMobile.equals("")) {
                    phoneRow.setVisibility(View.GONE);
                } else {
                    if (userMobile.equals("-1")) {
                        phoneHiddenText.setVisibility(View.VISIBLE);
                        phoneButton.setVisibility(View.GONE);
                    } else {
                        phoneHiddenText.setVisibility(View.GONE);
                        phoneButton.setText(userMobile);
                        // The number is also stored as the tag, and the call intent in onClick
                        // reads it from there.
                        phoneButton.setTag(userMobile);

                    }
                }

                if (userQq.equals("")) {
                    qqRow.setVisibility(View.GONE);
                } else {
                    if (userQq.equals("-1")) {
                        qqHiddenText.setVisibility(View.VISIBLE);
                        qqText.setVisibility(View.GONE);
                    } else {
                        qqHiddenText.setVisibility(View.GONE);
                        qqText.setVisibility(View.VISIBLE);
                        qqText.setText(userQq);
                    }
                }

                if (userEmail.equals("")) {
                    emailRow.setVisibility(View.GONE);
                } else {
                    if (userEmail.equals("-1")) {
                        emailText.setVisibility(View.GONE);
                        emailHiddenText.setVisibility(View.VISIBLE);
                    } else {
                        emailText.setVisibility(View.VISIBLE);
                        emailHiddenText.setVisibility(View.GONE);
                        emailText.setText(userEmail);
                    }
                }

                // workId feeds loadWorkInfo, and hideFlag is passed to the quote and turnaround
                // screens.
                this.workId = data.getString("work_id");
                this.hideFlag = data.getString("g_hide");
                String buttonValue = data.getString("buttonvalue");
                this.buttonStatus = data.getInt("buttonstatus");
                // An empty label hides the button. Otherwise the button shows the server's text.
                if (buttonValue.equals("")) {
                    this.actionButton.setVisibility(View.GONE);
                } else {
                    this.actionButton.setVisibility(View.VISIBLE);
                    this.actionButton.setText(buttonValue);
                }

                // task_edit 1 maps to activity status 0, and any other value maps to 1.
                if (data.getInt("task_edit") == 1) {
                    this.taskActivity.setStatus(0);
                } else {
                    this.taskActivity.setStatus(1);
                }

                this.startTime = data.getLong("start_time");

                JSONArray taskFiles = data.getJSONArray("task_file");
                // The server names this array "inster". Each element is stored as a string label.
                JSONArray inserts = data.getJSONArray("inster");
                this.insertList = new ArrayList();
                for (int i = 0; i < inserts.length(); i++) {
                    this.insertList.add(inserts.get(i).toString());
                }
                // When inserts exist, the owner or a logged-out user gets the adapter with false.
                // Any other logged-in user gets it with true and has buttonStatus forced to 0,
                // which the check below turns into a disabled button.
                if (this.insertList.size() > 0) {
                    if (user.getUserId().isEmpty()) {
                        this.insertAdapter.setItems(this.insertList, false);
                    } else if (user.getUserId().equals(data.getString("uid"))) {
                        this.insertAdapter.setItems(this.insertList, false);
                    } else {
                        this.buttonStatus = 0;
                        this.insertAdapter.setItems(this.insertList, true);
                    }
                    this.insertGrid.setAdapter(this.insertAdapter, 1);
                    this.insertsRow.setVisibility(View.VISIBLE);
                } else {
                    this.insertsRow.setVisibility(View.GONE);
                }
                this.ownerUid = data.getString("uid");
                // hideRow is hidden for the owner and for a logged-out user (empty uid).
                // onActivityResult repeats this check after login.
                if (user.getUserId().equals(this.ownerUid) || user.getUserId().isEmpty()) {
                    this.hideRow.setVisibility(View.GONE);
                }

                // Status 0 greys out the button and stops clicks. Any other value restores the
                // normal background and clickability.
                if (this.buttonStatus == 0) {
                    this.actionButton.setBackgroundResource(R.drawable.btn_orange_normal_disabled);
                    this.actionButton.setClickable(false);
                    this.actionButton.setFocusable(false);
                } else {
                    this.actionButton.setBackgroundResource(R.drawable.btn_orange_normal);
                    this.actionButton.setClickable(true);
                }

                int fileCount = taskFiles.length();
                if (fileCount > 0) {
                    this.fileList = new ArrayList();
                    this.imageList = new ArrayList();
                    this.picList = new ArrayList();
                    this.attachmentsLayout.setVisibility(View.VISIBLE);
                    this.imageGrid.setVisibility(View.VISIBLE);
                    this.fileGrid.setVisibility(View.VISIBLE);
                    // Each file becomes a Comment with its name in nickname and its path in
                    // avatar, and level marks its kind: 1 image, 2 audio, 3 other. For paths doc,
                    // audio, image in that order, fileList becomes [audio, doc] and imageList
                    // becomes [image].
                    for (int i = 0; i < fileCount; i++) {
                        JSONObject fileObj = taskFiles.getJSONObject(i);
                        Comment comment = new Comment();
                        comment.setNickname(fileObj.getString("name"));
                        String path = fileObj.getString("path");
                        comment.setAvatar(path);
                        if (StringUtils.isImageFile(path)) {
                            this.picList.add(path);
                            comment.setLevel(1);
                            this.imageList.add(comment);
                        } else if (StringUtils.isAudioFile(path)) {
                            comment.setLevel(2);
                            this.fileList.add(0, comment);
                        } else {
                            comment.setLevel(3);
                            this.fileList.add(comment);
                        }
                    }
                    // fileGrid shows the images with the photo-wall handler. imageGrid shows
                    // fileList and sends clicks to onItemClick, which reads fileList at the same
                    // position.
                    this.fileGrid.setAdapter(new ImageGridAdapter(getActivity(), this.imageList), 0);
                    this.fileGrid.setOnItemClickListener(this.photoWallCallback);
                    this.imageGrid.setAdapter(new SimpleTextAdapter2(getActivity(), this.fileList), 0);
                    this.imageGrid.setOnItemClickListener(this);
                } else {
                    this.attachmentsLayout.setVisibility(View.GONE);
                    this.imageGrid.setVisibility(View.GONE);
                    this.fileGrid.setVisibility(View.GONE);
                }
                HtmlTextHelper.getInstance().setRichText(this.getActivity(), taskDesc, this.descText);
                titleText.setText(contitle);
                // dataLoaded turns true only here, so from now on onRetry reloads comments instead
                // of the whole detail.
                dataLoaded = true;
                loadComments();
            } else {
                // A non-1 status leaves dataLoaded false, so a retry requests the detail again.
                this.dataLoaded = false;
                this.loadLayout.loadFailed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.loadLayout.loadError(false);
        }
    }

    /**
     * Reads the total from msg and one page of comments. Each ShopItem keeps the id in title, the
     * username in subtitle and the time in status. Replies become sub-items whose price holds the
     * addressed username.
     */
    private void parseComments(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                this.commentCount = json.getInt("msg");
                this.commentCountText.setText("(" + commentCount + ")");
                JSONArray jArray = json.getJSONArray("data");
                int len = jArray.length();
                // More pages exist when the total exceeds the rows covered after this page.
                // Example: 25 comments, pageIndex 1, offset 0: 25 > 20 enables load-more. On the
                // next page 25 > 30 fails, so load-more is turned off.
                boolean hasNext = this.commentCount > (1 + this.pageIndex) * 10 + this.commentOffset;
                if (hasNext) {
                    this.listView.setPullLoadEnable(true);
                } else {
                    this.listView.setPullLoadEnable(false);
                }
                ArrayList list = new ArrayList();
                for (int i = 0; i < len; i++) {
                    ShopItem item = new ShopItem();
                    JSONObject jObj = jArray.getJSONObject(i);
                    String commentId = jObj.getString("comment_id");
                    String username = jObj.getString("username");
                    String content = jObj.getString("content");
                    String onTime = jObj.getString("on_time");
                    item.setTitle(commentId);
                    item.setSubtitle(username);
                    item.setContent(content);
                    item.setStatus(onTime);
                    ArrayList sonList = new ArrayList();
                    // A comment without a readable son array keeps an empty reply list instead of
                    // failing the whole page.
                    try {
                        JSONArray sonArray = jObj.getJSONArray("son");
                        int sonLen = sonArray.length();
                        for (int j = 0; j < sonLen; j++) {
                            JSONObject sonObj = sonArray.getJSONObject(j);
                            String sonId = sonObj.getString("comment_id");
                            String sonName = sonObj.getString("username");
                            String toName = sonObj.getString("p_username");
                            String sonContent = sonObj.getString("content");
                            String sonTime = sonObj.getString("on_time");
                            ShopItem sonItem = new ShopItem();
                            sonItem.setTitle(sonId);
                            sonItem.setSubtitle(sonName);
                            sonItem.setPrice(toName);
                            sonItem.setContent(sonContent);
                            sonItem.setStatus(sonTime);
                            sonList.add(sonItem);
                        }

                    } catch (Exception sone) {}
                    item.setImages(sonList);
                    list.add(item);
                }
                // The first page replaces the list, so any rows from earlier are dropped. Later
                // pages append.
                if (this.pageIndex == 0) {
                    this.commentAdapter.setItems(list);
                } else {
                    this.commentAdapter.addItems(list);
                }
                // pageIndex advances only on status 1, so a failed page is requested again with
                // the same ls.
                this.pageIndex += 1;
            }
            // loadSuccess runs for any reply that parses, including a status other than 1.
            this.loadLayout.loadSuccess(false);
        } catch (Exception e) {
            e.printStackTrace();
            this.loadLayout.loadError(false);
        }
    }

    /**
     * A top-level delete removes the row and decrements both the count and commentOffset, so later
     * pages start one row earlier. A reply delete removes only the sub-item. The server message is
     * shown either way.
     */
    private void handleDeleteResult(String response) {
        try {
            JSONObject JSONObject = new JSONObject(response);
            if (JSONObject.getInt("status") == 1) {
                if (this.deletePosition == -1) {
                    this.commentAdapter.removeItem(this.commentPosition);
                    --this.commentCount;
                    this.commentCountText.setText("(" + commentCount + ")");
                    this.commentOffset -= 1;
                } else {
                    this.commentAdapter.removeSubItem(this.commentPosition, this.deletePosition);
                }
            }
            ToastUtil.show(getActivity(), JsonWrapper.getMessage(JSONObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every reply, parse errors included, so the next delete defaults to a
        // top-level comment.
        this.deletePosition = -1;
    }

    /**
     * Closes the reply popup before parsing. On status 1 it builds the new item from the reply. A
     * top-level post (replyPosition -1) raises the count and commentOffset by one, so the next ls
     * moves one row further.
     */
    private void handleAddCommentResult(String response) {
        hideReplyInput();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                ShopItem item = new ShopItem();
                JSONObject subJson = json.getJSONObject("data");
                String commentId = subJson.getString("comment_id");
                String content = subJson.getString("content");
                String username = subJson.getString("username");
                String toName = subJson.getString("p_username");
                String onTime = subJson.getString("on_time");
                item.setTitle(commentId);
                item.setContent(content);
                item.setSubtitle(username);
                item.setPrice(toName);
                item.setStatus(onTime);
                item.setImages(new ArrayList());
                if (this.replyPosition == -1) {
                    ++this.commentCount;
                    this.commentCountText.setText("(" + commentCount + ")");
                    ++this.commentOffset;
                }
                // replyPosition is passed through as is, including -1 for a top-level post, and
                // the adapter places the item.
                this.commentAdapter.addItem(this.replyPosition, item);
            }
            ToastUtil.show(getActivity(), JsonWrapper.getMessage(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1 it sets the activity status by task type (type 3 gives 0, otherwise 1), hides
     * the button, subtracts taskCash from the stored balance and forwards the status strings.
     * Example: balance "100" and taskCash "50" store "50.0". reloadTask and the toast run for any
     * reply that parses.
     */
    private void handlePayResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            String message = JsonWrapper.getMessage(json);
            if (status == 1) {
                if (taskActivity.getTaskType() == 3) {
                    taskActivity.setStatus(0);
                } else {
                    taskActivity.setStatus(1);
                }
                JSONObject subJson = json.getJSONObject("data");
                this.actionButton.setVisibility(View.GONE);
                Double balance = Double.parseDouble(user.getUserBalance()) - Double.parseDouble(taskCash);
                user.setUserBalance("" + balance);
                String cashStatus = subJson.getString("cash_status");
                String statusNames = subJson.getString("task_status_names");
                String timeTitle = subJson.getString("time_title");
                if (parentListener != null) {
                    parentListener.onResult(cashStatus, statusNames, timeTitle);
                }
            }
            taskActivity.reloadTask();
            ToastUtil.show(getActivity(), message);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getActivity(), getString(R.string.app_data_error));
        }
    }

    /**
     * Runs from onCreateView before initViews. A non-null bundle is saved state and overrides the
     * fields set by newInstance.
     */
    private void initData(Bundle bundle) {
        this.settings = Crypto.getInstance(getActivity());
        if (bundle != null) {
            this.taskId = bundle.getString("task_id");
            this.taskCash = bundle.getString("task_cash");
            this.modelId = bundle.getString("model_id");
            this.taskActivity = (TaskDetailActivity) getActivity();
        }

        user = UserPrefs.getInstance(getActivity());
        this.statusTitles = getResources().getStringArray(R.array.task_pay_text_array2);
        // Replaces every title containing the Alipay label with the user's own Alipay title.
        for (int i = 0; i < this.statusTitles.length; i++) {
            if (this.statusTitles[i].contains(getString(R.string.app_alipay))) {
                this.statusTitles[i] = user.getAlipayTitle();
            }
        }

        this.shareHelper = new BackgroundTaskRunner(this);
        this.picList = new ArrayList();
        // The adapter reports comment taps back through the two onResult overloads below.
        this.commentAdapter = new CommentListAdapter(getActivity());
        this.commentAdapter.setCallback(this);
    }

    /**
     * On status 1 it hides the button, subtracts the reply's att_cash from the stored balance,
     * sets activity status 0 and forwards the status strings. reloadTask and the toast run for any
     * reply that parses.
     */
    private void handleCancelPayResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            String msg = JsonWrapper.getMessage(json);
            if (status == 1) {
                JSONObject subJson = json.getJSONObject("data");
                this.actionButton.setVisibility(View.GONE);
                Double balance = Double.parseDouble(user.getUserBalance())
                        - Double.parseDouble(subJson.getString("att_cash"));
                user.setUserBalance("" + balance);
                String cashStatus = subJson.getString("cash_status");
                String statusNames = subJson.getString("task_status_names");
                String timeTitle = subJson.getString("time_title");
                this.taskActivity.setStatus(0);
                if (this.parentListener != null) {
                    this.parentListener.onResult(cashStatus, statusNames, timeTitle);
                }
            }
            this.taskActivity.reloadTask();
            ToastUtil.show(getActivity(), msg);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getActivity(), getString(R.string.app_data_error));
        }
    }

    /**
     * Keeps only users whose mark_status is 0. Exactly one kept user goes straight to
     * EvaluateActivity with flag 1 and request code 1234. Any other count, zero included, shows
     * the picker dialog.
     */
    private void parseWorkerList(String response) {
        try {
            JSONObject subJson;
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                JSONArray array = json.getJSONObject("data").getJSONArray("user_list");
                if (array != null) {
                    int len = array.length();
                    this.userList = new ArrayList();
                    for (int i = 0; i < len; i++) {
                        ReportItem item = new ReportItem();
                        subJson = array.getJSONObject(i);
                        item.setTitle(subJson.getString("username"));
                        // The user's uid is carried in type and the work id in remark.
                        item.setType(subJson.getString("uid"));
                        item.setRemark(subJson.getString("work_id"));
                        item.setCount(subJson.getInt("mark_status"));
                        if (subJson.getInt("mark_status") == 0) {
                            this.userList.add(item);
                        }
                    }
                    if (userList.size() == 1) {
                        if(((ReportItem) this.userList.get(0)).getCount() == 0){
                            Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                            intent.putExtra("weike", (Serializable) this.userList.get(0));
                            intent.putExtra("task_id", this.taskId);
                            intent.putExtra("flag", 1);
                            startActivityForResult(intent, 1234);
                        }
                    } else {
                        showUserListDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getActivity(), getString(R.string.app_data_error));
        }
    }

    /**
     * On status 1 it opens the quote screen with the raw reply as the json extra, under request
     * code 102.
     */
    private void handleQuotedPrice(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TaskMyQuotedpriceActivity.class);
                intent.putExtra("task_id", this.taskId);
                intent.putExtra("g_hide", this.hideFlag);
                intent.putExtra("json", response);
                this.startActivityForResult(intent, 102);
            } else {
                if (!getActivity().isFinishing()) {
                    ToastUtil.show(getActivity(), json.getString("msg"));
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Views are built once and kept in fields. A later call returns the same rootView after
     * detaching it from its old parent, because Android refuses to add a view that already has a
     * parent. initData must run before initViews, which reads taskId, user and commentAdapter and
     * starts the load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = LayoutInflater.from(getActivity());
        if (headerView == null) {
            headerView = this.inflater.inflate(R.layout.layout_task_detail_top, null);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task_detail, null);
            initData(savedInstanceState);
            initViews();
            initSortMenu();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 with result 1 means login returned. The parent is told to refresh, and the
        // hidden row is re-evaluated for the new user.
        if (requestCode == 100 && resultCode == 1) {
            // 登录页面返回后，更新任务详情页状态
            if (this.parentListener != null) {
                if (user.getUserId().equals(ownerUid) || user.getUserId().isEmpty()) {
                    hideRow.setVisibility(View.GONE);
                } else {
                    hideRow.setVisibility(View.VISIBLE);
                }
                this.parentListener.refreshAll();
                this.parentListener.onProgress(-100);
            }
        }
        // Codes 101 (turnaround screen), 102 and 103 (quote screen) returning 1 report to the
        // parent. For the two quote codes the button is also disabled and labelled app_gs.
        if (requestCode == 101 || requestCode == 102 || requestCode == 103) {
            if ((resultCode == 1) && this.parentListener != null) {
                this.parentListener.onError(1, "");
                this.parentListener.onFinish();
                if (requestCode == 102 || requestCode == 103) {
                    this.actionButton.setBackgroundResource(R.drawable.btn_orange_normal_disabled);
                    this.actionButton.setClickable(false);
                    this.actionButton.setFocusable(false);
                    this.actionButton.setText(getString(R.string.app_gs));
                    this.parentListener.onProgress(-100);
                }
            }
        }
        // Any return from the evaluation screen tells the parent to finish.
        if (requestCode == 1234) {
            this.parentListener.onFinish();
        }
    }

    /**
     * Called by the comment adapter for a top-level comment. Only its author (account equal to the
     * subtitle) gets the action dialog, which receives the index. commentId and commentPosition
     * are set first for deleteComment.
     */
    @Override
    public void onResult(int position, int index, ShopItem shopItem) {
        String userName = shopItem.getSubtitle();
        if (user.getAccount().equals(userName)) {
            this.commentId = shopItem.getTitle();
            this.commentPosition = position;
            new CommentActionDialog(getActivity(), new RestrictPromptAction(this, index)).show();
        }
    }

    /**
     * Called for a tapped reply. A logged-in user must also pass the mobile check (getAuthMobile
     * 1). Otherwise the phone verification screen opens.
     */
    @Override
    public void onResult(int position, int index, ShopItem shopItem, ShopItem sonItem) {
        if (checkLogin(shopItem)) {
            if (user.getAuthMobile() != 1) {
                ToastUtil.show(getActivity(), getString(R.string.app_no_real_name));
                this.startActivity(new Intent(getActivity(), PhoneAccActivity.class));
            } else {
                String userName = sonItem.getSubtitle();
                String toName = sonItem.getPrice();
                // The tapped reply's id becomes the pid, and replyPosition marks the parent row,
                // so a successful post is inserted under it without changing the count.
                this.commentId = sonItem.getTitle();
                this.replyToName = userName;
                this.replyPosition = position;
                this.commentPosition = position;
                // Tapping one's own reply opens the action dialog. Any other reply opens the input
                // popup.
                if (user.getAccount().equals(this.replyToName)) {
                    new CommentActionDialog(this.getActivity(), new ConfirmPromptAction(this, index)).show();
                } else {
                    this.showReplyInput();
                    // An empty toName gives a hint of the reply word plus the name. Otherwise the
                    // hint is prefixed with the current account.
                    if (toName.equals("") || toName == null) {
                        this.replyInput.setHint(getResources().getString(R.string.app_reply) + userName);
                    } else {
                        this.replyInput.setHint(user.getAccount() + getResources().getString(R.string.app_reply) + userName);
                    }
                }
            }
        }
    }

    /**
     * A null player means playback failed. Either way the audio loading dialog is cancelled first.
     */
    @Override
    public void onPlayComplete(MediaPlayer mp) {
        if (this.loadingDialog3 != null) {
            this.loadingDialog3.cancel();
        }
        if (mp == null) {
            ToastUtil.show(getActivity(), getString(R.string.app_play_error));
        } else {
            ToastUtil.show(getActivity(), getString(R.string.app_play_complete));
        }
    }

    /**
     * Attached to imageGrid, whose adapter holds fileList, so position indexes fileList.
     */
    @Override
    public void onItemClick(View view, int position) {
        String path;
        int level = ((Comment) this.fileList.get(position)).getLevel();
        path = ((Comment) this.fileList.get(position)).getAvatar();
        String name;
        switch (level) {
            case 2:
                if (this.audioPlayer == null) {
                    this.audioPlayer = AudioPlayer.getInstance(getActivity());
                    this.audioPlayer.setListener(this);
                }
                // The loading dialog is shown only when playback starts. A failed start shows the
                // media error instead.
                if (!this.audioPlayer.play(path)) {
                    ToastUtil.show(getActivity(), getString(R.string.app_media_error));
                } else {
                    if (this.loadingDialog3 == null) {
                        this.loadingDialog3 = new LoadingDialog(getActivity(), new AudioDialogListener(this));
                    }
                    this.loadingDialog3.show();
                }
                break;
            case 3:
                // A file is downloaded only after the user confirms. Its path and name go to
                // FileDownloadListener.
                name = ((Comment) this.fileList.get(position)).getNickname();
                new ConfirmDialog(getActivity(), getString(R.string.app_download_current_file, new Object[]{name}),
                        new FileDownloadListener(this, path, name)).show();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the popup first. Index 0 opens the code dialog (title variant 1 for buttonStatus
     * 1, default title for 7), and index 1 starts the Alipay request. Other statuses and indexes
     * do nothing.
     */
    @Override
    public void onSelected(RadioButton button, String id, int index, String text) {
        this.sortPopup.dismiss();
        switch (this.buttonStatus) {
            case 1:
                switch (index) {
                    case 0:
                        showConfirmDialog(1);
                        break;
                    case 1:
                        requestAlipayPay();
                        break;
                }
                break;
            case 7:
                switch (index) {
                    case 0:
                        showConfirmDialog(2);
                        break;
                    case 1:
                        requestAlipayPay();
                }
                break;
        }
    }

    /**
     * Set by the host. Several handlers check it for null before reporting status changes or
     * finishing.
     */
    public void setParentListener(ActionCallback listener) {
        this.parentListener = listener;
    }

    /**
     * Dispatches by request code. status is the outer result status, and most branches also check
     * the JSON status inside the reply.
     */
    @Override
    public void onResult(HttpResult result) {
        int status = result.getStatus();
        switch (result.getRequestCode()) {
            // The detail reply. A failed status shows the load-failed state and skips the comment
            // load.
            case 1:
                if (status == 1) {
                    this.parseTaskDetail(result.getUnCoderData());
                } else {
                    this.loadLayout.loadFailed(false);
                }
                break;
            // A top-task refresh. The activity is told the request finished whatever the outcome.
            case 1000:
                handleUpdateResult(result.getUnCoderData());
                this.taskActivity.onRequestFinished();
                break;
            case 1003:
                if (status == 1) {
                    this.parseComments(result.getUnCoderData());
                } else {
                    this.loadLayout.loadFailed(false);
                }
                break;
            // hideLoading matches the showLoading in sendComment. A failure leaves the reply popup
            // and its text open.
            case 1004:
                hideLoading();
                if (status == 1) {
                    this.handleAddCommentResult(result.getUnCoderData());
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                }
                break;
            case 1005:
                // hideLoading matches the showLoading in deleteComment.
                hideLoading();
                if (status == 1) {
                    this.handleDeleteResult(result.getUnCoderData());
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                }
                break;
            // The Alipay reply's data string is handed to the background runner. The loading view
            // is hidden whatever the outcome.
            case 3:
                this.handleShareResult(result.getUnCoderData());
                // onRequestFinished follows the handler, as it does for codes 1000 and 101.
                this.taskActivity.onRequestFinished();
                break;
            // Publish with code. A failure shows the server message and reloads the task.
            case 2:
                hideLoading();
                if (status == 1) {
                    this.handlePayResult(result.getUnCoderData());
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(getActivity(), json.getString("msg"));
                        this.taskActivity.reloadTask();
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                break;
            case 101:
                handleQuotedPrice(result.getUnCoderData());
                this.taskActivity.onRequestFinished();
                break;
            // Inner status 1 with buttonStatus 1 opens the pay-method popup. Other statuses push
            // the new status to the parent and refresh it. reloadTask runs after every outcome.
            case 102:
                hideLoading();
                if (status == 1) {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        if (json.getInt("status") == 1) {
                            if (this.buttonStatus == 1) {
                                this.sortRadioGroup.setTitleText(getString(R.string.app_choose_pay_method));
                                this.sortRadioGroup.setItemArray(this.statusTitles, -1);
                                this.sortPopup.showAtLocation(this.rootView, 17, 0, 0);
                            } else {
                                if (this.parentListener != null) {
                                    JSONObject subJson = json.getJSONObject("data");
                                    String cashStatus = subJson.getString("cash_status");
                                    String timeTitle = subJson.getString("time_title");
                                    String statusNames = subJson.getString("task_status_names");
                                    this.parentListener.onResult(cashStatus, statusNames, timeTitle);
                                    this.parentListener.refreshAll();
                                }
                                ToastUtil.show(getActivity(), json.getString("msg"));
                            }
                        } else {
                            JSONObject fjson = new JSONObject(result.getUnCoderData());
                            ToastUtil.show(getActivity(), fjson.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(getActivity(), json.getString("msg"));
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                taskActivity.reloadTask();
                break;
            // Publish without code. A failure still sets the activity status to 0 before the
            // toast.
            case 103:
                hideLoading();
                if (status == 1) {
                    handleCancelPayResult(result.getUnCoderData());
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        this.taskActivity.setStatus(0);
                        ToastUtil.show(getActivity(), json.getString("msg"));
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                taskActivity.reloadTask();
                break;
            // Bidder list. Success goes to parseWorkerList, and a failure toasts the server
            // message.
            case 104:
                hideLoading();
                if (status == 1) {
                    this.parseWorkerList(result.getUnCoderData());
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(getActivity(), json.getString("msg"));
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                break;
            // Inner status 1 publishes: buttonStatus 7 without a code, anything else with the code
            // field's text. A failed outer status reloads the task before the toast.
            case 106:
                hideLoading();
                if (status == 1) {
                    try {
                        JSONObject subJson = new JSONObject(result.getUnCoderData());
                        if (subJson.getInt("status") == 1) {// 允许的
                            if (this.buttonStatus == 7) {
                                publishTaskWithoutCode();
                            } else {
                                publishTaskWithCode();
                            }
                        } else {
                            JSONObject json = new JSONObject(result.getUnCoderData());
                            ToastUtil.show(getActivity(), json.getString("msg"));
                        }
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                } else {
                    try {
                        this.taskActivity.reloadTask();
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(getActivity(), json.getString("msg"));
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                break;
            // Accept. On success the parent gets the new status, then the activity's
            // onTaskAccepted runs, then the parent finishes. onRequestFinished runs after every
            // outcome.
            case 107:
                hideLoading();
                if (status == 1) {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        if (json.getInt("status") == 1) {// 允许的
                            if (this.parentListener != null) {
                                JSONObject subJson = json.getJSONObject("data");
                                String cashStatus = subJson.getString("cash_status");
                                String timeTitle = subJson.getString("time_title");
                                String statusNames = subJson.getString("task_status_names");
                                this.parentListener.onResult(cashStatus, statusNames, timeTitle);
                                this.taskActivity.onTaskAccepted();
                                this.parentListener.onFinish();
                            }
                        } else {
                            JSONObject fjson = new JSONObject(result.getUnCoderData());
                            ToastUtil.show(getActivity(), fjson.getString("msg"));
                            this.taskActivity.reloadTask();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(getActivity(), json.getString("msg"));
                        this.taskActivity.reloadTask();
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                this.taskActivity.onRequestFinished();
                break;
            // Cancel hire. On success, with a parent set, the activity status becomes 1 and the
            // parent finishes. Failures reload the task.
            case 108:
                hideLoading();
                if (status == 1) {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        if (json.getInt("status") == 1) {// 允许的
                            if (this.parentListener != null) {
                                this.taskActivity.setStatus(1);
                                JSONObject subJson = json.getJSONObject("data");
                                String cashStatus = subJson.getString("cash_status");
                                String timeTitle = subJson.getString("time_title");
                                String statusNames = subJson.getString("task_status_names");
                                this.parentListener.onResult(cashStatus, statusNames, timeTitle);
                                this.parentListener.onFinish();
                            }
                        } else {
                            JSONObject fjson = new JSONObject(result.getUnCoderData());
                            ToastUtil.show(getActivity(), fjson.getString("msg"));
                            this.taskActivity.reloadTask();
                        }
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(getActivity(), json.getString("msg"));
                        this.taskActivity.reloadTask();
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                break;
            // Work complete. On success the parent gets the new status strings and finishes.
            // Failures reload the task.
            case 109:
                hideLoading();
                if (status == 1) {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        if (json.getInt("status") == 1) {
                            if (this.parentListener != null) {
                                JSONObject subJson = json.getJSONObject("data");
                                String cashStatus = subJson.getString("cash_status");
                                String timeTitle = subJson.getString("time_title");
                                String statusNames = subJson.getString("task_status_names");
                                this.parentListener.onResult(cashStatus, statusNames, timeTitle);
                                this.parentListener.onFinish();
                            }
                        } else {
                            JSONObject fjson = new JSONObject(result.getUnCoderData());
                            ToastUtil.show(getActivity(), fjson.getString("msg"));
                            this.taskActivity.reloadTask();
                        }
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(getActivity(), json.getString("msg"));
                        this.taskActivity.reloadTask();
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.app_data_error));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {}

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    /**
     * Only status 3 triggers a top-task refresh.
     */
    public void onStatusChanged(int status) {
        if (status == 3) {
            this.loadTopTask();
        }
    }

    @Override
    public void onShow() {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Before the detail has parsed, a retry reloads everything. After that it only reloads the
     * current comment page.
     */
    @Override
    public void onRetry() {
        if(!dataLoaded) {
            this.loadDetail();
        } else {
            this.loadComments();
        }
    }
    @Override
	public void onRefresh() {
		
	}

	/**
	 * Requests the next page, since pageIndex already points past the last loaded one.
	 */
	@Override
    public void onLoadMore() {
        this.loadComments();
    }

    /**
     * Writes the same keys that initData reads back from savedInstanceState.
     */
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putString("task_id", this.taskId);
        outState.putString("task_cash", this.taskCash);
        outState.putString("model_id", this.modelId);
	}

	@Override
    public void onCleared() {
    }

	/**
	 * Refreshes the task's status strings whenever this view is hidden.
	 */
	@Override
    public void onHide() {
		loadTopTask();
    }

    /**
     * Closes the loading view and reports that no SD card is available.
     */
    @Override
    public void onRefresh4() {
        hideLoading();
        ToastUtil.show(getActivity(), getResources().getString(R.string.app_no_sd));
    }

    /**
     * Routes clicks from the reply popup, the action button, the confirm dialog, the phone button
     * and the comment button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_confirm_button:
                sendComment(this.replyInput.getText().toString());
                break;
            case R.id.task_detail_button:
                // A positive buttonStatus with no user id opens login (request code 100) instead
                // of acting.
                if (buttonStatus > 0 && user.getUserId().equals("")) {
                    this.startActivityForResult(new Intent(this.getActivity(), LoginActivity.class), 100);
                } else {
                    // Refuses buttonStatus 2 when modelId contains "1" or "2" as a substring, the
                    // user is logged in and registered after the task's start time.
                    if ((modelId.contains("1") || modelId.contains("2")) && user.getRegisterTime() > this.startTime && !user.getUserId().equals("") && this.buttonStatus == 2) {
                        ToastUtil.show(getActivity(), getString(R.string.app_err_standard));
                        return;
                    }
                    Intent intent = new Intent();
                    switch (buttonStatus) {
                        // With no remaining-bid notice the quote screen opens directly under
                        // request code 102. Otherwise the notice is shown in a confirm dialog
                        // first.
                        case 3:
                            if (this.remainDesc.equals("")) {
                                intent.setClass(getActivity(), TaskMyQuotedpriceActivity.class);
                                intent.putExtra("task_id", this.taskId);
                                intent.putExtra("g_hide", this.hideFlag);
                                this.startActivityForResult(intent, 102);
                            } else {
                                new ConfirmDialog(getActivity(), remainDesc,
                                        getString(R.string.app_option_cancel), 1,
                                        new ConfirmPromptActionHolder(this)).show();
                            }
                            break;
                        // Like case 3, but it also passes taskCash as money and uses request code
                        // 103.
                        case 4:
                            if (this.remainDesc.equals("")) {
                                intent.setClass(getActivity(), TaskMyQuotedpriceActivity.class);
                                intent.putExtra("task_id", this.taskId);
                                intent.putExtra("g_hide", this.hideFlag);
                                intent.putExtra("money", this.taskCash);
                                this.startActivityForResult(intent, 103);
                            } else {
                                new ConfirmDialog(getActivity(), this.remainDesc,
                                        getString(R.string.app_option_cancel), 1,
                                        new FirstConfirmListener(this)).show();
                            }
                            break;
                        case 5:
                            loadWorkInfo();
                            break;
                        case 2:
                            intent.setClass(getActivity(), TaskMyTurnaroundActivity.class);
                            intent.putExtra("task_id", this.taskId);
                            intent.putExtra("g_hide", this.hideFlag);
                            intent.putExtra("model_id", modelId);
                            startActivityForResult(intent, 101);
                            break;
                        // Both pay statuses open the pay-method popup. onSelected then picks
                        // between the code dialog and Alipay.
                        case 1:
                        case 7:
                            this.sortRadioGroup.setTitleText(getString(R.string.app_choose_pay_method));
                            this.sortRadioGroup.setItemArray(statusTitles, -1);
                            this.sortPopup.showAtLocation(this.rootView, 17, 0, 0);
                            break;
                        case 9:
                            Intent i = new Intent(getActivity(), EvaluateActivity.class);
                            i.putExtra("task_id", this.taskId);
                            i.putExtra("flag", 0);
                            startActivityForResult(i, 1234);
                            break;
                        case 11:
                            new ConfirmDialog(getActivity(), getString(R.string.app_task_hall_ptdd_cm),
                                    getString(R.string.app_confirm), new ThirdConfirmListener(this)).show();
                            break;
                        case 10:
                            new ConfirmDialog(getActivity(), getString(R.string.app_task_sgtg_confirm),
                                    getString(R.string.app_confirm), new SecondConfirmListener(this)).show();
                            break;
                        case 6:
                            // getAuthMobile 0 blocks with a bind prompt. Other values open the
                            // code dialog with its default title.
                            if (user.getAuthMobile() == 0) {
                                ToastUtil.show(this.taskActivity, getString(R.string.app_not_phone_bind));
                                this.startActivity(new Intent(this.taskActivity, PhoneAccActivity.class));
                            } else {
                                showConfirmDialog(2);
                            }
                            break;
                        case 8:
                            loadWorkerList();
                            break;
                        case 12:
                            requestComplete();
                            break;
                    }
                }
                break;
            case R.id.alert_btn_ok:
                // The code must be 6 to 20 characters long. For example, 5 characters gives the
                // format error, and an empty field gives the enter-code prompt. The dialog closes
                // only on a valid length.
                if (secCodeInput.getText().toString() != null && secCodeInput.getText().toString().length() > 5
                        && secCodeInput.getText().toString().length() < 21) {
                    if (this.buttonStatus == 1 || this.buttonStatus == 7) {
                        confirmPayment();
                    } else if (this.buttonStatus == 6) {
                        confirmTaskCode();
                    }
                    dialog.dismiss();
                } else {
                    if (secCodeInput.length() == 0) {
                        ToastUtil.show(getActivity(), getString(R.string.app_task_code));
                    } else {
                        ToastUtil.show(getActivity(), getString(R.string.app_task_code_error));
                    }
                }
                break;
            case R.id.alert_btn_cancel:
                dialog.dismiss();
                break;
            case R.id.task_phone_button:
                // ACTION_CALL dials the number stored as the button's tag and needs the CALL_PHONE
                // permission.
                Intent phone_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (String) phoneButton.getTag()));
                startActivity(phone_intent);
                break;
            case R.id.task_comment_button:
                // A top-level comment needs a token and getAuthMobile 1. Reply state is reset to
                // an empty parent, position -1 and no addressee before the popup opens.
                if (user.getAccessToken().equals("")) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.app_no_login));
                    this.startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                } else if (user.getAuthMobile() != 1) {
                    ToastUtil.show(getActivity(), getString(R.string.app_no_real_name));
                    this.startActivity(new Intent(this.getActivity(), PhoneAccActivity.class));
                } else {
                    this.commentId = "";
                    this.replyPosition = -1;
                    this.replyToName = "";
                    this.showReplyInput();
                    this.replyInput.setHint(getResources().getString(R.string.app_say_something));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks only the text from the edit start to the end. An invalid character rewrites the whole
     * field stripped, and over 200 characters truncates it. Each setText calls back in, and the
     * chain ends after at most one more cut. Example: pasting up to 205 characters keeps the first
     * 200 with the cursor at the end.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        String sub = s.subSequence(start, len).toString();
        if (TextSanitizer.containsInvalidChar(sub)) {
            String temp = TextSanitizer.removeInvalidChars(s.toString());
            this.replyInput.setText(temp);
            this.replyInput.setSelection(temp.length());
        } else if (len > 200) {
            this.replyInput.setText(s.subSequence(0, 200));
            this.replyInput.setSelection(200);
            ToastUtil.show(getActivity(), getResources().getString(R.string.app_comment_maxlen));
        }
    }

    /**
     * Public so other code can reload it. It shows the loading state and sends code 1, whose
     * success runs parseTaskDetail and then loadComments.
     */
    public void loadDetail() {
        this.loadLayout.loadStart();
        HashMap paramMap = new HashMap();
        paramMap.put("access_token", user.getAccessToken());
        paramMap.put("view", "detail");
        paramMap.put("task_id", this.taskId);
        sendRequest("m.php?do=task", paramMap, 1, null, "");
    }
}
