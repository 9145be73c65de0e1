package backend;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一个请求：查询串、urlencoded 表单或 multipart 表单里的参数（multipart 里的文件已存下，按字段名给出 URL），
 * 以及各处理器共用的小工具（当前用户、金额参数、出错回复）。
 */
public final class Req {

    private final Backend backend;
    private final Backend.Route route;
    private final Map<String, List<String>> params = new HashMap<>();
    private final Map<String, List<String>> files = new HashMap<>();

    Req(Backend backend, Backend.Route route, String query, String contentType, byte[] body) throws UnsupportedEncodingException {
        this.backend = backend;
        this.route = route;
        parseForm(query);
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(boundary.group(1), body);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** 参数值；没有这个参数时为 null（OkGo 不发值为 null 的参数） */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null ? null : v.get(0);
    }

    /** 必填参数；为空时以 400 回复 */
    public String need(String name) {
        String v = param(name);
        check(v != null && !v.isEmpty(), 400, "参数不完整");
        return v;
    }

    /** 整数参数（"20"、"5.0" 都可）；没有或不是数字时为 def */
    public int intParam(String name, int def) {
        try {
            return (int) Double.parseDouble(param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** 金额参数：大于 0、至多两位小数，否则以 400 msg 回复 */
    public BigDecimal money(String name, String msg) {
        BigDecimal m = Backend.parseMoney(param(name));
        check(m != null && m.signum() > 0 && m.scale() <= 2, 400, msg);
        return m;
    }

    /** 这个字段上传的文件的 URL，按上传顺序；没有则为空列表 */
    public List<String> fileUrls(String name) {
        List<String> v = files.get(name);
        return v == null ? new ArrayList<String>() : v;
    }

    /** 这个字段上传的第一个文件的 URL，没有则为 null */
    public String fileUrl(String name) {
        List<String> v = fileUrls(name);
        return v.isEmpty() ? null : v.get(0);
    }

    /** token 对应的用户；token 无效时以 401“请先登录”回复 */
    public Model.User me() {
        Integer id = backend.model.sessions.get(param("token"));
        Model.User u = id == null ? null : backend.model.user(id);
        check(u != null, 401, "请先登录");
        return u;
    }

    /** 出错回复，data 为这个接口声明的空形状：throw r.fail(code, msg) */
    public RuntimeException fail(int code, String msg) {
        return new Backend.Fail(Reply.of(code, msg, route.empty));
    }

    /** ok 为假时以 fail(code, msg) 回复 */
    public void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw fail(code, msg);
        }
    }

    private void add(Map<String, List<String>> to, String name, String value) {
        List<String> v = to.get(name);
        if (v == null) {
            to.put(name, v = new ArrayList<>());
        }
        v.add(value);
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(params, URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(String boundary, byte[] body) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                add(files, name, backend.saveUpload(fileName, data));
            } else if (name != null) {
                add(params, name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
