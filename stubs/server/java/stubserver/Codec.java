// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The app's request encodings: RetrofitManager.ParamsBuilder (requestJson with 3DES values, ptime, authCode, as
 * ext/utils/SecurityUtils derives them), url-encoded forms and multipart/form-data bodies.
 */
class Codec {

    static final String POST_KEY = "YOUR_POST_KEY";
    private static final byte[] IV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    /** Hex MD5 as SecurityUtils.byte2String writes it: lowercase, no zero padding of each byte. */
    static String md5Hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(Integer.toHexString(x & 0xFF));
            }
            return b.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SecurityUtils.gen3DESKey at the given time: md5Hex of "yyyy-MM-dd HH"; DESede uses its first 24 bytes. */
    static String key(long time) {
        return md5Hex(new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(new Date(time)));
    }

    static String authCode(String ptime) {
        return md5Hex(POST_KEY + "_" + ptime + "_" + POST_KEY);
    }

    /** Checks authCode and replaces r.params by the decrypted requestJson; returns the refusal, or null when done. */
    static Reply decodeApi(Request r) {
        if (!authCode(r.get("ptime")).equalsIgnoreCase(r.get("authCode"))) {
            System.out.println("[stub-server] refused " + r.path + ": bad authCode");
            return Reply.fail("9999", "非法请求");
        }
        Map<String, String> enc;
        try {
            enc = StubServer.GSON.fromJson(r.get("requestJson"), new TypeToken<Map<String, String>>() { }.getType());
        } catch (RuntimeException e) {
            enc = null;
        }
        long now = System.currentTimeMillis();
        for (long t : new long[]{now, now - 3600 * 1000L}) {
            Map<String, String> plain = enc == null ? null : decrypt(enc, key(t));
            if (plain != null) {
                r.params.clear();
                r.params.putAll(plain);
                return null;
            }
        }
        System.out.println("[stub-server] refused " + r.path + ": requestJson not decodable");
        return Reply.fail("9998", "请求数据解密失败");
    }

    private static Map<String, String> decrypt(Map<String, String> enc, String key) {
        Map<String, String> plain = new LinkedHashMap<>();
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))), new IvParameterSpec(IV));
            for (Map.Entry<String, String> e : enc.entrySet()) {
                String v = e.getValue();
                if (v == null) {
                    continue;
                }
                byte[] bytes = Base64.getMimeDecoder().decode(v);
                plain.put(e.getKey(), bytes.length == 0 ? "" : new String(cipher.doFinal(bytes), StandardCharsets.UTF_8));
            }
            return plain;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** application/x-www-form-urlencoded (UTF-8), also used for query strings. */
    static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } else if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
    }

    /** multipart/form-data: parts with a filename go to r.files (a repeated name as name#n), the others to r.params (UTF-8). */
    static void parseMultipart(byte[] body, String type, Request r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;   // after the delimiter and its CRLF (or "--" at the end)
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null && filename != null) {
                r.files.put(r.files.containsKey(name) ? name + "#" + r.files.size() : name, new Request.FilePart(filename, content));
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
