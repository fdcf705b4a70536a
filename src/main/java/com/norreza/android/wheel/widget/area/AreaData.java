package com.norreza.android.wheel.widget.area;

import com.norreza.android.app.WKApplication;
import com.norreza.android.util.AssetReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provinces, their cities and the cities' districts, read once from the asset area.json:
 * [{"id": 1, "name": "北京市", "cities": [{"id": 35, "name": "北京市", "districts": ["东城区", …]}]}, …].
 * The arrays are parallel: province p has cityNames[p] and cityCodes[p]; city c of province p
 * has districtNames[p][c]. Names are spelled as the location service returns them; the codes
 * are the area ids sent to the server. A missing or broken file leaves every array empty.
 */
public class AreaData {
    public static String[] provinceNames = new String[0];
    public static int[] provinceCodes = new int[0];
    public static String[][] cityNames = new String[0][];
    public static int[][] cityCodes = new int[0][];
    public static String[][][] districtNames = new String[0][][];

    static {
        if (WKApplication.getInstance() != null) {
            load();
        }
    }

    private static void load() {
        try {
            String json = AssetReader.getInstance(WKApplication.getInstance()).readAsset("area.json");
            JSONArray provinces = new JSONArray(json);
            int count = provinces.length();
            String[] names = new String[count];
            int[] codes = new int[count];
            String[][] cities = new String[count][];
            int[][] cityIds = new int[count][];
            String[][][] districts = new String[count][][];
            for (int p = 0; p < count; p++) {
                JSONObject province = provinces.getJSONObject(p);
                names[p] = province.getString("name");
                codes[p] = province.getInt("id");
                JSONArray cityArray = province.getJSONArray("cities");
                cities[p] = new String[cityArray.length()];
                cityIds[p] = new int[cityArray.length()];
                districts[p] = new String[cityArray.length()][];
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONObject city = cityArray.getJSONObject(c);
                    cities[p][c] = city.getString("name");
                    cityIds[p][c] = city.getInt("id");
                    JSONArray districtArray = city.getJSONArray("districts");
                    districts[p][c] = new String[districtArray.length()];
                    for (int d = 0; d < districtArray.length(); d++) {
                        districts[p][c][d] = districtArray.getString(d);
                    }
                }
            }
            provinceNames = names;
            provinceCodes = codes;
            cityNames = cities;
            cityCodes = cityIds;
            districtNames = districts;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
