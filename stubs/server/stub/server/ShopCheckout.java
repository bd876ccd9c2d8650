// The shop server stand-in for tests and local runs (not part of the app): the cart, shipping
// addresses, the invoice profile, coupons, order confirmation, placing an order and paying for it
// (issues 9 and 11), worked out from the ShopStore. A view over the store made per call; it holds
// no state of its own. No payment provider is reached: order/pay hands out the parameters the app
// feeds its payment SDKs, and the provider's notice is ShopServer.paymentNotice.
package stub.server;

import static stub.server.ShopStore.cents;
import static stub.server.ShopStore.fail;
import static stub.server.ShopStore.fileUrl;
import static stub.server.ShopStore.money;
import static stub.server.ShopStore.now;
import static stub.server.ShopStore.number;
import static stub.server.ShopStore.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ShopCheckout {
    private final ShopStore s;
    private final String base;

    ShopCheckout(ShopStore store, String base) {
        this.s = store;
        this.base = base;
    }

    private static boolean none(String v) {
        return v == null || v.trim().isEmpty() || v.trim().equals("0") || v.trim().equals("null");
    }

    // ---------------------------------------------------------------- cart

    /** The spec of a goods: the one asked for, or its only one when none came. */
    static ShopStore.Sku sku(ShopStore.Goods g, String skuId) {
        if (none(skuId)) {
            if (g.skus.size() == 1) return g.skus.get(0);
            throw fail("请选择" + g.skuTitle);
        }
        for (ShopStore.Sku k : g.skus) if (String.valueOf(k.id).equals(skuId.trim())) return k;
        throw fail("商品规格不存在");
    }

    static int quantity(String n) {
        long q = number(none(n) ? "0" : n, "数量错误");
        if (q < 1) throw fail("数量至少为1");
        return (int) Math.min(q, Integer.MAX_VALUE);
    }

    /** 1 valid, 2 invalid (off the shelf, spec gone or out of stock). */
    int lineStatus(ShopStore.CartLine l) {
        ShopStore.Goods g = s.goods.get(l.goodsId);
        ShopStore.Sku k = s.sku(l.skuId);
        return g == null || !g.onShelf || k == null || k.stock <= 0 ? 2 : 1;
    }

    private ShopStore.CartLine line(ShopStore.User u, String id) {
        for (ShopStore.CartLine l : s.cart) if (l.userId == u.id && String.valueOf(l.id).equals(id)) return l;
        throw fail("购物车商品不存在");
    }

    /** shoppingCart/add_goods_to_cart: adds to the line of the same goods and spec; stock bounds the quantity. */
    Object addToCart(ShopStore.User u, String goodsId, String number, String skuId) {
        ShopStore.Goods g = new ShopCatalog(s, base).goods(goodsId);
        if (g.promotion()) throw fail("促销商品请直接购买");
        ShopStore.Sku k = sku(g, skuId);
        int n = quantity(number);
        ShopStore.CartLine line = null;
        for (ShopStore.CartLine l : s.cart) if (l.userId == u.id && l.skuId == k.id) line = l;
        int total = n + (line == null ? 0 : line.number);
        if (total > k.stock) throw fail("库存不足，目前剩余库存：" + k.stock);
        if (line == null) {
            line = new ShopStore.CartLine();
            line.id = ++s.nextRow;
            line.userId = u.id;
            line.goodsId = g.id;
            line.skuId = k.id;
            line.addedAt = now();
            s.cart.add(line);
        }
        line.number = total;
        return obj();
    }

    /** shoppingCart/my_shopping_cart: the caller's lines, newest first, with Status 1 valid / 2 invalid. */
    Object cart(ShopStore.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.cart.size() - 1; i >= 0; i--) {
            ShopStore.CartLine l = s.cart.get(i);
            if (l.userId != u.id) continue;
            ShopStore.Goods g = s.goods.get(l.goodsId);
            ShopStore.Sku k = s.sku(l.skuId);
            rows.add(obj("Id", String.valueOf(l.id), "GoodsId", l.goodsId, "GoodsSkuSingleId", String.valueOf(l.skuId),
                    "Title", g == null ? "" : g.title, "Thumb", g == null ? "" : fileUrl(base, g.thumb),
                    "GoodsAttribute", k == null ? "" : k.attrTitle, "Price", money(k == null ? 0 : k.price),
                    "Number", String.valueOf(l.number), "Status", lineStatus(l)));
        }
        return obj("Goods", rows);
    }

    /** shoppingCart/edit_cart: sets the quantity of a valid line, 1 to the stock. */
    Object editCart(ShopStore.User u, String id, String number) {
        ShopStore.CartLine l = line(u, id);
        if (lineStatus(l) != 1) throw fail("该商品已失效");
        int n = quantity(number);
        int stock = s.sku(l.skuId).stock;
        if (n > stock) throw fail("库存不足，目前剩余库存：" + stock);
        l.number = n;
        return obj();
    }

    /** shoppingCart/delete_goods_from_cart: removes the caller's lines in Ids. */
    Object deleteFromCart(ShopStore.User u, String ids) {
        List<String> list = ShopStore.idList(ids);
        if (list.isEmpty()) throw fail("请选择您要清除的宝贝");
        for (String id : list) line(u, id);
        s.cart.removeIf(l -> l.userId == u.id && list.contains(String.valueOf(l.id)));
        return obj();
    }

    // ---------------------------------------------------------------- addresses

    /** The region text of ids (names from the app's city list) or names, with a trailing space. */
    String regionText(ShopStore.Address a) {
        StringBuilder sb = new StringBuilder();
        for (String r : Arrays.asList(a.province, a.city, a.area)) {
            if (none(r)) continue;
            sb.append(s.regionNames.getOrDefault(r, r)).append(' ');
        }
        return sb.toString();
    }

    Map<String, Object> addressBean(ShopStore.Address a) {
        return obj("Id", String.valueOf(a.id), "Receive", a.receive, "Mobile", a.mobile, "Province", a.province,
                "City", a.city, "Area", a.area, "Address", a.address, "AddressRemark", regionText(a),
                "IsDefault", a.isDefault ? "1" : "0");
    }

    private List<ShopStore.Address> addresses(ShopStore.User u) {
        List<ShopStore.Address> out = new ArrayList<>();
        for (ShopStore.Address a : s.addresses) if (a.userId == u.id) out.add(a);
        return out;
    }

    ShopStore.Address address(ShopStore.User u, String id) {
        for (ShopStore.Address a : addresses(u)) if (String.valueOf(a.id).equals(id.trim())) return a;
        throw fail("收货地址不存在");
    }

    /** The default address, or the newest one; null when the user has none. */
    ShopStore.Address defaultAddress(ShopStore.User u) {
        ShopStore.Address last = null;
        for (ShopStore.Address a : addresses(u)) {
            if (a.isDefault) return a;
            last = a;
        }
        return last;
    }

    /** user/address_list: the default first, then the newest. */
    Object addressList(ShopStore.User u) {
        List<ShopStore.Address> list = addresses(u);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Map<String, Object> m = addressBean(list.get(i));
            if (list.get(i).isDefault) out.add(0, m);
            else out.add(m);
        }
        return out;
    }

    /** user/address_add and user/address_update (Id set): update keeps what comes empty. */
    Object saveAddress(ShopStore.User u, Map<String, String> p, boolean update) {
        ShopStore.Address a = update ? address(u, p.getOrDefault("Id", "")) : new ShopStore.Address();
        String receive = p.getOrDefault("Receive", "").trim(), mobile = p.getOrDefault("Mobile", "").trim();
        String province = p.getOrDefault("Province", "").trim(), city = p.getOrDefault("City", "").trim();
        String area = p.getOrDefault("Area", "").trim(), street = p.getOrDefault("Address", "").trim();
        if (!update || !receive.isEmpty()) a.receive = receive;
        if (!update || !mobile.isEmpty()) a.mobile = mobile;
        if (!update || !province.isEmpty()) a.province = province;
        if (!update || !city.isEmpty()) a.city = city;
        if (!update || !area.isEmpty()) a.area = area;
        if (!update || !street.isEmpty()) a.address = street;
        if (a.receive.isEmpty()) throw fail("请输入收货人");
        if (!a.mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (none(a.province)) throw fail("请选择所在地区");
        if (a.address.isEmpty()) throw fail("请输入详细地址");
        String isDefault = p.getOrDefault("IsDefault", "").trim();
        if (!update) {
            a.id = ++s.nextRow;
            a.userId = u.id;
            if (addresses(u).isEmpty()) isDefault = "1";   // the first address is the default
            s.addresses.add(a);
        }
        if (isDefault.equals("1")) {
            for (ShopStore.Address x : addresses(u)) x.isDefault = false;
            a.isDefault = true;
        } else if (isDefault.equals("0") && a.isDefault && addresses(u).size() > 1) {
            a.isDefault = false;
            promoteDefault(u);
        }
        return obj();
    }

    private void promoteDefault(ShopStore.User u) {
        List<ShopStore.Address> list = addresses(u);
        for (ShopStore.Address x : list) if (x.isDefault) return;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isDefault) {
                list.get(i).isDefault = true;
                return;
            }
        }
    }

    /** user/address_delete: a deleted default hands the default to the newest other address. */
    Object deleteAddress(ShopStore.User u, String id) {
        ShopStore.Address a = address(u, id);
        s.addresses.remove(a);
        if (a.isDefault) promoteDefault(u);
        return obj();
    }

    // ---------------------------------------------------------------- invoice

    static Map<String, Object> invoiceBean(ShopStore.Invoice i) {
        return i == null ? null : obj("Category", i.category, "HeaderType", i.headerType, "InvoiceHeader", i.invoiceHeader,
                "DutyParagraph", i.dutyParagraph, "OpenBank", i.openBank, "CardNumber", i.cardNumber, "Phone", i.phone,
                "Remark", i.remark);
    }

    /** user/invoice GET: the profile, or null when none. */
    Object invoice(ShopStore.User u) {
        return invoiceBean(s.invoices.get(u.id));
    }

    /** user/invoice POST: Category 1 normal (HeaderType 1 person / 2 company) or 2 VAT (company only). */
    Object saveInvoice(ShopStore.User u, Map<String, String> p) {
        ShopStore.Invoice i = new ShopStore.Invoice();
        i.category = p.getOrDefault("Category", "1").trim();
        i.headerType = p.getOrDefault("HeaderType", "1").trim();
        i.invoiceHeader = p.getOrDefault("InvoiceHeader", "").trim();
        i.dutyParagraph = p.getOrDefault("DutyParagraph", "").trim();
        i.openBank = p.getOrDefault("OpenBank", "").trim();
        i.cardNumber = p.getOrDefault("CardNumber", "").trim();
        i.phone = p.getOrDefault("Phone", "").trim();
        i.remark = p.getOrDefault("Remark", "").trim();
        if (!i.category.equals("1") && !i.category.equals("2")) throw fail("发票类型错误");
        if (!i.headerType.equals("1") && !i.headerType.equals("2")) throw fail("抬头类型错误");
        if (i.category.equals("2")) i.headerType = "2";
        if (i.invoiceHeader.isEmpty()) throw fail("请输入发票抬头");
        if (i.headerType.equals("2") && i.dutyParagraph.isEmpty()) throw fail("请输入纳税人识别号");
        if (i.category.equals("2")) {
            if (i.openBank.isEmpty()) throw fail("请输入开户银行");
            if (i.cardNumber.isEmpty()) throw fail("请输入银行账户");
            if (i.phone.isEmpty()) throw fail("请输入注册电话");
        }
        s.invoices.put(u.id, i);
        return obj();
    }

    // ---------------------------------------------------------------- coupons

    /** 1 usable (unused, not past its end), 2 used, 3 expired. */
    static String couponState(ShopStore.UserCoupon c, long now) {
        if (c.usedOrderId != null) return "2";
        return c.coupon.endTime < now ? "3" : "1";
    }

    /** Usable now on an order of that amount (cents): unused, within its dates, threshold met. */
    static boolean usable(ShopStore.UserCoupon c, long amount, long now) {
        return couponState(c, now).equals("1") && c.coupon.startTime <= now && c.coupon.money <= amount;
    }

    static Map<String, Object> couponBean(String id, ShopStore.Coupon c, int status) {
        return obj("Id", id, "Title", c.title, "Money", money(c.money), "ReduceMoney", money(c.reduce),
                "StartTime", String.valueOf(c.startTime), "EndTime", String.valueOf(c.endTime), "Category", c.category,
                "Status", status);
    }

    /** coupon/coupon_list: the coupons not yet ended; IsReceive when the caller holds one. */
    Object couponList(ShopStore.User u, Map<String, String> params) {
        long now = now();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShopStore.Coupon c : s.coupons.values()) {
            if (c.endTime < now) continue;
            boolean received = u != null && held(u, c) != null;
            Map<String, Object> m = couponBean(c.id, c, !received && c.received < c.total ? 1 : 0);
            m.put("IsReceive", received);
            rows.add(m);
        }
        return ShopStore.page(rows, params, "Data");
    }

    private ShopStore.UserCoupon held(ShopStore.User u, ShopStore.Coupon c) {
        for (ShopStore.UserCoupon x : s.userCoupons) if (x.userId == u.id && x.coupon == c) return x;
        return null;
    }

    /** coupon/receive: one of each coupon a user; none after its end or once all are handed out. */
    Object receive(ShopStore.User u, String couponId) {
        ShopStore.Coupon c = s.coupons.get(couponId);
        if (c == null) throw fail("优惠券不存在");
        if (held(u, c) != null) throw fail("您已领取过该优惠券");
        if (c.endTime < now()) throw fail("优惠券已过期");
        if (c.received >= c.total) throw fail("优惠券已领完");
        give(u, c);
        return obj();
    }

    ShopStore.UserCoupon give(ShopStore.User u, ShopStore.Coupon c) {
        ShopStore.UserCoupon x = new ShopStore.UserCoupon();
        x.id = ++s.nextRow;
        x.userId = u.id;
        x.coupon = c;
        x.receivedAt = now();
        c.received++;
        s.userCoupons.add(x);
        return x;
    }

    /**
     * user/my_coupon: Type 1 usable, 2 used, 3 expired; Id is the held coupon's id. With PayAmount
     * (the coupon chooser) Status is 1 only for a coupon usable on that amount.
     */
    Object myCoupons(ShopStore.User u, Map<String, String> params) {
        String type = params.getOrDefault("Type", "1").trim();
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw fail("类型错误");
        String pay = params.getOrDefault("PayAmount", "").trim();
        long amount = pay.isEmpty() ? Long.MAX_VALUE : cents(pay);
        long now = now();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.userCoupons.size() - 1; i >= 0; i--) {
            ShopStore.UserCoupon x = s.userCoupons.get(i);
            if (x.userId != u.id || !couponState(x, now).equals(type)) continue;
            rows.add(couponBean(String.valueOf(x.id), x.coupon, type.equals("1") && usable(x, amount, now) ? 1 : 0));
        }
        return ShopStore.page(rows, params, "Data");
    }

    // ---------------------------------------------------------------- confirm and buy

    /** One goods line being bought. */
    static final class Item {
        ShopStore.Goods goods;
        ShopStore.Sku sku;
        int quantity;
        ShopStore.CartLine cartLine;
        long price;
    }

    /** Checks a line can be bought now and prices it (the promotion price while its promotion runs). */
    private Item item(ShopStore.Goods g, ShopStore.Sku k, int quantity, ShopStore.CartLine line) {
        if (!g.onShelf) throw fail("商品已下架：" + g.title);
        if (g.promotion()) {
            String phase = ShopCatalog.phase(g, now());
            if (phase.equals("1")) throw fail("活动未开始");
            if (phase.equals("3")) throw fail("活动已结束");
        }
        if (k.stock <= 0) throw fail("商品已失效：" + g.title);
        if (quantity > k.stock) throw fail("库存不足，目前剩余库存：" + k.stock);
        Item it = new Item();
        it.goods = g;
        it.sku = k;
        it.quantity = quantity;
        it.cartLine = line;
        it.price = g.promotion() ? g.promoPrice : k.price;
        return it;
    }

    private Item buyNowItem(String goodsId, String skuId, String quantity) {
        ShopStore.Goods g = new ShopCatalog(s, base).goods(goodsId);
        return item(g, sku(g, skuId), quantity(quantity), null);
    }

    private List<Item> cartItems(ShopStore.User u, String shopcartIds) {
        List<String> ids = ShopStore.idList(shopcartIds);
        if (ids.isEmpty()) throw fail("请选择您要购买的宝贝");
        List<Item> items = new ArrayList<>();
        for (String id : ids) {
            ShopStore.CartLine l = line(u, id);
            if (lineStatus(l) != 1) throw fail("请勿勾选失效商品");
            items.add(item(s.goods.get(l.goodsId), s.sku(l.skuId), l.number, l));
        }
        return items;
    }

    private static long goodsAmount(List<Item> items) {
        long n = 0;
        for (Item i : items) n += i.price * i.quantity;
        return n;
    }

    /** Freight is per goods line, whatever its quantity. */
    private static long freight(List<Item> items) {
        long n = 0;
        for (Item i : items) n += i.goods.freight;
        return n;
    }

    /** order/confirm: Type 1 the cart lines in ShopcartIds, Type 2 buy now (GoodsId, GoodsskusingleId, Quantity). */
    Object confirm(ShopStore.User u, Map<String, String> p) {
        String type = p.getOrDefault("Type", "").trim();
        List<Item> items;
        if (type.equals("1")) items = cartItems(u, p.getOrDefault("ShopcartIds", ""));
        else if (type.equals("2")) items = Arrays.asList(buyNowItem(p.getOrDefault("GoodsId", ""),
                p.getOrDefault("GoodsskusingleId", ""), p.getOrDefault("Quantity", "")));
        else throw fail("下单类型错误");
        String addressId = p.getOrDefault("AddressId", "");
        ShopStore.Address a = none(addressId) ? defaultAddress(u) : address(u, addressId);
        long goods = goodsAmount(items), freight = freight(items), now = now();
        int coupons = 0, number = 0;
        for (ShopStore.UserCoupon c : s.userCoupons) if (c.userId == u.id && usable(c, goods + freight, now)) coupons++;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item i : items) {
            number += i.quantity;
            rows.add(obj("Id", i.goods.id, "GoodsSkuSingleId", String.valueOf(i.sku.id), "SingleGoodsId", String.valueOf(i.sku.id),
                    "Title", i.goods.title, "Thumb", fileUrl(base, i.goods.thumb), "Price", money(i.price),
                    "Quantity", String.valueOf(i.quantity), "GoodsAttribute", i.sku.attrTitle,
                    "GoodsFreight", i.goods.freight / 100.0, "IsEvaluate", "0", "OrderInfoId", ""));
        }
        return obj("GoodsNumber", number, "GoodsAmount", goods / 100.0, "FreightAmount", freight / 100.0,
                "Address", a == null ? null : obj("Id", String.valueOf(a.id), "Receive", a.receive, "Mobile", a.mobile,
                        "Address", regionText(a) + a.address),
                "CouponNumber", String.valueOf(coupons), "IsInvoice", s.invoices.containsKey(u.id), "Goods", rows);
    }

    /**
     * order/buy: re-prices the Goods of the confirm screen from the catalogue, takes the stock,
     * uses the coupon, snapshots address and invoice, and opens the order at status 1 with its
     * payment deadline; from the cart (Type 1) the bought lines leave the cart.
     */
    Object buy(ShopStore.User u, Map<String, String> p) {
        String type = p.getOrDefault("Type", "").trim();
        if (!type.equals("1") && !type.equals("2")) throw fail("下单类型错误");
        String addressId = p.getOrDefault("AddressId", "");
        if (none(addressId)) throw fail("请选择收货地址");
        ShopStore.Address a = address(u, addressId);
        List<Item> items = new ArrayList<>();
        String goodsJson = p.getOrDefault("Goods", "").trim();
        if (goodsJson.isEmpty()) throw fail("请选择商品");
        for (JsonElement e : JsonParser.parseString(goodsJson).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String goodsId = str(o, "Id"), skuId = str(o, "GoodsSkuSingleId");
            if (none(skuId)) skuId = str(o, "SingleGoodsId");
            if (type.equals("1")) {   // the cart line of that goods and spec, bought whole
                ShopStore.Goods g = new ShopCatalog(s, base).goods(goodsId);
                ShopStore.Sku k = sku(g, skuId);
                ShopStore.CartLine line = null;
                for (ShopStore.CartLine l : s.cart) if (l.userId == u.id && l.skuId == k.id) line = l;
                if (line == null) throw fail("购物车中没有该商品：" + g.title);
                items.add(item(g, k, quantity(str(o, "Quantity")), line));
            } else {
                items.add(buyNowItem(goodsId, skuId, str(o, "Quantity")));
            }
        }
        if (items.isEmpty()) throw fail("请选择商品");
        long goods = goodsAmount(items), freight = freight(items), now = now();
        ShopStore.UserCoupon coupon = null;
        String couponId = p.getOrDefault("CouponId", "");
        if (!none(couponId)) {
            for (ShopStore.UserCoupon c : s.userCoupons) if (c.userId == u.id && String.valueOf(c.id).equals(couponId.trim())) coupon = c;
            if (coupon == null) throw fail("优惠券不存在");
            if (!usable(coupon, goods + freight, now)) throw fail("该优惠券不可用");
        }
        boolean wantsInvoice = p.getOrDefault("IsInvoice", "").trim().equals("1");
        if (wantsInvoice && !s.invoices.containsKey(u.id)) throw fail("请先填写发票信息");

        ShopStore.Order o = new ShopStore.Order();
        o.id = ++s.nextOrder;
        o.userId = u.id;
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.id % 10000);
        o.type = type;
        o.category = p.getOrDefault("Category", "").trim().equals("2") ? "2" : "1";
        o.contact = a.receive;
        o.phone = a.mobile;
        o.address = regionText(a) + a.address;
        o.memo = p.getOrDefault("BuyerRemark", "").trim();
        o.invoice = wantsInvoice ? s.invoices.get(u.id).copy() : null;
        o.goodsAmount = goods;
        o.shippingFee = freight;
        o.couponsAmount = coupon == null ? 0 : Math.min(coupon.coupon.reduce, goods + freight);
        o.payFee = goods + freight - o.couponsAmount;
        o.userCouponId = coupon == null ? null : coupon.id;
        o.createdAt = now;
        o.payDeadline = now + ShopStore.PAY_MINUTES * 60L;
        for (Item i : items) {
            ShopStore.OrderLine l = new ShopStore.OrderLine();
            l.id = ++s.nextRow;
            l.goodsId = i.goods.id;
            l.skuId = i.sku.id;
            l.title = i.goods.title;
            l.thumb = i.goods.thumb;
            l.attr = i.sku.attrTitle;
            l.price = i.price;
            l.freight = i.goods.freight;
            l.quantity = i.quantity;
            o.lines.add(l);
            i.sku.stock -= i.quantity;
            if (i.cartLine != null) s.cart.remove(i.cartLine);
        }
        if (coupon != null) coupon.usedOrderId = o.id;
        s.orders.add(o);
        return obj("OrderId", (int) o.id, "ThirdPay", 0, "PayType", Arrays.asList("1", "2", "3"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---------------------------------------------------------------- pay

    ShopStore.Order unpaid(ShopStore.User u, String orderId) {
        ShopStore.Order o = new ShopOrders(s, base).order(u, orderId);
        if (o.status == 1 && o.payDeadline <= now()) s.closeUnpaid(o);
        if (o.status == 6) throw fail("订单超时");
        if (o.status != 1) throw fail("订单已支付");
        return o;
    }

    /**
     * order/pay: ThirdPay 1 gives the Alipay order string, 2 the WeChat Pay parameters (the
     * lower-case keys of WxPaybean), 3 or 0 (offline: the voucher screen) nothing. The order stays
     * at status 1 until the provider's notice (ShopServer.paymentNotice).
     */
    Object pay(ShopStore.User u, String orderId, String thirdPay) {
        ShopStore.Order o = unpaid(u, orderId);
        int method = (int) number(none(thirdPay) ? "0" : thirdPay, "支付方式错误");
        if (method < 0 || method > 3) throw fail("支付方式错误");
        o.thirdPay = method;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        Object sign;
        if (method == 1) {
            String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + money(o.payFee)
                    + "\",\"subject\":\"Sfere 订单 " + o.orderNo + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The order string carries a fixed app_id, and its sign is ShopStore.hash over a fresh
            // random nonce. For sign_type RSA2, Alipay expects a SHA256withRSA signature made with
            // the merchant's private key. So this string only has the shape the app's Alipay SDK
            // takes, and Alipay itself would not accept it.
            String text = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), StandardCharsets.UTF_8)
                    + "&version=1.0";
            sign = text + "&sign=" + ShopStore.hash(nonce, text);
        } else if (method == 2) {
            long ts = now();
            // The prepayid here is built from the nonce. In WeChat Pay it is the prepay_id that
            // WeChat returns when the merchant's server places the order with it. Here appid and
            // partnerid are fixed values, and the sign is the first 32 characters of
            // ShopStore.hash, upper-cased, which is not a signature WeChat Pay would verify.
            String prepay = "wx" + nonce.substring(0, 28);
            sign = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay, "noncestr", nonce,
                    "timestamp", ts, "package", "Sign=WXPay",
                    "sign", ShopStore.hash(nonce, prepay + ts).substring(0, 32).toUpperCase());
        } else {
            sign = "";
        }
        return obj("ThirdPay", method, "Sign", sign);
    }

    /**
     * order/payment_voucher: an offline payment with its voucher (a file from upload/files). The
     * stand-in takes the voucher as payment: the order moves to status 2 (PayType "3").
     */
    Object paymentVoucher(ShopStore.User u, String orderId, String image) {
        ShopStore.StoredFile f = s.file(image);
        if (f == null) throw fail("请您上传支付凭证");
        ShopStore.Order o = unpaid(u, orderId);
        o.paymentVoucher = fileUrl(base, f.name);
        settle(o, "3");
        return obj();
    }

    /** Status 1 -> 2: paid by that method; the goods' sales go up. */
    void settle(ShopStore.Order o, String payType) {
        o.status = 2;
        o.payType = payType;
        o.payTime = now();
        o.tradeNo = payType.equals("3") ? "" : "T" + o.orderNo;
        for (ShopStore.OrderLine l : o.lines) {
            ShopStore.Goods g = s.goods.get(l.goodsId);
            if (g != null) g.sales += l.quantity;
        }
    }
}
