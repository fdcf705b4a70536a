/*
 * Lists VIP levels with their monthly prices and starts the purchase of one. initData reads the
 * stored VIP level and requests the level list as code 0. onResult hands a successful body to
 * parseVipInfo, which fills vipLevels, updates the stored VIP id and writes the current membership
 * into the header. Tapping a level above the user's own opens a bottom dialog of month prices,
 * whose pay button starts BuyVipPayActivity; a result code of 100 leads on to ShopDetailActivity
 * and closes this screen. The swipe action on a row opens VipActivity for that level.
 */
package com.norreza.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.norreza.android.adapter.OptionAdapter2;
import com.norreza.android.adapter.ProductListAdapter;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.CategoryTree;
import com.norreza.android.model.KeyValue;
import com.norreza.android.util.SwipeMenuFactory;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipActivity extends BaseHttpActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnMenuItemClickListener {
    private TextView vipStatusText;
    private SwipeMenuListView vipListView;
    private ProductListAdapter vipAdapter;
    private RKLoadLayout loadLayout;
    private UserPrefs userSession;
    private Dialog payDialog;
    private View dialogView;
    private String vipName;
    /**
     * Index into vipLevels of the tapped level; -1 until a row is tapped.
     */
    private int selectedIndex = -1;
    /**
     * Each entry holds the server id as code and level_id as name, with its month-to-price options
     * as children.
     */
    private List<CategoryTree> vipLevels = new ArrayList<CategoryTree>();
    OptionAdapter2 monthAdapter;
    /**
     * Package-private, so other classes in this package can read and set them; the pay button will
     * not continue while selectedMonthIndex is negative.
     */
    int selectedMonthIndex = -1;
    private String startTime = "";
    private String endTime = "";
    /**
     * VIP level read once from UserPrefs at startup; parseVipInfo updates the stored id but not
     * this field.
     */
    private int userVipLevel;

    // 显示价格dialog
    private void showPriceDialog(List list, int msgModel) {
        /**
         * 填充对话框的布局
         */
        dialogView = View.inflate(this, R.layout.buy_vip_dialog, null);
        /**
         * 创建对话框
         */
        payDialog = new Dialog(this, R.style.Dialog);
        /**
         * 设置对话框布局
         */
        payDialog.setContentView(dialogView);
        // The dialog window is anchored to the bottom edge and centred horizontally.
        Window dialogWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);
        ListView monthPriceList = (ListView) dialogView
                .findViewById(R.id.month_list);
        Button payButton = (Button) dialogView
                .findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        // Each call builds a new view, dialog and month adapter; payDialog keeps only the latest,
        // which is the one onActivityResult dismisses.
        monthAdapter = new OptionAdapter2(this, list);
        monthPriceList.setAdapter(monthAdapter);
        monthPriceList.setOnItemClickListener(new BuyVipItemClickListener(this));
        payDialog.show();
    }

    /**
     * Parses the vippay body {status, msg, data:{list, show}}. Levels go into vipLevels, and the
     * show block gives the current level name, start and end times and vip_id. The header then
     * shows either the plain level name or the name with the years from start to end and the
     * months since start. A status other than 1 shows msg and closes the screen, while a
     * JSONException is only logged.
     */
    @SuppressLint("SimpleDateFormat")
    private void parseVipInfo(String response) {
        try {
            JSONObject paresJson = new JSONObject(response);
            String msg = paresJson.getString("msg");
            int status = paresJson.getInt("status");
            if (status == 1) {
                JSONObject jsonObject = paresJson.getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                // Levels are appended, so each successful parse adds to whatever the list already
                // holds.
                for (int i = 0; i < jsonArray.length(); i++) {
                    CategoryTree vip = new CategoryTree();
                    JSONObject vipObject = jsonArray.getJSONObject(i);
                    vip.setCode(vipObject.getString("id"));
                    vip.setName(vipObject.getString("level_id"));
                    JSONArray priceArray = vipObject.getJSONArray("money");
                    List<KeyValue> priceList = new ArrayList<KeyValue>();
                    for (int k = 0; k < priceArray.length(); k++) {
                        JSONObject priceObject = priceArray.getJSONObject(k);
                        KeyValue price = new KeyValue();
                        price.setKey(priceObject.getString("month"));
                        price.setValue(priceObject.getString("price"));
                        priceList.add(price);
                    }
                    vip.setChildren(priceList);
                    vipLevels.add(vip);
                }
                JSONObject showObject = jsonObject.getJSONObject("show");
                vipName = showObject.getString("vipname");
                startTime = showObject.getString("starttime");
                String id = showObject.getString("vip_id");
                endTime = showObject.getString("endtime");
                String pattern = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                // vip_id must be an integer; it becomes both the adapter threshold and the stored
                // VIP id.
                vipAdapter.setThreshold(Integer.valueOf(id));
                userSession.setVipId(id);
                // A user whose level name equals the ordinary-user string gets no time details.
                if (vipName.equals(getString(R.string.putongyonghu))) {
                    vipStatusText.setText(vipName);
                    vipAdapter.setItems(vipLevels);
                } else {
                    try {
                        // When the start or end time is missing, only the level name is shown.
                        if (startTime.isEmpty() || endTime.isEmpty()) {
                            vipStatusText.setText(getString(R.string.dangqianhuiyuan, vipName));
                        } else {
                            // The start and end times are in seconds, hence the multiplication by
                            // 1000 before formatting.
                            long startTimeValue = Long.valueOf(startTime);
                            long endTimeValue = Long.valueOf(endTime);
                            String s_start_time = f
                                    .format(startTimeValue * 1000);
                            String kj_start_time = f.format(endTimeValue * 1000);
                            long time = System.currentTimeMillis();
                            String d = f.format(time);
                            String expDate = kj_start_time;
                            // Formatting and then parsing with the same pattern drops the
                            // milliseconds, so all three dates sit on whole seconds.
                            Date startDate = f.parse(s_start_time);
                            Date endDate = f.parse(expDate);
                            Date nowDate = f.parse(d);
                            //得到相差年数
                            long n = endDate.getYear() - startDate.getYear();
                            //得到相差多少个月
                            int t = (int) ((nowDate.getTime() - startDate.getTime()) / (30 * 24 * 60 * 60));
                            // n is the difference in calendar years between end and start. t
                            // divides the elapsed milliseconds by 2,592,000, the number of seconds
                            // in 30 days, so it holds months times 1000, and dividing by 1000
                            // gives whole 30-day months. For example, 60 days after start is
                            // 5,184,000,000 ms, so t is 2000 and yue is 2.
                            int yue = t / 1000;
                            // vipName itself is changed, so this suffix is also what
                            // BuyVipPayActivity receives as vipname.
                            vipName += n + getString(R.string.year);
                            vipStatusText.setText(new StringBuilder(getString(R.string.dangqianhuiyuan, vipName)).append(",")
                                    .append(getString(R.string.yu, yue)).toString());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    vipAdapter.setItems(vipLevels);
                }
            } else {
                ToastUtil.show(this, msg);
                // A failed status closes the screen after showing the server message.
                this.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        userSession = UserPrefs.getInstance(this);
        // The stored VIP id must be numeric here, since Integer.valueOf throws otherwise.
        userVipLevel = Integer.valueOf(userSession.getVipId());
        requestVipList();
    }

    private void initViews() {
        showErrorView(getString(R.string.xzhy));
        vipStatusText = (TextView) findViewById(R.id.vip_status);
        loadLayout = (RKLoadLayout) findViewById(R.id.load_view);
        loadLayout.setLoadingVisible(false);
        vipListView = (SwipeMenuListView) findViewById(R.id.list_buy_vip);
        vipListView.setPullRefreshEnable(false);
        vipListView.setPullLoadEnable(false);

        // One colour and one title give a single swipe action, which is the index 0 case in
        // onMenuItemClick.
        int res[] = new int[1];
        res[0] = R.color.hex_0077ff;
        int[] title_res = new int[1];
        title_res[0] = R.string.yuedaiji;
        // set creator
        vipListView.setMenuCreator(SwipeMenuFactory.createColorMenuCreator(this,
                res, title_res, R.color.hex_ffffff));
        vipListView.setOnMenuItemClickListener(this);
        // The adapter is created here, after initData has already sent the request whose result
        // parseVipInfo feeds into it.
        vipAdapter = new ProductListAdapter(this, selectedIndex);
        vipAdapter.setThreshold(userVipLevel);
        vipListView.setAdapter(vipAdapter);
        vipListView.setOnItemClickListener(this);

    }

    private void requestVipList() {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", userSession.getAccessToken());
        sendRequest("m.php?do=vippay", params, 0, null, "");
    }

    @Override
    public void onResult(HttpResult result) {
        dismissLoading();
        int status = result.getStatus();
        // Only transport status 1 is parsed; any other result just closes the loading dialog.
        if (status == 1) {
            parseVipInfo(result.getUnCoderData());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_vip_html);


        // initData runs before initViews, so userVipLevel is already set when the adapter
        // threshold is given to it.
        initData();
        initViews();
    }

    @Override
    public boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu,
                     int index) {
        switch (index) {
            case 0:
                Intent intent = new Intent(this, VipActivity.class);
                // The level number comes from the name field, which holds level_id; position here
                // indexes vipLevels directly.
                intent.putExtra("position", Integer.valueOf(vipLevels.get(position).getName()));
                intent.putExtra("type", "buy");
                startActivity(intent);
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode rather than requestCode; BuyVipPayActivity sets 100 after a
        // finished purchase.
        switch (resultCode) {
            case 100:
                Intent intent = new Intent(this, ShopDetailActivity.class);
                startActivity(intent);
                // The price dialog may still be open, so it is dismissed before this activity
                // finishes.
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.pay_button:
                // selectedMonthIndex is reset on every level tap, so a month must be picked in the
                // current dialog.
                if (selectedMonthIndex < 0) {
                    ToastUtil.show(BuyVipActivity.this, getString(R.string.qxzgmsj));
                } else {
                    intent = new Intent(this, BuyVipPayActivity.class);
                    // Price and month are the value and key of the chosen month entry, while level
                    // and id come from the chosen level; request code 100 pairs with the result
                    // BuyVipPayActivity returns.
                    intent.putExtra("price", vipLevels.get(selectedIndex).getChildren().get(selectedMonthIndex).getValue());
                    intent.putExtra("month", vipLevels.get(selectedIndex).getChildren().get(selectedMonthIndex).getKey());
                    intent.putExtra("level", vipLevels.get(selectedIndex).getName());
                    intent.putExtra("id", vipLevels.get(selectedIndex).getCode());
                    intent.putExtra("vipname", vipName);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions run two ahead of vipLevels indexes, so position 2 maps to vipLevels[0].
        selectedIndex = position - 2;
        selectedMonthIndex = -1;
        // Only levels above the user's own open the dialog. With userVipLevel 3, position 3
        // (vipLevels[1]) passes because 3 < 4, while position 2 does not.
        if (userVipLevel < position + 1) {
            vipAdapter.setCheckedPosition(selectedIndex);
            showPriceDialog(vipLevels.get(selectedIndex).getChildren(), 0);
        }
    }

}
