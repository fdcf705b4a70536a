/*
 * Wraps a JSONObject with getters that print lookup errors and return fallback values instead.
 * Callers must test for each getter's fallback value to tell a missing or bad key from real data.
 */
package com.norreza.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper
{
    private JSONObject json;
    
    public JsonWrapper(JSONObject jsonObject)
    {
        this.json = jsonObject;
    }
    
    /**
     * Returns msg.r when msg is an object, otherwise msg as a string, and "" when neither works.
     * For example, {"msg":{"r":"ok"}} gives "ok" and {"msg":"bad"} gives "bad".
     */
    public static String getMessage(JSONObject json)
    {
        String r = "";
        try
        {
            r = json.getJSONObject("msg").getString("r");
        }
        catch (Exception e)
        {
            try
            {
                r = json.getString("msg");
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            
        }
        return r;
    }
    
    public int getInt(String jsonKey)
    {
        // Integer.MIN_VALUE marks a missing or non-integer value; parsing the string form accepts
        // 5 and "5" but not 5.5.
        int value = Integer.MIN_VALUE;
        try
        {
            value = Integer.valueOf(json.getString(jsonKey));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("WKJsonObject getInt=" + e.toString());
        }
        return value;
    }
    
    public int getIntOrDefault(String jsonKey, int defaultValue)
    {
        int value = defaultValue;
        try
        {
            value = Integer.valueOf(json.getString(jsonKey));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("WKJsonObject getInt=" + e.toString());
        }
        return value;
    }
    
    public long getLong(String jsonKey)
    {
        // A JSONException gives 0, so a missing key looks the same as a stored 0.
        long value = 0;
        try
        {
            value = json.getLong(jsonKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            System.out.println("WKJsonObject getLong=" + e.toString());
        }
        return value;
    }
    
    public String getString2(String jsonKey)
    {
        String value = "";
        try
        {
            value = json.getString(jsonKey);
            // A JSON null is read by getString as the text "null" and maps to "", the same as a
            // missing key.
            if (value.equals("null"))
            {
                value = "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("WKJsonObject getString=" + e.toString());
        }
        return value;
    }
    
    public JSONArray getJsonArray(String key)
    {
        // Null when the key is missing or its value is not an array.
        JSONArray jsonArray = null;
        try
        {
            jsonArray = json.getJSONArray(key);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
