/*
 * Keeps the signed-in account in the store at Constant.SP_PATH_ACCOUNT under three keys:
 * accountType (an AccountType name), accountId, and accountInfo (the account object as Gson JSON).
 * saveAccount clears the store and then writes all three for a Personal or an Enterprise.
 * loadAccount reads the type back to choose the class the JSON is parsed into. isLogin only checks
 * that accountId exists, and logout clears the whole store. The class also holds a fixed table
 * from ethnic group codes to Chinese names, with lookups in both directions.
 */
package com.bribetor.fullelectronic.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.ext.utils.StoreUtils;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.mine.response.Personal;

import java.util.LinkedHashMap;
import java.util.Map;

public class MineUtils {

    public static boolean isLogin() {
        // Only the presence of accountId is checked; the type and the JSON are not.
        return StoreUtils.hasStore("accountId", Constant.SP_PATH_ACCOUNT);
    }

    public static void logout() {
        StoreUtils.removeAll(Constant.SP_PATH_ACCOUNT);
    }


    public static boolean saveAccount(Object object) {
        // Cleared first, so any other object type leaves the store empty and returns false.
        StoreUtils.removeAll(Constant.SP_PATH_ACCOUNT);
        if (object instanceof Personal) {


            StoreUtils.SPWriter.create(Constant.SP_PATH_ACCOUNT)
                    .put("accountType", Constant.AccountType.PERSONAL.toString())
                    .put("accountId", ((Personal) object).getUserid())
                    .put("accountInfo", new Gson().toJson(object))
                    .write();
            return true;
        } else if (object instanceof Enterprise) {
            StoreUtils.SPWriter.create(Constant.SP_PATH_ACCOUNT)
                    .put("accountType", Constant.AccountType.ENTERPRISE.toString())
                    .put("accountId", ((Enterprise) object).getEnUser().getEnUserId())
                    .put("accountInfo", new Gson().toJson(object))
                    .write();
            return true;
        }
        return false;
    }


    public static Object loadAccount() {
        // Both values default to null when absent; a missing type skips parsing and yields null.
        String type = (String) StoreUtils.SPReader.create(Constant.SP_PATH_ACCOUNT).read("accountType", null);
        String json = (String) StoreUtils.SPReader.create(Constant.SP_PATH_ACCOUNT).read("accountInfo", null);
        if (!TextUtils.isEmpty(type)) {
            // valueOf throws IllegalArgumentException if the stored text names no AccountType
            // constant.
            Constant.AccountType account = Constant.AccountType.valueOf(type);
            switch (account) {
                case PERSONAL:
                    return new Gson().fromJson(json, Personal.class);
                case ENTERPRISE:
                    return new Gson().fromJson(json, Enterprise.class);
            }
        }
        return null;
    }

    public static String getUserId() {
        // Returns null when no account has been saved.
        return (String) StoreUtils.SPReader.create(Constant.SP_PATH_ACCOUNT).read("accountId", null);
    }

    public static String getCerno() {
        // An enterprise account or no account gives "", never null.
        Object account = loadAccount();
        if (account instanceof Personal) {
            return ((Personal) account).getCerno();
        }
        return "";
    }

    public static String getName() {
        Object account = loadAccount();
        if (account instanceof Personal) {
            return ((Personal) account).getName();
        }
        return "";
    }


    //民族代码与名称
    public static LinkedHashMap<String, String> nationals = new LinkedHashMap<>();

    static {
        // Insertion order is kept, so iteration runs through codes 1 to 56, then 97 and 98.
        nationals.put("1", "汉族");
        nationals.put("2", "蒙古族");
        nationals.put("3", "回族");
        nationals.put("4", "藏族");
        nationals.put("5", "维吾尔族");
        nationals.put("6", "苗族");
        nationals.put("7", "彝族");
        nationals.put("8", "壮族");
        nationals.put("9", "布依族");
        nationals.put("10", "朝鲜族");
        nationals.put("11", "满族");
        nationals.put("12", "侗族");
        nationals.put("13", "瑶族");
        nationals.put("14", "白族");
        nationals.put("15", "土家族");
        nationals.put("16", "哈尼族");
        nationals.put("17", "哈萨克族");
        nationals.put("18", "傣族");
        nationals.put("19", "黎族");
        nationals.put("20", "傈僳族");
        nationals.put("21", "佤族");
        nationals.put("22", "畲族");
        nationals.put("23", "高山族");
        nationals.put("24", "拉祜族");
        nationals.put("25", "水族");
        nationals.put("26", "东乡族");
        nationals.put("27", "纳西族");
        nationals.put("28", "景颇族");
        nationals.put("29", "柯尔克孜族");
        nationals.put("30", "土族");
        nationals.put("31", "达斡尔族");
        nationals.put("32", "仫佬族");
        nationals.put("33", "羌族");
        nationals.put("34", "布朗族");
        nationals.put("35", "撒拉族");
        nationals.put("36", "毛难族");
        nationals.put("37", "仡佬族");
        nationals.put("38", "锡伯族");
        nationals.put("39", "阿昌族");
        nationals.put("40", "普米族");
        nationals.put("41", "塔吉克族");
        nationals.put("42", "怒族");
        nationals.put("43", "乌孜别克族");
        nationals.put("44", "俄罗斯族");
        nationals.put("45", "鄂温克族");
        nationals.put("46", "崩龙族");
        nationals.put("47", "保安族");
        nationals.put("48", "裕固族");
        nationals.put("49", "京族");
        nationals.put("50", "塔塔尔族");
        nationals.put("51", "独龙族");
        nationals.put("52", "鄂伦春族");
        nationals.put("53", "赫哲族");
        nationals.put("54", "门巴族");
        nationals.put("55", "珞巴族");
        nationals.put("56", "基诺族");
        nationals.put("97", "其他");
        nationals.put("98", "外国血统中国籍人士");
    }

    public static String getNationalStr(String national) {
        // Returns null for a code not in the table.
        return nationals.get(national);
    }

    /**
     * Reverse lookup by linear scan, returning the first matching code; for example "回族" gives
     * "3", and an unknown or null name gives "".
     */
    public static String getNationalVal(String national) {

        for (Map.Entry<String, String> entry : nationals.entrySet()) {
            if (entry.getValue().equals(national))
                return entry.getKey();
        }
        return "";
    }
}
