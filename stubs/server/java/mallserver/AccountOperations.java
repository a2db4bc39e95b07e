// Stand-in for the mall's HTTP server, which can't be had: accounts and sessions (login, SMS codes,
// registration, password), the member's own data and picture uploads.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import mallserver.Dispatcher.Refusal;

final class AccountOperations {

    private AccountOperations() {
    }

    static void register(Dispatcher d, Store store) {
        // BASE_LOGIN_URL + method=login&userName=<phone>, password (Base64) as a form field
        d.anonymous("login", r -> {
            JsonObject user = store.userByMobile(r.get("userName").trim());
            if (user == null || !Json.s(user, "password").equals(decodeBase64(r.get("password")))) {
                throw new Refusal("-1", "您输入的手机号和密码不匹配");
            }
            r.sessionId = store.openSession(user);
            return Json.obj("cosmosPassportId", Json.s(user, "id"), "displayName", Json.s(user, "displayName"),
                    "userName", Json.s(user, "mobile"), "userLevel", Json.i(user, "userLevel"),
                    "TGT", "TGT-" + store.randomHex(12), "token", r.sessionId,
                    "realName", Json.s(user, "firstName"), "memberid", Json.s(user, "memberid"),
                    "isLoginSuccess", "1");
        });
        d.anonymous("getMobileCode", r -> {
            String mobile = r.get("mobile").trim();
            String type = r.get("type");
            boolean registered = store.userByMobile(mobile) != null;
            if (!mobile.matches("1\\d{10}")) {
                return Json.result(false, "请输入正确的手机号");
            } else if (registered && ("1".equals(type) || "4".equals(type))) {
                return Json.result(false, "该手机号已注册");
            } else if (!registered && ("2".equals(type) || "14".equals(type))) {
                return Json.result(false, "该手机号尚未注册");
            }
            store.newCode(mobile, type);
            return Json.result(true, "验证码已发送");
        });
        // checks without using the code up: registration sends the same code on to registerUser
        d.anonymous("checkCode", r -> {
            boolean right = store.codeMatches(r.get("mobile").trim(), r.get("type"), r.get("code").trim());
            return Json.result(right, right ? "验证成功" : "验证码错误");
        });
        d.anonymous("registerUser", r -> {
            String mobile = r.get("mobile").trim();
            String password = decodeBase64(r.get("password"));
            if (!store.codeMatches(mobile, "1", r.get("code").trim())) {
                return Json.result(false, "验证码错误");
            } else if (store.userByMobile(mobile) != null) {
                return Json.result(false, "该手机号已注册");
            } else if (password == null || password.length() < 6 || password.length() > 16) {
                return Json.result(false, "密码应为6-16位");
            }
            store.useCode(mobile, "1");
            String id = store.nextId();
            store.data.getAsJsonArray("users").add(Json.obj("id", "u" + id, "mobile", mobile,
                    "password", password, "payPassword", "111111", "displayName", r.get("firstName"),
                    "firstName", r.get("firstName"), "idCardNumber", r.get("idCardNumber"), "userLevel", 2,
                    "memberid", "M" + id, "spent", "0.00", "points", 0, "imagePath", "", "gender", "0",
                    "member", false));
            return Json.result(true, "注册成功");
        });
        d.anonymous("changePassword", r -> {
            String mobile = r.get("mobile").trim();
            String password = r.get("newPassword");
            JsonObject user = store.userByMobile(mobile);
            if (!store.codeMatches(mobile, "2", r.get("code").trim()) || user == null) {
                return Json.result(false, "验证码错误");
            } else if (!password.equals(r.get("repeatPassword"))) {
                return Json.result(false, "两次输入的密码不一致");
            } else if (password.length() < 6 || password.length() > 16) {
                return Json.result(false, "密码应为6-16位");
            }
            store.useCode(mobile, "2");
            user.addProperty("password", password);
            return Json.result(true, "重置密码成功");
        });

        // the Mine tab's header
        d.member("myhome", r -> {
            JsonObject user = r.user;
            int level = Json.i(user, "userLevel");
            int unread = 0;
            for (JsonElement m : Json.a(user, "messages")) {
                unread += "0".equals(Json.s(m.getAsJsonObject(), "isRead")) ? 1 : 0;
            }
            return Json.obj("object", Json.obj("success", "1", "currentamount", Json.s(user, "spent"),
                    "nextlevelamount", Json.money(Json.d(store.nextLevel(level), "amount")),
                    "unRead", String.valueOf(unread), "imagePath", Json.s(user, "imagePath"),
                    "userLevel", String.valueOf(level), "cardLevel", level,
                    "gradeName", Json.s(store.level(level), "name"), "displayName", Json.s(user, "displayName")));
        });
        d.member("myinfo/queryPoint", r -> Json.obj("object", Json.obj("success", "1",
                "totalPoint", Json.s(r.user, "points"), "cardLevel", Json.s(r.user, "userLevel"),
                "imagePath", Json.s(r.user, "imagePath"), "displayName", Json.s(r.user, "displayName"),
                "historyJson", "1".equals(r.get("isQueryHistory")) ? Json.a(r.user, "pointHistory") : new JsonArray())));
        d.member("myinfo/queryMobile", r -> Json.obj("object", Json.obj("success", "1",
                "mobile", Json.s(r.user, "mobile"))));
        d.member("myinfo/query", r -> {
            JsonObject user = r.user;
            return Json.obj("object", Json.obj("success", "1"), "list", Json.nested(Json.arr(Json.obj(
                    "displayName", Json.s(user, "displayName"), "firstName", Json.s(user, "firstName"),
                    "gender", Json.s(user, "gender"), "hobbyText", Json.s(user, "hobbyText"),
                    "imagePath", Json.s(user, "imagePath"), "mobile", Json.s(user, "mobile")))));
        });
        d.member("myinfo/save", r -> {
            r.user.addProperty("firstName", r.get("firstName"));
            r.user.addProperty("displayName", r.get("displayName"));
            r.user.addProperty("imagePath", r.get("imagePath"));
            return Json.result(true, "保存成功");
        });
        d.member("myinfo/hobbyList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement h : Json.a(store.data, "hobbies")) {
                list.add(Json.pick(h.getAsJsonObject(), "id", "hobby"));
            }
            return Json.obj("list", Json.nested(list));
        });
        // the ids of the checked hobbies; the profile shows their names
        d.member("myinfo/hobbySave", r -> {
            JsonArray ids = new JsonArray();
            List<String> names = new ArrayList<>();
            for (String id : r.ids("hobby")) {
                JsonObject hobby = Json.find(Json.a(store.data, "hobbies"), "id", id);
                if (hobby != null) {
                    ids.add(id);
                    names.add(Json.s(hobby, "hobby"));
                }
            }
            r.user.add("hobbies", ids);
            r.user.addProperty("hobbyText", String.join(",", names));
            return Json.result(true, "保存成功");
        });

        // a correct payment password lets the session's next points payment go ahead
        d.member("mySetting/checkPayPwd", r -> {
            boolean right = Json.s(r.user, "payPassword").equals(r.get("payPwd"));
            if (right) {
                store.passPayCheck(r.sessionId);
            }
            return Json.result(right, right ? "密码正确" : "积分支付密码错误");
        });
        // the code (type 6) was texted to the bound phone
        d.member("mySetting/changePayPwd", r -> {
            String mobile = Json.s(r.user, "mobile");
            if (!store.codeMatches(mobile, "6", r.get("code").trim())) {
                return Json.result(false, "验证码错误");
            } else if (!r.get("newPayPwd").matches("\\d{6}")) {
                return Json.result(false, "支付密码应为6位数字");
            }
            store.useCode(mobile, "6");
            r.user.addProperty("payPassword", r.get("newPayPwd"));
            return Json.result(true, "修改成功");
        });
        // the code (type 4) was texted to the new phone, which becomes the login name
        d.member("mySetting/changePhone", r -> {
            String mobile = r.get("mobile").trim();
            if (!store.codeMatches(mobile, "4", r.get("code").trim())) {
                return Json.result(false, "验证码错误");
            } else if (store.userByMobile(mobile) != null) {
                return Json.result(false, "该手机号已注册");
            }
            store.useCode(mobile, "4");
            r.user.addProperty("mobile", mobile);
            return Json.result(true, "修改手机号成功");
        });

        // multipart parts "image" (avatar) and "pic" (return and review photos), kept and served back
        d.member("fileUpload", r -> {
            JsonArray pics = new JsonArray();
            for (Request.Upload upload : r.uploads) {
                pics.add(store.savePicture(upload.fileName, upload.data));
            }
            return Json.obj("pics", pics);
        });
        d.member("editIcon", r -> {
            r.user.addProperty("imagePath", r.get("imagePath"));
            return Json.obj("success", "1");
        });
    }

    /** The app sends Base64.DEFAULT text: a trailing newline, and in a query '+' may come as a space. */
    static String decodeBase64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text.trim().replace(' ', '+').replaceAll("\\s", "")),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
