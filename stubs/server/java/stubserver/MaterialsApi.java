// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of material uploading (material/*, servlet/UploadFileServlet).
 * The user's applications are the shared s.data.applications (applyId, entname, entType, userId, entCate, applyType);
 * seed key "materials" maps an applyType to the material groups it needs ({title, fileList[{fileName, materId, fileType}]}).
 * Uploaded files live here: pkId, applyId, materId, fileType, fileAlias, realName, fileExt, fileSize, orderFlag, bytes.
 */
class MaterialsApi {

    static void register(StubServer s) {
        Data data = s.data;
        Map<String, List<Map<String, Object>>> needs = data.seed("materials",
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        List<Map<String, Object>> files = new ArrayList<>();
        int[] lastId = {0};

        // 需要上传材料的业务: 该用户的业务, 按企业类别/业务类型/名称筛选
        s.form("material/getMaterialCorrectList", r -> {
            String cate = r.get("entcate"), type = r.get("applyType"), name = r.get("entname");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (data) {
                for (Map<String, Object> a : data.applications) {
                    if (r.get("applyUserId").equals(String.valueOf(a.get("userId")))
                            && (cate.isEmpty() || cate.equals(String.valueOf(a.get("entCate"))))
                            && (type.isEmpty() || "0".equals(type) || type.equals(String.valueOf(a.get("applyType"))))
                            && String.valueOf(a.get("entname")).contains(name)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("applyId", a.get("applyId"));
                        m.put("entname", a.get("entname"));
                        m.put("entType", a.get("entType"));
                        list.add(m);
                    }
                }
            }
            return Reply.ok(list);
        });

        // 业务所需材料 (按分类), 每项材料有已上传的文件时 state 为 "01", 否则 "00"
        s.form("material/getNeedFileList", r -> {
            Map<String, Object> app = data.application(r.get("applyId"));
            if (app == null) {
                return Reply.fail("业务不存在");
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            synchronized (data) {
                for (Map<String, Object> g : needs.getOrDefault(String.valueOf(app.get("applyType")), new ArrayList<>())) {
                    List<Map<String, Object>> fileList = new ArrayList<>();
                    for (Map<String, Object> f : (List<Map<String, Object>>) g.get("fileList")) {
                        Map<String, Object> m = new LinkedHashMap<>(f);
                        m.put("state", uploaded(files, r.get("applyId"), f.get("materId"), f.get("fileType")).isEmpty() ? "00" : "01");
                        fileList.add(m);
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("title", g.get("title"));
                    m.put("fileList", fileList);
                    groups.add(m);
                }
            }
            return Reply.ok(groups);
        });

        // 某项材料已上传的文件, 按顺序
        s.form("material/getUploadFileList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (data) {
                for (Map<String, Object> f : uploaded(files, r.get("applyId"), r.get("materId"), r.get("fileType"))) {
                    Map<String, Object> m = new LinkedHashMap<>(f);
                    m.remove("bytes");
                    list.add(m);
                }
            }
            return Reply.ok(list);
        });

        // 文件内容 (图片)
        s.get("material/fileView", r -> {
            Map<String, Object> f = file(data, files, r.get("fileId"));
            if (f == null) {
                return Reply.fail("文件不存在");
            }
            String ext = String.valueOf(f.get("fileExt"));
            return Reply.raw((byte[]) f.get("bytes"), "png".equals(ext) ? "image/png" : "image/jpeg");
        });

        s.form("material/replaceFileName", r -> {
            synchronized (data) {
                Map<String, Object> f = file(data, files, r.get("fileId"));
                if (f == null) {
                    return Reply.fail("文件不存在");
                }
                f.put("fileAlias", r.get("fileAlias"));
                return Reply.ok("改名成功", null);
            }
        });

        s.form("material/deleteFileById", r -> {
            synchronized (data) {
                Map<String, Object> f = file(data, files, r.get("fileId"));
                if (f == null) {
                    return Reply.fail("文件不存在");
                }
                files.remove(f);
                return Reply.ok("删除成功", null);
            }
        });

        // 调序: fileArray 为新顺序的全部文件, 顺序号取数组下标
        s.form("material/updateFileSort", r -> {
            List<Map<String, Object>> array = StubServer.GSON.fromJson(r.get("fileArray"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            synchronized (data) {
                for (int i = 0; i < array.size(); i++) {
                    Map<String, Object> f = file(data, files, String.valueOf(array.get(i).get("pkId")));
                    if (f == null) {
                        return Reply.fail("文件不存在");
                    }
                    f.put("orderFlag", i);
                }
            }
            return Reply.ok("调序成功", null);
        });

        // 上传: filePkId 为空时每个文件新增在末尾, 否则以(第一个)文件替换该文件
        s.form("servlet/UploadFileServlet", r -> {
            if (r.files.isEmpty()) {
                return Reply.fail("请选择文件");
            }
            synchronized (data) {
                if (data.application(r.get("applyId")) == null) {
                    return Reply.fail("业务不存在");
                }
                if (!r.get("filePkId").isEmpty()) {
                    Map<String, Object> f = file(data, files, r.get("filePkId"));
                    if (f == null) {
                        return Reply.fail("文件不存在");
                    }
                    put(f, r.files.values().iterator().next());
                    return Reply.ok("上传成功", null);
                }
                int order = uploaded(files, r.get("applyId"), r.get("materId"), r.get("fileType")).size();
                for (Request.FilePart part : r.files.values()) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("pkId", "F" + (++lastId[0]));
                    f.put("applyId", r.get("applyId"));
                    f.put("materId", r.get("materId"));
                    f.put("fileType", r.get("fileType"));
                    f.put("fileAlias", part.filename);
                    f.put("orderFlag", order++);
                    put(f, part);
                    files.add(f);
                }
            }
            return Reply.ok("上传成功", null);
        });
    }

    private static void put(Map<String, Object> f, Request.FilePart part) {
        int dot = part.filename.lastIndexOf('.');
        f.put("realName", part.filename);
        f.put("fileName", part.filename);
        f.put("fileExt", dot < 0 ? "" : part.filename.substring(dot + 1).toLowerCase());
        f.put("fileSize", part.bytes.length);
        f.put("bytes", part.bytes);
    }

    private static Map<String, Object> file(Data data, List<Map<String, Object>> files, String pkId) {
        synchronized (data) {
            return Data.find(files, "pkId", pkId);
        }
    }

    /** The files of one material of one application, in their order. Call inside synchronized (data). */
    private static List<Map<String, Object>> uploaded(List<Map<String, Object>> files, String applyId, Object materId, Object fileType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : files) {
            if (f.get("applyId").equals(applyId) && f.get("materId").equals(materId) && f.get("fileType").equals(fileType)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingInt(f -> (Integer) f.get("orderFlag")));
        return list;
    }
}
