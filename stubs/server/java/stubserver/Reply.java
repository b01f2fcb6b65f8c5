// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

/** The app's BaseResponse: {"res_code":"0000","res_msg":"成功","data":...} (field order matters: callers test the prefix). */
public class Reply {

    public static final String OK = "0000";

    final String res_code;
    final String res_msg;
    final Object data;

    private Reply(String code, String msg, Object data) {
        this.res_code = code;
        this.res_msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    public static Reply fail(String code, String msg) {
        return new Reply(code, msg, null);
    }

    /** A refusal of the request's content (unknown account, wrong code, ...). */
    public static Reply fail(String msg) {
        return fail("0001", msg);
    }

    public static Raw raw(byte[] bytes, String type) {
        return new Raw(bytes, type);
    }

    public static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }
}
