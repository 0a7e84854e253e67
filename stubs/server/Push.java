// Part of the backend stand-in (see Server): the device push token registration.
package server;

import com.google.gson.JsonObject;

/**
 * PUT <api>/pushtoken?token= with the form manufacturer, model, serial, os, pushToken: keeps the
 * push token in the session's account under "PushTokens" by device serial and answers
 * {"StatusMessage": "OK"}; 401 without a live token.
 */
class Push implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("PUT", "/api/pushtoken", call -> {
            Server.Session session = call.session();
            if (session == null) {
                call.error(401, "Invalid or expired token");
                return;
            }
            if (!session.account.has("PushTokens")) {
                session.account.add("PushTokens", new JsonObject());
            }
            session.account.getAsJsonObject("PushTokens").addProperty(call.param("serial"), call.param("pushToken"));
            call.reply(200, "{\"StatusMessage\":\"OK\"}");
        });
    }
}
