// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * In-memory state seeded from the class path file /stubserver/seed.json (one top-level key per area:
 * accounts, enterprises, version, filings, applications, materials, auth). Methods are synchronized; code that
 * changes the objects they return does it inside {@code synchronized (data) { ... }}.
 */
public class Data {

    private static final long CODE_LIFE = 5 * 60 * 1000L;

    private final JsonObject seed;
    /** apk/version.data: version (int), content (HTML), isupdate (1 = forced), apk (file name). */
    public final JsonObject version;
    private final List<Map<String, String>> accounts;
    /** Applications (filings of every kind) shared by the setup screens, progress query and material uploading. */
    public final List<Map<String, Object>> applications;
    private final Map<String, String[]> codes = new HashMap<>();   // phone -> {code, expiry millis}
    private final Random random = new Random();

    Data() {
        try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = StubServer.GSON.fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/seed.json", e);
        }
        version = seed.getAsJsonObject("version");
        accounts = seed("accounts", new TypeToken<List<Map<String, String>>>() { }.getType());
        applications = seed("applications", new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    /** A seed key read as the given type (e.g. new TypeToken<List<Map<String, String>>>() { }.getType()). */
    public <T> T seed(String key, Type type) {
        return StubServer.GSON.fromJson(seed.get(key), type);
    }

    /** The personal account with this login name, or null. */
    public synchronized Map<String, String> account(String loginName) {
        for (Map<String, String> a : accounts) {
            if (a.get("loginname").equals(loginName)) {
                return a;
            }
        }
        return null;
    }

    /** The record of the list whose field {@code key} equals {@code value}, or null (lock the data for shared lists). */
    public static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    /** The application with this applyId, or null. */
    public synchronized Map<String, Object> application(String applyId) {
        return find(applications, "applyId", applyId);
    }

    public synchronized List<Map<String, String>> accountsByTel(String tel) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> a : accounts) {
            if (a.get("tel").equals(tel)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The personal accounts registered with this ID number (one person may hold several). */
    public synchronized List<Map<String, String>> accountsByCerno(String cerno) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> a : accounts) {
            if (a.get("cerno").equalsIgnoreCase(cerno)) {
                list.add(a);
            }
        }
        return list;
    }

    /** Stores a new personal account under a new userid. */
    public synchronized Map<String, String> addAccount(Map<String, String> a) {
        a.put("userid", "U" + (10001 + accounts.size()));
        accounts.add(a);
        return a;
    }

    /** "Sends" a new 6-digit code: kept for 5 minutes and printed on the console. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE)});
        System.out.println("[stub-server] SMS to " + phone + ": " + code);
        return code;
    }

    /** Null when the code is the phone's valid one (it is then used up), else the reason to show. */
    public synchronized String checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            codes.remove(phone);
            return "验证码已过期，请重新获取";
        }
        if (!c[0].equals(code)) {
            return "验证码错误";
        }
        codes.remove(phone);
        return null;
    }

    /** The phone's pending code (for tests that play the SMS recipient), or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }
}
