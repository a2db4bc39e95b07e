// Stand-in for the mall's HTTP server, which can't be had: the in-memory store, seeded from
// stubs/server/data/mallserver/mall.json (users, goods, categories, stores and their counters, ads,
// news, salons, coupons, parked cars), with what the requests add: sessions, SMS codes, payment
// password checks, carts, addresses, orders, bookings, returns, invoices and uploaded pictures.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class Store {

    final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    /** Sessions whose payment password was checked since their last points payment. */
    private final Set<String> payChecked = new HashSet<>();
    /** When the server started: parking times are counted from it. */
    final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    Store(JsonObject data) {
        this.data = data;
        for (Map.Entry<String, JsonElement> picture : Json.o(data, "pictures").entrySet()) {
            // "WIDTHxHEIGHT #RRGGBB": a plain placeholder of one colour
            String[] spec = picture.getValue().getAsString().split("[x ]");
            pictures.put(picture.getKey(), solidPng(Integer.parseInt(spec[0]), Integer.parseInt(spec[1]),
                    Integer.parseInt(spec[2].substring(1), 16)));
        }
    }

    /** The store seeded from the data file on the class path. */
    static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("/mallserver/mall.json")) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- users, sessions and SMS codes

    JsonObject userByMobile(String mobile) {
        for (JsonElement u : Json.a(data, "users")) {
            if (Json.s(u.getAsJsonObject(), "mobile").equals(mobile)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userOfSession(String token) {
        return sessions.get(token);
    }

    String openSession(JsonObject user) {
        String token = randomHex(16);
        sessions.put(token, user);
        return token;
    }

    /** Makes a 6-digit code for the phone and purpose; the console stands in for the SMS gateway. */
    String newCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + type, code);
        System.out.println("[mall] SMS to " + mobile + " (type " + type + "): 验证码 " + code);
        return code;
    }

    boolean codeMatches(String mobile, String type, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile + "/" + type));
    }

    void useCode(String mobile, String type) {
        codes.remove(mobile + "/" + type);
    }

    /** The session passed the payment password check: its next points payment may go ahead. */
    void passPayCheck(String token) {
        payChecked.add(token);
    }

    /** Uses up the session's payment password check; false when there was none. */
    boolean takePayCheck(String token) {
        return payChecked.remove(token);
    }

    /** A random number of the given count of digits, as text. */
    String randomDigits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The moment of a "yyyy-MM-dd HH:mm:ss" time. */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** The member level entry (name, amount that reaches it) of a level number. */
    JsonObject level(int level) {
        JsonObject found = null;
        for (JsonElement l : Json.a(data, "levels")) {
            if (Json.i(l.getAsJsonObject(), "level") <= level) {
                found = l.getAsJsonObject();
            }
        }
        return found != null ? found : Json.a(data, "levels").get(0).getAsJsonObject();
    }

    JsonObject nextLevel(int level) {
        for (JsonElement l : Json.a(data, "levels")) {
            if (Json.i(l.getAsJsonObject(), "level") > level) {
                return l.getAsJsonObject();
            }
        }
        return level(level);
    }

    // ---- goods and categories

    JsonObject goods(String id) {
        for (JsonElement g : Json.a(data, "goods")) {
            if (Json.s(g.getAsJsonObject(), "id").equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods that holds a SKU code. */
    JsonObject goodsOfSku(String skuCode) {
        for (JsonElement g : Json.a(data, "goods")) {
            if (sku(g.getAsJsonObject(), skuCode) != null) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** A SKU of the goods, by code; its missing prices and picture are the goods' own. */
    JsonObject sku(JsonObject goods, String skuCode) {
        for (JsonElement s : Json.a(goods, "skus")) {
            JsonObject sku = s.getAsJsonObject();
            if (Json.s(sku, "sku").equals(skuCode)) {
                for (String key : new String[]{"offerPrice", "listPrice", "picUrl", "allPointPrice", "partPointPrice"}) {
                    if (!sku.has(key) && goods.has(key)) {
                        sku.add(key, goods.get(key));
                    }
                }
                return sku;
            }
        }
        return null;
    }

    JsonObject firstSku(JsonObject goods) {
        return sku(goods, Json.s(Json.a(goods, "skus").get(0).getAsJsonObject(), "sku"));
    }

    /** A category of any catalog, top level or child, by id. */
    JsonObject category(String id) {
        for (Map.Entry<String, JsonElement> catalog : Json.o(data, "catalogs").entrySet()) {
            for (JsonElement top : catalog.getValue().getAsJsonArray()) {
                if (Json.s(top.getAsJsonObject(), "id").equals(id)) {
                    return top.getAsJsonObject();
                }
                for (JsonElement child : Json.a(top.getAsJsonObject(), "children")) {
                    if (Json.s(child.getAsJsonObject(), "id").equals(id)) {
                        return child.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The top-level category that holds a child category. */
    JsonObject parentCategory(String childId) {
        for (Map.Entry<String, JsonElement> catalog : Json.o(data, "catalogs").entrySet()) {
            for (JsonElement top : catalog.getValue().getAsJsonArray()) {
                for (JsonElement child : Json.a(top.getAsJsonObject(), "children")) {
                    if (Json.s(child.getAsJsonObject(), "id").equals(childId)) {
                        return top.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    // ---- pictures

    /** A placeholder or uploaded picture by its path, or null. */
    byte[] picture(String path) {
        return pictures.get(path);
    }

    /** Keeps an uploaded file and returns the path it is served under. */
    String savePicture(String fileName, byte[] content) {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String path = "/upload/" + nextId() + (dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg");
        pictures.put(path, Arrays.copyOf(content, content.length));
        return path;
    }

    private static byte[] solidPng(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
