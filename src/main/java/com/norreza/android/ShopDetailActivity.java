/*
 * Shows a shop's header details above three tabbed fragments. The shop comes from the
 * "findsuperior" extra, or from the saved bundle after recreation. When neither holds one, a POST
 * to m.php?do=shop (view shop_info) fetches it; onResult parses the reply into a ShopInfo, draws
 * the header and reloads the info and credential tabs. The contact button opens the contact
 * screen, or the login screen first when no access token is stored. onCreate binds the header
 * views before loading data, because showShop writes straight into them.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.InfoFragment;
import com.norreza.android.fragment.ShopCredentialFragment;
import com.norreza.android.fragment.ShopOpusFragment;
import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.RequestManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.ShopLevel;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.widget.PinRankLinear;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情界面
 */
public class ShopDetailActivity extends BaseToolbarActivity implements View.OnClickListener, HttpListener {

    /**
     * Static handle to the running screen, set in onCreate and returned by getInstance.
     */
    private static ShopDetailActivity instance;
    private TextView nameView, scoreView, salesView, locationView;
    private PinRankLinear rankView;
    private ImageButton contactButton, backButton;
    private InfoFragment infoFragment;
    private ShopCredentialFragment reviewFragment;
    private ShopOpusFragment serviceFragment;
    private RequestManager shopRequest;
    private UserPrefs account;
    /**
     * The shop being shown. It stays null until it arrives from the intent, the saved state or the
     * shop_info reply, and it is replaced only after a full successful parse.
     */
    private ShopInfo shopInfo;
    private ImageView avatarView, levelBadge, authBadge;
    private TextView descView, tagView;
    private ArrayList fragmentList;

    /**
     * 联系对方
     */
    private void openContact() {
        Intent intent = new Intent(this, ContactActivity.class);
        // Passes the whole current ShopInfo under the same key this screen reads from its own
        // intent.
        intent.putExtra("findsuperior", shopInfo);
        startActivity(intent);
    }

    /**
     * 读取店铺信息
     */
    private void requestShopInfo() {
        initData();
        HashMap map = new HashMap();
        map.put("view", "shop_info");
        // Only the view name and the access token are sent. No shop id is included, since this
        // path runs only when no ShopInfo was passed in.
        map.put("access_token", account.getAccessToken());
        requestData("m.php?do=shop", map);
    }

    /**
     * Reloads the info and credential tabs after a network load; the third tab is not refreshed
     * here.
     */
    private void refreshFragments() {
        infoFragment.reloadFromShop();
        reviewFragment.initData(null);
    }

    private void initData(Bundle savedInstanceState) {
        shopRequest = new RequestManager(this);
        shopRequest.setListener(this);
        account = UserPrefs.getInstance(this);
        // A recreated activity reads the shop from its saved bundle; a fresh launch reads the
        // extra from the launching intent.
        if (savedInstanceState == null) {
            shopInfo = (ShopInfo) getIntent().getSerializableExtra("findsuperior");
        } else {
            shopInfo = (ShopInfo) savedInstanceState.getSerializable("findsuperior");
        }
        // A passed-in shop is drawn at once with no network call; only a missing one triggers the
        // request.
        if (shopInfo != null) {
            showShop(shopInfo);
        } else {
            requestShopInfo();
        }
    }

    /**
     * Writes every header field from the given shop; a null shop only gets the generic status
     * message at the end.
     */
    private void showShop(ShopInfo result) {
        if (result != null) {
            String status = result.getShopStatus();
            // An empty status becomes "0", which falls through to the default message. Statuses 1,
            // 2 and 3 each pick their own string, and any other status must still be numeric for
            // Integer.valueOf.
            status = status.equals("") ? "0" : status;
            switch (Integer.valueOf(status)) {
                case 1:
                    showErrorView(getString(R.string.shopstatus1));
                    break;
                case 2:
                    showErrorView(getString(R.string.shopstatus2));
                    break;
                case 3:
                    showErrorView(getString(R.string.shopstatus3));
                    break;
                default:
                    showErrorView(getString(R.string.shopstatus));
                    break;
            }
            WKApplication.imageLoader.displayImage(result.getPic(), avatarView, R.drawable.defalut_img);
            scoreView.setText(String.valueOf(result.getScore()));
            rankView.setRank(result.getLevel(), result.getShopLevel());
            // Empty skill text hides the tag view entirely with GONE instead of leaving a blank
            // line.
            if (result.getSkillText().isEmpty()) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setText(result.getSkillText());
                tagView.setVisibility(View.VISIBLE);
            }
            salesView.setText(String.valueOf(result.getTotalSale()));
            nameView.setText(result.getShopName());
            descView.setText(result.getShopDesc());
            // The location shows only when both parts are present, joined with a hyphen: province
            // "A" and city "B" give "A-B".
            if (result.getProvince().isEmpty() || result.getCity().isEmpty()) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setText(new StringBuilder(result.getProvince()).append("-").append(result.getCity()));
                locationView.setVisibility(View.VISIBLE);
            }

