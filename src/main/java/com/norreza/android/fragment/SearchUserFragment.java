/*
 * Searches user shops by keyword and shows the results ten per page. State is kept per keyword, so
 * switching back to a keyword shows its cached rows and scroll position without a new request.
 * requestPage passes the keyword as the last argument of sendRequest, and onResult reads it back
 * from getRequestUrl to update that keyword's page number and load flag. Successful replies are
 * parsed into ShopInfo objects by parseUsers and passed to showUsers, which updates the list only
 * for the current keyword but caches results for every keyword. Empty or failed replies go to
 * onLoadFailed or to the failure branch of onResult.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.android.R;
import com.norreza.android.adapter.ListItemAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.ShopLevel;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserFragment extends BaseRequestFragment implements RefreshListener, RKRetryListener {
	
	private View rootView;
	private RKLoadLayout loadLayout;
	private RKXListView listView;

	private ListItemAdapter adapter;

	private String loadingText;
	
	// State kept per search keyword
	private HashMap pageNumbers;
	/**
	 * Maps each keyword to a load flag: false while its first request is pending, true once any
	 * reply has come back. onLoadFailed removes the entry when nothing is cached, so the keyword
	 * is requested again later.
	 */
	private HashMap loadedFlags;
	/**
	 * Maps each keyword to every row received for it; any keyword present here is shown from cache
	 * by switchKeyword.
	 */
	private HashMap itemCache;
	/**
	 * Scroll offsets saved by switchKeyword when leaving a keyword, and restored when that keyword
	 * is shown again from cache.
	 */
	private HashMap scrollXMap;
	private HashMap scrollYMap;
	/**
	 * Starts empty, so the first request sent by initViews searches with an empty keyword.
	 */
	private String currentKeyword = "";
	
	/**
	 * Needs adapter and loadingText from initData, so initData runs first. Pull-refresh and
	 * load-more both start off; showUsers turns load-more on once a page arrives.
	 */
	private void initViews(){
		loadLayout = (RKLoadLayout) rootView.findViewById(R.id.loadlayout);
		loadLayout.setRKRetryListener(this);
		loadLayout.showLoading(loadingText);

		listView = (RKXListView) rootView.findViewById(R.id.rkxlistview);
		listView.setRKXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new SearchUserItemClickListener(this));
		
		// The first request goes out as soon as the views exist, and the loading view stays until
		// onResult.
		requestPage(0, currentKeyword, LoadMode.FISTLOAD);
	}
	
	/**
	 * The offset is index * 10 with a limit of 10, so index 1 asks for rows 10 to 19.
	 */
	private void requestPage(int index, String keyword, LoadMode loadMode){

		HashMap params = new HashMap();
		params.put("view", "list");
		params.put("ls", String.valueOf(index * 10));
		params.put("le", String.valueOf(10));
		params.put("k", keyword);

		sendRequest("m.php?do=talent", params, 0, loadMode, keyword);
	}
	
	/**
	 * Status 1 with at least one row builds one ShopInfo per row and passes the list to showUsers.
	 * An empty array, any other status or any exception goes to onLoadFailed.
	 */
	private void parseUsers(String data, String keyword){
			JSONObject json = null;
			JSONObject userJSON = null;
			try {
				json = new JSONObject(data);
				int status = json.getInt("status");
				
				if(status == 1){
					
					JSONArray dataJSONArray = json.getJSONArray("data");
					
					int userCount = dataJSONArray.length();
					if(userCount > 0){
						ArrayList shopInfoList = new ArrayList();

						for(int i = 0; i < userCount; i++){
							userJSON = dataJSONArray.getJSONObject(i);

							JsonWrapper jwJson = new JsonWrapper(userJSON);

							ShopInfo sinfo = new ShopInfo();

							String uid = jwJson.getString2("uid");
							String username = jwJson.getString2("username");
							int shopLevel = jwJson.getInt("shop_level");
							int isvip = jwJson.getInt("isvip");
							String shopId = jwJson.getString2("shop_id");
							String shopName = jwJson.getString2("shop_name");
							String province = jwJson.getString2("province");
							String city = jwJson.getString2("city");
							String mobile = jwJson.getString2("mobile");
							String userPic = jwJson.getString2("user_pic");
							String levelText = jwJson.getString2("w_level_txt");
							int integrity = (int) jwJson.getLong("integrity");
							int authRealname = jwJson.getInt("auth_realname");
							int authEmail = jwJson.getInt("auth_email");
							int authMobile = jwJson.getInt("auth_mobile");
							int authBank = jwJson.getInt("auth_bank");
							String shopDesc = jwJson.getString2("shop_desc");
							String haoping = jwJson.getString2("haoping");
							int totalsale = jwJson.getInt("totalsale");
							String moneyTotal = jwJson.getString2("moneytotal");
							int fengsu = jwJson.getInt("fengsu");
							String shopLevelTxt = jwJson.getString2("shop_level_txt");
							int mobile_hidden = jwJson.getInt("mobile_hidden");

							JSONArray skillJSONArray = jwJson.getJsonArray("skill_list");
							ArrayList skillList = new ArrayList();
							// When skill_list yields null, the shop gets an empty skill list.
							if(skillJSONArray != null){
								
								int skillCount = skillJSONArray.length();
								for(int j = 0; j < skillCount; j++){
									
									JSONObject skillJSON = skillJSONArray.getJSONObject(j);
									JsonWrapper jwJsonSkill = new JsonWrapper(skillJSON);
									
									ItemWithCount skill = new ItemWithCount();
									
									String indusId = jwJsonSkill.getString2("indus_id");
									String indusName = jwJsonSkill.getString2("indus_name");
									
									// Each skill's indus_id is stored as its name and its
									// indus_name as its code.
									skill.setName(indusId);
									skill.setCode(indusName);
									
									skillList.add(skill);
								}
								
							}
							
							String userType = jwJson.getString2("user_type");

							int diamond = jwJson.getInt("zuanshi");
							int crown = jwJson.getInt("huangguan");
							int king = jwJson.getInt("wanguan");
							ShopLevel shopLevel2 = new ShopLevel();
							shopLevel2.setZuanshi(diamond);
							shopLevel2.setHuangguan(crown);
							shopLevel2.setWanguan(king);

							int chiefDesigner = jwJson.getInt("chief_designer");

							sinfo.setLevel(shopLevel2);
							sinfo.setChiefDesigner(chiefDesigner);
							sinfo.setUserType(userType);
							
							sinfo.setUid(uid);
							sinfo.setFengsu(fengsu);
							sinfo.setShopDesc(shopDesc);
							sinfo.setHaoping(haoping);
							sinfo.setIntegrity(integrity);
							sinfo.setMoneyTotal(moneyTotal);
							sinfo.setTotalSale(totalsale);
							
							sinfo.setAuthBank(authBank);
							sinfo.setAuthEmail(authEmail);
							sinfo.setAuthMobile(authMobile);
							sinfo.setAuthRealname(authRealname);
							sinfo.setUsername(username);
							sinfo.setShopLevel(shopLevel);
							sinfo.setIsVip(isvip);
							sinfo.setShopId(shopId);
							sinfo.setShopName(shopName);
							sinfo.setProvince(province);
							sinfo.setCity(city);
							sinfo.setMobile(mobile);
							sinfo.setPic(userPic);
							sinfo.setLevelText(levelText);
							
							sinfo.setShopLevelText(shopLevelTxt);  
							sinfo.setMobileHidden(mobile_hidden);
							
							sinfo.setSkills(skillList);

							shopInfoList.add(sinfo);
						}

						// No total count is read from the reply, so Integer.MAX_VALUE is passed,
						// and showUsers keeps load-more on after each non-empty page.
						showUsers(shopInfoList, keyword, Integer.MAX_VALUE);
					
					} else{
						onLoadFailed(keyword);
					}
				
				} else{
					onLoadFailed(keyword);
				}
		
			} catch (Exception e) {
				LogUtils.logError(getClass().getName()+"-->superior", e.toString());
				onLoadFailed(keyword);
				e.printStackTrace();
			}
	}
	
	/**
	 * Changes the visible list only while keyword is still current; a reply for a keyword the user
	 * has left is only cached.
	 */
	private void showUsers(ArrayList data, String keyword, int total){
		if(keyword.equals(currentKeyword)){
			// This is the number onResult just stored: 0 replaces the adapter rows and scrolls to
			// the top, and any higher page appends.
			int page = (Integer) pageNumbers.get(currentKeyword);
			if(page == 0){
				loadLayout.showContent(false);
				adapter.setItems(data);
				listView.setSelection(0);
			} else{
				loadLayout.showContent(true);
				adapter.addItems(data);
			}
			// The local count is one more than the page index, so index 0 means 10 rows so far.
			// Load-more stays on while total exceeds that count times 10.
			page += 1;
			boolean pullLoadEnable = false;
			if(total > page * 10){
				pullLoadEnable = true;
			} else{
				pullLoadEnable = false;
			}

			listView.setPullLoadEnable(pullLoadEnable);
		}

		// Results are cached per keyword, also for keywords not currently shown
		if(itemCache.containsKey(keyword) && (Integer) pageNumbers.get(keyword) != 0){
			// Page 0 replaces the cached list and each later page is appended, so the cached list
			// holds every row received for the keyword since its first page, in arrival order.
			ArrayList list = (ArrayList) itemCache.get(keyword);
			list.addAll(data);
			itemCache.put(keyword, list);
		} else{
			itemCache.put(keyword, data);
		}
	}
	
	/**
	 * Only the current keyword changes the screen. With cached rows, showEmpty(true) is used; with
	 * none, the load flag is removed so switchKeyword will request this keyword again.
	 */
	private void onLoadFailed(String keyword){
		if(keyword.equals(currentKeyword)){
			if(itemCache.containsKey(currentKeyword)){
				loadLayout.showEmpty(true);
			} else{
				loadedFlags.remove(keyword);
				loadLayout.showEmpty(false);
			}
		}
	}
	
	/**
	 * Creates the adapter and the per-keyword maps that initViews and every reply handler rely on.
	 */
	private void initData(){
		
		loadingText = getResources().getString(R.string.loading_found);
		adapter = new ListItemAdapter(getActivity());
		
		pageNumbers = new HashMap();
		itemCache = new HashMap();
		loadedFlags = new HashMap();

		scrollXMap = new HashMap();
		scrollYMap = new HashMap();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and reused; on later calls it is detached from its old
		// parent, since a View can have only one parent.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.activity_task_commission_done, null);
			initData();
			initViews();
		} else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onResult(HttpResult hr) {
		int status = hr.getStatus();
		String data = hr.getUnCoderData();
		// This is the keyword passed as the last argument of sendRequest in requestPage. Every
		// reply marks it as loaded, success or not.
		String requestUrl = hr.getRequestUrl();
		
		loadedFlags.put(requestUrl, true);
		if(status == 1){
			// A first load resets the keyword's page to 0 and a load-more reply adds one, so
			// pageNumbers counts pages whose reply had status 1.
			if(hr.getLoadMode() == LoadMode.FISTLOAD){
				pageNumbers.put(requestUrl, 0);
			} else{
				int page = (Integer) pageNumbers.get(requestUrl);
				pageNumbers.put(requestUrl, page + 1);
				listView.stopLoadMore();
			}
			
			parseUsers(data, requestUrl);
		} else if(requestUrl.equals(currentKeyword)){
			if(hr.getLoadMode() == LoadMode.LOADMORE){
				listView.stopLoadMore();
			}
			if(!itemCache.containsKey(currentKeyword)){
				loadLayout.showFailed(false);
			} else{
				loadLayout.showFailed(true);
			}
		}
	}
	
	/**
	 * Saves the scroll offsets of the keyword being left before replacing currentKeyword. An
	 * uncached keyword with no flag is requested as a first load. A flag of true means a failed
	 * reply left nothing cached, so the failed view is shown. A flag of false means a request is
	 * still pending, and the view is left as it is.
	 */
	public void switchKeyword(String keyword){
		listView.stopRefresh();
		
		scrollXMap.put(currentKeyword, listView.getScrollX());
		scrollYMap.put(currentKeyword, listView.getScrollY());
		currentKeyword = keyword;
		
		if(!itemCache.containsKey(currentKeyword)){
			if(!loadedFlags.containsKey(currentKeyword)){
				loadedFlags.put(currentKeyword, false);

				loadLayout.showLoading(loadingText);
				requestPage(0, currentKeyword, LoadMode.FISTLOAD);
			} else{
				if((Boolean) loadedFlags.get(currentKeyword)){
					loadLayout.showFailed(false);
				}
			}
		} else{
			
			ArrayList shopInfoList = (ArrayList) itemCache.get(currentKeyword);
			adapter.setItems(shopInfoList);
			
			// Offsets exist only after this keyword has been left at least once.
			if(scrollXMap.containsKey(currentKeyword)){
				listView.scrollTo((Integer) scrollXMap.get(currentKeyword), (Integer) scrollYMap.get(currentKeyword));
			}
			
			loadLayout.showContent(false);
		}
	}
	
	@Override
	public void onRetry() {
		loadLayout.showLoading(loadingText);
		
		requestPage(0, currentKeyword, LoadMode.FISTLOAD);
	}

	/**
	 * Pull-to-refresh is turned off in initViews, so nothing happens here.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one counted; pageNumbers itself only moves when the
		// reply arrives in onResult.
		int page = (Integer) (pageNumbers.get(currentKeyword));
		requestPage(page + 1, currentKeyword, LoadMode.LOADMORE);
	}
}
