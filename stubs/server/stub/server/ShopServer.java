// The shop server stand-in for tests and local runs (not part of the app): a small HTTP server on
// 127.0.0.1 that answers the routes of com.android.sfere.net.Api from an in-memory ShopStore, in
// the app's BaseResponse envelope. Tests call start(port)/stop(); main() runs it on its own at the
// port of the app's base_url setting (src/main/res/values/strings.xml).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** One request as a route sees it: parameters (query, then JSON or form body), caller, files. */
    public static final class Call {
        final Map<String, String> params;
        final List<Part> files;
        final ShopStore.User user;    // null when no known token came
        final String token;

        Call(Map<String, String> params, List<Part> files, ShopStore.User user, String token) {
            this.params = params;
            this.files = files;
            this.user = user;
            this.token = token;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** A file part of a multipart request. */
    public static final class Part {
        final String name, fileName, contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();   // "GET common/start_page" -> route
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String base;
    private final Path root;
    private ShopStore store;
    private final Set<String> broken = new HashSet<>();   // routes answering a server error

    private ShopServer(int port) throws IOException {
        root = projectRoot();
        store = newStore();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        routes();
    }

    private ShopStore newStore() {
        Path seedFolder = root.resolve("stubs/server/stub/server");
        return new ShopStore(ShopStore.loadSeed(seedFolder), root.resolve("src/main/assets/city.json"));
    }

    // ------------------------------------------------------------------------------------- routes

    void get(String path, boolean login, Handler h) {
        routes.put("GET " + path, new Route(login, h));
    }

    void post(String path, boolean login, Handler h) {
        routes.put("POST " + path, new Route(login, h));
    }

    private void routes() {
        // points and the exchange store (J55-J63); messages, news and FAQs (J64-J68)
        JifenRoutes.register(this::get, this::post, () -> store, base);
        InfoRoutes.register(this::get, () -> store, base);
        // common/
        get("common/start_page", false, c -> store.seedList("startPage", base));
        post("common/sendsms", false, c -> store.sendSms(c.user, c.p("Type"), c.p("Mobile")));
        get("common/industry", false, c -> store.seedList("industries", base));
        get("common/version", false, c -> store.version);
        // user/: account
        post("user/register", false, c -> store.register(c.p("Mobile"), c.p("Code"), c.p("Password")));
        post("user/login", false, c -> store.login(c.p("Mobile"), c.p("Password")));
        post("user/fast_login", false, c -> store.fastLogin(c.p("Type"), c.p("OpenId")));
        post("user/fast_bind", false, c -> store.fastBind(c.p("Mobile"), c.p("Code"), c.p("Type"), c.p("OpenId")));
        post("user/forgot", false, c -> store.forgot(c.p("Mobile"), c.p("Code"), c.p("Password")));
        post("user/update_password", true, c -> store.updatePassword(c.user, c.p("Password"), c.p("NewPassword")));
        post("user/update_mobile", true, c -> store.updateMobile(c.user, c.p("OldMobile"), c.p("OldCode"),
                c.p("NewMobile"), c.p("NewCode")));
        // user/: profile and overview
        get("user/info", true, c -> store.userInfo(c.user, c.token));
        post("user/update_info", true, c -> store.updateInfo(c.user, c.p("Type"), c.p("Value"), base));
        get("user/order_statistics", true, c -> store.orderStatistics(c.user));
        // upload/
        post("upload/files", true, c -> {
            if (c.files.isEmpty()) throw ShopStore.fail("请选择要上传的文件");
            Part f = c.files.get(0);
            return store.fileInfo(store.putFile(f.fileName, f.contentType, f.bytes, c.user.id), base);
        });
        // issues 8-11: home, goods, cart, checkout, orders, after-sale, coupons
        ShopRoutes.register(this);
    }

    // -------------------------------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("files/")) {
                serveFile(ex, URLDecoder.decode(path.substring("files/".length()), "UTF-8"));
                return;
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                System.out.println("[shop] " + method + " " + path + " -> no such route");
                send(ex, 404, "application/json; charset=utf-8", envelope("0404", "接口不存在", null));
                return;
            }
            if (isBroken(path)) {
                System.out.println("[shop] " + method + " " + path + " -> 500 (broken)");
                send(ex, 500, "application/json; charset=utf-8", envelope("0500", "服务器错误", null));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            List<Part> files = new ArrayList<>();
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, params, files);
            String token = token(ex);
            String code;
            String msg = "";
            Object data = null;
            synchronized (this) {
                ShopStore.User user = store.userOfToken(token);
                if (route.login && user == null) {
                    code = ShopStore.BAD_TOKEN;
                    msg = token.isEmpty() ? "请先登录" : "登录已失效，请重新登录";
                } else {
                    try {
                        data = route.handler.handle(new Call(params, files, user, token));
                        code = ShopStore.OK;
                    } catch (ShopStore.Fail f) {
                        code = f.code;
                        msg = f.getMessage();
                    }
                }
            }
            System.out.println("[shop] " + method + " " + path + " -> " + code + (msg.isEmpty() ? "" : " " + msg));
            send(ex, 200, "application/json; charset=utf-8", envelope(code, msg, data));
        } catch (ShopStore.Fail f) {
            send(ex, 200, "application/json; charset=utf-8", envelope(f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope("0500", "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ReturnCode", code);
        m.put("Msg", msg);
        m.put("Secure", false);
        m.put("ReturnTime", System.currentTimeMillis());
        m.put("Data", data);
        return GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        ShopStore.StoredFile f;
        synchronized (this) {
            f = store.files.get(name);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.contentType, f.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The raw token of the Authorization header. */
    private static String token(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("Authorization");
        return t == null ? "" : t.trim();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(String type, byte[] body, Map<String, String> params, List<Part> files) {
        if (body.length == 0) return;
        String t = type == null ? "" : type.toLowerCase();
        if (t.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), params, files);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (t.contains("x-www-form-urlencoded")) {
            parseQuery(text, params);
        } else if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException bad) {
                throw ShopStore.fail("请求格式错误");
            }
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart body; parts with a filename become files, the others parameters. */
    static void multipart(byte[] body, String boundary, Map<String, String> params, List<Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head), fileName = FILE_NAME.matcher(head);
            String partName = name.find() ? name.group(1) : "";
            String contentType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
            }
            if (fileName.find()) {
                files.add(new Part(partName, fileName.group(1), contentType.split(";")[0].trim(), data));
            } else {
                params.put(partName, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------- the Java API

    /** Starts the stand-in on 127.0.0.1 at the port (0 picks a free one). */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the base URL the app's routes are relative to. */
    public String baseUrl() {
        return base;
    }

    /** Forgets everything done since the start: back to the seed. */
    public synchronized void reset() {
        store = newStore();
        broken.clear();
    }

    /** The server breaks down on that route: it answers HTTP 500 until reset(). */
    public synchronized void breakRoute(String path) {
        broken.add(path);
    }

    private synchronized boolean isBroken(String path) {
        return broken.contains(path);
    }

    /** The last SMS code the stand-in "sent" to the mobile (any Type), or null. */
    public synchronized String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** The live (sent, not yet used) code of the mobile for that SMS Type, or null. */
    public synchronized String lastCode(String mobile, String type) {
        return store.lastCode(mobile, type);
    }

    /** Announces an Android version in common/version; its APK is served here at AndroidApkUrl. */
    public synchronized void setAndroidVersion(String version, String desc, boolean force) {
        ShopStore.StoredFile apk = store.putFile("sfere-" + version + ".apk", "application/vnd.android.package-archive",
                ("Sfere " + version).getBytes(StandardCharsets.UTF_8), null);
        store.version.addProperty("AndroidVersion", version);
        store.version.addProperty("AndroidVersionDesc", desc);
        store.version.addProperty("AndroidForceUpdating", force);
        store.version.addProperty("AndroidApkUrl", ShopStore.fileUrl(base, apk.name));
    }

    /** Makes an account as registering would (no SMS); returns its user id. */
    public synchronized long createUser(String mobile, String password) {
        if (store.userByMobile(mobile) != null) throw new IllegalArgumentException("mobile taken: " + mobile);
        ShopStore.User u = store.newUser(mobile);
        store.setPassword(u, password);
        return u.id;
    }

    /** Issues a token for the account, as a login would. */
    public synchronized String loginToken(String mobile) {
        return store.issueToken(user(mobile));
    }

    /** Drops every token of the account, so the app's next call that needs login gets "0014". */
    public synchronized void revokeTokens(String mobile) {
        store.revokeTokens(user(mobile).id);
    }

    /** The shop's staff sends the user a message (drives UnReadNumber). */
    public synchronized void sendMessage(String mobile, String title, String content) {
        ShopStore.Message m = new ShopStore.Message();
        m.id = ++store.nextMessage;
        m.userId = user(mobile).id;
        m.title = title;
        m.content = content;
        m.timeline = System.currentTimeMillis() / 1000;
        store.messages.add(m);
    }

    /** The shop's staff ship an exchange order waiting at 1 (待发货): it moves to 2 and the user gets a message. */
    public synchronized void shipExchange(String orderId, String company, String number) {
        store.exchange().ship(Long.parseLong(orderId.trim()), company, number);
    }

    /** The newest exchange order of the account (deleted ones too), or null. */
    public synchronized ExchangeStore.Order lastExchange(String mobile) {
        long id = user(mobile).id;
        ExchangeStore.Order last = null;
        for (ExchangeStore.Order o : store.exchange().orders) if (o.userId == id) last = o;
        return last;
    }

    /** Gives (or, negative, takes) the account points, with a row in its points history; the new balance. */
    public synchronized int addJifen(String mobile, int points, String remark) {
        return store.changeJifen(user(mobile), points, remark);
    }

    /** The shop takes a goods off the shelf (false) or puts it back; the lists and its page leave it out while off (issue 8). */
    public synchronized void setOnShelf(String goodsId, boolean onShelf) {
        ShopStore.Goods g = store.goods.get(goodsId);
        if (g == null) throw new IllegalArgumentException("no goods " + goodsId);
        g.onShelf = onShelf;
    }

    // issues 9-11: what the payment provider and the shop's staff do, and test set-ups

    /** The payment provider's notice that the order is paid: status 1 -> 2. */
    public synchronized void paymentNotice(long orderId) {
        new ShopOrders(store, base).paymentNotice(orderId);
    }

    /** The shop ships a paid order (status 2 -> 3) with a carrier (name or code) and a tracking number. */
    public synchronized void ship(long orderId, String company, String number) {
        new ShopOrders(store, base).ship(orderId, company, number);
    }

    /** The shop reviews the order's after-sale request: approved (Audit 3 or 4) or refused (Audit 5). */
    public synchronized void reviewRefund(long orderId, boolean approve) {
        new ShopOrders(store, base).reviewRefund(orderId, approve);
    }

    /** The shop gives the account a coupon, even one past its dates (e.g. seed coupon "4", expired); returns its id. */
    public synchronized long grantCoupon(String mobile, String couponId) {
        ShopStore.Coupon c = store.coupons.get(couponId);
        if (c == null) throw new IllegalArgumentException("no coupon " + couponId);
        return new ShopCheckout(store, base).give(user(mobile), c).id;
    }

    /** Sets the seconds left to pay an unpaid order (0: its deadline has passed). */
    public synchronized void setCountdown(long orderId, int seconds) {
        new ShopOrders(store, base).order(orderId).payDeadline = System.currentTimeMillis() / 1000 + seconds;
    }

    /** Sets the stock of a spec (ids are goods id * 10 + 1, 2, ...); 0 makes its cart lines invalid. */
    public synchronized void setStock(long skuId, int stock) {
        ShopStore.Sku k = store.sku(skuId);
        if (k == null) throw new IllegalArgumentException("no spec " + skuId);
        k.stock = stock;
    }

    /**
     * The account buys one of each goods (its first spec) now, as order/buy Type 2 would, to its
     * default address (one made if it has none); returns the new order's id (status 1).
     */
    public synchronized long placeOrder(String mobile, String... goodsIds) {
        return placeOrder(mobile, 0, goodsIds);
    }

    /** placeOrder using the account's coupon of that id (from grantCoupon; 0: none). */
    public synchronized long placeOrder(String mobile, long couponId, String... goodsIds) {
        ShopStore.User u = user(mobile);
        ShopCheckout c = new ShopCheckout(store, base);
        if (c.defaultAddress(u) == null) {
            Map<String, String> a = new HashMap<>();
            a.put("Receive", "收货人");
            a.put("Mobile", mobile);
            a.put("Province", "北京市");
            a.put("Address", "长安街1号");
            c.saveAddress(u, a, false);
        }
        com.google.gson.JsonArray goods = new com.google.gson.JsonArray();
        for (String id : goodsIds) {
            JsonObject g = new JsonObject();
            g.addProperty("Id", id);
            g.addProperty("GoodsSkuSingleId", String.valueOf(store.goods.get(id).skus.get(0).id));
            g.addProperty("Quantity", "1");
            goods.add(g);
        }
        Map<String, String> p = new HashMap<>();
        p.put("Type", "2");
        p.put("AddressId", String.valueOf(c.defaultAddress(u).id));
        p.put("Goods", goods.toString());
        p.put("CouponId", String.valueOf(couponId));
        c.buy(u, p);
        return lastOrder(mobile).id;
    }

    /** The account's reviews of goods (order/evaluate), oldest first. */
    public synchronized List<ShopStore.Evaluation> evaluations(String mobile) {
        List<ShopStore.Evaluation> out = new ArrayList<>();
        for (ShopStore.Evaluation e : store.evaluations) if (e.userId == user(mobile).id) out.add(e);
        return out;
    }

    /** The newest order of the account, or null. */
    public synchronized ShopStore.Order lastOrder(String mobile) {
        long id = user(mobile).id;
        ShopStore.Order last = null;
        for (ShopStore.Order o : store.orders) if (o.userId == id) last = o;
        return last;
    }

    /** The account's cart lines, oldest first. */
    public synchronized List<ShopStore.CartLine> cart(String mobile) {
        List<ShopStore.CartLine> out = new ArrayList<>();
        for (ShopStore.CartLine l : store.cart) if (l.userId == user(mobile).id) out.add(l);
        return out;
    }

    /** Puts a spec in the account's cart as shoppingCart/add_goods_to_cart does; returns the line id. */
    public synchronized long addToCart(String mobile, long skuId, int number) {
        String goodsId = store.sku(skuId).goodsId;
        new ShopCheckout(store, base).addToCart(user(mobile), goodsId, String.valueOf(number), String.valueOf(skuId));
        return cart(mobile).get(cart(mobile).size() - 1).id;
    }

    /** Gives the account an address in 北京市 (city.json) as user/address_add does; returns its id. */
    public synchronized long addAddress(String mobile, String receive, String street) {
        Map<String, String> p = new HashMap<>();
        p.put("Receive", receive);
        p.put("Mobile", mobile);
        p.put("Province", "110000");
        p.put("Address", street);
        new ShopCheckout(store, base).saveAddress(user(mobile), p, false);
        return store.addresses.get(store.addresses.size() - 1).id;
    }

    /** The account buys a spec now (order/buy Type 2) to its default address, else a new one; the order id (status 1). */
    public synchronized long placeOrder(String mobile, long skuId, int number) {
        ShopCheckout c = new ShopCheckout(store, base);
        ShopStore.Address a = c.defaultAddress(user(mobile));
        Map<String, String> p = new HashMap<>();
        p.put("Type", "2");
        p.put("AddressId", String.valueOf(a != null ? a.id : addAddress(mobile, "张三", "长安街1号")));
        p.put("Goods", "[{\"Id\":\"" + store.sku(skuId).goodsId + "\",\"GoodsSkuSingleId\":\"" + skuId
                + "\",\"Quantity\":\"" + number + "\"}]");
        c.buy(user(mobile), p);
        return store.nextOrder;
    }

    /** The account of a mobile, for checks in tests (null if none). */
    public synchronized ShopStore.User findUser(String mobile) {
        return store.userByMobile(mobile);
    }

    /** The in-memory store; hold this server's lock (synchronized (server)) while using it. */
    public ShopStore store() {
        return store;
    }

    private ShopStore.User user(String mobile) {
        ShopStore.User u = store.userByMobile(mobile);
        if (u == null) throw new IllegalArgumentException("no account: " + mobile);
        return u;
    }

    // ------------------------------------------------------------------------------ settings, main

    /** The project root: the working directory, or the folder above target/test-classes. */
    static Path projectRoot() {
        Path cwd = Paths.get("").toAbsolutePath();
        if (Files.isDirectory(cwd.resolve("stubs/server"))) return cwd;
        try {
            Path classes = Paths.get(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Path p = classes; p != null; p = p.getParent()) {
                if (Files.isDirectory(p.resolve("stubs/server"))) return p;
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // fall through to the working directory
        }
        return cwd;
    }

    /** The port of the app's base_url setting (src/main/res/values/strings.xml). */
    public static int configuredPort() {
        Path strings = projectRoot().resolve("src/main/res/values/strings.xml");
        try {
            Matcher m = Pattern.compile("name=\"base_url\">\\s*https?://[^:/<]+:(\\d+)").matcher(Files.readString(strings));
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (IOException ignored) {
            // reported below
        }
        throw new IllegalStateException("no port in the base_url of " + strings);
    }

    /** Runs the stand-in on its own: port from an argument, -Dshop.port, or the base_url setting. */
    public static void main(String[] args) throws InterruptedException {
        String p = args.length > 0 ? args[0] : System.getProperty("shop.port");
        int port = p != null && !p.isEmpty() ? Integer.parseInt(p) : configuredPort();
        ShopServer s = start(port);
        System.out.println("[shop] shop server stand-in listening on " + s.baseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
