// The shop server stand-in for tests and local runs (not part of the app): the points exchange store
// behind the jifen/ routes (shared/API.md §3.8, §5): exchange goods from seed.json with their stock
// and sales, exchange orders (1 待发货 -> staff ship -> 2 待收货 -> receiving -> 3 待评价 -> evaluate
// -> 4 已结束, delete at 3 or 4), their reviews, and the broadcast of recent exchanges. Points move
// only through ShopStore.changeJifen. One of these belongs to each ShopStore.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExchangeStore {

    public static final class Goods {
        public long id;
        public String title = "", thumb = "", price = "0";
        public int jifen, stock, sales;
        public boolean hot;
    }

    public static final class Order {
        public long id, userId, goodsId, timeline, shiptime, receipttime, evaluatettime, expressTime;
        public String orderNo = "", goodsTitle = "", goodsThumb = "", remark = "";
        public String receiptName = "", receiptPhone = "", receiptAddress = "";
        public String logisticsName = "", logisticsNumber = "", logisticsCode = "", express = "";
        public int number, jifenAmount, status = 1, reminders;
        public boolean deleted;
        public Review review;     // set by evaluate
    }

    public static final class Review {
        public int score;
        public String content = "";
        public List<String> photos = new ArrayList<>();   // URLs of the uploaded files
        public long timeline;
    }

    final ShopStore store;
    final Map<Long, Goods> goods = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    long nextOrder;

    ExchangeStore(ShopStore store) {
        this.store = store;
        for (JsonElement e : store.seed.getAsJsonArray("exchangeGoods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = o.get("Id").getAsLong();
            g.title = o.get("Title").getAsString();
            g.thumb = o.get("Thumb").getAsString();
            g.jifen = o.get("Jifen").getAsInt();
            g.price = o.get("Price").getAsString();
            g.stock = o.get("Stock").getAsInt();
            g.sales = o.get("Sales").getAsInt();
            g.hot = o.get("IsHot").getAsString().equals("1");
            goods.put(g.id, g);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- goods

    Goods goods(String id) {
        Goods g = id.matches("\\d{1,18}") ? goods.get(Long.parseLong(id)) : null;
        if (g == null) throw ShopStore.fail("商品不存在");
        return g;
    }

    /** JifenGoodBean and ExchangeDetailBean: every value a string. */
    Map<String, Object> goodsBean(Goods g, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", String.valueOf(g.id));
        m.put("Title", g.title);
        m.put("Thumb", ShopStore.fileUrl(base, g.thumb));
        m.put("Jifen", String.valueOf(g.jifen));
        m.put("Price", g.price);
        m.put("Stock", String.valueOf(g.stock));
        m.put("Sales", String.valueOf(g.sales));
        return m;
    }

    /** jifen/hot_goods: the hot goods, no paging. */
    List<Map<String, Object>> hotGoods(String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Goods g : goods.values()) if (g.hot) out.add(goodsBean(g, base));
        return out;
    }

    /** jifen/other_goods: all the goods of the store (Api: 全部商品), paged. */
    Map<String, Object> allGoods(String pageNo, String limit, String base) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods g : goods.values()) rows.add(goodsBean(g, base));
        return ShopStore.pageBean(rows, pageNo, limit, false);
    }

    static int number(String number) {
        if (number.isEmpty() || number.equals("0")) return 1;
        if (!number.matches("\\d{1,6}")) throw ShopStore.fail("兑换数量不正确");
        return Integer.parseInt(number);
    }

    /** Why the user cannot exchange that many now, or null when they can. */
    static String refusal(ShopStore.User u, Goods g, int n) {
        if (g.stock <= 0) return "该商品已兑完";
        if (g.stock < n) return "库存不足，仅剩" + g.stock + "件";
        long cost = (long) g.jifen * n;
        if (u.jifen < cost) return "积分不足，兑换需要" + cost + "积分，您当前有" + u.jifen + "积分";
        return null;
    }

    /** jifen/confirm: whether the points and stock suffice (GoBuy, GoBuyMsg), the goods and the default address. */
    Map<String, Object> confirm(ShopStore.User u, String goodsId, String number, String base) {
        Goods g = goods(goodsId);
        int n = number(number);
        String why = refusal(u, g, n);
        Map<String, String> a = store.addressOf(u, "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("GoBuy", why == null);
        m.put("GoBuyMsg", why == null ? "" : why);
        m.put("AddressId", a == null ? "" : a.getOrDefault("Id", ""));
        m.put("Receive", a == null ? "" : a.getOrDefault("Receive", ""));
        m.put("Mobile", a == null ? "" : a.getOrDefault("Mobile", ""));
        m.put("Address", a == null ? "" : fullAddress(a));
        m.put("GoodsId", String.valueOf(g.id));
        m.put("GoodsTitle", g.title);
        m.put("GoodsImage", ShopStore.fileUrl(base, g.thumb));
        m.put("GoodsJifen", String.valueOf(g.jifen));
        m.put("GoodsPrice", g.price);
        m.put("JifenAmount", u.jifen);   // the caller's balance, to compare with GoodsJifen
        return m;
    }

    /** The region text in front of the street, as the app shows an AddressBean. */
    static String fullAddress(Map<String, String> a) {
        return a.getOrDefault("AddressRemark", "") + a.getOrDefault("Address", "");
    }

    /**
     * jifen/exchange: checks stock and points, takes the points, makes an order at 1 with the
     * receiver: Receive/Mobile/Address given in the request, else the address of AddressId.
     */
    Map<String, Object> exchange(ShopStore.User u, ShopServer.Call c) {
        Goods g = goods(c.p("GoodsId"));
        int n = number(c.p("Number"));
        String name = c.p("Receive"), phone = c.p("Mobile"), address = c.p("Address");
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            String addressId = c.p("AddressId");
            if (addressId.isEmpty() || addressId.equals("0")) throw ShopStore.fail("请选择收货地址");
            Map<String, String> a = store.addressOf(u, addressId);
            if (a == null) throw ShopStore.fail("收货地址不存在");
            name = a.getOrDefault("Receive", "");
            phone = a.getOrDefault("Mobile", "");
            address = fullAddress(a);
        } else {
            address = c.p("AddressRemark") + address;
        }
        if (c.p("Remark").length() > 200) throw ShopStore.fail("备注不能超过200个字");
        String why = refusal(u, g, n);
        if (why != null) throw ShopStore.fail(why);
        int cost = g.jifen * n;
        int balance = store.changeJifen(u, -cost, "兑换商品：" + g.title);
        g.stock -= n;
        g.sales += n;
        Order o = new Order();
        o.id = ++nextOrder;
        o.userId = u.id;
        o.timeline = now();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.id);
        o.goodsId = g.id;
        o.goodsTitle = g.title;
        o.goodsThumb = g.thumb;
        o.number = n;
        o.jifenAmount = cost;
        o.remark = c.p("Remark");
        o.receiptName = name;
        o.receiptPhone = phone;
        o.receiptAddress = address;
        orders.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Jifen", String.valueOf(balance));
        m.put("OrderId", String.valueOf(o.id));
        return m;
    }

    /** jifen/exchange_broadcast: the ten latest exchanges of anyone, mobile masked. */
    List<Map<String, Object>> broadcast() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0 && out.size() < 10; i--) {
            Order o = orders.get(i);
            ShopStore.User u = store.users.get(o.userId);
            String mobile = u == null ? "" : u.mobile;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("GoodsTitle", o.goodsTitle);
            m.put("Number", String.valueOf(o.number));
            m.put("Mobile", mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile);
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- orders

    /** The user's order (not deleted) of that id, or a refusal. */
    Order order(ShopStore.User u, String orderId) {
        if (orderId.isEmpty()) throw ShopStore.fail("订单不存在");
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(orderId) && o.userId == u.id && !o.deleted) return o;
        }
        throw ShopStore.fail("订单不存在");
    }

    /** jifen/exchange_records: the user's orders, newest first, paged. */
    Map<String, Object> records(ShopStore.User u, String pageNo, String limit, String base) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId != u.id || o.deleted) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", String.valueOf(o.id));
            m.put("Title", o.orderNo);
            m.put("Timeline", String.valueOf(o.timeline));
            m.put("JifenAmount", String.valueOf(o.jifenAmount));
            m.put("GoodsTitle", o.goodsTitle);
            m.put("GoodsImage", ShopStore.fileUrl(base, o.goodsThumb));
            m.put("OrderStatus", o.status);
            rows.add(m);
        }
        return ShopStore.pageBean(rows, pageNo, limit, false);
    }

    /** jifen/exchange_info: ExchangeOrderDetailBean, OrderStatus an int and the rest strings. */
    Map<String, Object> info(ShopStore.User u, String orderId, String base) {
        Order o = order(u, orderId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", String.valueOf(o.id));
        m.put("OrderStatus", o.status);
        m.put("Title", o.orderNo);
        m.put("Timeline", String.valueOf(o.timeline));
        m.put("Shiptime", String.valueOf(o.shiptime));
        m.put("Receipttime", String.valueOf(o.receipttime));
        m.put("Evaluatettime", String.valueOf(o.evaluatettime));
        m.put("GoodsId", String.valueOf(o.goodsId));
        m.put("GoodsTitle", o.goodsTitle);
        m.put("GoodsImage", ShopStore.fileUrl(base, o.goodsThumb));
        m.put("Number", String.valueOf(o.number));
        m.put("JifenAmount", String.valueOf(o.jifenAmount));
        m.put("BuyerRemark", o.remark);
        m.put("ReceiptName", o.receiptName);
        m.put("ReceiptPhone", o.receiptPhone);
        m.put("ReceiptAddress", o.receiptAddress);
        m.put("LogisticsName", o.logisticsName);
        m.put("LogisticsNumber", o.logisticsNumber);
        m.put("LogisticsCode", o.logisticsCode);
        m.put("Express", o.express);
        m.put("ExpressTime", String.valueOf(o.expressTime));
        return m;
    }

    /** jifen/remind: only while waiting to be shipped; the staff see the count. */
    Object remind(ShopStore.User u, String orderId) {
        Order o = order(u, orderId);
        if (o.status != 1) throw ShopStore.fail("该订单已发货，无需提醒");
        o.reminders++;
        return new LinkedHashMap<>();
    }

    /** jifen/receiving: 2 -> 3. */
    Object receiving(ShopStore.User u, String orderId) {
        Order o = order(u, orderId);
        if (o.status != 2) throw ShopStore.fail(o.status == 1 ? "该订单尚未发货" : "该订单已确认收货");
        o.status = 3;
        o.receipttime = now();
        return new LinkedHashMap<>();
    }

    /** jifen/exchange_delete: at 3 or 4, hidden from the user from then on. */
    Object delete(ShopStore.User u, String orderId) {
        Order o = order(u, orderId);
        if (o.status != 3 && o.status != 4) throw ShopStore.fail("该订单还未完成，不能删除");
        o.deleted = true;
        return new LinkedHashMap<>();
    }

    /** jifen/evaluate: stars 1-5, text up to 200, photo file ids "a, b"; 3 -> 4. */
    Object evaluate(ShopStore.User u, String orderId, String goodsId, String score, String content, String photo,
                    String base) {
        Order o = order(u, orderId);
        if (o.status != 3) throw ShopStore.fail(o.status == 4 ? "该订单已评价" : "确认收货后才能评价");
        if (!goodsId.isEmpty() && !goodsId.equals(String.valueOf(o.goodsId))) throw ShopStore.fail("商品不属于该订单");
        if (content.isEmpty()) throw ShopStore.fail("留下您的评论吧");
        if (content.length() > 200) throw ShopStore.fail("评论不能超过200个字");
        int stars = score.isEmpty() ? 5 : score.matches("\\d") ? Integer.parseInt(score) : -1;
        if (stars < 1 || stars > 5) throw ShopStore.fail("评分为1-5星");
        Review r = new Review();
        for (String id : photo.split(",")) {
            if (id.trim().isEmpty()) continue;
            ShopStore.StoredFile f = store.file(id.trim());
            if (f == null) throw ShopStore.fail("图片不存在，请重新上传");
            r.photos.add(ShopStore.fileUrl(base, f.name));
        }
        if (r.photos.size() > 8) throw ShopStore.fail("最多上传8张图片");
        r.score = stars;
        r.content = content;
        r.timeline = now();
        o.review = r;
        o.status = 4;
        o.evaluatettime = r.timeline;
        return new LinkedHashMap<>();
    }

    /** The staff ship an order waiting at 1: logistics company and waybill number; -> 2, and a message. */
    Order ship(long orderId, String company, String number) {
        Order o = null;
        for (Order x : orders) if (x.id == orderId) o = x;
        if (o == null) throw new IllegalArgumentException("no exchange order " + orderId);
        if (o.status != 1) throw new IllegalStateException("exchange order " + orderId + " is at " + o.status + ", not 1");
        if (company == null || company.isEmpty() || number == null || number.isEmpty()) {
            throw new IllegalArgumentException("a company and a waybill number are needed");
        }
        o.status = 2;
        o.shiptime = o.expressTime = now();
        o.logisticsName = company;
        o.logisticsNumber = number;
        for (JsonElement e : store.seed.getAsJsonArray("shipCompanies")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("ShipTitle") && s.get("ShipTitle").getAsString().equals(company)) {
                o.logisticsCode = s.get("ShipNumber").getAsString();
            }
        }
        o.express = "【" + company + "】您的兑换商品已发货，运单号：" + number;
        store.addMessage(o.userId, "您兑换的“" + o.goodsTitle + "”已发货",
                "订单" + o.orderNo + "已由" + company + "发出，运单号：" + number + "。");
        return o;
    }
}
