// Part of the backend stand-in (see Server): one request with the helpers every area uses.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One request: its path groups, its parameters (query and form body), its session, and the JSON
 * replies. Data files are read with {server} replaced by the server's address.
 */
class Call {
    final Server server;
    final HttpExchange exchange;
    final Matcher path;
    private final Map<String, String> params = new HashMap<>();

    Call(Server server, HttpExchange exchange, Matcher path) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        if (exchange != null) {
            parse(exchange.getRequestURI().getRawQuery());
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(), StandardCharsets.UTF_8));
            }
        }
    }

    private byte[] readAll() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private void parse(String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A query or form parameter, or null. */
    String param(String name) {
        return params.get(name);
    }

    /** The live session of the request's access token (the token parameter or header), or null. */
    Server.Session session() {
        Server.Session session = server.session(param("token"), false);
        return session != null ? session : server.session(exchange.getRequestHeaders().getFirst("token"), false);
    }

    /** The account of a logged-in user (not a guest), or null after answering 401 or 403. */
    JsonObject user() throws IOException {
        Server.Session session = session();
        if (session == null || !session.account.has("Login")) {
            error(session == null ? 401 : 403, session == null ? "Invalid or expired token" : "Not available for guests");
            return null;
        }
        return session.account;
    }

    /** The request's JSON body. */
    JsonObject json() throws IOException {
        return new JsonParser().parse(new String(readAll(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A JSON data file, relative to stubs/server/data. */
    JsonElement data(String file) throws IOException {
        return new JsonParser().parse(text(file));
    }

    /** A data file's text with {server} replaced by the server's own address. */
    String text(String file) throws IOException {
        return new String(Files.readAllBytes(server.data.resolve(file)), StandardCharsets.UTF_8).replace("{server}", server.url());
    }

    void reply(int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }

    /** 200 with {"Content": content}, the API's envelope. */
    void content(JsonElement content) throws IOException {
        JsonObject root = new JsonObject();
        root.add("Content", content);
        reply(200, root.toString());
    }

    /** The API's error body. */
    void error(int status, String message) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("HttpStatusCode", status);
        root.addProperty("StatusCode", status);
        root.addProperty("StatusMessage", message);
        reply(status, root.toString());
    }
}
