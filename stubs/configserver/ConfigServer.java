/*
 * Stand-in for the app-config server, which can't be had here: answers POST api.php (form field
 * "package") with the stored config of that package from the data file apps/<package>.json, and
 * serves the promoted apps' icons from icons/. "{server}" in a data file becomes this server's own
 * address. An unknown package gets 404.
 * Start: java stubs/configserver/ConfigServer.java [port] [data folder]  (8089, stubs/configserver)
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/configserver");
        start(port, data);
        System.out.println("config server stand-in on http://localhost:" + port + "/ serving " + data);
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String self = "http://localhost:" + port;
        server.createContext("/api.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String pkg = "";
            for (String pair : body.split("&")) {
                if (pair.startsWith("package=")) {
                    pkg = URLDecoder.decode(pair.substring("package=".length()), StandardCharsets.UTF_8);
                }
            }
            File app = new File(data, "apps/" + pkg + ".json");
            if (!exchange.getRequestMethod().equals("POST") || !pkg.matches("[\\w.]+") || !app.isFile()) {
                send(exchange, 404, "application/json", "{\"error\":\"unknown package\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String config = Files.readString(app.toPath()).replace("{server}", self);
            send(exchange, 200, "application/json", config.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/icons/".length());
            File icon = new File(data, "icons/" + name);
            if (!name.matches("[\\w.-]+") || !icon.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
