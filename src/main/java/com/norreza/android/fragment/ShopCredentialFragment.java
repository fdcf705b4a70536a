/*
 * Shows a shop's credential page: star rating, score, certification icons, completeness percentage
 * and up to three skill entries. initData takes a ShopInfo from ShopDetailActivity or from saved
 * state, fills the local parts at once and then requests the credential details. onResult routes
 * request code 1 to parseCredentials, which fills the text and hands the parsed entries to
 * showSkills. findViews has to run before initData because every later step writes into the views
 * it looks up.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.ShopDetailActivity;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Contact;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.util.DensityUtil;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.ShopTouchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCredentialFragment extends BaseRequestFragment {

	/**
	 * Saved under "findsuperior" in onSaveInstanceState and restored by initData.
	 */
	private ShopInfo shopInfo;
	private View rootView;
	/**
	 * Empty until initData reads it from shopInfo; requestCredentials sends it as shop_id.
	 */
	private String shopId = "";
	private UserPrefs userManager;

	TextView tipText, percentText, scoreText;
	private String scoreString;
	/**
	 * Set by parseCredentials before showSkills, which reads it to decide on the years row.
	 */
	private int workYears;
	/**
	 * Each status is compared only with 0, which swaps the matching icon to ic_un_certs.
	 */
	private int addressCertStatus, bankCertStatus, emailCertStatus, phoneCertStatus, realNameCertStatus;

	private View skillContainer1, skillContainer2, skillContainer3, yearContainer;
	private TextView skillTitle1, skillDesc1, skillTitle2, skillDesc2,
			skillTitle3, skillDesc3;
	TextView yearText;

	private ImageView ratingIconFirst, ratingIconSecond, ratingIconThird;
	ImageView skillIconFirst, skillIconSecond, skillIconThird;

	ImageView addressIcon, emailIcon, phoneIcon, realNameIcon, bankIcon;
	private LinearLayout starContainer;

	private ShopDetailActivity shopActivity;
	private ScrollView scrollView;
	private void requestCredentials() {
		HashMap arguments = new HashMap();
		arguments.put("view", "cred");
		arguments.put("access_token", userManager.getAccessToken());
		arguments.put("shop_id", shopId);
		// Request code 1 is what onResult matches to send the body to parseCredentials.
		sendRequest("m.php?do=talent", arguments, 1, null, "");
	}
	//重载这个方法
	@Override
	public void onResult(HttpResult result) {
		int requestCode = result.getRequestCode();
		int status = result.getStatus();
		String unCoderData = result.getUnCoderData();
		result.getRequestUrl();
		// Responses with any other status, or other request codes, are dropped without touching
		// the views.
		if (status == 1) {
			switch (requestCode) {
			case 1:
				parseCredentials(unCoderData);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Maps the score to a star count: below 10 one, below 25 two, below 60 three, below 85 four,
	 * below 101 five; 0 or less, or 101 and up, adds none. A score of 30 gives 3.
	 */
	private void showStars(double stars) {
		if (stars <= 0) {
		} else if (stars < 10) {
			addStars(1);
		} else if (stars < 25) {
			addStars(2);
		} else if (stars < 60) {
			addStars(3);
		} else if (stars < 85) {
			addStars(4);
		} else if (stars < 101) {
			addStars(5);
		}
	}
	
	private void parseCredentials(String unCoderData) {
		try {
			// Returns before any view is touched when getActivity() yields null.
			if(getActivity() == null){
				return;
			}
			JSONObject serverData = new JSONObject(unCoderData);
			// The body carries its own status, separate from the transport status already checked
			// in onResult.
			int status = serverData.getInt("status");
			if (status == 1) {
				JSONObject dataObject = serverData.getJSONObject("data");
				String degree = dataObject.getString("wanshan");
				String tip = dataObject.getString("tishi");
				// The completeness value is put into the info_comblete format string and a percent
				// sign appended after it.
				percentText.setText(getActivity().getString(R.string.info_comblete, degree)+"%");
				tipText.setText(tip);
				JSONArray capArray = dataObject.getJSONArray("weishi");
				// Stored in the field before showSkills because that method reads workYears rather
				// than taking it as an argument.
				workYears = dataObject.getInt("year");
				int total = capArray.length();
				List capList = new ArrayList();
				for (int i = 0; i < total; i++) {
					JSONObject capData = capArray.getJSONObject(i);
					// Contact is reused as a holder: name carries the category, phone the title,
					// address the description and age the numeric level.
					Contact capTalent = new Contact();
					capTalent.setName(capData.getString("name"));
					capTalent.setPhone(capData.getString("title"));
					capTalent.setAddress(capData.getString("content"));
					capTalent.setAge(Integer.valueOf(capData.getString("level")));
					capList.add(capTalent);
				}
				showSkills(capList);
			}
		} catch (JSONException e) {
			// On a parse error the views keep whatever was set before the failing key.
			e.printStackTrace();
			LogUtils.logError(getClass().getName(), e.toString());
		}
	}
	
	/**
	 * Each entry is placed by comparing its name with three localized strings: evaluate fills slot
	 * 1, con_multi_serve slot 2, qualifications slot 3. A later entry with the same name
	 * overwrites the earlier one, and names that match none are skipped.
	 */
	private void showSkills(List skills) {
		int count = skills.size();
		for (int i = 0; i < count; i++) {
			String level=((Contact) skills.get(i)).getName();
			if (level.equals(getString(R.string.evaluate))){
				// Levels 20, 30 and 40 each choose a fixed background for the rating icon; any
				// other level leaves the layout's own background.
				switch (((Contact) skills.get(i)).getAge()) {
				case 20:
					ratingIconFirst.setBackgroundResource(2130837881);
					break;
				case 30:
					ratingIconFirst.setBackgroundResource(2130837925);
					break;
				case 40:
					ratingIconFirst.setBackgroundResource(2130837691);
					break;
				}
				skillIconFirst.setVisibility(View.VISIBLE);
				skillTitle1
						.setText(((Contact) skills.get(i)).getPhone());
				skillDesc1.setText(((Contact) skills.get(i))
						.getAddress());
				skillContainer1.setVisibility(View.VISIBLE);
			} else if (level.equals(getString(R.string.con_multi_serve))){
				
				switch (((Contact) skills.get(i)).getAge()) {
				case 20:
					ratingIconSecond.setBackgroundResource(2130837882);
					break;
				case 30:
					ratingIconSecond.setBackgroundResource(2130837926);
					break;
				case 40:
					ratingIconSecond.setBackgroundResource(2130837692);
					break;
				}
				skillIconSecond.setVisibility(View.VISIBLE);
				skillTitle2.setText(((Contact) skills.get(i)).getPhone());
				skillDesc2.setText(((Contact) skills.get(i))
						.getAddress());
				skillContainer2.setVisibility(View.VISIBLE);
			} else if (level.equals(getString(R.string.qualifications))){
				switch (((Contact) skills.get(i)).getAge()) {
				case 20:
					ratingIconThird.setBackgroundResource(2130837883);
					break;
				case 30:
					ratingIconThird.setBackgroundResource(2130837927);
					break;
				case 40:
					ratingIconThird.setBackgroundResource(2130837693);
					break;
				}
				skillIconThird.setVisibility(View.VISIBLE);
				skillTitle3.setText(((Contact) skills.get(i)).getPhone());
				skillDesc3.setText(((Contact) skills.get(i))
						.getAddress());
				skillContainer3.setVisibility(View.VISIBLE);
			}
		}
		// Counts all entries, matched or not, so one unmatched entry plus a positive year count
		// still shows the row.
		if (workYears > 0 && skills.size() > 0) {
			yearText.setText(String.valueOf(workYears));
			yearContainer.setVisibility(View.VISIBLE);
		} else {
			yearContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Appends num stars of 20dp square with 2dp side margins; nothing clears the container first,
	 * so a second call adds to the stars already there.
	 */
	private void addStars(int num) {
		for (int i = 0; i < num; i++) {
			ImageView starIcon = new ImageView(getActivity());
			starIcon.setBackgroundResource(R.drawable.ic_star_shop);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(getActivity(), 20),
					DensityUtil.dip2px(getActivity(), 20));
			params.setMargins(DensityUtil.dip2px(getActivity(), 2), 0,
					DensityUtil.dip2px(getActivity(), 2), 0);
			starContainer.addView(starIcon, params);
		}
	}
	
	private void findViews() {
		skillContainer3 = (View) this.rootView.findViewById(R.id.skill_contaniner3);
		scrollView = (ScrollView) this.rootView.findViewById(R.id.qualifications_full_view);
		skillContainer1 = (View) this.rootView.findViewById(R.id.skill_contaniner1);//第一条验证信息
		skillContainer2 = (View) this.rootView.findViewById(R.id.skill_contaniner2);//第二条
		starContainer = (LinearLayout) this.rootView.findViewById(R.id.rank_stars_container);//初始为空，由addStars函数将排名的星级添加到里面
		scoreText = (TextView) this.rootView.findViewById(R.id.success_ratio_tip);//成功率
		realNameIcon = (ImageView) this.rootView.findViewById(R.id.identity_action_icon);//实名认证图标
		skillIconThird = (ImageView) this.rootView.findViewById(R.id.skill_item_icon3);
		skillIconSecond = (ImageView) this.rootView.findViewById(R.id.skill_item_icon2);
		yearText = (TextView) this.rootView.findViewById(R.id.working_year_tip);//工作年限
		skillIconFirst = (ImageView) this.rootView.findViewById(R.id.skill_item_icon1);
		bankIcon = (ImageView) this.rootView.findViewById(R.id.emp_bank_action_icon);//银行卡图标
		phoneIcon = (ImageView) this.rootView.findViewById(R.id.mobile_cert_action_icon);//手机图标
		ratingIconThird = (ImageView) this.rootView.findViewById(R.id.skill_item_icon_rating3);//技能等级
		ratingIconFirst = (ImageView) this.rootView.findViewById(R.id.skill_item_icon_rating1);
		ratingIconSecond = (ImageView) this.rootView.findViewById(R.id.skill_item_icon_rating2);
		addressIcon = (ImageView) this.rootView.findViewById(R.id.address_cert_action_icon);//地址
		emailIcon = (ImageView) this.rootView.findViewById(R.id.email_action_icon);//邮箱
		tipText = (TextView) this.rootView.findViewById(R.id.top_title_tip);//完整信息提示
		percentText = (TextView) this.rootView.findViewById(R.id.info_comblete_ratio_tip);//完整信息度
		
		yearContainer = (View) this.rootView.findViewById(R.id.working_year_container);//工作年限
		skillDesc2 = (TextView) this.rootView.findViewById(R.id.skill_item_info2);//技能展示描述
		skillTitle2 = (TextView) this.rootView.findViewById(R.id.skill_item_title2);//技能展示标题
		skillDesc3 = (TextView) this.rootView.findViewById(R.id.skill_item_info3);
		skillTitle3 = (TextView) this.rootView.findViewById(R.id.skill_item_title3);
		skillDesc1 = (TextView) this.rootView.findViewById(R.id.skill_item_info1);
		skillTitle1 = (TextView) this.rootView.findViewById(R.id.skill_item_title1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false so the container attaches the view itself after it is returned.
		rootView=inflater.inflate(R.layout.fragment_shop_credential, container, false);
		findViews();
		// Must follow findViews, since initData writes the score text and certification icons.
		initData(savedInstanceState);
		return rootView;
	}
	//保存参数，待其它页面切换后再切回来加载
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that initData reads back when the fragment is recreated.
		outState.putSerializable("findsuperior", shopInfo);
	}
	
	public void initData(Bundle savedInstanceState) {
		// Relies on the static ShopDetailActivity instance being set before this fragment builds
		// its views.
		shopActivity = ShopDetailActivity.getInstance();
		// The touch helper is attached only when the layout contains the scroll view.
		if (this.scrollView != null) {
			new ShopTouchHelper().attachTouchListener(shopActivity, scrollView);
		}
		userManager = UserPrefs.getInstance(getActivity());
			if (savedInstanceState == null) {//没有保存的状态时从页面获取店铺信息
				shopInfo = shopActivity.getShop();
			} else {
				shopInfo = (ShopInfo) savedInstanceState.getSerializable("findsuperior");
			}
			// Without a ShopInfo nothing is filled and no request is sent.
			if (shopInfo != null) {
				shopId = shopInfo.getShopId();//获得shopid
				scoreString = String.valueOf(shopInfo.getScore());
				phoneCertStatus = shopInfo.getAuthMobile();
				emailCertStatus = shopInfo.getAuthEmail();
				addressCertStatus = shopInfo.getAddressCertStatus();
				bankCertStatus = shopInfo.getAuthBank();
				realNameCertStatus = shopInfo.getAuthRealname();
				// Stars come from the same score that scoreText shows as text.
				showStars(shopInfo.getScore());
				scoreText.setText(scoreString);
				if (realNameCertStatus == 0) {
					realNameIcon.setBackgroundResource(R.drawable.ic_un_certs);
				}
				if (phoneCertStatus == 0) {
					phoneIcon.setBackgroundResource(R.drawable.ic_un_certs);
				}
				if (emailCertStatus == 0) {
					emailIcon
							.setBackgroundResource(R.drawable.ic_un_certs);
				}
				if (addressCertStatus == 0) {
					addressIcon
							.setBackgroundResource(R.drawable.ic_un_certs);
				}
				if (bankCertStatus == 0) {
					bankIcon.setBackgroundResource(R.drawable.ic_un_certs);
				}
				// Sent last so shopId is already set when the arguments are built.
				requestCredentials();
			}
	}
}
