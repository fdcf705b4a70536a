/*
 * Runs a user-center screen: a header showing login and register buttons or, when logged in, the
 * account name, balance and avatar, over three tab panels that each hold an expandable menu. The
 * home menu comes from resource arrays, the account menu from stored user prefs, and the settings
 * menu from arrays picked by the security code. Package listeners read the shared activity,
 * userInfo, groups and menuItems fields and call the check methods, each sending a request under
 * its own code that onResult dispatches on to open the next screen. onCreateView must run first,
 * as it creates userInfo and the index maps initViews uses.
 */
package com.norreza.android.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norreza.android.BankCardAuthentication;
import com.norreza.android.Bank_To_fightActivity;
import com.norreza.android.BuyWBActivity;
import com.norreza.android.EnchashmentAcitivity;
import com.norreza.android.Enchashment_Code_Activity;
import com.norreza.android.MyShopSubmittedSuccessActivity;
import com.norreza.android.OpenShopActivity;
import com.norreza.android.PersonBaseDataAvitvity;
import com.norreza.android.PersonalprofileActivity;
import com.norreza.android.PhoneAccActivity;
import com.norreza.android.R;
import com.norreza.android.RealNameAuthenticationActivity;
import com.norreza.android.ShopDetailActivity;
import com.norreza.android.SlidingBaseActivity;
import com.norreza.android.adapter.ExpandableGroupAdapter;
import com.norreza.android.adapter.GroupedListAdapter;
import com.norreza.android.adapter.MenuExpandableAdapter;
import com.norreza.android.app.WKApplication;
import com.norreza.android.callback.CallbackManager;
import com.norreza.android.callback.ReloadCallback;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.ExpandableGroup;
import com.norreza.android.model.PageInfo;
import com.norreza.android.model.PagedResult;
import com.norreza.android.util.CommonUtils;
import com.norreza.android.widget.CircularImage;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ToastUtil;
import com.lantemex.LoadStatusListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterFragment extends BaseRequestFragment implements View.OnClickListener, LoadStatusListener, ReloadCallback {
	SlidingBaseActivity activity;
	UserPrefs userInfo;
	/**
	 * Shared instance handed out by getInstance; onCreateView overwrites it with the fragment that
	 * first inflates its view.
	 */
	private static UserCenterFragment instance;
	GroupedListAdapter menuAdapter;
	/**
	 * Home-menu groups; the group and child click listeners index into it by position, so it must
	 * match what menuAdapter shows.
	 */
	ArrayList groups;
	private View rootView;
	private TextView loginButton;
	private TextView registerButton;
	private CircularImage avatarImage;
	private LinearLayout infoLayout;
	private TextView nameText;
	private TextView balanceText;
	/**
	 * Selected tab, 0 to 2, which refreshUserView reapplies after initViews resets the panels. It
	 * is set on tap even when the user is sent to log in.
	 */
	private int currentTab = 0;
	
	private ImageView tabIcon0;
	private ImageView tabBackground0;
	private ImageView tabIcon1;
	private ImageView tabBackground1;
	private ImageView tabIcon2;
	private ImageView tabBackground2;
	private View panel0;
	private View panel1;
	private View panel2;
	private ExpandableListView menuList;
	private ExpandableListView accountList;
	private ExpandableListView centerList;
	
	
	
	/**
	 * The selected tab gets its selected icon and iconNormalRes as background; resetTabs gives
	 * every tab its plain icon and bgNormalRes.
	 */
	private int iconNormalRes = R.drawable.ic_tab_normal;
	private int bgNormalRes = R.drawable.ic_tab_action_mode;
	private int iconTab0Res = R.drawable.ic_tab_renwu;
	private int iconTab0SelRes = R.drawable.ic_tab_renwu_sel;
	private int iconTab1Res = R.drawable.ic_tab_cangku;
	private int iconTab1SelRes = R.drawable.ic_tab_cangku_sel;
	private int iconTab2Res = R.drawable.ic_tab_user;
	private int iconTab2SelRes = R.drawable.ic_tab_user_sel;
	
	/**
	 * Maps an item code to its group or child position for onMenuItemChanged. Both maps are
	 * created in onCreateView and filled by initGroupMenu, which needs them to exist already.
	 */
	private HashMap<Integer, Integer> groupIndexMap;
	private HashMap<Integer, Integer> childIndexMap;
	private MenuExpandableAdapter accountAdapter;
	
	/**
	 * True while a balance request is in flight. onResult case 99 clears it, and refreshIfNeeded
	 * sends no new request until then.
	 */
	private boolean needsRefresh = false;
	/**
	 * Time of the last forced avatar reload in milliseconds; a result code of 10100 also stamps
	 * it.
	 */
	private long lastRefreshTime;
	
	/**
	 * Runs on first inflate and again on every refreshUserView. Each run re-finds all views,
	 * registers for reload callbacks, hides panels 1 and 2, and rebuilds all three menus.
	 */
	private void initViews() {
		CallbackManager.getInstance().addListener(this);
		loginButton = (TextView)rootView.findViewById(R.id.login_text);
		loginButton.setOnClickListener(this);
		registerButton = (TextView)rootView.findViewById(R.id.register_text);
		registerButton.setOnClickListener(this);
		
		rootView.findViewById(R.id.tab_button0).setOnClickListener(this);
		rootView.findViewById(R.id.tab_button1).setOnClickListener(this);
		rootView.findViewById(R.id.tab_button2).setOnClickListener(this);
		
		avatarImage = (CircularImage)rootView.findViewById(R.id.avatar_image);
		infoLayout = (LinearLayout)rootView.findViewById(R.id.info_layout);
		nameText = (TextView)rootView.findViewById(R.id.tv_name);
		balanceText = (TextView)rootView.findViewById(R.id.tv_balance);
		
		tabIcon0 = (ImageView)rootView.findViewById(R.id.tab_icon);
		tabBackground0 = (ImageView)rootView.findViewById(R.id.bg_icon);
		tabIcon1 = (ImageView)rootView.findViewById(R.id.tab_icon1);
		tabBackground1 = (ImageView)rootView.findViewById(R.id.bg_icon1);
		tabIcon2 = (ImageView)rootView.findViewById(R.id.tab_icon2);
		tabBackground2 = (ImageView)rootView.findViewById(R.id.bg_icon2);
		
		panel0 = rootView.findViewById(R.id.frame_layout0);
		panel1 = rootView.findViewById(R.id.frame_layout1);
		panel2 = rootView.findViewById(R.id.frame_layout2);
		
		panel1.setVisibility(View.GONE);
		panel2.setVisibility(View.GONE);
		
		menuList = (ExpandableListView)rootView.findViewById(R.id.group_list);
		accountList = (ExpandableListView)rootView.findViewById(R.id.menu_list1);
		centerList = (ExpandableListView)rootView.findViewById(R.id.menu_list2);
		rootView.findViewById(R.id.btn_logout).setOnClickListener(this);
		
		// Created before refreshMenuList, which fills and attaches it.
		accountAdapter = new MenuExpandableAdapter(this.getActivity());
		
		initGroupMenu();
		refreshMenuList();
		initCenterMenu();
	}
	
	
	
	private void initGroupMenu() {
		groups = new ArrayList();
		// A new int[1] holds only 0, so the single home group gets code 0 and groupIndexMap maps 0
		// to position 0.
		int[] groupMsg = new int[1];
		int[] groupIcon = new int[]{R.drawable.ic_home};
		
		String[] groupText = this.getResources().getStringArray(R.array.group_menu);
		int[] childIconArray = new int[]{R.drawable.ic_study_guide, R.drawable.ic_service,
				R.drawable.ic_safety, R.drawable.ic_plan, R.drawable.ic_limitless,
				R.drawable.ic_using_skill, R.drawable.ic_help};
		String[] childTextArray = this.getResources().getStringArray(R.array.submenu_array);
		int[] childMsgArray = this.getResources().getIntArray(R.array.submenu_array_msg);
		// Each group stores its icon as page, its code as total and its label as message; the
		// click listeners read the code and label back.
		for(int i = 0; i < groupIcon.length; i++){
			PagedResult ns = new PagedResult();
			ns.setPage(groupIcon[i]);
			ns.setTotal(groupMsg[i]);
			ns.setMessage(groupText[i]);
			groupIndexMap.put(groupMsg[i], i);
			// Only the first group gets children; any other group would be added without items.
			if(i == 0){
				ArrayList childs = new ArrayList();
				// The loop runs seven times, once per icon, so the child text and code arrays need
				// at least seven entries. For example, child 2 gets ic_safety, the third code and
				// the third label, and its code maps to position 2.
				for(int j = 0; j < childIconArray.length; j ++){
					PageInfo pm = new PageInfo();
					pm.setPage(childIconArray[j]);
					pm.setTotal(childMsgArray[j]);
					pm.setMessage(childTextArray[j]);
					childs.add(pm);
					childIndexMap.put(childMsgArray[j], j);
				}
				ns.setItems(childs);
			}
			groups.add(ns);
		}
		
	
		
		menuAdapter = new GroupedListAdapter(this.getActivity(), groups);
		menuList.setAdapter(menuAdapter);
		// The home group starts expanded, and because GroupClickListener consumes group taps, it
		// stays open.
		menuList.expandGroup(0);
		menuList.setOnGroupClickListener(new GroupClickListener(this));
		menuList.setOnChildClickListener(new ChildClickListener(this));
	}
	
	
	private void requestBalance(){
		String token = userInfo.getAccessToken();
		// An empty token means no user is logged in, so no request is sent and needsRefresh stays
		// false.
		if(!token.equals("")){
			HashMap<String, String> valuePairs = new HashMap<String, String>();
			valuePairs.put("access_token", token);
			valuePairs.put("view", "update_cash");
			// Request code 99 routes the reply to the balance branch of onResult.
			sendRequest("m.php?do=user", valuePairs, 99, null, "");
			needsRefresh = true;
		}
	}
	
	
	/**
	 * Shows the loading indicator and asks for the shop's info; onResult case 100 hides the
	 * indicator and chooses the shop screen.
	 */
	final void checkShopInfo() {
		showLoading();
		HashMap<String, String> vPairs = new HashMap<String, String>();
		vPairs.put("access_token", userInfo.getAccessToken());
		vPairs.put("view", "check_info");
		sendRequest("m.php?do=shopspace", vPairs, 100, null, "");
	}
	
	/**
	 * Request code 102; the reply opens PhoneAccActivity for a result under the same code, and
	 * that result rebuilds the settings menu.
	 */
	final void checkPhoneAuth(){
		showLoading();
		HashMap<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("access_token", userInfo.getAccessToken());
		valuePairs.put("view", "authinfo");
		sendRequest("m.php?do=phone", valuePairs, 102, null, "");
	}
	
	/**
	 * Request code 101; the reply JSON is handed to RealNameAuthenticationActivity.
	 */
	final void checkRealNameAuth(){
		showLoading();
		HashMap<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("access_token", userInfo.getAccessToken());
		valuePairs.put("view", "authinfo");
		sendRequest("m.php?do=realauth", valuePairs, 101, null, null);
	}
	
	/**
	 * Request code 103; the reply's pay_status picks the bank screen.
	 */
	final void checkBankAuth(){
		showLoading();
		HashMap<String, String> vPairs = new HashMap<String, String>();
		vPairs.put("access_token", userInfo.getAccessToken());
		vPairs.put("view", "authbankinfo");
		sendRequest("m.php?do=bank", vPairs, 103, null, null);
	}
	
	
	/**
	 * Rebuilds the account menu from the current prefs and reattaches the adapter and listener, so
	 * items reflect the latest auth and shop state. onReload and logout call it too.
	 */
	private void refreshMenuList() {
		menuItems = CommonUtils.buildMenuGroups(activity, userInfo);
		accountAdapter.setGroups(menuItems);
		accountList.setAdapter(accountAdapter);
		accountList.setOnChildClickListener(new MenuChildClickListener(this));
	}
	
	/**
	 * Account-menu groups that MenuChildClickListener reads by position; refreshMenuList and
	 * reloadUserInfo replace them.
	 */
	ArrayList menuItems;
	
	/**
	 * Builds the settings menu; the local groups list shadows the home-menu field. A security code
	 * of "1" selects menu2_child1 for the first group, and any other value selects menu2_child.
	 */
	private void initCenterMenu(){
		ArrayList groups = new ArrayList();
		String[] groupText = this.getResources().getStringArray(R.array.menu2_group);
		String[] arrays0;
		if(userInfo.getSecurityCode().equals("1")) {
			 arrays0 = this.getResources().getStringArray(R.array.menu2_child1);
		}else {
			 arrays0 = this.getResources().getStringArray(R.array.menu2_child);
		}
		String[] arrays1 = this.getResources().getStringArray(R.array.menu2_child2);
		for(int i = 0; i < groupText.length; i++){
			ExpandableGroup g = new ExpandableGroup();
			g.setName(groupText[i]);
			// Only positions 0 and 1 get children; any further group label would be added with
			// none.
			switch(i){
			case 0: g.setChildren(arrays0); break;
			case 1: g.setChildren(arrays1); break;
			}
			groups.add(g);
		}
		ExpandableGroupAdapter adapter = new ExpandableGroupAdapter(this.getActivity(), groups);
		centerList.setAdapter(adapter);
		centerList.expandGroup(0);
		centerList.expandGroup(1);
		centerList.setOnChildClickListener(new SettingsChildClickListener(this));
	}
	
	/**
	 * Clears the push alias and the stored user before redrawing, so refreshUserView sees an empty
	 * token and shows the logged-out header. It also cancels notification id 1 and returns the
	 * view to tab 0.
	 */
	final void logout(){
		JPushInterface.setAlias(activity, "", null);
		userInfo.resetUser();
		NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1);
		refreshUserView();
		showTab0();
		// The activity's left menu is refreshed to match, then the account menu is rebuilt from
		// the reset prefs.
		activity.refreshLeftMenu();
		userInfo.resetUser();
		refreshMenuList();
	}
	
	/**
	 * Shows panel 0 alone. resetTabs must run before the selected icon is set, or it would
	 * overwrite it.
	 */
	private void showTab0(){
		panel0.setVisibility(View.VISIBLE);
		panel1.setVisibility(View.GONE);
		panel2.setVisibility(View.GONE);
		resetTabs();
		
		tabIcon0.setImageResource(iconTab0SelRes);
		tabBackground0.setBackgroundResource(iconNormalRes);
	}
	
	private void showTab1(){
		panel0.setVisibility(View.GONE);
		panel1.setVisibility(View.VISIBLE);
		panel2.setVisibility(View.GONE);
		resetTabs();
		tabIcon1.setImageResource(iconTab1SelRes);
		tabBackground1.setBackgroundResource(iconNormalRes);
		// The account adapter is refreshed each time its tab is shown.
		accountAdapter.refresh();
	} 
	
	private void showTab2() {
		panel0.setVisibility(View.GONE);
		panel1.setVisibility(View.GONE);
		panel2.setVisibility(View.VISIBLE);
		resetTabs();
		
		tabIcon2.setImageResource(iconTab2SelRes);
		tabBackground2.setBackgroundResource(iconNormalRes);
	}
	
	private void resetTabs(){
		tabIcon0.setImageResource(iconTab0Res);
		tabBackground0.setBackgroundResource(bgNormalRes);
		tabIcon1.setImageResource(iconTab1Res);
		tabBackground1.setBackgroundResource(bgNormalRes);
		tabIcon2.setImageResource(iconTab2Res);
		tabBackground2.setBackgroundResource(bgNormalRes);
	}
	
	
	/**
	 * The given request code comes back in onActivityResult, where codes 11 and 12 resume the
	 * action that asked for phone auth.
	 */
	void startPhoneAccount(Intent intent,int requestCode) {
		ToastUtil.show(activity, getString(R.string.phone_auth_desc));
		intent.setClass(activity, PhoneAccActivity.class);
		startActivityForResult(intent, requestCode);
	}
	
	public static UserCenterFragment getInstance() {
		if (instance == null)
			instance = new UserCenterFragment();
		return instance;
	}
	
	/**
	 * Sends a balance request unless one is already pending. For example, two onResume calls
	 * before the reply produce only one request.
	 */
	public void refreshIfNeeded() {
		if (!needsRefresh)
			requestBalance();
	}
	
	
	/**
	 * 刷新用户视图
	 */
	@SuppressWarnings("static-access")
	public void refreshUserView() {
		// initViews runs on every refresh, so panels and menus are reset before the header is
		// filled.
		initViews();
		String token = userInfo.getAccessToken();
		String name = userInfo.getAccount();
		String balance = userInfo.getUserBalance();
		// Logged in means both the token and the account name are non-empty. If either is empty,
		// the login and register buttons and a disabled default avatar are shown.
		if (!token.equals("") && !name.equals("")) {
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			nameText.setText(name);
			balanceText.setText(activity.getString(R.string.balance_text, balance));
			avatarImage.setEnabled(true);
			avatarImage.setOnClickListener(this);
			String icon = userInfo.getUserIcon();
			// reload the avatar at most every two minutes, otherwise only when it is not cached
			if (System.currentTimeMillis() - lastRefreshTime > 120000L) {
				// For example, with the last forced reload 150000 ms ago, the time is stamped and
				// the image loaded; 60000 ms later, only a cache miss loads it.
				lastRefreshTime = System.currentTimeMillis();
				WKApplication.imageLoader.displayCachedOrLoad(icon, avatarImage,
						icon, R.drawable.ic_user_default, this);
			}else if(!WKApplication.imageLoader.tryShowCached(icon, avatarImage)){
				WKApplication.imageLoader.displayCachedOrLoad(icon, avatarImage,
						icon, R.drawable.ic_user_default, this);
			}
			// Reapplies the remembered tab, because initViews has just hidden panels 1 and 2.
			switch(currentTab){
				case 0: showTab0(); break;
				case 1: showTab1(); break;
				case 2: showTab2(); break;
			}
		} else {
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			avatarImage.setImageResource(R.drawable.ic_user_default);
			avatarImage.setEnabled(false);
		}
	}
	
	/**
	 * Reload callbacks, registered in initViews, rebuild the account menu.
	 */
	@Override
	public void onReload() {
		refreshMenuList();	
	}
	
	/**
	 * Can run before onCreateView, so it fills in activity and userInfo itself and updates the
	 * adapter only if one exists; otherwise only menuItems changes.
	 */
	public void reloadUserInfo(){
		if(activity == null)
			activity = (SlidingBaseActivity)this.getActivity();
		if(userInfo == null)
			userInfo = UserPrefs.getInstance(activity);
		menuItems = CommonUtils.buildMenuGroups(activity, userInfo);
		if(accountAdapter != null){
			accountAdapter.setGroups(menuItems);
		}
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. On reuse it is first detached from its
		// old parent, because adding a view to a second parent throws IllegalStateException.
		// The kept view may come back in a new home screen: the activity is the current one.
		activity = (SlidingBaseActivity)this.getActivity();
		// First inflate only: sets the shared instance and creates the prefs and index maps before
		// initViews needs them.
		if(rootView == null){
			instance = this;
			userInfo = UserPrefs.getInstance(activity);
			rootView = inflater.inflate(R.layout.user_center_view, null);
			groupIndexMap = new HashMap<Integer, Integer>();
			childIndexMap = new HashMap<Integer, Integer>();
			initViews();
		}else{
			ViewGroup parentView = (ViewGroup)rootView.getParent();
			if(parentView != null){
				parentView.removeView(rootView);
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes and request codes are checked in two separate switches, so one return can
		// trigger both. For example, a result of 100 from the profile screen logs out.
		switch(resultCode){
		case 100: logout(); break;
		case 200: accountAdapter.refresh(); break;
		// Stamping the time makes the next refreshUserView skip the forced avatar reload for two
		// minutes.
		case 10100: lastRefreshTime = System.currentTimeMillis(); break;
		}
		
		switch(requestCode){
		// Requests 11 and 12 come from startPhoneAccount. The pending action continues only if
		// mobile auth is now set, and for 12 only if the security code is also "1".
		case 11:
			if(userInfo.getAuthMobile() == 1){
				Intent i = new Intent(activity, BuyWBActivity.class);
				startActivity(i);
			}
			break;
		case 12:
			if(userInfo.getAuthMobile() == 1 && userInfo.getSecurityCode().equals("1")){
				Intent intent02 = new Intent(activity, Enchashment_Code_Activity.class);
				intent02.putExtra("flag", 0);
				startActivity(intent02);
			}
			break;
		// Request 102 returns from PhoneAccActivity and 111 behaves the same way: both rebuild the
		// settings menu, whose children depend on the security code.
		case 102:
			initCenterMenu();
			break;
		case 111:
			initCenterMenu();
			break;
		}
		
		
	}

	@Override
	public void onSuccess(ImageView imageView, String url) { }

	@Override
	public void onProgress(ImageView imageView, String url, int progress) { }

	/**
	 * On a failed avatar load, the background is cleared, ignoring any exception, and the default
	 * image is shown.
	 */
	@Override
	public void onFailure(ImageView imageView, String url, String filePath) {
		try{
			imageView.setBackgroundResource(0);
		}catch(Exception ex){}
		imageView.setImageResource(R.drawable.ic_default);		
	}
	
	
	/**
	 * Dispatches each reply on the request code it was sent with, hiding the loading indicator
	 * first in every case. A result status other than 1 yields an error toast for codes 100 to 103
	 * and nothing for 0 and 99.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onResult(HttpResult result) {
		hideLoading();
		int status = result.getStatus();
		switch(result.getRequestCode()){
		// For request 0, a server status of 1 with msg "0" opens the code screen with flag 0. Any
		// other msg opens the withdrawal screen with flag 1 and the data's withdraw_cash.
		case 0:
			if(status == 1){
				String json = result.getUnCoderData();
				try {
					JSONObject stateObj = new JSONObject(json);
					int state = stateObj.getInt("status");
					if(state == 1){
						String msg = stateObj.getString("msg");
						if(msg.equals("0")) {
							Intent intent02 = new Intent(activity, Enchashment_Code_Activity.class);
							intent02.putExtra("flag", 0);
							startActivity(intent02);
						}else {
							JSONObject dataObj = stateObj.getJSONObject("data");
							Intent intent = new Intent(activity, EnchashmentAcitivity.class);
							intent.putExtra("flag", 1);
							intent.putExtra("cash",dataObj.getString("withdraw_cash"));
							startActivity(intent);
						}
					
					}else {
						ToastUtil.show(getActivity(), stateObj.getString("msg"));
					}
				} catch (JSONException e) {
					ToastUtil.show(getActivity(), getString(R.string.error_client_exception));
					e.printStackTrace();

				}
			}
			break;
		case 99:
			// Cleared before the status check, so a failed reply still lets refreshIfNeeded send
			// again; parse errors leave the old balance shown.
			needsRefresh = false;
			if(status == 1){
				try {
					String jsonData = result.getUnCoderData();
					JSONObject dataObj = new JSONObject(jsonData);
					int code = dataObj.getInt("status");
					if(code == 1){
						JSONObject obj = dataObj.getJSONObject("data");
						String balance = obj.getString("balance");
						userInfo.setUserBalance(balance);
						balanceText.setText(activity.getString(R.string.balance_text, userInfo.getUserBalance()));
					}
				} catch (JSONException e) {}
			}
			break;
		case 100:
			if(status == 1){
				String json = result.getUnCoderData();
				try {
					JSONObject objTemp = new JSONObject(json);
					int istate = objTemp.getInt("status");
					// data is read before the status check, so a reply without it goes to the
					// catch branch, which opens OpenShopActivity.
					JSONObject objData = objTemp.getJSONObject("data");
					if(istate == 1){
						String identity = objData.getString("identity");
						String is_close = objData.getString("is_close");
						String shop_id = objData.getString("shop_id");
						// Company accounts and accounts with no shop id go through up_status and
						// is_close. All others store the shop id and open the shop detail.
						if(identity.equals("company") || shop_id.isEmpty()
								|| shop_id.equals("")){
							int up_status = objData.getInt("up_status");
							// For a company, up_status 2 opens OpenShopActivity. Otherwise,
							// is_close "1" opens the submitted screen with shop_type 3, and
							// anything else stores the shop id. For example, up_status 1 with
							// is_close "0" opens ShopDetailActivity.
							if(identity.equals("company")){
								if(up_status == 2){
									Intent intent = new Intent();
									intent.setClass(activity, OpenShopActivity.class);
									startActivity(intent);
								} else if(is_close.equals("1")){
									Intent intent = new Intent(activity, MyShopSubmittedSuccessActivity.class);
									intent.putExtra("shop_type", 3);
									intent.putExtra("leader", objData.getString("leader"));
									intent.putExtra("shop_name", objData.getString("shop_name"));
									intent.putExtra("realname", userInfo.getUnkeyedValue());
									intent.putExtra("id_card", objData.getString("id_card"));
									startActivity(intent);
								} else {
									userInfo.setShopId(shop_id);
									Intent intent = new Intent();
									intent.setClass(activity, ShopDetailActivity.class);
									startActivity(intent);
									// reloadUserInfo rebuilds menuItems so the account menu sees
									// the new shop id.
									reloadUserInfo();
								}
							}else{
								// Without a shop id, is_close "0" stores the id and opens the shop
								// detail, and any other value opens OpenShopActivity.
								if(is_close.equals("0")){
									userInfo.setShopId(shop_id);
									Intent intent = new Intent();
									intent.setClass(activity, ShopDetailActivity.class);
									startActivity(intent);
									reloadUserInfo();
								} else {
									Intent intent = new Intent();
									intent.setClass(activity, OpenShopActivity.class);
									startActivity(intent);
								}
							}
						}else{
							userInfo.setShopId(shop_id);
							Intent intent = new Intent();
							intent.setClass(activity, ShopDetailActivity.class);
							startActivity(intent);
							reloadUserInfo();
						}
						
					}else{
						// A server status other than 1 shows the data's msg and opens the
						// base-data screen under request code 100.
						ToastUtil.show(getActivity(), objData.getString("msg"));
						Intent intent = new Intent(activity, PersonBaseDataAvitvity.class);
						startActivityForResult(intent, 100);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intent = new Intent();
					intent.setClass(activity, OpenShopActivity.class);
					startActivity(intent);
				}
			}else{
				ToastUtil.show(getActivity(), getString(R.string.userlogin_error_text));
			}
			break;
		case 101:
			if(status == 1){
				String json = result.getUnCoderData();
				Intent intent = new Intent(activity, RealNameAuthenticationActivity.class);
				intent.putExtra("json", json);
				startActivity(intent);
			}else{
				ToastUtil.show(getActivity(), getString(R.string.userlogin_error_text));
			}
			break;
		case 102:
			if(status == 1){
				String data = result.getUnCoderData();
				Intent intent = new Intent(activity, PhoneAccActivity.class);
				intent.putExtra("json", data);
				startActivityForResult(intent, 102);
			}else{
				ToastUtil.show(getActivity(), getString(R.string.userlogin_error_text));
			}
			break;
		case 103:
			if(status == 1){
				// 请求成功
				try {
					JSONObject jsonObj = new JSONObject(result.getUnCoderData());
					int succ_state = jsonObj.getInt("status");
					if (succ_state == 1) {
						JSONObject objData = jsonObj.getJSONObject("data");
						int intPayStatus = objData.getInt("pay_status");
						// pay_status 0 opens BankCardAuthentication and any other value opens
						// Bank_To_fightActivity; both receive the full reply JSON.
						if (intPayStatus == 0) {
							// 未绑定
							Intent intent_bank = new Intent(activity, BankCardAuthentication.class);
							intent_bank.putExtra("json", result.getUnCoderData());
							startActivity(intent_bank);

						} else {
							// 已绑定
							Intent intent_bank = new Intent(activity, Bank_To_fightActivity.class);
							intent_bank.putExtra("json", result.getUnCoderData());
							startActivity(intent_bank);
						}
					} else {
						ToastUtil.show(this.getActivity(), jsonObj.getString("msg"));
					}
				} catch (Exception e) {
					ToastUtil.show(getActivity(), getString(R.string.error_client_exception));
					e.printStackTrace();
				}
			}else{
				ToastUtil.show(getActivity(), getString(R.string.userlogin_error_text));
			}
			break;
		}
	}
	
	/**
	 * The group map is checked first, so a code present in both maps selects the group. For
	 * example, code 0 always selects group 0 with no child, and unknown codes change nothing.
	 */
	public void onMenuItemChanged(int msg){
		if(groupIndexMap.containsKey(msg)){
			menuAdapter.setSelection(groupIndexMap.get(msg), -1);
		}else if(childIndexMap.containsKey(msg)){
			menuAdapter.setSelection(-1, childIndexMap.get(msg));
		}
	}
	
	
	@Override
	public void onError() {
		// Hides the loading indicator shown by the check methods.
		hideLoading();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The balance request goes out before the header redraw, and its reply later updates
		// balanceText.
		refreshIfNeeded();
		refreshUserView();
	}

	
	@Override
	public void onDestroy() {
		CallbackManager.getInstance().removeListener(this);
		super.onDestroy();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_text: activity.showLoginPage(); break;
		case R.id.register_text: activity.showRegisterPage(); break;
		case R.id.tab_button0: currentTab = 0; showTab0(); break;
		case R.id.tab_button1: 
			currentTab = 1; 
			// Tabs 1 and 2 need a token. Without one, the login page opens, but currentTab still
			// changes, so the next logged-in refreshUserView shows that tab.
			if(userInfo.getAccessToken().equals("")) {
				activity.showLoginPage();
			}else {
				showTab1();
			}
			break;
		case R.id.tab_button2: 
			currentTab = 2; 
			if(userInfo.getAccessToken().equals("")) {
				activity.showLoginPage();
			}else {
				showTab2();
			}
			break;
		case R.id.btn_logout: new ConfirmDialog(activity, getString(R.string.logout_text), new LogoutDialogListener(this)).show(); break;
		case R.id.avatar_image:
			// A shop id other than "0" opens PersonalprofileActivity, otherwise
			// PersonBaseDataAvitvity. Both use request code 100, and a result code of 100 logs
			// out.
			if(!userInfo.getShopId().equals("0")){
				Intent i = new Intent(activity, PersonalprofileActivity.class);
				startActivityForResult(i, 100);				
			}else{
				Intent i = new Intent(activity, PersonBaseDataAvitvity.class);
				startActivityForResult(i, 100);
			}
			break;
		}
	}
}
