// The shop server stand-in for tests and local runs (not part of the app): the routes of the points
// jobs (J55-J63): the points history and the exchange store (shared/API.md §3.2 #21, §3.8). The work
// is done by ShopStore (points) and its ExchangeStore; ShopServer.routes() registers these.
package stub.server;

import java.util.function.Supplier;

final class JifenRoutes {

    /** ShopServer's get(...) or post(...). */
    interface Adder {
        void add(String path, boolean login, ShopServer.Handler h);
    }

    private JifenRoutes() {
    }

    static void register(Adder get, Adder post, Supplier<ShopStore> stores, String base) {
        get.add("user/jifen_list", true, c -> stores.get().jifenList(c.user, c.p("PageNo"), c.p("Limit")));
        get.add("jifen/exchange_broadcast", false, c -> ex(stores).broadcast());
        get.add("jifen/hot_goods", false, c -> ex(stores).hotGoods(base));
        get.add("jifen/other_goods", false, c -> ex(stores).allGoods(c.p("PageNo"), c.p("Limit"), base));
        get.add("jifen/goods_detail", false, c -> ex(stores).goodsBean(ex(stores).goods(c.p("Id")), base));
        post.add("jifen/confirm", true, c -> ex(stores).confirm(c.user, c.p("GoodsId"), c.p("Number"), base));
        post.add("jifen/exchange", true, c -> ex(stores).exchange(c.user, c));
        get.add("jifen/exchange_records", true, c -> ex(stores).records(c.user, c.p("PageNo"), c.p("Limit"), base));
        get.add("jifen/exchange_info", true, c -> ex(stores).info(c.user, c.p("OrderId"), base));
        post.add("jifen/remind", true, c -> ex(stores).remind(c.user, c.p("OrderId")));
        post.add("jifen/receiving", true, c -> ex(stores).receiving(c.user, c.p("OrderId")));
        get.add("jifen/exchange_delete", true, c -> ex(stores).delete(c.user, c.p("OrderId")));
        post.add("jifen/evaluate", true, c -> ex(stores).evaluate(c.user, c.p("OrderId"), c.p("GoodsId"),
                c.p("Score"), c.p("Content"), c.p("Photo"), base));
    }

    private static ExchangeStore ex(Supplier<ShopStore> stores) {
        return stores.get().exchange();
    }
}
