// Stand-in for the mall's HTTP server, which can't be had: an order's detail, packages and tracking,
// deleting closed orders, the store (omni-channel) orders, refunds of paid orders, returns of received
// goods with their progress, and reviews of bought goods (written by the member, read on the goods page).
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import mallserver.Dispatcher.Refusal;

final class AfterSaleOperations {

    /** Order states that are over, so the order may be deleted from the list. */
    private static final Set<String> CLOSED = Set.of("signIn", "canceled", "close");

    private AfterSaleOperations() {
    }

    static void register(Dispatcher d, Store store) {
        d.member("myOrderInfo/view", r -> detail(store, order(r.user, "orders", "orderId", r.get("orderId"))));
        d.member("fullChannel/queryOrder", r -> detail(store, order(r.user, "channelOrders", "id", r.get("orderId"))));
        d.member("myOrderInfo/deleteOrder", r -> delete(r.user, "orders", "orderId", r.get("orderId")));
        d.member("fullChannel/deleteOrder", r -> delete(r.user, "channelOrders", "id", r.get("orderId")));
        // the store orders, a page of ten at a time
        d.member("fullChannel/queryList", r -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement o : Json.a(r.user, "channelOrders")) {
                orders.add(o.getAsJsonObject());
            }
            JsonArray info = new JsonArray();
            JsonArray goods = new JsonArray();
            for (JsonElement o : PageOperations.page(orders, r)) {
                JsonObject row = o.getAsJsonObject().deepCopy();
                row.remove("goods");
                info.add(row);
                goods.addAll(Json.a(o.getAsJsonObject(), "goods"));
            }
            return Json.obj("orderInfoList", info, "orderGoodsList", goods);
        });
        // a package's tracking events, newest first
        d.member("myOrderInfo/queryLogisticsInfo", r -> {
            JsonArray events = new JsonArray();
            for (String orders : new String[]{"orders", "channelOrders"}) {
                JsonObject order = Json.find(Json.a(r.user, orders), "logisticsNumber", r.get("logisticsNumber"));
                for (JsonElement e : r.get("logisticsNumber").isEmpty() ? new JsonArray() : Json.a(order, "logistics")) {
                    events.add(Json.obj("content", Json.s(e.getAsJsonObject(), "content"),
                            "placedTime", Json.s(e.getAsJsonObject(), "placedTime"),
                            "deliveryNum", Json.s(order, "logisticsNumber"), "expressCompany", Json.s(order, "expressCompany")));
                }
            }
            return Json.obj("list", Json.nested(events));
        });

        // refunds: a paid order not yet shipped (returnApply), or a received store order (fullChannel)
        d.member("returnApply", r -> {
            JsonObject order = order(r.user, "orders", "id", r.get("dlyId"));
            double amount = Double.parseDouble(r.get("refundAmount").trim());
            String reason = r.get("refundReason").trim();
            if (order == null || !"payed".equals(Json.s(order, "stateName")) || !"1".equals(Json.s(order, "isRefund"))) {
                return Json.result(false, "该订单不能申请退款");
            } else if (amount > Json.d(order, "ordPayed") + 0.005 || reason.isEmpty() || reason.length() > 200) {
                return Json.result(false, "退款金额或退款原因有误");
            }
            refund(store, r.user, order, amount, reason, Json.a(order, "goods"));
            return Json.result(true, "退款申请成功");
        });
        d.member("fullChannel/returnApply", r -> {
            JsonObject order = order(r.user, "channelOrders", "id", r.get("orderId"));
            double amount = Double.parseDouble(r.get("returnAmount").trim());
            if (order == null || !"signIn".equals(Json.s(order, "stateName")) || "0".equals(Json.s(order, "isRefund"))
                    || Json.d(order, "ordPayed") <= 0 && Json.i(order, "payPoint") <= 0) {
                return Json.result(false, "该订单不支持退款");
            } else if (amount > Json.d(order, "contractedAmount") + 0.005) {
                return Json.result(false, "退款金额超出订单金额");
            }
            JsonArray items = new JsonArray();
            for (JsonElement g : Json.a(order, "goods")) {
                if (r.ids("skuIds").contains(Json.s(g.getAsJsonObject(), "skuId"))) {
                    items.add(g);
                }
            }
            refund(store, r.user, order, amount, "门店订单退款", items.size() > 0 ? items : Json.a(order, "goods"));
            return Json.result(true, "申请成功");
        });
        // a return of received goods: no more than is left to return, and for a store return, a store
        d.member("returnedOrder", r -> {
            JsonObject order = order(r.user, "orders", "id", r.get("orderId"));
            JsonObject item = Json.find(Json.a(order, "goods"), "itemId", r.get("itemIds"));
            JsonObject mode = Json.find(Json.a(store.data, "returnModes"), "id", r.get("returnTypeId"));
            JsonObject shop = Json.find(Json.a(store.data, "stores"), "id", r.get("returnStoreId"));
            int quantity = r.number("quantities", 0);
            double amount = Double.parseDouble(r.get("returnAmount").trim());
            if (order == null || item == null || !"signIn".equals(Json.s(order, "stateName"))) {
                return Json.result(false, "订单签收后才能申请退货");
            } else if (quantity < 1 || quantity > Json.i(item, "canReturnNums")) {
                return Json.result(false, "退货数量超出可退数量");
            } else if (mode == null || "storeReturn".equals(Json.s(mode, "name")) && shop == null) {
                return Json.result(false, "请选择退货方式和退货门店");
            } else if (amount > quantity * Json.d(item, "itemPrice") + 0.005 || r.get("reason").trim().isEmpty()) {
                return Json.result(false, "退货金额或退货原因有误");
            }
            item.addProperty("canReturnNums", String.valueOf(Json.i(item, "canReturnNums") - quantity));
            JsonObject returned = item.deepCopy();
            returned.addProperty("nums", String.valueOf(quantity));
            boolean byPost = "shippingReturn".equals(Json.s(mode, "name"));
            JsonObject record = newReturn(store, r.user, order, "reorder", amount,
                    (int) (quantity * Json.d(item, "itemPoint")), r.get("reason").trim(), Json.arr(returned));
            record.addProperty("dlymode", Json.s(mode, "name"));
            record.addProperty("modeName", Json.s(mode, "modeName") + (shop != null ? "（" + Json.s(shop, "nameAll") + "）" : ""));
            record.addProperty("filePath", r.get("filePath"));
            status(record, byPost ? "1" : "2", byPost ? "待寄回商品" : "待取件审核", "退货申请已提交，" + Json.s(mode, "modeName"));
            return Json.result(true, "退货申请已提交");
        });
        d.member("myReturn", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : Json.a(r.user, "returns")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.remove("events");
                rows.add(row);
            }
            return Json.obj("list", Json.nested(PageOperations.page(rows, r)));
        });
        d.member("myOrderInfo/queryReturnSchedule", r -> {
            JsonObject record = Json.find(Json.a(r.user, "returns"), "dlyId", r.get("dlyId"));
            JsonArray events = new JsonArray();
            for (JsonElement e : Json.a(record, "events")) {
                JsonObject event = e.getAsJsonObject();
                events.add(Json.obj("id", Json.s(event, "id"), "createTime", Json.s(event, "createTime"),
                        "remark", Json.s(event, "remark"), "eventName", Json.s(event, "remark"),
                        "createBy", Json.s(r.user, "displayName"), "updateBy", "系统", "entity", "return",
                        "entityId", Json.s(record, "dlyId"), "userName", Json.s(r.user, "mobile"),
                        "updateTime", date(Store.millis(Json.s(event, "createTime")))));
            }
            JsonObject body = Json.result(record != null, record != null ? "" : "退货单不存在");
            body.add("list", Json.nested(events));
            return body;
        });
        // the tracking number of goods sent back by post
        d.member("myOrderInfo/expressSave", r -> {
            JsonObject record = Json.find(Json.a(r.user, "returns"), "dlyId", r.get("dlyId"));
            JsonObject express = Json.find(Json.a(store.data, "expressCompanies"), "name", r.get("expressName"));
            if (record == null || !"shippingReturn".equals(Json.s(record, "dlymode")) || !"1".equals(Json.s(record, "status"))
                    || express == null || r.get("number").trim().isEmpty()) {
                return Json.result(false, "提交失败");
            }
            record.addProperty("logisticsNumber", r.get("number").trim());
            record.addProperty("logisticsInfo", Json.s(express, "label"));
            status(record, "2", "商品寄回中", "已寄回商品，" + Json.s(express, "label") + " " + r.get("number").trim());
            return Json.result(true, "提交快递单号成功");
        });
        d.member("mySetting/queryStore", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement s : Json.a(store.data, "stores")) {
                list.add(Json.obj("id", Json.s(s.getAsJsonObject(), "id"), "name", Json.s(s.getAsJsonObject(), "nameAll")));
            }
            return Json.obj("list", Json.nested(list));
        });
        d.member("mySetting/queryMode", r -> Json.obj("list", Json.nested(Json.a(store.data, "returnModes"))));
        d.member("mySetting/queryExpress", r -> Json.obj("list", Json.nested(Json.a(store.data, "expressCompanies"))));

        registerReviews(d, store);
    }

    private static void registerReviews(Dispatcher d, Store store) {
        // the goods of received orders, waiting for a review (iscomment 0) or reviewed (1)
        d.member("Comment/commentList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement o : Json.a(r.user, "orders")) {
                JsonObject order = o.getAsJsonObject();
                for (JsonElement g : "signIn".equals(Json.s(order, "stateName")) ? Json.a(order, "goods") : new JsonArray()) {
                    JsonObject item = g.getAsJsonObject();
                    if (("0".equals(Json.s(item, "isComment")) ? "0" : "1").equals(r.get("iscomment"))) {
                        JsonObject row = Json.pick(item, "nums", "price", "title", "picUrl", "skuId", "itemId", "isComment",
                                "cmtId", "attribute", "pointPrice");
                        row.addProperty("deliveryId", Json.s(order, "id"));
                        row.addProperty("channel", Json.s(order, "channel"));
                        rows.add(row);
                    }
                }
            }
            return Json.obj("list", Json.nested(PageOperations.page(rows, r)));
        });
        d.member("Comment/commentAdd", r -> {
            JsonObject item = null;
            for (JsonElement o : Json.a(r.user, "orders")) {
                JsonObject found = Json.find(Json.a(o.getAsJsonObject(), "goods"), "itemId", r.get("itemId"));
                if (found != null && "signIn".equals(Json.s(o.getAsJsonObject(), "stateName"))) {
                    item = found;
                }
            }
            String text = r.get("settings").trim();
            int grade = r.number("grade", 0);
            if (item == null || !"0".equals(Json.s(item, "isComment"))) {
                return Json.result(false, "该商品不能评价");
            } else if (text.length() < 5 || text.length() > 500 || grade < 1 || grade > 5) {
                return Json.result(false, "请填写5-500字的评价并打分");
            }
            String id = "r" + store.nextId();
            JsonObject goods = store.goodsOfSku(Json.s(item, "sku"));
            Json.list(goods, "comments").asList().add(0, Json.obj("id", id, "userId", Json.s(r.user, "id"),
                    "settings", text, "grade", String.valueOf(grade), "createTime", Store.now(),
                    "isAnonymous", "1".equals(r.get("isAnonymous")) ? "1" : "0", "pics", r.get("pics"),
                    "commditTitle", Json.s(item, "title") + " " + Json.s(item, "attribute"), "shopComment", "",
                    "support", 0));
            item.addProperty("isComment", "1");
            item.addProperty("cmtId", id);
            return Json.result(true, "评价完成");
        });
        d.member("Comment/commentGet", r -> {
            JsonObject review = review(store, r.get("cmtId"));
            return Json.obj("list", Json.nested(review == null ? new JsonArray()
                    : Json.arr(Json.pick(review, "settings", "grade", "createTime", "pics"))));
        });
        // a goods' reviews, all or those with pictures (isHave 1); anonymous ones without the name
        d.anonymous("cdtComment", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement c : Json.a(store.goods(r.get("commodityId")), "comments")) {
                JsonObject review = c.getAsJsonObject();
                if (!"1".equals(r.get("isHave")) || !Json.s(review, "pics").isEmpty()) {
                    JsonObject author = Json.find(Json.a(store.data, "users"), "id", Json.s(review, "userId"));
                    JsonObject row = Json.pick(review, "id", "settings", "createTime", "grade", "commditTitle",
                            "shopComment", "isAnonymous", "pics");
                    String name = Json.s(author, "displayName");
                    row.addProperty("userName", "1".equals(Json.s(review, "isAnonymous")) || name.isEmpty()
                            ? "匿名用户" : name);
                    row.addProperty("userPic", "1".equals(Json.s(review, "isAnonymous")) ? "" : Json.s(author, "imagePath"));
                    row.addProperty("support", Json.i(review, "support"));
                    rows.add(row);
                }
            }
            JsonObject body = Json.obj("object", Json.obj("success", "1", "totalRecords", String.valueOf(rows.size())));
            body.add("list", Json.nested(PageOperations.page(rows, r)));
            return body;
        });
        // a like of a review, once a member
        d.member("infoSupport", r -> {
            JsonObject review = review(store, r.get("dataId"));
            JsonArray likes = review == null ? new JsonArray() : Json.list(review, "likes");
            if (review == null || likes.contains(Json.of(Json.s(r.user, "id")))) {
                return Json.result(false, "您已经点过赞了");
            }
            likes.add(Json.s(r.user, "id"));
            review.addProperty("support", Json.i(review, "support") + 1);
            return Json.result(true, "点赞成功");
        });
    }

    private static JsonObject order(JsonObject user, String list, String key, String id) {
        return id.isEmpty() ? null : Json.find(Json.a(user, list), key, id);
    }

    private static JsonObject review(Store store, String id) {
        for (JsonElement g : Json.a(store.data, "goods")) {
            JsonObject review = Json.find(Json.a(g.getAsJsonObject(), "comments"), "id", id);
            if (review != null) {
                return review;
            }
        }
        return null;
    }

    private static JsonObject delete(JsonObject user, String list, String key, String id) {
        JsonObject order = order(user, list, key, id);
        if (order == null || !CLOSED.contains(Json.s(order, "stateName"))) {
            return Json.result(false, "进行中的订单不能删除");
        }
        Json.a(user, list).remove(order);
        return Json.result(true, "删除成功");
    }

    /** An order's header (list[0]) and its one package of all its goods (list[1]). */
    private static JsonObject detail(Store store, JsonObject order) throws Refusal {
        if (order == null) {
            throw new Refusal("-1", "订单不存在");
        }
        JsonObject header = Json.pick(order, "orderNumber", "showStatus", "mobile", "isVirtual", "districtLabel", "street",
                "firstName", "channel", "remark", "placedTime", "contractedAmount", "payPoint", "storeName",
                "invoiceTitle", "promotionAmount", "taxation");
        header.addProperty("districtAddress", Json.s(order, "districtLabel") + Json.s(order, "street"));
        header.addProperty("paymentMethod", Json.s(order, "payMethodLabel"));
        header.addProperty("contractedShippingFee", Json.s(order, "shippingFee"));
        header.addProperty("shippingMode", "oneself".equals(Json.s(order, "deliveryTerm")) ? "到店自提" : "快递配送");
        header.addProperty("needInvoice", "1".equals(Json.s(order, "needInvoice")) ? "true" : "false");
        String packageId = "PK" + Json.s(order, "id");
        JsonArray items = new JsonArray();
        for (JsonElement g : Json.a(order, "goods")) {
            JsonObject item = Json.pick(g.getAsJsonObject(), "nums", "sku", "title", "picUrl", "skuId", "attribute");
            item.addProperty("packageId", packageId);
            item.addProperty("commodityId", Json.s(store.goodsOfSku(Json.s(item, "sku")), "id"));
            item.addProperty("price", Json.money(Json.d(g.getAsJsonObject(), "itemPrice")));
            item.addProperty("pointPrice", String.valueOf(Json.i(g.getAsJsonObject(), "itemUnitPoint")));
            items.add(item);
        }
        JsonArray events = Json.a(order, "logistics");
        JsonObject pack = Json.obj("packageId", packageId, "deliveryNumber", Json.s(order, "deliveryNumber"),
                "logisticsNumber", Json.s(order, "logisticsNumber"), "expressCompany", Json.s(order, "expressCompany"),
                "packageStatus", Json.s(order, "showStatus"), "item", items,
                "logisticsInfo", events.size() > 0 ? Json.s(events.get(0).getAsJsonObject(), "content") : Json.s(order, "showStatus"));
        return Json.obj("list", Json.arr(Json.arr(header), Json.arr(pack)));
    }

    private static void refund(Store store, JsonObject user, JsonObject order, double amount, String reason, JsonArray goods) {
        JsonArray items = new JsonArray();
        for (JsonElement g : goods) {
            items.add(g.getAsJsonObject().deepCopy());
        }
        JsonObject record = newReturn(store, user, order, "refund", amount, Json.i(order, "payPoint"), reason, items);
        record.addProperty("dlymode", "refund");
        status(record, "1", "退款审核中", "退款申请已提交，等待审核");
        order.addProperty("isRefund", "0");
        order.addProperty("reStateName", "退款中");
    }

    /** A return or refund record of the member, newest first, as the return list reads it. */
    private static JsonObject newReturn(Store store, JsonObject user, JsonObject order, String type, double amount,
                                        int points, String reason, JsonArray goods) {
        String id = store.nextId();
        JsonArray items = new JsonArray();
        for (JsonElement g : goods) {
            JsonObject item = Json.pick(g.getAsJsonObject(), "attribute", "nums", "title", "picUrl");
            item.addProperty("price", Json.money(Json.d(g.getAsJsonObject(), "itemPrice")));
            item.addProperty("returnAmount", Json.money(Json.d(g.getAsJsonObject(), "itemPrice") * Json.i(item, "nums")));
            item.addProperty("pointPrice", String.valueOf(Json.i(g.getAsJsonObject(), "itemUnitPoint")));
            items.add(item);
        }
        JsonObject record = Json.obj("dlyId", "R" + id, "deliveryNumber", "TH" + Store.today().replace("-", "") + id,
                "orderType", type, "orderNumber", Json.s(order, "deliveryNumber"), "orderTime", Json.s(order, "placedTime"),
                "dlyTime", Store.now(), "reason", reason, "remark", "", "modeName", "", "dlymode", "",
                "firstName", Json.s(user, "firstName"), "refundStatus", "0", "returnAmount", Json.money(amount),
                "returnPoint", String.valueOf(points), "logisticsInfo", "", "logisticsNumber", "", "items", items);
        Json.list(user, "returns").asList().add(0, record);
        return record;
    }

    /** Moves a return to a state and writes it into the progress (oldest first: the first is the application). */
    private static void status(JsonObject record, String status, String label, String event) {
        record.addProperty("status", status);
        record.addProperty("dlyStatusLabel", label);
        record.addProperty("state", label);
        Json.list(record, "events").add(Json.obj("id", Json.s(record, "dlyId") + "-" + Json.a(record, "events").size(),
                "createTime", Store.now(), "remark", event));
    }

    /** A moment as the app's old server wrote java.util.Date objects. */
    private static JsonObject date(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return Json.obj("date", c.get(Calendar.DAY_OF_MONTH), "day", c.get(Calendar.DAY_OF_WEEK) - 1,
                "hours", c.get(Calendar.HOUR_OF_DAY), "minutes", c.get(Calendar.MINUTE), "month", c.get(Calendar.MONTH),
                "nanos", 0, "seconds", c.get(Calendar.SECOND), "time", millis, "year", c.get(Calendar.YEAR) - 1900,
                "timezoneOffset", -c.getTimeZone().getOffset(millis) / 60000);
    }
}
