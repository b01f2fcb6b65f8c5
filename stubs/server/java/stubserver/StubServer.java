// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP server: routes, request parsing and replies; the endpoints live in one class per area.
 *
 * Adding an area: write a class with {@code static void register(StubServer s)} that calls
 *   s.api("login/xxx", r -> ...)   Retrofit posts (requestJson decoded, authCode checked), r.params = plain params
 *   s.form("xxx/yyy", r -> ...)    HttpClazz form posts and multipart uploads (r.params, r.files)
 *   s.get("xxx/zzz", r -> ...)     GETs (r.params = query)
 * and add one line for it in {@link #start(int)}. A path without a leading "/" is taken under "/mobile/".
 * A handler returns Reply.ok(data) / Reply.fail(code, msg), Reply.raw(bytes, type), or any object (sent as JSON);
 * shared in-memory state is {@code s.data} (see Data).
 */
public class StubServer {

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int API = 0, FORM = 1, GET = 2;

    public final Data data = new Data();
    private final Map<String, Object[]> routes = new ConcurrentHashMap<>();
    private final byte[] apk = new byte[64 * 1024];
    private HttpServer http;
    private ExecutorService pool;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.registerVersion();
        AccountsApi.register(s);
        CertificationApi.register(s);
        BusinessApi.register(s);
        ProgressApi.register(s);
        MaterialsApi.register(s);
        AuthenticationApi.register(s);
        OtherScreensApi.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(8);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[stub-server] listening on " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void api(String path, Handler h) {
        route(path, API, h);
    }

    public void form(String path, Handler h) {
        route(path, FORM, h);
    }

    public void get(String path, Handler h) {
        route(path, GET, h);
    }

    private void route(String path, int kind, Handler h) {
        routes.put(path.startsWith("/") ? path : "/mobile/" + path, new Object[]{kind, h});
    }

    /** 版本检查: apk/version.data 是 model.Version 的 JSON, url 指向本服务器上生成的安装包 */
    private void registerVersion() {
        new Random(1).nextBytes(apk);
        JsonObject v = data.version;
        String file = "apk/" + v.get("apk").getAsString();
        get("apk/version.data", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", v.get("version"));
            m.put("url", url() + "/mobile/" + file);
            m.put("content", v.get("content"));
            m.put("isupdate", v.get("isupdate"));
            return m;
        });
        get(file, r -> Reply.raw(apk, "application/vnd.android.package-archive"));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Object[] route = routes.get(path);
            if (route == null) {
                System.out.println("[stub-server] 404 " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request r = new Request(ex.getRequestMethod(), path);
            Codec.parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Codec.parseMultipart(body, type, r);
            } else {
                Codec.parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            Object result = (int) route[0] == API ? Codec.decodeApi(r) : null;
            if (result == null) {
                result = ((Handler) route[1]).handle(r);
            }
            if (result instanceof Reply.Raw) {
                send(ex, 200, ((Reply.Raw) result).type, ((Reply.Raw) result).bytes);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.out.println("[stub-server] 500 " + path + ": " + e);
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    GSON.toJson(Reply.fail("9000", "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
