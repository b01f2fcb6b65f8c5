// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints of progress query (progress/*) and the setup screens' apply/saveApply, on the shared applications.
 *
 * An application (seed key "applications"): applyId, userId, entname, uniscid, entCate (dom/for/ind), entType
 * (EntTypeUtils code), applyType (= workFlowType), applyTime (yyyyMMdd), authtime, the state jbpmState,
 * jbpmRollback, isCorr, signState (EntTypeUtils.getEntState), messages [{message, createTime}] (return comments),
 * files [{fileName, tip, signers [{pkId, name, cerno, tel, signState, signTime, urgeTime}]}] and
 * auths [{name, cerno, tel, authTime, authState}]. Reminders are kept in "urges" [{pkId, tel, type, urgeTime}].
 */
class ProgressApi {

    /** 列表的筛选条件: 请求参数为空表示不限 */
    private static final String[] FILTERS = {"entCate", "applyType", "jbpmState", "jbpmRollback", "isCorr", "signState"};
    /** 设立类业务的企业类型(EntTypeUtils.getEntTyep 的代码) */
    private static final Map<String, String> ENT_TYPES = new HashMap<>();

    static {
        ENT_TYPES.put("DomNameEl", "1100");
        ENT_TYPES.put("DomSetupEl", "1100");
        ENT_TYPES.put("DomBranchSetupEl", "2100");
        ENT_TYPES.put("IndSetupEl", "9500");
    }

