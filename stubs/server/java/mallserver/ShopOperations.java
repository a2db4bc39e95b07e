// Stand-in for the mall's HTTP server, which can't be had: goods detail, cart, addresses, checkout
// (preview, delivery, payment methods, submit) and the member's orders.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mallserver.Dispatcher.Refusal;

final class ShopOperations {

    /** Points that stand for one yuan when they pay part of an order. */
    private static final int POINTS_PER_YUAN = 100;
    private static final int MAX_ADDRESSES = 20;
    /** The app id that the app registers with WeChat, and the merchant's number and signing key. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1900000109";
    private static final String WECHAT_PARTNER_KEY = "mallserverstandinpartnerkey00001";

    private ShopOperations() {
    }

    static void register(Dispatcher d, Store store) {
        // asked also before login: 0 for an anonymous visitor
        d.anonymous("cartNum", r -> {
            int count = 0;
            for (JsonObject line : cart(r.user)) {
                count += Json.i(line, "quantity");
            }
            return Json.obj("cartNum", count);
        });
        d.anonymous("commodityInfo", r -> commodityInfo(store, r));

        d.member("cart/add", r -> {
            JsonObject goods = store.goodsOfSku(r.get("sku"));
            if (goods == null) {
                throw new Refusal("0", "该商品已下架");
            }
            JsonArray cart = Json.list(r.user, "cart");
            JsonObject line = null;
            if ("1".equals(r.get("buyNow"))) {
                // bought at once: a line of its own, settled alone (an earlier unsettled one goes)
                cart.asList().removeIf(l -> l.getAsJsonObject().has("buyNow"));
            } else {
                line = line(r.user, r.get("sku"), r.get("priceList"));
            }
            int nums = r.number("nums", 1);
            if (nums + Json.i(line, "quantity") > Json.i(store.sku(goods, r.get("sku")), "inventory")) {
                throw new Refusal("-1", "库存不足");
            }
            if (line == null) {
                line = Json.obj("id", store.nextId(), "sku", r.get("sku"), "quantity", 0, "checked", "1",
                        "priceList", r.get("priceList"));
                if ("1".equals(r.get("buyNow"))) {
                    line.addProperty("buyNow", true);
                }
                cart.add(line);
            }
            line.addProperty("quantity", Json.i(line, "quantity") + nums);
            return Json.obj("object", Json.obj("success", "1", "info", "加入购物车成功",
                    "itemIds", Json.s(line, "id")));
        });
        d.member("mycart", r -> myCart(store, r));
        d.member("cart/choose", r -> {
            for (String id : r.ids("orderItemId")) {
                JsonObject line = lineById(r.user, id);
                if (line != null) {
                    line.addProperty("checked", "1".equals(r.get("checked")) ? "1" : "0");
                }
            }
            return Json.result(true, "");
        });
        d.member("cart/update", r -> {
            JsonObject line = lineById(r.user, r.get("orderItemId"));
            int nums = r.number("nums", 1);
            if (line == null) {
                throw new Refusal("-1", "购物车中没有该商品");
            } else if (nums > Json.i(store.sku(store.goodsOfSku(Json.s(line, "sku")), Json.s(line, "sku")), "inventory")) {
                throw new Refusal("-1", "库存不足");
            }
            line.addProperty("quantity", Math.max(nums, 1));
            return Json.result(true, "");
        });
        d.member("cart/delete", r -> {
            List<String> ids = r.ids("orderItemId");
            Json.a(r.user, "cart").asList().removeIf(l -> ids.contains(Json.s(l.getAsJsonObject(), "id")));
            return Json.result(true, "");
        });
        d.member("cart/buyAgain", r -> {
            JsonObject order = order(r.user, r.get("dlyOrderId"));
            if (order == null) {
                return Json.result(false, "订单不存在");
            }
            for (JsonElement g : Json.a(order, "goods")) {
                String sku = Json.s(g.getAsJsonObject(), "sku");
                JsonObject line = line(r.user, sku, "");
                if (line == null && store.goodsOfSku(sku) != null) {
                    line = Json.obj("id", store.nextId(), "sku", sku, "quantity", 0, "checked", "1", "priceList", "");
                    Json.list(r.user, "cart").add(line);
                }
                if (line != null) {
                    line.addProperty("quantity", Json.i(line, "quantity") + Json.i(g.getAsJsonObject(), "nums"));
                }
            }
            return Json.result(true, "已加入购物车");
        });

        registerAddresses(d, store);

        // checkout: a preview makes (or finds) the draft order of the cart lines; submit places it
        d.member("order", r -> "true".equals(r.get("submit")) ? submit(store, r) : preview(store, r, draft(store, r)));
        d.member("dlyMode/list", r -> {
            JsonArray modes = Json.arr(Json.obj("id", "express", "name", "express", "describe", "快递配送"),
                    Json.obj("id", "oneself", "name", "oneself", "describe", "到店自提"));
            return Json.obj("delivery", "3".equals(r.get("channelName")) ? modes : Json.arr(Json.obj("items", modes)));
        });
        d.member("dlyMode/save", r -> {
            JsonObject draft = draftById(r.user, r.get("orderId"));
            if (draft == null) {
                throw new Refusal("0", "订单已失效，请重新结算");
            }
            draft.addProperty("deliveryTerm", "oneself".equals(r.get("modeId")) ? "oneself" : "express");
            draft.addProperty("storeId", r.get("storeId"));
            return Json.result(true, "");
        });
        d.member("payment/list", r -> Json.obj("onlineMethod", Json.arr(
                Json.obj("id", "1", "payName", "AliPay", "label", "支付宝"),
                Json.obj("id", "2", "payName", "WeChatAppPay", "label", "微信支付"),
                Json.obj("id", "3", "payName", "UnionPay", "label", "银联支付"))));
        d.member("payment/unifiedorder", r -> weChatPayRequest(store, r));
        d.member("myAppoint/queryStore", r -> {
            JsonArray stores = new JsonArray();
            for (JsonElement s : Json.a(store.data, "stores")) {
                stores.add(Json.obj("storeId", Json.s(s.getAsJsonObject(), "id"),
                        "storeName", Json.s(s.getAsJsonObject(), "nameAll")));
            }
            JsonObject body = Json.result(true, "");
            body.add("list", Json.nested(stores));
            return body;
        });

        // the member's orders: list by state, or one by its number
        d.member("myOrder", r -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement o : Json.a(r.user, "orders")) {
                JsonObject order = o.getAsJsonObject();
                boolean wanted = r.get("orderNumber").isEmpty()
                        ? r.get("stateNames").isEmpty() || r.get("stateNames").equals(Json.s(order, "stateName"))
                        : r.get("orderNumber").equals(Json.s(order, "deliveryNumber"));
                if (wanted) {
                    orders.add(order);
                }
            }
            JsonArray info = new JsonArray();
            JsonArray goods = new JsonArray();
            for (JsonElement o : r.get("orderNumber").isEmpty() ? PageOperations.page(orders, r) : PageOperations.arr(orders)) {
                JsonObject row = o.getAsJsonObject().deepCopy();
                row.remove("goods");
                info.add(row);
                goods.addAll(Json.a(o.getAsJsonObject(), "goods"));
            }
            return Json.obj("orderInfoList", info, "orderGoodsList", goods);
        });
        d.member("cancelOrFinishOrder", r -> {
            JsonObject order = order(r.user, r.get("orderId"));
            String state = order == null ? "" : Json.s(order, "stateName");
            if ("canceled".equals(r.get("orderStatus")) && "unpay".equals(state)) {
                setState(order, "canceled");
                // the points and goods that the order held go back
                addPoints(r.user, Json.i(order, "payPoint"), "取消订单退回积分");
                for (JsonElement g : Json.a(order, "goods")) {
                    JsonObject goods = store.goodsOfSku(Json.s(g.getAsJsonObject(), "sku"));
                    if (goods != null) {
                        JsonObject sku = store.sku(goods, Json.s(g.getAsJsonObject(), "sku"));
                        sku.addProperty("inventory", Json.i(sku, "inventory") + Json.i(g.getAsJsonObject(), "nums"));
                    }
                }
            } else if ("signIn".equals(r.get("orderStatus")) && "beShipped".equals(state)) {
                setState(order, "signIn");
                for (JsonElement g : Json.a(order, "goods")) {
                    g.getAsJsonObject().addProperty("canReturnNums", Json.s(g.getAsJsonObject(), "nums"));
                }
            } else {
                return Json.result(false, "订单状态已变更");
            }
            return Json.result(true, "");
        });
    }

    private static void registerAddresses(Dispatcher d, Store store) {
        d.member("address/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : Json.a(r.user, "addresses")) {
                list.add(address(a.getAsJsonObject()));
            }
            return Json.obj("list", Json.nested(list));
        });
        d.member("address/get", r -> {
            JsonObject address = addressById(r.user, r.get("addressId"));
            return Json.obj("list", Json.nested(address == null ? new JsonArray() : Json.arr(address(address))));
        });
        d.member("address/add", r -> {
            JsonArray addresses = Json.list(r.user, "addresses");
            if (addresses.size() >= MAX_ADDRESSES) {
                return Json.obj("object", Json.obj("success", "-1", "info", "收货地址数量已达系统设置数量"));
            }
            JsonObject address = Json.obj("id", store.nextId(), "defaultAddress", addresses.size() == 0,
                    "idCardNumber", "");
            fillAddress(store, address, r);
            addresses.add(address);
            return Json.result(true, "添加成功");
        });
        d.member("address/update", r -> {
            JsonObject address = addressById(r.user, r.get("addressId"));
            if (address == null) {
                return Json.result(false, "地址不存在");
            }
            fillAddress(store, address, r);
            return Json.result(true, "修改成功");
        });
        d.member("address/setDefault", r -> {
            for (JsonElement a : Json.a(r.user, "addresses")) {
                a.getAsJsonObject().addProperty("defaultAddress",
                        Json.s(a.getAsJsonObject(), "id").equals(r.get("addressId")));
            }
            return Json.result(true, "");
        });
        d.member("address/delete", r -> {
            JsonObject address = addressById(r.user, r.get("addressId"));
            if (address == null) {
                throw new Refusal("-1", "删除失败");
            }
            Json.a(r.user, "addresses").remove(address);
            return Json.result(true, "删除成功");
        });
        d.member("address/saveToOrder", r -> {
            JsonObject draft = draftById(r.user, r.get("orderId"));
            if (draft != null && addressById(r.user, r.get("addressId")) != null) {
                draft.addProperty("addressId", r.get("addressId"));
            }
            return Json.result(draft != null, "");
        });
        d.member("address/idCardNumberSave", r -> {
            JsonObject address = addressById(r.user, r.get("addressId"));
            String number = r.get("idCardNumber").toUpperCase();
            if (address == null || !number.matches("\\d{17}[\\dX]")) {
                return Json.result(false, "身份证号码有误");
            }
            address.addProperty("idCardNumber", number);
            return Json.result(true, "保存成功");
        });
    }

    private static void fillAddress(Store store, JsonObject address, Request r) {
        String districtId = r.get("districtId");
        address.addProperty("districtId", districtId);
        address.addProperty("districtLabel", Json.s(Json.o(store.data, "districts"), districtId));
        address.addProperty("street", r.get("street"));
        address.addProperty("firstName", r.get("firstName"));
        address.addProperty("mobile", r.get("mobile"));
    }

    private static JsonObject address(JsonObject a) {
        JsonObject address = Json.pick(a, "id", "firstName", "districtId", "districtLabel", "street", "mobile",
                "idCardNumber");
        address.addProperty("defaultAddress", "true".equals(Json.s(a, "defaultAddress")));
        return address;
    }

    private static JsonObject addressById(JsonObject user, String id) {
        for (JsonElement a : Json.a(user, "addresses")) {
            if (Json.s(a.getAsJsonObject(), "id").equals(id)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- goods detail

    private static JsonObject commodityInfo(Store store, Request r) throws Refusal {
        JsonObject goods = store.goods(r.get("commodityId"));
        if (goods == null) {
            throw new Refusal("0", "该商品已下架");
        }
        JsonObject chosen = store.sku(goods, r.get("sku"));
        if (r.user != null) {
            MineOperations.browsed(r.user, Json.s(chosen != null ? chosen : store.firstSku(goods), "id"));
        }
        JsonArray skus = new JsonArray();
        int inventory = 0;
        boolean favorite = false;
        for (JsonElement s : Json.a(goods, "skus")) {
            JsonObject sku = store.sku(goods, Json.s(s.getAsJsonObject(), "sku"));
            inventory += Json.i(sku, "inventory");
            favorite |= r.user != null && Json.a(r.user, "favorites").contains(Json.of(Json.s(sku, "id")));
            JsonArray attrs = new JsonArray();
            for (JsonElement label : Json.a(sku, "attrs")) {
                attrs.add(Json.obj("label", label));
            }
            JsonArray payments = new JsonArray();
            if (Json.i(sku, "allPointPrice") > 0) {
                payments.add(Json.obj("offerPrice", "0", "pointPrice", Json.i(sku, "allPointPrice"),
                        "priceList", "allPointPrice"));
            }
            if (Json.i(sku, "partPointPrice") > 0) {
                payments.add(Json.obj("offerPrice", Json.s(sku, "offerPrice"), "pointPrice",
                        Json.i(sku, "partPointPrice"), "priceList", "partPointPrice"));
            }
            skus.add(Json.obj("sku", Json.s(sku, "sku"), "id", Json.s(sku, "id"), "offerPrice", Json.s(sku, "offerPrice"),
                    "listPrice", Json.s(sku, "listPrice"), "picUrl", Json.s(sku, "picUrl"), "marketable", true,
                    "inventory", Json.i(sku, "inventory"), "attrs", attrs,
                    "pics", Json.arr(Json.obj("picUrl", Json.s(sku, "picUrl"))), "promotions", Json.a(goods, "promotions"),
                    "taxation", sku.has("taxation") ? Json.s(sku, "taxation") : "0",
                    "partPointPrice", Json.i(sku, "partPointPrice"), "allPointPrice", Json.i(sku, "allPointPrice"),
                    "pointPayments", payments));
        }
        JsonArray defAttrs = new JsonArray();
        for (JsonElement a : Json.a(goods, "defAttrs")) {
            JsonArray options = new JsonArray();
            for (JsonElement option : Json.a(a.getAsJsonObject(), "options")) {
                options.add(Json.obj("label", option));
            }
            defAttrs.add(Json.obj("label", Json.s(a.getAsJsonObject(), "label"), "options", options));
        }
        JsonArray promises = new JsonArray();
        for (JsonElement promise : Json.a(store.data, "promises")) {
            promises.add(Json.obj("name", promise));
        }
        boolean overseas = "2".equals(Json.s(goods, "channelUin"));
        JsonObject commodity = Json.obj("id", Json.s(goods, "id"), "title", Json.s(goods, "title"),
                "subtitle", Json.s(goods, "subtitle"), "promises", promises,
                "share_url", r.origin + "/app/share.html?commodityId=" + Json.s(goods, "id"),
                "contentLink", r.origin + "/app/commodity.html?commodityId=" + Json.s(goods, "id"),
                "channelName", overseas ? "海外购" : "自营", "channelUin", Json.s(goods, "channelUin"),
                "partNumber", Json.s(goods, "id"), "isFavorite", favorite, "cartNums", cart(r.user).size(),
                "commentNums", Json.a(goods, "comments").size(), "attrs", Json.a(goods, "attrs"),
                "marketable", true, "isVirtual", "true".equals(Json.s(goods, "isVirtual")),
                "inventory", inventory);
        if (overseas) {
            commodity.addProperty("warehouseName", Json.s(goods, "warehouse"));
            commodity.addProperty("originName", Json.s(goods, "origin"));
            commodity.addProperty("originImg", Json.s(goods, "originImg"));
            commodity.addProperty("isTaxation", "true");
        }
        return Json.obj("commodity", commodity, "skus", skus, "defAttrs", defAttrs);
    }

    // ---- cart

    private static List<JsonObject> cart(JsonObject user) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement l : Json.a(user, "cart")) {
            if (!l.getAsJsonObject().has("buyNow")) {
                lines.add(l.getAsJsonObject());
            }
        }
        return lines;
    }

    private static JsonObject line(JsonObject user, String sku, String priceList) {
        for (JsonObject line : cart(user)) {
            if (Json.s(line, "sku").equals(sku) && Json.s(line, "priceList").equals(priceList)) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject lineById(JsonObject user, String id) {
        for (JsonElement l : Json.a(user, "cart")) {
            if (Json.s(l.getAsJsonObject(), "id").equals(id)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** Cash and points of one unit of a cart line; points goods are paid as the line's priceList says. */
    private static double[] unitPrice(Store store, JsonObject line) {
        JsonObject goods = store.goodsOfSku(Json.s(line, "sku"));
        JsonObject sku = store.sku(goods, Json.s(line, "sku"));
        if (!"3".equals(Json.s(goods, "channelUin"))) {
            return new double[]{Json.d(sku, "offerPrice"), 0};
        }
        boolean allPoints = "allPointPrice".equals(Json.s(line, "priceList"))
                || Json.s(line, "priceList").isEmpty() && Json.i(sku, "allPointPrice") > 0;
        return allPoints ? new double[]{0, Json.i(sku, "allPointPrice")}
                : new double[]{Json.d(sku, "offerPrice"), Json.i(sku, "partPointPrice")};
    }