            // Any non-zero integrity value shows the gold credit badge; only 0 hides it.
            if (result.getIntegrity() != 0) {
                levelBadge.setVisibility(View.VISIBLE);
                levelBadge.setBackgroundResource(R.drawable.bg_gold_shopcredit_round);
            } else {
                levelBadge.setVisibility(View.GONE);
            }
            // Only badge type 2 shows the auth badge; every other value hides it.
            if (result.getBadgeType() == 2) {
                authBadge.setVisibility(View.VISIBLE);
            } else {
                authBadge.setVisibility(View.GONE);
            }
            // Matching shop ids hide the contact button on the user's own shop. INVISIBLE keeps
            // the button's space in the toolbar.
            if (result.getShopId().equals(account.getShopId())) {//自己的店铺
                contactButton.setVisibility(View.INVISIBLE);
            } else {
                contactButton.setVisibility(View.VISIBLE);
            }
            // Returning here skips the fallback message below, which only a null shop reaches.
            return;
        }
        showErrorView(getString(R.string.shopstatus));
    }

    private void requestData(String url, HashMap map) {
        shopRequest.post(url, map);
    }


    /**
     * Builds a new ShopInfo from the "data" object of the shop_info reply. It is assigned to
     * shopInfo only after every field has parsed, so an exception leaves the previous shop and
     * header untouched.
     */
    private void parseShop(JSONObject root) {
        try {
            JsonWrapper jw = new JsonWrapper(root);
            ShopInfo shop = new ShopInfo();
            String uid = jw.getString2("uid");
            int shop_level = jw.getInt("shop_level");
            String shop_id = jw.getString2("shop_id");
            String shop_name = jw.getString2("shop_name");
            String province = jw.getString2("province");
            String city = jw.getString2("city");
            String mobile = jw.getString2("mobile");
            String head_pho = jw.getString2("pic");
            String job = jw.getString2("w_level_txt");
            int id_state = jw.getInt("integrity");
            int auth_realname = jw.getInt("auth_realname");
            int auth_email = jw.getInt("auth_email");
            int auth_mobile = jw.getInt("auth_mobile");
            int auth_bank = jw.getInt("auth_bank");
            String desc = jw.getString2("shop_desc");
            String haoping = jw.getString2("haoping");
            int volume = jw.getInt("totalsale");
            String bond = jw.getString2("moneytotal");
            // fengsu arrives as a string and is converted here. A non-numeric value throws into
            // the catch below and abandons the whole parse.
            int fengsu = Integer.valueOf(jw.getString2("fengsu"));
            String logo = jw.getString2("shop_level_txt");
            int auth_employee = jw.getInt("mobile_hidden");
            JSONArray array = jw.getJsonArray("skill_list");
            ArrayList skillList = new ArrayList();
            // A missing skill_list leaves the skills list empty rather than null.
            if (array != null) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    JsonWrapper jsonWrapper = new JsonWrapper(obj);
                    ItemWithCount item = new ItemWithCount();
                    String indus_id = jsonWrapper.getString2("indus_id");
                    String indus_name = jsonWrapper.getString2("indus_name");
                    // Each skill's indus_id goes into the item's name and indus_name into its
                    // code, the same mapping TagManagerActivity uses.
                    item.setName(indus_id);
                    item.setCode(indus_name);
                    skillList.add(item);
                }
            }
            String user_type = jw.getString2("user_type");
            int diamond = jw.getInt("zuanshi");
            int crown = jw.getInt("huangguan");
            int king = jw.getInt("wanguan");
            // The zuanshi, huangguan and wanguan counts are grouped into one ShopLevel, which
            // showShop passes to the rank view together with the numeric shop level.
            ShopLevel shopLevel = new ShopLevel();
            shopLevel.setZuanshi(diamond);
            shopLevel.setHuangguan(crown);
            shopLevel.setWanguan(king);

            shop.setLevel(shopLevel);
            shop.setChiefDesigner(jw.getInt("chief_designer"));
            shop.setUserType(user_type);
            shop.setUid(uid);
            shop.setFengsu(fengsu);
            shop.setShopDesc(desc);
            shop.setHaoping(haoping);
            shop.setIntegrity(id_state);
            shop.setMoneyTotal(bond);
            shop.setTotalSale(volume);
            shop.setAuthBank(auth_bank);
            shop.setAuthEmail(auth_email);
            shop.setAuthMobile(auth_mobile);
            shop.setAuthRealname(auth_realname);
            shop.setShopLevel(shop_level);
            shop.setShopId(shop_id);
            shop.setShopName(shop_name);
            shop.setProvince(province);
            shop.setCity(city);
            shop.setMobile(mobile);
            shop.setPic(head_pho);
            shop.setLevelText(job);
            shop.setShopLevelText(logo);
            shop.setMobileHidden(auth_employee);
            shop.setSkills(skillList);
            shopInfo = shop;
            showShop(shopInfo);
            // The fragments come from getFragmentList and may exist before this shop did, so the
            // tabs are reloaded after the header is drawn.
            refreshFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static ShopDetailActivity getInstance() {
        if (instance == null) {
            instance = new ShopDetailActivity();
        }
        return instance;
    }

    /**
     * Binds the header views and wires the toolbar buttons to this activity's onClick.
     */
    private void initViews2() {
        contactButton = (ImageButton) findViewById(R.id.right_button);
        contactButton.setImageResource(R.drawable.ic_people);
        contactButton.setOnClickListener(this);//联系Ta
        backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setOnClickListener(this);
        scoreView = (TextView) findViewById(R.id.shopScoreText);//店铺得分
        nameView = (TextView) findViewById(R.id.personNameText);
        descView = (TextView) findViewById(R.id.shopDescText);
        rankView = (PinRankLinear) findViewById(R.id.shopRankText);//店铺信用
        tagView = (TextView) findViewById(R.id.shopTagText);//擅长标签
        salesView = (TextView) findViewById(R.id.shopSaleText);//销售额
        avatarView = (ImageView) findViewById(R.id.avatarView);
        authBadge = (ImageView) findViewById(R.id.authBadge);
        levelBadge = (ImageView) findViewById(R.id.levelBadge);
        locationView = (TextView) findViewById(R.id.shopLocationText);
    }

    @Override
    public void onResult(HttpResult mHttpResult) {
        initViews();
        // Two status checks run in turn: first the transport status from HttpResult, then the
        // server's own "status" inside the JSON body.
        if (mHttpResult.getStatus() == 1) {
            String result = mHttpResult.getUnCoderData();
            try {
                JSONObject response = new JSONObject(result);
                // "msg" is read before the status check, so a body without it throws and the error
                // is only logged.
                String msg = response.getString("msg");
                if (response.getInt("status") == 1) {
                    parseShop(response.getJSONObject("data"));
                } else {
                    // A server-side refusal is shown to the user and the screen closes, since
                    // there is no shop to display.
                    ToastUtil.show(this, msg);
                    this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else { // 获取数据失败
            // On a failed request the screen stays open, but the contact button is hidden because
            // there is no shop to contact.
            ToastUtil.show(this, getString(R.string.data_null));
            contactButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onError() {
        // Any request error closes the screen.
        this.finish();
    }

    public void animateTabBar(boolean show) {
        setTabBarVisible(show);
    }


    @Override
    public void onBackPressed() {
        // Finishes directly, without calling the superclass handler.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                // An empty access token means the user is not logged in. Login is started for a
                // result with request code 2 and the extra "shops" set.
                if (account.getAccessToken().equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("shops", true);
                    startActivityForResult(intent, 2);
                } else {
                    openContact();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static handle is set before views and data, so getInstance returns this activity
        // while it is still initialising.
        instance = this;
        initViews2();
        initData(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance that has
        // already registered is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public ArrayList getFragmentList() {
        // Each call builds fresh fragments and replaces the fields that refreshFragments uses. The
        // list order must match the tab titles from getTitles.
        infoFragment = new InfoFragment();
        reviewFragment = new ShopCredentialFragment();
        serviceFragment = new ShopOpusFragment();
        fragmentList = new ArrayList();
        fragmentList.add(infoFragment);
        fragmentList.add(reviewFragment);
        fragmentList.add(serviceFragment);

        return fragmentList;
    }

    @Override
    public String[] getTitles() {
        // Titles in tab order: introduction, seller credit, then a shop list title formatted with
        // "&" as its argument.
        return new String[]{getString(R.string.title_activity_shop_introduction),
                getString(R.string.sellerkredit), getString(R.string.shoplist_zh, "&")};
    }

    @Override
    public float getHeaderHeight() {
        return 999.0F;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.header_shopdetail;
    }

    @Override
    public int getDefaultTextColor() {
        return getResources().getColor(R.color.login_text_normal);
    }

    /**
     * Returns null until a shop has been passed in or parsed.
     */
    public ShopInfo getShop() {
        return shopInfo;
    }


}
