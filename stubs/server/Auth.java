// Part of the backend stand-in (see Server): the security API's tokens.
package server;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * GET <sec>accesstoken?login=&password= (checked against data/users.json; the login may be the account's phone number),
 * GET <sec>GuestAccessToken, GET <sec>AccessToken?refreshToken=. Each answers
 * {"Content":{"CustomerId","Token","TokenExpiration" (epoch s),"RefreshToken"}} or 401.
 * GET /msisdn (header X-ZTE-MSISDN, the account's PhoneNumber): {"msisdn","Content":{...}} or the error body.
 */
class Auth implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.SEC + "accesstoken", call -> {
            JsonObject account = account(server, String.valueOf(call.param("login")));
            if (account == null || !account.get("Password").getAsString().equals(call.param("password"))) {
                call.error(401, "Invalid login or password");
            } else {
                reply(call, server.open(account));
            }
        });
        server.on("GET", Server.SEC + "GuestAccessToken", call -> {
            JsonObject guest = new JsonObject();
            guest.add("Profile", call.data("users.json").getAsJsonObject().get("Guest"));
            reply(call, server.open(guest));
        });
        // The operator's header enrichment: the MSISDN header names the account by its phone number.
        server.on("GET", "/msisdn", call -> {
            String msisdn = call.exchange.getRequestHeaders().getFirst("X-ZTE-MSISDN");
            JsonObject account = null;
            for (JsonObject candidate : server.accounts.values()) {
                if (candidate.getAsJsonObject("Profile").get("PhoneNumber").getAsString().equals(msisdn)) {
                    account = candidate;
                }
            }
            if (!String.valueOf(call.exchange.getRequestHeaders().getFirst("Authorization")).startsWith("UUX ")) {
                call.error(401, "Missing signature");
            } else if (msisdn == null) {
                call.error(400, "Msisdn header is empty.");
            } else if (account == null) {
                call.error(403, "Access denied for msisdn " + msisdn);
            } else {
                JsonObject result = new JsonObject();
                result.addProperty("msisdn", msisdn);
                result.add("Content", token(call, server.open(account)));
                result.addProperty("HttpStatusCode", 200);
                result.addProperty("StatusMessage", "OK");
                call.reply(200, result.toString());
            }
        });
        server.on("GET", Server.SEC + "AccessToken", call -> {
            Server.Session session = server.session(call.param("refreshToken"), true);
            if (session == null) {
                call.error(401, "Invalid refresh token");
            } else {
                reply(call, session);
            }
        });
    }

    /**
     * The account of the login, or the one whose PhoneNumber (+36…) the login gives in a national form that the app lets
     * through: 06 or 36 and the nine digits, or the nine digits alone.
     */
    private static JsonObject account(Server server, String login) {
        if (server.accounts.containsKey(login) || !login.matches("(06|36)?\\d{9}")) {
            return server.accounts.get(login);
        }
        for (JsonObject candidate : server.accounts.values()) {
            JsonObject profile = candidate.getAsJsonObject("Profile");
            if (profile.has("PhoneNumber") && profile.get("PhoneNumber").getAsString().equals("+36" + login.substring(login.length() - 9))) {
                return candidate;
            }
        }
        return null;
    }

    private static void reply(Call call, Server.Session session) throws IOException {
        call.content(token(call, session));
    }

    private static JsonObject token(Call call, Server.Session session) {
        String token = call.server.renew(session);
        JsonObject content = new JsonObject();
        content.addProperty("CustomerId", session.account.getAsJsonObject("Profile").get("AccountId").getAsString());
        content.addProperty("Token", token);
        content.addProperty("TokenExpiration", String.valueOf(session.expiry));
        content.addProperty("RefreshToken", session.refreshToken);
        return content;
    }
}
