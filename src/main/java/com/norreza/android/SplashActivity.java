/*
 * Launch screen that first adds a home-screen shortcut when the launcher has none, then sets up
 * the app environment. When the is_debug string resource is "yes", debug mode is stored and a
 * non-cancellable dialog lists the environments, with choices going to SplashDialogClickListener.
 * Otherwise release settings and the online root URL are stored and the logo fades in, with
 * SplashAnimationListener attached to the animation. The back key is ignored, and JPush is told of
 * pause and resume.
 */
package com.norreza.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.manager.UserPrefs;
import com.tencent.stat.StatConfig;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {

    AlphaAnimation fadeAnimation;
    ImageView logoView;
    ModelPrefs settings;
    UserPrefs userManager;
    private final String[] envNames = {"线上环境", "线下环境", "开发人员调试模式"};

    // 判断是否有快捷方式，有则返回真
    private boolean hasShortcut() {
        boolean isInstallShortcut = false;
        final ContentResolver cr = this.getContentResolver();
        // Picks the launcher provider authority: launcher2 on API 8 and above, the older launcher
        // below that.
        final String AUTHORITY = Build.VERSION.SDK_INT >= 8 ?
                "com.android.launcher2.settings" : "com.android.launcher.settings";
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        // Looks for a favorites row whose title equals the app name. A null cursor or zero rows
        // both count as no shortcut.
        Cursor c = cr.query(CONTENT_URI, new String[]{"title",
                "iconResource"}, "title=?", new String[]{getString(R.string.app_name)},
                null);
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        // The cursor is closed whether or not a row was found.
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }

    // 创建快捷方式
    private void createShortcut() {
        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent("android.intent.action" + "." +
                "CREATE_SHORTCUT");
        // 需要显示的名称
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
                getResources().getString(R.string.app_name));
        // 快捷图片
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                R.drawable.ic_launcher);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconResource);

        // 不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));

        // 意图的数据载体
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The shortcut launches this splash screen as a MAIN/LAUNCHER entry, so tapping it goes
        // through the same startup path.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, SplashActivity.class);
        // 传回的是拼装好的快捷方式
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送广播
        sendBroadcast(shortcutIntent);
    }

    @Override
    public void onBackPressed() {
        // do nothing. 屏蔽back键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = ModelPrefs.getInstance(this);
        if (!hasShortcut()) {
            createShortcut();
        }
        setContentView(R.layout.activity_splash);
        logoView = (ImageView) findViewById(R.id.logoImg);
        // The logo fades from half to full opacity over 2000 ms; the animation is started only in
        // the release branch.
        fadeAnimation = new AlphaAnimation(0.5f, 1.0f);
        fadeAnimation.setDuration(2000);
        fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
        // The build's is_debug string resource decides the branch; any value other than "yes"
        // takes the release path.
        if (getResources().getString(R.string.is_debug)
                .equals("yes")) {
            settings.setDebug(true);
            AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle("测试环境选择").setItems(envNames,
                            new SplashDialogClickListener(this))
                    .create();
            // Neither back nor an outside tap can close the dialog, so it stays up until an item
            // is chosen.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // Release branch: stores debug off, the uc key and the online root URL before the
            // animation starts, and turns off stat debug output.
            settings.setDebug(false);
            settings.setUckey("YOUR_UC_KEY");
            settings.setRootUrl(getString(R.string.root_url_online));
            logoView.startAnimation(fadeAnimation);
            StatConfig.setDebugEnable(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
