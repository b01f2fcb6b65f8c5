// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Endpoints of identity certification (authCheck/middleCheck, regUserInfo/saveCheckUserInfo). The person is found by
 * the ID number; pictures come as Base64 JPEGs (with line breaks). A long-term card's end date comes as "000000".
 */
class CertificationApi {

    static void register(StubServer s) {
        Data data = s.data;

        // 身份信息校验: 证件信息须与该身份证号码登记的账号一致 (未填签发机关时不比对), 头像须是图片
        s.api("authCheck/middleCheck", r -> {
            if (!isPicture(r.get("imgFile"))) {
                return Reply.fail("头像图片无效，请重新采集");
            }
            List<Map<String, String>> accounts = data.accountsByCerno(r.get("cerno"));
            if (accounts.isEmpty()) {
                return Reply.fail("该身份证号码未注册");
            }
            for (Map<String, String> a : accounts) {
                String valto = "2".equals(a.get("cervaliditytype")) ? "000000" : a.get("valto");
                if (a.get("name").equals(r.get("name")) && (r.get("notorg").isEmpty() || a.get("notorg").equals(r.get("notorg")))
                        && a.get("valfrom").equals(r.get("valfrom")) && valto.equals(r.get("valto"))) {
                    return Reply.ok("查验成功", null);
                }
            }
            return Reply.fail("身份信息与登记信息不一致");
        });

        // 人脸库录入: 头像和证件正反面须是图片; 该身份证号码的账号都成为已认证 (flag "1")
        s.api("regUserInfo/saveCheckUserInfo", r -> {
            for (String k : new String[]{"headImg", "posImg", "revImg"}) {
                if (!isPicture(r.get(k))) {
                    return Reply.fail("headImg".equals(k) ? "头像图片无效，请重新采集" : "证件照片无效，请重新拍摄");
                }
            }
            synchronized (data) {
                List<Map<String, String>> accounts = data.accountsByCerno(r.get("cerno"));
                if (accounts.isEmpty()) {
                    return Reply.fail("该身份证号码未注册");
                }
                for (Map<String, String> a : accounts) {
                    a.put("flag", "1");
                }
            }
            return Reply.ok("认证成功", null);
        });
    }

    /** Whether the Base64 text decodes to a picture. */
    private static boolean isPicture(String base64) {
        try {
            return !base64.isEmpty() && ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
