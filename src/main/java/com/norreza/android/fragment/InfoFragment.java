/*
 * Shows a shop's rating screen: a header with an overall score and four filter tabs above a list
 * of comments loaded five at a time. onCreateView builds the views, takes the shop from
 * ShopDetailActivity or from saved state, and asks for page 0 with the "all" filter.
 * Request-code-1 replies go through parseHeader, which fills the header and hands the comment
 * array to appendComments. The fields page, previousPage and filterType are shared by load-more,
 * tab changes and reply handling, and page is rolled back when a page request fails. Tapping a
 * comment sends request 2 for its task and, on success, opens TaskDetailActivity.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.ShopDetailActivity;
import com.norreza.android.TaskDetailActivity;
import com.norreza.android.adapter.CommentAdapter;
import com.norreza.android.callback.PositionCallback;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.AuthInfo;
import com.norreza.android.model.CommentItem;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.TaskItem;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.ShopTouchHelper;
import com.norreza.android.util.TaskJsonParser;
import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends BaseRequestFragment implements RadioGroup.OnCheckedChangeListener, PositionCallback, RefreshListener{
	
	private View rootView;
	private TextView scoreText;
	private RadioGroup tabGroup;
	private RadioButton tabAll;
	private RadioButton tabGood;
	private RadioButton tabGeneral;
	private RadioButton tabNeg;
	private RKXListView listView;
	
	private String shopId = "";
	
	/**
	 * Zero-based page of the comment list last asked for; requestWorks turns it into an offset of
	 * page * 5.
	 */
	private int page = 0;
	/**
	 * Filter sent as the type parameter: -1 for all, or 1, 2 or 3 for the good, general and
	 * negative tabs, as set in onCheckedChanged.
	 */
	private int filterType = -1;
	/**
	 * Page in effect before the latest load-more. appendComments compares it with page to choose
	 * between replacing and extending the list, and failures restore page from it.
	 */
	private int previousPage = 0;
			
	private List items;
	private CommentAdapter commentAdapter;
	private ShopDetailActivity shopActivity;

	private ShopInfo shopInfo;
	private UserPrefs userPrefs;

	/**
	 * Task id of the comment last tapped, kept until the request-2 reply so handleTaskDetail can
	 * pass it to TaskJsonParser.
	 */
	private String taskId;
	
	/**
	 * The header holds the score and tabs and is set as the list's head view, so it scrolls with
	 * the comments. Pull-to-refresh is off and load-more is on, and the empty items list is given
	 * to the adapter before any data arrives.
	 */
	private void initViews(){
		View headerView = View.inflate(getActivity(), R.layout.fragment_userinfo_comment_header, null);

		scoreText = (TextView) headerView.findViewById(R.id.scoretext);
		tabGroup = (RadioGroup) headerView.findViewById(R.id.tabgroup);
		tabAll = (RadioButton) headerView.findViewById(R.id.tab_all);
		tabGood = (RadioButton) headerView.findViewById(R.id.tab_good);
		tabGeneral = (RadioButton) headerView.findViewById(R.id.tab_general);
		tabNeg = (RadioButton) headerView.findViewById(R.id.tab_neg);

		listView = (RKXListView) rootView.findViewById(R.id.info_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setRKXListViewListener(this);

		items = new ArrayList();

		commentAdapter = new CommentAdapter(getActivity());
		commentAdapter.setListener(this);
		commentAdapter.setItems(items);
		listView.setAdapter(commentAdapter);
		listView.setHeadView(headerView);
	}
	
	private void bindListeners(){
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Reads one tab entry into an AuthInfo, putting its "name" in the token field and its "total"
	 * in the user-name field; parseHeader joins them as name(total). Returns null if either key is
	 * missing.
	 */
	private AuthInfo parseTabStat(JSONObject json){
		
		AuthInfo authsInfo = new AuthInfo();
		
		try {
			authsInfo.setToken(json.getString("name"));
			authsInfo.setUserName(json.getString("total"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			authsInfo = null;
		}
		
		return authsInfo;
	}
	
	/**
	 * Asks for five comments starting at index * 5 for the current shop and filter; for example,
	 * index 2 gives ls=10 and le=5. The reply arrives in onResult with request code 1.
	 */
	private void requestWorks(int index, int ftype){
		HashMap params = new HashMap();
		params.put("view", "works");
		params.put("access_token", userPrefs.getAccessToken());
		params.put("ls", String.valueOf(index * 5));
		params.put("le", String.valueOf(5));
		params.put("shop_id", shopId);
		params.put("type", String.valueOf(ftype));

		sendRequest("m.php?do=talent", params, 1, null, "");
	}
	
	/**
	 * Handles request 1. On status 1 it sets the score, labels each tab from data.tab and passes
	 * data.data to appendComments. Any other status puts page back to previousPage, so the next
	 * load-more asks for the same page again. A JSONException is logged, and views already updated
	 * keep their new text.
	 */
	private void parseHeader(String data){
		JSONObject json = null;
		try {
					
			json = new JSONObject(data);
			int status = json.getInt("status");
			if(status == 1){
				JSONObject dataJSON = json.getJSONObject("data");
				
				String score = dataJSON.getString("score");
				
				scoreText.setText(score);
				
				JSONObject labelSX = dataJSON.getJSONObject("tab");
				JSONObject labelAllJSON = labelSX.getJSONObject("all");
				JSONObject labelGoodJSON = labelSX.getJSONObject("good");
				JSONObject labelGeneralJSON = labelSX.getJSONObject("general");
				JSONObject labelNegJSON = labelSX.getJSONObject("neg");
				
				AuthInfo labelAllAuthInfo = parseTabStat(labelAllJSON);
				
				tabAll.setText(labelAllAuthInfo.getToken() +"("+ labelAllAuthInfo.getUserName() + ")");
				
				AuthInfo labelGoodAuthInfo = parseTabStat(labelGoodJSON);
				tabGood.setText(labelGoodAuthInfo.getToken() +"("+ labelGoodAuthInfo.getUserName() + ")");
				
				AuthInfo labelGeneralAuthInfo = parseTabStat(labelGeneralJSON);
				tabGeneral.setText(labelGeneralAuthInfo.getToken() +"("+ labelGeneralAuthInfo.getUserName() + ")");
				
				AuthInfo labelNegAuthInfo = parseTabStat(labelNegJSON);
				tabNeg.setText(labelNegAuthInfo.getToken() +"("+ labelNegAuthInfo.getUserName() + ")");
		
				JSONArray commentsJSONArray = dataJSON.getJSONArray("data");
				appendComments(commentsJSONArray);
			} else {
				page = previousPage;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logError(getClass().getName(), e.toString());
		}
	}
	
	private void appendComments(JSONArray commentsJSONArray){
		
		// Start a new list unless this is a load-more page
		if(previousPage >= page){
			items = new ArrayList();
		}
		// A page shorter than five rows is taken as the last one, so load-more is switched off; a
		// full page of five switches it back on.
		int commentCount = commentsJSONArray.length();
		
		if(commentCount < 5){
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		for(int i = 0; i < commentCount; i++){
			
			// Null entries are skipped. An entry missing any field is dropped on its own, and the
			// rest of the page is still added.
			if(!commentsJSONArray.isNull(i)){
				try {
					JSONObject commentJSON = commentsJSONArray.getJSONObject(i);
					CommentItem comment = new CommentItem();

					String score = commentJSON.getString("fen");
					String taskTitle = commentJSON.getString("task_title");
					String content = commentJSON.getString("mark_content");
					String money = commentJSON.getString("money");
					long markTime = commentJSON.getLong("mark_time");
					int markStatus = commentJSON.getInt("mark_status");
					String taskId = commentJSON.getString("task_id");

					comment.setScore(score);
					comment.setTaskTitle(taskTitle);
					comment.setContent(content);
					comment.setMoney(money);
					comment.setMarkTime(markTime);
					comment.setMarkStatus(markStatus);
					comment.setTaskId(taskId);

					items.add(comment);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// The list is handed to the adapter again because items may be a new ArrayList when a
		// first page arrives.
		commentAdapter.setItems(items);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles request 2. On status 1 it parses the task with the id saved in onPosition and opens
	 * TaskDetailActivity with it at position 0. Otherwise it shows the server's msg as a toast,
	 * unless the activity is finishing.
	 */
	private void handleTaskDetail(String data){
		try {
			JSONObject jo = new JSONObject(data);
			int status = jo.getInt("status");

			if(status == 1){

				TaskItem taskItem = TaskJsonParser.parseTask(jo, taskId);

				Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
				intent.putExtra("FindRequireData", taskItem);
				intent.putExtra("position", 0);
				getActivity().startActivity(intent);
			} else{
				if(!getActivity().isFinishing()){
					ToastUtil.show(getActivity(), jo.getString("msg"));
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Needs listView from initViews, since the touch helper is attached to it. With no saved state
	 * the shop comes from the ShopDetailActivity instance; after a restore it comes from the
	 * "findsuperior" entry written by onSaveInstanceState. The first page is requested only when a
	 * shop is found.
	 */
	private void initData(Bundle savedInstanceState){
		
		shopActivity = ShopDetailActivity.getInstance();
		ShopTouchHelper shopTouchHelper = new ShopTouchHelper();
		shopTouchHelper.attachTouchListener(shopActivity, listView);
		userPrefs = UserPrefs.getInstance(getActivity());
		if(savedInstanceState == null){
			try {
				if(shopActivity.getShop() != null){
					shopInfo = shopActivity.getShop();
					shopId = shopInfo.getShopId();
					requestWorks(page, filterType);
				}
			} catch (Exception e) {
			}
		} else {
			
			shopInfo = (ShopInfo) savedInstanceState.getSerializable("findsuperior");
			if(shopInfo != null){
				shopId = shopInfo.getShopId();
				requestWorks(page, filterType);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.shop_detail_viewpager_info, container, false);
		
		// initViews must run first: initData attaches to listView, and bindListeners needs
		// tabGroup.
		initViews();
		initData(savedInstanceState);
		bindListeners();
		
		return rootView;
	}
	
	@Override
	public void onResult(HttpResult hr) {
		
		// Request code 1 is a comment page; code 2 is a task-detail lookup.
		int requestCode = hr.getRequestCode();
		int status = hr.getStatus();
		String data = hr.getUnCoderData();

		// Load-more is stopped on every reply, success or not, so the footer stops after any
		// answer.
		listView.stopLoadMore();
		if(status == 1){
			switch (requestCode) {
			case 1:
				parseHeader(data);
				break;
			case 2:
				handleTaskDetail(data);
				break;
			default:
				break;
			}
		} else if(requestCode == 1){
			page = previousPage;
		}
	}

	/**
	 * position is an index into items, the list the adapter shows. The task id is kept in taskId
	 * for handleTaskDetail.
	 */
	@Override
	public void onPosition(int position) {
		HashMap params =new HashMap();
		taskId = ((CommentItem)items.get(position)).getTaskId();
		params.put("task_id", taskId);
		params.put("access_token", userPrefs.getAccessToken());
		sendRequest("m.php?do=toptasktile", params, 2, null, "");
	}
	
	/**
	 * Pull-to-refresh is turned off in initViews, so nothing is done here.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Remembers the current page before advancing, so appendComments sees previousPage < page
		// and appends, and a failure can restore it.
		previousPage = page;
		page += 1;
		requestWorks(page, filterType);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saved under the key that initData reads back after a restore.
		outState.putSerializable("findsuperior", shopInfo);
	};

	/**
	 * Maps the checked tab to a filter type; an unknown id leaves filterType unchanged. Only a
	 * real change refetches, and it resets both page counters to 0 so appendComments starts a new
	 * list.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int currentFilterType = filterType;
		switch (checkedId) {
		case R.id.tab_all:
			filterType = -1;
			break;
		case R.id.tab_good:
			filterType = 1;
			break;
		case R.id.tab_general:
			filterType = 2;
			break;
		case R.id.tab_neg:
			filterType = 3;
			break;
		default:
			break;
		}
		
		if(currentFilterType != filterType){

			page = 0;
			previousPage = 0;
			requestWorks(0, filterType);
		}
	}
	
	/**
	 * Re-reads the shop from ShopDetailActivity and requests the current page with the current
	 * filter. It relies on shopActivity having been set by initData.
	 */
	public void reloadFromShop(){
		shopInfo = shopActivity.getShop();
		shopId = shopInfo.getShopId();
		requestWorks(page, filterType);
	}
}
