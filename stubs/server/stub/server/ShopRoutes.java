// The shop server stand-in for tests and local runs (not part of the app): the routes of the home
// and goods jobs (issue 8), registered on a ShopServer. Each call works on the server's current
// store (reset() swaps it).
package stub.server;

final class ShopRoutes {
    private final ShopServer server;

    private ShopRoutes(ShopServer server) {
        this.server = server;
    }

    private ShopCatalog catalog() {
        return new ShopCatalog(server.store(), server.baseUrl());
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
    }
}
