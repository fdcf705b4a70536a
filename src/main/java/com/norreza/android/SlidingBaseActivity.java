package com.norreza.android;

import android.os.Bundle;
import android.support.v4.a.ab;
import android.support.v4.a.f;
import android.support.v4.a.q;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.ContentFragment;
import com.norreza.android.fragment.FeedbackFragment;
import com.norreza.android.fragment.MainMenuFragment;
import com.norreza.android.fragment.NoticeFragment;
import com.norreza.android.fragment.OrderFragment;
import com.norreza.android.fragment.RightDetailFragment;
import com.norreza.android.fragment.RightListFragment;
import com.norreza.android.fragment.UserFragment;
import com.norreza.android.model.RightInfo;
import com.norreza.android.util.DensityUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.a.c;
import com.jeremyfeinstein.slidingmenu.lib.k;
import com.jeremyfeinstein.slidingmenu.lib.l;

/**  
 * 为主页面设置主菜单内容和右侧菜单
 * <P>要使用自定义的左侧内容,只需要重载createLeftMenu方法
 * 返回左侧内容
 */

public abstract class SlidingBaseActivity extends c implements k,l {

	/**
	 * Created by the subclass's createLeftMenu in onCreate; resetToMain and refreshLeftMenu depend
	 * on it being set.
	 */
	private MainMenuFragment mainMenuFragment;
	private ContentFragment contentFragment;//主页面
	private RightListFragment rightListFragment;//查询界面
	private RightDetailFragment rightDetailFragment;//查询结果界面
	private NoticeFragment noticeFragment;//公告界面
	private OrderFragment orderFragment;//用户订单
	private FeedbackFragment feedbackFragment;//用户意见
	private UserFragment userFragment;//用户信息界面
	private f currentFragment;//当前的右侧内容

	private int rightType;// 右侧显示的内容类型
	private RightInfo rightInfo;//右侧查询参数
	/**
	 * True while showFragment's page is current instead of contentFragment. Decides which branch
	 * switchContent(false) takes.
	 */
	private boolean showOther = false;

	/**
	 * Creates rightListFragment and rightDetailFragment on first use, so after the first call both
	 * exist for showRightFragment and getRightInfo. Every page passed in goes into
	 * R.id.frameContainer and becomes currentFragment.
	 */
	private void showFragment(f fragment) {

		showOther = true;
		currentFragment = fragment;
		q fm = this.e();
		ab ft = fm.a();

		//确保查询界面已添加
		if (rightListFragment == null) {
			rightListFragment = new RightListFragment();
			ft.b(R.id.listRighttContainer, rightListFragment);
			ft.b(rightListFragment);
		}
		
		//确保查询结果界面已添加
		if (rightDetailFragment == null) {
			rightDetailFragment = new RightDetailFragment();
			ft.b(R.id.searchRightContainer, rightDetailFragment);
			ft.b(rightDetailFragment);
		}

		ft.b(R.id.frameContainer, fragment);
		ft.c(fragment);
		ft.a();
	}

	// 恢复主容器内容
	private void restoreMainContent() {

		// 显示通知页面
		showNoticeFragment();

		// showNoticeFragment has just set showOther to true; it is cleared here after that call,
		// so the order matters.
		showOther = false;
		q fm = this.e();
		ab ft = fm.a();
		ft.b(currentFragment);
		ft.c(contentFragment);
		ft.a();
	}

	/**
	 * Only 0 and 1 have a case. Any other value is still stored in rightType, and getRightInfo
	 * then reads rightDetailFragment.
	 */
	public void showRightFragment(int rightType) {

		// 右侧菜单模式
		w().setMode(1);
		q fm = this.e();
		ab ft = fm.a();
		ft.b(contentFragment);

		if(currentFragment != null){
			ft.b(currentFragment);
		}

		this.rightType = rightType;

		switch (rightType) {

		case 0:
			ft.c(rightListFragment);
			break;
		case 1:
			ft.c(rightDetailFragment);
			break;

		}
		ft.a();
	}

	public void showMessage(int requestType, String message) {

		displayMessage(requestType, message);

	}

	public void showContentItem(int index) {

		contentFragment.onMenuItemChanged(index);

	}

