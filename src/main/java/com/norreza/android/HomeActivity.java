/*
 * Hosts the home screen on a sliding-menu base: the left menu is a HomeContentFragment that
 * receives category switches, and closing the right menu passes its OrderPackage to that fragment.
 * onCreate publishes the activity in a static field and offers to open either of two companion
 * apps if installed. It also registers an UpdateReceiver for the "updata" action until onDestroy,
 * starts CheckVersionService and loads the category list. Category changes are reported to
 * StatHelper as CategoryView events, and a second back press within 2.5 seconds logs the user out
 * and ends the process.
 */
package com.norreza.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.norreza.android.broadcastreceiver.UpdateReceiver;
import com.norreza.android.fragment.BaseTabFragment;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.OrderPackage;
import com.norreza.android.service.CheckVersionService;
import com.norreza.android.util.KeyboardUtil;
import com.norreza.android.util.StatHelper;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Properties;

public class HomeActivity extends SlidingBaseActivity {

    static void trackCategory(Context context, String currentCategory){
        Properties properties = new Properties();
        properties.put("category", currentCategory);
        StatHelper.trackEvent(context, "CategoryView", properties);
    }
    static ArrayList fragments;
    static ArrayList categoryNames;
    static int currentIndex;
    static String currentCategory = "";
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to that same activity, so
     * destroying an older instance does not wipe a newer one.
     */
    static HomeActivity instance;
    private HomeContentFragment categoryPresenter;
    private UserPrefs userStore;
    private OrderPackage menu;
    private UpdateReceiver updateReceiver;
    private long lastBackPressTime = 0;
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    private void showOpenAppDialog(String packageName){
        ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.open_app_tip), new HomeLinkCallback(this, packageName));
        dialog.show();
    }
    /**
     * The two checks are independent, so with both packages installed two dialogs are shown.
     */
    private void checkThirdPartyApps(){
        if(isPackageInstalled("com.sihan.weike")){
            showOpenAppDialog("com.sihan.weike");
        }
        if (isPackageInstalled("com.sihan.weike.android")) {
            showOpenAppDialog("com.sihan.weike.android");
        }
    }
    public static HomeActivity restoreMainContent(){
        return instance;
    }
    public static int getCurrentIndex(){
        return currentIndex;
    }
    /**
     * The first entry of the category_entries array becomes the current category and is tracked at
     * once; an empty array would make get(0) throw.
     */
    private void initCategories() {
        categoryNames = new ArrayList();
        String[] tempArray = getResources().getStringArray(
                R.array.category_entries);
        for (String category : tempArray) {
            categoryNames.add(category);
        }
        currentCategory = (String) categoryNames.get(0);
        trackCategory(this, currentCategory);
    }

    public void setMenu(OrderPackage menu) {
        this.menu = menu;
    }

    public OrderPackage getMenu() {
        return menu;
    }

    @Override
    public void displayMessage(int index, String title) {
        // The name is updated before tracking so the event carries the new title.
        currentCategory = title;
        categoryPresenter.setTabType(index);
        trackCategory(this, currentCategory);
        categoryPresenter.setCurrentPage(index);
    }

    @Override
    public BaseTabFragment createLeftMenu() {
        categoryPresenter = new HomeContentFragment();
        return categoryPresenter;
    }


    @Override
    public void onClosed() {
        KeyboardUtil.hideKeyboard(HomeActivity.this);
        // Only closing the right menu carries an OrderPackage back. The mode is then reset to LEFT
        // so the next open uses the left menu.
        if (getSlidingMenu().getMode() == SlidingMenu.RIGHT) {
            menu = getRightInfo();
            setMenu(menu);
            categoryPresenter.onItemChanged(menu);
        }
        getSlidingMenu().setMode(SlidingMenu.LEFT);

    }

    @Override
    public void onOpen() {
        this.refreshContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the first entry of the static fragments list.
        Fragment fragment = (Fragment) fragments.get(0);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // A first press records the time and shows a hint; a press within 2500 ms clears the push
        // alias, resets the stored user and exits. For example, presses at 0 and 2000 ms exit,
        // while at 0 and 3000 ms the second press only restarts the window.
        if(System.currentTimeMillis() - lastBackPressTime < 2500){
        	JPushInterface.setAlias(HomeActivity.this, "", null);
            userStore.resetUser();
            finish();
            System.exit(0);
        }else{
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, getString(R.string.tips_exit));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        checkThirdPartyApps();
        updateReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();  
        filter.addAction("updata");  
        registerReceiver(updateReceiver, filter);
        updateReceiver.setListener(new UpdateBroadcastListener(HomeActivity.this));
        Intent intent = new Intent(this, CheckVersionService.class);
        startService(intent);
        userStore = UserPrefs.getInstance(this);
        getSlidingMenu().setOnClosedListener(this);
        getSlidingMenu().setOnOpenListener(this);
        initCategories();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        categoryPresenter.initViews();
    }


}
