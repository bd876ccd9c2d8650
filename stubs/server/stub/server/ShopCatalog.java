// The shop server stand-in for tests and local runs (not part of the app): the home page, the
// catalogue (categories, tags, goods lists, promotions, the goods page), favourites, browsing
// history and the daily sign-in, worked out from the ShopStore (issue 8). A view over the store
// made per call; it holds no state of its own.
package stub.server;

import static stub.server.ShopStore.fail;
import static stub.server.ShopStore.fileUrl;
import static stub.server.ShopStore.money;
import static stub.server.ShopStore.now;
import static stub.server.ShopStore.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShopCatalog {
    private final ShopStore s;
    private final String base;

    ShopCatalog(ShopStore store, String base) {
        this.s = store;
        this.base = base;
    }

    // ---------------------------------------------------------------- home

    /** goods/index_classify: the home tiles, categories marked Home. */
    List<Map<String, Object>> indexClassify() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ShopStore.Category c : s.categories.values()) {
            if (c.home) out.add(obj("Id", c.id, "Title", c.title, "Thumb", fileUrl(base, c.thumb)));
        }
        return out;
    }

    /** goods/categories: levels 1-3; the level-3 ones carry their Image. */
    List<Map<String, Object>> categories() {
        return categoryTree("", 1);
    }

    private List<Map<String, Object>> categoryTree(String parentId, int level) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ShopStore.Category c : s.categories.values()) {
            if (!c.parentId.equals(parentId)) continue;
            Map<String, Object> m = obj("Id", c.id, "Title", c.title);
            if (level < 3) m.put("Child", categoryTree(c.id, level + 1));
            else m.put("Image", fileUrl(base, c.thumb));
            out.add(m);
        }
        return out;
    }

    /** goods/tags, and the TagData of goods/list: top tag, group, option. */
    List<Map<String, Object>> tags() {
        return tagTree("");
    }

    private List<Map<String, Object>> tagTree(String parentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ShopStore.Tag t : s.tags.values()) {
            if (!t.parentId.equals(parentId)) continue;
            Map<String, Object> m = obj("Id", t.id, "Title", t.title);
            if (t.level < 3) m.put("Child", tagTree(t.id));
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- goods lists

    /** The price a goods shows and sells at: the promotion price for promotion goods. */
    static long shownPrice(ShopStore.Goods g) {
        return g.promotion() ? g.promoPrice : g.price;
    }

    Map<String, Object> goodBean(ShopStore.Goods g) {
        return obj("Id", g.id, "GoodsId", g.id, "Title", g.title, "Thumb", fileUrl(base, g.thumb),
                "Price", money(shownPrice(g)), "Sales", String.valueOf(g.sales), "Ishot", g.hot ? "1" : "0",
                "Category", g.promotion() ? "2" : "1");
    }

    /** Sort "1" default (catalogue order), "2" sales, "3" newest, "4" price (low to high). */
    static void sort(List<ShopStore.Goods> list, String sort) {
        switch (sort) {
            case "2":
                list.sort(Comparator.comparingInt((ShopStore.Goods g) -> g.sales).reversed());
                break;
            case "3":
                list.sort(Comparator.comparingLong((ShopStore.Goods g) -> g.createdAt).reversed());
                break;
            case "4":
                list.sort(Comparator.comparingLong(ShopCatalog::shownPrice));
                break;
            default:
                break;
        }
    }

    /** goods/index_hot and goods/index_new: the hot (or new) goods by Sort; paged only if PageNo came. */
    Map<String, Object> indexGoods(boolean hot, Map<String, String> params) {
        List<ShopStore.Goods> list = new ArrayList<>();
        for (ShopStore.Goods g : s.goods.values()) if (g.onShelf && (hot ? g.hot : g.isNew)) list.add(g);
        sort(list, params.getOrDefault("Sort", "1").trim());
        return ShopStore.page(beans(list), params, "Data");
    }

    private List<Map<String, Object>> beans(List<ShopStore.Goods> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ShopStore.Goods g : list) out.add(goodBean(g));
        return out;
    }

    private static boolean none(String v) {
        return v.isEmpty() || v.equals("0");
    }

    /** True if the category is the id or lies under it. */
    private boolean under(String categoryId, String id) {
        for (String c = categoryId; c != null && !c.isEmpty(); ) {
            if (c.equals(id)) return true;
            ShopStore.Category cat = s.categories.get(c);
            c = cat == null ? null : cat.parentId;
        }
        return false;
    }

    private boolean hasTagUnder(ShopStore.Goods g, String topTagId) {
        for (String t : g.tagIds) {
            for (String x = t; x != null && !x.isEmpty(); ) {
                if (x.equals(topTagId)) return true;
                ShopStore.Tag tag = s.tags.get(x);
                x = tag == null ? null : tag.parentId;
            }
        }
        return false;
    }

    /**
     * goods/list: filters CategoryId (a category and everything under it), FourLevelId, KeyWord
     * (title or category), TopTagId and TagIds (any option of a group, every group chosen);
     * Sort; PageNo/Limit with Count. FourLevel is the strip under a level-3 CategoryId.
     */
    Map<String, Object> goodsList(Map<String, String> params) {
        String categoryId = params.getOrDefault("CategoryId", "").trim();
        String fourLevelId = params.getOrDefault("FourLevelId", "").trim();
        String keyWord = params.getOrDefault("KeyWord", "").trim().toLowerCase(Locale.ROOT);
        String topTagId = params.getOrDefault("TopTagId", "").trim();
        String tagIds = params.getOrDefault("TagIds", "").trim();
        Map<String, Set<String>> groups = new HashMap<>();   // group tag id -> chosen options
        for (String t : ShopStore.idList(tagIds)) {
            ShopStore.Tag tag = s.tags.get(t);
            if (tag == null) throw fail("标签不存在");
            groups.computeIfAbsent(tag.parentId, k -> new HashSet<>()).add(t);
        }
        if (!none(categoryId) && !s.categories.containsKey(categoryId)) throw fail("分类不存在");
        List<ShopStore.Goods> list = new ArrayList<>();
        for (ShopStore.Goods g : s.goods.values()) {
            if (!g.onShelf) continue;
            if (!none(categoryId) && !under(g.categoryId, categoryId)) continue;
            if (!none(fourLevelId) && !under(g.categoryId, fourLevelId)) continue;
            if (!keyWord.isEmpty()) {
                ShopStore.Category c = s.categories.get(g.categoryId);
                boolean match = g.title.toLowerCase(Locale.ROOT).contains(keyWord)
                        || (c != null && c.title.toLowerCase(Locale.ROOT).contains(keyWord));
                if (!match) continue;
            }
            if (!none(topTagId) && !hasTagUnder(g, topTagId)) continue;
            boolean tagsMatch = true;
            for (Set<String> options : groups.values()) {
                boolean any = false;
                for (String o : options) any |= g.tagIds.contains(o);
                tagsMatch &= any;
            }
            if (!tagsMatch) continue;
            list.add(g);
        }
        sort(list, params.getOrDefault("Sort", "1").trim());
        Map<String, Object> out = ShopStore.page(beans(list), params, "Data");
        List<Map<String, Object>> four = new ArrayList<>();
        ShopStore.Category c = s.categories.get(categoryId);
        if (c != null && c.level == 3) {
            for (ShopStore.Category x : s.categories.values()) {
                if (x.parentId.equals(c.id)) four.add(obj("Id", x.id, "Title", x.title));
            }
        }
        out.put("FourLevel", four);
        out.put("TagData", tags());
        out.put("TagIds", tagIds);
        out.put("TopTagId", none(topTagId) ? 0 : (int) ShopStore.number(topTagId, "标签不存在"));
        return out;
    }

    /** The phase of a promotion: "1" not started, "2" running, "3" ended. */
    static String phase(ShopStore.Goods g, long now) {
        return now < g.promoStart ? "1" : now <= g.promoEnd ? "2" : "3";
    }

    /** goods/promotion: the promotion goods of one phase (Type); DateTime is the start for "1", else the end. */
    Map<String, Object> promotion(Map<String, String> params) {
        String type = params.getOrDefault("Type", "1").trim();
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw fail("活动类型错误");
        long now = now();
        List<ShopStore.Goods> list = new ArrayList<>();
        for (ShopStore.Goods g : s.goods.values()) if (g.onShelf && g.promotion() && phase(g, now).equals(type)) list.add(g);
        if (type.equals("1")) list.sort(Comparator.comparingLong((ShopStore.Goods g) -> g.promoStart));
        else if (type.equals("2")) list.sort(Comparator.comparingLong((ShopStore.Goods g) -> g.promoEnd));
        else list.sort(Comparator.comparingLong((ShopStore.Goods g) -> g.promoEnd).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShopStore.Goods g : list) {
            rows.add(obj("Id", g.id, "Title", g.title, "Thumb", fileUrl(base, g.thumb), "Price", money(g.promoPrice),
                    "OriginalPrice", money(g.price), "Sales", String.valueOf(g.sales),
                    "DateTime", String.valueOf(type.equals("1") ? g.promoStart : g.promoEnd),
                    "StartTime", String.valueOf(g.promoStart), "EndTime", String.valueOf(g.promoEnd)));
        }
        return ShopStore.page(rows, params, "Data");
    }

    // ---------------------------------------------------------------- the goods page

    ShopStore.Goods goods(String id) {
        ShopStore.Goods g = s.goods.get(id);
        if (g == null || !g.onShelf) throw fail("商品不存在或已下架");
        return g;
    }

    /** goods/detail: the goods with its specs; a logged-in caller's view goes into the browsing history. */
    Map<String, Object> detail(ShopStore.User u, String id) {
        ShopStore.Goods g = goods(id);
        if (u != null) {
            ShopStore.Mark h = mark(s.history, u.id, g.id);
            if (h == null) {
                h = new ShopStore.Mark();
                h.id = ++s.nextRow;
                h.userId = u.id;
                h.goodsId = g.id;
                s.history.add(h);
            }
            h.time = System.currentTimeMillis();
        }
        List<Map<String, Object>> specs = new ArrayList<>();
        for (ShopStore.Sku k : g.skus) {
            specs.add(obj("Id", String.valueOf(k.id), "AttrTitle", k.attrTitle,
                    "Price", money(g.promotion() ? g.promoPrice : k.price), "Stock", String.valueOf(k.stock)));
        }
        ShopStore.Category c = s.categories.get(g.categoryId);
        return obj("Id", g.id, "Title", g.title, "Thumb", fileUrl(base, g.thumb),
                "CategoryName", c == null ? "" : c.title, "Price", money(shownPrice(g)), "OriginalPrice", money(g.price),
                "Stock", String.valueOf(g.stock()), "Sales", String.valueOf(g.sales),
                "StartTime", String.valueOf(g.promotion() ? g.promoStart : 0), "EndTime", String.valueOf(g.promotion() ? g.promoEnd : 0),
                "IsCollect", u != null && mark(s.favourites, u.id, g.id) != null,
                "ChooseGoodsSku", obj("Title", g.skuTitle, "List", specs));
    }

    private static ShopStore.Mark mark(List<ShopStore.Mark> list, long userId, String goodsId) {
        for (ShopStore.Mark m : list) if (m.userId == userId && m.goodsId.equals(goodsId)) return m;
        return null;
    }

    // ---------------------------------------------------------------- favourites and history

    /** goods/collect: adds the favourite (once). */
    Object collect(ShopStore.User u, String goodsId) {
        ShopStore.Goods g = goods(goodsId);
        if (mark(s.favourites, u.id, g.id) == null) {
            ShopStore.Mark m = new ShopStore.Mark();
            m.id = ++s.nextRow;
            m.userId = u.id;
            m.goodsId = g.id;
            m.time = System.currentTimeMillis();
            s.favourites.add(m);
        }
        return obj();
    }

    /** goods/collect_delete: the favourite of the goods Id, or the favourite records in Ids. */
    Object collectDelete(ShopStore.User u, String goodsId, String ids) {
        List<String> records = ShopStore.idList(ids);
        boolean removed = s.favourites.removeIf(m -> m.userId == u.id
                && (m.goodsId.equals(goodsId) || records.contains(String.valueOf(m.id))));
        if (!removed) throw fail("该商品未收藏");
        return obj();
    }

    private List<ShopStore.Mark> marks(String type) {
        if (type.equals("1")) return s.favourites;
        if (type.equals("2")) return s.history;
        throw fail("类型错误");
    }

    /** goods/favorites_view: Type "1" favourites, "2" browsing history; newest first; Id is the record id. */
    Map<String, Object> favoritesView(ShopStore.User u, Map<String, String> params) {
        List<ShopStore.Mark> mine = new ArrayList<>();
        for (ShopStore.Mark m : marks(params.getOrDefault("Type", "").trim())) {
            if (m.userId == u.id && s.goods.containsKey(m.goodsId)) mine.add(m);
        }
        mine.sort(Comparator.comparingLong((ShopStore.Mark m) -> m.time).thenComparingLong(m -> m.id).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShopStore.Mark m : mine) {
            ShopStore.Goods g = s.goods.get(m.goodsId);
            Map<String, Object> row = goodBean(g);
            row.put("Id", String.valueOf(m.id));
            row.put("Audit", g.onShelf ? "1" : "0");
            row.put("Photo", fileUrl(base, g.thumb));
            rows.add(row);
        }
        return ShopStore.page(rows, params, "Data");
    }

    /** goods/clear_favorites_view: deletes the caller's records in Ids of that Type. */
    Object clearFavoritesView(ShopStore.User u, String type, String ids) {
        List<String> records = ShopStore.idList(ids);
        if (records.isEmpty()) throw fail("请选择你要删除的商品");
        marks(type).removeIf(m -> m.userId == u.id && records.contains(String.valueOf(m.id)));
        return obj();
    }

    /** goods/clear_invalid: Type "2" clears the whole browsing history; "1" drops favourites of goods gone off the shelf. */
    Object clearInvalid(ShopStore.User u, String type) {
        if (type.equals("2")) {
            s.history.removeIf(m -> m.userId == u.id);
        } else if (type.equals("1")) {
            s.favourites.removeIf(m -> m.userId == u.id && (!s.goods.containsKey(m.goodsId) || !s.goods.get(m.goodsId).onShelf));
        } else {
            throw fail("类型错误");
        }
        return obj();
    }

    // ---------------------------------------------------------------- sign-in

    /** user/sign: once a calendar day; adds the points and a points-log row. */
    Object sign(ShopStore.User u) {
        String today = ShopStore.today();
        if (u.signDate.equals(today)) throw fail("今日已签到");
        u.signDate = today;
        u.signTimes++;
        s.changeJifen(u, ShopStore.SIGN_JIFEN, "签到");
        return obj("Jifen", String.valueOf(ShopStore.SIGN_JIFEN));
    }
}
