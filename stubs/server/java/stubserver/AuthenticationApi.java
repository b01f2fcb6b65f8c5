// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the authentication wizard (authentication/*, the Auth/Nonper upload servlets, login/personLogin, login/legalLogin).
 * Seed key "auth": persons and legals (the people and enterprises awaiting authentication, with their application),
 * nations (the nation list) and legalUsers (enterprise login name, password and the data legalLogin returns);
 * login/personLogin checks the shared accounts.
 * Uploaded pictures are kept Base64-encoded in the person's/legal's record under the field the preview reads.
 */
class AuthenticationApi {

    /** Fields of a person/legal record that the sign-in returns as data (the app carries them on as reqMap). */
    private static final String[] PERSON_KEYS = {"name", "cerno", "tel", "certype", "applyId", "workFlowType",
            "natdate", "sex", "houseadd", "authstate"};
    private static final String[] LEGAL_KEYS = {"entname", "blicno", "cerno", "tel", "applyId", "workFlowType", "authstate"};
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();
    /** Upload type -> picture field. */
    private static final Map<String, String> PERSON_PICS = new LinkedHashMap<>();
    private static final Map<String, String> LEGAL_PICS = new LinkedHashMap<>();

    static {
        PERSON_PICS.put("pos", "pospicaddress");
        PERSON_PICS.put("rel", "revpicaddress");
        PERSON_PICS.put("sel", "selpicaddress");
        LEGAL_PICS.put("pos", "buspicaddress");
        LEGAL_PICS.put("hand", "sellicenseaddress");
    }

