// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: the HTTP side (com.sun.net.httpserver on 127.0.0.1), routing, the app's answer
// envelope, the bearer token, request parsing, uploaded files, and the few calls tests make.
package com.elrarix.whatspb.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final Logger LOG = Logger.getLogger("backend-stand-in");
    private static BackendServer shared;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    /** "http://127.0.0.1:<port>/" */
    String base;

    interface Handler {
        Object handle(Req r);
    }

    /** A failed call: answered with HTTP 200, this code (never 0) and msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw fail(msg);
    }

    /**
     * The stand-in of this process, started on first use on 127.0.0.1 with a free port; the system
     * property server.url then points the app at it.
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            BackendServer s = new BackendServer();
            s.start();
            System.setProperty("server.url", s.base + "api/");
            shared = s;
        }
        return shared;
    }

    /** The last SMS code sent to this mobile, whatever its type; null if none was sent. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSms.get(mobile);
        }
    }

    /** Creates an account as user/register does; returns the new user's uuid. */
    public String createAccount(String mobile, String password) {
        synchronized (store) {
            return Accounts.register(store, mobile, password, null).uuid;
        }
    }

    /** The order number of the last match sign-up (match/watchSignUp); null if none. */
    public String lastOrderNo() {
        synchronized (store) {
            return store.orders.isEmpty() ? null : store.orders.get(store.orders.size() - 1).ordercode;
        }
    }

    /** Plays the payment service: marks the order paid. False if there is no such unpaid order or its group is full. */
    public boolean payOrder(String orderNo) {
        synchronized (store) {
            return Matches.markPaid(store, orderNo);
        }
    }

    /** Plays customer service: answers this feedback. False if there is no such feedback. */
    public boolean answerFeedback(int id, String answer) {
        synchronized (store) {
            return Feedback.answer(store, id, answer);
        }
    }

    private BackendServer() {
        Accounts.routes(this);
        Profile.routes(this);
        Social.routes(this);
        News.routes(this);
        Activities.routes(this);
        Matches.routes(this);
        RunningGroups.routes(this);
        Feedback.routes(this);
        Certificates.routes(this);
        Sport.routes(this);
        Regions.routes(this);
        route("upload/file", r -> {
            r.me();
            check(r.file != null, "请选择文件");
            return saveFile(r.fileName, r.file);
        });
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::exchange);
        // the dispatcher thread takes its daemon flag from the thread that starts it: a daemon, so that
        // the stand-in never keeps the JVM alive
        Thread t = new Thread(http::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (store) {
            Seed.seed(this);
        }
        LOG.info("backend stand-in listening on " + base);
    }

    /** Keeps the bytes and answers the absolute URL under which they are served. */
    String saveFile(String fileName, byte[] bytes) {
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : "";
        String name = Store.uuid() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
        store.files.put(name, bytes);
        return base + "files/" + name;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.files.get(path.substring(7));
                }
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), bytes);
                return;
            }
            Handler h = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
            Map<String, Object> answer = new LinkedHashMap<>();
            if (h == null) {
                answer.put("code", 404);
                answer.put("msg", "接口不存在: " + path);
            } else {
                Req r = new Req(store, ex);
                synchronized (store) {
                    try {
                        Object data = h.handle(r);
                        answer.put("code", 0);
                        answer.put("msg", "请求成功");
                        answer.put("data", data);
                    } catch (Fail f) {
                        answer.put("code", f.code);
                        answer.put("msg", f.getMessage());
                    }
                }
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            LOG.warning("stand-in failed on " + path + ": " + e);
            send(ex, 200, "application/json;charset=utf-8", "{\"code\":500,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One call: the query, form or JSON fields merged into one map, the uploaded file, and the bearer token. */
    static class Req {
        final Store store;
        final Map<String, String> p = new HashMap<>();
        final String token;
        byte[] file;
        String fileName;

        Req(Store store, HttpExchange ex) throws IOException {
            this.store = store;
            String auth = ex.getRequestHeaders().getFirst("Authorization"); // "Bearer <token>"
            token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "");
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null) type = "";
            if (type.contains("json") && body.length > 0) {
                JsonObject o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                for (Map.Entry<String, JsonElement> e : o.entrySet())
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            } else if (type.startsWith("multipart")) {
                upload(body, type);
            } else if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The upload: the multipart body's one part ("file"), with its file name. */
        private void upload(byte[] body, String contentType) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
            int headEnd = all.indexOf("\r\n\r\n"), end = all.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || end < 0) return;
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(all.substring(0, headEnd));
            fileName = name.find() ? name.group(1) : null;
            file = all.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        /** The value as sent, null if absent. */
        String p(String k) {
            return p.get(k);
        }

        /** The value trimmed, "" if absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return s(k).isEmpty() ? def : (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                throw fail("参数格式错误: " + k);
            }
        }

        double d(String k) {
            try {
                return s(k).isEmpty() ? 0 : Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                throw fail("参数格式错误: " + k);
            }
        }

        Integer integer(String k) {
            return s(k).isEmpty() ? null : i(k, 0);
        }

        /** The token's user, or null. */
        Store.User user() {
            String uuid = store.tokens.get(token);
            return uuid == null ? null : store.users.get(uuid);
        }

        /** The token's user; a call without a valid token fails. */
        Store.User me() {
            Store.User u = user();
            if (u == null) throw new Fail(401, "登录已过期，请重新登录");
            return u;
        }

        /** The user named by this field; an empty value means the token's user. */
        Store.User who(String k) {
            if (s(k).isEmpty()) return me();
            Store.User u = store.users.get(s(k));
            if (u == null) throw fail("用户不存在");
            return u;
        }

        /** True if the field names another user than the token's (who may then see only what that user opened). */
        boolean other(Store.User u) {
            Store.User me = user();
            return me == null || !me.uuid.equals(u.uuid);
        }

        /** One page of a list: {list, pageInfo {page, pageSize, totalSize, totalPage}}; pages count from 1. */
        Map<String, Object> page(List<?> all) {
            int page = Math.max(1, i("page", 1));
            int size = i("pageSize", 10);
            if (size <= 0) size = 10;
            long from = (long) (page - 1) * size;
            List<Object> list = new ArrayList<>();
            for (long j = from; j < all.size() && j < from + size; j++) list.add(all.get((int) j));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("page", page);
            info.put("pageSize", size);
            info.put("totalSize", all.size());
            info.put("totalPage", (all.size() + size - 1) / size);
            return map("list", list, "pageInfo", info);
        }
    }

    /** A JSON object from key, value, key, value... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