	/*
	 *@param requestType 回调对应的请求id
	 *@param message 信息
	 * */
	public abstract void displayMessage(int requestType, String message);
	
	// 显示用户界面
	public void showUserPage(String uid) {

		if (userFragment == null) {
			userFragment = new UserFragment();
		}

		//加载用户id
		userFragment.setAccount(uid);
		showFragment(userFragment);
	}

	
	public void switchContent(boolean showContent) {

		// 左侧菜单模式
		w().setMode(0);

		q fm = this.e();
		ab ft = fm.a();

		// These null checks let switchContent run before showFragment has ever created the two
		// right-side fragments.
		if (rightListFragment != null) {
			ft.b(rightListFragment);
		}

		if (rightDetailFragment != null) {
			ft.b(rightDetailFragment);
		}

		if (showContent) {
			showOther = false;
			ft.b(currentFragment);
			ft.c(contentFragment);
		} else {
			// When showOther is false, this branch runs the same steps as showContent == true.
			if (showOther) {
				ft.b(contentFragment);
				ft.c(currentFragment);
			} else {
				showOther = false;
				ft.b(currentFragment);
				ft.c(contentFragment);
			}
		}
		ft.a();
	}

	public void refreshContent() {

		contentFragment.refreshIfNeeded();
	}

	// 显示标签或系统公告信息
	public void showNoticeFragment() {

		if (noticeFragment == null) {
			noticeFragment = new NoticeFragment();
		}
		showFragment(noticeFragment);
	}

	// 显示订单信息
	public void showOrderPage() {
		if (orderFragment == null) {
			orderFragment = new OrderFragment();
		}

		showFragment(orderFragment);
	}

	// 显示意见反馈界面
	public void showFeedbackPage() {
		if (feedbackFragment == null) {
			feedbackFragment = new FeedbackFragment();
		}
		showFragment(feedbackFragment);
	}

	// 返回到主页
	public void resetToMain() {

		WKApplication.needRefresh = true;
		
		contentFragment.refreshUserView();

		mainMenuFragment.reload();

		switchContent(true);
	}

	// 刷新左侧菜单
	public void refreshLeftMenu() {

		WKApplication.needRefresh = true;
		mainMenuFragment.reload();
	}

	/**
	 * rightType 0 reads rightListFragment's search params; any other value reads
	 * rightDetailFragment's. Both fragments are created during onCreate through
	 * restoreMainContent.
	 */
	public RightInfo getRightInfo() {

		if (rightInfo == null) {
			rightInfo = new RightInfo();
		}
		if (rightType == 0) {
			rightInfo.setOrder(rightListFragment.getSearchParams());
		} else {
			rightInfo.setOrder(rightDetailFragment.getHomeParams());
		}

		return rightInfo;
	}

	public abstract MainMenuFragment createLeftMenu();

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// restoreMainContent at the end of onCreate sets showOther back to false, so the restored
		// value does not outlast onCreate.
		if (savedInstanceState != null) {

			showOther = savedInstanceState.getBoolean("isShowOther");
			rightType = savedInstanceState.getInt("rightType");
			rightInfo = (RightInfo) savedInstanceState.getSerializable("right");
		}
		
		WKApplication.getInstance().addActivity(this);

		// 设置左侧View和主内容
		d(R.layout.menu_frame);
		q fm = this.e();
		ab ft = fm.a();
		contentFragment = ContentFragment.newInstance();
		ft.b(R.id.mainContainer, contentFragment);
		ft.a();

		// 配置侧滑菜单：左侧模式，全屏可滑动
		SlidingMenu menu = w();
		menu.setMode(0);
		// 65 dp is converted to pixels for the current screen density.
		menu.setBehindOffset(DensityUtil.dip2px(this, 65.0F));

		menu.setTouchModeAbove(1);
		setContentView(R.layout.id_sliding_content_frame);

		mainMenuFragment = createLeftMenu();
		q fm2 = this.e();
		ab ft2 = fm2.a();
		ft2.b(R.id.menu_frame, mainMenuFragment);
		ft2.a();

		// 恢复主容器内容
		restoreMainContent();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// 保存状态
		outState.putBoolean("isShowOther", showOther);
		outState.putInt("rightType", rightType);
		outState.putSerializable("right", rightInfo);
		
	}

}
