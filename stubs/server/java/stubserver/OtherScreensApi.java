// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import java.util.Collections;
import java.util.Map;

/**
 * Endpoints of the other screens: password sign-in (mine.api.Server, LoginActivityBackup) and the progress sign-in
 * (ProgressRoteLoginActivity). login/legalLogin is left to AuthenticationApi (the same path as CommonLoginActivity's
 * form post; LoginActivityBackup's enterprise branch cannot run). The electronic licence screens make no calls.
 */
class OtherScreensApi {

    static void register(StubServer s) {
        Data data = s.data;

        // 密码登录: 发送验证码到账号绑定的手机, 验证码放在 Verification.verification 中返回
        s.api("login/sendLoginValiCode", r -> {
            Map<String, String> account = data.account(r.get("loginName"));
            if (account == null) {
                return Reply.fail("账号不存在");
            }
            String code = data.sendCode(account.get("tel"));
            return Reply.ok("短信已发送，请注意查收", Collections.singletonMap("verification", code));
        });

        // 个人用户登录: 账号 + 密码 + 验证码
        s.api("login/perUserLogin", r -> {
            Map<String, String> account = data.account(r.get("loginName"));
            if (account == null || !r.get("password").equals(account.get("password"))) {
                return Reply.fail("账号或密码错误");
            }
            String refused = data.checkCode(account.get("tel"), r.get("valicode"));
            return refused != null ? Reply.fail(refused) : Reply.ok("登录成功", account);
        });

        // 进度查询登录: 证件号码 + 密码 -> data.userid
        s.form("applyListDom/applyDomLogin", r -> {
            for (Map<String, String> a : data.accountsByCerno(r.get("cerno").toUpperCase())) {
                if (r.get("password").equals(a.get("password"))) {
                    return Reply.ok("登录成功", Collections.singletonMap("userid", a.get("userid")));
                }
            }
            return Reply.fail("证件号码或密码错误");
        });
    }
}
