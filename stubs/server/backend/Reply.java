package backend;

/** 一个回复：JSON {code, msg, data}，或一页 HTML（给 WebView 的 GET 页面） */
public final class Reply {

    final int code;
    final String msg;
    final Object data;
    final transient String html;

    private Reply(int code, String msg, Object data, String html) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.html = html;
    }

    public static Reply ok(Object data) {
        return of(200, "成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return of(200, msg, data);
    }

    /** 带别的 code 的回复，如 getRedpacketStatus 的 100/101/102/201 */
    public static Reply of(int code, String msg, Object data) {
        return new Reply(code, msg, data, null);
    }

    /** 一页 HTML，标题也放进 &lt;title&gt;（WebViewActivity 用它作标题） */
    public static Reply html(String title, String body) {
        return new Reply(200, title, null, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }
}
