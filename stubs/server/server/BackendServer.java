/*
 * Stand-in for the app's back end (the www/update/login API hosts, the resource and image hosts and the
 * community site), which can't be had. A small HTTP server on the JDK's com.sun.net.httpserver, with its
 * data in data.json beside it. It is also a plain-HTTP forward proxy endpoint: with http.proxyHost/Port
 * pointing at it, every http:// request arrives with an absolute URI and is routed by its path (and host for
 * the community site). The login base URL is pointed at it by the system property tinyapp.loginBaseUrl.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    /** A kept account; the password is kept as the MD5 hex the app sends at login. */
    public static class User {
        public String userID, userName, passwordMd5, nickName = "", bbsName = "";
        public long birthday;
        public byte[] avatar;
    }

    private static final String COMMUNITY_PAGE = "<html><body><h3>宝宝社区</h3>"
            + "<a id=\"login\" href=\"http://bbs.portal.example/member.php?mod=logging&amp;action=login&amp;mobile=2\">登录</a> "
            + "<a id=\"reg\" href=\"https://login.portal.example/m/reg?callback=bbs.portal.example\">注册</a></body></html>";

    private final JsonObject data;
    private final List<JsonObject> resources = new ArrayList<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> usageCounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> downloadCounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private volatile CountDownLatch held = new CountDownLatch(0);
    private int nextUserId = 1001;
    private int port;
    private HttpServer http;

    private BackendServer(JsonObject data) {
        this.data = data;
        int id = 1;
        for (JsonElement g : data.getAsJsonArray("resourceGroups")) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement title : group.getAsJsonArray("titles")) {
                JsonObject r = new JsonObject();
                // Ids run 1, 2, 3 in data.json order, so reordering groups or titles there changes
                // every resource's id.
                String rid = "" + id++;
                r.addProperty("resourceID", rid);
                r.addProperty("resourceName", title.getAsString());
                r.addProperty("resourceDesc", title.getAsString() + "，适合宝宝的好内容");
                r.addProperty("playAddress", "http://www.tinyapp.example/rest/android/course/downloadResource?resourceID=" + rid);
                // The download count is made up from the id rather than counted. Resource "1" gets
                // 2 * 37 % 1000 = 74, because id has already been advanced.
                r.addProperty("downLoadCount", "" + (id * 37 % 1000));
                r.addProperty("resourceIcon", rid);
                r.addProperty("resourceSize", group.get("size").getAsString());
                for (String k : new String[]{"moduleId", "type", "category", "age"}) r.add(k, group.get(k));
                resources.add(r);
            }
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            addUser(o.get("userName").getAsString(), md5(o.get("password").getAsString()),
                    o.get("nickName").getAsString(), 0).bbsName = o.get("bbsName").getAsString();
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        File f = new File("stubs/server/server/data.json");
        InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : BackendServer.class.getResourceAsStream("data.json");
        BackendServer server = new BackendServer(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
        server.port = port;
        server.restart();
        return server;
    }

    /** Binds again on the same port (after stop()), keeping users and everything received. */
    public synchronized void restart() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
    }

    /** Makes the back end unreachable: connections are refused until restart(). */
    public synchronized void stop() {
        http.stop(0);
    }

    /** Holds the bodies of served files back (their headers go out) until release(), at most 30 s. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public int port() {
        return port;
    }

    public User user(String phone) {
        return users.get(phone);
    }

    /** The last code the app asked to be sent by SMS to this number (the phone's inbox). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public List<Map<String, String>> feedbacks() {
        return feedbacks;
    }

    public int usageCount(String resourceId) {
        return usageCounts.getOrDefault(resourceId, 0);
    }

    public int downloadReportCount(String resourceId) {
        return downloadCounts.getOrDefault(resourceId, 0);
    }

    private synchronized User addUser(String phone, String pwdMd5, String nick, long birthday) {
        User u = new User();
        u.userID = "" + nextUserId++;
        u.userName = phone;
        u.passwordMd5 = pwdMd5;
        u.nickName = nick;
        u.birthday = birthday;
        users.put(phone, u);
        return u;
    }

    private User userById(String id) {
        for (User u : users.values()) {
            if (u.userID.equals(id)) return u;
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            String path = uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = parseQuery(uri.getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            // Any host ending in portal.example gets this one page whatever the path, so its login
            // and register links, followed through the proxy, come back to this same page.
            if (host != null && host.endsWith("portal.example")) {
                send(ex, 200, "text/html; charset=utf-8", COMMUNITY_PAGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/activity/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>活动 " + path.substring(10)
                        + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") || path.endsWith("/getCourseIcon") || path.endsWith("/getOffLineGoodsImg")
                    || path.endsWith("/getTRPICByModuleId")) {
                send(ex, 200, "image/png", png(path + uri.getRawQuery()));
            } else if (path.equals("/avatar")) {
                User u = userById(q.get("userID"));
                send(ex, 200, "image/png", u != null && u.avatar != null ? u.avatar : png("avatar"));
            } else if (path.endsWith("/downloadResource")) {
                JsonObject r = resource(q.get("resourceID"));
                if (r == null) send(ex, 404, "text/plain", new byte[0]);
                else sendBytes(ex, r.get("type").getAsString().equals("mp3") ? "audio/mpeg" : "video/mp4",
                        sizeOf(r.get("resourceSize").getAsString()));
            } else if (path.startsWith("/apk/")) {
                sendBytes(ex, "application/vnd.android.package-archive", sizeOf(data.getAsJsonObject("version").get("size").getAsString()));
            } else if (path.equals("/api/salogin")) {
                sendJson(ex, login(new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)));
            } else if (path.startsWith("/api/app/")) {
                JsonObject o = new JsonObject();
                o.addProperty("state", 0);
                o.add("data", data.get("version"));
                sendJson(ex, o);
            } else if (path.equals("/userAction_uploadProfile.action")) {
                Map<String, byte[]> parts = multipart(type, body);
                User u = userById(new String(parts.getOrDefault("userID", new byte[0]), StandardCharsets.UTF_8));
                if (u != null) u.avatar = parts.get("userIcon");
                sendJson(ex, wrap(new JsonArray()));
            } else {
                JsonElement reply = api(path, q);
                if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String path, Map<String, String> q) {
        switch (path) {
            case "/rest/android/micro/accessModule": {
                JsonArray out = new JsonArray();
                for (JsonElement m : data.getAsJsonArray("modules")) {
                    JsonObject o = m.getAsJsonObject();
                    if (o.get("moduleFlag").getAsString().equals(q.get("moduleFlag"))
                            && in(q.get("defaultCategory"), o.get("category").getAsString())
                            && in(q.get("optionalCategory"), o.get("ages").getAsString().split(","))) out.add(o);
                }
                return wrap(out);
            }
            case "/rest/android/micro/accessingResourceByModule":
            case "/rest/android/micro/searchResource":
            case "/rest/android/course/getResourseList": {
                String module = q.containsKey("moduleID") ? q.get("moduleID") : q.get("moduleId");
                String search = q.get("search");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject r : resources) {
                    if ((module == null || module.isEmpty() || module.equals(r.get("moduleId").getAsString()))
                            && in(q.get("defaultCategory"), r.get("category").getAsString())
                            && in(q.get("optionalCategory"), r.get("age").getAsString())
                            && in(q.get("type"), r.get("type").getAsString())
                            && (search == null || r.get("resourceName").getAsString().contains(search))) found.add(r);
                }
                JsonArray page = page(found, q);
                return path.endsWith("getResourseList") ? dataOf(page) : wrap(page);
            }
            case "/rest/android/course/getPodcastPackage": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement p : data.getAsJsonArray("podcasts")) {
                    JsonObject o = p.getAsJsonObject().deepCopy();
                    if (!o.get("moduleFlag").getAsString().equals(q.get("moduleFlag"))) continue;
                    int total = 0;
                    for (JsonObject r : resources) {
                        if (r.get("moduleId").getAsString().equals(o.get("resourcePackageId").getAsString())) total++;
                    }
                    o.addProperty("resourceTotal", total);
                    found.add(o);
                }
                return dataOf(page(found, q));
            }
            case "/rest/android/course/getTRPByModuleId":
                for (JsonElement p : data.getAsJsonArray("podcasts")) {
                    if (p.getAsJsonObject().get("resourcePackageId").getAsString().equals(q.get("moduleId"))) return p;
                }
                return new JsonObject();
            case "/rest/android/micro/accessToActivities":
                return wrap(data.getAsJsonArray("activities"));
            case "/rest/android/micro/accessNewActivities":
                return wrap(data.getAsJsonArray("banners"));
            case "/rest/android/micro/recommendAppliaction":
                return wrap(data.getAsJsonArray("recommendApps"));
            case "/rest/android/course/getOffLineGoods":
                return status(0, data.getAsJsonArray("goods"));
            case "/rest/android/course/getClientStartDiagram": {
                JsonObject inner = new JsonObject();
                inner.addProperty("status", "1");
                inner.add("data", data.get("splash"));
                return dataOf(inner);
            }
            case "/rest/android/course/downloadResourceSuccess":
                downloadCounts.merge(q.get("resourceID"), 1, Integer::sum);
                return wrap(new JsonArray());
            case "/rest/android/course/notifyServerUseResource":
                usageCounts.merge(q.get("resourceId"), 1, Integer::sum);
                return wrap(new JsonArray());
            case "/loginAction_sendMSG.action": {
                Map<String, String> f = new LinkedHashMap<>();
                for (String k : new String[]{"headline", "content", "phone", "channel"}) f.put(k, q.get(k));
                feedbacks.add(f);
                return status(0, new JsonArray());
            }
            case "/rest/android/user/register":
                if (!users.containsKey("" + q.get("accountNumber"))) sms(q);
                return field("validateStatus", users.containsKey("" + q.get("accountNumber")) ? "2" : "0");
            case "/rest/android/user/findAccountCode":
                if (users.containsKey("" + q.get("accountNumber"))) sms(q);
                return field("validateStatus", users.containsKey("" + q.get("accountNumber")) ? "0" : "1");
            case "/rest/android/user/updateUserPassword": {
                User u = users.get("" + q.get("loginName"));
                if (u != null && q.get("newPassword") != null) u.passwordMd5 = q.get("newPassword");
                return field("status", u != null ? "0" : "1");
            }
            case "/rest/android/user/inputUserInfo":
                return field("registerStatus", register(q));
            case "/rest/android/user/getNewUserInfo": {
                User u = userById(q.get("userID"));
                JsonArray list = new JsonArray();
                if (u != null) list.add(profile(u));
                return status(u != null ? 0 : 1, list);
            }
            case "/rest/android/user/updateUserInfo": {
                User u = userById(q.get("userID"));
                if (u != null) {
                    if (q.get("nickName") != null) u.nickName = q.get("nickName");
                    if (q.get("bbsName") != null) u.bbsName = q.get("bbsName");
                    if (q.get("birthday") != null) u.birthday = Long.parseLong(q.get("birthday"));
                }
                return status(u != null ? 0 : 1, new JsonArray());
            }
            default:
                return null;
        }
    }

    private void sms(Map<String, String> q) {
        // The code is only kept for smsCode() and no message is sent. Both accountNumber and
        // validateCode must be present, or nothing is kept.
        if (q.get("accountNumber") != null && q.get("validateCode") != null) smsCodes.put(q.get("accountNumber"), q.get("validateCode"));
    }

    private String register(Map<String, String> q) {
        String phone = q.get("userName"), pass = q.get("password"), nick = q.get("nickName");
        if (isEmpty(phone) || isEmpty(pass) || isEmpty(nick)) return "1";
        if (users.containsKey(phone)) return "2";
        if (nick.length() > 20) return "4";
        String birthday = q.get("birthday");
        addUser(phone, md5(pass), nick, isEmpty(birthday) ? 0 : Long.parseLong(birthday));
        return "0";
    }

    /** States: "0" success, "1" unknown account, "2" wrong password (LoginResponse.LoginResult). */
    private JsonObject login(JsonObject req) {
        User u = req == null || !req.has("username") ? null : users.get(req.get("username").getAsString());
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("state", "1");
            o.addProperty("message", "账号不存在");
        } else if (!req.has("password") || !u.passwordMd5.equalsIgnoreCase(req.get("password").getAsString())) {
            o.addProperty("state", "2");
            o.addProperty("message", "密码错误");
        } else {
            o.addProperty("state", "0");
            o.addProperty("message", "登录成功");
            JsonObject d = new JsonObject();
            d.addProperty("userId", u.userID);
            d.addProperty("nickName", u.nickName);
            d.addProperty("bbsName", u.bbsName);
            d.addProperty("phoneNumber", u.userName);
            o.add("data", d);
        }
        return o;
    }

    private JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", u.userID);
        o.addProperty("userName", u.userName);
        o.addProperty("phoneNumber", u.userName);
        o.addProperty("nickName", u.nickName);
        o.addProperty("bbsName", u.bbsName);
        o.addProperty("birthday", u.birthday);
        o.addProperty("headImgPath", "http://www.app.example/avatar?userID=" + u.userID
                + (u.avatar != null ? "&v=" + Arrays.hashCode(u.avatar) : ""));
        return o;
    }

    private JsonObject resource(String id) {
        for (JsonObject r : resources) {
            if (r.get("resourceID").getAsString().equals(id)) return r;
        }
        return null;
    }

    /** pageIndex is an item offset (the app sends the number of items it already has). */
    private static JsonArray page(List<JsonObject> all, Map<String, String> q) {
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : all.size();
        int from = q.containsKey("pageIndex") ? Integer.parseInt(q.get("pageIndex")) : 0;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    /** True when the comma list is absent/empty or shares a value with the given values. */
    private static boolean in(String list, String... values) {
        if (isEmpty(list)) return true;
        List<String> l = Arrays.asList(list.split(","));
        for (String v : values) {
            if (l.contains(v)) return true;
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject dataOf(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    /** BaseWrapperResponse: {"data":{"data":[...]}}. */
    private static JsonObject wrap(JsonArray list) {
        return dataOf(dataOf(list));
    }

    /** BaseResponseModel: {"status":0,"data":[...]}. */
    private static JsonObject status(int status, JsonArray list) {
        JsonObject o = dataOf(list);
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    /** "24KB" / "1MB" / plain bytes. */
    private static int sizeOf(String s) {
        String u = s.trim().toUpperCase();
        int mul = u.endsWith("MB") ? 1 << 20 : u.endsWith("KB") ? 1 << 10 : 1;
        return (int) (Double.parseDouble(u.replaceAll("[A-Z]", "")) * mul);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour placeholder PNG, its colour taken from the key. */
    private static byte[] png(String key) throws IOException {
        // Every image, whatever was asked for, is a 160x120 flat colour, and the same path and
        // query always give the same colour.
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (type == null || !type.contains("boundary=")) return parts;
        String delim = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (int at = s.indexOf(delim); at >= 0; ) {
            int next = s.indexOf("\r\n" + delim, at + delim.length());
            int head = s.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0 || head > next) break;
            Matcher m = name.matcher(s.substring(at, head));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, head + 4, next));
            at = next + 2;
        }
        return parts;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            q.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Serves `size` bytes, honouring a "Range: bytes=a-[b]" request. */
    private void sendBytes(HttpExchange ex, String type, int size) throws IOException {
        int from = 0, to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        boolean partial = m.find();
        if (partial) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        byte[] bytes = new byte[Math.max(0, to - from + 1)];
        // Bodies are a counting pattern, not media as a real host would send. Each byte is its
        // offset cut to 8 bits, so offset 300 holds 44 and a ranged read can be checked by
        // position.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (from + i);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(partial ? 206 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            held.await(30, TimeUnit.SECONDS);
            out.write(bytes);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
