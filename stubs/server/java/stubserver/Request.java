// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request: plain params (query + form, or the decoded requestJson of api posts) and uploaded files. */
public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, FilePart> files = new LinkedHashMap<>();

    Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The param, or "" when absent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public static class FilePart {
        public final String filename;
        public final byte[] bytes;

        FilePart(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }
}