    /** A cart or order line as the cart and checkout read it. */
    private static JsonObject item(Store store, JsonObject line) {
        JsonObject goods = store.goodsOfSku(Json.s(line, "sku"));
        JsonObject sku = store.sku(goods, Json.s(line, "sku"));
        double[] unit = unitPrice(store, line);
        return Json.obj("id", Json.s(line, "id"), "quantity", Json.i(line, "quantity"),
                "checked", Json.s(line, "checked"), "supplier", Json.obj("id", shop(goods)),
                "sku", Json.obj("id", Json.s(sku, "id"), "title", Json.s(goods, "title"), "picUrl", Json.s(sku, "picUrl"),
                        "offerPrice", Json.money(unit[0]), "listPrice", Json.s(sku, "listPrice"),
                        "loyaltyPrice", String.valueOf((int) unit[1]),
                        "attributes", Json.obj("commodityId", Json.s(goods, "id"), "skuNumber", Json.s(sku, "sku"),
                                "spec", spec(sku))),
                "amount", Json.obj("contractedTotal", Json.obj("RMB", unit[0] * Json.i(line, "quantity"))));
    }

    static String spec(JsonObject sku) {
        List<String> labels = new ArrayList<>();
        for (JsonElement label : Json.a(sku, "attrs")) {
            labels.add(label.getAsString());
        }
        return String.join(" ", labels);
    }

