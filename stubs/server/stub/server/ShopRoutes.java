// The shop server stand-in for tests and local runs (not part of the app): the routes of the home,
// goods, cart, checkout, order, after-sale and coupon jobs (issues 8-11), registered on a
// ShopServer. Each call works on the server's current store (reset() swaps it).
package stub.server;

final class ShopRoutes {
    private final ShopServer server;

    private ShopRoutes(ShopServer server) {
        this.server = server;
    }

    private ShopCatalog catalog() {
        return new ShopCatalog(server.store(), server.baseUrl());
    }

    private ShopCheckout checkout() {
        return new ShopCheckout(server.store(), server.baseUrl());
    }

    private ShopOrders orders() {
        return new ShopOrders(server.store(), server.baseUrl());
    }

    static void register(ShopServer s) {
        ShopRoutes r = new ShopRoutes(s);
        // issue 8: home, catalogue, the goods page, favourites and history, sign-in
        s.get("common/banner_list", false, c -> s.store().seedList("banners", s.baseUrl()));
        s.get("common/flag_photo", false, c -> s.store().seedList("flagPhotos", s.baseUrl()));
        s.get("common/app_flag_coupon", false, c -> s.store().seedList("flagCoupons", s.baseUrl()));
        s.get("common/hotkeyword", false, c -> s.store().seed.getAsJsonArray("hotKeywords"));
        s.get("goods/index_classify", false, c -> r.catalog().indexClassify());
        s.get("goods/categories", false, c -> r.catalog().categories());
        s.get("goods/tags", false, c -> r.catalog().tags());
        s.get("goods/index_hot", false, c -> r.catalog().indexGoods(true, c.params));
        s.get("goods/index_new", false, c -> r.catalog().indexGoods(false, c.params));
        s.get("goods/list", false, c -> r.catalog().goodsList(c.params));
        s.get("goods/promotion", false, c -> r.catalog().promotion(c.params));
        s.get("goods/detail", false, c -> r.catalog().detail(c.user, c.p("Id")));
        s.post("goods/collect", true, c -> r.catalog().collect(c.user, c.p("Id")));
        s.post("goods/collect_delete", true, c -> r.catalog().collectDelete(c.user, c.p("Id"), c.p("Ids")));
        s.get("goods/favorites_view", true, c -> r.catalog().favoritesView(c.user, c.params));
        s.post("goods/clear_favorites_view", true, c -> r.catalog().clearFavoritesView(c.user, c.p("Type"), c.p("Ids")));
        s.post("goods/clear_invalid", true, c -> r.catalog().clearInvalid(c.user, c.p("Type")));
        s.get("user/sign", true, c -> r.catalog().sign(c.user));
        // issue 9: cart, addresses, invoice, confirm, buy, pay
        s.post("shoppingCart/add_goods_to_cart", true, c -> r.checkout().addToCart(c.user, c.p("GoodsId"), c.p("Number"),
                c.p("GoodsSkuSingleId")));
        s.get("shoppingCart/my_shopping_cart", true, c -> r.checkout().cart(c.user));
        s.post("shoppingCart/edit_cart", true, c -> r.checkout().editCart(c.user, c.p("Id"), c.p("Number")));
        s.post("shoppingCart/delete_goods_from_cart", true, c -> r.checkout().deleteFromCart(c.user, c.p("Ids")));
        s.get("user/address_list", true, c -> r.checkout().addressList(c.user));
        s.post("user/address_add", true, c -> r.checkout().saveAddress(c.user, c.params, false));
        s.post("user/address_update", true, c -> r.checkout().saveAddress(c.user, c.params, true));
        s.get("user/address_delete", true, c -> r.checkout().deleteAddress(c.user, c.p("Id")));
        s.get("user/invoice", true, c -> r.checkout().invoice(c.user));
        s.post("user/invoice", true, c -> r.checkout().saveInvoice(c.user, c.params));
        s.post("order/confirm", true, c -> r.checkout().confirm(c.user, c.params));
        s.post("order/buy", true, c -> r.checkout().buy(c.user, c.params));
        s.post("order/pay", true, c -> r.checkout().pay(c.user, c.p("OrderId"), c.p("ThirdPay")));
        s.post("order/payment_voucher", true, c -> r.checkout().paymentVoucher(c.user, c.p("OrderId"), c.p("Image")));
        // issue 10: my orders, reviews, uploads of several files
        s.get("order/index", true, c -> r.orders().index(c.user, c.params));
        s.get("order/info", true, c -> r.orders().info(c.user, c.p("OrderId")));
        s.get("order/cancel", true, c -> r.orders().cancel(c.user, c.p("OrderId")));
        s.post("order/remind", true, c -> r.orders().remind(c.user, c.p("OrderId")));
        s.post("order/receiving", true, c -> r.orders().receiving(c.user, c.p("OrderId")));
        s.get("order/delete", true, c -> r.orders().delete(c.user, c.p("OrderId")));
        s.post("order/evaluate", true, c -> r.orders().evaluate(c.user, c.params));
        s.post("upload/batch", true, c -> {
            if (c.files.isEmpty()) throw ShopStore.fail("请选择要上传的图片");
            java.util.List<Object> out = new java.util.ArrayList<>();
            for (ShopServer.Part f : c.files) {
                out.add(s.store().fileInfo(s.store().putFile(f.fileName, f.contentType, f.bytes, c.user.id), s.baseUrl()));
            }
            return out;
        });
        // issue 11: after-sale, ship companies, coupons
        s.post("order/refund", true, c -> r.orders().applyRefund(c.user, c.params));
        s.get("order/refund", true, c -> r.orders().refundDetail(c.user, c.p("OrderId")));
        s.get("order/refund_cancel", true, c -> r.orders().cancelRefund(c.user, c.p("OrderId")));
        s.get("common/shipcompany", false, c -> s.store().seedList("shipCompanies", s.baseUrl()));
        s.get("coupon/coupon_list", false, c -> r.checkout().couponList(c.user, c.params));
        s.post("coupon/receive", true, c -> r.checkout().receive(c.user, c.p("CouponId")));
        s.get("user/my_coupon", true, c -> r.checkout().myCoupons(c.user, c.params));
    }
}
