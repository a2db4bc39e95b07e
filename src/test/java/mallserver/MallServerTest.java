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
        server = MallServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** POSTs query parameters and form fields (as OkHttp's FormBody sends them) and parses the envelope. */
    private JsonObject post(String query, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/api/?" + query))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static JsonObject body(JsonObject reply) {
        return reply.getAsJsonObject("body");
    }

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
        assertEquals(4, body(reply).get("userLevel").getAsInt());
        assertEquals(body(reply).get("token").getAsString(), reply.get("sessionId").getAsString());

        reply = post("method=login&userName=13800138001", "password=" + base64.substring(1));
        assertEquals("-1", reply.get("statusCode").getAsString());
        assertFalse(reply.get("statusDesc").getAsString().isEmpty());
        assertTrue(body(reply).entrySet().isEmpty());
    }

    @Test
    public void memberOperationsNeedASessionAndAnonymousOnesDoNot() throws Exception {
        assertEquals("-100", post("service=myhome&token=", "").get("statusCode").getAsString());
        assertEquals("-100", post("service=myhome&token=not-a-session", "").get("statusCode").getAsString());
        JsonObject cartNum = post("service=cartNum&token=", "");
        assertEquals("1", cartNum.get("statusCode").getAsString());
        assertEquals(0, body(cartNum).get("cartNum").getAsInt());

        String token = login("13800138001", "abc123");
        JsonObject home = post("service=myhome&token=&token=" + token, "");
        assertEquals("1", home.get("statusCode").getAsString());
        JsonObject member = body(home).getAsJsonObject("object");
        assertEquals("金卡", member.get("gradeName").getAsString());
        assertEquals("1", member.get("unRead").getAsString());
        assertEquals("50000.00", member.get("nextlevelamount").getAsString());
    }

    @Test
    public void registersWithTheTextedCodeAndThenLogsIn() throws Exception {
        String phone = "13700137007";
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            assertEquals("1", body(post("service=getMobileCode&mobile=" + phone + "&type=1&token=", ""))
                    .getAsJsonObject("object").get("success").getAsString());
        } finally {
            System.setOut(console);
        }
        Matcher texted = Pattern.compile(phone + ".*验证码 (\\d{6})").matcher(printed.toString(StandardCharsets.UTF_8));
        assertTrue(texted.find());
        String code = texted.group(1);
        String wrong = code.equals("000000") ? "111111" : "000000";

        assertEquals("0", body(post("service=checkCode", "mobile=" + phone + "&code=" + wrong + "&type=1"))
                .getAsJsonObject("object").get("success").getAsString());
        assertEquals("1", body(post("service=checkCode", "mobile=" + phone + "&code=" + code + "&type=1"))
                .getAsJsonObject("object").get("success").getAsString());
        // "pass~>12" is cGFzc34+MTI= in Base64: the app puts it in the query as it is
        String register = "service=registerUser&mobile=" + phone + "&password=cGFzc34+MTI=%0A&code=" + code
                + "&idCardNumber=110101199001011234&firstName=%E8%B5%B5%E6%95%8F";
        assertEquals("1", body(post(register, "")).getAsJsonObject("object").get("success").getAsString());
        assertEquals("0", body(post(register, "")).getAsJsonObject("object").get("success").getAsString());

        assertEquals(null, login(phone, "pass~>13"));
        assertTrue(login(phone, "pass~>12") != null);
    }

    @Test
    public void homePageRowsCarryEveryAdKey() throws Exception {
        JsonObject reply = post("service=pagePosition", "pageName=appIndex");
        JsonArray rows = body(reply).getAsJsonArray("list");
        assertTrue(rows.size() > 1);
        for (JsonElement row : rows) {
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
        JsonObject results = body(post("service=searchCommodity&q=&fq=&fq=salesParentCategory:%E5%A5%B3%E8%A3%85"
                + "&sort=offerPrice%20desc&page=1&pageLimit=10", "")).getAsJsonObject("results");
        JsonArray list = results.getAsJsonArray("list");
        assertEquals(3, list.size());
        assertEquals("羊毛双面呢大衣", list.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("纯棉圆领T恤", list.get(2).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void cartLinesBecomeAnOrderToPay() throws Exception {
        String token = "&token=" + login("13800138002", "654321");
        String lineId = body(post("service=cart&event=add&sku=1004002&nums=2" + token, ""))
                .getAsJsonObject("object").get("itemIds").getAsString();
        JsonObject normal = body(post("service=mycart" + token, "")).getAsJsonObject("normal");
        assertEquals("478.00", normal.getAsJsonObject("payable").get("RMB").getAsString());

        // no address yet: submit is refused; then with an address and pickup-free shipping over 99
        String orderId = body(post("service=order&ordItemIds=" + lineId + "," + token, "")).get("id").getAsString();
        String submit = "service=order&submit=true&submitEvent=submitOrder&ordItemIds=" + lineId + ",&orderId=" + orderId
                + "&payMethod=WeChatAppPay&deliveryTerm=express&remark=" + token;
        assertEquals("-1", post(submit, "").get("statusCode").getAsString());
        post("service=address" + token, "event=add&districtId=110105&street=1&firstName=a&mobile=13800138002");
        JsonObject preview = body(post("service=order&ordItemIds=" + lineId + "," + token, ""));
        assertEquals("1", preview.getAsJsonObject("deliveryInstructions").getAsJsonObject("shippingAddress")
                .get("street").getAsString().substring(9));
        JsonObject order = body(post(submit, "")).getAsJsonObject("order");
        assertEquals("unpay", order.get("stateName").getAsString());
        assertEquals("478.00", order.get("payAmount").getAsString());

        assertEquals(0, body(post("service=cartNum" + token, "")).get("cartNum").getAsInt());
        JsonObject orders = body(post("service=myOrder" + token, "stateNames=unpay&page=1"));
        assertEquals(order.get("orderNumber").getAsString(),
                orders.getAsJsonArray("orderInfoList").get(0).getAsJsonObject().get("deliveryNumber").getAsString());
        assertEquals("2", orders.getAsJsonArray("orderGoodsList").get(0).getAsJsonObject().get("nums").getAsString());
    }

    @Test
    public void uploadedPictureIsServedBack() throws Exception {
        String token = login("13800138001", "abc123");
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
        String boundary = "b0undary";
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"/sdcard/a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        form.write(picture);
        form.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpRequest upload = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port()
                        + "/?service=fileUpload&token=" + token))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(form.toByteArray())).build();
        JsonObject reply = JsonParser.parseString(client.send(upload, HttpResponse.BodyHandlers.ofString()).body())
                .getAsJsonObject();
        String path = body(reply).getAsJsonArray("pics").get(0).getAsString();

        HttpRequest get = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path)).build();
        assertArrayEquals(picture, client.send(get, HttpResponse.BodyHandlers.ofByteArray()).body());
    }
}
