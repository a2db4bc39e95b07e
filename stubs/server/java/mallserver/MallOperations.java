// Stand-in for the mall's HTTP server, which can't be had: the guide to the mall's stores (their floors,
// brand counters and service points such as restaurants and cinemas, the eat-and-play guide, brand
// search across stores), the search of activities and articles, and help articles.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mallserver.Dispatcher.Refusal;

final class MallOperations {

    private MallOperations() {
    }

    static void register(Dispatcher d, Store store) {
        // storeType 1: service points of the stores that have them (storeId "" is the first), 2: those around the mall;
        // functionType 1 food, 2 entertainment, 3 other
        d.anonymous("storeFuntion/eatingLohas", r -> {
            boolean inStores = !"2".equals(r.get("storeType"));
            JsonArray stores = new JsonArray();
            for (JsonElement s : Json.a(store.data, "stores")) {
                JsonObject function = Json.find(Json.a(store.data, "counters"), "storeId", Json.s(s.getAsJsonObject(), "id"));
                if (inStores && function != null && "#".equals(Json.s(function, "letter"))) {
                    stores.add(Json.pick(s.getAsJsonObject(), "id", "name"));
                }
            }
            String storeId = !inStores ? "" : !r.get("storeId").isEmpty() ? r.get("storeId")
                    : stores.size() > 0 ? Json.s(stores.get(0).getAsJsonObject(), "id") : "";
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement c : Json.a(store.data, "counters")) {
                JsonObject counter = c.getAsJsonObject();
                if ("#".equals(Json.s(counter, "letter")) && Json.s(counter, "storeId").equals(storeId)
                        && (r.get("functionType").isEmpty() || Json.s(counter, "functionType").equals(r.get("functionType")))) {
                    items.add(Json.obj("id", Json.s(counter, "id"), "storeId", storeId, "funName", Json.s(counter, "name"),
                            "image", Json.s(counter, "indexImg")));
                }
            }
            return Json.obj("list", Json.arr(stores, PageOperations.page(items, r)));
        });
        // one counter in full (isOutside 1: one around the mall)
        d.anonymous("storeFuntion/get", r -> {
            JsonObject counter = Json.find(Json.a(store.data, "counters"), "id", r.get("id"));
            if (counter == null) {
                throw new Refusal("-1", "该商户不存在");
            }
            JsonObject shop = Json.find(Json.a(store.data, "stores"), "id", Json.s(counter, "storeId"));
            JsonObject row = Json.pick(counter, "id", "storeId", "name", "brPostion", "businessTime", "floor", "indexImg",
                    "detailImg", "introduce", "phone", "reName", "reContent");
            row.addProperty("street", shop != null ? Json.s(shop, "nameAll") + " " + Json.s(counter, "brPostion")
                    : Json.s(counter, "street"));
            return Json.obj("list", Json.nested(Json.arr(row)));
        });
        // a store's floors, and its brands (by first letter) and service points on a floor or by keyword
        d.anonymous("storeFuntion/list", r -> {
            JsonObject shop = Json.find(Json.a(store.data, "stores"), "id", r.get("storeId"));
            String floor = "全部".equals(r.get("floors")) ? "" : r.get("floors");
            JsonArray floors = new JsonArray();
            for (JsonElement f : Json.a(shop, "floors")) {
                floors.add(f);
            }
            JsonObject found = counters(store, r.get("storeId"), floor, r.get("keyword").trim());
            return Json.obj("floorList", floors, "brandList", found.get("brandList"), "functionList", found.get("functionList"));
        });
        // brands and service points of every store whose name holds the keyword
        d.anonymous("storeFuntion/search", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement s : Json.a(store.data, "stores")) {
                JsonObject shop = s.getAsJsonObject();
                JsonObject found = counters(store, Json.s(shop, "id"), "", r.get("keyword").trim());
                if (found.getAsJsonArray("functionList").size() + found.getAsJsonArray("brandList").size() > 0) {
                    found.addProperty("name", Json.s(shop, "name"));
                    found.addProperty("nameAll", Json.s(shop, "nameAll"));
                    found.addProperty("street", Json.s(shop, "address"));
                    list.add(found);
                }
            }
            return Json.obj("list", list);
        });

        // themeType 1 the stores' activities, 2 trend articles
        d.anonymous("searchInfo", r -> {
            String q = r.get("q").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement n : Json.a(store.data, "news")) {
                JsonObject news = n.getAsJsonObject();
                if (Json.s(news, "type").equals(r.get("themeType"))
                        && (Json.s(news, "title").contains(q) || Json.s(news, "shortDesc").contains(q))) {
                    JsonObject item = Json.pick(news, "id", "title", "storeName", "imageUrl", "shortDesc");
                    item.addProperty("linkUrl", PageOperations.absolute(r, Json.s(news, "linkUrl")));
                    item.addProperty("share_url", Json.s(item, "linkUrl"));
                    found.add(item);
                }
            }
            return Json.obj("results", Json.obj("list", PageOperations.page(found, r), "totalRecords", found.size()));
        });
        d.anonymous("helpInfo", r -> {
            JsonObject article = Json.o(Json.o(store.data, "articles"), r.get("articleName"));
            if (!article.has("text")) {
                throw new Refusal("-1", "文章不存在");
            }
            return Json.obj("articleContent", "<b>" + Json.s(article, "title") + "</b><br/>" + Json.s(article, "text"));
        });
    }

    /**
     * A store's counters on a floor ("" all) whose name holds the keyword: brandList groups the brands
     * under their first letter (A to Z), functionList holds the service points (letter "#").
     */
    private static JsonObject counters(Store store, String storeId, String floor, String keyword) {
        Map<String, JsonArray> letters = new TreeMap<>();
        JsonArray functions = new JsonArray();
        for (JsonElement c : Json.a(store.data, "counters")) {
            JsonObject counter = c.getAsJsonObject();
            if (Json.s(counter, "storeId").equals(storeId) && (floor.isEmpty() || Json.s(counter, "floor").equals(floor))
                    && Json.s(counter, "name").contains(keyword)) {
                JsonObject row = Json.pick(counter, "id", "storeId", "name", "letter", "floor", "brPostion", "phone");
                boolean function = "#".equals(Json.s(counter, "letter"));
                row.addProperty("storeType", function ? "1" : "0");
                if (function) {
                    functions.add(row);
                } else {
                    letters.computeIfAbsent(Json.s(counter, "letter"), k -> new JsonArray()).add(row);
                }
            }
        }
        JsonArray brands = new JsonArray();
        letters.forEach((letter, rows) -> brands.add(Json.obj(letter, rows)));
        return Json.obj("brandList", brands, "functionList", functions);
    }
}
