// Part of the backend stand-in (see Server): what users change on their own account.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

/**
 * DELETE <v2>userprofile: a delete request (DeleteRequest, DeleteRequestTime), taken again five days
 * after the last one. PUT <sec>userprofile/password (form CurrentPassword, NewPassword).
 * POST <api>/newsletters/subscribe|unsubscribe (form email): {"error","message"}; a logged-in user is
 * known by the token, a guest by the address. POST <v2>profile/push_groups/update (JSON {"Groups":
 * [{"Id","Checked"}]}). POST <v2>popups/<type> (JSON {"Selected"}): the answer is kept. Guests
 * (accounts without a login) may only use the newsletter and popups.
 */
class Account implements Server.Area {

    static final String OK = "{\"HttpStatusCode\":200,\"StatusMessage\":\"OK\"}";
    private static final long FIVE_DAYS = 5 * 24 * 60 * 60;

    @Override
    public void register(Server server) {
        server.on("DELETE", Server.V2 + "userprofile", call -> {
            JsonObject account = call.user();
            if (account != null) {
                JsonObject profile = account.getAsJsonObject("Profile");
                long now = System.currentTimeMillis() / 1000;
                if (profile.get("DeleteRequest").getAsBoolean() && now < profile.get("DeleteRequestTime").getAsLong() + FIVE_DAYS) {
                    call.error(409, "A delete request is already pending");
                } else {
                    profile.addProperty("DeleteRequest", true);
                    profile.addProperty("DeleteRequestTime", now);
                    call.reply(200, OK);
                }
            }
        });
        server.on("PUT", Server.SEC + "userprofile/password", call -> {
            JsonObject account = call.user();
            String password = call.param("NewPassword");
            if (account == null) {
                return;
            } else if (!account.get("Password").getAsString().equals(call.param("CurrentPassword"))) {
                call.error(400, "The current password is wrong");
            } else if (password == null || password.trim().length() < 4) {
                call.error(400, "The new password is too short");
            } else {
                account.addProperty("Password", password);
                call.reply(200, OK);
            }
        });
        server.on("POST", "/api/newsletters/(subscribe|unsubscribe)", call -> {
            Server.Session session = session(call);
            if (session == null) {
                return;
            }
            JsonObject profile = session.account.getAsJsonObject("Profile");
            String email = call.param("email");
            boolean subscribe = "subscribe".equals(call.path.group(1));
            String error = null;
            if (subscribe && (email == null || !email.contains("@"))) {
                error = "Enter a valid e-mail address";
            } else if (!subscribe && !(profile.get("Newsletter").getAsBoolean()
                    && (session.account.has("Login") || profile.get("Email").getAsString().equalsIgnoreCase(email)))) {
                error = "This address is not subscribed";
            } else {
                profile.addProperty("Newsletter", subscribe);
                if (subscribe && profile.get("Email").getAsString().isEmpty()) {
                    profile.addProperty("Email", email);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("error", error != null);
            reply.addProperty("message", error != null ? error : subscribe ? "Subscribed" : "Unsubscribed");
            call.reply(200, reply.toString());
        });
        server.on("POST", Server.V2 + "profile/push_groups/update", call -> {
            JsonObject account = call.user();
            if (account != null) {
                for (JsonElement group : call.json().getAsJsonArray("Groups")) {
                    for (JsonElement own : account.getAsJsonObject("Profile").getAsJsonArray("PushGroups")) {
                        if (own.getAsJsonObject().get("Id").equals(group.getAsJsonObject().get("Id"))) {
                            own.getAsJsonObject().add("Checked", group.getAsJsonObject().get("Checked"));
                        }
                    }
                }
                done(call);
            }
        });
        server.on("POST", Server.V2 + "popups/(\\w+)", call -> {
            Server.Session session = session(call);
            if (session == null) {
                return;
            }
            if (!session.account.has("Popups")) {
                session.account.add("Popups", new JsonObject());
            }
            session.account.getAsJsonObject("Popups").add(call.path.group(1), call.json().get("Selected"));
            call.reply(200, "{}");
        });
    }

    /** The request's live session (a user's or a guest's); otherwise replies 401 and returns null. */
    static Server.Session session(Call call) throws IOException {
        Server.Session session = call.session();
        if (session == null) {
            call.error(401, "Invalid or expired token");
        }
        return session;
    }

    private static void done(Call call) throws IOException {
        JsonArray content = new JsonArray();
        content.add(new JsonPrimitive(true));
        call.content(content);
    }
}