    private static String shop(JsonObject goods) {
        return goods.has("shop") ? Json.s(goods, "shop") : "自营商城";
    }

    /** The cart in its groups (normal, points, overseas) with each group's totals over the checked lines. */
    private static JsonObject myCart(Store store, Request r) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (String group : new String[]{"normal", "loyalty", "overseas"}) {
            groups.put(group, new ArrayList<>());
        }
        for (JsonObject line : cart(r.user)) {
            String channel = Json.s(store.goodsOfSku(Json.s(line, "sku")), "channelUin");
            groups.get("3".equals(channel) ? "loyalty" : "2".equals(channel) ? "overseas" : "normal").add(line);
        }
        JsonObject body = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            double cash = 0;
            double points = 0;
            double taxation = 0;
            boolean allChecked = true;
            Map<String, JsonArray> shops = new LinkedHashMap<>();
            JsonArray items = new JsonArray();
            for (JsonObject line : group.getValue()) {
                JsonObject goods = store.goodsOfSku(Json.s(line, "sku"));
                JsonObject item = item(store, line);
                shops.computeIfAbsent(shop(goods), k -> new JsonArray()).add(item);
                items.add(item);
                allChecked &= !"0".equals(Json.s(line, "checked"));
                if (!"0".equals(Json.s(line, "checked"))) {
                    double[] unit = unitPrice(store, line);
                    cash += unit[0] * Json.i(line, "quantity");
                    points += unit[1] * Json.i(line, "quantity");
                    taxation += Json.d(store.sku(goods, Json.s(line, "sku")), "taxation") * Json.i(line, "quantity");
                }
            }
            JsonArray shopList = new JsonArray();
            for (Map.Entry<String, JsonArray> shop : shops.entrySet()) {
                shopList.add(Json.obj("name", shop.getKey(), "items", shop.getValue(),
                        "wareHouses", Json.arr(Json.obj("name", shop.getKey(), "items", shop.getValue()))));
            }
            JsonObject section = Json.obj("checked", allChecked ? "1" : "0", "shops", shopList, "items", items,
                    "payable", Json.obj("RMB", Json.money(cash), "SCORE", String.valueOf((int) points),
                            "total", Json.money(cash + taxation), "discount", "0.00", "loyalty", "0",
                            "taxation", Json.money(taxation)));
            if (!"overseas".equals(group.getKey()) || items.size() > 0) {
                body.add(group.getKey(), section);
            }
        }
        return body;
    }

    // ---- checkout

    private static JsonObject draft(Store store, Request r) throws Refusal {
        List<String> ids = r.ids("ordItemIds");
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids) {
            if (lineById(r.user, id) != null) {
                lines.add(lineById(r.user, id));
            }
        }
        if (lines.isEmpty()) {
            throw new Refusal("0", "结算的商品已失效，请重新选择");
        }
        String key = String.join(",", ids);
        JsonArray drafts = Json.list(r.user, "drafts");
        for (JsonElement d : drafts) {
            if (Json.s(d.getAsJsonObject(), "lines").equals(key)) {
                return d.getAsJsonObject();
            }
        }
        JsonObject draft = Json.obj("id", store.nextId(), "lines", key, "deliveryTerm", "express", "storeId", "",
                "addressId", "");
        drafts.add(draft);
        return draft;
    }

    private static JsonObject draftById(JsonObject user, String id) {
        for (JsonElement d : Json.a(user, "drafts")) {
            if (Json.s(d.getAsJsonObject(), "id").equals(id)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    /** The draft order's lines, totals, delivery, address and points use. */
    private static JsonObject preview(Store store, Request r, JsonObject draft) throws Refusal {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : Json.s(draft, "lines").split(",")) {
            if (lineById(r.user, id) != null) {
                lines.add(lineById(r.user, id));
            }
        }
        if (lines.isEmpty()) {
            throw new Refusal("0", "结算的商品已失效，请重新选择");
        }
        boolean pickup = "oneself".equals(Json.s(draft, "deliveryTerm"));
        double cash = 0;
        int points = 0;
        double taxation = 0;
        Map<String, JsonArray> shops = new LinkedHashMap<>();
        JsonArray items = new JsonArray();
        String channel = "3";
        for (JsonObject line : lines) {
            JsonObject goods = store.goodsOfSku(Json.s(line, "sku"));
            double[] unit = unitPrice(store, line);
            cash += unit[0] * Json.i(line, "quantity");
            points += (int) unit[1] * Json.i(line, "quantity");
            taxation += Json.d(store.sku(goods, Json.s(line, "sku")), "taxation") * Json.i(line, "quantity");
            JsonObject item = item(store, line);
            items.add(item);
            shops.computeIfAbsent(shop(goods), k -> new JsonArray()).add(item);
            channel = "3".equals(channel) ? Json.s(goods, "channelUin") : channel;
        }
        double shippingFee = pickup || cash == 0 || cash >= Json.d(store.data, "freeShippingFrom") ? 0
                : Json.d(store.data, "shippingFee");
        // a coupon takes its face value off the goods; an unusable one is refused only when submitting
        double discount = 0;
        draft.remove("coupon");
        if ("applyCoupon".equals(r.get("cpnAction")) && !r.get("code").isEmpty()) {
            try {
                JsonObject held = MemberOperations.usableCoupon(store, r.user, r.get("code"), channel, cash);
                discount = Math.min(cash, Json.d(MemberOperations.coupon(store, held), "discountAmout"));
                draft.addProperty("coupon", r.get("code"));
            } catch (Refusal refused) {
                if ("true".equals(r.get("submit"))) {
                    throw refused;
                }
            }
        }
        int pointsLeft = Json.i(r.user, "points") - points;
        int usableMax = Math.max(0, Math.min(pointsLeft, (int) Math.floor((cash - discount) * POINTS_PER_YUAN)));
        int used = "true".equals(r.get("isLoyaltyUse")) ? Math.min(r.number("loyaltyUseNum", 0), usableMax) : 0;
        double due = cash - discount + shippingFee + taxation - (double) used / POINTS_PER_YUAN;
        JsonObject pickupStore = storeById(store, Json.s(draft, "storeId"));
        JsonObject shopDly = Json.obj("describe", pickup ? "到店自提" : "快递配送", "shippingFee", Json.money(shippingFee),
                "districtLabel", Json.s(pickupStore, "nameAll"), "name", pickup ? "oneself" : "express");
        JsonArray shopList = new JsonArray();
        for (Map.Entry<String, JsonArray> shop : shops.entrySet()) {
            shopList.add(Json.obj("id", shop.getKey(), "name", shop.getKey(), "shopDly", shopDly, "items", shop.getValue(),
                    "wareHouses", Json.arr(Json.obj("name", shop.getKey(), "items", shop.getValue()))));
        }
        JsonObject delivery = Json.obj("terms", Json.obj("label", pickup ? "到店自提" : "快递配送",
                "storeName", Json.s(pickupStore, "nameAll")));
        JsonObject address = addressById(r.user, Json.s(draft, "addressId"));
        for (JsonElement a : Json.a(r.user, "addresses")) {
            if (address == null && "true".equals(Json.s(a.getAsJsonObject(), "defaultAddress"))) {
                address = a.getAsJsonObject();
            }
        }
        if (address != null) {
            draft.addProperty("addressId", Json.s(address, "id"));
            delivery.add("shippingAddress", Json.obj("id", Json.s(address, "id"), "fax", Json.s(address, "id"),
                    "firstName", Json.s(address, "firstName"), "mobile", Json.s(address, "mobile"),
                    "street", Json.s(address, "districtLabel") + Json.s(address, "street"),
                    "idCardNumber", Json.s(address, "idCardNumber")));
        }
        draft.addProperty("cash", due);
        draft.addProperty("points", points);
        draft.addProperty("pointsUsed", used);
        draft.addProperty("shippingFee", shippingFee);
        draft.addProperty("discount", discount);
        draft.addProperty("taxation", taxation);
        return Json.obj("id", Json.s(draft, "id"), "channelName", channel, "deliveryInstructions", delivery,
                "amount", Json.obj("feeItems", Json.obj("shippingFee", Json.obj("amount", Json.money(shippingFee)),
                                "taxation", Json.obj("contractedAmount", Json.money(taxation))),
                        "contractedTotal", Json.obj("RMB", due)),
                "promotions", new JsonArray(),
                "payable", Json.obj("SCORE", points, "RMB", Json.money(due), "prmDiscount", Json.money(discount)),
                "items", items, "shops", shopList,
                "loyalty", Json.obj("loyaltyUse", usableMax > 0, "loyaltyUseNumMax", usableMax, "loyaltyUseNum", used,
                        "loyaltyUseAmount", Json.money((double) used / POINTS_PER_YUAN)));
    }

    private static JsonObject storeById(Store store, String id) {
        for (JsonElement s : Json.a(store.data, "stores")) {
            if (Json.s(s.getAsJsonObject(), "id").equals(id)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** Places the draft order: points are taken, stock goes down, the lines leave the cart. */
    private static JsonObject submit(Store store, Request r) throws Refusal {
        JsonObject draft = draftById(r.user, r.get("orderId"));
        if (draft == null) {
            throw new Refusal("0", "订单已失效，请重新结算");
        }
        if (!r.get("deliveryTerm").isEmpty()) {
            draft.addProperty("deliveryTerm", "oneself".equals(r.get("deliveryTerm")) ? "oneself" : "express");
        }
        preview(store, r, draft);
        List<JsonObject> lines = new ArrayList<>();
        boolean virtual = true;
        for (String id : Json.s(draft, "lines").split(",")) {
            JsonObject line = lineById(r.user, id);
            if (line != null) {
                JsonObject goods = store.goodsOfSku(Json.s(line, "sku"));
                if (Json.i(line, "quantity") > Json.i(store.sku(goods, Json.s(line, "sku")), "inventory")) {
                    throw new Refusal("-1", Json.s(goods, "title") + " 库存不足");
                }
                virtual &= "true".equals(Json.s(goods, "isVirtual"));
                lines.add(line);
            }
        }
        int points = Json.i(draft, "points") + Json.i(draft, "pointsUsed");
        if (points > Json.i(r.user, "points")) {
            throw new Refusal("-1", "积分不足");
        } else if (!virtual && !"oneself".equals(Json.s(draft, "deliveryTerm")) && Json.s(draft, "addressId").isEmpty()) {
            throw new Refusal("-1", "请选择收货地址");
        } else if (points > 0 && !store.takePayCheck(r.sessionId)) {
            // points are paid only after the payment password (PopEnterPassword checks it first)
            throw new Refusal("-1", "请先输入积分支付密码");
        }
        String orderId = Json.s(draft, "id");
        String number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId;
        double due = Json.d(draft, "cash");
        JsonArray goodsList = new JsonArray();
        String channel = "3";
        for (JsonObject line : lines) {
            JsonObject goods = store.goodsOfSku(Json.s(line, "sku"));
            JsonObject sku = store.sku(goods, Json.s(line, "sku"));
            double[] unit = unitPrice(store, line);
            int nums = Json.i(line, "quantity");
            sku.addProperty("inventory", Json.i(sku, "inventory") - nums);
            goods.addProperty("salesVolume", Json.i(goods, "salesVolume") + nums);
            channel = "3".equals(channel) ? Json.s(goods, "channelUin") : channel;
            goodsList.add(Json.obj("subOrdId", "D" + orderId, "itemId", Json.s(line, "id"), "sku", Json.s(sku, "sku"),
                    "skuId", Json.s(sku, "id"), "picUrl", Json.s(sku, "picUrl"), "title", Json.s(goods, "title"),
                    "price", Json.money(unit[0]), "nums", String.valueOf(nums), "isComment", "0", "canReturnNums", "0",
                    "itemPayd", Json.money(unit[0] * nums), "itemPrice", Json.money(unit[0]),
                    "itemUnitPoint", String.valueOf((int) unit[1]), "itemPoint", String.valueOf((int) unit[1]),
                    "pointPrice", String.valueOf((int) unit[1]), "attribute", spec(sku)));
        }
        addPoints(r.user, -points, "订单" + number + "使用积分");
        JsonObject coupon = Json.find(Json.a(r.user, "coupons"), "cpnCode", Json.s(draft, "coupon"));
        if (coupon != null) {
            coupon.addProperty("status", "1");
        }
        Json.a(r.user, "cart").asList().removeIf(l -> lines.contains(l.getAsJsonObject()));
        Json.a(r.user, "drafts").remove(draft);
        String payMethod = r.get("payMethod").isEmpty() ? "WeChatAppPay" : r.get("payMethod");
        JsonObject order = Json.obj("id", "D" + orderId, "orderId", orderId, "deliveryNumber", number,
                "orderNumber", number, "placedTime", Store.now(), "ordPayed", "0.00",
                "shippingFee", Json.money(Json.d(draft, "shippingFee")), "contractedAmount", Json.money(due),
                "stateName", "", "reStateName", "", "channel", channel, "payPoint", String.valueOf(points),
                "needInvoice", "true".equals(r.get("isNeedInvoice")) ? "1" : "0", "payMethod", payMethod,
                "payMethodLabel", payLabel(payMethod), "payAmount", Json.money(due), "showStatus", "",
                "isRefund", "0", "isVirtual", virtual ? "1" : "0", "remark", r.get("remark"), "goods", goodsList,
                "deliveryTerm", Json.s(draft, "deliveryTerm"), "promotionAmount", Json.money(Json.d(draft, "discount")),
                "taxation", Json.money(Json.d(draft, "taxation")), "logisticsNumber", "", "expressCompany", "",
                "storeName", Json.s(storeById(store, Json.s(draft, "storeId")), "nameAll"),
                "invoiceTitle", Json.s(Json.find(Json.a(r.user, "invoices"), "id", r.get("invoideId")), "title"));
        JsonObject address = addressById(r.user, Json.s(draft, "addressId"));
        for (String key : new String[]{"firstName", "mobile", "districtLabel", "street"}) {
            order.addProperty(key, virtual ? "" : Json.s(address, key));
        }
        if (due <= 0 && points > 0) {
            order.addProperty("payMethodLabel", "积分支付");
        }
        setState(order, due > 0 ? "unpay" : "payed");
        Json.list(r.user, "orders").asList().add(0, order);
        return Json.obj("order", Json.obj("stateName", Json.s(order, "stateName"), "orderId", orderId,
                "orderNumber", number, "payMethod", payMethod, "placedTime", Json.s(order, "placedTime"),
                "payAmount", Json.money(due), "pointPayNum", String.valueOf(points)));
    }

    /**
     * WeChat's pay request for an unpaid order (goods, parking, salon or invoice postage), signed as
     * WeChat checks it; the WeChat stand-in in the app never pays it.
     */
    private static JsonObject weChatPayRequest(Store store, Request r) throws Refusal {
        JsonObject order;
        double due;
        if ("bill".equals(r.get("tag"))) {
            order = Json.find(Json.a(r.user, "invoiceApplications"), "orderId", r.get("orderId"));
            due = "1".equals(Json.s(order, "status")) ? Json.d(order, "payAmount") : 0;
        } else if ("park".equals(r.get("tag")) || "sanlon".equals(r.get("tag"))) {
            order = Json.find(Json.a(r.user, "applications"), "orderId", r.get("orderId"));
            due = Json.d(order, "cashDue");
        } else {
            order = order(r.user, r.get("orderId"));
            due = "unpay".equals(Json.s(order, "stateName")) ? Json.d(order, "payAmount") : 0;
        }
        if (order == null) {
            throw new Refusal("-1", "订单不存在");
        } else if (due <= 0) {
            throw new Refusal("-1", "该订单已支付");
        }
        // the prepay id names the order and the amount due in fen
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", WECHAT_APP_ID);
        pay.put("partnerid", WECHAT_PARTNER_ID);
        pay.put("prepayid", "wx" + r.get("orderId") + "x" + Math.round(due * 100) + "x" + store.randomHex(4));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", store.randomHex(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(WECHAT_PARTNER_KEY);
        JsonObject object = new JsonObject();
        pay.forEach(object::addProperty);
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            object.addProperty("sign", sign.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return Json.obj("object", object);
    }

    private static String payLabel(String payMethod) {
        return "AliPay".equals(payMethod) ? "支付宝" : "UnionPay".equals(payMethod) ? "银联支付" : "微信支付";
    }

    private static JsonObject order(JsonObject user, String orderId) {
        for (JsonElement o : Json.a(user, "orders")) {
            if (Json.s(o.getAsJsonObject(), "orderId").equals(orderId)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setState(JsonObject order, String state) {
        order.addProperty("stateName", state);
        // a paid order not yet shipped may be refunded
        order.addProperty("isRefund", "payed".equals(state) ? "1" : "0");
        order.addProperty("showStatus", "unpay".equals(state) ? "待付款" : "payed".equals(state) ? "待发货"
                : "beShipped".equals(state) ? "待收货" : "signIn".equals(state) ? "交易成功"
                : "canceled".equals(state) ? "已取消" : "已关闭");
    }

    /** Changes the member's points and writes the change into the points history. */
    static void addPoints(JsonObject user, int change, String description) {
        if (change == 0) {
            return;
        }
        user.addProperty("points", Json.i(user, "points") + change);
        Json.list(user, "pointHistory").asList().add(0, Json.obj("BDJF", (change > 0 ? "+" : "") + change, "CLLX", change > 0 ? "退回" : "消费",
                "CZMD", "线上商城", "DJRMC", Json.s(user, "displayName"), "JLBH", String.valueOf(System.nanoTime()),
                "MDMC", "线上商城", "RQ", Store.now(), "ZY", description));
    }
}
