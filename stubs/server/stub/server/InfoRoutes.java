// The shop server stand-in for tests and local runs (not part of the app): the routes of the
// messages, news and help jobs (J64-J68): the user's messages with their read flag (which drives
// UnReadNumber in user/info), news categories and news, and FAQs from seed.json (shared/API.md §3.1
// #10-12, §3.2 #27-28). ShopServer.routes() registers these.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

final class InfoRoutes {

    private InfoRoutes() {
    }

    static void register(JifenRoutes.Adder get, Supplier<ShopStore> stores, String base) {
        get.add("user/msgs_list", true, c -> messages(stores.get(), c.user, c.p("PageNo"), c.p("Limit")));
        get.add("user/msgs_read", true, c -> read(stores.get(), c.user, c.p("Id")));
        get.add("common/news_class", false, c -> newsClasses(stores.get()));
        get.add("common/information_news", false, c -> news(stores.get(), c.p("Type"), c.p("PageNo"), c.p("Limit"), base));
        get.add("common/faqs", false, c -> faqs(stores.get(), c.p("PageNo"), c.p("Limit")));
    }

    /** user/msgs_list: MsgsBean, the user's messages newest first, Count as a string, IsRead "0"/"1". */
    static Object messages(ShopStore s, ShopStore.User u, String pageNo, String limit) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            ShopStore.Message m = s.messages.get(i);
            if (m.userId != u.id) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", String.valueOf(m.id));
            row.put("Title", m.title);
            row.put("IsRead", m.read ? "1" : "0");
            row.put("Content", m.content);
            row.put("Timeline", String.valueOf(m.timeline));
            rows.add(row);
        }
        return ShopStore.pageBean(rows, pageNo, limit, true);
    }

    /** user/msgs_read: marks the user's message read. */
    static Object read(ShopStore s, ShopStore.User u, String id) {
        for (ShopStore.Message m : s.messages) {
            if (m.userId == u.id && String.valueOf(m.id).equals(id)) {
                m.read = true;
                return new LinkedHashMap<>();
            }
        }
        throw ShopStore.fail("消息不存在");
    }

    /** common/news_class: NewsTitleBean, Id an int (the Type of information_news). */
    static Object newsClasses(ShopStore s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("newsClasses")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", o.get("Id").getAsInt());
            m.put("Name", o.get("Name").getAsString());
            out.add(m);
        }
        return out;
    }

    /** common/information_news: NewsListBean of the class Type (0 or none: every class), paged. */
    static Object news(ShopStore s, String type, String pageNo, String limit, String base) {
        boolean all = type.isEmpty() || type.equals("0");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            if (!all && !o.get("ClassId").getAsString().equals(type)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", o.get("Id").getAsString());
            m.put("Title", o.get("Title").getAsString());
            m.put("Simple", o.get("Simple").getAsString());
            m.put("Thumb", ShopStore.fileUrl(base, o.get("Thumb").getAsString()));
            rows.add(m);
        }
        return ShopStore.pageBean(rows, pageNo, limit, false);
    }

    /** common/faqs: FaqsBean, paged. */
    static Object faqs(ShopStore s, String pageNo, String limit) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("faqs")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", o.get("Id").getAsString());
            m.put("Title", o.get("Title").getAsString());
            rows.add(m);
        }
        return ShopStore.pageBean(rows, pageNo, limit, false);
    }
}
