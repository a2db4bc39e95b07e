// Stand-in for the mall's HTTP server, which can't be had: the member's card, grade and card themes,
// joining and binding a card, coupons (list, activation by code, those an order can use, one a day
// for a shake) and gold coins exchanged for coupons.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import mallserver.Dispatcher.Refusal;

final class MemberOperations {

    /** Coupons a page of the coupon list holds (the app stops paging below it). */
    private static final int COUPON_PAGE = 20;

    private MemberOperations() {
    }

    static void register(Dispatcher d, Store store) {
        // the code shown as a bar and QR code at the till; a new one at each request (the app asks every 3 minutes)
        d.member("myMemberCard/queryCard", r -> {
            String code = Json.s(r.user, "memberid").replaceAll("\\D", "") + store.randomDigits(6);
            r.user.addProperty("cardCode", code);
            return Json.obj("object", Json.obj("success", "1", "eleCardNumber", code));
        });
        d.member("myinfo/myCard", r -> {
            int level = Json.i(r.user, "userLevel");
            double missing = Json.d(store.nextLevel(level), "amount") - Json.d(r.user, "spent");
            return Json.obj("object", Json.obj("success", "1", "gradeTheme", theme(store, r.user),
                    "cardNo", Json.s(r.user, "memberid"), "nextlevelamount", Json.money(Math.max(0, missing)),
                    "cardLevel", String.valueOf(level)));
        });
        // the grade's privileges: those of higher grades are shown dimmed
        d.member("myinfo/gradeEnjoy", r -> {
            int level = r.number("cardLevel", Json.i(r.user, "userLevel"));
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.a(store.data, "gradeEnjoys")) {
                JsonObject enjoy = Json.pick(e.getAsJsonObject(), "id", "enjoyMark", "enjoyDesc", "icon", "remark");
                enjoy.addProperty("isHas", Json.i(e.getAsJsonObject(), "level") <= level ? "1" : "0");
                list.add(enjoy);
            }
            JsonObject body = Json.result(true, "");
            body.add("list", Json.nested(list));
            return body;
        });
        d.member("myinfo/gradeTheme", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : themes(store, Json.i(r.user, "userLevel"))) {
                list.add(Json.pick(t, "themeType", "picUrl"));
            }
            JsonObject body = Json.result(true, "");
            body.add("list", Json.nested(list));
            return body;
        });
        d.member("myinfo/gradeThemeChange", r -> {
            for (JsonObject t : themes(store, Json.i(r.user, "userLevel"))) {
                if (Json.s(t, "themeType").equals(r.get("themeType"))) {
                    r.user.addProperty("themeType", r.get("themeType"));
                    return Json.result(true, "设置成功");
                }
            }
            return Json.result(false, "您的会员等级不能使用该主题");
        });

        // a registered user becomes a member: the code (type 8) went to the bound phone
        d.member("member/apply", r -> {
            String mobile = r.get("mobile").trim();
            if (!"false".equals(Json.s(r.user, "member"))) {
                return Json.result(false, "您已是会员，无需重复入会");
            } else if (!mobile.equals(Json.s(r.user, "mobile")) || !store.codeMatches(mobile, "8", r.get("code").trim())) {
                return Json.result(false, "验证码错误");
            } else if (!r.get("idCardNumber").equalsIgnoreCase(Json.s(r.user, "idCardNumber"))) {
                return Json.result(false, "身份证号码与注册信息不符");
            } else if (!r.get("password").matches("\\d{6}")) {
                return Json.result(false, "支付密码应为6位数字");
            }
            store.useCode(mobile, "8");
            r.user.addProperty("member", true);
            r.user.addProperty("payPassword", r.get("password"));
            return Json.result(true, "入会成功");
        });
        // a card issued at a store's desk: its grade and points pass to the account
        d.member("member/bind", r -> {
            String mobile = r.get("mobile").trim();
            JsonObject card = null;
            for (JsonElement c : Json.a(store.data, "cards")) {
                if (Json.s(c.getAsJsonObject(), "mobile").equals(mobile)
                        && Json.s(c.getAsJsonObject(), "idCardNumber").equalsIgnoreCase(r.get("idCardNumber").trim())) {
                    card = c.getAsJsonObject();
                }
            }
            if (!store.codeMatches(mobile, "7", r.get("code").trim())) {
                return Json.result(false, "验证码错误");
            } else if (card == null) {
                return Json.result(false, "未查询到该会员卡信息");
            } else if (card.has("boundTo")) {
                return Json.result(false, "该会员卡已被绑定");
            }
            store.useCode(mobile, "7");
            card.addProperty("boundTo", Json.s(r.user, "id"));
            r.user.addProperty("member", true);
            r.user.addProperty("memberid", Json.s(card, "cardNo"));
            r.user.addProperty("userLevel", Math.max(Json.i(r.user, "userLevel"), Json.i(card, "level")));
            ShopOperations.addPoints(r.user, Json.i(card, "points"), "绑定会员卡" + Json.s(card, "cardNo") + "转入积分");
            return Json.result(true, "绑定会员卡成功");
        });

        // entityStatus 0 unused, 1 used, 2 expired; cpnType (the checkout's channel) keeps those it can use
        d.member("cpnList/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : Json.a(r.user, "coupons")) {
                JsonObject row = coupon(store, c.getAsJsonObject());
                boolean wanted = Json.s(row, "cpnCodeStatus").equals(r.get("entityStatus").isEmpty() ? "0" : r.get("entityStatus"));
                if (wanted && (r.get("cpnType").isEmpty() || applies(row, r.get("cpnType")))) {
                    list.add(row);
                }
            }
            return Json.obj("list", Json.nested(PageOperations.page(list, r.number("page", 1),
                    r.number("pageLimit", COUPON_PAGE))));
        });
        // a code printed on a paper coupon: each code binds once
        d.member("cpnList/activation", r -> {
            String code = r.get("cpnCode").trim().toUpperCase();
            JsonObject codes = Json.o(store.data, "couponCodes");
            if (!codes.has(code)) {
                return Json.result(false, "券码不存在或已被使用");
            }
            Json.list(r.user, "coupons").add(Json.obj("cpnId", Json.s(codes, code), "cpnCode", code, "status", "0"));
            codes.remove(code);
            return Json.result(true, "兑换成功");
        });
        // the usable coupons that the checkout's lines reach
        d.member("ordCoupon", r -> {
            String channel = "";
            double amount = 0;
            for (String id : r.ids("ordItemIds")) {
                JsonObject line = Json.find(Json.a(r.user, "cart"), "id", id);
                if (line != null) {
                    JsonObject goods = store.goodsOfSku(Json.s(line, "sku"));
                    channel = Json.s(goods, "channelUin");
                    amount += Json.d(store.sku(goods, Json.s(line, "sku")), "offerPrice") * Json.i(line, "quantity");
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : Json.a(r.user, "coupons")) {
                JsonObject row = coupon(store, c.getAsJsonObject());
                if ("0".equals(Json.s(row, "cpnCodeStatus")) && applies(row, channel) && amount >= Json.d(row, "limitAmout")) {
                    list.add(row);
                }
            }
            return Json.obj("list", PageOperations.page(list, r));
        });

        // Home's shake (摇一摇): once a day a member gets one of the coupons that are valid now, picked at random
        d.member("shake", r -> {
            if (Store.today().equals(Json.s(r.user, "shakeDay"))) {
                return Json.result(false, "今天已经摇过了，明天再来吧");
            }
            List<JsonObject> valid = new ArrayList<>();
            for (JsonElement c : Json.a(store.data, "coupons")) {
                JsonObject template = c.getAsJsonObject();
                if (Json.s(template, "startTime").compareTo(Store.now()) <= 0 && Json.s(template, "endTime").compareTo(Store.now()) >= 0) {
                    valid.add(template);
                }
            }
            if (valid.isEmpty()) {
                return Json.result(false, "优惠券已被摇完，下次再来吧");
            }
            JsonObject template = valid.get(ThreadLocalRandom.current().nextInt(valid.size()));
            r.user.addProperty("shakeDay", Store.today());
            Json.list(r.user, "coupons").add(Json.obj("cpnId", Json.s(template, "cpnId"),
                    "cpnCode", "S" + store.randomDigits(9), "status", "0"));
            return Json.obj("object", Json.obj("success", "1", "cpnId", Json.s(template, "cpnId"),
                    "cpnName", Json.s(template, "cpnCodeName"), "startTime", Json.s(template, "startTime"),
                    "endTime", Json.s(template, "endTime"), "restrictamount", Json.s(template, "limitAmout"),
                    "discountAmout", Json.i(template, "discountAmout")));
        });

        // gold coins (金Do币) and the coupons that they buy
        d.member("myGold/queryGold", r -> Json.obj("object", Json.obj("success", "1",
                "goldNums", String.valueOf(Json.i(r.user, "gold")), "displayName", Json.s(r.user, "displayName"),
                "imagePath", Json.s(r.user, "imagePath"))));
        d.member("myGold/cpnList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement g : Json.a(store.data, "goldCoupons")) {
                JsonObject offer = g.getAsJsonObject();
                JsonObject template = Json.find(Json.a(store.data, "coupons"), "cpnId", Json.s(offer, "cpnId"));
                list.add(Json.obj("id", Json.s(offer, "id"), "label", Json.s(template, "cpnCodeName"),
                        "cpnmoney", Json.s(template, "discountAmout"), "conmoney", Json.s(template, "limitAmout"),
                        "score", String.valueOf(Json.i(offer, "score")), "limitInfo", Json.s(template, "scopeStr"),
                        "startTime", Json.s(template, "startTime"), "endTime", Json.s(template, "endTime")));
            }
            return Json.obj("list", Json.nested(PageOperations.page(list, r)));
        });
        d.member("myGold/historyList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement h : Json.a(r.user, "goldHistory")) {
                list.add(h.getAsJsonObject());
            }
            return Json.obj("list", Json.nested(PageOperations.page(list, r)));
        });
        d.member("myGold/exchange", r -> {
            JsonObject offer = Json.find(Json.a(store.data, "goldCoupons"), "id", r.get("cpnId"));
            if (offer == null) {
                return Json.result(false, "该优惠券已下架");
            } else if (Json.i(r.user, "gold") < Json.i(offer, "score")) {
                return Json.result(false, "金Do币不足");
            }
            JsonObject template = Json.find(Json.a(store.data, "coupons"), "cpnId", Json.s(offer, "cpnId"));
            r.user.addProperty("gold", Json.i(r.user, "gold") - Json.i(offer, "score"));
            Json.list(r.user, "goldHistory").asList().add(0, Json.obj("remark", "兑换" + Json.s(template, "cpnCodeName"),
                    "goldType", "exchange", "type", "2", "createTime", Store.now(), "goldNums", String.valueOf(Json.i(offer, "score"))));
            Json.list(r.user, "coupons").add(Json.obj("cpnId", Json.s(offer, "cpnId"),
                    "cpnCode", "G" + store.randomDigits(9), "status", "0"));
            return Json.result(true, "兑换成功，优惠券已放入您的账户");
        });
    }

    /** A coupon of the member with its template's terms; cpnCodeStatus 0 usable, 1 used, 2 expired. */
    static JsonObject coupon(Store store, JsonObject held) {
        JsonObject row = Json.pick(Json.find(Json.a(store.data, "coupons"), "cpnId", Json.s(held, "cpnId")),
                "cpnId", "cpnCodeType", "cpnCodeName", "cpnCodeScope", "limitAmout", "discountAmout", "startTime",
                "endTime", "scopeStr", "channelUin", "unit");
        boolean expired = Json.s(row, "endTime").compareTo(Store.today()) < 0;
        row.addProperty("cpnCode", Json.s(held, "cpnCode"));
        row.addProperty("cpnCodeStatus", "1".equals(Json.s(held, "status")) ? "1" : expired ? "2" : "0");
        return row;
    }

    /** Whether a coupon serves an order channel: 1 全平台 the online mall and global goods, 2 全球购 global goods, 3 全渠道 the stores. */
    static boolean applies(JsonObject coupon, String channel) {
        switch (Json.s(coupon, "cpnCodeType")) {
            case "1":
                return "1".equals(channel) || "2".equals(channel);
            case "2":
                return "2".equals(channel);
            default:
                return "4".equals(channel);
        }
    }

    /** The member's usable coupon with that code for an order of the channel and amount, or a refusal. */
    static JsonObject usableCoupon(Store store, JsonObject user, String code, String channel, double amount) throws Refusal {
        JsonObject held = Json.find(Json.a(user, "coupons"), "cpnCode", code);
        JsonObject row = held == null ? null : coupon(store, held);
        if (row == null || !"0".equals(Json.s(row, "cpnCodeStatus")) || !applies(row, channel)) {
            throw new Refusal("-1", "该优惠券不可用");
        } else if (amount < Json.d(row, "limitAmout")) {
            throw new Refusal("-1", "订单金额未满" + Json.s(row, "limitAmout") + "元，不能使用该优惠券");
        }
        return held;
    }

    /** The card themes that a grade may use, lowest grade first. */
    private static List<JsonObject> themes(Store store, int level) {
        List<JsonObject> themes = new ArrayList<>();
        for (JsonElement t : Json.a(store.data, "themes")) {
            if (Json.i(t.getAsJsonObject(), "level") <= level) {
                themes.add(t.getAsJsonObject());
            }
        }
        return themes;
    }

    /** The card picture: the chosen theme, else the grade's own (the highest that it reaches). */
    private static String theme(Store store, JsonObject user) {
        List<JsonObject> themes = themes(store, Json.i(user, "userLevel"));
        JsonObject chosen = Json.find(PageOperations.arr(themes), "themeType", Json.s(user, "themeType"));
        return Json.s(chosen != null ? chosen : themes.isEmpty() ? null : themes.get(themes.size() - 1), "picUrl");
    }
}
