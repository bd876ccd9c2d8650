// The shop server stand-in for tests and local runs (not part of the app): the in-memory store
// behind ShopServer. It holds the data model of shared/API.md §6 (users, sessions, third-party
// bindings, SMS codes, uploaded files, orders, messages, seeded content) and does the work of each
// route. Later issues add their entities and methods here.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public class ShopStore {

    /** A refused request: ReturnCode and Msg of the envelope. */
    public static final class Fail extends RuntimeException {
        public final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final String OK = "200", ERROR = "0001", BAD_TOKEN = "0014", NOT_BOUND = "0015";
    static final long SMS_TTL_MS = 10 * 60 * 1000L, SESSION_TTL_MS = 30L * 24 * 3600 * 1000;

    static Fail fail(String msg) {
        return new Fail(ERROR, msg);
    }

    public static final class User {
        public final long id;
        public final long createdAt = System.currentTimeMillis();
        public String mobile, salt = "", passwordHash;   // passwordHash null: third-party only
        public String nickName = "", trueName = "", sex = "0", birthday = "0", photo = "";
        public String province = "", city = "", area = "", cityName = "", industry = "", industryName = "";
        public String groupId = "1", loginType = "1", signDate = "";
        public int jifen, experience, signTimes;

        User(long id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    static final class Session {
        final long userId, expiresAt;

        Session(long userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    static final class SmsCode {
        final String mobile, type, code;
        final long expiresAt;

        SmsCode(String mobile, String type, String code, long expiresAt) {
            this.mobile = mobile;
            this.type = type;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public static final class StoredFile {
        public final long id;
        public final String name, contentType;
        public final byte[] bytes;
        public final Long ownerId;

        StoredFile(long id, String name, String contentType, byte[] bytes, Long ownerId) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
            this.ownerId = ownerId;
        }
    }

    /** A shop order; the order issues fill in the rest (lines, money, shipping, refund). */
    public static final class Order {
        public long id, userId;
        public int status = 1, refundStatus = -1;
        public boolean deleted;
        // issues 9-11: money in cents, times in epoch seconds (0 = not yet)
        public String orderNo = "", type = "1", category = "1", contact = "", phone = "", address = "", memo = "";
        public long goodsAmount, shippingFee, couponsAmount, payFee, createdAt, payDeadline;
        public Long userCouponId;             // the UserCoupon used, or null
        public Invoice invoice;               // snapshot when IsInvoice "1", else null
        public final List<OrderLine> lines = new ArrayList<>();
        public int prevStatus, thirdPay;      // status before after-sale; last pay method asked for
        public String payType = "", tradeNo = "", paymentVoucher = "";
        public long payTime, remindedAt, receiptTime, shippingTime, expressTime;
        public String shippingName = "", shippingCode = "", shippingNo = "", express = "";
    }

    public static final class Message {
        public long id, userId, timeline;
        public String title = "", content = "";
        public boolean read;
    }

    final JsonObject seed;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();          // token -> session
    final Map<String, Long> social = new HashMap<>();               // "type:openId" -> user id
    final Map<String, SmsCode> sms = new HashMap<>();               // "mobile:type" -> live code
    final Map<String, SmsCode> lastSms = new HashMap<>();           // mobile -> last code sent
    final Map<String, StoredFile> files = new LinkedHashMap<>();    // FileName -> file
    final List<Order> orders = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, String> regionNames = new HashMap<>();        // region id -> name
    JsonObject version;
    long nextUser = 1000, nextFile, nextOrder, nextMessage;
    private final SecureRandom random = new SecureRandom();

    ShopStore(JsonObject seed, Path regions) {
        this.seed = seed;
        version = seed.getAsJsonObject("version").deepCopy();
        seedImages(seed);
        loadRegions(regions);
        loadCatalog(seed);
    }

    static JsonObject loadSeed(Path sourceFolder) {
        try (InputStream in = ShopStore.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            return JsonParser.parseString(Files.readString(sourceFolder.resolve("seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the class path or in " + sourceFolder, e);
        }
    }

    // ---------------------------------------------------------------- sessions

    User userOfToken(String token) {
        Session s = token == null || token.isEmpty() ? null : sessions.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis()) return null;
        return users.get(s.userId);
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u.id, System.currentTimeMillis() + SESSION_TTL_MS));
        return token;
    }

    void revokeTokens(long userId) {
        sessions.values().removeIf(s -> s.userId == userId);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User newUser(String mobile) {
        User u = new User(++nextUser, mobile);
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.salt = Long.toHexString(random.nextLong());
        u.passwordHash = hash(u.salt, password);
    }

    static boolean passwordMatches(User u, String password) {
        return u.passwordHash != null && u.passwordHash.equals(hash(u.salt, password));
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** UserInfo as the app reads it (every key non-null), with the caller's token echoed. */
    Map<String, Object> userInfo(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", String.valueOf(u.id));
        m.put("Mobile", u.mobile);
        m.put("GroupId", u.groupId);
        m.put("SignTimes", String.valueOf(u.signTimes));
        m.put("SignDate", u.signDate);
        m.put("InvoiceId", "0");
        m.put("Jifen", String.valueOf(u.jifen));
        m.put("Experience", String.valueOf(u.experience));
        m.put("NickName", u.nickName);
        m.put("TrueName", u.trueName);
        m.put("Sex", u.sex);
        m.put("Birthday", u.birthday);
        m.put("LoginType", u.loginType);
        m.put("Province", u.province);
        m.put("City", u.city);
        m.put("Area", u.area);
        m.put("CityName", u.cityName);
        m.put("Industry", u.industry);
        m.put("IndustryName", u.industryName);
        m.put("Photo", u.photo);
        m.put("Platform", "2");
        Session s = sessions.get(token);
        m.put("Expiretime", String.valueOf(s == null ? 0 : s.expiresAt / 1000));
        m.put("UnReadNumber", (int) messages.stream().filter(x -> x.userId == u.id && !x.read).count());
        m.put("SignToday", u.signDate.equals(today()) ? 1 : 0);
        m.put("Token", token);
        return m;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    // ---------------------------------------------------------------- SMS codes

    static String checkMobile(String mobile) {
        if (mobile.isEmpty()) throw fail("请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return mobile;
    }

    /** common/sendsms: Type 1 register, 2 forgot, 3 bind / new phone, 4 old phone. */
    Object sendSms(User caller, String type, String mobile) {
        checkMobile(mobile);
        User owner = userByMobile(mobile);
        switch (type) {
            case "1":
                if (owner != null) throw fail("该手机号已注册");
                break;
            case "2":
                if (owner == null) throw fail("该手机号未注册");
                break;
            case "3":   // logged in: a new phone, which must be free; not logged in: a third-party bind
                if (caller != null && owner != null) throw fail("该手机号已被绑定");
                break;
            case "4":
                if (owner == null || (caller != null && caller != owner)) throw fail("请输入当前绑定的手机号");
                break;
            default:
                throw fail("短信类型错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        SmsCode c = new SmsCode(mobile, type, code, System.currentTimeMillis() + SMS_TTL_MS);
        sms.put(mobile + ":" + type, c);
        lastSms.put(mobile, c);
        // The code only goes to standard output and the returned map is empty; no text message is
        // sent to the phone, as a real common/sendsms route would do. Tests and local runs read
        // the code back through lastCode rather than from a phone.
        System.out.println("[shop] SMS to " + mobile + " (Type " + type + "): code " + code);
        return new LinkedHashMap<>();
    }

    /** Checks a code without using it up; consume() after the whole request has passed. */
    SmsCode checkCode(String mobile, String type, String code) {
        if (code.isEmpty()) throw fail("请输入验证码");
        SmsCode c = sms.get(mobile + ":" + type);
        if (c == null || !c.code.equals(code)) throw fail("验证码错误");
        if (c.expiresAt < System.currentTimeMillis()) throw fail("验证码已过期，请重新获取");
        return c;
    }

    void consume(SmsCode c) {
        sms.remove(c.mobile + ":" + c.type, c);
    }

    String lastCode(String mobile) {
        SmsCode c = lastSms.get(mobile);
        return c == null ? null : c.code;
    }

    String lastCode(String mobile, String type) {
        SmsCode c = sms.get(mobile + ":" + type);
        return c == null ? null : c.code;
    }

    // ---------------------------------------------------------------- accounts

    static String checkPassword(String password, String emptyMsg) {
        if (password.isEmpty()) throw fail(emptyMsg);
        if (password.length() < 6 || password.length() > 16) throw fail("密码长度为6-16位");
        return password;
    }

    Object register(String mobile, String code, String password) {
        checkMobile(mobile);
        if (userByMobile(mobile) != null) throw fail("该手机号已注册");
        checkPassword(password, "请输入密码");
        SmsCode c = checkCode(mobile, "1", code);
        consume(c);
        User u = newUser(mobile);
        setPassword(u, password);
        return userInfo(u, issueToken(u));
    }

    Object login(String mobile, String password) {
        if (mobile.isEmpty()) throw fail("请输入手机号");
        if (password.isEmpty()) throw fail("请输入您的密码");
        User u = userByMobile(mobile);
        if (u == null) throw fail("该手机号未注册");
        if (!passwordMatches(u, password)) throw fail("密码错误");
        u.loginType = "1";
        return userInfo(u, issueToken(u));
    }

    static String checkThirdType(String type) {
        if (!type.equals("1") && !type.equals("2")) throw fail("第三方类型错误");
        return type;
    }

    /** user/fast_login: a bound (Type, OpenId) logs in; an unknown one answers "0015". */
    Object fastLogin(String type, String openId) {
        checkThirdType(type);
        if (openId.isEmpty()) throw fail("授权失败");
        Long id = social.get(type + ":" + openId);
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Fail(NOT_BOUND, "请绑定手机号");
        u.loginType = type.equals("1") ? "2" : "3";
        return userInfo(u, issueToken(u));
    }

    /** user/fast_bind: binds (Type, OpenId) to the phone's user, made without a password if new. */
    Object fastBind(String mobile, String code, String type, String openId) {
        checkMobile(mobile);
        checkThirdType(type);
        if (openId.isEmpty()) throw fail("授权失败");
        SmsCode c = checkCode(mobile, "3", code);
        consume(c);
        User u = userByMobile(mobile);
        if (u == null) u = newUser(mobile);
        String prefix = type + ":";
        final long uid = u.id;
        social.entrySet().removeIf(e -> e.getKey().startsWith(prefix) && e.getValue() == uid);
        social.put(prefix + openId, u.id);
        u.loginType = type.equals("1") ? "2" : "3";
        return userInfo(u, issueToken(u));
    }

    Object forgot(String mobile, String code, String password) {
        checkMobile(mobile);
        User u = userByMobile(mobile);
        if (u == null) throw fail("该手机号未注册");
        checkPassword(password, "请输入密码");
        SmsCode c = checkCode(mobile, "2", code);
        consume(c);
        setPassword(u, password);
        revokeTokens(u.id);
        return "";
    }

    Object updatePassword(User u, String old, String newPassword) {
        if (old.isEmpty()) throw fail("请输入原密码");
        checkPassword(newPassword, "请输入新密码");
        if (!passwordMatches(u, old)) throw fail("原密码错误");
        setPassword(u, newPassword);
        return new LinkedHashMap<>();
    }

    Object updateMobile(User u, String oldMobile, String oldCode, String newMobile, String newCode) {
        if (oldMobile.isEmpty()) throw fail("请输入原手机号");
        if (!oldMobile.equals(u.mobile)) throw fail("原手机号不正确");
        checkMobile(newMobile);
        if (newMobile.equals(oldMobile)) throw fail("新手机号与原手机号相同");
        if (userByMobile(newMobile) != null) throw fail("该手机号已被绑定");
        SmsCode a = checkCode(oldMobile, "4", oldCode);
        SmsCode b = checkCode(newMobile, "3", newCode);
        consume(a);
        consume(b);
        u.mobile = newMobile;
        return new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- profile

    /** user/update_info, Types as UserInfoActivity and EditAct send them. */
    Object updateInfo(User u, String type, String value, String base) {
        switch (type) {
            case "1":
                if (value.isEmpty()) throw fail("请输入昵称");
                if (value.length() > 20) throw fail("昵称不能超过20个字");
                u.nickName = value;
                break;
            case "2":
                if (value.isEmpty()) throw fail("请输入真实姓名");
                u.trueName = value;
                break;
            case "3":
                if (value.equals("男") || value.equals("1")) u.sex = "1";
                else if (value.equals("女") || value.equals("2")) u.sex = "2";
                else throw fail("性别不正确");
                break;
            case "4":
                u.birthday = String.valueOf(dateSeconds(value));
                break;
            case "5": {
                StoredFile f = file(value);
                if (f == null) throw fail("头像文件不存在");
                u.photo = fileUrl(base, f.name);
                break;
            }
            case "6": {
                JsonObject ind = find(seed.getAsJsonArray("industries"), value);
                if (ind == null) throw fail("行业不存在");
                u.industry = value;
                u.industryName = ind.get("Title").getAsString();
                break;
            }
            case "7": {
                String[] ids = value.split("-");
                if (ids.length != 3 || ids[0].isEmpty() || ids[1].isEmpty()) throw fail("地区不正确");
                u.province = ids[0];
                u.city = ids[1];
                u.area = ids[2];
                StringBuilder name = new StringBuilder();
                for (String id : ids) {
                    if (id.equals("0")) continue;
                    if (name.length() > 0) name.append(' ');
                    name.append(regionNames.getOrDefault(id, id));
                }
                u.cityName = name.toString();
                break;
            }
            default:
                throw fail("参数错误");
        }
        return new LinkedHashMap<>();
    }

    static long dateSeconds(String value) {
        if (value.matches("\\d+")) return Long.parseLong(value);
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(value).getTime() / 1000;
        } catch (ParseException e) {
            throw fail("生日格式不正确");
        }
    }

    static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("Id").getAsString().equals(id)) return o;
        }
        return null;
    }

    /** Region names from a list in the shape of the app's city.json (areaId/areaName/cities/counties). */
    void loadRegions(Path cityJson) {
        if (cityJson == null || !Files.isRegularFile(cityJson)) return;
        try {
            addRegions(JsonParser.parseString(Files.readString(cityJson)));
        } catch (IOException | RuntimeException e) {
            System.out.println("[shop] region names not read from " + cityJson + ": " + e);
        }
    }

    private void addRegions(JsonElement e) {
        if (e == null || !e.isJsonArray()) return;
        for (JsonElement r : e.getAsJsonArray()) {
            if (!r.isJsonObject()) continue;
            JsonObject o = r.getAsJsonObject();
            if (o.has("areaId") && o.has("areaName") && !o.get("areaName").isJsonNull()) {
                regionNames.put(o.get("areaId").getAsString(), o.get("areaName").getAsString());
            }
            addRegions(o.get("cities"));
            addRegions(o.get("counties"));
        }
    }

    // ---------------------------------------------------------------- points, exchange store, paging

    /** A row of a user's points history (user/jifen_list): Type "1" earned, "2" spent. */
    public static final class JifenLog {
        public long id, userId, timeline;
        public String type = "1", remark = "";
        public int jifen;
    }

    long nextJifenLog;
    private ExchangeStore exchange;

    /** The points exchange store (exchange goods and orders) of this store. */
    ExchangeStore exchange() {
        if (exchange == null) exchange = new ExchangeStore(this);
        return exchange;
    }

    /**
     * The one way to change a user's points (sign-in, review, exchange...): adds delta (spending is
     * negative, refused below 0), writes the history row and returns the new balance.
     */
    int changeJifen(User u, int delta, String remark) {
        if (delta == 0) return u.jifen;
        if (delta < 0 && u.jifen + (long) delta < 0) throw fail("积分不足");
        u.jifen += delta;
        JifenLog l = new JifenLog();
        l.id = ++nextJifenLog;
        l.userId = u.id;
        l.type = delta > 0 ? "1" : "2";
        l.jifen = Math.abs(delta);
        l.remark = remark;
        l.timeline = System.currentTimeMillis() / 1000;
        jifenLogs.add(l);
        return u.jifen;
    }

    /** user/jifen_list: the user's points history, newest first; Count as a string (JifenBean). */
    Map<String, Object> jifenList(User u, String pageNo, String limit) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = jifenLogs.size() - 1; i >= 0; i--) {
            JifenLog l = jifenLogs.get(i);
            if (l.userId != u.id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Type", l.type);
            m.put("Jifen", String.valueOf(l.jifen));
            m.put("Remark", l.remark);
            m.put("Timeline", String.valueOf(l.timeline));
            rows.add(m);
        }
        return pageBean(rows, pageNo, limit, true);
    }

    /**
     * The user's address of that id, or the default one when the id is "" or "0", in the keys of the
     * app's AddressBean (Id, Receive, Mobile, Address, AddressRemark, IsDefault); null when there is
     * none, from the address book (user/address_*).
     */
    Map<String, String> addressOf(User u, String id) {
        ShopCheckout book = new ShopCheckout(this, "");
        boolean byDefault = id == null || id.trim().isEmpty() || id.trim().equals("0");
        Address a = byDefault ? book.defaultAddress(u) : book.address(u, id);
        if (a == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : book.addressBean(a).entrySet()) m.put(e.getKey(), String.valueOf(e.getValue()));
        return m;
    }

    /** A message from the shop to the user (unread; counts in UnReadNumber). */
    Message addMessage(long userId, String title, String content) {
        Message m = new Message();
        m.id = ++nextMessage;
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.timeline = System.currentTimeMillis() / 1000;
        messages.add(m);
        return m;
    }

    /**
     * One page of rows as the app's paged beans read it: {Count (all rows), PageNo, Data}. PageNo from 1
     * and Limit (default 10) as PageReq sends them; no PageNo means all rows (shared/API.md §1.5).
     */
    static Map<String, Object> pageBean(List<?> rows, String pageNo, String limit, boolean countAsString) {
        Map<String, String> params = new HashMap<>();
        params.put("PageNo", pageNo);
        params.put("Limit", limit);
        Map<String, Object> m = page(rows, params, "Data");
        if (countAsString) m.put("Count", String.valueOf(rows.size()));
        return m;
    }

    // ---------------------------------------------------------------- files

    static String fileUrl(String base, String name) {
        return name.startsWith("http://") || name.startsWith("https://") ? name : base + "files/" + name;
    }

    /** A file by FileName, FileId or its URL at this server. */
    StoredFile file(String key) {
        if (key.isEmpty()) return null;
        int i = key.indexOf("/files/");
        if (key.startsWith("http") && i >= 0) key = key.substring(i + "/files/".length());
        StoredFile f = files.get(key);
        if (f != null) return f;
        for (StoredFile x : files.values()) if (String.valueOf(x.id).equals(key)) return x;
        return null;
    }

    StoredFile putFile(String originalName, String contentType, byte[] bytes, Long ownerId) {
        long id = ++nextFile;
        String ext = "";
        int dot = originalName.lastIndexOf('.');
        if (dot >= 0) ext = originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        String name = "upload/" + id + ext;
        StoredFile f = new StoredFile(id, name, contentType, bytes, ownerId);
        files.put(name, f);
        return f;
    }

    Map<String, Object> fileInfo(StoredFile f, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("FileId", String.valueOf(f.id));
        m.put("FileName", f.name);
        m.put("FileUrl", fileUrl(base, f.name));
        return m;
    }

    /** Seed images (relative .png names in seed.json) are drawn as plain colour PNGs. */
    private void seedImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) seedImages(x.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) seedImages(x);
        } else if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (s.endsWith(".png") && !s.startsWith("http") && !files.containsKey(s)) {
                files.put(s, new StoredFile(++nextFile, s, "image/png", png(s), null));
            }
        }
    }

    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- content and overview

    /** A copy of a seed list with relative Thumb names turned into URLs at this server. */
    List<Map<String, Object>> seedList(String key, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                String v = x.getValue().getAsString();
                m.put(x.getKey(), x.getKey().equals("Thumb") ? fileUrl(base, v) : v);
            }
            out.add(m);
        }
        return out;
    }

    /** user/order_statistics: the user's orders (not deleted) by status. */
    Object orderStatistics(User u) {
        expireDue(u.id);
        int[] n = new int[8];
        for (Order o : orders) if (o.userId == u.id && !o.deleted && o.status >= 1 && o.status <= 7) n[o.status]++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PendingPayment", n[1]);
        m.put("PendingSend", n[2]);
        m.put("PendingReceipt", n[3]);
        m.put("PendingEvaluated", n[4]);
        m.put("AfterSales", n[5]);
        return m;
    }

    // ---------------------------------------------------------------- catalogue, cart, orders, coupons (issues 8-11)
    // The entities below are filled from seed.json (catalogue, coupons) or by the routes (the rest).
    // The work of the routes is in ShopCatalog (home, goods, favourites), ShopCheckout (cart,
    // addresses, invoice, coupons, confirm, buy, pay) and ShopOrders (orders, after-sale, reviews).
    // Money is kept in cents, times in epoch seconds.

    public static final class Category {
        public String id, parentId = "", title, thumb = "";
        public int level;
        public boolean home;                  // shown as a home tile (goods/index_classify)
    }

    public static final class Tag {
        public String id, parentId = "", title;
        public int level;
    }

    public static final class Sku {
        public long id, price;
        public int stock;
        public String goodsId, attrTitle;
    }

    public static final class Goods {
        public String id, title, thumb, categoryId, skuTitle = "规格";
        public long price, freight, createdAt, promoStart, promoEnd, promoPrice;   // promoStart 0: no promotion
        public int sales;
        public boolean hot, isNew, onShelf = true;
        public final List<String> tagIds = new ArrayList<>();
        public final List<Sku> skus = new ArrayList<>();

        public boolean promotion() {
            return promoStart > 0;
        }

        public int stock() {
            int n = 0;
            for (Sku k : skus) n += k.stock;
            return n;
        }
    }

    public static final class CartLine {
        public long id, userId, skuId, addedAt;
        public String goodsId;
        public int number;
    }

    public static final class Address {
        public long id, userId;
        public String receive = "", mobile = "", province = "", city = "", area = "", address = "";
        public boolean isDefault;
    }

    public static final class Invoice {
        public String category = "1", headerType = "1", invoiceHeader = "", dutyParagraph = "", openBank = "",
                cardNumber = "", phone = "", remark = "";

        Invoice copy() {
            Invoice i = new Invoice();
            i.category = category;
            i.headerType = headerType;
            i.invoiceHeader = invoiceHeader;
            i.dutyParagraph = dutyParagraph;
            i.openBank = openBank;
            i.cardNumber = cardNumber;
            i.phone = phone;
            i.remark = remark;
            return i;
        }
    }

    /** A coupon the shop hands out: ReduceMoney off an order of at least Money. */
    public static final class Coupon {
        public String id, title, category = "0";
        public long money, reduce, startTime, endTime;
        public int total, received;
    }

    public static final class UserCoupon {
        public long id, userId, receivedAt;
        public Coupon coupon;
        public Long usedOrderId;              // null while unused
    }

    /** A favourite (goods/collect) or a browsing-history row (goods/detail). */
    public static final class Mark {
        public long id, userId, time;         // time in ms, for the newest-first order
        public String goodsId;
    }

    public static final class OrderLine {
        public long id, skuId, price, freight;   // id is the order's OrderInfoId, unique across orders
        public String goodsId, title, thumb, attr;
        public int quantity;
        public boolean evaluated;
    }

    public static final class Refund {
        public long id, orderId, amount, createdAt, payTime;
        public String type, reasons, logisticsCode = "", logisticsName = "", logisticsNumber = "", remark = "";
        public int audit;                     // 1 refund pending, 2 return pending, 3 refunded, 4 returned, 5 refused
        public boolean cancelled;
        public final List<String> photos = new ArrayList<>();
    }

    public static final class Evaluation {
        public long id, userId, orderId, orderInfoId, createdAt;
        public String goodsId, content;
        public int score;
        public final List<String> photos = new ArrayList<>();
    }

    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final List<CartLine> cart = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final Map<Long, Invoice> invoices = new HashMap<>();           // user id -> invoice profile
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Mark> favourites = new ArrayList<>();
    final List<Mark> history = new ArrayList<>();
    final List<Refund> refunds = new ArrayList<>();
    final List<Evaluation> evaluations = new ArrayList<>();
    final List<JifenLog> jifenLogs = new ArrayList<>();
    long nextRow;                                                   // ids of the rows above
    static final int PAY_MINUTES = 30, SIGN_JIFEN = 5, EVALUATE_JIFEN = 10;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long cents(String money) {
        try {
            return new java.math.BigDecimal(money.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw fail("金额格式错误");
        }
    }

    static String money(long cents) {
        return java.math.BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static long number(String s, String what) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw fail(what);
        }
    }

    /** "12, 34" (List.toString without brackets) or a JSON array string: the ids, trimmed. */
    static List<String> idList(String s) {
        List<String> out = new ArrayList<>();
        String t = s.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) out.add(e.getAsString().trim());
        } else {
            for (String x : t.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    /** A JSON object of alternating keys and values, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of rows as {Count, PageNo, <key>}; no PageNo in the request: every row (API.md 1.5). */
    static Map<String, Object> page(List<?> rows, Map<String, String> params, String key) {
        String p = params.getOrDefault("PageNo", "").trim();
        int pageNo = p.isEmpty() ? 1 : (int) Math.max(1, number(p, "页码错误"));
        List<?> data = rows;
        if (!p.isEmpty()) {
            String l = params.getOrDefault("Limit", "").trim();
            int limit = l.isEmpty() ? 10 : (int) Math.max(1, number(l, "每页条数错误"));
            int from = (int) Math.min(rows.size(), (long) (pageNo - 1) * limit);
            data = rows.subList(from, Math.min(rows.size(), from + limit));
        }
        return obj("Count", rows.size(), "PageNo", pageNo, key, new ArrayList<>(data));
    }

    /** Closes the user's unpaid orders whose payment deadline has passed (API.md 3.6 #61). */
    void expireDue(long userId) {
        for (Order o : orders) {
            if (o.userId == userId && o.status == 1 && o.payDeadline > 0 && o.payDeadline <= now()) closeUnpaid(o);
        }
    }

    /** Status 1 -> 6: the stock comes back and the coupon is free again. */
    void closeUnpaid(Order o) {
        o.status = 6;
        for (OrderLine l : o.lines) {
            Sku k = sku(l.skuId);
            if (k != null) k.stock += l.quantity;
        }
        for (UserCoupon c : userCoupons) if (o.userCouponId != null && c.id == o.userCouponId) c.usedOrderId = null;
    }

    Sku sku(long id) {
        for (Goods g : goods.values()) for (Sku k : g.skus) if (k.id == id) return k;
        return null;
    }

    /** Catalogue and coupons of the seed; promotion and coupon times are offsets in seconds from now. */
    private void loadCatalog(JsonObject seed) {
        addCategories(seed.getAsJsonArray("categories"), "", 1);
        addTags(seed.getAsJsonArray("tags"), "", 1);
        long t = now();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = o.get("Id").getAsString();
            g.title = o.get("Title").getAsString();
            g.thumb = o.get("Thumb").getAsString();
            g.categoryId = o.get("CategoryId").getAsString();
            g.price = cents(o.get("Price").getAsString());
            g.freight = o.has("Freight") ? cents(o.get("Freight").getAsString()) : 0;
            g.sales = o.has("Sales") ? o.get("Sales").getAsInt() : 0;
            g.createdAt = t - 86400L * (o.has("Days") ? o.get("Days").getAsInt() : 0);
            g.hot = o.has("Hot") && o.get("Hot").getAsBoolean();
            g.isNew = o.has("New") && o.get("New").getAsBoolean();
            if (o.has("SkuTitle")) g.skuTitle = o.get("SkuTitle").getAsString();
            if (o.has("TagIds")) for (JsonElement x : o.getAsJsonArray("TagIds")) g.tagIds.add(x.getAsString());
            JsonArray skus = o.has("Skus") ? o.getAsJsonArray("Skus") : null;
            if (skus == null) {   // one plain spec at the goods' price and stock
                skus = new JsonArray();
                JsonArray one = new JsonArray();
                one.add("默认");
                one.add(o.get("Price").getAsString());
                one.add(o.get("Stock").getAsInt());
                skus.add(one);
            }
            for (int i = 0; i < skus.size(); i++) {   // [AttrTitle, Price, Stock]; id = goods id * 10 + n
                JsonArray a = skus.get(i).getAsJsonArray();
                Sku k = new Sku();
                k.id = Long.parseLong(g.id) * 10 + i + 1;
                k.goodsId = g.id;
                k.attrTitle = a.get(0).getAsString();
                k.price = cents(a.get(1).getAsString());
                k.stock = a.get(2).getAsInt();
                g.skus.add(k);
            }
            if (o.has("Promotion")) {
                JsonObject p = o.getAsJsonObject("Promotion");
                g.promoStart = t + p.get("Start").getAsLong();
                g.promoEnd = t + p.get("End").getAsLong();
                g.promoPrice = cents(p.get("Price").getAsString());
            }
            goods.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject o = e.getAsJsonObject();
            Coupon c = new Coupon();
            c.id = o.get("Id").getAsString();
            c.title = o.get("Title").getAsString();
            c.money = cents(o.get("Money").getAsString());
            c.reduce = cents(o.get("ReduceMoney").getAsString());
            c.startTime = t + o.get("Start").getAsLong();
            c.endTime = t + o.get("End").getAsLong();
            c.category = o.get("Category").getAsString();
            c.total = o.get("Total").getAsInt();
            coupons.put(c.id, c);
        }
    }

    private void addCategories(JsonArray list, String parentId, int level) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = o.get("Id").getAsString();
            c.parentId = parentId;
            c.level = level;
            c.title = o.get("Title").getAsString();
            if (o.has("Thumb")) c.thumb = o.get("Thumb").getAsString();
            c.home = o.has("Home") && o.get("Home").getAsBoolean();
            categories.put(c.id, c);
            addCategories(o.getAsJsonArray("Child"), c.id, level + 1);
        }
    }

    private void addTags(JsonArray list, String parentId, int level) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Tag t = new Tag();
            t.id = o.get("Id").getAsString();
            t.parentId = parentId;
            t.level = level;
            t.title = o.get("Title").getAsString();
            tags.put(t.id, t);
            addTags(o.getAsJsonArray("Child"), t.id, level + 1);
        }
    }
}
