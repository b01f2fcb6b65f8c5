/*
 * Wraps Android SharedPreferences to read and write app settings, JSON-encoded lists and maps, and
 * a LoginInfo serialized with Gson. Every instance reads the one static context set by the most
 * recent constructor call, so an instance created with one Context uses whichever Context was
 * constructed last. Most methods use the SAVE_SETTING_INFO file. The three-argument savaData and
 * the two-argument getStringData take a file name, and the list methods use a file named "finals"
 * with a Context passed in. savaData, removeData and saveListInfo commit synchronously, while the
 * login methods apply in the background.
 */
package com.bribetor.fullelectronic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bribetor.fullelectronic.model.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：sharedPreferente 存储工具类
 */
public class SharePreferencesHelper {
    /**
     * Overwrites the static context that all instances share.
     */
    public SharePreferencesHelper(Context context) {
        SharePreferencesHelper.context = context;
    }
    /**
     * Static, so it outlives any single instance and is replaced each time a new instance is
     * created.
     */
    private static Context context ;
    public static final String SAVE_SETTING_INFO = "SAVE_DATA_INFO";
    /**
     * These defaults are what the getters return when a key is missing.
     */
    public static final String DEFAULT_STRING_VALUE = "";    //设置string默认值
    public static final int DEFAULT_INT_VALUE= 0;    //设置int默认值
    public static final Boolean DEFAULT_BOOLEAN_VALUE= false;//设置boolean默认值;
    /**

     *  保存键值对

     * @param key 键

     * @param value 值,一般用于设置非列表的值

     */

