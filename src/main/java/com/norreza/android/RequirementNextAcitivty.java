/*
 * Collects the second step of publishing or editing a task: price, task model, coverage, reward
 * counts, prize split, contact details, pay mode and optional extra items, then posts them with
 * any new attachments to "m.php?do=release". onCreate reads resources and extras, binds views,
 * prepares the shared option popup, prefills from an edited task and a "con" profile, and loads
 * animations, and later steps depend on that order. Option pickers all report to onSelected, which
 * rewrites shared fields such as taskType, taskFlag, taskCash, amount and coverageChoice and
 * toggles panels. Submit validates those fields, may ask for a payment password, and onResult
 * routes each response by request code to parsing, balance deduction and navigation.
 */
package com.norreza.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.android.adapter.OrderListAdapter;
import com.norreza.android.security.Crypto;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.CashCoverage;
import com.norreza.android.model.ItemIcon;
import com.norreza.android.model.ProjectDetail;
import com.norreza.android.model.TaskItem;
import com.norreza.android.model.UserProfile;
import com.norreza.android.util.BackgroundTaskRunner;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtil;
import com.norreza.android.util.PopupUtil;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.util.ServerTimeRequest;
import com.norreza.android.util.ViewStateListener;
import com.norreza.android.widget.RadioSelectListener;
import com.norreza.android.widget.RankLinear;
import com.norreza.android.widget.RatingListener;
import com.norreza.android.widget.RightImageButton;
import com.norreza.android.widget.ScrollRadioGroup;
import com.norreza.android.widget.ToastUtil;
import com.norreza.android.wheel.widget.AreaPickerPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirementNextAcitivty extends BaseNetworkActivity
		implements TextWatcher, View.OnClickListener,
		Animation.AnimationListener, ViewStateListener, RatingListener, RadioSelectListener{
	/**
	 * Extra option flags for model 4. They are sent as "1" only when true; resetOptions clears
	 * them and applyIntentSettings can preset them.
	 */
	boolean aftermarket;
    boolean carryOut;
    boolean original;
    boolean cityChosen;
	private ArrayList filePaths;
	/**
	 * Sent as task_type. It is 0 for models 1 to 3, and 1 or 2 for the two variants of model 4
	 * that the type picker or an edited task chooses.
	 */
	private int taskFlag = 0;
	/**
	 * Index into cashCoverageList for task_cash_coverage. The value -1 marks the taskFlag 2
	 * variant of model 4, and submitTaskRelease turns it back into 0 before indexing.
	 */
	private int coverageChoice = 1;
	/**
	 * Lowest reward count. rewardCount is built as baseCount plus a picker index, so index 0 means
	 * 2, and rw_num falls back to this value while rewardCount is still 0.
	 */
	private int baseCount = 2; 
	/**
	 * Chosen reward count. 0 means nothing was picked yet.
	 */
	private int rewardCount = 0;
	/**
	 * Pay mode, set to service picker index plus one. Mode 1 checks and deducts the stored wallet
	 * balance, mode 3 sends a pay request after the release succeeds, and onRefresh4 forces mode
	 * 2.
	 */
	private int payMode = 1;
    /**
     * Highest prize row index. Rows are tagged money0 to moneyN with N equal to this value, so 0
     * means one row, and 0 also makes submit skip the prize fields.
     */
    private int prizeCount = 0;
    private View countPanel;
    private View panelView;
    private LinearLayout bonusPanel;
    private View overlayView;
    private LinearLayout coveragePanel;
    View rankPanel;
    /**
     * showAnim slides the option panel in. hideAnim slides it out, and only its end callback hides
     * the overlay and the panel.
     */
    private Animation showAnim = null;
	private Animation hideAnim = null;
	private View anchorView;
    private LinearLayout typeChoicePanel;
    private LinearLayout prizeContainer;
    private LinearLayout priceRangePanel;
    private LinearLayout fixedPricePanel;
    private EditText countInput, descInput, priceInput, phoneInput, qqInput;
    private View employerView;
    private View cashPanel;
    private View cashRowOne;
    private View cashRowTwo;
    private RankLinear rankView;
    private CheckBox originalCheck;
    private CheckBox carryOutCheck;
    private CheckBox aftermarketCheck;
    TextView locationText;
    private View cashRowThree;
    private RightImageButton coverageButton;
    private RightImageButton rewardLevelButton;
    private RightImageButton workTypeButton;
    private RightImageButton typeButton;
    private RightImageButton workCountButton;
    private RightImageButton rewardCountButton;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    LinearLayout moneyBoxLayout;
    private RightImageButton actionButton;
    RightImageButton balanceButton;
    TextView balanceLabel;
    private RightImageButton serviceButton;
    private LayoutInflater inflater;
    int countIndex = 0;
    int workCountIndex = 0;
    int rewardCountIndex = 0;
    int typeIndex = 0;
    int coverageIndex = 0;
    int rewardLevelIndex = 0;
    int serviceIndex = 0;
    private int levelChoice = 1;
    private Button submitButton;
    private View popupView;
    String[] typeNames;
    String[] serviceNames;
    String[] coverageNames;
    String[] countLabels;
    ScrollRadioGroup scrollGroup;
    PopupWindow pickerPopup;
    int pickerType;
    /**
     * Attachment list sent as delete_file when editing. It comes from the intent or the saved
     * state and is only added when non-empty.
     */
    private String deleteFiles;
    Handler handler = new RequirementNextHandler(this);
    UserPrefs userInfo;
    private String taskDays = "";
    private String contactPhone = "";
    private String contactQq = "";
    /**
     * Last number typed into priceInput. A value of 1000 or more reveals the level row and adds
     * w_level for models 1 and 2, and requestPay overwrites it with fixedCash for model 4.
     */
    private long amount;
    /**
     * Typed task price as text. It is reset to "" on each type change and normalized to "0" before
     * the pay dialog or the release request, so parsing it later does not meet an empty string.
     */
    private String taskCash = "";
    private String contentTitle;
    private String taskContent;
    private String channelId;
    private String classificationId;
    private String subcategoriesId;
    private TaskItem taskResult;
    private BackgroundTaskRunner authManager;
    private Dialog balanceDialog;
    private View balanceDialogView;
    EditText passwordInput;
    View rootView;
    /**
     * Extra item cost in whole units. It is added to taskCash in the balance checks, the pay
     * dialog amount and the local balance deduction, and sent as pay_item_cash for new tasks.
     */
    int fixedCash = 0;
    /**
     * Number of workers or entries. It is set by the picker, the count field (at least 2) or an
     * edited task, and sent as work_count.
     */
    private Long workCount;
    private ArrayList cashCoverageList = new ArrayList();
    /**
     * Task model 1 to 4, sent as model_id. typeIndex 3 and 4 both map to model 4 and are told
     * apart by taskFlag.
     */
    int taskType = 1;
    String extraNote = "";
    /**
     * Code of the chosen extra item. An empty value hides the money box for model 4 and skips the
     * combined balance check on submit.
     */
    String itemCode = "";
    TextView balanceText;
    Crypto settingsCache;
    List employerList;
    /**
     * One selection flag per employer list entry. It is recreated all false each time
     * showItemPicker builds the dialog.
     */
    boolean[] itemChecked;
    OrderListAdapter itemAdapter;
    private Dialog itemDialog;
    private View itemDialogView;
    /**
     * Task passed in the "task" extra for editing. When it is non-null, editMode is on, the screen
     * is prefilled, and a successful save returns result 101 instead of opening the detail screen.
     */
    private ProjectDetail editTask;
    private AreaPickerPopup cityPicker;
    private boolean editMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Resource arrays and the coverage list must be loaded before initViews, because initViews
		// reads typeNames, coverageNames, countLabels and serviceNames to label the buttons.
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.fragment_requirement_next, null);
		setContentView(rootView);
		loadRequirementData(savedInstanceState);
		initViews();
		initScrollPopup();
		// initOptionViews binds the check boxes, radios, rank view and cash rows, which
		// loadEditTask and applyIntentSettings then change, so it must run first.
		initOptionViews();
		loadEditTask();
		// Runs after loadEditTask, so any flags, location and level from the "con" profile
		// override the edit prefill.
		applyIntentSettings();
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.door_edit_hide);
		showAnim = AnimationUtils.loadAnimation(this, R.anim.door_edit_show);
		// Only the hide animation has a listener. onAnimationEnd uses it to take the overlay and
		// the panel off screen once the slide-out finishes.
		hideAnim.setAnimationListener(this);
		
	}
	
	/**
	 * 生成名次金额输入行
	 */
	private void buildPrizeRows(long count) {
		// Builds count + 1 rows. count 0 gives one row tagged money0, and count 1 gives money0 and
		// money1. prizeCount records count so that submit and edit can find the rows again by tag.
		prizeCount = (int) count;
		// Old rows are removed first, so every call replaces the set instead of adding to it.
		prizeContainer.removeAllViews();
		prizeContainer.setOrientation(LinearLayout.VERTICAL);
		String rank = null;
		for (int i = 0; i <= count; i++) {
			// Picks one of five fixed rank labels for i from 0 to 4. For a higher i the default
			// branch keeps the previous label, so later rows repeat the fifth one.
			switch (i) {
				case 0:
					rank = "\u4e00";
					break;
				case 1:
					rank = "\u4e8c";
					break;
				case 2:
					rank = "\u4e09";
					break;
				case 3:
					rank = "\u56db";
					break;
				case 4:
					rank = "\u4e94";
					break;
				default:
					break;
			}
			LinearLayout row = new LinearLayout(this);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParams.topMargin = CommonUtils.dpToPx(this, 10.0F);
			rowParams.gravity = Gravity.CENTER_VERTICAL;
			row.setOrientation(LinearLayout.HORIZONTAL);
			TextView label = new TextView(this);
			label.setText(String.valueOf(rank) + getString(R.string.servicetask_rank_price_title_label));
			label.setTextAppearance(this, 2131230733);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					CommonUtils.dpToPx(this, 70.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
			labelParams.leftMargin = CommonUtils.dpToPx(this, 5.0F);
			label.setGravity(Gravity.RIGHT);
			label.setSingleLine();
			label.setEllipsize(TextUtils.TruncateAt.END);
			row.addView(label, labelParams);
			EditText input = new EditText(this);
			input.setBackgroundResource(2130837609);
			// The "money" + i tag is how submitTaskRelease, the submit checks and loadEditTask
			// look up each amount field, so it has to stay in step with those loops.
			input.setTag("money" + i);
			input.setPadding(CommonUtils.dpToPx(this, 5.0F), CommonUtils.dpToPx(this, 5.0F),
					CommonUtils.dpToPx(this, 5.0F), CommonUtils.dpToPx(this, 5.0F));
			input.setHint(String.valueOf(rank) + getString(2131361997));
			input.setHintTextColor(getResources().getColor(2131099682));
			input.setTextColor(getResources().getColor(2131099681));
			// Number-only input, because the amounts are later parsed with Long.valueOf.
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			inputParams.weight = 1.0F;
			inputParams.height = CommonUtils.dpToPx(this, 40.0F);
			inputParams.leftMargin = CommonUtils.dpToPx(this, 10.0F);
			row.addView(input, inputParams);
			prizeContainer.addView(row, rowParams);
		}
	}
	
	/**
	 * Loads everything that does not depend on views: singletons, the area picker, the string
	 * arrays and the task draft fields.
	 */
	private void loadRequirementData(Bundle savedInstanceState){
        settingsCache = Crypto.getInstance(this);
        cityPicker = new AreaPickerPopup();
        userInfo = UserPrefs.getInstance(this);
        typeNames = getResources().getStringArray(
                R.array.typeNames);
        // coverageNames is built parallel to cashCoverageList, so a picker index selects both the
        // label and the CashCoverage whose id is sent.
        cashCoverageList = CommonUtils.parseCashRules(this, userInfo);
        coverageNames = new String[cashCoverageList.size()];
        for(int i = 0;i < cashCoverageList.size();i++){
        	coverageNames[i] = ((CashCoverage) cashCoverageList.get(i)).getName();
        }
        countLabels = getResources()
                .getStringArray(R.array.countLabels);
        serviceNames = getResources().getStringArray(
                R.array.servicePopTitles);
        // Every service label that contains the service_provide text is replaced by the user's own
        // service name from UserPrefs.
        for (int i = 0; i < serviceNames.length; i++) {
            if (serviceNames[i].contains(getString(R.string.service_provide))) {
                serviceNames[i] = userInfo.getServiceName();
            }
        }

        // On a fresh start the draft comes from the previous screen's intent. After recreation it
        // comes from the keys onSaveInstanceState wrote, which match these names.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            contentTitle = intent.getStringExtra("content_title");
            taskContent = intent.getStringExtra("content");
            channelId = intent.getStringExtra("channelID");
            classificationId = intent.getStringExtra("classificationID");
            subcategoriesId = intent.getStringExtra("subcategoriesID");
            filePaths = intent.getStringArrayListExtra("filepath");
            deleteFiles = intent.getStringExtra("delete_file");
        } else {
            contentTitle = savedInstanceState.getString("content_title");
            taskContent = savedInstanceState.getString("content");
            channelId = savedInstanceState.getString("channelID");
            classificationId = savedInstanceState.getString("classificationID");
            subcategoriesId = savedInstanceState.getString("subcategoriesID");
            deleteFiles = savedInstanceState.getString("delete_file");
            filePaths = savedInstanceState.getStringArrayList("filepath");
        }

    }
	
	/**
     * 解析雇主列表
     */
	private void parseEmployerList(String json) {
        // Expects {status, data:{employer_list:[...]}}. Any status other than 1 shows the server
        // message and hides the employer entry.
        try {
            JSONObject root = new JSONObject(json);
            int status = root.getInt("status");

            if (status != 1) {
                ToastUtil.show(this, JsonWrapper.getMessage(root));
                employerView.setVisibility(View.GONE);
                return;
            }

            // A new list is made on each successful parse. An empty array still leaves the entry
            // visible with an empty list.
            employerList = new ArrayList();

            JSONObject data = root.getJSONObject("data");
            JSONArray items = data.getJSONArray("employer_list");
            int count = items.length();

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    JSONObject item = items.getJSONObject(i);

                    ItemIcon employer = new ItemIcon();
                    employer.setName(item.getString("item_name"));
                    employer.setDesc(item.getString("item_desc"));
                    employer.setCash(item.getString("item_cash"));
                    // The item_id value is stored through setThumbUrl.
                    employer.setThumbUrl(item.getString("item_id"));

                    employerList.add(employer);
                }
            }

            employerView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Handles request code 3, the pay request. When status is 1 the "data" string is handed to
	 * authManager.startTaskWithParam, and otherwise the server message is shown.
	 */
	private void handleAuthResult(String json) {
        try {
            JSONObject root = new JSONObject(json);

            if (root.getInt("status") != 1) {
                ToastUtil.show(this, JsonWrapper.getMessage(root));
                return;
            }

            String field = root.getString("data");
            authManager.startTaskWithParam(this, field);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理发布任务的返回结果
     */
    private void handleTaskInfoResponse(String json) {
        // Handles request code 0 after a release. The response's data object fills a TaskItem, the
        // local balance is updated, and the next screen is chosen.
        try {
            JSONObject root = new JSONObject(json);
            int status = root.getInt("status");
            String msg = JsonWrapper.getMessage(root);

            if (status == 1) {
                taskResult = new TaskItem();
                JSONObject data = root.getJSONObject("data");

                String taskId = data.getString("task_id");
                String coverFee = data.getString("money_cover");
                String taskTitle = data.getString("task_title");
                String countDown = data.getString("task_status_names");
                String timeTitle = data.getString("time_title");
                String cashStatus = data.getString("cash_status");
                String taskName = data.getString("task_name");
                String taskShare = data.getString("share");

                taskResult.setTaskId(taskId);
                taskResult.setMoneyCover(coverFee);
                taskResult.setTaskTitle(taskTitle);
                // The price shown is the locally typed taskCash, not a value from the response.
                taskResult.setPriceText(taskCash);
                taskResult.setTaskStatusNames(countDown);
                taskResult.setTimeTitle(timeTitle);
                taskResult.setCashStatus(cashStatus);
                taskResult.setTaskName(taskName);
                taskResult.setShare(taskShare);
                taskResult.setUsername(userInfo.getUsername());
                taskResult.setModelId(taskType);

                // With pay mode 1 the balance is reduced locally. For models 1 to 3 it drops by
                // taskCash + fixedCash; for example, balance "500", taskCash "200" and fixedCash
                // 30 store "270.0". An empty taskCash subtracts fixedCash only.
                if ((payMode == 1) && (taskType == 1)) {
                    if (taskCash.equals("")) {
                        double currentBalance = Double.parseDouble(userInfo.getBalance()) - fixedCash;
                        userInfo.setBalance(currentBalance + "");
                    } else {
                        double currentBalance = Double.parseDouble(userInfo.getBalance())
                                - Double.parseDouble(taskCash) - fixedCash;
                        userInfo.setBalance(currentBalance + "");
                    }
                }

                if ((payMode == 1) && ((taskType == 2) || (taskType == 3))) {
                    if (taskCash.equals("")) {
                        double currentBalance = Double.parseDouble(userInfo.getBalance()) - fixedCash;
                        userInfo.setBalance(currentBalance + "");
                    } else {
                        double currentBalance = Double.parseDouble(userInfo.getBalance())
                                - Double.parseDouble(taskCash) - fixedCash;
                        userInfo.setBalance(currentBalance + "");
                    }
                }

                // Model 4 subtracts only fixedCash in both branches, because its typed price is
                // not charged here.
                if ((payMode == 1) && (taskType == 4)) {
                    if (taskCash.equals("")) {
                        double currentBalance = Double.parseDouble(userInfo.getBalance()) - fixedCash;
                        userInfo.setBalance(currentBalance + "");
                    } else {
                        double currentBalance = Double.parseDouble(userInfo.getBalance()) - fixedCash;
                        userInfo.setBalance(currentBalance + "");
                    }
                }

                // Pay mode 3 stays on this screen and sends the pay request with the new task id,
                // and navigation happens later in onHide or onRefresh4.
                if (payMode == 3) {
                    requestPay();
                } else if (editTask != null) {
                    Intent result = new Intent();
                    result.putExtra("FindRequireData", taskResult);
                    result.putExtra("nowtask", payMode);
                    setResult(101, result);
                    finish();
                } else {
                    Intent detailIntent = new Intent(this, TaskDetailActivity.class);
                    detailIntent.putExtra("FindRequireData", taskResult);
                    detailIntent.putExtra("nowtask", payMode);
                    startActivity(detailIntent);
                    setResult(100);
                    finish();
                }
            }

            // The server message is shown for any parsed response, success included, and also
            // after finish() has been called.
            ToastUtil.show(this, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed release response shows the upload-failed message instead.
            ToastUtil.show(this, getString(R.string.upfail));
        }
    }

    /**
     * Shared click handler for every option button. It is built in the field initializer so that
     * it exists before initViews attaches it.
     */
    private View.OnClickListener optionClickListener = new RequirementNextClickListener(this);

    /**
     * Binds the form, sets the initial button labels from index 0 of each array, fills phone and
     * QQ from UserPrefs, and finally requests the employer item list.
     */
    private void initViews() {

        authManager = new BackgroundTaskRunner(this);
        panelView = findViewById(2131296455);
		panelView.setVisibility(View.GONE);
		
        overlayView = findViewById(R.id.panel_overlay);
		overlayView.setVisibility(View.GONE);
		// Touching the dimmed overlay is handled by a separate listener, and the option panel
		// itself gets its own touch listener in initOptionViews.
		overlayView.setOnTouchListener(new RequirementNextTouchListener(this));
		
		firstRadio = (RadioButton) findViewById(R.id.radio_requirement_next_to_site);
		
		cashPanel = findViewById(R.id.requirement_next_cash);
		actionButton = (RightImageButton) findViewById(R.id.taskbutton_panel_cash_btn);
		cashPanel.setVisibility(View.GONE);
		actionButton.setOnClickListener(this);
		this.setTitle(getString(R.string.app_title_publish_next));
		
        countPanel = findViewById(R.id.guyuan_panel);
        rewardCountButton = (RightImageButton) findViewById(R.id.taskhunt_btn_prize);
        workCountButton = (RightImageButton) findViewById(R.id.taskhunt_btn_guyuan);
        fixedPricePanel = (LinearLayout) findViewById(R.id.requirement_next_fixed);
        countInput = (EditText) findViewById(R.id.requirement_next_fixed_count);
        typeButton = (RightImageButton) findViewById(R.id.requirement_next_type_choice);
        bonusPanel = (LinearLayout) findViewById(R.id.bouns);
        prizeContainer = (LinearLayout) findViewById(R.id.prize_container);
        priceRangePanel = (LinearLayout) findViewById(R.id.guyuan_price_panel);
        bonusPanel.setVisibility(View.GONE);
        coverageButton = (RightImageButton) findViewById(R.id.requirement_next_coverage);
        coveragePanel = (LinearLayout) findViewById(R.id.requirement_next_coverage_panel);
        priceInput = (EditText) findViewById(R.id.requirement_next_price);
        priceInput.addTextChangedListener(this);
        descInput = (EditText)findViewById(R.id.requirement_next_desc);
        phoneInput = (EditText)findViewById(R.id.requirement_next_phone_number);
        qqInput = (EditText)findViewById(R.id.requirement_next_qq_number);
        typeChoicePanel = (LinearLayout) findViewById(R.id.guyuan_type_choice_panel);
        rewardLevelButton = (RightImageButton) findViewById(R.id.requirement_next_level);
        workTypeButton = (RightImageButton) findViewById(R.id.requirement_next_type);
        moneyBoxLayout = (LinearLayout)findViewById(R.id.balance_panel);
        employerView=findViewById(R.id.balance_panel_item);
        serviceButton = (RightImageButton) findViewById(R.id.requirement_next_service);
        balanceLabel=(TextView) findViewById(R.id.balance_price);
        submitButton = (Button) findViewById(R.id.requirement_next_submit);
        balanceButton=(RightImageButton) findViewById(R.id.taskbutton_panel_balance_btn);
        
        typeButton.setText(typeNames[typeIndex]);
        // Guarded because parseCashRules can return an empty list, and indexing an empty
        // coverageNames would throw.
        if(coverageNames.length > 0){
        coverageButton.setText(coverageNames[coverageIndex]);
        }
        rewardLevelButton.setText(countLabels[rewardLevelIndex]);
        // Both count buttons start with the label at rewardLevelIndex, which is 0 here.
        rewardCountButton.setText(countLabels[rewardLevelIndex]);
        workCountButton.setText(countLabels[rewardLevelIndex]);
        serviceButton.setText(serviceNames[serviceIndex]);
        workTypeButton.setText(countLabels[countIndex]);
        phoneInput.setText(userInfo.getPhone());
        qqInput.setText(userInfo.getQq());
		
        initBottomButtons();
        balanceLabel.setText(this.getString(R.string.wallet_balance,userInfo.getBalance()));
        typeButton.setOnClickListener(optionClickListener);
        coverageButton.setOnClickListener(optionClickListener);
        rewardLevelButton.setOnClickListener(optionClickListener);
        rewardCountButton.setOnClickListener(optionClickListener);
        workCountButton.setOnClickListener(optionClickListener);
        workTypeButton.setOnClickListener(optionClickListener);
        serviceButton.setOnClickListener(optionClickListener);
        submitButton.setOnClickListener(this);
        // Sends the item list request with request code 1001, which onResult parses only outside
        // edit mode.
        requestServiceItems();
    }
	
	/**
	 * The cash button opens the option panel, and the balance button opens the extra item list.
	 */
	private void initBottomButtons(){
		actionButton.setText(getString(R.string.shopping_cart_settlement));
		balanceButton.setText(getString(R.string.shopping_cart_submit_order));
		balanceButton.setOnClickListener(this);
	}
	
	/**
	 * One popup and one ScrollRadioGroup serve every option picker. The chosen index comes back
	 * through onSelected and is read according to pickerType.
	 */
	private void initScrollPopup() {
        popupView = inflater.inflate(R.layout.popup_scrollgroup, null);
        scrollGroup = (ScrollRadioGroup) popupView.findViewById(R.id.project_detail_popup_scrollgroup);
        scrollGroup.setOnScrollRadioGroupItemListener(this);
        pickerPopup = PopupUtil.createPopup(this, popupView);
        scrollGroup.setTitleBackground(Color.BLACK);
        scrollGroup.setTitleTextColor(Color.WHITE);
	}
	
	 /**
	  * Builds the release request from the shared fields that onClick validated. It uses request
	  * code 0, so the reply goes to handleTaskInfoResponse.
	  */
	 private void submitTaskRelease() {
	        showLoading();

	        HashMap params = new HashMap();
	        // Editing sends the stored task's identifiers and item cost, while a new task sends
	        // the locally chosen itemCode and fixedCash.
	        if (editMode) {
	            if (!deleteFiles.isEmpty()) {
	                params.put("delete_file", deleteFiles);
	            }

	            params.put("task_id", editTask.getTitle());
	            params.put("pay_item_cash", editTask.getPayItemCash());
	            params.put("item_code", editTask.getItemCode());
	            // In edit mode model 4 always sends nowtask "2", whatever payMode is.
	            if (taskType == 4) {
	                params.put("nowtask", "2");
	            } else {
	                params.put("nowtask", payMode + "");
	            }
	        } else {
	            params.put("item_code", itemCode);
	            params.put("pay_item_cash", fixedCash + "");
	            params.put("nowtask", payMode + "");
	        }

	        params.put("access_token", userInfo.getAccessToken());
	        params.put("source", "android");
	        params.put("ac", "pub_task");
	        params.put("username", userInfo.getUsername());
	        params.put("task_title", contentTitle);
	        params.put("task_desc", taskContent);
	        params.put("g_id", channelId);
	        params.put("indus_pid", classificationId);
	        params.put("indus_id", subcategoriesId);
	        params.put("model_id", taskType + "");
	        params.put("task_day", taskDays);
	        params.put("phone", contactPhone);
	        params.put("qq", contactQq);
	        params.put("task_type", taskFlag + "");
	        params.put("task_cash", taskCash);

	        // -1 marks the price-typed model 4 variant. It is turned into 0 here so that the list
	        // lookup gets a valid index, and the field stays 0 afterwards.
	        if (coverageChoice == -1) {
	            coverageChoice = 0;
	        }

	        params.put("task_cash_coverage", ((CashCoverage) cashCoverageList.get(coverageChoice)).getId());
	        // Example: with no reward picked, rewardCount 0 sends baseCount 2, and picking index 1
	        // sends 3.
	        params.put("rw_num", ((rewardCount == 0) ? baseCount : rewardCount) + "");
	        params.put("work_count", workCount + "");

	        // prizeCount N sends task_value1 to task_value(N+1) from rows money0 to moneyN, plus
	        // txt_prize_count N+1. For example, N = 1 sends two values and a count of 2.
	        if (prizeCount != 0) {
	            for (int i = 0; i <= prizeCount; i++) {
	                EditText et = (EditText) prizeContainer.findViewWithTag("money" + i);
	                String s = et.getText().toString().trim();
	                params.put("task_value" + (i + 1), s);
	            }
	            params.put("txt_prize_count", (prizeCount + 1) + "");
	        }

	        HashMap upParam = new HashMap();
	        int count = filePaths.size();
	        if (count > 0) {
	            // 已上传到服务器的附件不再重复上传
	            for (int i = count - 1; i >= 0; i--) {
	                // The loop runs backwards so that removing an entry does not shift the indexes
	                // still to be checked. The removal changes filePaths itself, so a later saved
	                // state no longer holds those entries.
	                if (((String) filePaths.get(i)).startsWith("http://")) {
	                    filePaths.remove(i);
	                }
	            }

	            for (int i = 0; i < filePaths.size(); i++) {
	                // The remaining local paths are keyed "0", "1" and so on, in list order.
	                upParam.put(i + "", (String) filePaths.get(i));
	            }
	        }

	        // w_level is sent for models 1 and 2 only when the typed amount is 1000 or more,
	        // always for model 4, and never for model 3.
	        switch (taskType) {
	            case 1:
	                if (amount >= 1000L) {
	                    params.put("w_level", levelChoice + "");
	                }

	                break;

	            case 2:
	                if (amount >= 1000L) {
	                    params.put("w_level", levelChoice + "");
	                }
	                break;

	            case 4:
	                params.put("w_level", levelChoice + "");

	                if (aftermarket) {
	                    params.put("aftermarket", "1");
	                }

	                if (carryOut) {
	                    params.put("carry_out", "1");
	                }

	                if (original) {
	                    params.put("original", "1");
	                }

	                // Province and city are sent only when the location radio chose a city and the
	                // picker holds one.
	                if (cityChosen && (cityPicker != null)) {
	                    params.put("w_province_id", String.valueOf(cityPicker.getProvinceCode()));
	                    params.put("w_province", cityPicker.getProvince());
	                    params.put("w_city_id", String.valueOf(cityPicker.getCityCode()));
	                    params.put("w_city", cityPicker.getCity());
	                }

	                break;
	        }

	        sendRequest("m.php?do=release", params, upParam, 0);
	    }

	    /**
	     * Clears the model 4 options and rank. It is called on every task type change, so
	     * switching models never carries flags into another model.
	     */
	    private void resetOptions() {
	        originalCheck.setChecked(false);
	        carryOutCheck.setChecked(false);
	        aftermarketCheck.setChecked(false);
	        cityChosen = false;
	        aftermarket = false;
	        carryOut = false;
	        original = false;
	        rankView.setItem(0);
	    }
	    
	    /**
	     * Binds the option panel views. All three cash rows and the rank panel start hidden, and
	     * the type picker and price field reveal them later.
	     */
	    private void initOptionViews() {
	        cashRowOne = findViewById(R.id.requirement_next_cash_linearlayout1);
	        cashRowTwo = findViewById(R.id.requirement_next_cash_linearlayout2);
	        cashRowThree = findViewById(R.id.requirement_next_cash_linearlayout3);
	        balanceText=(TextView) findViewById(R.id.wallet_balance);
	        cashRowOne.setVisibility(View.GONE);
	        cashRowTwo.setVisibility(View.GONE);
	        cashRowThree.setVisibility(View.GONE);
	        // Touches on the panel itself go to a listener of their own, separate from the
	        // overlay's.
	        panelView.setOnTouchListener(new RequirementNextBlockTouchListener(this));
	        rankView = (RankLinear) findViewById(R.id.grade);
	        rankView.setData(getResources().getStringArray(R.array.rankTitle));
	        rankView.setOnItemClickListener(this);
	        rankPanel = findViewById(R.id.choice_model_linear);
	        originalCheck= (CheckBox) findViewById(R.id.choice_model_original_check);
	        carryOutCheck = (CheckBox) findViewById(R.id.choice_model_carrout_check);
	        aftermarketCheck = (CheckBox) findViewById(R.id.choice_model_aftermarket_check);
	        // Each check box gets its own listener instance wired back to this activity.
	        originalCheck.setOnCheckedChangeListener(new RequirementCheckChangeListener(this));
	        carryOutCheck.setOnCheckedChangeListener(new RequirementCheckChangeListener(this));
	        aftermarketCheck.setOnCheckedChangeListener(new RequirementCheckChangeListener(this));
	        locationText = (TextView) findViewById(R.id.choice_model_location_text);
	        rankPanel.setVisibility(View.GONE);
	        anchorView=findViewById(R.id.anchorView);
			anchorView.setOnClickListener(this);
			((Button) findViewById(R.id.choice_model_ok_btn)).setOnClickListener(this);
			RadioGroup group = (RadioGroup) findViewById(R.id.requirement_next_cash_address);
			firstRadio = (RadioButton) findViewById(R.id.radio_requirement_next_to_site);
			secondRadio = (RadioButton) findViewById(R.id.radio_requirement_next_to_company);
			group.setOnCheckedChangeListener(new RequirementNextCheckedListener(this));
	       
	    }
	    
	    /**
	     * Overlay visibility acts as the open flag, so a second call while the panel is shown does
	     * nothing.
	     */
	    private void showPanel() {
			if (overlayView.getVisibility() == View.GONE) {
				overlayView.setVisibility(View.VISIBLE);
				panelView.setVisibility(View.VISIBLE);
				panelView.startAnimation(showAnim);
			}
		}

	    /**
	     * Only starts the slide-out. The views are hidden in onAnimationEnd, and the result is
	     * true when a hide was started.
	     */
	    final boolean hidePanel() {
			boolean flag = false;
			if (overlayView.getVisibility() == View.VISIBLE) {
				panelView.startAnimation(hideAnim);
				flag = true;
			}
			return flag;
		}
	    
	    private void requestPay() {
	        HashMap params = new HashMap();

	        if (taskType == 4) {
	            // Model 4 pays only the item cost, so amount is overwritten with fixedCash.
	            amount = fixedCash;
	        }

	        // The amount is sent with ".00" appended; for example, 150 becomes "150.00". Request
	        // code 3 sends the reply to handleAuthResult.
	        params.put("charge_cash", amount + ".00");
	        params.put("view", "taskaplipay");
	        params.put("task_id", taskResult.getTaskId());
	        params.put("model_id", taskResult.getModelId() + "");
	        params.put("access_token", userInfo.getAccessToken());
	        sendRequest("m.php?do=pay", params, 3, null, null);
	    }

	    /**
	     * Builds the item dialog once. onClick then reuses it through itemDialog.show(), so
	     * employerList must already be filled by parseEmployerList.
	     */
	    private void showItemPicker() {
	        itemDialogView = View.inflate(this, R.layout.content_item_choice, null);
	        itemDialog = new Dialog(this, R.style.dialogTheme);
	        itemDialog.setContentView(itemDialogView);
	        Window window = itemDialog.getWindow();
	        WindowManager.LayoutParams params = window.getAttributes();
	        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        params.width = ScreenUtil.getScreenWidth(this);
	        window.setAttributes(params);

	        ListView list = (ListView) itemDialogView.findViewById(R.id.lv_item_list);
	        itemAdapter = new OrderListAdapter(this, employerList);
	        list.setAdapter(itemAdapter);

	        Button confirmButton = (Button) itemDialogView.findViewById(R.id.btn_item_cancel);
	        confirmButton.setOnClickListener(this);
	        // Selection flags are sized to the list and start false.
	        itemChecked = new boolean[employerList.size()];
	        for (int i = 0; i < itemChecked.length; i++) {
	            itemChecked[i] = false;
	        }

	        list.setOnItemClickListener(new RequirementItemClickListener(this));
	        itemDialog.show();
	    }
	    
	    /**
	     * Request code 1001.
	     */
	    private void requestServiceItems() {
	        HashMap params = new HashMap();
	        params.put("view", "item");
	        params.put("access_token", userInfo.getAccessToken());
	        sendRequest("m.php?do=service", params, 1001, null, null);
	    }
	    
	    /**
	     * 显示支付密码
	     */
	    private void showPayDialog() {
	        // The password dialog is rebuilt on every call, and passwordInput points to the newest
	        // one.
	        balanceDialogView = View.inflate(this, R.layout.dialog_inputpassword, null);
	        balanceDialog = new Dialog(this, 2131230735);
	        balanceDialog.setContentView(balanceDialogView);
	        Window window = balanceDialog.getWindow();
	        WindowManager.LayoutParams params = window.getAttributes();
	        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
	        // The dialog uses nine tenths of the screen width; for example, 1080 px minus 108
	        // gives 972 px.
	        params.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.getScreenWidth(this) / 10;
	        window.setAttributes(params);

	        TextView title = (TextView) balanceDialogView.findViewById(R.id.dialog_balance_title);

	        balanceDialogView.findViewById(R.id.dialog_inputpassword_confirm).setOnClickListener(this);
	        balanceDialogView.findViewById(R.id.dialog_inputpassword_cancel).setOnClickListener(this);

	        TextView balanceNotice = (TextView) balanceDialogView.findViewById(R.id.dialog_balance_notice);
	        passwordInput = (EditText) balanceDialogView.findViewById(R.id.dialog_password_input);

	        // onClick has already set taskCash to at least "0" before this point, so the parse
	        // gets a number. Example: "200" plus fixedCash 30 shows 230, while model 4 shows
	        // fixedCash alone.
	        String tempCover = Integer.valueOf(taskCash) + fixedCash + "";
	        balanceNotice.setText(Html.fromHtml(getString(R.string.need_pay,
	                "<font color='red'>" + ((taskType == 4) ? fixedCash + "" : tempCover) + "</font>")));

	        balanceDialog.show();
	    }

	    /**
	     * Runs after the password passes the length check. It shows the loading state and starts a
	     * ServerTimeRequest with a callback bound to this activity.
	     */
	    private void verifyPayPassword() {
	        showLoading();
	        new ServerTimeRequest(this, new RequirementSmsCallback(this));
	    }


    @Override
    public void onRatingChanged(View view, int rating) {
        // RankLinear reports a zero-based position, so rating 0 becomes levelChoice 1 and is sent
        // as w_level "1".
        levelChoice = rating + 1;
    }

    @Override
    public void onSelected(RadioButton radio, String text, int index, String value) {
        pickerPopup.dismiss();
        // pickerType says which option the chosen index belongs to: 1 task type, 2 coverage, 3
        // level, 4 service, 5 reward count, 6 work count.
        switch (pickerType) {
            case 1:
                typeIndex = index;
                typeButton.setText(typeNames[typeIndex]);

                // Every type change clears the model 4 options before the new model's panels are
                // set up.
                resetOptions();
                switch (index) {
                    case 0:
                        // typeIndex 0 is model 1: no prize rows or counts, the typed price alone,
                        // with the coverage and type choice panels shown.
                        taskType = 1;
                        taskFlag = 0;
                        taskCash = "";
						amount = 0;
                        priceInput.setText("");
                        this.priceRangePanel.setVisibility(View.GONE);
                    	this.prizeContainer.setVisibility(View.GONE);
                    	this.fixedPricePanel.setVisibility(View.GONE);
                    	this.bonusPanel.setVisibility(View.GONE);
                        coveragePanel.setVisibility(View.VISIBLE);
                        typeChoicePanel.setVisibility(View.VISIBLE);
                        countPanel.setVisibility(View.GONE);
                        moneyBoxLayout.setVisibility(View.VISIBLE);
                        balanceLabel.setVisibility(View.VISIBLE);
                        firstRadio.setChecked(true);
                        if (amount < 1000) {
                            cashRowOne.setVisibility(View.GONE);
                            cashRowThree.setVisibility(View.GONE);
                            cashRowTwo.setVisibility(View.GONE);
                            cashPanel.setVisibility(View.GONE);
                            rankPanel.setVisibility(View.GONE);
                        } else {
                            cashPanel.setVisibility(View.VISIBLE);
                            cashRowOne.setVisibility(View.GONE);
                            cashRowThree.setVisibility(View.GONE);
                            cashRowTwo.setVisibility(View.VISIBLE);
                            rankPanel.setVisibility(View.GONE);
                        }
                        buildPrizeRows(0);
						break;
	                case 1:
	                    // Model 2 starts with two rewards and a work count of 2, with the count
	                    // button labelled at countLabels[0].
	                    taskType = 2;
	                    taskFlag = 0;
	                    taskCash = "";
	                    priceInput.setText("");
	                    this.amount = 0;
	                    this.rewardCount = 2;
	                    this.workCount= (long) 2;
	                    workCountButton.setText(countLabels[0]);
	                    // Builds two prize rows, money0 and money1, which matches the starting
	                    // reward count of two.
	                    buildPrizeRows(1);
	                    
	                    countPanel.setVisibility(View.VISIBLE);
	                    priceRangePanel.setVisibility(View.GONE);
	                    prizeContainer.setVisibility(View.VISIBLE);
	                    fixedPricePanel.setVisibility(View.GONE);
	                    bonusPanel.setVisibility(View.GONE);
	                    coveragePanel.setVisibility(View.VISIBLE);
	                    typeChoicePanel.setVisibility(View.GONE);
	                    moneyBoxLayout.setVisibility(View.VISIBLE);
	                    balanceLabel.setVisibility(View.VISIBLE);
	                    if (amount < 1000) {
	                        cashRowOne.setVisibility(View.GONE);
	                        cashRowThree.setVisibility(View.GONE);
	                        cashRowTwo.setVisibility(View.GONE);
	                        cashPanel.setVisibility(View.GONE);
	                        rankPanel.setVisibility(View.GONE);
	                    } else {
	                    	cashRowTwo.setVisibility(View.VISIBLE);
	                        cashRowOne.setVisibility(View.GONE);
	                        cashRowThree.setVisibility(View.GONE);
	                        cashPanel.setVisibility(View.VISIBLE);
	                        rankPanel.setVisibility(View.GONE);
	                    }

	                    break;
	                case 2:
	                    // Model 3 uses the fixed count field. onClick requires at least 2 there
	                    // and a price of at least 3 per entry.
	                    taskType = 3;
	                    taskFlag = 0;
	                    taskCash = "";
	                    priceInput.setText("");
	                    priceRangePanel.setVisibility(View.GONE);
	                    fixedPricePanel.setVisibility(View.VISIBLE);
	                    countInput.setHint(getString(R.string.number_limit));
	                    prizeContainer.setVisibility(View.GONE);
	                    bonusPanel.setVisibility(View.GONE);
	                    coveragePanel.setVisibility(View.VISIBLE);
	                    typeChoicePanel.setVisibility(View.GONE);
	                    moneyBoxLayout.setVisibility(View.VISIBLE);
	                    balanceLabel.setVisibility(View.VISIBLE);
	                    countPanel.setVisibility(View.GONE);
	                    cashRowOne.setVisibility(View.GONE);
	                    cashRowThree.setVisibility(View.GONE);
	                    cashRowTwo.setVisibility(View.GONE);
	                    cashPanel.setVisibility(View.GONE);
	                    rankPanel.setVisibility(View.GONE);

	                    // 生成动态Views
	                    buildPrizeRows(0);
	                    break;
	                case 3:
	                    // The first model 4 variant (taskFlag 1) uses the bonus panel instead of
	                    // the price field. Coverage is reset to the first entry, and the shared
	                    // picker is reloaded with coverage names.
	                    taskType = 4;
	                    taskFlag = 1;
						coverageChoice = 0;
						coverageIndex = 0;
	                    taskCash = "";
	                    priceInput.setText("");
	                    coverageButton.setText(coverageNames[coverageChoice]);
	                    scrollGroup.setItemArray(coverageNames,coverageIndex);
	                    priceRangePanel.setVisibility(View.GONE);
	                    prizeContainer.setVisibility(View.GONE);
	                    fixedPricePanel.setVisibility(View.GONE);
	                    bonusPanel.setVisibility(View.VISIBLE);
	                    coveragePanel.setVisibility(View.GONE);
	                    typeChoicePanel.setVisibility(View.GONE);
	                    countPanel.setVisibility(View.GONE);
	                    // Without a chosen item there is no cost to show, so the money box and
	                    // balance label are hidden.
	                    if (itemCode.equals("")) {
	                        moneyBoxLayout.setVisibility(View.GONE);
	                        balanceLabel.setVisibility(View.GONE);
	                    }
	                    cashRowOne.setVisibility(View.VISIBLE);
	                    cashRowThree.setVisibility(View.VISIBLE);
	                    cashPanel.setVisibility(View.VISIBLE);
	                    cashRowTwo.setVisibility(View.GONE);
	                    firstRadio.setChecked(true);
	                    rankPanel.setVisibility(View.GONE);
	                    buildPrizeRows(0);
	                    break;
	                // Model 4 with taskFlag 2 is the price-typed variant. taskFlag 2 picks the
	                // "100 or more" check on submit.
	                case 4:
	                    taskType = 4;
	                    taskFlag = 2;
	                    amount=0;
	                    taskCash = "";
	                    // -1 marks this variant's coverage. The button still shows the first name,
	                    // and submitTaskRelease sends entry 0.
	                    coverageChoice = -1;
	                    coverageButton.setText(coverageNames[0]);
	                    priceInput.setText("");
	                    priceRangePanel.setVisibility(View.GONE);
	                    prizeContainer.setVisibility(View.GONE);
	                    fixedPricePanel.setVisibility(View.GONE);
	                    bonusPanel.setVisibility(View.GONE);
	                    coveragePanel.setVisibility(View.VISIBLE);
	                    typeChoicePanel.setVisibility(View.GONE);
	                    countPanel.setVisibility(View.GONE);
	                    if (itemCode.equals("")) {
	                        moneyBoxLayout.setVisibility(View.GONE);
	                        balanceLabel.setVisibility(View.GONE);
	                    }
	                    cashRowOne.setVisibility(View.VISIBLE);
	                    cashRowThree.setVisibility(View.VISIBLE);
	                    cashPanel.setVisibility(View.VISIBLE);
	                    cashRowTwo.setVisibility(View.GONE);
	                    firstRadio.setChecked(true);
	                    rankPanel.setVisibility(View.GONE);
	                    buildPrizeRows(0);	
	                    break;
	            }
	           // In edit mode the employer entry stays hidden whatever the model, and model 4 also
	           // hides the money box.
	           if (editMode) {
	                employerView.setVisibility(View.GONE);
	                if (taskType == 4) {
	                    moneyBoxLayout.setVisibility(View.GONE);
	                    balanceLabel.setVisibility(View.GONE);
	                }
	            } // End if(editMode)
	            break;

	        case 2: // coverage
	            coverageChoice = index;
	            coverageIndex = index;
				// Any coverage other than the first shows the level row.
				if(coverageChoice > 0){
					cashRowTwo.setVisibility(View.VISIBLE);
				}else{
					cashRowTwo.setVisibility(View.GONE);
				}
	            coverageButton.setText(coverageNames[index]);
	            break;

	        // Levels and reward counts both map index i to rewardCount = 2 + i; for example, index
	        // 1 gives 3.
	        case 3: // level
	            rewardLevelIndex = index;
	            rewardCount = baseCount + index;
	            rewardLevelButton.setText(countLabels[rewardLevelIndex]);
	            break;
	        case 4: // service
	            serviceIndex = index;
	            // Index 0 gives pay mode 1, which means balance payment with the password dialog.
	            payMode = index + 1;
	            serviceButton.setText(serviceNames[serviceIndex]);
	            break;
	        case 5: // guyuan
	            rewardCountIndex = index;
	            rewardCount = baseCount + index;
	            rewardCountButton.setText(countLabels[rewardCountIndex]);
	            break;
	        case 6:
	            workCountIndex = index;
	            // Index 0 gives workCount 1 and rebuilds the prize area as buildPrizeRows(1),
	            // which makes two rows.
	            workCount = (long) (index + 1);
	            workCountButton.setText(countLabels[workCountIndex]);
	            buildPrizeRows(workCount.longValue());
	            break;
	    }
	}

	@Override
	public void onResult(HttpResult result) {
		// Every response ends the loading state before it is routed by request code.
		hideLoading();

        int status = result.getStatus();
        switch (result.getRequestCode()) {
            case 0:
                if (status == 1) {
                    handleTaskInfoResponse(result.getUnCoderData());
                } else {
                    // When the release fails, the server message is shown if the body parses, and
                    // a generic server error otherwise.
                    try {
                        JSONObject root = new JSONObject(result.getUnCoderData());
                        ToastUtil.show(this, root.getString("msg"));
                    } catch (Exception e) {
                        ToastUtil.show(this, getString(R.string.server_error));
                    }
                }

                break;

            case 3:
                handleAuthResult(result.getUnCoderData());
                break;

            // For request code 106 the body's own status is checked again, and only status 1 goes
            // on to submitTaskRelease.
            case 106:
                hideLoading();
                if (status == 1) {
                    try {
                        JSONObject obj = new JSONObject(result.getUnCoderData());
                        if (obj.getInt("status") == 1) {
                            submitTaskRelease();
                        } else {
                            ToastUtil.show(this, new JSONObject(result.getUnCoderData())
                                    .getString("msg"));
                        }
                    } catch (Exception e) {
                        ToastUtil.show(this, getString(R.string.server_error));
                    }
                } else {
                    try {
                        ToastUtil.show(
                                this,
                                new JSONObject(result.getUnCoderData())
                                        .getString("msg"));
                    } catch (Exception e) {
                        ToastUtil.show(this, getString(R.string.server_error));
                    }
                }
                break;

            case 1001: // item
                if (status == 1) {
                    // When editing, the employer entry stays hidden, so the item list is not
                    // parsed.
                    if (editMode) {
                        return;
                    }

                    parseEmployerList(result.getUnCoderData());
                } else {
                    ToastUtil.show(this, getString(R.string.service_network_error));
                }

                break;
        }
    }

    @Override
    public void onShow() {
        LogUtil.log("payWait");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onCleared() {
        // Clearing the picker only closes the popup and leaves the current choice unchanged.
        pickerPopup.dismiss();
    }

    @Override
    public void onHide() {
        // Same navigation as a successful new release: open the detail screen, report result 100
        // and finish.
        Intent detailIntent = new Intent(this, TaskDetailActivity.class);
        detailIntent.putExtra("FindRequireData", taskResult);
        detailIntent.putExtra("nowtask", payMode);
        startActivity(detailIntent);
        setResult(100);
        finish();
    }

    @Override
    public void onRefresh4() {
        // Before navigating, the pay mode is forced to 2, so the detail screen receives nowtask 2.
        payMode = 2;
        Intent detailIntent = new Intent(this, TaskDetailActivity.class);
        detailIntent.putExtra("FindRequireData", taskResult);
        detailIntent.putExtra("nowtask", payMode);
        startActivity(detailIntent);
        setResult(100);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	  // Only a non-empty value updates amount, so clearing the field leaves the last number in
    	  // place.
    	  if ((s != null) && (s.length() > 0)) {
              amount = Long.valueOf(s.toString());
          }
    	  // Model 3 leaves the cash panels alone. Other models show the level row from 1000
    	  // upward; for example, typing 999 hides it and 1000 shows it.
    	  if (taskType != 3 && (s.toString() != null) && (s.toString().length() > 0)) {
    		  if (amount >= 1000) {
    			  cashRowTwo.setVisibility(View.VISIBLE);
    			  cashPanel.setVisibility(View.VISIBLE);
    		  } else if (taskType == 4) {
    			  cashRowTwo.setVisibility(View.GONE);
    			  cashPanel.setVisibility(View.VISIBLE);
    		  } else {
    			  cashRowTwo.setVisibility(View.GONE);
    			  cashPanel.setVisibility(View.GONE);
    		  }
    	  }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.requirement_next_submit: // 提交费用明细
                // typeIndex 0 (model 1) requires a price. With pay mode 1 the price may not exceed
                // the stored balance.
                if (typeIndex == 0) {
                    taskCash = priceInput.getText().toString().trim();
                    if (taskCash.equals("")) {
                        ToastUtil.show(this, getString(R.string.price_type_toast));
                        return;
                    }

                    if (payMode == 1
                            && Double.parseDouble(userInfo.getBalance()) < Double
                            .parseDouble(taskCash)) {
                        ToastUtil.show(this, getString(R.string.pay_not_enough));
                        return;
                    }
                }

                // Model 3 needs a count of at least 2, and integer price ÷ count must reach 3. For
                // example, 10 ÷ 3 = 3 passes and 8 ÷ 3 = 2 is rejected.
                if (taskType == 3) {
                    if (countInput.getText().toString().trim().isEmpty()) {
                        ToastUtil.show(this, getString(R.string.need_input_count));
                        return;
                    } else if (Long.valueOf(countInput.getText().toString()
                            .trim()) < 2) {
                        ToastUtil.show(this, getString(R.string.number_limit));
                        return;
                    }
                    workCount = Long.valueOf(countInput.getText().toString()
                            .trim());

                    if (priceInput.getText().toString().trim().isEmpty()) {
                        ToastUtil.show(this, getString(R.string.price_type_toast));
                        return;
                    }

                    String a = countInput.getText().toString().trim();
                    if (Long.valueOf(priceInput.getText().toString().trim())
                            / Long.valueOf(a) < 3) {
                        ToastUtil.show(this, getString(R.string.percent_limit));
                        return;
                    }
                    taskCash = priceInput.getText().toString().trim();
                    if (payMode == 1
                            && Double.parseDouble(userInfo.getBalance()) < Double
                            .parseDouble(taskCash)) {
                        ToastUtil.show(this, getString(R.string.pay_not_enough));
                        return;
                    }
                }

                // The taskFlag 2 variant of model 4 needs a typed price of at least 100. The
                // balance is compared with fixedCash only.
                if (taskType == 4 && taskFlag == 2) {
                    taskCash = priceInput.getText().toString().trim();
                    if (taskCash.isEmpty()) {
                        ToastUtil.show(this, getString(R.string.price_type_toast));
                        return;
                    } else if (Long.valueOf(taskCash) < 100) {
                        ToastUtil.show(this, getString(R.string.need_more_than100));
                        return;
                    }

                    // Here the balance is compared with fixedCash alone, not with the typed price.
                    if (payMode == 1 && (Double.parseDouble(userInfo.getBalance()) < fixedCash)) {
                        ToastUtil.show(this, getString(R.string.pay_not_enough));
                        return;
                    }
                }

                // Model 2 requires a price. The prize rows must each be non-zero, strictly
                // decreasing and add up to the price. For example, price 100 with rows 60 and 40
                // passes, while 50 and 50 stops at the second row.
                if (taskType == 2) {
                    taskCash = priceInput.getText().toString().trim();
                    if (taskCash.isEmpty()) {
                        taskCash = "0";
                        ToastUtil.show(this, getString(R.string.need_input_assess));
                        return;
                    }
                    if (prizeCount != 0) {
                        long total = 0;
                        for (int i = 0; i <= prizeCount; i++) {
                            String pre = null;
                            String current;
                            if (i > 0) {
                                EditText et = (EditText) prizeContainer
                                        .findViewWithTag("money" + (i - 1));
                                pre = et.getText().toString().trim();
                            }

                            EditText et = (EditText) prizeContainer
                                    .findViewWithTag("money" + i);
                            current = et.getText().toString().trim();
                            // An empty or "0" row stops the submit and names its 1-based position.
                            if (current.isEmpty() || current.equals("0")) {
                                ToastUtil.show(this, getString(R.string.need_fill_some_price, (i + 1) + ""));
                                return;
                            }

                            total += Long.valueOf(current);

                            // From the second row on, each amount must be smaller than the row
                            // before it.
                            if (i > 0) {
                                long curValue = Long.valueOf(current);
                                long preValue = Long.valueOf(pre);
                                if (curValue >= preValue) {
                                    ToastUtil.show(this, i + getString(2131362115) + (i + 1) + getString(R.string.servicetask_rank_price_title_label));
                                    return;
                                }
                            }
                        }
                        if (total != Long.valueOf(taskCash)) {
                            ToastUtil.show(this, getString(R.string.supply_all_price));
                            return;
                        }
                        if (payMode == 1
                                && Double.parseDouble(userInfo.getBalance()) < Double
                                .parseDouble(taskCash)) {
                            ToastUtil.show(this, getString(R.string.pay_not_enough));
                            return;
                        }
                    }
                }

                // The description field is required and is sent as task_day.
                taskDays = descInput.getText().toString().trim();
                if (taskDays.equals("")) {
                    ToastUtil.show(this, getString(R.string.need_input_task_description));
                    return;
                }

                contactPhone = phoneInput.getText().toString().trim();

                contactQq = qqInput.getText().toString().trim();

                // When an extra item is chosen, the balance must cover price plus item cost; for
                // example, "200" and 30 need at least 230.
                if (itemCode != null && !itemCode.equals("")) {
                    if (taskCash.equals("")) {
                        taskCash = "0";
                    }
                    String s = Integer.parseInt(taskCash) + fixedCash + "";
                    if (payMode == 1
                            && Double.parseDouble(userInfo.getBalance()) < Double
                            .parseDouble(s)) {
                        ToastUtil.show(this, getString(R.string.pay_not_enough));
                        return;
                    }
                }

                // From here on taskCash is never empty, so the Integer parses below and in
                // showPayDialog always get a value.
                if (taskCash.equals("")) {
                    taskCash = "0";
                }

                // Model 4 asks for the password only when there is an item cost, pay mode is 1 and
                // the task is new. Otherwise it submits at once.
                if (taskType == 4) {
                    if (fixedCash > 0) {
                        if (payMode == 1 && (editTask == null)) {
                            showPayDialog();
                        } else {
                            submitTaskRelease();
                        }
                    } else {
                        submitTaskRelease();
                    }
                } else {
                    // Other models ask for the password only for balance payment with a positive
                    // price. A zero price submits directly.
                    if ((payMode == 1) && (Integer.valueOf(taskCash) > 0)) {
                        showPayDialog();
                    } else {
                        submitTaskRelease();
                    }
                }

                break;
            case R.id.taskbutton_panel_cash_btn:
			    showPanel();
			break;
			 
			case R.id.taskbutton_panel_balance_btn:
				// The item dialog is built on first use and reused afterwards.
				if (itemDialog == null) {
	                showItemPicker();
	            } else {
	                itemDialog.show();
	            }

			    break;
			    
			case R.id.dialog_inputpassword_confirm:
				// The payment password must be 6 to 20 characters. An empty field gets its own
				// message, and the dialog closes only when the check passes.
				if(passwordInput.getText().toString() == null || passwordInput.getText().toString().length()<6 || passwordInput.getText().toString().length()>20){
					if(passwordInput.length() == 0){
						ToastUtil.show(this, getString(R.string.payment_empty_password));
					}else{
						ToastUtil.show(this, getString(R.string.wrong_payment_password));
					}
				}else{
					verifyPayPassword();
				    balanceDialog.dismiss();		
				}
				
				break;
			case R.id.dialog_inputpassword_cancel:
				balanceDialog.dismiss();				
				break;
			case R.id.btn_item_cancel:
				itemDialog.dismiss();
				break;
			case R.id.anchorView:
				// Opens the two-level province and city picker.
				showLocationPopup();
				break;
			case R.id.choice_model_ok_btn:
				this.hidePanel();
			break;
        }
    }


	/**
	 * Presets the model 4 options from the "con" UserProfile extra. It does nothing when the extra
	 * is missing.
	 */
	public void applyIntentSettings() {
		UserProfile con = (UserProfile) getIntent().getSerializableExtra("con");
		if (con != null) {
			if (con.getCarryOut() == 0) {
				carryOut = false;
				carryOutCheck.setChecked(false);
			} else {
				carryOut = true;
				carryOutCheck.setChecked(true);
			}

			if (con.getOriginal() == 0) {
				original = false;
				originalCheck.setChecked(false);
			} else {
				original = true;
				originalCheck.setChecked(true);
			}

			if (con.getAftermarket() == 0) {
				aftermarket = false;
				aftermarketCheck.setChecked(false);
			} else {
				aftermarket = true;
				aftermarketCheck.setChecked(true);
			}

			// Location mode 0 selects the first radio. Any other value fills the area picker from
			// the profile, shows "province-city" and selects the second radio, which also makes
			// submit send the city fields.
			if (con.getLocationMode() == 0) {
				cityChosen = false;
				secondRadio.setChecked(false);
				firstRadio.setChecked(true);
			} else {
				cityChosen = true;
				cityPicker.setProvince(con.getProvince());
				cityPicker.setCity(con.getDistrict());
				cityPicker.setProvinceCode(Integer.valueOf(con.getProvinceId()).intValue());
				cityPicker.setCityCode(Integer.valueOf(con.getCityId()).intValue());
				locationText.setText(cityPicker.getProvince() + "-" + cityPicker.getCity());
				secondRadio.setChecked(true);
				firstRadio.setChecked(false);
			}

			// Level 0 leaves the rank view alone. Any other level shows the level row and selects
			// that rank item.
			if (con.getLevel() != 0) {
				cashRowTwo.setVisibility(View.VISIBLE);
				rankView.setItem(con.getLevel());
			}
		}
	}

	/**
	 * Prefills the form from the "task" extra and turns on edit mode. Contact fields are locked,
	 * and the submit button becomes a save button.
	 */
	public void loadEditTask() {

		editTask = (ProjectDetail) getIntent().getSerializableExtra("task");

		if (editTask != null) {
			editMode = true;
			employerView.setVisibility(View.GONE);
			cashPanel.setVisibility(View.GONE);
			moneyBoxLayout.setVisibility(View.VISIBLE);
			balanceLabel.setVisibility(View.VISIBLE);
			submitButton.setText(getString(R.string.save_task));
			setTitle(getString(R.string.edit_task_title));

			// The model id is read from the task's subtitle, and typeIndex = modelID - 1 matches
			// the picker order for models 1 to 3. Model 4 sets typeIndex to 3 or 4 below.
			int modelID = Integer.valueOf(editTask.getSubtitle());
			phoneInput.setText(editTask.getPhone());
			phoneInput.setEnabled(false);

			qqInput.setText(editTask.getQq());
			qqInput.setTextColor(this.getResources().getColor(
					R.color.edit_text_disable));
			phoneInput.setTextColor(this.getResources().getColor(
					R.color.edit_text_disable));
			qqInput.setEnabled(false);

			typeIndex = modelID - 1;
			taskType = modelID;
			typeButton.setText(typeNames[typeIndex]);
			// The item cost is parsed from pay_item_cash, and the balance checks and the pay
			// dialog add it.
			fixedCash = Integer.valueOf(editTask.getPayItemCash());
			taskCash = editTask.getTaskCash();

			switch (modelID) {
			case 1:
				priceInput.setText(editTask.getTaskCash());
				descInput.setText(editTask.getTaskDay());
				rewardCount = Integer.valueOf(editTask.getRewardNum());
				// Reverses rewardCount = 2 + index; for example, 3 rewards selects label index 1.
				rewardLevelIndex = rewardCount - 2;
				rewardLevelButton.setText(countLabels[rewardLevelIndex]);
				employerView.setVisibility(View.GONE);
				break;

			case 2:
					countPanel.setVisibility(View.VISIBLE);
	                priceRangePanel.setVisibility(View.GONE);
	                prizeContainer.setVisibility(View.VISIBLE);
	                fixedPricePanel.setVisibility(View.GONE);
	                bonusPanel.setVisibility(View.GONE);
	                coveragePanel.setVisibility(View.VISIBLE);
	                typeChoicePanel.setVisibility(View.GONE);
				employerView.setVisibility(View.GONE);
				
				// One prize row per stored prize. For example, three prizes give prizeCount 2 and
				// rows money0 to money2, filled in order below.
				prizeCount = editTask.getPrizes().length - 1;
	            workCount = Long.valueOf(editTask.getWorkCount());
				// Reverses workCount = index + 1 from the work count picker.
				workCountIndex = (int) (workCount - 1);
				workCountButton.setText(countLabels[workCountIndex]);
				rewardCount = Integer.valueOf(editTask.getRewardNum());
				rewardCountIndex = rewardCount - 2;
				rewardCountButton.setText(countLabels[rewardCountIndex]);
				priceInput.setText(editTask.getTaskCash());
				descInput.setText(editTask.getTaskDay());

				buildPrizeRows(prizeCount);
	                for (int i = 0; i <= prizeCount; i++) {

	                    EditText et = (EditText) prizeContainer.findViewWithTag("money" + i);
	                    et.setText(editTask.getPrizes()[i].getValue());
	                }

				break;

			case 3:
				priceRangePanel.setVisibility(View.GONE);
                employerView.setVisibility(View.GONE);
				fixedPricePanel.setVisibility(View.VISIBLE);
				countInput.setHint(getString(R.string.number_limit));
				prizeContainer.setVisibility(View.GONE);
				bonusPanel.setVisibility(View.GONE);
				coveragePanel.setVisibility(View.VISIBLE);
				typeChoicePanel.setVisibility(View.GONE);
				countPanel.setVisibility(View.GONE);
                workCount = Long.valueOf(editTask.getWorkCount());
				countInput.setText("" + workCount);
				priceInput.setText(editTask.getTaskCash());
				descInput.setText(editTask.getTaskDay());
	          
				buildPrizeRows(0);
				break;

			case 4:
				employerView.setVisibility(View.GONE);
                moneyBoxLayout.setVisibility(View.GONE);
                balanceLabel.setVisibility(View.GONE);

                // The stored coverage id is looked up in cashCoverageList. A match replaces
                // coverageChoice and coverageIndex with that list position.
                coverageChoice = Integer.valueOf(editTask.getCashCoverage());
                for (int i = 0; i < cashCoverageList.size(); i++) {
                    if ((String.valueOf(coverageChoice)).equals(((CashCoverage) cashCoverageList.get(i)).getId())) {
                        coverageIndex = i;
                        coverageChoice = i;
                    }
                }

                // The stored task type becomes taskFlag. Type 1 sets up the bonus variant at
                // typeIndex 3, and type 2 sets up the price-typed variant at typeIndex 4.
                taskFlag = Integer.valueOf(editTask.getTaskType());

                switch (Integer.valueOf(editTask.getTaskType())) {
                    case 1:
                        typeButton.setText(typeNames[3]);
                        taskCash="";
                        typeIndex=3;
                        priceRangePanel.setVisibility(View.GONE);
                        prizeContainer.setVisibility(View.GONE);
                        fixedPricePanel.setVisibility(View.GONE);
                        bonusPanel.setVisibility(View.VISIBLE);
                        coveragePanel.setVisibility(View.GONE);
                        typeChoicePanel.setVisibility(View.GONE);
                        countPanel.setVisibility(View.GONE);
                        cashRowOne.setVisibility(View.VISIBLE);
                        cashRowThree.setVisibility(View.VISIBLE);
                        cashPanel.setVisibility(View.VISIBLE);
                        firstRadio.setChecked(true);
                        rankPanel.setVisibility(View.GONE);
                        descInput.setText(editTask.getTaskDay());
                        scrollGroup.setItemArray(coverageNames,coverageIndex);
                        if(coverageIndex > 0){
							cashRowTwo.setVisibility(View.VISIBLE);
						}else{
							cashRowTwo.setVisibility(View.GONE);
						}
                        coverageButton.setText(coverageNames[coverageIndex]);
                        break;

                    case 2:
                        typeButton.setText(typeNames[4]);
                        typeIndex=4;
                        // As in the type picker, -1 marks this variant's coverage. The level row
                        // opens when the stored price is 1000 or more.
                        coverageChoice = -1;
                        priceInput.setText(editTask.getTaskCash());
                        if(Double.valueOf(editTask.getTaskCash()) >= 1000){
                       	 cashRowTwo.setVisibility(View.VISIBLE);
                            cashPanel.setVisibility(View.VISIBLE);
                        }
						descInput.setText(editTask.getTaskDay());
                        coverageButton.setText(coverageNames[coverageIndex]);
						priceRangePanel.setVisibility(View.GONE);
                        prizeContainer.setVisibility(View.GONE);
                        fixedPricePanel.setVisibility(View.GONE);
                        bonusPanel.setVisibility(View.GONE);
                        coveragePanel.setVisibility(View.VISIBLE);
                        typeChoicePanel.setVisibility(View.GONE);
                        countPanel.setVisibility(View.GONE);
                        moneyBoxLayout.setVisibility(View.GONE);
                        balanceLabel.setVisibility(View.GONE);
                        cashRowOne.setVisibility(View.VISIBLE);
                        cashRowThree.setVisibility(View.VISIBLE);
                        cashPanel.setVisibility(View.VISIBLE);
                        firstRadio.setChecked(true);
                        rankPanel.setVisibility(View.GONE);
						break;
				}
				
				break;
			}
		}
	}

	public void showLocationPopup(){
		// The area picker fills locationText when a choice is made and is shown at the bottom of
		// the root view at full screen size.
		PopupWindow window = cityPicker.createTwoLevelPopup(this, locationText,ScreenUtil.getScreenWidth(this),ScreenUtil.getScreenHeight(this));
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		window.showAtLocation(rootView, Gravity.BOTTOM,0,0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the same draft keys that loadRequirementData reads back when the bundle is
		// non-null. The edited task is always read again from the intent.
		super.onSaveInstanceState(outState);
		outState.putString("content_title", contentTitle);
        outState.putString("content", taskContent);
        outState.putString("channelID", channelId);
        outState.putString("classificationID", classificationId);
        outState.putString("subcategoriesID", subcategoriesId);
        outState.putStringArrayList("filepath", filePaths);
        outState.putString("delete_file", deleteFiles);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the hide animation's end takes the overlay and the panel off screen, which pairs
		// with the start of hidePanel.
		if (hideAnim == animation) {
			overlayView.setVisibility(View.GONE);
			panelView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
}
