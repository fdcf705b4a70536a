/*
 * Drives shop features against the test server with accounts made by TestUsers. A verified
 * personal account opens a shop from the user-centre menu, and a company account's shop goes to
 * the submitted screen. A shop found through SearchActivity's shop search shows its works and
 * credit content and links to an opus and to contact. A verified account adds a skill tag through
 * the tag manager, then deletes it. Results are checked on screen and through direct API calls
 * with each phone's token.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.norreza.android.model.ShopInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Open a shop from the user centre; view a shop and its tabs; manage skill tags. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void openAShopFromTheUserCentre() throws Exception {
        String phone = TestUsers.verified(false);
        Activity home = TestUsers.home(phone);
        TestUsers.tapMenu(home, 0);
        // The menu tap starts the next screen only after a server reply, so this peeks until an
        // intent is queued, then takes it.
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity open = StartTest.launch(shadowOf(home).getNextStartedActivity());
        assertTrue(open instanceof OpenShopActivity);
        EditText realName = open.findViewById(R.id.real_name_et);
        // The real-name details load from the server into a locked field, so the wait is for the
        // field to become disabled. The name is shown masked.
        TestServer.await(() -> !realName.isEnabled());
        assertEquals("张*试", realName.getText().toString());
        ((EditText) open.findViewById(R.id.shop_name_et)).setText("小张设计");
        ((EditText) open.findViewById(R.id.shop_desc_et)).setText("标志与海报");
        open.findViewById(R.id.submit).performClick();
        TestServer.await(open::isFinishing);
        Activity shop = StartTest.launch(shadowOf(open).getNextStartedActivity());
        View root = shop.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(root, "小张设计"));
        assertTrue(StartTest.shows(root, "标志与海报"));
        // The server keeps a shop id and the full ID number, unlike the masked name on screen.
        JSONObject check = TestUsers.post("do=shopspace", "view", "check_info",
                "access_token", TestUsers.tokens.get(phone)).getJSONObject("data");
        assertFalse(check.getString("shop_id").isEmpty());
        assertEquals("110101199001011234", check.getString("id_card")); // not the masked one shown
    }

    @Test
    public void companyShopIsSubmittedForReview() throws Exception {
        String phone = TestUsers.register();
        // Company real-name data, with a one-byte picture, is uploaded first so the company form
        // can load it.
        TestUsers.upload(phone, "do=realauth", "identity", "company", "realname", "张氏设计有限公司",
                "id_card", "91330100MA000000X", "leader", "张总", "zone", "1", "id_pic", new byte[] {1});
        Activity home = TestUsers.home(phone);
        TestUsers.tapMenu(home, 0);
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity open = StartTest.launch(shadowOf(home).getNextStartedActivity());
        ((ViewPager) open.findViewById(R.id.basePager)).setCurrentItem(2);
        EditText leader = open.findViewById(R.id.cname_edittext);
        // The leader field locks once the uploaded company data has loaded.
        TestServer.await(() -> !leader.isEnabled());
        ((EditText) open.findViewById(R.id.sname_edittext)).setText("张氏设计");
        ((EditText) open.findViewById(R.id.sdescription_edittext)).setText("企业品牌设计");
        open.findViewById(R.id.submit_button).performClick();
        TestServer.await(open::isFinishing);
        // Success opens the submitted screen, passing the leader name from the company's real-name
        // data.
        Intent submitted = shadowOf(open).getNextStartedActivity();
        assertEquals(MyShopSubmittedSuccessActivity.class.getName(), submitted.getComponent().getClassName());
        assertEquals("张总", submitted.getStringExtra("leader"));
    }

    /** The list position of the shop of this name, -1 while it is not listed. */
    static int row(ListView list, String shopName) {
        // The adapter is null-checked on each pass because the list has none until results arrive.
        // Items that are not ShopInfo are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShopInfo && shopName.equals(((ShopInfo) item).getShopName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void viewAShopFoundBySearch() throws Exception {
        TestUsers.newLoggedIn();
        // The extras open the search with the keyword preset; the shop list is read below.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("searchWord", "张设计工作室").putExtra("type", 1);
        Activity found = StartTest.launch(search);
        ListView shops = found.findViewById(R.id.rkxlistview);
        TestServer.await(() -> row(shops, "张设计工作室") >= 0);
        // Clicks by adapter position from row; no row view is passed.
        shops.performItemClick(null, row(shops, "张设计工作室"), 0);
        Activity shop = StartTest.launch(shadowOf(found).getNextStartedActivity());
        View root = shop.getWindow().getDecorView();
        // header, works tab (cases and the description page), credit tab
        TestServer.await(() -> StartTest.shows(root, "咖啡店LOGO") && StartTest.shows(root, "铜牌售后保障"));
        assertTrue(StartTest.shows(root, "专注品牌与界面设计十年"));
        // The first case cell is the first child of the grid's first child.
        ViewGroup cases = shop.findViewById(R.id.shop_case_grid);
        ((ViewGroup) cases.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(ShopsOpusDetailActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        // The header's right button opens the contact screen.
        shop.findViewById(R.id.right_button).performClick();
        assertEquals(ContactActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manageSkillTags() throws Exception {
        String phone = TestUsers.verified(true);
        Activity home = TestUsers.home(phone);
        // Menu entry 1 opens the skill-tag list from the intent tapMenu returns.
        Activity tags = StartTest.launch(TestUsers.tapMenu(home, 1));
        tags.findViewById(R.id.add_button).performClick();
        Intent addIntent = shadowOf(tags).getNextStartedActivity();
        Activity manager = StartTest.launch(addIntent);
        ExpandableListView industries = manager.findViewById(R.id.tagListView);
        TestServer.await(() -> industries.getExpandableListAdapter() != null);
        industries.expandGroup(0);
        // Group 0, child 0 is packed, then converted to its flat list position for the click.
        industries.performItemClick(null, industries.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        manager.findViewById(R.id.right_button).performClick();
        TestServer.await(manager::isFinishing);
        // Robolectric does not deliver activity results, so the manager's result code and intent
        // are handed to the tags screen by hand.
        shadowOf(tags).receiveResult(addIntent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        View root = tags.getWindow().getDecorView();
        TestServer.await(() -> TestServer.withText(root, "LOGO设计") != null);
        // The server must hold the chosen tag under industry id 101.
        assertEquals("101", TestUsers.post("do=tag", "view", "showtag", "access_token", TestUsers.tokens.get(phone))
                .getJSONArray("data").getJSONObject(0).getString("indus_id"));

        TestServer.withText(root, "LOGO设计").performClick();
        // The tag is tapped before the delete button. The list must then show its empty text, and
        // the server must return no tags.
        tags.findViewById(R.id.delete_button).performClick();
        TestServer.await(() -> StartTest.shows(root, "暂无数据"));
        assertEquals(0, TestUsers.post("do=tag", "view", "showtag", "access_token", TestUsers.tokens.get(phone))
                .getJSONArray("data").length());
    }
}