    static void register(StubServer s) {
        Data data = s.data;

        // 设立类页面提交申请: 新申请处于"保存"状态
        s.form("apply/saveApply", r -> {
            String entName = r.get("entName").trim();
            if (r.get("userId").isEmpty() || entName.isEmpty() || r.get("applyType").isEmpty()) {
                return Reply.fail("申请信息不完整");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userId", r.get("userId"));
            a.put("entname", entName);
            a.put("uniscid", "");
            a.put("entCate", r.get("entCate"));
            a.put("entType", ENT_TYPES.containsKey(r.get("applyType")) ? ENT_TYPES.get(r.get("applyType")) : "");
            a.put("applyType", r.get("applyType"));
            a.put("applyTime", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
            a.put("authtime", "");
            a.put("jbpmState", "10");
            a.put("jbpmRollback", "");
            a.put("isCorr", "");
            a.put("signState", "");
            a.put("messages", new ArrayList<>());
            a.put("files", new ArrayList<>());
            a.put("auths", new ArrayList<>());
            synchronized (data) {
                int n = data.applications.size();
                do {
                    a.put("applyId", "A" + (1001 + n++));
                } while (Data.find(data.applications, "applyId", (String) a.get("applyId")) != null);
                data.applications.add(a);
            }
            return Reply.ok("提交成功", Collections.singletonMap("applyId", a.get("applyId")));
        });

        // 在办业务 / 办结业务(核准通过或已终止)
        s.form("progress/progressList", r -> list(data, r, false));
        s.form("progress/completeList", r -> list(data, r, true));

        // 退回意见
        s.form("progress/messageList", r -> {
            Map<String, Object> a = data.application(r.get("applyId"));
            return a == null ? Reply.fail("未找到该申请") : Reply.ok(a.get("messages"));
        });

        // 需签字的文件: 已签字(1已签字/4审核通过)人数 / 需签字人数
        s.api("progress/getFileList", r -> {
            Map<String, Object> a = data.application(r.get("applyId"));
            if (a == null) {
                return Reply.fail("未找到该申请");
            }
            List<Map<String, Object>> files = new ArrayList<>();
            synchronized (data) {
                for (Map<String, Object> f : maps(a.get("files"))) {
                    int signed = 0;
                    for (Map<String, Object> p : maps(f.get("signers"))) {
                        signed += "1".equals(p.get("signState")) || "4".equals(p.get("signState")) ? 1 : 0;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("fileName", f.get("fileName"));
                    row.put("tip", f.get("tip"));
                    row.put("signCount", signed);
                    row.put("needCount", maps(f.get("signers")).size());
                    files.add(row);
                }
            }
            return Reply.ok(Collections.singletonMap("list", files));
        });

        // 文件的签字人员
        s.api("progress/getPersonList", r -> {
            Map<String, Object> a = data.application(r.get("applyId"));
            Map<String, Object> f = a == null ? null : Data.find(maps(a.get("files")), "fileName", r.get("fileName"));
            if (f == null) {
                return Reply.fail("未找到该文件");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (data) {
                for (Map<String, Object> p : maps(f.get("signers"))) {
                    Map<String, Object> row = new LinkedHashMap<>(p);
                    row.put("entName", a.get("entname"));
                    row.put("blicno", a.get("uniscid"));
                    list.add(row);
                }
            }
            return Reply.ok(Collections.singletonMap("list", list));
        });

        // 催办(message 短信 / mobile 电话): 记下催办时间; 短信在控制台"发出"
        s.api("progress/urgentMessage", r -> {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            synchronized (data) {
                for (Map<String, Object> a : data.applications) {
                    for (Map<String, Object> f : maps(a.get("files"))) {
                        Map<String, Object> p = Data.find(maps(f.get("signers")), "pkId", r.get("pkId"));
                        if (p == null) {
                            continue;
                        }
                        if (!r.get("tel").equals(p.get("tel"))) {
                            return Reply.fail("手机号码与签字人员不一致");
                        }
                        p.put("urgeTime", time);
                        Map<String, Object> urge = new LinkedHashMap<>();
                        urge.put("pkId", r.get("pkId"));
                        urge.put("tel", r.get("tel"));
                        urge.put("type", r.get("type"));
                        urge.put("urgeTime", time);
                        if (!a.containsKey("urges")) {
                            a.put("urges", new ArrayList<>());
                        }
                        maps(a.get("urges")).add(urge);
                        if ("message".equals(r.get("type"))) {
                            System.out.println("[stub-server] SMS to " + r.get("tel") + ": 请尽快为" + a.get("entname")
                                    + "的《" + f.get("fileName") + "》签字");
                        }
                        return Reply.ok("催办成功", urge);
                    }
                }
            }
            return Reply.fail("未找到签字人员");
        });

        // 身份认证信息
        s.api("progress/getAuthPerList", r -> {
            Map<String, Object> a = data.application(r.get("applyId"));
            if (a == null) {
                return Reply.fail("未找到该申请");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (data) {
                for (Map<String, Object> p : maps(a.get("auths"))) {
                    Map<String, Object> row = new LinkedHashMap<>(p);
                    row.put("entName", a.get("entname"));
                    row.put("blicno", a.get("uniscid"));
                    list.add(row);
                }
            }
            return Reply.ok(Collections.singletonMap("list", list));
        });
    }

    /** 用户的申请(新的在前), 按筛选条件分页; 个体(entCate=ind)的行按 SEProgressBean 的字段名 */
    private static Reply list(Data data, Request r, boolean complete) {
        List<Map<String, Object>> content = new ArrayList<>();
        synchronized (data) {
            for (int i = data.applications.size() - 1; i >= 0; i--) {
                Map<String, Object> a = data.applications.get(i);
                String state = String.valueOf(a.get("jbpmState"));
                if (!r.get("userId").equals(a.get("userId")) || complete != ("01".equals(state) || state.isEmpty())
                        || !matches(a, r)) {
                    continue;
                }
                boolean ind = "ind".equals(a.get("entCate"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(ind ? "traname" : "entname", a.get("entname"));
                row.put("workFlowType", a.get("applyType"));
                row.put("uniscid", a.get("uniscid"));
                row.put("enttype", a.get("entType"));
                for (String k : new String[]{"applyId", "applyType", "applyTime", "authtime", "jbpmState", "jbpmRollback",
                        "signState"}) {
                    row.put(k, a.get(k));
                }
                row.put(ind ? "iscorr" : "isCorr", a.get("isCorr"));
                content.add(row);
            }
        }
        int size = Integer.parseInt(r.get("pageSize"));
        int from = Math.min(content.size(), (Integer.parseInt(r.get("pageNo")) - 1) * size);
        List<Map<String, Object>> page = content.subList(from, Math.min(content.size(), from + size));
        return Reply.ok(Collections.singletonMap("pageEtc", Collections.singletonMap("content", page)));
    }

    private static boolean matches(Map<String, Object> a, Request r) {
        for (String k : FILTERS) {
            if (!r.get(k).isEmpty() && !r.get(k).equals(a.get(k))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }
}
