/*
 * Encrypts every value of a request-parameter map in place. One key per call is taken from
 * SecurityUtils.gen3DESKey, and each value is encrypted with it under the cipher settings from
 * Constant and then Base64-encoded without line breaks.
 */
package com.bribetor.fullelectronic.utils;

import android.util.Base64;

import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.ext.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密请求参数 (DESede/CBC/PKCS5Padding, IV 为 Constant.IV)。
 * 密钥为当前时间 (Constant.MD5_TIME_FORMAT) 的 MD5 小写十六进制串, 与 SecurityUtils.gen3DESKey 相同;
 * Base64 使用 android.util.Base64 (NO_WRAP), 不做 URL 编码。
 */
public class ThreeDES {

    /**
     * 加密 map 中的每个值, 返回同一个 map
     */
    public static Map<String, String> getEncrypMap(HashMap<String, String> params) {
        // The key is fetched once, before the loop, so every value in this map shares the same key
        // even if the clock changes mid-loop.
        String key = SecurityUtils.gen3DESKey();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // setValue on the entry writes into the caller's own map, and a failed encryption
            // leaves a null value in place.
            entry.setValue(encrypt(entry.getValue(), key));
        }
        return params;
    }

    private static String encrypt(String src, String k) {
        try {
            // DESedeKeySpec uses only the first 24 bytes, so a 32-character hex key contributes 24
            // of its bytes; a key of fewer than 24 bytes fails.
            DESedeKeySpec keySpec = new DESedeKeySpec(k.getBytes(Constant.UTF8));
            SecretKey key = SecretKeyFactory.getInstance(Constant.ALGORITHM).generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(Constant.TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(Constant.IV));
            byte[] bytes = cipher.doFinal(src.getBytes(Constant.UTF8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null value (NullPointerException) or a bad key, returns null
            // instead of throwing.
            return null;
        }
    }
}
