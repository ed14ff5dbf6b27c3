// Stand-in for the app's JSON backend (GlobalConstans paths) and for the Qiniu upload host and file
// domain: one in-memory HTTP server on 127.0.0.1, for tests and local runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static StubServer running;

    public final Store store = new Store();
    // API base (= the anxintu.server value), the Qiniu up host for FixedZone (host:port) and the file domain.
    public final String base, uploadHost, filesUrl;
    private final String prefix;
    private final int port;
    private final Gson gson = new Gson();
    private HttpServer http;

    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(System.getProperty("anxintu.server", "http://127.0.0.1:18931/service_4/"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        StubServer s = start();
        System.out.println("StubServer listening on " + s.base + " (upload host " + s.uploadHost + ", files " + s.filesUrl + ")");
    }

    private StubServer(String url) throws IOException {
        URI u = URI.create(url);
        port = u.getPort() < 0 ? 80 : u.getPort();
        prefix = u.getPath().endsWith("/") ? u.getPath() : u.getPath() + "/";
        uploadHost = "127.0.0.1:" + port;
        base = "http://" + uploadHost + prefix;
        filesUrl = "http://" + uploadHost + "/files/";
        store.filesUrl = filesUrl;
        // the 看绘本 banner's pictures, which the setting anxintu.banner points at filesUrl
        for (File f : new File("stubs/server/banner").listFiles()) store.putFile(f.getName(), Files.readAllBytes(f.toPath()));
        setDown(false);
    }

    // Down: the server stops answering (a network failure); up again: it listens anew, with the same store.
    public synchronized void setDown(boolean down) throws IOException {
        if (down) {
            http.stop(0);
            return;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        System.out.println("StubServer: " + ex.getRequestMethod() + " " + path);
        try {
            if (path.startsWith("/files/")) {
                byte[] f = store.file(path.substring(7));
                String type = URLConnection.guessContentTypeFromName(path);
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, type == null ? "application/octet-stream" : type, f);
            } else if (path.equals("/") && ex.getRequestMethod().equals("POST")) {
                upload(ex, body);
            } else if (path.startsWith(prefix)) {
                JsonObject o;
                synchronized (store) {
                    o = api(path.substring(prefix.length()), params(ex, body));
                }
                send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8", fail("接口不存在").toString().getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail("服务器错误").toString().getBytes(UTF_8));
        }
    }

    // JSON body, or a form body, plus the query string.
    private Map<String, String> params(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        String s = new String(body, UTF_8).trim();
        if (s.startsWith("{")) {
            Map<String, String> m = gson.fromJson(s, new TypeToken<Map<String, String>>() {}.getType());
            p.putAll(m);
            s = "";
        }
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : ((q == null ? "" : q) + "&" + s).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private JsonObject api(String op, Map<String, String> p) throws Exception {
        String mobile = p.get("mobile");
        Store.User u;
        JsonObject o = ok(null);
        switch (op) {
            case "appinfo/versioninfo":
                o.addProperty("newVersion", store.newVersion);
                o.addProperty("constraint", store.constraint);
                o.addProperty("updateLog", store.updateLog);
                o.addProperty("apkFileUrl", store.apkFileUrl);
                return o;
            case "user/verificationCode":
                if (empty(mobile)) return fail("请输入手机号");
                store.sendCode(mobile);
                return ok(null);
            case "user/register":
                if (empty(mobile) || store.user(mobile) != null) return fail("手机号已注册");
                if (!codeOk(p)) return fail("验证码错误");
                store.addUser(mobile, p.get("passwd"));
                return ok(null);
            case "user/forgotPasswd":
                u = empty(mobile) ? null : store.user(mobile);
                if (u == null) return fail("用户不存在");
                if (!codeOk(p)) return fail("验证码错误");
                u.password = p.get("passwd");
                return ok(null);
            case "user/login":
                u = empty(mobile) ? null : store.user(mobile);
                if (u == null) return fail("用户不存在");
                if (!u.password.equals(p.get("passwd"))) return fail("密码错误");
                return login(u, p);
            case "thirdaccount/login":
                if (empty(p.get("thirduid")) || empty(p.get("platform"))) return fail("授权信息无效");
                return login(store.thirdUser(p.get("platform"), p.get("thirduid")), p);
        }
        Store.User me = empty(p.get("appsecret")) ? null : store.userBySecret(p.get("appsecret"));
        if (me == null) return fail("请先登录");
        Store.Book b = store.book(String.valueOf(p.get("bookId")));
        if (b != null && !me.userId.equals(b.userId)) b = null;
        switch (op) {
            case "mbook/getrecommendlistpage":
                return page(p, "0");
            case "mbook/getaudiotemplatelistpage":
                return page(p, "1");
            case "user/getUserInfo":
                return ok(me);
            case "user/setUserInfo":
                me.nickname = v(p, "nickname", me.nickname);
                me.region = v(p, "region", me.region);
                me.iconurl = v(p, "iconurl", me.iconurl);
                me.babyInfo.name = v(p, "babyname", me.babyInfo.name);
                me.babyInfo.birthday = v(p, "babybirthday", me.babyInfo.birthday);
                me.babyInfo.sex = v(p, "babysex", me.babyInfo.sex);
                me.babyInfo.parent = v(p, "isbabys", me.babyInfo.parent);
                return ok(null);
            case "user/userFeedback":
                if (empty(p.get("feedbackcontent"))) return fail("请输入反馈内容");
                store.feedback.add(p.get("feedbackcontent"));
                return ok(null);
            case "mbook/getlist":
                List<Store.Book> mine = new ArrayList<>();
                for (Store.Book x : store.books) {
                    if (me.userId.equals(x.userId) && ("1".equals(p.get("getreadonly")) || !"1".equals(x.readonly))) mine.add(x);
                }
                o.add("date2MBooksMap", gson.toJsonTree(mine));
                return o;
            case "mbook/create":
                if (empty(p.get("bookName")) || empty(p.get("bookUrl"))) return fail("绘本信息不完整");
                return ok(store.addBook(v(p, "type", "0"), "", p.get("bookName"), p.get("bookUrl"), p.get("bookCoverUrl"), p.get("bookLength"), me.nickname, me.userId));
            case "mbook/update":
                if (b == null) return fail("绘本不存在");
                b.bookName = v(p, "bookName", b.bookName);
                b.bookUrl = v(p, "bookUrl", b.bookUrl);
                b.bookCoverUrl = v(p, "bookCoverUrl", b.bookCoverUrl);
                b.bookLength = v(p, "bookLength", b.bookLength);
                return ok(b);
            case "mbook/delete":
                if (b == null) return fail("绘本不存在");
                store.books.remove(b);
                return ok(null);
            case "album/token":
                o.addProperty("token", token());
                o.addProperty("domain", filesUrl);
                return o;
        }
        return fail("接口不存在");
    }

    private JsonObject login(Store.User u, Map<String, String> p) {
        u.ostpe = v(p, "ostpe", u.ostpe);
        u.osver = v(p, "osver", u.osver);
        return ok(u);
    }

    private JsonObject page(Map<String, String> p, String type) {
        String catalog = p.get("catalog");
        int page = Math.max(1, Integer.parseInt(v(p, "currentPage", "1"))), size = Integer.parseInt(v(p, "pageSize", "18"));
        List<Store.Book> all = new ArrayList<>();
        for (Store.Book b : store.books) {
            if (b.userId == null && type.equals(b.type) && (empty(catalog) || catalog.equals(b.catalog))) all.add(b);
        }
        JsonObject o = ok(null);
        o.add("mbookList", gson.toJsonTree(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        return o;
    }

    private boolean codeOk(Map<String, String> p) {
        String code = store.codes.get(p.get("mobile"));
        if (code == null || !code.equals(p.get("verificode"))) return false;
        store.codes.remove(p.get("mobile"));
        return true;
    }

    // A Qiniu-style upload token: accessKey:HMAC-SHA1 signature:URL-safe Base64 of the put policy.
    private String token() throws Exception {
        String policy = b64(("{\"scope\":\"anxintu\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("stub-secret-key".getBytes(UTF_8), "HmacSHA1"));
        String token = "stubAccessKey:" + b64(mac.doFinal(policy.getBytes(UTF_8))) + ":" + policy;
        store.tokens.add(token);
        return token;
    }

    // Qiniu form upload: multipart fields token, key, crc32 and file; answers {key, hash} with an X-Reqid header.
    private void upload(HttpExchange ex, byte[] body) throws Exception {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> f = new HashMap<>();
        byte[] data = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (m.group(1).equals("file")) data = v;
            else f.put(m.group(1), new String(v, UTF_8));
        }
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        CRC32 crc = new CRC32();
        if (data != null) crc.update(data);
        JsonObject o = new JsonObject();
        int code = 200;
        synchronized (store) {
            // Accepts a token only if this server issued it, whatever its deadline, while Qiniu
            // checks the signature against the account's key and refuses a token whose deadline
            // has passed.
            if (!store.tokens.contains(f.get("token"))) {
                code = 401;
                o.addProperty("error", "bad token");
            } else if (data == null) {
                code = 400;
                o.addProperty("error", "file not specified");
            } else if (f.containsKey("crc32") && !f.get("crc32").equals(String.valueOf(crc.getValue()))) {
                code = 406;
                o.addProperty("error", "crc32 not match");
            } else {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data), tag = new byte[21];
                tag[0] = 0x16;
                System.arraycopy(sha, 0, tag, 1, 20);
                String hash = b64(tag), key = f.containsKey("key") ? f.get("key") : hash;
                store.putFile(key, data);
                o.addProperty("key", key);
                o.addProperty("hash", hash);
            }
        }
        send(ex, code, "application/json", o.toString().getBytes(UTF_8));
    }

    private void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private JsonObject ok(Object data) {
        JsonObject o = data == null ? new JsonObject() : gson.toJsonTree(data).getAsJsonObject();
        o.addProperty("ret", "0");
        o.addProperty("error", "");
        return o;
    }

    private static JsonObject fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "1");
        o.addProperty("error", error);
        return o;
    }

    private static String v(Map<String, String> p, String key, String old) {
        return p.get(key) == null ? old : p.get(key);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
