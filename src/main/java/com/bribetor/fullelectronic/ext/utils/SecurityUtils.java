/*
 * Builds the auth code and 3DES key used for requests and does the 3DES/CBC encryption.
 * genAuthCode hashes POST_KEY wrapped around the post time with MD5. gen3DESKey hashes the current
 * hour stamp, so every call within one clock hour gets the same key. encrypt3DES and decrypt3DES
 * pair that key with Constant.IV and Base64, with optional URL encoding. maskID hides the middle
 * of an ID string.
 */
package com.bribetor.fullelectronic.ext.utils;

import com.bribetor.fullelectronic.ext.constants.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class SecurityUtils {

    public static String genAuthCode(String time) {
        try {
            // Returns "" if MD5 or UTF-8 is unavailable.
            return byte2String(md5Encrypt(genAuthKey(time)), true);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTimeStr(SimpleDateFormat format) {
        return format.format(new Date());
    }

    private static byte[] genAuthKey(String time) throws UnsupportedEncodingException {
        // The key text is POST_KEY, an underscore, the time string, an underscore and POST_KEY
        // again.
        return String.format("%s_%s_%s", Constant.POST_KEY, time,
                Constant.POST_KEY).getBytes(Constant.UTF8);
    }

    private static byte[] md5Encrypt(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(input);
        return md5.digest();
    }

    public static String gen3DESKey() {
        try {
            // The key is the hex form of the MD5 of the hour stamp, lowercased; null comes back if
            // hashing fails.
            return byte2String(md5Encrypt(SecurityUtils.getTimeStr(Constant.MD5_TIME_FORMAT).getBytes(Constant.UTF8)), true)
                    .toLowerCase();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt3DES(String src, String k, boolean isUrlEncode) {
        try {
            // DESedeKeySpec needs at least 24 bytes and uses the first 24 bytes of the key's UTF-8
            // form.
            DESedeKeySpec keySpec = new DESedeKeySpec(k.getBytes(Constant.UTF8));
            SecretKey key = SecretKeyFactory.getInstance(Constant.ALGORITHM).generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(Constant.TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(Constant.IV));
            byte[] bytes = cipher.doFinal(src.getBytes(Constant.UTF8));
            // BASE64Encoder breaks its output into lines, so the line breaks are stripped to get a
            // single string.
            String s = new BASE64Encoder().encode(bytes).replaceAll("\n","").replaceAll("\r", "");
            return isUrlEncode ? URLEncoder.encode(s, Constant.UTF8) : s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt3DES(String src, String k, boolean isUrlDecode) throws Exception {
        DESedeKeySpec keySpec = new DESedeKeySpec(k.getBytes(Constant.UTF8));
        SecretKey key = SecretKeyFactory.getInstance(Constant.ALGORITHM).generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance(Constant.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Constant.IV));
        // The URL encoding is undone before Base64 decoding, the reverse of the order in
        // encrypt3DES.
        String a = isUrlDecode ? URLDecoder.decode(src, Constant.UTF8) : src;
        byte[] bytes = new BASE64Decoder().decodeBuffer(a);
        return new String(cipher.doFinal(bytes));
    }

    @SuppressWarnings("all")
    private static String byte2String(byte[] bytes, boolean isHex) {
        StringBuilder b = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps each byte to 0..255. The hex form has no leading zero, so
            // 0x0A becomes "a" and an MD5 digest gives 16 to 32 characters.
            b.append(isHex ? Integer.toHexString(aByte & 0xFF) : aByte);
        }
        return b.toString();
    }

    private static String byte2String(byte[] bytes) {
        return byte2String(bytes, false);
    }

    @Deprecated
    public static Map<String, String> encrypt3DESMap(Map<String, String> src) {
        Iterator<Map.Entry<String, String>> iterator = src.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            // The map is changed in place and returned, and a fresh key is computed for every
            // entry.
            String encrypt3DES = encrypt3DES(value, SecurityUtils.gen3DESKey(), false);
            entry.setValue(encrypt3DES);
        }
        return src;
    }

    public static String maskID(String rid) {
        // Keeps the first 5 and last 4 characters, and strings of 9 or fewer characters come back
        // unchanged. For length 18, maskCount is 14, and substring(5, 14), which is 9 characters,
        // becomes 9 stars.
        int maskCount = rid.length() - 4;
        if (5 >= maskCount) {
            return rid;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maskCount - 5; i++) {
            sb.append("*");
        }
        return rid.replace(rid.substring(5, maskCount), sb.toString());
    }
}
