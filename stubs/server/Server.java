// Stand-in for the app's backend (CMS config files, server status, v1/v2 content API, security API, EasyRec):
// a small HTTP server on 127.0.0.1 that works on the data files under stubs/server/data.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The areas of the backend register their routes here; each area is one class, listed in areas().
 * Accounts (data/users.json) and sessions are the per-user state that every area shares.
 */
public class Server {

    /** Every area of the backend. A new area is one class implementing Area, added here. */
    private static Area[] areas() {
        return new Area[]{new Cms(), new Auth(), new Catalog(), new Profile(),
                new EasyRec(),
                new Products(),
                new Search(),
                new Accounts(),
                new Epg(),
                new Proposers(),
                new ProfileUpdate(),
                new Bookmarks(),
                new Images(),
                new Details(),
                new ContentSearch(),
                new Playback(),
                new Statistics(),
                new InteractiveLayers(),
                new Account(),
                new Devices(),
        };
    }

    /** Path prefixes of the API families that the config file names: v1 content, v2 content, security. */
    static final String V1 = "/api/\\d+/[^/]+/[^/]+/+";
    static final String V2 = "/api/v2/[^/]+/[^/]+/";
    static final String SEC = "/sec/\\d+/[^/]+/[^/]+/";

    interface Area {
        void register(Server server);
    }

    interface Handler {
        void handle(Call call) throws IOException;
    }

    /** A logged-in user (account) or a guest (account without a login), with its tokens' expiry. */
    static class Session {
        final JsonObject account;
        final String refreshToken = randomId();
        long expiry;

        Session(JsonObject account) {
            this.account = account;
        }

        boolean isLive() {
            return System.currentTimeMillis() / 1000 < expiry;
        }
    }

    final Path data;
    final long sessionSeconds;
    /** Accounts by login, from data/users.json; areas keep their per-user state in these objects. */
    final Map<String, JsonObject> accounts = new HashMap<>();
    /** Sessions by access token and by refresh token. */
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final HttpServer http;

    /** root is the project root; sessionSeconds is how long a token lives after its login or refresh. */
    public Server(Path root, long sessionSeconds) throws IOException {
        this.data = root.resolve("stubs/server/data");
        this.sessionSeconds = sessionSeconds;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::dispatch);
        for (JsonElement account : new Call(this, null, null).data("users.json").getAsJsonObject().getAsJsonArray("Accounts")) {
            accounts.put(account.getAsJsonObject().get("Login").getAsString(), account.getAsJsonObject());
        }
        for (Area area : areas()) {
            area.register(this);
        }
        http.start();
    }

    /** The server's own address, e.g. http://127.0.0.1:41234 ({server} in the data files). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The account of a login (tests read the per-user state that the areas keep in it). */
    public JsonObject account(String login) {
        return accounts.get(login);
    }

    /** Routes method + path (a regular expression whose groups the handler reads) to a handler. */
    void on(String method, String pathRegex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
    }

    /** Opens a session for an account (a guest when it has no login) with a fresh access token. */
    Session open(JsonObject account) {
        Session session = new Session(account);
        sessions.put(session.refreshToken, session);
        return session;
    }

    /** Extends the session and hands out a new access token; tokens handed out earlier stay valid with it. */
    String renew(Session session) {
        session.expiry = System.currentTimeMillis() / 1000 + sessionSeconds;
        String token = randomId();
        sessions.put(token, session);
        return token;
    }

    /** The live session of an access token or refresh token, or null. */
    Session session(String token, boolean refresh) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || refresh != token.equals(session.refreshToken)) {
            return null;
        }
        return refresh || session.isLive() ? session : null;
    }

    /** Random hex id; hex never spells "token", which the app looks for in URLs. */
    static String randomId() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            for (Object[] route : routes) {
                Matcher matcher = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(exchange.getRequestMethod()) && matcher.matches()) {
                    ((Handler) route[2]).handle(new Call(this, exchange, matcher));
                    return;
                }
            }
            new Call(this, exchange, null).error(404, "Not found: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            new Call(this, exchange, null).error(500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Starts the server standalone: [project root] [session seconds]; prints its address. */
    public static void main(String[] args) throws IOException {
        Server server = new Server(Paths.get(args.length > 0 ? args[0] : ""), args.length > 1 ? Long.parseLong(args[1]) : 3600);
        System.out.println(server.url());
    }
}
