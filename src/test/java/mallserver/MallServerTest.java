/*
 * Starts a MallServer on a free port before each test, stops it after, and talks to it over HTTP
 * the way the app does: query parameters in the url, form fields in an url-encoded body, and a
 * JSON envelope with statusCode and body coming back. Most tests log in first and pass the
 * returned token as a query parameter. A refusal shows either as a statusCode of "-1" or "-100" or
 * as body.object.success "0", and each test checks both the refused and the accepted case of one
 * rule.
 */
package mallserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The mall server stand-in, driven over HTTP as the app drives it. */
public class MallServerTest {

    private MallServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which server.port() reports for each request.
        server = MallServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** POSTs query parameters and form fields (as OkHttp's FormBody sends them) and parses the envelope. */
    private JsonObject post(String query, String form) throws Exception {
        // Each call goes to /api/ with the given query; the upload test posts to the root path
        // instead.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/api/?" + query))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        // Each reply is parsed as a JSON object, so a reply that is not JSON fails the test here.
        return JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static JsonObject body(JsonObject reply) {
        return reply.getAsJsonObject("body");
    }

    /**
     * Sends the password Base64-encoded with an encoded line feed (%0A) after it, and returns the
     * session token when statusCode is "1", or null when the login is refused.
     */
    private String login(String phone, String password) throws Exception {
        String base64 = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        JsonObject reply = post("method=login&userName=" + phone + "&token=", "password=" + base64 + "%0A");
        return "1".equals(reply.get("statusCode").getAsString()) ? body(reply).get("token").getAsString() : null;
    }

    @Test
    public void loginTakesTheRightPasswordOnly() throws Exception {
        String base64 = Base64.getEncoder().encodeToString("abc123".getBytes(StandardCharsets.UTF_8));
        JsonObject reply = post("method=login&userName=13800138001", "password=" + base64 + "%0A");
        assertEquals("1", reply.get("statusCode").getAsString());
        assertEquals("1", body(reply).get("isLoginSuccess").getAsString());
        // This account logs in at user level 4, the same login used as level4 in the booking test.
        assertEquals(4, body(reply).get("userLevel").getAsInt());
        // The token is also echoed as the envelope's sessionId.
        assertEquals(body(reply).get("token").getAsString(), reply.get("sessionId").getAsString());

        // Dropping the first Base64 character and the line feed makes a wrong password: statusCode
        // "-1", a non-empty reason and an empty body.
        reply = post("method=login&userName=13800138001", "password=" + base64.substring(1));
        assertEquals("-1", reply.get("statusCode").getAsString());
        assertFalse(reply.get("statusDesc").getAsString().isEmpty());
        assertTrue(body(reply).entrySet().isEmpty());
    }

    @Test
    public void memberOperationsNeedASessionAndAnonymousOnesDoNot() throws Exception {
        // Member services answer "-100" both with no token and with one the server never issued,
        // while cartNum works without a session and reports 0.
        assertEquals("-100", post("service=myhome&token=", "").get("statusCode").getAsString());
        assertEquals("-100", post("service=myhome&token=not-a-session", "").get("statusCode").getAsString());
        JsonObject cartNum = post("service=cartNum&token=", "");
        assertEquals("1", cartNum.get("statusCode").getAsString());
        assertEquals(0, body(cartNum).get("cartNum").getAsInt());

        String token = login("13800138001", "abc123");
        // The query carries an empty token first and the real one second, and the session is still
        // found.
        JsonObject home = post("service=myhome&token=&token=" + token, "");
        assertEquals("1", home.get("statusCode").getAsString());
        JsonObject member = body(home).getAsJsonObject("object");
        assertEquals("金卡", member.get("gradeName").getAsString());
        assertEquals("1", member.get("unRead").getAsString());
        // Member details of this account: one unread item and 50000.00 to the next level.
        assertEquals("50000.00", member.get("nextlevelamount").getAsString());
    }

    /** Asks for an SMS code and reads it off the console, where the server "texts" it. */
    private String textedCode(String phone, String type) throws Exception {
        // System.out is swapped for a buffer during the request and put back in finally, so a
        // failed assertion still restores the console.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            assertEquals("1", success(post("service=getMobileCode&mobile=" + phone + "&type=" + type + "&token=", "")));
        } finally {
            System.setOut(console);
        }
        // The code is the six digits after "验证码 " on printed text that names the phone.
        Matcher texted = Pattern.compile(phone + ".*验证码 (\\d{6})").matcher(printed.toString(StandardCharsets.UTF_8));
        assertTrue(texted.find());
        return texted.group(1);
    }

    /** body.object.success of a reply: "1" done, "0" refused. */
    private static String success(JsonObject reply) {
        return body(reply).getAsJsonObject("object").get("success").getAsString();
    }

    @Test
    public void registersWithTheTextedCodeAndThenLogsIn() throws Exception {
        String phone = "13700137007";
        String code = textedCode(phone, "1");
        // Any six-digit value other than the texted code serves as the wrong code.
        String wrong = code.equals("000000") ? "111111" : "000000";

        // A wrong code gives success "0", and the texted one gives "1".
        assertEquals("0", body(post("service=checkCode", "mobile=" + phone + "&code=" + wrong + "&type=1"))
                .getAsJsonObject("object").get("success").getAsString());
        assertEquals("1", body(post("service=checkCode", "mobile=" + phone + "&code=" + code + "&type=1"))
                .getAsJsonObject("object").get("success").getAsString());
        // "pass~>12" is cGFzc34+MTI= in Base64: the app puts it in the query as it is
        String register = "service=registerUser&mobile=" + phone + "&password=cGFzc34+MTI=%0A&code=" + code
                + "&idCardNumber=110101199001011234&firstName=%E8%B5%B5%E6%95%8F";
        // The code checked above goes with the registration, and success "1" lets the password log
        // in below.
        assertEquals("1", body(post(register, "")).getAsJsonObject("object").get("success").getAsString());
        // A second registration with the same data is refused.
        assertEquals("0", body(post(register, "")).getAsJsonObject("object").get("success").getAsString());

        assertEquals(null, login(phone, "pass~>13"));
        // The registered password logs in, and a one-character change does not.
        assertTrue(login(phone, "pass~>12") != null);
    }

    @Test
    public void homePageRowsCarryEveryAdKey() throws Exception {
        // The page name goes in the form body, not the query.
        JsonObject reply = post("service=pagePosition", "pageName=appIndex");
        JsonArray rows = body(reply).getAsJsonArray("list");
        assertTrue(rows.size() > 1);
        for (JsonElement row : rows) {
            // Every row key and every ad key below must be present and a JSON string; a missing
            // key makes get return null, and the call on it throws, failing the test too.
            for (String key : new String[]{"id", "showtype", "showTitle", "label"}) {
                assertTrue(key, row.getAsJsonObject().get(key).getAsJsonPrimitive().isString());
            }
            for (JsonElement ad : row.getAsJsonObject().getAsJsonArray("advertisements")) {
                for (String key : new String[]{"picUrl", "jumpType", "linkUrl", "showName", "label", "remark", "share_url",
                        "sku", "commodityId", "entityName", "offerPrice", "spePrice", "title", "channelUin",
                        "partPointPrice", "allPointPrice", "brandLabel"}) {
                    assertTrue(key, ad.getAsJsonObject().get(key).getAsJsonPrimitive().isString());
                }
            }
        }
        // a goods ad takes its SKU, price and channel from the goods
        JsonObject goodsAd = rows.get(0).getAsJsonObject().getAsJsonArray("advertisements").get(1).getAsJsonObject();
        assertEquals("c1001", goodsAd.get("commodityId").getAsString());
        assertEquals("1001001", goodsAd.get("sku").getAsString());
        assertEquals("599.00", goodsAd.get("offerPrice").getAsString());
        assertEquals("1", goodsAd.get("channelUin").getAsString());
    }

    @Test
    public void searchFiltersByCategoryAndSortsByPrice() throws Exception {
        // The first fq is empty and the second filters on salesParentCategory; results are sorted
        // by offerPrice descending, first page of up to 10.
        JsonObject results = body(post("service=searchCommodity&q=&fq=&fq=salesParentCategory:%E5%A5%B3%E8%A3%85"
                + "&sort=offerPrice%20desc&page=1&pageLimit=10", "")).getAsJsonObject("results");
        JsonArray list = results.getAsJsonArray("list");
        assertEquals(3, list.size());
        // With the price descending, the dearest of the three matches comes first and the cheapest
        // last.
        assertEquals("羊毛双面呢大衣", list.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("纯棉圆领T恤", list.get(2).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void cartLinesBecomeAnOrderToPay() throws Exception {
        String token = "&token=" + login("13800138002", "654321");
        // Two of SKU 1004002 make 478.00 payable, so one costs 239.00; the coupon test relies on
        // that price.
        String lineId = body(post("service=cart&event=add&sku=1004002&nums=2" + token, ""))
                .getAsJsonObject("object").get("itemIds").getAsString();
        JsonObject normal = body(post("service=mycart" + token, "")).getAsJsonObject("normal");
        assertEquals("478.00", normal.getAsJsonObject("payable").get("RMB").getAsString());

        // no address yet: submit is refused; then with an address and pickup-free shipping over 99
        String orderId = body(post("service=order&ordItemIds=" + lineId + "," + token, "")).get("id").getAsString();
        // The submit repeats the comma-terminated line list and names the previewed order, WeChat
        // app payment and express delivery.
        String submit = "service=order&submit=true&submitEvent=submitOrder&ordItemIds=" + lineId + ",&orderId=" + orderId
                + "&payMethod=WeChatAppPay&deliveryTerm=express&remark=" + token;
        // Submitting before any address exists is refused with statusCode "-1".
        assertEquals("-1", post(submit, "").get("statusCode").getAsString());
        post("service=address" + token, "event=add&districtId=110105&street=1&firstName=a&mobile=13800138002");
        JsonObject preview = body(post("service=order&ordItemIds=" + lineId + "," + token, ""));
        // The stored street has nine characters before the street "1" that was sent.
        assertEquals("1", preview.getAsJsonObject("deliveryInstructions").getAsJsonObject("shippingAddress")
                .get("street").getAsString().substring(9));
        JsonObject order = body(post(submit, "")).getAsJsonObject("order");
        assertEquals("unpay", order.get("stateName").getAsString());
        // The full 478.00 is due, with no shipping added.
        assertEquals("478.00", order.get("payAmount").getAsString());

        // Submitting the order takes those lines out of the cart.
        assertEquals(0, body(post("service=cartNum" + token, "")).get("cartNum").getAsInt());
        JsonObject orders = body(post("service=myOrder" + token, "stateNames=unpay&page=1"));
        // The new order is first in the unpaid list, its deliveryNumber equal to the order's
        // orderNumber and its quantity of 2 kept.
        assertEquals(order.get("orderNumber").getAsString(),
                orders.getAsJsonArray("orderInfoList").get(0).getAsJsonObject().get("deliveryNumber").getAsString());
        assertEquals("2", orders.getAsJsonArray("orderGoodsList").get(0).getAsJsonObject().get("nums").getAsString());
    }

    @Test
    public void uploadedPictureIsServedBack() throws Exception {
        String token = login("13800138001", "abc123");
        // Arbitrary bytes, zeros included, so the round trip is checked byte for byte.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
        String boundary = "b0undary";
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        // The multipart body is built by hand: one image part with a filename and an image/png
        // type, closed by the final boundary line.
        form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"/sdcard/a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        form.write(picture);
        form.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // Uploads go to the root path, with service=fileUpload and the session token in the query.
        HttpRequest upload = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port()
                        + "/?service=fileUpload&token=" + token))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(form.toByteArray())).build();
        JsonObject reply = JsonParser.parseString(client.send(upload, HttpResponse.BodyHandlers.ofString()).body())
                .getAsJsonObject();
        // pics[0] is a server path, fetched back from the same host and port.
        String path = body(reply).getAsJsonArray("pics").get(0).getAsString();

        HttpRequest get = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path)).build();
        assertArrayEquals(picture, client.send(get, HttpResponse.BodyHandlers.ofByteArray()).body());
    }

    @Test
    public void pointsPayOnlyAfterTheRightPaymentPasswordAndOnlyOnce() throws Exception {
        String token = "&token=" + login("13800138001", "abc123");
        // 150 minutes parked: three started hours, one of them free, at 6 yuan; 100 points a yuan
        JsonObject fee = body(post("service=myAppoint&event=queryPark&endTime=&plateNumber=%E4%BA%ACA12345" + token, ""))
                .getAsJsonObject("object");
        assertEquals("1200", fee.get("payPoint").getAsString());
        // Saving the parking order gives the orderId that the payment refers to.
        String orderId = body(post("service=myAppoint&event=savePark&plateNumber=%E4%BA%ACA12345" + token, ""))
                .getAsJsonObject("object").get("orderId").getAsString();
        String pay = "service=pointPay&pointNum=1200&payType=20&orderId=" + orderId + token;

        // Paying before any password check is refused, and so is paying after a wrong password.
        assertEquals("0", success(post(pay, "")));
        assertEquals("0", success(post("service=mySetting" + token, "event=checkPayPwd&payPwd=222222")));
        assertEquals("0", success(post(pay, "")));
        // The right password unlocks one payment; afterwards a second check passes, but paying the
        // same order again is refused.
        assertEquals("1", success(post("service=mySetting" + token, "event=checkPayPwd&payPwd=111111")));
        assertEquals("1", success(post(pay, "")));
        assertEquals("1", success(post("service=mySetting" + token, "event=checkPayPwd&payPwd=111111")));
        assertEquals("0", success(post(pay, "")));

        JsonObject points = body(post("service=myinfo" + token, "event=queryPoint&isQueryHistory=0"));
        // 1200 points spent leaves 2000, so the account held 3200 before.
        assertEquals("2000", points.getAsJsonObject("object").get("totalPoint").getAsString());
        JsonObject paid = body(post("service=myAppoint" + token, "event=history&orderType=5&page=1"))
                .getAsJsonArray("list").get(0).getAsJsonArray().get(0).getAsJsonObject();
        // The history list holds arrays of orders, and the paid order now reports orderStatus "2".
        assertEquals("2", paid.get("orderStatus").getAsString());
    }

    @Test
    public void couponCodesBindOnceAndTakeTheirValueOffAnOrder() throws Exception {
        String token = "&token=" + login("13800138002", "654321");
        // An unknown code is refused, a known one binds once, and binding it again is refused.
        assertEquals("0", success(post("service=cpnList&event=activation&cpnCode=NOSUCHCODE" + token, "")));
        assertEquals("1", success(post("service=cpnList&event=activation&cpnCode=XINREN10" + token, "")));
        assertEquals("0", success(post("service=cpnList&event=activation&cpnCode=XINREN10" + token, "")));

        String lineId = body(post("service=cart&event=add&sku=1004002&nums=1" + token, ""))
                .getAsJsonObject("object").get("itemIds").getAsString();
        // Applying the bound coupon to one item at 239.00 gives a 10.00 discount and 229.00
        // payable.
        JsonObject payable = body(post("service=order&ordItemIds=" + lineId + ",&cpnAction=applyCoupon&code=XINREN10"
                + token, "")).getAsJsonObject("payable");
        assertEquals("10.00", payable.get("prmDiscount").getAsString());
        assertEquals("229.00", payable.get("RMB").getAsString());
    }

    @Test
    public void refundsNeedAPaidOrderAndReturnsAReceivedOne() throws Exception {
        String token = "&token=" + login("13800138001", "abc123");
        // The dlyId is left for last, so each line below names its order by appending it.
        String refund = "service=returnApply&refundAmount=368.00&refundReason=buy%20wrong" + token + "&dlyId=";
        // D900101 is refused, D900110 is accepted once, and a second refund of D900110 is refused.
        assertEquals("0", success(post(refund + "D900101", "")));
        assertEquals("1", success(post(refund + "D900110", "")));
        assertEquals("0", success(post(refund + "D900110", "")));

        String giveBack = "service=returnedOrder&returnAmount=129&reason=size&itemIds=900096&itemAmounts=129&filePath="
                + "&returnPoint=0.0&returnTypeId=rm2&returnStoreId=" + token;
        // Returning item 900102 of D900101 is refused, one of item 900096 from D900095 is
        // accepted, and a further request for two is refused.
        assertEquals("0", success(post(giveBack.replace("itemIds=900096", "itemIds=900102") + "&orderId=D900101&quantities=1", "")));
        assertEquals("1", success(post(giveBack + "&orderId=D900095&quantities=1", "")));
        assertEquals("0", success(post(giveBack + "&orderId=D900095&quantities=2", "")));
        // The first entry of the returns list is itself an array, here of two items.
        assertEquals(2, body(post("service=myReturn" + token, "page=1")).getAsJsonArray("list").get(0).getAsJsonArray().size());
    }

    @Test
    public void bookingsAndSalonsKeepToGradesCodesAndPlaces() throws Exception {
        // Two accounts, level4 and level5, are logged in so that the same booking can be tried
        // under each.
        String level4 = "&token=" + login("13800138001", "abc123");
        String level5 = "&token=" + login("13900139003", "111111");
        String park = "service=myAppoint&event=apply&orderType=0&contactsName=wf&startTime=2027-1-5%209:5&endTime="
                + "&storeName=%E7%B2%BE%E5%93%81%E7%99%BE%E8%B4%A7%C2%B7%E5%9B%BD%E8%B4%B8%E5%BA%97&plateNumber=A1";
        // The level4 account is refused even with its own texted code.
        assertEquals("0", success(post(park + "&phone=13800138001&code=" + textedCode("13800138001", "9") + level4, "")));
        String code = textedCode("13900139003", "9");
        // The level5 account is refused with a wrong code and accepted with the texted one.
        assertEquals("0", success(post(park + "&phone=13900139003&code=" + (code.equals("000000") ? "111111" : "000000") + level5, "")));
        assertEquals("1", success(post(park + "&phone=13900139003&code=" + code + level5, "")));

        String enroll = "service=salonList&event=enroll&userName=zw&phone=13800138001&nums=1&salonGearreId=";
        // For salons, another account is refused for g11, while level4 is refused for g21 and g13
        // but accepted for g11.
        assertEquals("0", success(post(enroll + "g11&token=" + login("13800138002", "654321"), "")));
        assertEquals("0", success(post(enroll + "g21" + level4, "")));
        assertEquals("1", success(post(enroll + "g11" + level4, "")));
        assertEquals("0", success(post(enroll + "g13" + level4, "")));
    }

    @Test
    public void invoicesCannotExceedWhatPaidOrdersCameTo() throws Exception {
        String token = "&token=" + login("13800138001", "abc123");
        // paid 368 + 599 + 477, of which 477 is invoiced already
        assertEquals("967.00", body(post("service=myInvoice&event=query" + token, "")).get("totalAmount").getAsString());
        // Applications are measured against the 967.00 still open: 1444 paid in all, less the 477
        // already invoiced.
        String apply = "service=myInvoice&event=apply&shippingFee=10&invoiceId=I101&addressId=a101" + token + "&applyAMT=";
        // One cent over the open amount is refused with statusCode "-1".
        assertEquals("-1", post(apply + "967.01", "").get("statusCode").getAsString());
        assertEquals("1", success(post(apply + "967", "")));
        // Applying for the whole 967 leaves nothing to invoice.
        assertEquals("0.00", body(post("service=myInvoice&event=query" + token, "")).get("totalAmount").getAsString());
    }

    @Test
    public void everyDistrictOfTheAddressPickerIsKnownToTheServer() throws Exception {
        // The store data maps each district id to a name string.
        JsonObject districts = Store.seeded().data.getAsJsonObject("districts");
        // The path is relative to the working directory, so the test must run from the folder that
        // holds src/main/assets.
        JsonArray provinces = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/myjson.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement province : provinces) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("citylist")) {
                for (JsonElement area : city.getAsJsonObject().getAsJsonArray("areaLIst")) {
                    String id = area.getAsJsonObject().get("id").getAsString();
                    // Each area id in the picker file must be a key, and the server's name for it
                    // must end with the area's label.
                    assertTrue(id, districts.has(id) && districts.get(id).getAsString()
                            .endsWith(area.getAsJsonObject().get("label").getAsString()));
                }
            }
        }
    }
}
