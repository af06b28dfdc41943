/*
 * Stand-in for the promo server behind the app's splash, exit, custom and store URLs, which can't
 * be had here. Run it with `java stubs/promo/PromoServer.java`; it listens on this machine at the
 * port of PROMO_PORT (8080 by default) and serves the files of the data folder beside it, which a
 * person can edit:
 *   GET  /splash/config                    data/config.json ("{base}" becomes this server's URL)
 *   GET  /splash/apps, /exit/apps, /custom/apps   data/splash.json, exit.json, custom.json
 *   GET  /files/NAME                       data/NAME (the app logos)
 *   POST /store/submit                     records the submitted app name, answers status "true"
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {
    static Path data;
    static String base;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getenv().getOrDefault("PROMO_PORT", "8080"));
        data = Paths.get(System.getProperty("promo.data", Paths.get("stubs", "promo", "data").toString()));
        base = "http://localhost:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", PromoServer::handle);
        server.start();
        System.out.println("Promo server stand-in at " + base + ", data from " + data.toAbsolutePath());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (path.equals("/store/submit")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                if (field.startsWith("app_name=")) {
                    System.out.println("Recorded app name: " + URLDecoder.decode(field.substring(9), StandardCharsets.UTF_8));
                }
            }
            send(exchange, 200, "application/json", "{\"status\":\"true\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = null;
        if (path.equals("/splash/config")) {
            file = data.resolve("config.json");
        } else if (path.matches("/(splash|exit|custom)/apps")) {
            file = data.resolve(path.substring(1, path.indexOf("/apps")) + ".json");
        } else if (path.startsWith("/files/") && !path.contains("..")) {
            file = data.resolve(path.substring(7));
        }
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (file.toString().endsWith(".json")) {
            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
