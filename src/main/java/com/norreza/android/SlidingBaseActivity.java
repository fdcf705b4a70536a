/*
 * Sets up a sliding-menu activity whose main area stacks several fragments and switches between
 * them by hiding and showing. onCreate restores saved state, installs UserCenterFragment in the
 * main container and the subclass's left menu, then calls restoreMainContent. That call adds the
 * login page and the two right-side search fragments before showing the user center again.
 * showFragment places the login, register and password pages in one frame and records the one
 * shown as currentFragment; switchContent and showRightFragment change the slide mode and which
 * fragment is visible. showOther, rightType and rightInfo are saved and restored when the activity
 * is recreated.
 */
package com.norreza.android;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.fragment.ForgetPasswordFragment;
import com.norreza.android.fragment.BaseTabFragment;
import com.norreza.android.fragment.LoginFragment;
import com.norreza.android.fragment.RegisterFragment;
import com.norreza.android.fragment.HomeFragment;
import com.norreza.android.fragment.SearchFragment;
import com.norreza.android.fragment.ForgetPasswordFragment2;
import com.norreza.android.model.RightInfo;
import com.norreza.android.util.DensityUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;

/**  
 * 为主页面设置主菜单内容和右侧菜单
 * <P>要使用自定义的左侧内容,只需要重载createLeftMenu方法
 * 返回左侧内容
 */

public abstract class SlidingBaseActivity extends SlidingFragmentActivity implements OnOpenListener, OnClosedListener {

	private BaseTabFragment mainMenuFragment;
	private UserCenterFragment contentFragment;//用户中心
	private SearchFragment rightListFragment;//任务筛选界面
	private HomeFragment rightDetailFragment;//人才筛选界面
	private LoginFragment loginFragment;//登录界面
	private RegisterFragment registerFragment;//注册界面
	private ForgetPasswordFragment forgetPasswordFragment;//找回密码界面
	private ForgetPasswordFragment2 resetPasswordFragment;//重置密码界面
	private Fragment currentFragment;//当前的右侧内容

	/**
	 * getRightInfo reads the search list for 0 and the home detail for any other value, while
	 * showRightFragment shows nothing for values other than 0 and 1.
	 */
	private int rightType;// 右侧显示的内容类型
	private RightInfo rightInfo;//右侧查询参数
	/**
	 * True while a page from showFragment should be shown instead of the user center when
	 * switchContent(false) is called.
	 */
	private boolean showOther = false;

	/**
	 * Each call makes fragment the currentFragment and commits one transaction; the first call
	 * also adds the two right-side fragments, hidden, so that showRightFragment and getRightInfo
	 * find them later.
	 */
	private void showFragment(Fragment fragment) {

		showOther = true;
		currentFragment = fragment;
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		//确保查询界面已添加
		if (rightListFragment == null) {
			rightListFragment = new SearchFragment();
			ft.replace(R.id.listRighttContainer, rightListFragment);
			ft.hide(rightListFragment);
		}
		
		//确保查询结果界面已添加
		if (rightDetailFragment == null) {
			rightDetailFragment = new HomeFragment();
			ft.replace(R.id.searchRightContainer, rightDetailFragment);
			ft.hide(rightDetailFragment);
		}

		// support-v4 r7's replace takes out and re-adds a page already there, losing its container
		if (!fragment.isAdded()) {
			ft.replace(R.id.frameContainer, fragment);
		}
		ft.show(fragment);
		ft.commit();
	}

	// 恢复主容器内容
	private void restoreMainContent() {

		// 显示登录页面
		showLoginPage();

		// showLoginPage has just set showOther to true; it is cleared here after that call,
		// so the order matters.
		showOther = false;
		// Runs as a second transaction after showLoginPage's, hiding the login page it just set as
		// currentFragment and bringing the user center back.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(currentFragment);
		ft.show(contentFragment);
		ft.commit();
	}

