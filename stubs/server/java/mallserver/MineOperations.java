// Stand-in for the mall's HTTP server, which can't be had: the member's lists on the Mine tab
// (favourites, browsing history, messages).
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class MineOperations {

    /** Goods kept in the browsing history, newest first. */
    private static final int BROWSED_KEPT = 50;

    private MineOperations() {
    }

    static void register(Dispatcher d, Store store) {
        d.member("infoFavorite", r -> {
            JsonArray favorites = Json.list(r.user, "favorites");
            if (!favorites.contains(Json.of(r.get("entityId")))) {
                favorites.add(r.get("entityId"));
            }
            return Json.result(true, "收藏成功");
        });
        d.member("favoriteList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement skuId : Json.a(r.user, "favorites")) {
                JsonObject row = skuRow(store, skuId.getAsString());
                if (row != null) {
                    row.addProperty("id", skuId.getAsString());
                    row.addProperty("picurl", Json.s(row, "picUrl"));
                    row.addProperty("salePrice", Json.s(row, "price"));
                    list.add(row);
                }
            }
            return Json.obj("list", Json.nested(list));
        });
        d.member("favoriteCancel", r -> {
            List<String> ids = r.ids("favoriteId");
            Json.list(r.user, "favorites").asList().removeIf(id -> ids.contains(id.getAsString()));
            return Json.result(true, "");
        });

        d.member("myBrowse/history", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement skuId : Json.a(r.user, "browsed")) {
                JsonObject row = skuRow(store, skuId.getAsString());
                if (row != null) {
                    list.add(row);
                }
            }
            return Json.obj("list", Json.nested(list));
        });
        d.member("myBrowse/clear", r -> {
            Json.list(r.user, "browsed").asList().clear();
            return Json.result(true, "");
        });
        d.member("myBrowse/delete", r -> {
            Json.list(r.user, "browsed").remove(Json.of(r.get("skuId")));
            return Json.result(true, "");
        });

        d.member("myMessage/queryHistory", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement m : Json.a(r.user, "messages")) {
                if (r.get("messageType").isEmpty() || r.get("messageType").equals(Json.s(m.getAsJsonObject(), "messageType"))) {
                    list.add(m);
                }
            }
            return Json.obj("list", Json.nested(list));
        });
        d.member("myMessage/read", r -> {
            for (JsonElement m : Json.a(r.user, "messages")) {
                if (r.get("messageId").isEmpty() || r.get("messageId").equals(Json.s(m.getAsJsonObject(), "id"))) {
                    m.getAsJsonObject().addProperty("isRead", "1");
                }
            }
            return Json.result(true, "");
        });
        d.member("myMessage/delete", r -> {
            Json.list(r.user, "messages").asList()
                    .removeIf(m -> Json.s(m.getAsJsonObject(), "id").equals(r.get("messageId")));
            return Json.result(true, "");
        });
    }

    /** Keeps a goods page's SKU at the head of the member's browsing history. */
    static void browsed(JsonObject user, String skuId) {
        JsonArray browsed = Json.list(user, "browsed");
        browsed.remove(Json.of(skuId));
        browsed.asList().add(0, Json.of(skuId));
        while (browsed.size() > BROWSED_KEPT) {
            browsed.remove(BROWSED_KEPT);
        }
    }

    /** A SKU (by its id) as the favourites and history lists show it, or null when it is gone. */
    private static JsonObject skuRow(Store store, String skuId) {
        for (JsonElement g : Json.a(store.data, "goods")) {
            JsonObject goods = g.getAsJsonObject();
            for (JsonElement s : Json.a(goods, "skus")) {
                if (Json.s(s.getAsJsonObject(), "id").equals(skuId)) {
                    JsonObject sku = store.sku(goods, Json.s(s.getAsJsonObject(), "sku"));
                    boolean points = "3".equals(Json.s(goods, "channelUin"));
                    return Json.obj("skuId", skuId, "sku", Json.s(sku, "sku"), "commodityId", Json.s(goods, "id"),
                            "title", Json.s(goods, "title"), "picUrl", Json.s(sku, "picUrl"),
                            "price", points && Json.i(sku, "allPointPrice") > 0 ? "0" : Json.s(sku, "offerPrice"),
                            "pointPrice", String.valueOf(Json.i(sku, "allPointPrice")), "marketable", "true",
                            "inventory", Json.s(sku, "inventory"), "attribute", ShopOperations.spec(sku),
                            "channel", Json.s(goods, "channelUin"));
                }
            }
        }
        return null;
    }
}
