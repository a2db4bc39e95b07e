// Stand-in for the mall's HTTP server, which can't be had: what the five tabs ask for when they open
// (page rows and ad positions, version check, categories, goods search, store guide, news feeds).
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class PageOperations {

    private static final int PAGE_LIMIT = 10;

    private PageOperations() {
    }

    static void register(Dispatcher d, Store store) {
        // rows of ads for a page: appIndex (Home), shoppingIndex (shop tab), myAppointment, ucenterIndex
        d.anonymous("pagePosition", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : Json.a(Json.o(store.data, "pages"), r.get("pageName"))) {
                rows.add(row(store, row.getAsJsonObject(), r));
            }
            return Json.obj("list", rows);
        });
        d.anonymous("advertisement", r -> row(store, Json.o(Json.o(store.data, "positions"), r.get("positionName")), r));
        // the app can't install an update that it didn't sign: always up to date
        d.anonymous("checkVersion", r -> Json.obj("object", Json.obj("success", "0",
                "versionName", Json.s(store.data, "appVersion"), "versionMark", "当前为最新版本", "downloadUrl", "")));
        d.anonymous("category", r -> {
            String catalog = r.get("catalogName").isEmpty() ? "masterSalesCatalog" : r.get("catalogName");
            JsonArray list = new JsonArray();
            JsonArray parents = new JsonArray();
            for (JsonElement t : Json.a(Json.o(store.data, "catalogs"), catalog)) {
                JsonObject top = t.getAsJsonObject();
                list.add(categoryItem(top, ""));
                JsonObject parent = categoryItem(top, "");
                parent.add("childList", children(top));
                parent.add("advertisement", ads(store, top, r));
                parents.add(parent);
            }
            return Json.obj("list", Json.nested(list), "parentList", parents);
        });
        // a category's banner ads and its children; each child names this category as parentDataId
        d.anonymous("categorySec", r -> {
            JsonObject category = store.category(r.get("dataId"));
            return Json.obj("advList", Json.obj("advertisement", ads(store, category, r)),
                    "parentList", children(category));
        });
        d.anonymous("searchCommodity", r -> search(store, r));
        d.anonymous("keyWord", r -> {
            JsonArray words = new JsonArray();
            for (JsonElement word : Json.a(store.data, "hotWords")) {
                words.add(Json.obj("word", word));
            }
            return Json.obj("list", words);
        });
        // brands grouped under their first letter, A to Z
        d.anonymous("brandList/AZ", r -> {
            Map<String, JsonArray> letters = new TreeMap<>();
            for (JsonElement b : Json.a(store.data, "brands")) {
                JsonObject brand = Json.pick(b.getAsJsonObject(), "name", "label", "firstCharacter", "pic");
                letters.computeIfAbsent(Json.s(brand, "firstCharacter"), k -> new JsonArray()).add(brand);
            }
            JsonArray brands = new JsonArray();
            letters.forEach((letter, list) -> brands.add(Json.obj(letter, list)));
            return Json.obj("brands", brands);
        });
        d.anonymous("storeNavigation", r -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonElement s : Json.a(store.data, "stores")) {
                if (Json.s(s.getAsJsonObject(), "tabNum").equals(r.get("tabNum"))) {
                    stores.add(Json.pick(s.getAsJsonObject(), "id", "storeType", "disType", "name", "nameAll",
                            "defaultImg", "businessTime1", "businessTime2", "phone", "address", "latitude", "longitude"));
                }
            }
            return Json.obj("list", Json.nested(page(stores, r)));
        });
        // news feeds: type 1 store activities, 2 trend articles, 3 magazines, 4 salons
        d.anonymous("themeAndTimeMag", r -> {
            String event = r.get("event");
            List<JsonObject> items = new ArrayList<>();
            JsonArray magazines = new JsonArray();
            for (JsonElement n : Json.a(store.data, "news")) {
                JsonObject item = Json.pick(n.getAsJsonObject(), "type", "id", "title", "imageUrl", "pubTime",
                        "shortDesc", "defaultImg");
                item.addProperty("linkUrl", absolute(r, Json.s(n.getAsJsonObject(), "linkUrl")));
                item.addProperty("share_url", item.get("linkUrl").getAsString());
                String type = Json.s(item, "type");
                if ("3".equals(type)) {
                    magazines.add(item);
                }
                if ("allList".equals(event) ? !"3".equals(type) : type.equals(feedType(event))) {
                    items.add(item);
                }
            }
            if ("allList".equals(event) && magazines.size() > 0) {
                items.add(Math.min(1, items.size()), Json.obj("type", "3", "mags", magazines));
            }
            JsonObject body = Json.result(true, "");
            body.add("list", r.get("page").isEmpty() ? arr(items) : page(items, r));
            return body;
        });
    }

    /** A plain page: a help article (articleName, else the page's name), news item, activity or salon (id), goods (commodityId), message. */
    static String webPage(Store store, Request r, String page) {
        String key = !r.get("articleName").isEmpty() ? r.get("articleName") : !r.get("id").isEmpty() ? r.get("id") : page;
        JsonObject article = Json.o(Json.o(store.data, "articles"), key);
        for (JsonElement n : Json.a(store.data, "news")) {
            if (Json.s(n.getAsJsonObject(), "id").equals(key)) {
                article = Json.obj("title", Json.s(n.getAsJsonObject(), "title"),
                        "text", Json.s(n.getAsJsonObject(), "shortDesc"));
            }
        }
        JsonObject salon = Json.find(Json.a(store.data, "salons"), "id", key);
        if (salon != null) {
            article = Json.obj("title", Json.s(salon, "name"), "text", Json.s(salon, "longDesc") + " 时间："
                    + Json.s(salon, "startTime") + " 至 " + Json.s(salon, "endTime") + " 地点：" + Json.s(salon, "address"));
        }
        // goods by id, or a store goods (门店精选) by the SKU that its page address carries
        JsonObject goods = r.get("commodityId").isEmpty() ? store.goodsOfSku(r.get("sku")) : store.goods(r.get("commodityId"));
        if (goods != null) {
            article = Json.obj("title", Json.s(goods, "title"), "text", Json.s(goods, "subtitle"));
        }
        for (JsonElement m : Json.a(store.userOfSession(r.get("token")), "messages")) {
            if (Json.s(m.getAsJsonObject(), "id").equals(r.get("messageId"))) {
                article = Json.pick(m.getAsJsonObject(), "title", "content");
                article.addProperty("text", Json.s(article, "content"));
            }
        }
        String title = article.has("title") ? Json.s(article, "title") : "页面不存在";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + Json.s(article, "text") + "</p></body></html>";
    }

    private static String feedType(String event) {
        return "storeThemeList".equals(event) ? "1" : "themeList".equals(event) ? "2" : "magList".equals(event) ? "3" : "";
    }

    /** One row of ads (a page block or an ad position) with every key that its readers take. */
    static JsonObject row(Store store, JsonObject row, Request r) {
        return Json.obj("id", Json.s(row, "id"), "showtype", Json.s(row, "showtype"),
                "showTitle", row.has("showTitle") ? Json.s(row, "showTitle") : "1", "label", Json.s(row, "label"),
                "advertisements", ads(store, row, r));
    }

    static JsonArray ads(Store store, JsonObject holder, Request r) {
        JsonArray ads = new JsonArray();
        for (JsonElement ad : Json.a(holder, "ads")) {
            ads.add(ad(store, ad.getAsJsonObject(), r));
        }
        return ads;
    }

    /** An ad; a goods ad ("goods": id) takes its SKU, prices and channel from the goods. */
    static JsonObject ad(Store store, JsonObject from, Request r) {
        String link = absolute(r, Json.s(from, "linkUrl"));
        JsonObject ad = Json.obj("id", Json.s(from, "id"), "picUrl", Json.s(from, "picUrl"),
                "skuPicUrl", Json.s(from, "picUrl"), "jumpType", from.has("jumpType") ? Json.s(from, "jumpType") : "6",
                "linkUrl", link, "share_url", link, "showName", from.has("showName") ? Json.s(from, "showName") : "0",
                "remark", Json.s(from, "remark"), "label", Json.s(from, "label"), "entityName", Json.s(from, "entityName"),
                "brandLabel", Json.s(from, "brandLabel"), "jumpParameter", Json.s(from, "jumpParameter"),
                "sku", "", "skuNum", "", "commodityId", "", "title", "", "channelUin", "", "offerPrice", "0",
                "spePrice", "0", "listPrice", "0", "partPointPrice", "0", "allPointPrice", "0",
                "isAllPoint", false, "isPartPoint", false);
        JsonObject goods = store.goods(Json.s(from, "goods"));
        if (goods != null) {
            JsonObject item = goodsItem(store, goods);
            for (String key : new String[]{"sku", "title", "channelUin", "offerPrice", "listPrice", "partPointPrice",
                    "allPointPrice"}) {
                ad.addProperty(key, Json.s(item, key));
            }
            ad.add("isAllPoint", item.get("isAllPoint"));
            ad.add("isPartPoint", item.get("isPartPoint"));
            ad.addProperty("skuNum", Json.s(item, "sku"));
            ad.addProperty("commodityId", Json.s(goods, "id"));
            ad.addProperty("spePrice", Json.s(item, "offerPrice"));
            ad.addProperty("skuPicUrl", Json.s(item, "picUrl"));
            if (Json.s(ad, "id").isEmpty()) {
                ad.addProperty("id", Json.s(goods, "id"));
            }
            if (Json.s(ad, "picUrl").isEmpty()) {
                ad.addProperty("picUrl", Json.s(item, "picUrl"));
            }
            if (Json.s(ad, "entityName").isEmpty()) {
                ad.addProperty("entityName", Json.s(goods, "title"));
            }
        }
        return ad;
    }

    /** A goods as the lists show it, with its first SKU: the union of the normal and points lists' keys. */
    static JsonObject goodsItem(Store store, JsonObject goods) {
        JsonObject sku = store.firstSku(goods);
        int inventory = 0;
        for (JsonElement s : Json.a(goods, "skus")) {
            inventory += Json.i(s.getAsJsonObject(), "inventory");
        }
        return Json.obj("id", Json.s(goods, "id"), "sku", Json.s(sku, "sku"), "skuId", Json.s(sku, "id"),
                "title", Json.s(goods, "title"), "picUrl", Json.s(sku, "picUrl"), "offerPrice", Json.s(sku, "offerPrice"),
                "listPrice", Json.s(sku, "listPrice"), "salesVolume", Json.s(goods, "salesVolume"),
                "channelUin", Json.s(goods, "channelUin"), "inventory", inventory,
                "promotionType", goods.has("promotionType") ? Json.s(goods, "promotionType") : "0",
                "isAllPoint", Json.i(sku, "allPointPrice") > 0, "isPartPoint", Json.i(sku, "partPointPrice") > 0,
                "allPointPrice", Json.i(sku, "allPointPrice"), "partPointPrice", Json.i(sku, "partPointPrice"));
    }

    private static JsonObject categoryItem(JsonObject category, String parentId) {
        return Json.obj("id", Json.s(category, "id"), "dataId", Json.s(category, "id"), "parentDataId", parentId,
                "entityName", Json.s(category, "label"), "entityType", "category", "label", Json.s(category, "label"),
                "imageUrl", Json.s(category, "imageUrl"));
    }

    private static JsonArray children(JsonObject category) {
        JsonArray children = new JsonArray();
        for (JsonElement child : Json.a(category, "children")) {
            children.add(categoryItem(child.getAsJsonObject(), Json.s(category, "id")));
        }
        return children;
    }

    /** Goods search: keyword q, filters fq (repeatable; "a OR b" inside one), channel, price range, sort, page. */
    private static JsonObject search(Store store, Request r) {
        String q = r.get("q").trim();
        String channel = r.get("channel");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement g : Json.a(store.data, "goods")) {
            JsonObject goods = g.getAsJsonObject();
            JsonObject item = goodsItem(store, goods);
            boolean keep = q.isEmpty() || Json.s(goods, "title").contains(q) || Json.s(goods, "brand").contains(q)
                    || categoryLabels(store, goods).stream().anyMatch(label -> label.contains(q));
            for (String fq : r.all("fq")) {
                boolean any = fq.trim().isEmpty();
                for (String alternative : fq.split(" OR ")) {
                    any |= matches(store, goods, alternative.trim());
                }
                keep &= any;
            }
            keep &= channel.isEmpty() || channel.equals(Json.s(goods, "channelUin"));
            double price = "3".equals(channel) ? Json.d(item, "allPointPrice") : Json.d(item, "offerPrice");
            String start = r.get("startPrice");
            String end = r.get("endPrice");
            keep &= start.isEmpty() || price >= Double.parseDouble(start);
            keep &= end.isEmpty() || "*".equals(end) || price <= Double.parseDouble(end);
            if (keep) {
                found.add(item);
            }
        }
        String[] sort = r.get("sort").trim().split("\\s+");
        String key = sort[0].equals("offerPrice") ? "offerPrice" : sort[0].equals("sortPointPrice") ? "allPointPrice"
                : sort[0].equals("attention") || sort[0].equals("salesVolume") || sort[0].equals("favoriteNum")
                ? "salesVolume" : "";
        if (!key.isEmpty()) {
            found.sort(Comparator.comparingDouble(item -> Json.d(item, key)));
            if (sort.length > 1 && sort[1].equals("desc")) {
                Collections.reverse(found);
            }
        }
        Set<String> brands = new LinkedHashSet<>();
        Set<String> categories = new LinkedHashSet<>();
        for (JsonObject item : found) {
            JsonObject goods = store.goods(Json.s(item, "id"));
            brands.add(Json.s(goods, "brand"));
            categories.add(Json.s(store.category(Json.s(goods, "category")), "label"));
        }
        JsonArray facets = Json.arr(facet("品牌", "brand", brands), facet("分类", "salesParentCategory", categories));
        return Json.obj("results", Json.obj("list", page(found, r), "totalRecords", found.size()),
                "facetFields", facets);
    }

    private static JsonObject facet(String name, String field, Set<String> values) {
        JsonArray list = new JsonArray();
        for (String value : values) {
            if (!value.isEmpty()) {
                list.add(Json.obj("name", value, "asFilterQuery", field + ":" + value));
            }
        }
        return Json.obj("name", name, "values", list);
    }

    /** One filter "field:value": categories (the goods' own or its parent), brand, promotion group. */
    private static boolean matches(Store store, JsonObject goods, String filter) {
        int colon = filter.indexOf(':');
        String field = colon < 0 ? "" : filter.substring(0, colon);
        String value = filter.substring(colon + 1);
        switch (field) {
            case "salesParentCategory":
            case "category":
                return categoryLabels(store, goods).contains(value);
            case "prmParentCategoryName":
                return Json.s(goods, "prmCategory").equals(value);
            default:
                return Json.s(goods, field).equals(value);
        }
    }

    private static List<String> categoryLabels(Store store, JsonObject goods) {
        List<String> labels = new ArrayList<>();
        labels.add(Json.s(store.category(Json.s(goods, "category")), "label"));
        labels.add(Json.s(store.parentCategory(Json.s(goods, "category")), "label"));
        // sales categories across the catalog, such as 精品超市
        for (JsonElement label : Json.a(goods, "salesCategories")) {
            labels.add(label.getAsString());
        }
        return labels;
    }

    /** The page (1-based, parameter page) of pageLimit items. */
    static JsonArray page(List<JsonObject> items, Request r) {
        return page(items, r.number("page", 1), r.number("pageLimit", PAGE_LIMIT));
    }

    /** The page (1-based; 0 reads as 1) of limit items. */
    static JsonArray page(List<JsonObject> items, int page, int limit) {
        int from = (Math.max(page, 1) - 1) * limit;
        return arr(items.subList(Math.min(from, items.size()), Math.min(from + limit, items.size())));
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A path on this server ("/app/...") as the absolute address that the app's web views load. */
    static String absolute(Request r, String link) {
        return link.startsWith("/") ? r.origin + link : link;
    }
}