	/**
	 * Hides both the user center and any currentFragment, then shows the list for 0 or the detail
	 * for 1; the right-side fragments must already exist, which restoreMainContent ensures during
	 * onCreate.
	 */
	public void showRightFragment(int rightType) {

		// 右侧菜单模式
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(contentFragment);

		if(currentFragment != null){
			ft.hide(currentFragment);
		}

		this.rightType = rightType;

		switch (rightType) {

		case 0:
			ft.show(rightListFragment);
			break;
		case 1:
			ft.show(rightDetailFragment);
			break;

		}
		ft.commit();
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
	
	// 显示重置密码界面
	public void showResetPasswordPage(String account) {

		// The fragment is created once and reused; setAccount runs before showFragment so the page
		// has the account when it is shown.
		if (resetPasswordFragment == null) {
			resetPasswordFragment = new ForgetPasswordFragment2();
		}

		//加载账号
		resetPasswordFragment.setAccount(account);
		showFragment(resetPasswordFragment);
	}

	
	/**
	 * Both right-side fragments are hidden and the menu returns to left mode. true always shows
	 * the user center and clears showOther; false shows currentFragment only when showOther is
	 * set, otherwise the user center.
	 */
	public void switchContent(boolean showContent) {

		// 左侧菜单模式
		getSlidingMenu().setMode(SlidingMenu.LEFT);

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (rightListFragment != null) {
			ft.hide(rightListFragment);
		}

		if (rightDetailFragment != null) {
			ft.hide(rightDetailFragment);
		}

		if (showContent) {
			showOther = false;
			ft.hide(currentFragment);
			ft.show(contentFragment);
		} else {
			if (showOther) {
				ft.hide(contentFragment);
				ft.show(currentFragment);
			} else {
				showOther = false;
				ft.hide(currentFragment);
				ft.show(contentFragment);
			}
		}
		ft.commit();
	}

	public void refreshContent() {

		contentFragment.refreshIfNeeded();
	}

	// 显示登录界面
	public void showLoginPage() {

		if (loginFragment == null) {
			loginFragment = new LoginFragment();
		}
		showFragment(loginFragment);
	}

	// 显示注册界面
	public void showRegisterPage() {
		if (registerFragment == null) {
			registerFragment = new RegisterFragment();
		}

		showFragment(registerFragment);
	}

	// 显示找回密码界面
	public void showForgetPasswordPage() {
		if (forgetPasswordFragment == null) {
			forgetPasswordFragment = new ForgetPasswordFragment();
		}
		showFragment(forgetPasswordFragment);
	}

	// 返回到主页
	public void resetToMain() {

		// Sets the shared needRefresh flag before the user view and the left menu reload, then
		// returns to the user center through switchContent(true).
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
	 * Creates rightInfo on first use and fills it from the fragment matching rightType: search
	 * params as the order for 0, home params as the header otherwise. The other field keeps
	 * whatever value it had before.
	 */
	public RightInfo getRightInfo() {

		if (rightInfo == null) {
			rightInfo = new RightInfo();
		}
		if (rightType == 0) {
			rightInfo.setOrder(rightListFragment.getSearchParams());
		} else {
			rightInfo.setHeader(rightDetailFragment.getHomeParams());
		}

		return rightInfo;
	}

	public abstract BaseTabFragment createLeftMenu();

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read back under the keys written by onSaveInstanceState; on a first launch the field
		// defaults stay.
		if (savedInstanceState != null) {

			showOther = savedInstanceState.getBoolean("isShowOther");
			rightType = savedInstanceState.getInt("rightType");
			rightInfo = (RightInfo) savedInstanceState.getSerializable("right");
		}
		
		WKApplication.getInstance().addActivity(this);

		// 设置左侧View和主内容
		setBehindContentView(R.layout.menu_frame);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		contentFragment = UserCenterFragment.getInstance();
		ft.replace(R.id.mainContainer, contentFragment);
		ft.commit();

		// 配置侧滑菜单：左侧模式，全屏可滑动
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		// Leaves 65 dp of the main content visible while the menu is open.
		menu.setBehindOffset(DensityUtil.dip2px(this, 65.0F));

		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setContentView(R.layout.id_sliding_content_frame);

		// The left menu comes from the subclass and is placed in menu_frame after setContentView.
		mainMenuFragment = createLeftMenu();
		FragmentManager fm2 = this.getSupportFragmentManager();
		FragmentTransaction ft2 = fm2.beginTransaction();
		ft2.replace(R.id.menu_frame, mainMenuFragment);
		ft2.commit();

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
