// Stand-in for the mall's HTTP server, which can't be had: one request, its query, form and multipart
// parameters merged into one set.
package mallserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {

    /** One uploaded file part. */
    static final class Upload {
        final String part;
        final String fileName;
        final byte[] data;

        Upload(String part, String fileName, byte[] data) {
            this.part = part;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<Upload> uploads = new ArrayList<>();
    /** http://host:port of the server as the client addressed it. */
    final String origin;
    /** The logged-in user of the session named by the token, or null. */
    JsonObject user;
    /** The session id sent back in the envelope. */
    String sessionId = "";

    Request(String origin) {
        this.origin = origin;
    }

    static Request read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request("http://" + (host != null ? host : "127.0.0.1"));
        // a '+' in the query is kept: the app puts Base64 text there without encoding it
        request.parseEncoded(exchange.getRequestURI().getRawQuery(), false);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            request.parseEncoded(new String(body, StandardCharsets.UTF_8), true);
        }
        return request;
    }

    void put(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** The first non-empty value of a parameter (a name may come twice, e.g. token), or "". */
    String get(String name) {
        for (String v : all(name)) {
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    List<String> all(String name) {
        List<String> values = params.get(name);
        return values != null ? values : new ArrayList<>();
    }

    /** The leading whole number of a parameter ("1&pageLimit=10" reads as 1), or the default. */
    int number(String name, int otherwise) {
        String v = get(name).trim();
        int end = 0;
        while (end < v.length() && Character.isDigit(v.charAt(end))) {
            end++;
        }
        return end == 0 ? otherwise : Integer.parseInt(v.substring(0, end));
    }

    /** The values of a comma-joined list parameter ("11,12," holds 11 and 12), without repeats. */
    List<String> ids(String name) {
        List<String> ids = new ArrayList<>();
        for (String id : get(name).split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private void parseEncoded(String text, boolean plusIsSpace) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            put(decode(name, plusIsSpace), decode(value, plusIsSpace));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past the delimiter's CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    uploads.add(new Upload(name, fileName, content));
                } else if (name != null) {
                    put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
