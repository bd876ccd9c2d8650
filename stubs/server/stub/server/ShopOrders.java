// The shop server stand-in for tests and local runs (not part of the app): my orders and what
// follows a purchase (list, detail, cancel, remind, receipt, delete, reviews) and the after-sale
// requests (issues 10 and 11), worked out from the ShopStore, plus what the shop's staff does
// (ship, review a refund) for ShopServer's staff methods. Statuses as shared/API.md §2 and §5. A
// view over the store made per call; it holds no state of its own.
package stub.server;

import static stub.server.ShopStore.fail;
import static stub.server.ShopStore.fileUrl;
import static stub.server.ShopStore.money;
import static stub.server.ShopStore.now;
import static stub.server.ShopStore.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShopOrders {
    private final ShopStore s;
    private final String base;

    ShopOrders(ShopStore store, String base) {
        this.s = store;
        this.base = base;
    }

    /** The caller's order (not deleted), its unpaid deadline checked. */
    ShopStore.Order order(ShopStore.User u, String orderId) {
        s.expireDue(u.id);
        for (ShopStore.Order o : s.orders) {
            if (o.userId == u.id && !o.deleted && String.valueOf(o.id).equals(orderId.trim())) return o;
        }
        throw fail("订单不存在");
    }

    /** An order by id for the staff methods (IllegalArgumentException when none). */
    ShopStore.Order order(long orderId) {
        for (ShopStore.Order o : s.orders) if (o.id == orderId) return o;
        throw new IllegalArgumentException("no order " + orderId);
    }

    private static String secs(long t) {
        return String.valueOf(t);
    }

    /** The order as OrderBean.OrdersBean and OrderDetailBean read it (one shape for both). */
    Map<String, Object> orderBean(ShopStore.Order o) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (ShopStore.OrderLine l : o.lines) {
            goods.add(obj("Id", l.goodsId, "OrderInfoId", String.valueOf(l.id), "GoodsSkuSingleId", String.valueOf(l.skuId),
                    "SingleGoodsId", String.valueOf(l.skuId), "Title", l.title, "Thumb", fileUrl(base, l.thumb),
                    "Price", money(l.price), "Quantity", String.valueOf(l.quantity), "GoodsAttribute", l.attr,
                    "GoodsFreight", l.freight / 100.0, "IsEvaluate", l.evaluated ? "1" : "0"));
        }
        boolean evaluated = !o.lines.isEmpty() && o.lines.stream().allMatch(l -> l.evaluated);
        ShopStore.Refund r = refund(o);
        return obj("Id", String.valueOf(o.id), "OrderNo", o.orderNo, "OrderStatus", o.status, "RefundStatus", o.refundStatus,
                "RefundRemark", r == null ? "" : r.remark, "Category", o.category,
                "GoodsAmount", money(o.goodsAmount), "ShippingFee", money(o.shippingFee), "PayFee", money(o.payFee),
                "IsPayCoupons", o.userCouponId == null ? "0" : "1", "CouponsAmount", money(o.couponsAmount),
                "PayTimeCoupons", o.userCouponId == null ? "0" : secs(o.createdAt),
                "Contact", o.contact, "Phone", o.phone, "Address", o.address, "Memo", o.memo, "CreateTime", secs(o.createdAt),
                "IsPay", o.payTime > 0 ? "1" : "0", "PayType", o.payType, "TradeNo", o.tradeNo, "PaymentVoucher", o.paymentVoucher,
                "Countdown", o.status == 1 ? (int) Math.max(0, o.payDeadline - now()) : 0,
                "IsShip", o.shippingTime > 0 ? "1" : "0", "ShippingName", o.shippingName, "ShippingCode", o.shippingCode,
                "ShippingNo", o.shippingNo, "ShippingTime", secs(o.shippingTime), "LogisticsStatus", o.shippingTime > 0 ? "1" : "0",
                "Express", o.express, "ExpressTime", (int) o.expressTime,
                "IsReceipt", o.receiptTime > 0 ? "1" : "0", "IsEvaluate", evaluated ? "1" : "0",
                "IsInvoice", o.invoice == null ? "0" : "1", "InvoiceInfo", ShopCheckout.invoiceBean(o.invoice),
                "OrderGoods", goods);
    }

    /** order/index: OrderType 0 all, 1-5 that status; newest first; paged only if PageNo came. */
    Object index(ShopStore.User u, Map<String, String> params) {
        s.expireDue(u.id);
        String t = params.getOrDefault("OrderType", "0").trim();
        int type = (int) ShopStore.number(t.isEmpty() ? "0" : t, "订单类型错误");
        if (type < 0 || type > 5) throw fail("订单类型错误");
        String key = params.getOrDefault("KeyWords", "").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            ShopStore.Order o = s.orders.get(i);
            if (o.userId != u.id || o.deleted || (type > 0 && o.status != type)) continue;
            if (!key.isEmpty() && !o.orderNo.contains(key) && o.lines.stream().noneMatch(l -> l.title.contains(key))) continue;
            rows.add(orderBean(o));
        }
        return ShopStore.page(rows, params, "Orders");
    }

    /** order/info. */
    Object info(ShopStore.User u, String orderId) {
        return orderBean(order(u, orderId));
    }

    /** order/cancel: only an unpaid order; the stock and the coupon come back (status 6). */
    Object cancel(ShopStore.User u, String orderId) {
        ShopStore.Order o = order(u, orderId);
        if (o.status != 1) throw fail(o.status == 6 ? "订单已关闭" : "订单已付款，不能取消");
        s.closeUnpaid(o);
        return obj();
    }

    /** order/remind: only a paid order waiting to be shipped. */
    Object remind(ShopStore.User u, String orderId) {
        ShopStore.Order o = order(u, orderId);
        if (o.status != 2) throw fail("当前订单状态不能提醒发货");
        o.remindedAt = now();
        System.out.println("[shop] order " + o.id + ": the buyer asks for shipping");
        return obj();
    }

    /** order/receiving: only a shipped order (3 -> 4). */
    Object receiving(ShopStore.User u, String orderId) {
        ShopStore.Order o = order(u, orderId);
        if (o.status != 3) throw fail(o.status < 3 ? "卖家还未发货" : "当前订单状态不能确认收货");
        o.status = 4;
        o.receiptTime = now();
        return obj();
    }

    /** order/delete: finished or closed orders (4, 6, 7; 5 once the after-sale is over). */
    Object delete(ShopStore.User u, String orderId) {
        ShopStore.Order o = order(u, orderId);
        boolean done = o.status == 4 || o.status == 6 || o.status == 7
                || (o.status == 5 && (o.refundStatus == 3 || o.refundStatus == 4 || o.refundStatus == 6));
        if (!done) throw fail("当前订单状态不能删除");
        o.deleted = true;
        return obj();
    }

    /** The photo URLs of "fid, fid" (FileId or FileName of uploads). */
    private List<String> photos(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ShopStore.idList(ids)) {
            ShopStore.StoredFile f = s.file(id);
            if (f == null) throw fail("图片不存在");
            out.add(fileUrl(base, f.name));
        }
        if (out.size() > 8) throw fail("最多上传8张图片");
        return out;
    }

    /**
     * order/evaluate: reviews one goods line (OrderInfoId; OrderId may be absent) of a received
     * order; points for it; the order reaches 7 when every line is reviewed.
     */
    Object evaluate(ShopStore.User u, Map<String, String> p) {
        String infoId = p.getOrDefault("OrderInfoId", "").trim();
        String orderId = p.getOrDefault("OrderId", "").trim();
        ShopStore.Order order = null;
        ShopStore.OrderLine line = null;
        s.expireDue(u.id);
        for (ShopStore.Order o : s.orders) {
            if (o.userId != u.id || o.deleted) continue;
            for (ShopStore.OrderLine l : o.lines) {
                if (String.valueOf(l.id).equals(infoId)) {
                    order = o;
                    line = l;
                }
            }
        }
        if (line == null) throw fail("订单商品不存在");
        if (!orderId.isEmpty() && !orderId.equals(String.valueOf(order.id))) throw fail("订单商品不存在");
        if (order.status != 4) throw fail("当前订单状态不能评价");
        if (line.evaluated) throw fail("该商品已评价");
        String content = p.getOrDefault("Content", "").trim();
        if (content.isEmpty()) throw fail("留下您的评论吧");
        if (content.length() > 200) throw fail("评论不能超过200字");
        String score = p.getOrDefault("Score", "").trim();
        int stars;
        try {
            stars = score.isEmpty() ? 5 : (int) Double.parseDouble(score);   // the app drops fractions too
        } catch (NumberFormatException bad) {
            throw fail("评分错误");
        }
        if (stars < 1 || stars > 5) throw fail("评分为1-5星");
        ShopStore.Evaluation e = new ShopStore.Evaluation();
        e.id = ++s.nextRow;
        e.userId = u.id;
        e.orderId = order.id;
        e.orderInfoId = line.id;
        e.goodsId = line.goodsId;
        e.content = content;
        e.score = stars;
        e.photos.addAll(photos(p.getOrDefault("Photo", "")));
        e.createdAt = now();
        s.evaluations.add(e);
        line.evaluated = true;
        if (order.lines.stream().allMatch(l -> l.evaluated)) order.status = 7;
        s.changeJifen(u, ShopStore.EVALUATE_JIFEN, "评价商品");
        return obj("Jifen", String.valueOf(ShopStore.EVALUATE_JIFEN));
    }

    // ---------------------------------------------------------------- after-sale

    /** The open (not cancelled) after-sale request of the order, or null. */
    ShopStore.Refund refund(ShopStore.Order o) {
        ShopStore.Refund r = null;
        for (ShopStore.Refund x : s.refunds) if (x.orderId == o.id && !x.cancelled) r = x;
        return r;
    }

    /**
     * order/refund POST: Type "0" refund only (status 2 or 3), "1" return and refund (status 3,
     * with LogisticsCode and LogisticsNumber). The order goes to 5 with RefundStatus = Audit (1 or
     * 2). The amount is the one the app shows: PayFee - CouponsAmount, less ShippingFee once shipped.
     */
    Object applyRefund(ShopStore.User u, Map<String, String> p) {
        ShopStore.Order o = order(u, p.getOrDefault("OrderId", ""));
        String type = p.getOrDefault("Type", "").trim();
        if (!type.equals("0") && !type.equals("1")) throw fail("售后类型错误");
        if (!(o.status == 2 && type.equals("0")) && o.status != 3) throw fail("当前订单状态不能申请售后");
        String reasons = p.getOrDefault("Reasons", "").trim();
        if (reasons.isEmpty()) throw fail("请填写退款说明");
        ShopStore.Refund r = new ShopStore.Refund();
        if (type.equals("1")) {
            String code = p.getOrDefault("LogisticsCode", "").trim();
            r.logisticsNumber = p.getOrDefault("LogisticsNumber", "").trim();
            for (JsonElement e : s.seed.getAsJsonArray("shipCompanies")) {
                if (e.getAsJsonObject().get("ShipNumber").getAsString().equals(code)) {
                    r.logisticsName = e.getAsJsonObject().get("ShipTitle").getAsString();
                }
            }
            if (r.logisticsName.isEmpty()) throw fail("请选择物流公司");
            if (r.logisticsNumber.isEmpty()) throw fail("请填写物流单号");
            r.logisticsCode = code;
        }
        r.photos.addAll(photos(p.getOrDefault("Photo", "")));
        r.id = ++s.nextRow;
        r.orderId = o.id;
        r.type = type;
        r.reasons = reasons;
        r.audit = type.equals("0") ? 1 : 2;
        r.amount = Math.max(0, o.payFee - o.couponsAmount - (o.status == 3 ? o.shippingFee : 0));
        r.createdAt = now();
        s.refunds.add(r);
        o.prevStatus = o.status;
        o.status = 5;
        o.refundStatus = r.audit;
        return obj();
    }

    /** order/refund GET: the after-sale request of the order. */
    Object refundDetail(ShopStore.User u, String orderId) {
        ShopStore.Refund r = refund(order(u, orderId));
        if (r == null) throw fail("售后申请不存在");
        return obj("Id", String.valueOf(r.id), "Type", r.type, "Audit", r.audit, "Refund", money(r.amount), "Reasons", r.reasons,
                "LogisticsCode", r.logisticsCode, "LogisticsName", r.logisticsName, "LogisticsNumber", r.logisticsNumber,
                "Photo", r.photos, "Remark", r.remark, "RefundRemark", r.remark, "PayRemark", "",
                "IsPay", r.payTime > 0 ? "1" : "0", "PayTime", secs(r.payTime), "CreateTime", secs(r.createdAt));
    }

    /** order/refund_cancel: while pending or refused; the order goes back to where it was. */
    Object cancelRefund(ShopStore.User u, String orderId) {
        ShopStore.Order o = order(u, orderId);
        int rs = o.refundStatus;
        if (o.status != 5 || !(rs == 0 || rs == 1 || rs == 2 || rs == 5)) throw fail("当前售后状态不能取消");
        ShopStore.Refund r = refund(o);
        if (r != null) r.cancelled = true;
        o.status = o.prevStatus;
        o.refundStatus = -1;
        return obj();
    }

    // ---------------------------------------------------------------- the shop's staff

    /** Ships a paid order (2 -> 3) with the carrier's name and the tracking number. */
    void ship(long orderId, String company, String number) {
        ShopStore.Order o = order(orderId);
        if (o.status != 2) throw new IllegalStateException("order " + orderId + " is at status " + o.status + ", not 2");
        if (company.trim().isEmpty() || number.trim().isEmpty()) throw new IllegalArgumentException("company and number needed");
        o.shippingName = company.trim();
        o.shippingNo = number.trim();
        o.shippingCode = "";
        for (JsonElement e : s.seed.getAsJsonArray("shipCompanies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("ShipTitle").getAsString().equals(o.shippingName) || c.get("ShipNumber").getAsString().equals(o.shippingName)) {
                o.shippingName = c.get("ShipTitle").getAsString();
                o.shippingCode = c.get("ShipNumber").getAsString();
            }
        }
        o.shippingTime = now();
        o.express = "【" + o.shippingName + "】您的订单已发货，运单号：" + o.shippingNo;
        o.expressTime = o.shippingTime;
        o.status = 3;
    }

    /** Reviews the open after-sale request: approved 3 refunded / 4 returned, refused 5; the order stays at 5. */
    void reviewRefund(long orderId, boolean approve) {
        ShopStore.Order o = order(orderId);
        ShopStore.Refund r = refund(o);
        if (o.status != 5 || r == null || (r.audit != 1 && r.audit != 2)) {
            throw new IllegalStateException("order " + orderId + " has no after-sale request waiting for review");
        }
        if (approve) {
            r.audit = r.type.equals("0") ? 3 : 4;
            r.payTime = now();
            r.remark = "商家已同意，退款¥" + money(r.amount) + "将原路退回";
        } else {
            r.audit = 5;
            r.remark = "商家拒绝了您的申请";
        }
        o.refundStatus = r.audit;
    }

    /** The payment provider's notice: the unpaid order is paid (1 -> 2) by the method last asked for. */
    void paymentNotice(long orderId) {
        ShopStore.Order o = order(orderId);
        if (o.status != 1) throw new IllegalStateException("order " + orderId + " is at status " + o.status + ", not 1");
        new ShopCheckout(s, base).settle(o, o.thirdPay == 2 ? "2" : "1");
    }
}
