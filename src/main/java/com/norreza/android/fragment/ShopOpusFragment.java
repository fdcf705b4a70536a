/*
 * Shows a shop's skills, HTML description and case pictures, and opens a case viewer on tap.
 * initData takes a ShopInfo from ShopDetailActivity or saved state, fills the skill grid and sets
 * section visibility from it, then sends a description request (code 3) and a case-list request
 * (code 2). onResult refreshes the description from the server and hands the case list to
 * parseCases, which fills caseGrid or shows the empty view. caseList is shared with onItemClick,
 * which passes it to the detail screen.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norreza.android.R;
import com.norreza.android.ShopDetailActivity;
import com.norreza.android.ShopsOpusDetailActivity;
import com.norreza.android.adapter.CarouselImageAdapter;
import com.norreza.android.adapter.TextListAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.LabeledValue;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.ShopTouchHelper;
import com.norreza.android.widget.ItemClickCallback;
import com.norreza.android.widget.LinearGrid;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOpusFragment extends BaseRequestFragment implements ItemClickCallback{
	private View rootView;
	private WebView descWebView;
	
	private LinearGrid skillGrid;//技能展示
	private LinearGrid caseGrid;//案例展示
	
	private String shopId = "";
	private UserPrefs userManager;
	private View skillContainer, descContainer, loadingView;
	private ShopInfo shopInfo;
	private ShopDetailActivity shopActivity;
	private View emptyView;//无作品案例时显示
	/**
	 * Null until a case list is parsed; onItemClick sends whatever it holds.
	 */
	private ArrayList caseList;

	private void bindGridListener(){
		this.caseGrid.setOnItemClickListener(this);
	}

	private void requestCases() {
		//封装请求数据
		HashMap params = new HashMap();
		params.put("view", "case_list");
		params.put("shop_id", shopId);
		params.put("access_token", userManager.getAccessToken());
		params.put("ls", "0");
		params.put("le", "100");
		// Request code 2 routes the reply to parseCases in onResult.
		sendRequest("m.php?do=shop", params, 2, null, null);
	}

	private void requestShopDesc() {
		HashMap params = new HashMap();
		params.put("view", "shop_info_desc");
		params.put("shop_id", shopId);
		// Code 3 asks for the description without an access token; onResult handles it inline.
		sendRequest("m.php?do=shop", params, 3, null, null);
	}
	
	private void parseCases(String unCoderData) {
		try {
			JSONObject serverData = new JSONObject(unCoderData);
			int status = serverData.getInt("status");
			JsonWrapper.getMessage(serverData);
			if (status == 1) {
				JSONArray caseArray = serverData.getJSONArray("data");
				int total = caseArray.length();
				caseList = new ArrayList();
				for (int i = 0; i < total; i++) {
					JSONObject caseData = caseArray.getJSONObject(i);
					LabeledValue caseItem = new LabeledValue();
					// The label carries the picture and the value the case name.
					caseItem.setLabel(caseData.getString("case_pic"));
					caseItem.setValue(caseData.getString("case_name"));
					caseList.add(caseItem);
				}
				//默认没有作品案例和个人介绍和fragment的显示 ,如果全为空则加载emptyview
				if (caseList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
				// With no cases but a description or skills, the first check has already shown
				// emptyView and the adapter is still set with the empty list, so both stay in
				// place.
				if (caseList.size() == 0 && shopActivity.getShop().getShopDesc().isEmpty() 
						&& shopActivity.getShop().getSkills().size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					caseGrid.setAdapter(new CarouselImageAdapter(getActivity(), caseList), 0);//设置适配器第一页
				}
			}
		} catch (Exception e) {
			// Catches everything, including a missing ShopInfo from the activity, and only logs.
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}
	
	private void findViews() {
		this.caseGrid = (LinearGrid) this.rootView.findViewById(R.id.shop_case_grid);//案例展示
		// Cases lie in one line; skills in three lines with 10 divider spacing each way.
		this.caseGrid.setLine(1);
		this.skillGrid = (LinearGrid) this.rootView
				.findViewById(R.id.grid_skill);//技能展示
		this.skillGrid.setLine(3);
		this.skillGrid.setDividerHeight(10);
		this.skillGrid.setDividerWidth(10);
		

		this.descWebView = (WebView) this.rootView
				.findViewById(R.id.shop_desc_info);//个人介绍
		// Scrollbars are turned off so the web view shows no bars of its own inside the page.
		this.descWebView.setVerticalScrollBarEnabled(false);
		this.descWebView.setVerticalScrollbarOverlay(false);
		this.descWebView.setHorizontalScrollBarEnabled(false);
		this.descWebView.setHorizontalScrollbarOverlay(false);
		
		descContainer = rootView.findViewById(R.id.shop_desc_container);//个人介绍
		skillContainer = (View) rootView.findViewById(R.id.skill_container);//技能展示	
		emptyView = (View) rootView.findViewById(R.id.no_data_case);//作品案例为无历史时加载的图片
		loadingView = rootView.findViewById(R.id.indexloading);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_shop_opus, container, false);
		findViews();
		initData(savedInstanceState);
		bindGridListener();
		return rootView;
	}
	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(getActivity(), ShopsOpusDetailActivity.class);
		// Passes the whole list and the tapped index rather than the single item.
		intent.putExtra("shopsOpus", caseList);
		intent.putExtra("position", position);
		startActivity(intent);
	}
	@Override
	public void onResult(HttpResult result) {
		// Runs for every reply, whatever its status or request code.
		hideLoading();
		int requestCode = result.getRequestCode();
		int status = result.getStatus();
		String unCoderData = result.getUnCoderData();
		result.getRequestUrl();
		if (status == 1) {
			switch (requestCode) {
			case 2:
				parseCases(unCoderData);
				break;
			case 3:
				try {
					JSONObject dataObject = new JSONObject(unCoderData);
					JSONObject dataobj = dataObject.getJSONObject("data");
					// UTF-8 is set both here and in the mime type so non-ASCII description text is
					// decoded with that charset.
					descWebView.getSettings().setDefaultTextEncodingName("utf-8");
					descWebView.loadData(dataobj.getString("shop_desc"),"text/html; charset=UTF-8",null);
					// The server's description decides the final visibility, overriding the choice
					// initData made from the cached ShopInfo.
					if(dataobj.getString("shop_desc").toString().trim().isEmpty()){
						descContainer.setVisibility(View.GONE);
					}else{
						descContainer.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("findsuperior", shopInfo);
	}

	/**
	 * Both branches do the same work and differ only in where shopInfo comes from; a null ShopInfo
	 * fails on getShopId and is caught, so no requests go out.
	 */
	public void initData(Bundle savedInstanceState) {
		shopActivity = ShopDetailActivity.getInstance();
		// loadingView is looked up in findViews, which must run first.
		new ShopTouchHelper().attachTouchListener(shopActivity, loadingView);
		userManager = UserPrefs.getInstance(getActivity());
		if (savedInstanceState == null) {
			try {
				shopInfo = shopActivity.getShop();
				shopId = shopInfo.getShopId();//shop_id
				skillGrid.setAdapter(new TextListAdapter(getActivity(), shopInfo.getSkills()), 0); //设置要显示的东西为技能优势
				// An empty skill list hides the section, but nothing here makes it visible again.
				if (shopInfo.getSkills().size() == 0) {
					skillContainer.setVisibility(View.GONE);
				}
				if (shopInfo.getShopDesc().isEmpty()) {
					descContainer.setVisibility(View.GONE);
				} else {
					descContainer.setVisibility(View.VISIBLE);
				}
				// The description request goes out before the case list; each reply is routed by
				// its request code, not by order.
				requestShopDesc();
				requestCases();
			} catch (Exception e) {
				LogUtils.logError(getClass().getName(), e.toString());
				e.printStackTrace();
			}
		} else {
			try{
			shopInfo = (ShopInfo) savedInstanceState.getSerializable("findsuperior");
			
			shopId = shopInfo.getShopId();//shop_id
			skillGrid.setAdapter(new TextListAdapter(getActivity(), shopInfo.getSkills()), 0);
			if (shopInfo.getSkills().size() == 0) {
				skillContainer.setVisibility(View.GONE);
			}
			if (shopInfo.getShopDesc().isEmpty()) {
				descContainer.setVisibility(View.GONE);
			} else {
				descContainer.setVisibility(View.VISIBLE);
			}
			requestShopDesc();
			requestCases();
			}catch(Exception e) {
				LogUtils.logError(getClass().getName(), e.toString());
				e.printStackTrace();
			}
		}
	}

}
