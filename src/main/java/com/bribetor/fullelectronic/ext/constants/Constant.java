/*
 * Holds app-wide constants: the server base URL, request field names, the 3DES cipher settings
 * used by SecurityUtils, date formats for request timestamps and keys, SharedPreferences names and
 * HTTP timeouts.
 */
package com.bribetor.fullelectronic.ext.constants;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 常量类
 */
public class Constant {

    public static final String UTF8 = "UTF-8";
    /**
     * Matches one or more ASCII letters, digits or underscores; an empty string does not match.
     */
    public static final String INPUT_RULE = "^[a-zA-Z0-9_]+$";

    public static final String SUCCESS_CODE = "0000";
    public static final String API_KEY_REQUEST = "requestJson";
    public static final String API_KEY_POST_TIME = "ptime";
    public static final String API_KEY_AUTH_CODE = "authCode";
    public static final String API_KEY_ACCOUNT = "loginName";
    public static final String API_KEY_PWD = "password";


    /**
     * Shared instances: POST_TIME_FORMAT stamps the ptime field and the auth code. MD5_TIME_FORMAT
     * has hour resolution, so the 3DES key derived from it stays the same within one clock hour.
     */
    public static final SimpleDateFormat POST_TIME_FORMAT = new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.CHINA);
    public static final SimpleDateFormat MD5_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);

    public static final String POST_KEY = "YOUR_POST_KEY";

    /**
     * Eight bytes, the DESede block size, used as the CBC IV by both encrypt3DES and decrypt3DES
     * in SecurityUtils.
     */
    public static byte[] IV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
    public static final String ALGORITHM = "DESede";
    public static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /** 服务器地址的唯一设置: 系统属性 fullelectronic.server (如 http://127.0.0.1:18080) 替换代码中固定地址的 http://主机:端口 部分 */
    public static String url(String fixed) {
        String server = System.getProperty("fullelectronic.server");
        return server == null ? fixed : fixed.replaceFirst("^http://[^/]+", server);
    }

    /**
     * Computed once when Constant is initialized, so the system property must be set before
     * Constant is first used.
     */
    public static final String BASE_URL = url("http://203.0.113.10:18080/mobile/");
    private static final String SP_NAMESPACE = "com.bribetor.fullelctronic";
    public static final String SP_PATH_ACCOUNT = String.format("%s.account", SP_NAMESPACE);
    public static final String SP_KEY_ACCOUNT_INFO = "accountInfo";
    public static final String SP_KEY_ACCOUNT_TYPE = "accountType";
    public static final String SP_KEY_ACCOUNT_ID = "accountId";
    public static final String SP_KEY_SESSION_ID = "sessionId";

    public enum AccountType {
        PERSONAL, ENTERPRISE;
    }

    // connection timeout
    public static final long CONNECT_TIMEOUT = 5;
    // read timeout
    public static final long READ_TIMEOUT = 15;
    // write timeout
    public static final long WRITE_TIMEOUT = 15;

}
