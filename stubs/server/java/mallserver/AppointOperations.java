// Stand-in for the mall's HTTP server, which can't be had: the member's bookings (parking space,
// shopping guide, airport lounge), parking fees by plate, member salons (sign-up by price tier) and
// the points payments of parking fees and salon orders. All of them are "applications" of the
// member, told apart by orderType: 0 parking space, 2 lounge, 3 guide service, 4 salon, 5 parking fee.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mallserver.Dispatcher.Refusal;

final class AppointOperations {

    /** Per booking orderType: the lowest card grade that may book it and the SMS code type of its form. */
    private static final Map<String, String[]> BOOKINGS = Map.of("0", new String[]{"5", "9"},
            "3", new String[]{"5", "10"}, "2", new String[]{"4", "11"});
    private static final long HOUR = 3600000L;

    private AppointOperations() {
    }

    static void register(Dispatcher d, Store store) {
        d.member("myAppoint/apply", r -> apply(store, r));
        d.member("myAppoint/queryStoreService", r -> {
            JsonObject shop = Json.find(Json.a(store.data, "stores"), "id", r.get("storeId"));
            JsonObject body = Json.result(shop != null, shop != null ? "" : "门店不存在");
            body.add("list", Json.nested(Json.a(shop, "services")));
            return body;
        });
        // lounge persons left free this year, and the points that pay for one more
        d.member("myAppoint/queryMemberInfo", r -> {
            JsonObject lounge = Json.o(store.data, "lounge");
            int free = Json.i(Json.o(lounge, "freeTimes"), Json.s(r.user, "userLevel")) - Json.i(r.user, "loungeUsed");
            return Json.obj("object", Json.obj("success", "1", "freeTimes", String.valueOf(Math.max(free, 0)),
                    "amount", Json.s(lounge, "pointsPerPerson")));
        });
        d.member("myAppoint/history", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement a : Json.a(r.user, "applications")) {
                if (Json.s(a.getAsJsonObject(), "orderType").equals(r.get("orderType"))) {
                    JsonObject row = Json.pick(a.getAsJsonObject(), "applyId", "contactsName", "orderStatus", "phone",
                            "applyTime", "orderNumber", "orderId", "startTime", "endTime", "chargeTimes", "remark",
                            "freeTimes", "integralTimes", "entityType");
                    row.addProperty("speContent", Json.o(a.getAsJsonObject(), "speContent").toString());
                    rows.add(row);
                }
            }
            return Json.obj("list", Json.nested(r.get("page").isEmpty() ? PageOperations.arr(rows) : PageOperations.page(rows, r)));
        });
        // only what is not yet done can be cancelled; the places, free uses and points that it held go back
        d.member("myAppoint/cancel", r -> {
            JsonObject a = Json.find(Json.a(r.user, "applications"), "applyId", r.get("applyId"));
            String status = Json.s(a, "orderStatus");
            if (a == null || !"0".equals(status) && !("1".equals(status) && !"5".equals(Json.s(a, "orderType")))) {
                return Json.result(false, "该预约已不能取消");
            }
            a.addProperty("orderStatus", "4");
            JsonObject spe = Json.o(a, "speContent");
            if ("2".equals(Json.s(a, "orderType"))) {
                r.user.addProperty("loungeUsed", Json.i(r.user, "loungeUsed") - Json.i(a, "freeTimes"));
            } else if ("4".equals(Json.s(a, "orderType"))) {
                JsonObject salon = Json.find(Json.a(store.data, "salons"), "id", Json.s(spe, "salonId"));
                JsonObject gear = Json.find(Json.a(salon, "gears"), "id", Json.s(spe, "salonGearreId"));
                salon.addProperty("siginCount", Json.i(salon, "siginCount") - Json.i(spe, "nums"));
                gear.addProperty("applyNum", Json.i(gear, "applyNum") - Json.i(spe, "nums"));
            }
            ShopOperations.addPoints(r.user, Json.i(a, "pointsPaid"), "取消" + Json.s(a, "remark") + "退回积分");
            return Json.result(true, "已取消");
        });

        // parking fees: a car's fee up to now, then an order for it (paid by WeChat or, for real, by points)
        d.member("myAppoint/queryPark", r -> Json.obj("object", parkingFee(store, r.get("plateNumber").trim().toUpperCase())));
        d.member("myAppoint/savePark", r -> {
            JsonObject fee = parkingFee(store, r.get("plateNumber").trim().toUpperCase());
            if (Json.d(fee, "payAmount") <= 0) {
                return Json.result(false, "免费停车时段内，无需缴费");
            }
            JsonObject a = newApplication(store, r.user, "5", "停车缴费" + Json.s(fee, "plateNumber"));
            a.addProperty("entityType", "1");
            a.addProperty("cashDue", Json.d(fee, "payAmount"));
            a.addProperty("pointsDue", Json.i(fee, "payPoint"));
            a.add("speContent", Json.obj("startTime", Json.s(fee, "startTime"), "endTime", Json.s(fee, "endTime"),
                    "duration", Json.s(fee, "duration"), "plateNumber", Json.s(fee, "plateNumber"),
                    "payAmount", Json.s(fee, "payAmount"), "integral", Json.s(fee, "payPoint"), "payPoint", "0"));
            return Json.obj("object", Json.obj("success", "1", "orderId", Json.s(a, "orderId"),
                    "orderNumber", Json.s(a, "orderNumber")));
        });

        registerSalons(d, store);

        // points pay a parking fee (payType 20) or a salon order's points part (33), once the session's
        // payment password was checked
        d.member("pointPay", r -> {
            JsonObject a = Json.find(Json.a(r.user, "applications"), "orderId", r.get("orderId"));
            String type = "20".equals(r.get("payType")) ? "5" : "33".equals(r.get("payType")) ? "4" : "";
            if (a == null || !Json.s(a, "orderType").equals(type) || !"0".equals(Json.s(a, "orderStatus"))) {
                return Json.result(false, "订单不存在或已支付");
            } else if (!store.takePayCheck(r.sessionId)) {
                return Json.result(false, "请先输入积分支付密码");
            }
            int points = Json.i(a, "pointsDue");
            if (points <= 0 || r.number("pointNum", -1) != points) {
                return Json.result(false, "支付积分与订单不符");
            } else if (Json.i(r.user, "points") < points) {
                return Json.result(false, "积分不足");
            }
            ShopOperations.addPoints(r.user, -points, Json.s(a, "remark") + "积分支付");
            a.addProperty("pointsDue", 0);
            a.addProperty("pointsPaid", points);
            if ("5".equals(type)) {
                // the fee is paid whole by points: the car's next fee counts from here
                a.addProperty("cashDue", 0);
                a.addProperty("entityType", "2");
                Json.o(a, "speContent").addProperty("payPoint", String.valueOf(points));
                JsonObject car = Json.o(Json.o(Json.o(store.data, "parking"), "cars"), Json.s(Json.o(a, "speContent"), "plateNumber"));
                car.addProperty("paidUntil", Json.s(Json.o(a, "speContent"), "endTime"));
            }
            if (Json.d(a, "cashDue") <= 0) {
                a.addProperty("orderStatus", "2");
            }
            return Json.result(true, "支付完成");
        });
    }

    private static void registerSalons(Dispatcher d, Store store) {
        // by state (activeType 1 upcoming, 2 open, 3 past) a page at a time, or the one salon _id
        d.member("salonList/list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement s : Json.a(store.data, "salons")) {
                JsonObject salon = s.getAsJsonObject();
                boolean wanted = r.get("_id").isEmpty() ? Json.s(salon, "activeType").equals(r.get("activeType"))
                        : Json.s(salon, "id").equals(r.get("_id"));
                if (wanted) {
                    JsonObject row = Json.pick(salon, "id", "name", "shortDesc", "longDesc", "startTime", "endTime",
                            "image", "address", "street", "remark", "userLevels");
                    row.addProperty("isApp", isApp(r.user, salon));
                    row.addProperty("siginCount", Json.i(salon, "siginCount"));
                    row.addProperty("limitCount", Json.i(salon, "limitCount"));
                    row.addProperty("webUrl", r.origin + "/app/salon.html?id=" + Json.s(salon, "id"));
                    row.addProperty("share_url", Json.s(row, "webUrl"));
                    rows.add(row);
                }
            }
            return Json.obj("list", Json.nested(r.get("_id").isEmpty() ? PageOperations.page(rows, r) : PageOperations.arr(rows)));
        });
        // price tiers: nums -1 is unlimited
        d.member("salonList/gearrelList", r -> {
            JsonObject salon = Json.find(Json.a(store.data, "salons"), "id", r.get("_id"));
            JsonArray gears = new JsonArray();
            for (JsonElement g : Json.a(salon, "gears")) {
                JsonObject gear = g.getAsJsonObject();
                gears.add(Json.obj("id", Json.s(gear, "id"), "name", Json.s(gear, "name"), "nums", Json.i(gear, "nums"),
                        "applyNum", Json.i(gear, "applyNum"), "price", Json.money(Json.d(gear, "price")),
                        "integral", String.valueOf(Json.i(gear, "integral"))));
            }
            JsonObject body = Json.result(salon != null, salon != null ? "" : "活动不存在");
            body.add("list", Json.nested(gears));
            return body;
        });
        d.member("salonList/enroll", r -> {
            JsonObject salon = null;
            JsonObject gear = null;
            for (JsonElement s : Json.a(store.data, "salons")) {
                JsonObject g = Json.find(Json.a(s.getAsJsonObject(), "gears"), "id", r.get("salonGearreId"));
                if (g != null) {
                    salon = s.getAsJsonObject();
                    gear = g;
                }
            }
            int nums = r.number("nums", 0);
            int isApp = salon == null ? 0 : isApp(r.user, salon);
            if (isApp != 1) {
                return Json.result(false, isApp == -1 ? "您的会员等级不能报名该活动" : isApp == -2 ? "报名人数已满"
                        : isApp == -5 ? "您已报过名" : "该活动暂不能报名");
            } else if (nums < 1 || Json.i(gear, "nums") >= 0 && Json.i(gear, "applyNum") + nums > Json.i(gear, "nums")
                    || Json.i(salon, "siginCount") + nums > Json.i(salon, "limitCount")) {
                return Json.result(false, "报名人数超过限制");
            }
            salon.addProperty("siginCount", Json.i(salon, "siginCount") + nums);
            gear.addProperty("applyNum", Json.i(gear, "applyNum") + nums);
            JsonObject a = newApplication(store, r.user, "4", Json.s(salon, "name"));
            double price = Json.d(gear, "price") * nums;
            int points = Json.i(gear, "integral") * nums;
            a.addProperty("contactsName", r.get("userName"));
            a.addProperty("phone", r.get("phone"));
            a.addProperty("startTime", Json.s(salon, "startTime"));
            a.addProperty("endTime", Json.s(salon, "endTime"));
            a.addProperty("chargeTimes", String.valueOf(nums));
            a.addProperty("cashDue", price);
            a.addProperty("pointsDue", points);
            a.addProperty("orderStatus", price > 0 || points > 0 ? "0" : "2");
            a.add("speContent", Json.obj("salonId", Json.s(salon, "id"), "salonGearreId", Json.s(gear, "id"),
                    "nums", String.valueOf(nums), "integral", String.valueOf(points), "price", Json.money(price),
                    "orderId", Json.s(a, "orderId")));
            JsonObject body = Json.result(true, "报名成功");
            body.add("list", Json.arr(Json.arr(Json.obj("orderId", Json.s(a, "orderId"), "totalPrice", Json.money(price),
                            "totalIntegral", String.valueOf(points))),
                    Json.arr(Json.obj("orderNumber", Json.s(a, "orderNumber"), "placedTime", Json.s(a, "applyTime")))));
            return body;
        });
        // what is still to pay of a salon order
        d.member("salonList/payment", r -> {
            JsonObject a = Json.find(Json.a(r.user, "applications"), "orderId", r.get("orderId"));
            boolean open = a != null && "0".equals(Json.s(a, "orderStatus"));
            JsonObject body = Json.result(open, open ? "" : "订单不存在或已失效");
            body.add("list", Json.nested(open ? Json.arr(Json.obj("totalPrice", Json.money(Json.d(a, "cashDue")),
                    "totalIntegral", String.valueOf(Json.i(a, "pointsDue")))) : new JsonArray()));
            return body;
        });
    }

    /** Books a parking space (orderType 0), guide service (3) or lounge (2), checking the form's SMS code. */
    private static JsonObject apply(Store store, Request r) throws Refusal {
        String type = r.get("orderType");
        String[] booking = BOOKINGS.get(type);
        String phone = r.get("phone").trim();
        if (booking == null) {
            throw new Refusal("-1", "预约类型有误");
        } else if (Json.i(r.user, "userLevel") < Integer.parseInt(booking[0])) {
            return Json.result(false, "您的会员等级暂不能预约该服务");
        } else if (!store.codeMatches(phone, booking[1], r.get("code").trim())) {
            return Json.result(false, "验证码错误");
        }
        String start;
        try {
            // the app sends the picker's numbers unpadded ("2024-3-5 9:5")
            start = Store.time(new SimpleDateFormat("y-M-d H:m").parse(r.get("startTime").trim()).getTime());
        } catch (ParseException e) {
            return Json.result(false, "请选择正确的预约时间");
        }
        JsonObject spe;
        String name;
        int free = 0;
        int paid = 0;
        if ("0".equals(type)) {
            JsonObject shop = Json.find(Json.a(store.data, "stores"), "nameAll", r.get("storeName"));
            if (shop == null || r.get("plateNumber").trim().isEmpty()) {
                return Json.result(false, "请选择门店并填写车牌号");
            }
            spe = Json.obj("plateNumber", r.get("plateNumber").trim().toUpperCase(), "storeName", Json.s(shop, "nameAll"));
            name = "车位预约";
        } else if ("3".equals(type)) {
            JsonObject shop = Json.find(Json.a(store.data, "stores"), "id", r.get("storeId"));
            List<String> services = new ArrayList<>();
            for (String id : r.ids("serviceId")) {
                JsonObject service = Json.find(Json.a(shop, "services"), "serviceId", id);
                if (service == null) {
                    return Json.result(false, "该门店不提供所选服务");
                }
                services.add(Json.s(service, "serviceName"));
            }
            if (shop == null || services.isEmpty()) {
                return Json.result(false, "请选择门店和服务");
            }
            spe = Json.obj("serviceName", String.join(",", services), "storeName", Json.s(shop, "nameAll"));
            name = "全程导购服务";
        } else {
            JsonObject lounge = Json.o(store.data, "lounge");
            free = r.number("freeTimes", 0);
            paid = r.number("IntegralTimes", 0);
            int left = Json.i(Json.o(lounge, "freeTimes"), Json.s(r.user, "userLevel")) - Json.i(r.user, "loungeUsed");
            int points = paid * Json.i(lounge, "pointsPerPerson");
            if (free + paid < 1 || r.get("flightNumber").trim().isEmpty()) {
                return Json.result(false, "请填写预约人数和航班号");
            } else if (free > left) {
                return Json.result(false, "超出免费人数");
            } else if (points > Json.i(r.user, "points")) {
                return Json.result(false, "积分不足");
            }
            r.user.addProperty("loungeUsed", Json.i(r.user, "loungeUsed") + free);
            spe = Json.obj("flightNumber", r.get("flightNumber").trim().toUpperCase(), "terminal", r.get("terminal"));
            name = "机场贵宾厅";
        }
        store.useCode(phone, booking[1]);
        JsonObject a = newApplication(store, r.user, type, name);
        a.addProperty("orderStatus", "1");
        a.addProperty("contactsName", r.get("contactsName"));
        a.addProperty("phone", phone);
        a.addProperty("startTime", start);
        a.addProperty("freeTimes", String.valueOf(free));
        a.addProperty("integralTimes", String.valueOf(paid));
        a.add("speContent", spe);
        int points = paid * Json.i(Json.o(store.data, "lounge"), "pointsPerPerson");
        a.addProperty("pointsPaid", points);
        ShopOperations.addPoints(r.user, -points, name + "积分抵扣");
        return Json.result(true, "预约成功");
    }

    /** A new application of the member, newest first, not yet paid (status 0). */
    private static JsonObject newApplication(Store store, JsonObject user, String orderType, String name) {
        String id = store.nextId();
        JsonObject a = Json.obj("applyId", "A" + id, "orderType", orderType, "orderId", id,
                "orderNumber", Store.today().replace("-", "") + id, "applyTime", Store.now(), "orderStatus", "0",
                "contactsName", Json.s(user, "firstName"), "phone", Json.s(user, "mobile"), "startTime", "", "endTime", "",
                "chargeTimes", "0", "remark", name, "freeTimes", "", "integralTimes", "", "entityType", "1",
                "cashDue", 0, "pointsDue", 0, "pointsPaid", 0);
        Json.list(user, "applications").asList().add(0, a);
        return a;
    }

    /**
     * A car's parking fee up to now: whole started hours since it came in (or since the end of its last
     * paid fee, after the minutes given to leave), the free hours taken once, at the hourly fee; in points
     * at pointsPerYuan.
     */
    private static JsonObject parkingFee(Store store, String plate) throws Refusal {
        JsonObject parking = Json.o(store.data, "parking");
        JsonObject car = Json.o(Json.o(parking, "cars"), plate);
        if (!Json.o(parking, "cars").has(plate)) {
            throw new Refusal("-1", "未查询到车辆" + plate + "的停车记录");
        }
        long now = System.currentTimeMillis();
        long entry = store.started - Json.i(car, "minutes") * 60000L;
        long from = car.has("paidUntil") ? Store.millis(Json.s(car, "paidUntil")) : entry;
        // after a payment the car has some minutes to leave before the next hour counts
        long counted = from == entry ? now - from : Math.max(0, now - from - Json.i(parking, "leaveMinutes") * 60000L);
        long hours = (counted + HOUR - 1) / HOUR;
        long charged = Math.max(0, from == entry ? hours - Json.i(parking, "freeHours") : hours);
        double fee = charged * Json.d(parking, "hourlyFee");
        return Json.obj("startTime", Store.time(entry), "endTime", Store.time(now),
                "duration", String.valueOf((now - entry + HOUR - 1) / HOUR), "payAmount", Json.money(fee),
                "payPoint", String.valueOf((int) Math.round(fee * Json.i(parking, "pointsPerYuan"))), "plateNumber", plate);
    }

    /** Whether the member may sign up: 1 yes, 0 offline, -1 not for the grade, -2 full, -3 over, -4 not open yet, -5 signed up. */
    private static int isApp(JsonObject user, JsonObject salon) {
        String levels = Json.s(salon, "userLevels");
        for (JsonElement a : Json.a(user, "applications")) {
            JsonObject spe = Json.o(a.getAsJsonObject(), "speContent");
            if (Json.s(spe, "salonId").equals(Json.s(salon, "id")) && !"4".equals(Json.s(a.getAsJsonObject(), "orderStatus"))) {
                return -5;
            }
        }
        return "false".equals(Json.s(salon, "online")) ? 0 : "3".equals(Json.s(salon, "activeType")) ? -3
                : "1".equals(Json.s(salon, "activeType")) ? -4
                : Json.i(salon, "siginCount") >= Json.i(salon, "limitCount") ? -2
                : !levels.isEmpty() && !("," + levels + ",").contains("," + Json.s(user, "userLevel") + ",") ? -1 : 1;
    }
}
