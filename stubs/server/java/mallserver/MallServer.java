// Stand-in for the mall's HTTP server, which can't be had: a small working replacement on the JDK's
// HTTP server. It answers the app's requests on any path, choosing the operation by `service`
// (+ `event`) or `method=login`, from an in-memory store seeded from stubs/server/data, and serves the
// pictures that its replies name.
//
// Start: mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=mallserver.MallServer
// The port is the first argument, else the system property g98.port, else 8098 (the app's default
// server, set by g98.server, is http://127.0.0.1:8098). Tests start it on port 0 and read port().
package mallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class MallServer {

    private final HttpServer http;
    private final Dispatcher dispatcher;
    private final Store store;

    private MallServer(int port) throws IOException {
        store = Store.seeded();
        dispatcher = new Dispatcher(store);
        AccountOperations.register(dispatcher, store);
        PageOperations.register(dispatcher, store);
        ShopOperations.register(dispatcher, store);
        MineOperations.register(dispatcher, store);
        MemberOperations.register(dispatcher, store);
        AppointOperations.register(dispatcher, store);
        InvoiceOperations.register(dispatcher, store);
        AfterSaleOperations.register(dispatcher, store);
        MallOperations.register(dispatcher, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server with a fresh store on the port (0: any free port). */
    public static MallServer start(int port) throws IOException {
        MallServer server = new MallServer(port);
        server.http.start();
        return server;
    }

    /** The port the server listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("g98.port", "8098"));
        MallServer server = start(port);
        System.out.println("[mall] listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // repeated slashes count as one, as web servers merge them ("BASE_URL + /img/x.png"); the
            // raw form, since the URI reads a leading "//img" as a host
            String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
            byte[] picture = store.picture(path);
            if (picture != null) {
                send(exchange, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg",
                        picture);
            } else if (path.endsWith(".html")) {
                // the web pages that ads, news and help links open
                send(exchange, "text/html;charset=UTF-8",
                        PageOperations.webPage(store, Request.read(exchange),
                                path.substring(path.lastIndexOf('/') + 1, path.length() - 5)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, "application/json;charset=UTF-8",
                        dispatcher.dispatch(Request.read(exchange)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
