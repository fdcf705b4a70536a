/*
 * Static helpers for the app's screens: dp conversion and bitmap decoding, price text, phone
 * calls, JPEG saving, text width, and parsing rule, bank and menu data from JSON. The methods
 * share no state between calls. The asset loaders read through AssetReader and end the process
 * when reading or parsing fails, while parseCashRules only prints the error. buildMenuGroups joins
 * three sources: group titles from string resources, items from left.json, and user state from
 * UserPrefs, which picks each item's label and whether it is shown at all.
 */
package com.norreza.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.norreza.android.R;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.CashCoverage;
import com.norreza.android.model.NamedList;
import com.norreza.android.model.PageInfo;
import com.norreza.android.model.TitledText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    public static int cachedWidth = 0;
    public static int cachedHeight = 0;


    /**
     * Converts a immediate context and device independent pixel unit to its equivalent pixel dimension.
     *
     * @param context - immediate context
     * @param dp      - device independent pixel(dp)
     * @return px
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 2.0
        // and 10.3 dp give 21.1, which becomes 21.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    public static Bitmap loadBitmapFromRaw(Context c, int resId) {
        Bitmap bm = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha, so transparent areas of the
        // resource do not survive decoding.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inPurgeable = true;
        options.inInputShareable = true;

        InputStream is = c.getResources().openRawResource(resId);

        // decodeStream returns null when the data cannot be decoded, and that null is what the
        // caller gets.
        bm = BitmapFactory.decodeStream(is, null, options);
        try {
            // The stream is closed only after decoding, and a failed close is printed while the
            // bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm;
    }

    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Get real path from url
     *
     * @param contentUri
     * @param context
     * @return
     */
    public static String getRealPathFromUri(Uri contentUri, Activity context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the Activity's lifecycle, so the cursor is not closed
        // here.
        Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read. An empty result leaves no current row, and getString then
        // throws.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Format a double value to be used as a currency, two digit decimal
     *
     * @param cost
     * @return
     */
    public static String formatPrice(String cost) {
        String result = "";
        // The value is truncated to two decimals, not rounded, and short fractions are padded with
        // zeros: "12.5" gives "12.50", "3.149" gives "3.14", and "7" gives "7.00". A null cost
        // throws.
        if (cost.indexOf(".") != -1) {
            int pointIndex = cost.indexOf(".");
            String c = cost.substring(0, pointIndex + 1);
            // Removing the integer part and the point leaves only the digits after the point.
            String fraction = cost.replace(c, "");
            while (fraction.length() < 2) {
                fraction = fraction + "0";
            }
            String whole = cost.substring(0, pointIndex);
            result = whole + "." + fraction.substring(0, 2);
        } else {
            result = cost + ".00";
        }
        return result;
    }

    /**
     * 从json中提取返现规则
     *
     * @param context
     * @param userPrefs
     * @return
     */
    public static ArrayList parseCashRules(Context context, UserPrefs userPrefs) {
        // CashCoverage fields hold rule data: id is cash_rule_id, name is cove_desc, title is
        // start_cove, url is end_cove.
        ArrayList<CashCoverage> cashList = new ArrayList<CashCoverage>();
        // The rules come from a JSON array string held in UserPrefs.
        String cashcoveArr = userPrefs.getCashCoveArr();
        try {
            // A parse error or a missing key ends the loop, and the rules added before it are
            // still returned. A malformed string yields an empty list.
            JSONArray tempArr = new JSONArray(cashcoveArr);
            for (int i = 0; i < tempArr.length(); i++) {
                JSONObject itemObj = tempArr.getJSONObject(i);
                CashCoverage article = new CashCoverage();
                article.setId(itemObj.getString("cash_rule_id"));
                article.setName(itemObj.getString("cove_desc"));
                article.setTitle(itemObj.getString("start_cove"));
                article.setUrl(itemObj.getString("end_cove"));
                cashList.add(article);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cashList;
    }

    // 获取所有支持的银行信息
    public static List loadBankList(Context context) {
        // Each bankdata.json entry becomes a TitledText, with the id as title and the name as
        // content, kept in file order.
        List bankList = new ArrayList();
        try {
            String bankData = AssetReader.getInstance(context).readAsset("bankdata.json");
            JSONArray array = new JSONArray(bankData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TitledText text = new TitledText();
                text.setTitle(obj.getString("id"));
                text.setContent(obj.getString("name"));
                bankList.add(text);
            }
        } catch (Exception ex) {
            // Any failure to read or parse the asset, including a missing key, ends the process
            // through System.exit(0) instead of returning a partial list.
            ex.printStackTrace();
            System.exit(0);
        }
        return bankList;
    }

    // 打电话
    public static void callPhone(Context c, String code, String phoneNo) {
        Intent phoneIntent = new Intent();
        // 设置intent的Action属性
        phoneIntent.setAction(Intent.ACTION_CALL);
        // A plus sign is added to the code unless it already starts with one. Code "44" or "+44"
        // with number "123" both give tel:+44123, an empty code gives tel:+123, and a null code
        // gives tel:123.
        if (code != null) {
            if (code.startsWith("+")) {
                phoneIntent.setData(Uri.parse("tel:" + code + phoneNo));
            } else {
                phoneIntent.setData(Uri.parse("tel:+" + code + phoneNo));
            }
        } else {
            phoneIntent.setData(Uri.parse("tel:" + phoneNo));
        }
        // ACTION_CALL dials at once, with no confirm screen, and the platform requires the
        // CALL_PHONE permission for it.
        c.startActivity(phoneIntent);
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, File targetFile) {
        ByteArrayOutputStream byos = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory at quality 80 and then written in one call. Any
        // existing target file is replaced.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byos);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            fos.write(byos.toByteArray());
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each char in the range U+0391 to U+FFE5 counts as two units and every other char counts as
     * one. So "ab" plus one char from that range gives 4.
     */
    public static int getDisplayLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i += 1) {
            if (text.substring(i, i + 1).matches("[\u0391-\uFFE5]"))
                length += 2;
            else
                length += 1;
        }
        return length;
    }

    /**
     * Builds one NamedList per entry of R.array.title and sorts the left.json items into five
     * lists by typeId. On each PageInfo, message holds the label, total holds the typeId, and page
     * holds the icon resource id.
     */
    public static ArrayList buildMenuGroups(Context c, UserPrefs userPrefs) {
        ArrayList<NamedList> menuGroups = new ArrayList<NamedList>();
        String[] datas = c.getResources().getStringArray(R.array.title);
        for (int i = 0; i < datas.length; i++) {
            NamedList nl = new NamedList();
            nl.setName(datas[i]);
            menuGroups.add(nl);
        }

        List<PageInfo> menuItems = new ArrayList<PageInfo>();
        // 加载菜单项的JSON数据
        try {
            String menuData = AssetReader.getInstance(c).readAsset("left.json");
            JSONArray array = new JSONArray(menuData);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PageInfo pi = new PageInfo();
                pi.setMessage(obj.getString("text"));
                // total carries the typeId that the switch below sorts on.
                pi.setTotal(obj.getInt("typeId"));
                menuItems.add(pi);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A missing or malformed left.json ends the process.
            System.exit(0);
        }

        List<PageInfo> firstList = new ArrayList<PageInfo>();
        List<PageInfo> secondList = new ArrayList<PageInfo>();
        List<PageInfo> thirdList = new ArrayList<PageInfo>();
        List<PageInfo> fourthList = new ArrayList<PageInfo>();
        List<PageInfo> fifthList = new ArrayList<PageInfo>();

        // Only typeId 0 sets this flag, and only when the shop id is neither "0" nor empty. Items
        // with typeId 1 to 4 or 15 are kept only if the typeId 0 entry comes earlier in left.json,
        // so the order of entries there matters.
        boolean is_Shop = false;
        //遍历菜单列表
        for (int i = 0; i < menuItems.size(); i++) {
            // A typeId outside 0 to 15 matches no case and is left out of every group.
            switch (menuItems.get(i).getTotal()) {
                case 0: {
                    LogUtil.log("sessionManager.loadIs_Shop()" + userPrefs.getShopId());
                    // A shop id of "0" or "" means no shop. The entry then shows the no_shop text
                    // with the none icon, but it still goes into the first group.
                    if (userPrefs.getShopId().equals("0") || userPrefs.getShopId().isEmpty()) {
                        menuItems.get(i).setMessage(c.getResources().getString(R.string.no_shop));
                        menuItems.get(i).setPage(R.drawable.profile_menu_icon_none);
                        firstList.add(menuItems.get(i));
                    } else {
                        menuItems.get(i).setPage(R.drawable.profile_menu_icon_nomal);
                        menuItems.get(i).setMessage(c.getResources().getString(R.string.shop_active));
                        firstList.add(menuItems.get(i));
                        is_Shop = true;
                    }
                    break;
                }
                case 1: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_withdraw);
                    if (is_Shop) {
                        firstList.add(menuItems.get(i));
                    }
                    break;
                }
                case 2: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_bidding);
                    if (is_Shop) {
                        firstList.add(menuItems.get(i));
                    }
                    break;
                }
                case 3: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_award);
                    if (is_Shop) {
                        firstList.add(menuItems.get(i));
                    }
                    break;
                }
                case 4: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_transaction);
                    if (is_Shop) {
                        firstList.add(menuItems.get(i));
                    }
                    break;
                }
                case 5: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_wb);
                    secondList.add(menuItems.get(i));
                    break;
                }
                case 6: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_company);
                    thirdList.add(menuItems.get(i));
                    break;
                }
                case 7: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_invoice);
                    thirdList.add(menuItems.get(i));
                    break;
                }
                // 手机认证
                case 8: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_cell);
                    // A positive mobile auth flag shows the stored phone in masked form; otherwise
                    // the uncertified text is shown.
                    if (userPrefs.getAuthMobile() > 0) {
                        menuItems.get(i).setMessage(StringUtils.maskPhoneNumber(userPrefs.getPhone()));
                    } else {
                        menuItems.get(i).setMessage(c.getResources().getString(R.string.uncertified));
                    }
                    fourthList.add(menuItems.get(i));
                    break;
                }
                // 身份认证
                case 9: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_id);
                    if (userPrefs.getAuthRealname() > 0) {
                        String name = userPrefs.getUnkeyedValue();
                        // When realname auth is positive, an isCompany value of 0 shows the name
                        // masked and any other value shows it in full.
                        if (userPrefs.getIsCompany() == 0) {
                            menuItems.get(i).setMessage(StringUtils.maskName(name));
                        } else {
                            menuItems.get(i).setMessage(name);
                        }
                    } else {
                        menuItems.get(i).setMessage(c.getResources().getString(R.string.left_realname));
                    }
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_id);
                    fourthList.add(menuItems.get(i));
                    break;
                }
                //银行卡信息
                case 10: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_card);
                    // A non-empty bank account is shown through maskMiddlePhone, and an empty one
                    // shows the nobinding text.
                    if (!userPrefs.getBankAccount().isEmpty()) {
                        menuItems.get(i).setMessage(StringUtils.maskMiddlePhone(userPrefs.getBankAccount()));
                    } else {
                        menuItems.get(i).setMessage(c.getResources().getString(R.string.nobinding));
                    }
                    fourthList.add(menuItems.get(i));
                    break;
                }
                case 11: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_favority);
                    fifthList.add(menuItems.get(i));
                    break;
                }
                case 12: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_setting);
                    fifthList.add(menuItems.get(i));
                    break;
                }
                case 13: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_seicon_touch);
                    fifthList.add(menuItems.get(i));
                    break;
                }
                case 14: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_month);
                    fourthList.add(menuItems.get(i));
                    break;
                }
                case 15: {
                    menuItems.get(i).setPage(R.drawable.profile_menu_icon_shop);
                    if (is_Shop) {
                        firstList.add(menuItems.get(i));
                    }
                    break;
                }
            }
        }

        //分配具体的列表数据
        for (int i = 0; i < menuGroups.size(); i++) {
            // Group i receives list i for i from 0 to 4. setItems is not called for groups past
            // index 4, and lists with no matching title are dropped.
            switch (i) {
                case 0:
                    menuGroups.get(i).setItems(firstList);
                    break;
                case 1:
                    menuGroups.get(i).setItems(secondList);
                    break;
                case 2:
                    menuGroups.get(i).setItems(thirdList);
                    break;
                case 3:
                    menuGroups.get(i).setItems(fourthList);
                    break;
                case 4:
                    menuGroups.get(i).setItems(fifthList);
                    break;
            }
        }

        return menuGroups;
    }

    // 获取所有支持的银行名称
    public static String[] loadBankNames(Context context) {
        String[] bankNames = null;
        try {
            JSONArray array = new JSONArray(AssetReader.getInstance(context).readAsset("bankdata.json"));

            // Names are read in file order, the same order loadBankList uses, so the two results
            // line up by index.
            bankNames = new String[array.length()];

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                bankNames[i] = obj.getString("name");
            }
        } catch (Exception ex) {
            // Any failure ends the process here, so a null array is never returned to a caller.
            ex.printStackTrace();
            System.exit(0);
        }

        return bankNames;
    }

}
