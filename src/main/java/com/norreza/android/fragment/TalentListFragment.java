/*
 * Shows a paged, pull-to-refresh list of talent shops for one industry category at a time. Each
 * category's items, filter, page number, scroll offset and load flag are cached in HashMaps keyed
 * by the category id string. selectCategory either restores a cached list or sends a first-page
 * request, and onRefresh, onLoadMore and onRetry send requests built from the cached filter.
 * onResult reads the category id back from the result, updates that category's page number, and
 * hands the JSON to parseTalentList, which builds ShopInfo rows for showTalents. onCreateView must
 * run first, because it creates the maps and views.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.android.HomeActivity;
import com.norreza.android.R;
import com.norreza.android.adapter.ListItemAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.model.HomeSearchParams;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.model.OrderPackage;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.ShopLevel;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.RKRetryListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人才库界面
 */
public class TalentListFragment extends BaseRequestFragment implements
		RefreshListener,RKRetryListener{

	//页面的根视图
	private View rootView;
	//用于显示列表数据的控件
	private RKXListView listView;
	//加载布局
	private RKLoadLayout loadLayout;
	//列表适配器
	private ListItemAdapter adapter;
	//页码数据与列表滚动状态数据
	private HashMap pageNumbers, scrollXMap, scrollYMap;
	//用于存储列表数据
	private HashMap itemCache;
	//存储用户筛选数据
	private HashMap filterCache;
	//用于检测列表数据请求是否已有结果
	private HashMap loadedFlags;
	//当前选中的分类id
	private String currentCategoryId = "0";
	//当前的过滤标准
	private HomeSearchParams currentFilter;
	//主界面对象
	private HomeActivity mainActivity;

	//加载提示文字
	private String loadingText;

	/**
	 * Must run before initViews, which gives the adapter to the list and calls selectCategory, and
	 * selectCategory reads these maps and mainActivity.
	 */
	private void initData(){
		mainActivity = HomeActivity.restoreMainContent();
		loadingText = getResources().getString(R.string.loading_status);

		adapter = new ListItemAdapter(getActivity());
		pageNumbers = new HashMap();
		itemCache = new HashMap();
		filterCache = new HashMap();
		scrollXMap = new HashMap();
		scrollYMap = new HashMap();
		loadedFlags = new HashMap();
	}

	private void initViews(){
		loadLayout = (RKLoadLayout) rootView.findViewById(R.id.loadlayout);
		loadLayout.setRKRetryListener(this);
		loadLayout.showLoading(loadingText);

		listView = (RKXListView) rootView.findViewById(R.id.oh_listview);
		listView.setRKXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TalentItemClickListener(this));

		// With every cache still empty, this call for the initial category "0" always takes the
		// request branch of selectCategory.
		selectCategory(Integer.valueOf(currentCategoryId), new OrderPackage());
	}
	
	/**
	 * url is a category id. For the selected category, showNoData gets true when items are already
	 * cached for it and false otherwise; for any other category it gets false.
	 */
	private void updateLoadState(String url){
		if(url.equals(currentCategoryId)){
			if(itemCache.containsKey(currentCategoryId))
				loadLayout.showNoData(true);			
			else 
				loadLayout.showNoData(false);
		}else
			loadLayout.showNoData(false);
	}

	/**
	 * ls is set to 10*pageIndex and le to 10, so pageIndex 2 sends ls=20 and le=10.
	 * parseTalentList and showTalents assume the same page size of 10. Only non-null filter fields
	 * are sent.
	 */
	private void requestTalentList(String categoryId, int pageIndex, HomeSearchParams params, LoadMode loadMode){
		HashMap requestParamMap = new HashMap();
		requestParamMap.put("view", "list");
		requestParamMap.put("ls", String.valueOf(10*pageIndex));
		requestParamMap.put("le", String.valueOf(10));
		requestParamMap.put("indus_id", String.valueOf(categoryId));
		if(params!=null){
			if (params.getIntegrityIds() != null)
				requestParamMap.put("integrity_ids", params.getIntegrityIds());
			if (params.getType() != null)
				requestParamMap.put("shop_type", params.getType());
			if (params.getOrder() != null)
				requestParamMap.put("order", params.getOrder());
			if (params.getProvince() != null)
				requestParamMap.put("province", params.getProvince());
		}
		// onResult uses result.getRequestUrl() as the category key, so it relies on that value
		// matching this last argument.
		sendRequest("m.php?do=talent", requestParamMap, -1, loadMode, currentCategoryId);
	}
	
	/**
	 * Builds the same request as requestTalentList, but reads the filter from filterCache under
	 * currentCategoryId. With no cached filter, only the paging and category fields are sent.
	 */
	private void requestTalentListWithFilter(String categoryId, int pageIndex, LoadMode loadMode){
		HashMap requestParamMap = new HashMap();
		requestParamMap.put("view", "list");
		requestParamMap.put("ls", String.valueOf(10*pageIndex));
		requestParamMap.put("le", String.valueOf(10));
		requestParamMap.put("indus_id", String.valueOf(categoryId));
		if (filterCache.get(currentCategoryId) != null) {
			if (((HomeSearchParams) filterCache.get(currentCategoryId)).getIntegrityIds() != null)
				requestParamMap.put("integrity_ids", ((HomeSearchParams) filterCache.get(currentCategoryId)).getIntegrityIds());

			if (((HomeSearchParams) filterCache.get(currentCategoryId)).getType() != null)
				requestParamMap.put("shop_type", ((HomeSearchParams) filterCache.get(currentCategoryId)).getType());

			if (((HomeSearchParams) filterCache.get(currentCategoryId)).getOrder() != null)
				requestParamMap.put("order", ((HomeSearchParams) filterCache.get(currentCategoryId)).getOrder());

			if (((HomeSearchParams) filterCache.get(currentCategoryId)).getProvince() != null)
				requestParamMap.put("province", ((HomeSearchParams) filterCache.get(currentCategoryId)).getProvince());
		}
		sendRequest("m.php?do=talent", requestParamMap, -1, loadMode, currentCategoryId);
	}
	
	/**
	 * Only status 1 is processed, and any other status is ignored. A JSON error is logged and
	 * updateLoadState resets the empty view for the category.
	 */
	private void parseTalentList(String response, String categoryId, LoadMode loadMode){
		try {
			JSONObject outerObject = new JSONObject(response);
			int status = outerObject.getInt("status");
			if (status == 1) {
				JSONArray list = outerObject.getJSONArray("data");
				final int len = list.length();
				if (len > 0) {
					// Load more stays off here until showTalents decides whether more rows may
					// follow.
					listView.setPullLoadEnable(false);
					final ArrayList shopList = new ArrayList();
					for (int i = 0; i < len; i++) {
						final JSONObject rowObject = list.getJSONObject(i);
						final JsonWrapper jsonWrapper = new JsonWrapper(rowObject);
						final ShopInfo shopInfo = new ShopInfo();
						final String uid = jsonWrapper.getString2("uid");
						final String username = jsonWrapper.getString2("username");
						final int shopLevel = jsonWrapper.getInt("shop_level");
						final int isvip = jsonWrapper.getInt("isvip");
						final String shopId = jsonWrapper.getString2("shop_id");
						final String shopName = jsonWrapper.getString2("shop_name");
						final String province = jsonWrapper.getString2("province");
						final String city = jsonWrapper.getString2("city");
						final String mobile = jsonWrapper.getString2("mobile");
						final String userPic = jsonWrapper.getString2("user_pic");
						final String wLevelTxt = jsonWrapper.getString2("w_level_txt");
						final int  integrity = jsonWrapper.getInt("integrity");
						final int authRealName = jsonWrapper.getInt("auth_realname");
						final int authEmail = jsonWrapper.getInt("auth_email");
						final int authMobile = jsonWrapper.getInt("auth_mobile");
						final int authBank = jsonWrapper.getInt("auth_bank");
						final String shopDesc = jsonWrapper.getString2("shop_desc");
						final String haoping = jsonWrapper.getString2("haoping");
						final int totalSale = jsonWrapper.getInt("totalsale");
						final String moneyTotal = jsonWrapper.getString2("moneytotal");
						final int fengsu = jsonWrapper.getInt("fengsu");
						final String shopLevelTxt = jsonWrapper.getString2("shop_level_txt");
						final long mobileHiddenLong = jsonWrapper.getLong("mobile_hidden");
						// Integer division before the cast, e.g. 1500000 becomes 1500.
						final int mobileHidden = (int) (mobileHiddenLong/1000);
						final JSONArray indusArray = jsonWrapper.getJsonArray("skill_list");
						ArrayList indusList = new ArrayList();
						if(indusArray!=null){
							final int length = indusArray.length();
							for(int s = 0; s < length; s++){
								final JSONObject obj = indusArray.getJSONObject(s);
								final JsonWrapper jw = new JsonWrapper(obj);
								ItemWithCount indusInfo = new ItemWithCount();
								final String indusId = jw.getString2("indus_id");
								final String indusName = jw.getString2("indus_name");
								indusInfo.setName(indusId);
								indusInfo.setCode(indusName);
								indusList.add(indusInfo);		
							}
						}
						final String user_type = jsonWrapper.getString2("user_type");
						final int zuanshi = jsonWrapper.getInt("zuanshi");
						final int huangguan = jsonWrapper.getInt("huangguan");
						final int wanguan = jsonWrapper.getInt("wanguan");
						final ShopLevel shopLevelObj = new ShopLevel();
						shopLevelObj.setZuanshi(zuanshi);
						shopLevelObj.setHuangguan(huangguan);
						shopLevelObj.setWanguan(wanguan);						
						
						final int isChiefArchitect = jsonWrapper.getInt("chief_designer");
						shopInfo.setLevel(shopLevelObj);
						shopInfo.setChiefDesigner(isChiefArchitect);						
						shopInfo.setUserType(user_type);
						shopInfo.setUid(uid);
						shopInfo.setFengsu(fengsu);
						shopInfo.setShopDesc(shopDesc);
						shopInfo.setHaoping(haoping);
						shopInfo.setIntegrity(integrity);
						shopInfo.setMoneyTotal(moneyTotal);
						shopInfo.setTotalSale(totalSale);
						shopInfo.setAuthBank(authBank);
						shopInfo.setAuthEmail(authEmail);
						shopInfo.setAuthMobile(authMobile);
						shopInfo.setAuthRealname(authRealName);
						shopInfo.setUsername(username);
						shopInfo.setShopLevel(shopLevel);
						shopInfo.setIsVip(isvip);
						shopInfo.setShopId(shopId);
						shopInfo.setShopName(shopName);
						shopInfo.setProvince(province);
						shopInfo.setCity(city);
						shopInfo.setMobile(mobile);
						shopInfo.setPic(userPic);
						shopInfo.setLevelText(wLevelTxt);
						shopInfo.setShopLevelText(shopLevelTxt);
						shopInfo.setMobileHidden(mobileHidden);
						shopInfo.setSkills(indusList);
						shopList.add(shopInfo);
					}
					
					// A full page of 10 passes Integer.MAX_VALUE, which exceeds (page+1)*10, so
					// load more turns on. A shorter page passes 1, which never exceeds it, so load
					// more stays off.
					if (len == 10) {
						showTalents(shopList, categoryId, Integer.MAX_VALUE);
					}else{
						showTalents(shopList, categoryId, 1);
					}
				} else {
					// An empty data array counts as a failure only on a first load or when the
					// adapter is empty. An empty later page leaves the current rows in place.
					if (loadMode == LoadMode.FISTLOAD
							|| adapter.getCount() == 0)
						onLoadFailed(categoryId);
				}
			}
		}catch(Exception e){
			LogUtils.logError(new StringBuilder(String.valueOf(getClass()
							.getName())).append("-->superior").toString(), e
							.toString());
			updateLoadState(categoryId);
			e.printStackTrace();
		}
	}

	/**
	 * The adapter and the load-more switch change only if categoryId is still selected, but the
	 * cache is always updated. pageNumbers must already hold categoryId, which onResult sets
	 * before parsing.
	 */
	private void showTalents(ArrayList talentList, String categoryId, int totalCount){
		if (categoryId.equals(currentCategoryId)) {
			int pageNumber = ((Integer) pageNumbers.get(currentCategoryId))
					.intValue();
			if (pageNumber == 0) {
				loadLayout.showContent(false);
				adapter.setItems(talentList);
				listView.setSelection(0);
			} else {
				loadLayout.showContent(true);
				adapter.addItems(talentList);
			}
			int currentLoadedItemCount = (pageNumber + 1) * 10;
			boolean loadMoreEnabled = totalCount > currentLoadedItemCount;
			listView.setPullLoadEnable(loadMoreEnabled);
		}
		// Page 0 results (first load or refresh) drop the cached list, so the next branch stores
		// the fresh list in its place. Later pages are appended.
		if (((Integer) pageNumbers.get(categoryId)).intValue() == 0)
			itemCache.remove(categoryId);

		if (itemCache.containsKey(categoryId)) {
			ArrayList list = (ArrayList) itemCache.get(categoryId);
			list.addAll(talentList);
			itemCache.put(categoryId, list);
		} else {
			itemCache.put(categoryId, talentList);
			// currentFilter is the filter selectCategory last built from the menu header, or an
			// empty HomeSearchParams if none was built.
			filterCache.put(categoryId, currentFilter == null ? new HomeSearchParams() : currentFilter);
		}
	}

	/**
	 * Without a cache entry, the next selectCategory for this category sends a request again
	 * instead of restoring.
	 */
	private void onLoadFailed(String categoryId){	
		itemCache.remove(categoryId);
		if (categoryId.equals(currentCategoryId))
			loadLayout.showNoData(false);
	}
	
	public static TalentListFragment newInstance() {
		return new TalentListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is reused when the view is recreated. The first call inflates and initialises
		// everything; later calls detach the same view from its old parent so it can be returned
		// again with its list and caches intact.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_list, null);
			initData();
			initViews();
		}else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	 * 选择分类
	 * 
	 * @param indusId
	 */
	public void selectCategory(int indusId, OrderPackage pkg) {
		listView.stopRefreshAndLoad();
		// Offsets are stored under the category being left, before currentCategoryId is reassigned
		// below.
		scrollXMap.put(currentCategoryId, listView.getScrollX());
		scrollYMap.put(currentCategoryId, listView.getScrollY());
		HomeSearchParams headerInfo = null;
		if(pkg!=null && pkg.getHeader()!=null)
			headerInfo = pkg.getHeader();
		currentCategoryId = String.valueOf(indusId);
		// A header that differs from this category's stored filter clears the filters of every
		// category. Each category then rebuilds its filter from the menu header when next
		// selected, since cached items are restored only together with a filter.
		if (filterCache.containsKey(currentCategoryId)) {
			if (headerInfo!=null
					&& !((HomeSearchParams) filterCache.get(currentCategoryId)).equals(headerInfo))
				filterCache.clear();
		}
		// Restore path: items and filter are both cached. Load more is enabled when at least 10
		// rows are cached, e.g. after one full page.
		if (itemCache.containsKey(currentCategoryId)
				&& filterCache.containsKey(currentCategoryId)) {
			adapter.setItems((ArrayList) itemCache.get(currentCategoryId));
			if (((ArrayList) itemCache.get(currentCategoryId)).size() >= 10)
				listView.setPullLoadEnable(true);
			if (scrollXMap.containsKey(currentCategoryId))
				listView.scrollTo(
						(Integer) scrollXMap.get(currentCategoryId),
						(Integer) scrollYMap.get(currentCategoryId));
			loadLayout.showContent(false);
		} else {
			// Copies province, integrity ids, order and type from the menu header, or stores an
			// empty filter when there is no menu or header.
			if (!filterCache.containsKey(currentCategoryId)) {
				if (mainActivity.getMenu() != null && mainActivity.getMenu().getHeader() != null) {
					HomeSearchParams header = mainActivity.getMenu().getHeader();
					currentFilter = new HomeSearchParams();
					currentFilter.setProvince(header.getProvince());
					currentFilter.setIntegrityIds(header.getIntegrityIds());
					currentFilter.setOrder(header.getOrder());
					currentFilter.setType(header.getType());
					filterCache.put(currentCategoryId, currentFilter);
				} else {
					filterCache.put(currentCategoryId, new HomeSearchParams());
				}
			}
			// The flag is false from the first request until onResult sets it true. Selecting the
			// category again before that shows the load-failed view and returns without sending
			// another request.
			if (!loadedFlags.containsKey(currentCategoryId)) {
				loadedFlags.put(currentCategoryId, false);
			} else {
				if (!((Boolean) loadedFlags
						.get(currentCategoryId))) {
					loadLayout.showLoadFailed(false);
					return;
				}
			}
			loadLayout.showLoading(loadingText);
			requestTalentList(currentCategoryId, 0, (HomeSearchParams) filterCache.get(currentCategoryId)
					, LoadMode.FISTLOAD);
		}
	}
	
	/**
	 * Runs for every response, whichever category it belongs to. On status 1 it sets that
	 * category's page number (0 for a first load or refresh, previous+1 for load more, e.g. 1
	 * becomes 2) before parsing, because showTalents reads it. On other statuses it stops refresh
	 * or load more and shows a failure, but only for the selected category.
	 */
	@Override
	public void onResult(HttpResult result) {
		int status = result.getStatus();
		final String decodedData = result.getUnCoderData();
		final String categoryId = result.getRequestUrl();
		loadedFlags.put(categoryId, true);
		if(status == 1){
			if (result.getLoadMode() == LoadMode.REFRESH) {
				pageNumbers.put(categoryId, 0);
				listView.stopRefresh();
			} else if (result.getLoadMode() == LoadMode.LOADMORE) {
				int currentPage = (Integer) pageNumbers.get(categoryId);
				pageNumbers.put(categoryId, currentPage + 1);
				listView.stopLoadMore();
			} else {
				pageNumbers.put(categoryId, 0);
			}
			parseTalentList(decodedData, categoryId, result.getLoadMode());
		}else{
			if (categoryId.equals(currentCategoryId)) {
				if (result.getLoadMode() == LoadMode.REFRESH) {
					listView.stopRefresh();
				} else if (result.getLoadMode() == LoadMode.LOADMORE) {
					listView.stopLoadMore();
				} 
				// showLoadFailed gets true when rows for this category are still cached.
				if (itemCache.containsKey(categoryId)) {
					loadLayout.showLoadFailed(true);
				}else{
					loadLayout.showLoadFailed(false);
				}
			}
		}
		
	}


	@Override
	public void onError() {
	}

	/**
	 * A retry always restarts at page 0 as a first load.
	 */
	@Override
	public void onRetry() {
		loadLayout.showLoading(loadingText);
		requestTalentListWithFilter(currentCategoryId, 0, LoadMode.FISTLOAD);
	}

	@Override
	public void onRefresh() {
		requestTalentListWithFilter(currentCategoryId, 0, LoadMode.REFRESH);
	}

	/**
	 * Requests the page after the last stored one. The stored number advances only when the
	 * response arrives in onResult, and pageNumbers must already hold the category, which a
	 * successful first load ensures.
	 */
	@Override
	public void onLoadMore() {
		int pageNum = (Integer) pageNumbers.get(currentCategoryId) + 1;
		requestTalentListWithFilter(currentCategoryId, pageNum, LoadMode.LOADMORE);	
	}



}
