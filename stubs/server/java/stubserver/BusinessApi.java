// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of business confirmation (priRegApplyConfInfo/*, the WebReport page), and authentication/sendValicode,
 * shared with the authentication wizard.
 *
 * Seed key "filings": one confirmation each, of a person (blicno "") or of a legal representative for his company:
 * applyId, entname, workFlowType, pushtime, jbpmState ("30" = 业务确认阶段), applySignState, signstate (the tab:
 * 2 待确认, 1 已确认, 3 重签, 4 已完结), name, cerno, blicno, files (pkId, fileName, filePath = the report,
 * signstate, signpicaddress, elMessageSign {message} when the signature was sent back).
 */
class BusinessApi {

    private static final String[] ROW_KEYS = {"applyId", "entname", "signstate", "pushtime", "workFlowType",
            "jbpmState", "applySignState"};

    static void register(StubServer s) {
        Data data = s.data;
        List<Map<String, Object>> filings = data.seed("filings", new TypeToken<List<Map<String, Object>>>() { }.getType());
        Map<String, byte[]> signatures = new HashMap<>();    // applyId -> 签名图片

        // 发送验证码 (业务确认的个人/法人登录, 身份认证向导): 任何号码都发送, data.valicode 为验证码
        s.form("authentication/sendValicode", r -> {
            if (r.get("tel").isEmpty()) {
                return Reply.fail("手机号码不能为空");
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("valicode", data.sendCode(r.get("tel")));
            return Reply.ok("验证码发送成功", m);
        });

        // 自然人登录: 验证码正确, 且有该姓名和证件号码的业务确认
        s.form("priRegApplyConfInfo/personConfirmLogin", r -> {
            String refused = data.checkCode(r.get("tel"), r.get("valicode"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            synchronized (data) {
                for (Map<String, Object> f : filings) {
                    if ("".equals(f.get("blicno")) && r.get("cerno").equals(f.get("cerno")) && r.get("name").equals(f.get("name"))) {
                        return Reply.ok("登录成功", null);
                    }
                }
            }
            return Reply.fail("未查询到您需要确认的业务");
        });

        // 法定代表人登录: 验证码正确, 且该企业(名称+证照号码)有以此证件号码为法定代表人的业务确认
        s.form("priRegApplyConfInfo/legalConfirmLogin", r -> {
            String refused = data.checkCode(r.get("tel"), r.get("valicode"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            synchronized (data) {
                for (Map<String, Object> f : filings) {
                    if (r.get("blicno").equals(f.get("blicno")) && r.get("entname").equals(f.get("entname"))
                            && r.get("cerno").equals(f.get("cerno"))) {
                        return Reply.ok("登录成功", null);
                    }
                }
            }
            return Reply.fail("企业信息或法定代表人信息不正确");
        });

        // 业务确认列表: 本人(cerno + blicno)的某一状态的业务; 待确认和重签只列业务确认阶段(jbpmState 30)的
        s.form("priRegApplyConfInfo/getPriRegApplyConfinfoList", r -> {
            String state = r.get("state");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (data) {
                for (Map<String, Object> f : filings) {
                    if (r.get("cerno").equals(f.get("cerno")) && r.get("blicno").equals(f.get("blicno"))
                            && state.equals(f.get("signstate"))
                            && (!("2".equals(state) || "3".equals(state)) || "30".equals(f.get("jbpmState")))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        for (String k : ROW_KEYS) {
                            row.put(k, f.get(k));
                        }
                        list.add(row);
                    }
                }
            }
            return Reply.ok(list);
        });

        // 打开一笔业务: 该业务须仍在列表所示的状态
        s.form("priRegApplyConfInfo/confirmAll", r -> {
            synchronized (data) {
                Map<String, Object> f = Data.find(filings, "applyId", r.get("applyId"));
                if (f == null || !r.get("workFlowType").equals(f.get("workFlowType"))) {
                    return Reply.fail("业务不存在");
                }
                String state = r.get("state");
                if (!state.equals(f.get("signstate")) || ("2".equals(state) || "3".equals(state)) && !"30".equals(f.get("jbpmState"))) {
                    return Reply.fail("业务状态已变更，请刷新列表");
                }
                return Reply.ok(null);
            }
        });

        // 业务的文件列表
        s.form("priRegApplyConfInfo/getFileList", r -> {
            synchronized (data) {
                Map<String, Object> f = owned(filings, r);
                return f == null ? Reply.fail("业务不存在") : Reply.ok(f.get("files"));
            }
        });

        // 上传手写签名 (字段 cerno, blicno, applyId, workFlowType, 文件 uplaods): 本业务未签字的文件都带上此签名
        s.form("servlet/SignUploadFileServlet", r -> {
            Request.FilePart part = r.files.get("uplaods");
            synchronized (data) {
                Map<String, Object> f = owned(filings, r);
                if (f == null) {
                    return Reply.fail("业务不存在");
                }
                if (part == null || part.bytes.length == 0) {
                    return Reply.fail("请上传签名图片");
                }
                signatures.put(r.get("applyId"), part.bytes);
                for (Map<String, Object> file : files(f)) {
                    if ("2".equals(file.get("signstate")) || "3".equals(file.get("signstate"))) {
                        file.put("signpicaddress", "sign/" + r.get("applyId") + ".png");
                    }
                }
                return Reply.ok("签名上传成功", null);
            }
        });

        // 提交签字: 文件须已签名; 全部文件签字后业务为已确认
        s.form("priRegApplyConfInfo/saveSignInfo", r -> {
            synchronized (data) {
                Map<String, Object> f = Data.find(filings, "applyId", r.get("applyId"));
                Map<String, Object> file = f == null ? null : Data.find(files(f), "pkId", r.get("pkId"));
                if (file == null) {
                    return Reply.fail("文件不存在");
                }
                if ("".equals(file.getOrDefault("signpicaddress", ""))) {
                    return Reply.fail("请先签字");
                }
                file.put("signstate", "1");
                file.remove("elMessageSign");
                boolean all = true;
                for (Map<String, Object> x : files(f)) {
                    all &= "1".equals(x.get("signstate"));
                }
                if (all) {
                    f.put("signstate", "1");
                }
                return Reply.ok("提交成功", null);
            }
        });

        // 退回申请人: 记下意见, 业务退出业务确认阶段
        s.form("priRegApplyConfInfo/rebackApplyUser", r -> {
            String advise = r.get("advise").trim();
            if (advise.isEmpty() || advise.length() > 200) {
                return Reply.fail("退回意见不能为空且不能大于200字");
            }
            synchronized (data) {
                Map<String, Object> f = owned(filings, r);
                if (f == null || Data.find(files(f), "pkId", r.get("pkId")) == null) {
                    return Reply.fail("业务不存在");
                }
                if (!"30".equals(f.get("jbpmState"))) {
                    return Reply.fail("该业务已不在业务确认阶段");
                }
                f.put("jbpmState", "10");
                f.put("jbpmRollback", "1");
                f.put("rebackAdvise", advise);
                return Reply.ok("退回成功", null);
            }
        });

        // 报表: 业务及文件的内容和签名, 简单HTML
        s.get("/WebReport/ReportServer", r -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>");
            synchronized (data) {
                Map<String, Object> f = Data.find(filings, "applyId", r.get("applyId"));
                Map<String, Object> file = null;
                for (Map<String, Object> x : f == null ? new ArrayList<Map<String, Object>>() : files(f)) {
                    if (r.get("reportlet").equals(x.get("filePath"))) {
                        file = x;
                    }
                }
                if (file == null || !r.get("blicno").equals(f.get("blicno"))) {
                    html.append("<p>报表不存在</p>");
                } else {
                    html.append("<h2>").append(esc(file.get("fileName"))).append("</h2><table>");
                    for (String k : new String[]{"entname", "workFlowType", "applyId", "pushtime", "name", "cerno", "blicno"}) {
                        html.append("<tr><th>").append(k).append("</th><td>").append(esc(f.get(k))).append("</td></tr>");
                    }
                    html.append("</table>");
                    byte[] sign = signatures.get(f.get("applyId"));
                    if (sign != null && !"".equals(file.get("signpicaddress"))) {
                        html.append("<p>签字：<img src=\"data:image/png;base64,")
                                .append(Base64.getEncoder().encodeToString(sign)).append("\"/></p>");
                    }
                }
            }
            return Reply.raw(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });
    }

    /** The filing of the request's applyId when it belongs to the request's cerno and blicno, else null. */
    private static Map<String, Object> owned(List<Map<String, Object>> filings, Request r) {
        Map<String, Object> f = Data.find(filings, "applyId", r.get("applyId"));
        return f != null && r.get("cerno").equals(f.get("cerno")) && r.get("blicno").equals(f.get("blicno")) ? f : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> files(Map<String, Object> f) {
        return (List<Map<String, Object>>) f.get("files");
    }


    private static String esc(Object v) {
        return String.valueOf(v == null ? "" : v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