    public void savaData(String key, Object value) {

        // 获取SharedPreferences对象

        Context ctx = context;

        // Writes always go to the SAVE_SETTING_INFO file, whatever the key.
        SharedPreferences sharedPre = ctx.getSharedPreferences(SAVE_SETTING_INFO, ctx.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPre.edit();

        // 如果是字符串类型的存储
        if(value instanceof String) {
            String type = (String) value;
            editor.putString(key, type);

            // 如果是boolean类型的存储
        } else if(value instanceof Boolean) {
            Boolean type = (Boolean) value;
            editor.putBoolean(key, type);

            // 如果是int类型的存储
        } else if(value instanceof Integer) {
            Integer type = (Integer) value;
            editor.putInt(key, type);
        }else if (value instanceof  Map) {
            // For a Map the key argument is ignored. Each entry becomes its own string preference,
            // with both key and value converted by StringHelper.convertToString, and an empty map
            // writes nothing.
            Map<Object, Object> mapInfo = (Map<Object, Object>)value;
            if (mapInfo != null && !mapInfo.isEmpty()) {
                for(Map.Entry<Object, Object> entry : mapInfo.entrySet()){
                    editor.putString(StringHelper.convertToString(entry.getKey()), StringHelper.convertToString(entry.getValue()));
                }
            }
        }

        // Any other value type falls through with no put, so commit then saves nothing new. commit
        // writes synchronously.
        editor.commit();
    }

    /**
     * Same as the two-argument form, but writes into the preference file given by name, as
     * PermissionUtil does for its refused list.
     */
    public void savaData(String name, String key, Object value) {

        // 获取SharedPreferences对象
        Context ctx = context;
        SharedPreferences sharedPre = ctx.getSharedPreferences(name, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();

        // 如果是字符串类型的存储
        if(value instanceof String) {
            String type = (String) value;
            editor.putString(key, type);

            // 如果是boolean类型的存储
        } else if(value instanceof Boolean) {
            Boolean type = (Boolean) value;
            editor.putBoolean(key, type);

            // 如果是int类型的存储
        } else if(value instanceof Integer) {
            Integer type = (Integer) value;
            editor.putInt(key, type);
        }else if (value instanceof  Map) {
            Map<Object, Object> mapInfo = (Map<Object, Object>)value;
            if (mapInfo != null && !mapInfo.isEmpty()) {
                for(Map.Entry<Object, Object> entry : mapInfo.entrySet()){
                    editor.putString(StringHelper.convertToString(entry.getKey()), StringHelper.convertToString(entry.getValue()));
                }
            }
        }

        editor.commit();
    }

    //移除保存的数据
    public void removeData(String key){
        // Null or empty keys are ignored, and only the SAVE_SETTING_INFO file is touched.
        if (key == null || "".equals(key))  return;
        Context ctx = context;
        SharedPreferences sharedPre = ctx.getSharedPreferences(SAVE_SETTING_INFO, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.remove(key);
        editor.commit();
    }
    // 存储List
    public void saveListInfo(Context mContext, String key, List<Map<String, Object>> listMap) {
        // Each map becomes one JSON object in an array; for example, [{a=1}] is stored as
        // [{"a":1}].
        JSONArray jsonArray =  new JSONArray();
        for (int i = 0; i < listMap.size(); i++) {
            Iterator<Map.Entry<String, Object>> iterator =  listMap.get(i).entrySet().iterator();
            JSONObject object =  new JSONObject();
            while (iterator.hasNext()) {
               Map.Entry<String, Object> entry = iterator.next();
                try {
                    object.put(entry.getKey(),
                            entry.getValue());
                } catch (JSONException e) {
                    // An entry that JSONObject rejects is skipped, and the rest of that map is
                    // still stored.
                    continue;
                }
            }
            jsonArray.put(object);
        }
        // Lists go to the file "finals", not to SAVE_SETTING_INFO, and the whole list is stored as
        // one JSON array string.
        SharedPreferences sp = mContext.getSharedPreferences("finals", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, jsonArray.toString());
        editor.commit();
    }
    // 读取List
    public List<Map<String, Object>> getListInfo(Context mContext, String key) {
        // A missing key reads as an empty string, which fails to parse and leaves the list empty.
        // Any parse error returns whatever was collected so far.
        List<Map<String, Object>> listMap =  new ArrayList<Map<String, Object>>();
        SharedPreferences sp = mContext.getSharedPreferences("finals", Context.MODE_PRIVATE);
        String json = sp.getString(key, "");
        try {
            JSONArray jsonArray =  new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, Object> listMapInfo =  new HashMap<String, Object>();
                JSONArray mLastNames = jsonObject.names();
                if (mLastNames != null) {
                    for (int k = 0; k < mLastNames.length(); k++) {
                        String name = mLastNames.getString(k);
                        // Every value comes back as a String through getString, whatever type was
                        // saved.
                        String value = jsonObject.getString(name);
                        listMapInfo.put(name, value);
                    }
                }
                listMap.add(listMapInfo);
            }
        } catch (JSONException e) {
        }
        return listMap;
    }

    // 读取Map
    public Map<String, Object> getMapInfo(Context mContext, String key) {
        // Reads a JSON object string stored under key in SAVE_SETTING_INFO. Values come back as
        // strings, and a missing or unparsable entry gives an empty map.
        Map<String, Object> mapInfo =  new HashMap<String, Object>();
        SharedPreferences sp = mContext.getSharedPreferences(SAVE_SETTING_INFO, mContext.MODE_PRIVATE);
        String json = sp.getString(key, "");
        try {
            JSONObject jsonObject =  new JSONObject(json);
            JSONArray mLastNames = jsonObject.names();
            if (mLastNames != null) {
                for (int k = 0; k < mLastNames.length(); k++) {
                    String name = mLastNames.getString(k);
                    String value = jsonObject.getString(name);
                    mapInfo.put(name, value);
                }
            }
        } catch (JSONException e) {
        }
        return mapInfo;
    }


    // 读取
    public Map getAllData() {
        Context ctx = context;
        SharedPreferences sharedPre = ctx.getSharedPreferences(SAVE_SETTING_INFO, ctx.MODE_PRIVATE);
       // Returns every entry of the SAVE_SETTING_INFO file, including loginInfo.
       return  sharedPre.getAll();
    }

    /**
     *  读取保存的字符串数据

     * @param key 键

     * @return 保存的值，没有时为空字符串
     */

    public String getStringData(String key) {
        SharedPreferences sharedPre = context.getSharedPreferences(SAVE_SETTING_INFO, Context.MODE_PRIVATE);
        return sharedPre.getString(key, "");
    }

    /**
     * Reads from the named file, and a missing key gives an empty string.
     */
    public String getStringData(String name, String key) {
        SharedPreferences sharedPre = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPre.getString(key, "");
    }

    /**
     * A missing key gives false.
     */
    public Boolean getBooleanData(String key) {
        SharedPreferences sharedPre = context.getSharedPreferences(SAVE_SETTING_INFO, Context.MODE_PRIVATE);
        return sharedPre.getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    /**
     * A missing key gives 0.
     */
    public Integer getIntData(String key) {
        SharedPreferences sharedPre = context.getSharedPreferences(SAVE_SETTING_INFO, Context.MODE_PRIVATE);
        return sharedPre.getInt(key, DEFAULT_INT_VALUE);
    }

    /*********************
     * 保存登录信息
     ***************************************/
    public void setLoginInfo(LoginInfo sLoginInfo) {
        Gson gson = new Gson();
        // Serializes the whole object with Gson and stores it under the fixed key loginInfo. apply
        // writes it to disk in the background.
        String loginInfo = gson.toJson(sLoginInfo);
        SharedPreferences sharedPre = context.getSharedPreferences(SAVE_SETTING_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("loginInfo", loginInfo);
        editor.apply();
    }

    /*********************
     * 获取登录信息
     ***************************************/
    public LoginInfo  getLoginInfo() {
        SharedPreferences sharedPre = context.getSharedPreferences(SAVE_SETTING_INFO, Context.MODE_PRIVATE);
        String result = sharedPre.getString("loginInfo", "");
        // Returns null both when nothing is stored and when the stored JSON can't be parsed into
        // LoginInfo.
        if(TextUtils.isEmpty(result)){
            return null;
        }else {
            Gson gson = new Gson();
            try {
                return gson.fromJson(result, LoginInfo.class);
            }catch (JsonSyntaxException e){return null;}
        }
    }

    /*********************
     * 移除登录信息
     ***************************************/
   public void removeLoginInfo(){
        SharedPreferences sharedPre = context.getSharedPreferences(SAVE_SETTING_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        // Removes only the login entry, and all other settings stay.
        editor.remove("loginInfo");
        editor.apply();
    }
}
