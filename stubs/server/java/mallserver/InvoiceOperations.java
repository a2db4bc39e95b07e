// Stand-in for the mall's HTTP server, which can't be had: the member's invoice titles (开票信息) and
// invoice applications (我要开票), which invoice what paid orders came to and are mailed for a postage.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import mallserver.Dispatcher.Refusal;

final class InvoiceOperations {

    /** Application states that still count against the invoiceable amount (8 is cancelled, 6 refused). */
    private static final Set<String> IN_FORCE = Set.of("1", "2", "3", "4", "5");
    /** Application states that may be deleted: done, refused, cancelled. */
    private static final Set<String> CLOSED = Set.of("5", "6", "8");
    /** Order states whose payment can be invoiced. */
    private static final Set<String> PAID = Set.of("payed", "beShipped", "signIn");

    private InvoiceOperations() {
    }

    static void register(Dispatcher d, Store store) {
        d.member("invoice/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement i : Json.a(r.user, "invoices")) {
                list.add(Json.pick(i.getAsJsonObject(), "id", "title", "content", "invoiceType", "isDefault", "mobile",
                        "identifyNum", "companyAddress", "address"));
            }
            return Json.obj("list", Json.nested(list));
        });
        d.member("invoice/get", r -> {
            JsonObject invoice = Json.find(Json.a(r.user, "invoices"), "id", r.get("invoiceId"));
            return Json.obj("list", Json.nested(invoice == null ? new JsonArray()
                    : Json.arr(Json.pick(invoice, "title", "content", "mobile", "address"))));
        });
        d.member("invoice/add", r -> {
            String refused = fill(Json.obj("id", "I" + store.nextId(), "isDefault", "0"), r);
            return Json.result(refused == null, refused == null ? "添加成功" : refused);
        });
        d.member("invoice/update", r -> {
            JsonObject invoice = Json.find(Json.a(r.user, "invoices"), "id", r.get("invoiceId"));
            String refused = invoice == null ? "开票信息不存在" : fill(invoice, r);
            return Json.result(refused == null, refused == null ? "修改成功" : refused);
        });
        d.member("invoice/setDefault", r -> {
            JsonObject invoice = Json.find(Json.a(r.user, "invoices"), "id", r.get("invoiceId"));
            if (invoice == null) {
                return Json.result(false, "设置失败");
            }
            for (JsonElement i : Json.a(r.user, "invoices")) {
                i.getAsJsonObject().addProperty("isDefault", i == invoice ? "1" : "0");
            }
            return Json.result(true, "");
        });
        d.member("invoice/delete", r -> {
            Json.list(r.user, "invoices").asList()
                    .removeIf(i -> Json.s(i.getAsJsonObject(), "id").equals(r.get("invoiceId")));
            return Json.result(true, "删除成功");
        });

        // what paid orders came to, less what applications in force already invoice
        d.member("myInvoice/query", r -> Json.obj("totalAmount", Json.money(invoiceable(r.user)),
                "invoicePostage", Json.money(Json.d(store.data, "invoicePostage"))));
        d.member("myInvoice/apply", r -> {
            double amount = Double.parseDouble(r.get("applyAMT").trim());
            JsonObject invoice = Json.find(Json.a(r.user, "invoices"), "id", r.get("invoiceId"));
            JsonObject address = Json.find(Json.a(r.user, "addresses"), "id", r.get("addressId"));
            if (amount <= 0 || amount > invoiceable(r.user) + 0.005) {
                throw new Refusal("-1", "开票金额超出可开票金额");
            } else if (invoice == null || address == null) {
                throw new Refusal("-1", "请选择开票信息和邮寄地址");
            }
            String id = store.nextId();
            double postage = Json.d(store.data, "invoicePostage");
            JsonObject application = Json.obj("applyId", "F" + id, "applyNumber", "FP" + Store.today().replace("-", "") + id,
                    "orderId", "P" + id, "payAmount", Json.money(postage), "applyAmount", Json.money(amount),
                    "title", Json.s(invoice, "title"), "content", Json.s(invoice, "content"), "applyTime", Store.now(),
                    "status", postage > 0 ? "1" : "2",
                    "address", Json.pick(address, "firstName", "mobile", "districtLabel", "street"),
                    "progress", Json.arr(Json.obj("remark", postage > 0 ? "提交开票申请，待支付邮费" : "提交开票申请，等待审核",
                            "createTime", Store.now())));
            Json.list(r.user, "invoiceApplications").asList().add(0, application);
            return Json.result(true, "提交成功");
        });
        d.member("myInvoice/history", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : Json.a(r.user, "invoiceApplications")) {
                list.add(Json.pick(a.getAsJsonObject(), "applyId", "applyNumber", "payAmount", "applyAmount", "title",
                        "content", "applyTime", "status", "orderId"));
            }
            return Json.obj("list", Json.nested(list));
        });
        d.member("myInvoice/info", r -> {
            JsonObject a = Json.find(Json.a(r.user, "invoiceApplications"), "applyId", r.get("applyId"));
            if (a == null) {
                throw new Refusal("-1", "开票申请不存在");
            }
            return Json.obj("list", Json.arr(Json.arr(Json.pick(a, "applyNumber", "payAmount", "applyAmount", "title",
                    "applyTime", "status")), Json.arr(Json.o(a, "address")), Json.a(a, "progress")));
        });
        // an application waiting for its postage can be cancelled; a closed one (done, refused, cancelled) deleted
        d.member("myInvoice/cancel", r -> {
            JsonObject a = Json.find(Json.a(r.user, "invoiceApplications"), "applyId", r.get("applyId"));
            if (a == null || !"1".equals(Json.s(a, "status"))) {
                throw new Refusal("-1", "该申请已不能取消");
            }
            a.addProperty("status", "8");
            Json.list(a, "progress").asList().add(0, Json.obj("remark", "已取消开票申请", "createTime", Store.now()));
            return Json.result(true, "已取消");
        });
        d.member("myInvoice/delete", r -> {
            JsonObject a = Json.find(Json.a(r.user, "invoiceApplications"), "applyId", r.get("applyId"));
            if (a == null || !CLOSED.contains(Json.s(a, "status"))) {
                throw new Refusal("-1", "开票申请处理中，不能删除");
            }
            Json.a(r.user, "invoiceApplications").remove(a);
            return Json.result(true, "删除成功");
        });
    }

    /** Sets a title from the form; a company title needs its name and taxpayer number. Null, or why not. */
    private static String fill(JsonObject invoice, Request r) {
        boolean company = "1".equals(r.get("invoiceType"));
        if (company && (r.get("invoiceTitle").trim().isEmpty() || r.get("identifyNum").trim().isEmpty())) {
            return "请填写单位名称和纳税人识别号";
        }
        invoice.addProperty("invoiceType", company ? "1" : "0");
        invoice.addProperty("title", company ? r.get("invoiceTitle").trim() : "个人");
        invoice.addProperty("content", r.get("content"));
        invoice.addProperty("mobile", r.get("mobile"));
        invoice.addProperty("address", r.get("address"));
        invoice.addProperty("companyAddress", r.get("companyAddress"));
        invoice.addProperty("identifyNum", company ? r.get("identifyNum").trim().toUpperCase() : "");
        if (!r.get("isDefault").isEmpty()) {
            invoice.addProperty("isDefault", r.get("isDefault"));
        }
        if (!Json.a(r.user, "invoices").contains(invoice)) {
            Json.list(r.user, "invoices").add(invoice);
        }
        return null;
    }

    private static double invoiceable(JsonObject user) {
        double amount = 0;
        for (JsonElement o : Json.a(user, "orders")) {
            if (PAID.contains(Json.s(o.getAsJsonObject(), "stateName"))) {
                amount += Json.d(o.getAsJsonObject(), "ordPayed");
            }
        }
        for (JsonElement a : Json.a(user, "invoiceApplications")) {
            if (IN_FORCE.contains(Json.s(a.getAsJsonObject(), "status"))) {
                amount -= Json.d(a.getAsJsonObject(), "applyAmount");
            }
        }
        return Math.max(amount, 0);
    }
}
