// Stands in for the app's REST backend (/appapi/...), and for the parts it cannot reach: the devices, RongCloud's delivery and Qiniu's upload.
package standin.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in server on 127.0.0.1. Routes:
 * <ul>
 * <li>/appapi/... : the app's API (GET/DELETE params in the query, POST/PUT a JSON body), answered in the
 * envelope {"err_code":200,"msg":"","result":...}.</li>
 * <li>POST /standin/device_event {"efairydevice_id":n,"alarm_id":1|2|3|6} : a device reports fire, pre-warning,
 * fault or recovery.</li>
 * <li>GET /standin/rong/connect?token=.. and /standin/rong/messages?token=..&amp;after=seq : RongCloud stand-in.</li>
 * <li>POST / (multipart: token, key, file) : Qiniu form upload; GET /files/&lt;key&gt; serves the stored file.</li>
 * <li>GET /download/efairy.apk : the APK named by the version check.</li>
 * </ul>
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final Store store;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(url);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For example "http://127.0.0.1:8090". */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for the phone, or null. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** Makes a device report alarm 1 fire, 2 pre-warning, 3 fault or 6 normal; answers the new message (MsgItem JSON). */
    public JsonObject deviceEvent(long deviceId, int alarmId) {
        return store.deviceEvent(deviceId, alarmId);
    }

    /** Sets the version code the version check offers, and whether the update is forced (1). */
    public void setAppVersion(int code, int force) {
        store.setAppVersion(code, force);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in listening at " + server.url());
        System.out.println("Seeded accounts 13800000000..13800000004 (role 0..4), password 123456");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/appapi/")) {
                String api = path.substring("/appapi/".length());
                boolean inQuery = method.equals("GET") || method.equals("DELETE");
                envelope(ex, () -> store.call(method, api, inQuery ? queryJson(query) : bodyJson(body)));
            } else if (path.equals("/standin/device_event") && method.equals("POST")) {
                envelope(ex, () -> {
                    JsonObject p = bodyJson(body);
                    return store.deviceEvent(Store.l(p, "efairydevice_id", -1), Store.i(p, "alarm_id", 0));
                });
            } else if (path.equals("/standin/rong/connect")) {
                envelope(ex, () -> new JsonPrimitive(store.rongConnect(query.get("token"))));
            } else if (path.equals("/standin/rong/messages")) {
                envelope(ex, () -> store.rongMessages(query.get("token"), Store.l(queryJson(query), "after", 0)));
            } else if (path.equals("/") && method.equals("POST")) {
                qiniuUpload(ex, body);
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                String key = URLDecoder.decode(path.substring("/files/".length()), "UTF-8");
                byte[] data = store.file(key);
                if (data == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(key), data);
            } else if (path.equals("/download/efairy.apk") && method.equals("GET")) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"efairy.apk\"");
                send(ex, 200, "application/vnd.android.package-archive", store.apk());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** {"err_code":200,"msg":"","result":...}, or the error's code and plain msg with result null. */
    private void envelope(HttpExchange ex, Supplier<JsonElement> answer) throws IOException {
        JsonObject env = new JsonObject();
        int status = 200;
        try {
            JsonElement result = answer.get();
            env.addProperty("err_code", 200);
            env.addProperty("msg", "");
            env.add("result", result);
        } catch (Store.ApiError e) {
            if (e.code == 404) status = 404;
            env.addProperty("err_code", e.code);
            env.addProperty("msg", e.getMessage());
            env.add("result", JsonNull.INSTANCE);
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu's form upload as the Android SDK sends it: multipart fields token, key and file. */
    private void qiniuUpload(HttpExchange ex, byte[] body) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            Map<String, byte[]> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
            answer = store.qiniuPut(text(parts.get("token")), text(parts.get("key")), parts.get("file"));
        } catch (Store.ApiError e) {
            status = e.code;
            answer = Store.o("error", e.getMessage());
        }
        send(ex, status, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) throw new Store.ApiError(400, "multipart body expected");
        byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        // Prefixing CRLF lets the first delimiter match like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headersEnd = indexOf(data, crlf2, start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delim, headersEnd + 4);
            if (next < 0) break;
            Matcher name = PART_NAME.matcher(new String(data, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(data, headersEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int n = from; n <= data.length - pattern.length; n++) {
            for (int k = 0; k < pattern.length; k++) if (data[n + k] != pattern[k]) continue outer;
            return n;
        }
        return -1;
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    /** Query parameters; a bare name with no '=' maps to null. */
    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) out.put(URLDecoder.decode(pair, "UTF-8"), null);
            else out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static JsonObject queryJson(Map<String, String> query) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, String> e : query.entrySet())
            p.add(e.getKey(), e.getValue() == null ? JsonNull.INSTANCE : new JsonPrimitive(e.getValue()));
        return p;
    }

    private static JsonObject bodyJson(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // answered below
        }
        throw new Store.ApiError(10001, "请求体应为 JSON 对象");
    }

    private static String contentType(String key) {
        String type = URLConnection.guessContentTypeFromName(key);
        return type == null ? "application/octet-stream" : type;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