    static void register(StubServer s) {
        Data data = s.data;
        JsonObject auth = data.seed("auth", JsonObject.class);
        List<Map<String, Object>> persons = StubServer.GSON.fromJson(auth.get("persons"), LIST);
        List<Map<String, Object>> legals = StubServer.GSON.fromJson(auth.get("legals"), LIST);
        List<Map<String, Object>> nations = StubServer.GSON.fromJson(auth.get("nations"), LIST);
        List<Map<String, Object>> legalUsers = StubServer.GSON.fromJson(auth.get("legalUsers"), LIST);

        // 认证登录 (验证码由 BusinessApi 的 authentication/sendValicode 发送): 个人按姓名+证件号码+手机号码,
        // 法人按企业名称+证照号码+证件号码+手机号码
        s.form("authentication/authenticationLogin", r -> {
            boolean legal = "legal".equals(r.get("type"));
            Map<String, Object> found = legal
                    ? find(data, legals, "blicno", r.get("blicno"), "cerno", r.get("cerno"))
                    : find(data, persons, "cerno", r.get("cerno"), "name", r.get("name"));
            if (found == null || !found.get("tel").equals(r.get("tel"))
                    || legal && !found.get("entname").equals(r.get("entName"))) {
                return Reply.fail(legal ? "未找到该企业的认证信息，请核对填写内容" : "未找到您的认证信息，请核对姓名、证件号码和手机号码");
            }
            String refused = data.checkCode(r.get("tel"), r.get("valicode"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (data) {
                for (String k : legal ? LEGAL_KEYS : PERSON_KEYS) {
                    m.put(k, found.get(k));
                }
            }
            return Reply.ok("登录成功", m);
        });

        // 证件照片上传 (个人: 正面 pos, 反面 rel, 手持 sel; 法人: 营业执照 pos, 手持执照 hand)
        s.form("servlet/AuthUploadFileServlet", r -> upload(data, find(data, persons, "cerno", r.get("cerno"),
                "applyId", r.get("applyId")), PERSON_PICS, r));
        s.form("servlet/NonperAuthUploadFileServlet", r -> upload(data, find(data, legals, "blicno", r.get("blicno"),
                "applyId", r.get("applyId")), LEGAL_PICS, r));

        // 民族列表 (只对有认证申请的人提供)
        s.form("authentication/getNationByTypeId", r -> {
            if (find(data, persons, "cerno", r.get("cerno"), "applyId", r.get("applyId")) == null) {
                return Reply.fail("未找到认证申请信息");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sysParameters", nations);
            return Reply.ok(m);
        });

        // 保存个人证件信息, 照片齐全后提交审核 (authstate 2)
        s.form("authentication/savePersonAuthApplyInfo", r -> {
            Map<String, Object> p = find(data, persons, "cerno", r.get("cerno"), "applyId", r.get("applyId"));
            if (p == null) {
                return Reply.fail("未找到认证申请信息");
            }
            synchronized (data) {
                for (String pic : PERSON_PICS.values()) {
                    if (!p.containsKey(pic)) {
                        return Reply.fail("请先上传身份证正反面及手持身份证照片");
                    }
                }
                for (String k : new String[]{"notorg", "valfrom", "valto", "cervaliditytype", "cervalidity", "nation",
                        "natdate", "houseadd", "sex"}) {
                    p.put(k, r.get(k));
                }
                p.put("authstate", "2");
            }
            return Reply.ok("保存成功", null);
        });

        s.form("authentication/getPersonAuthApplyInfo", r -> info(data, find(data, persons, "cerno", r.get("cerno"),
                "applyId", r.get("applyId")), PERSON_PICS, "elMessagePersonAuth"));

        // 保存法定代表人信息, 照片齐全后提交审核
        s.form("authentication/saveNonperAuthApplyInfo", r -> {
            Map<String, Object> l = find(data, legals, "blicno", r.get("blicno"), "applyId", r.get("applyId"));
            if (l == null) {
                return Reply.fail("未找到认证申请信息");
            }
            synchronized (data) {
                for (String pic : LEGAL_PICS.values()) {
                    if (!l.containsKey(pic)) {
                        return Reply.fail("请先上传营业执照及手持营业执照照片");
                    }
                }
                l.put("legalName", r.get("name"));
                l.put("legalCerno", r.get("cerno"));
                l.put("authstate", "2");
            }
            return Reply.ok("保存成功", null);
        });

        s.form("authentication/getLegalAuthApplyInfo", r -> info(data, find(data, legals, "blicno", r.get("blicno"),
                "applyId", r.get("applyId")), LEGAL_PICS, "elMessageNonperAuth", "jbpmState", "isCorr"));

        // 旧版账号+密码登录 (login.CommonLoginActivity)
        s.form("login/personLogin", r -> {
            Map<String, String> a = data.account(r.get("loginName"));
            if (a == null || !r.get("password").equals(a.get("password"))) {
                return Reply.fail("账号或密码错误");
            }
            return Reply.ok("登录成功", a);
        });
        s.form("login/legalLogin", r -> {
            Map<String, Object> u = find(data, legalUsers, "loginName", r.get("loginName"), "password", r.get("password"));
            return u == null ? Reply.fail("账号或密码错误") : Reply.ok("登录成功", u.get("data"));
        });
    }

    /** The record whose two fields have these values, or null. */
    private static Map<String, Object> find(Data data, List<Map<String, Object>> list, String k1, String v1, String k2, String v2) {
        synchronized (data) {
            for (Map<String, Object> m : list) {
                if (v1.equals(m.get(k1)) && v2.equals(m.get(k2))) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Keeps the uploaded picture (file part "uplaods") in the record, Base64-encoded, under its type's field. */
    private static Reply upload(Data data, Map<String, Object> rec, Map<String, String> pics, Request r) {
        Request.FilePart file = r.files.get("uplaods");
        String field = pics.get(r.get("type"));
        if (rec == null) {
            return Reply.fail("未找到认证申请信息");
        }
        if (file == null || file.bytes.length == 0 || field == null) {
            return Reply.fail("请选择要上传的照片");
        }
        synchronized (data) {
            rec.put(field, Base64.getEncoder().encodeToString(file.bytes));
        }
        return Reply.ok("上传成功", null);
    }

    /** State, reason (when rejected, under the screen's message key) and pictures ("" when not uploaded). */
    private static Reply info(Data data, Map<String, Object> rec, Map<String, String> pics, String messageKey, String... keys) {
        if (rec == null) {
            return Reply.fail("未找到认证申请信息");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (data) {
            m.put("authstate", rec.get("authstate"));
            for (String k : keys) {
                m.put(k, rec.get(k));
            }
            if ("3".equals(rec.get("authstate"))) {
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("message", rec.get("reason"));
                m.put(messageKey, msg);
            }
            for (String pic : pics.values()) {
                m.put(pic, rec.containsKey(pic) ? rec.get(pic) : "");
            }
        }
        return Reply.ok(m);
    }
}
