// Part of the backend stand-in (see Server): the security API's tokens.
package server;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * GET <sec>accesstoken?login=&password= (checked against data/users.json),
 * GET <sec>GuestAccessToken, GET <sec>AccessToken?refreshToken=. Each answers
 * {"Content":{"CustomerId","Token","TokenExpiration" (epoch s),"RefreshToken"}} or 401.
 */
class Auth implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.SEC + "accesstoken", call -> {
            JsonObject account = server.accounts.get(call.param("login"));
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
        server.on("GET", Server.SEC + "AccessToken", call -> {
            Server.Session session = server.session(call.param("refreshToken"), true);
            if (session == null) {
                call.error(401, "Invalid refresh token");
            } else {
                reply(call, session);
            }
        });
    }

    private static void reply(Call call, Server.Session session) throws IOException {
        String token = call.server.renew(session);
        JsonObject content = new JsonObject();
        content.addProperty("CustomerId", session.account.getAsJsonObject("Profile").get("AccountId").getAsString());
        content.addProperty("Token", token);
        content.addProperty("TokenExpiration", String.valueOf(session.expiry));
        content.addProperty("RefreshToken", session.refreshToken);
        call.content(content);
    }
}
