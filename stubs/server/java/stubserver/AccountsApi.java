// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Personal accounts: sign-in with account + mobile + SMS code and find-account (findaccount.api.Server),
 * registration (register.Server). Replies carry the account as mine.response.Personal reads it.
 */
class AccountsApi {

    /** The Personal fields that registration copies from its params, and the password and e-mail it keeps. */
    private static final String[] REG_KEYS = {"loginName", "name", "cerno", "tel", "sex", "national", "houseadd",
            "notorg", "valfrom", "valto", "cervaliditytype", "natdate", "password", "email"};

    static void register(StubServer s) {
        Data data = s.data;

        // 登录/找回账号: 发送验证码; loginName 为空时(找回账号)只要求手机号码绑定了账号
        s.api("login/sendFindValiCode", r -> {
            String tel = r.get("tel");
            String refused = r.get("loginName").isEmpty()
                    ? (data.accountsByTel(tel).isEmpty() ? "该手机号码未绑定任何账号" : null)
                    : checkAccount(data.account(r.get("loginName")), tel);
            if (refused != null) {
                return Reply.fail(refused);
            }
            data.sendCode(tel);
            return Reply.ok("短信已发送，请注意查收", null);
        });

        // 找回账号: 手机号码 + 验证码 -> 该号码绑定的账号列表
        s.api("login/findLoginName", r -> {
            String tel = r.get("tel");
            String refused = data.checkCode(tel, r.get("valicode"));
            return refused != null ? Reply.fail(refused) : Reply.ok(data.accountsByTel(tel));
        });

        // 账号 + 手机号码 + 验证码登录
        s.api("login/findLogin", r -> {
            String tel = r.get("tel");
            Map<String, String> account = data.account(r.get("loginName"));
            String refused = checkAccount(account, tel);
            if (refused == null) {
                refused = data.checkCode(tel, r.get("valicode"));
            }
            return refused != null ? Reply.fail(refused) : Reply.ok("登录成功", account);
        });

        // 注册: 发送验证码
        s.api("regUserInfo/sendRegValidataCode", r -> {
            if (data.account(r.get("loginName")) != null) {
                return Reply.fail("该账号已被注册");
            }
            data.sendCode(r.get("tel"));
            return Reply.ok("短信已发送，请注意查收", null);
        });

        // 注册: 保存自然人账号 (日期存为服务器格式 yyyyMMdd)
        s.api("regUserInfo/saveRegUserInfo", r -> {
            Map<String, String> a = new LinkedHashMap<>();
            for (String k : REG_KEYS) {
                a.put(k.toLowerCase(), r.get(k).trim());
            }
            for (String k : new String[]{"valfrom", "valto", "natdate"}) {
                a.put(k, a.get(k).replace(".", ""));
            }
            a.put("cerno", a.get("cerno").toUpperCase());
            a.put("regtype", "0");
            a.put("state", "1");
            a.put("flag", "0");
            a.put("avatar", "");
            synchronized (data) {
                if (a.get("loginname").isEmpty() || data.account(a.get("loginname")) != null) {
                    return Reply.fail(a.get("loginname").isEmpty() ? "账号不能为空" : "该账号已被注册");
                }
                String refused = data.checkCode(a.get("tel"), r.get("valicode"));
                return refused != null ? Reply.fail(refused) : Reply.ok("注册成功", data.addAccount(a));
            }
        });
    }

    /** Null when the account exists and this phone is the one bound to it, else the reason. */
    private static String checkAccount(Map<String, String> account, String tel) {
        if (account == null) {
            return "账号不存在";
        }
        return account.get("tel").equals(tel) ? null : "手机号码与该账号绑定的号码不一致";
    }
}
