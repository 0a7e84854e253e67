// Part of the backend stand-in (see Server): the devices of a user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * PUT <api>/pushtoken (form manufacturer, model, serial, os, pushToken): a logged-in user's device is
 * registered (or its push token renewed) under its serial, in its account; 401 without a live token.
 * GET <v2>userprofile/devices: {"Content":[{"id","name","time","serial"}]}. DELETE <v2>userprofile/devices/<id> (token in the
 * header): removes it, 404 when the user has no such device.
 */
class Devices implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("PUT", "/api/pushtoken", call -> {
            Server.Session session = Account.session(call);
            if (session == null) {
                return;
            } else if (session.account.has("Login")) {
                JsonObject device = null;
                long id = 0;
                for (JsonElement each : devices(session.account)) {
                    id = Math.max(id, each.getAsJsonObject().get("id").getAsLong());
                    if (each.getAsJsonObject().get("serial").getAsString().equals(call.param("serial"))) {
                        device = each.getAsJsonObject();
                    }
                }
                if (device == null) {
                    device = new JsonObject();
                    device.addProperty("id", id + 1);
                    device.addProperty("name", call.param("manufacturer") + " " + call.param("model"));
                    device.addProperty("time", System.currentTimeMillis() / 1000);
                    device.addProperty("serial", call.param("serial"));
                    devices(session.account).add(device);
                }
                device.addProperty("pushToken", call.param("pushToken"));
            }
            call.reply(200, Account.OK);
        });
        server.on("GET", Server.V2 + "userprofile/devices", call -> {
            JsonObject account = call.user();
            if (account != null) {
                call.content(devices(account));
            }
        });
        server.on("DELETE", Server.V2 + "userprofile/devices/(\\d+)", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            for (JsonElement device : devices(account)) {
                if (device.getAsJsonObject().get("id").getAsString().equals(call.path.group(1))) {
                    devices(account).remove(device);
                    call.reply(200, Account.OK);
                    return;
                }
            }
            call.error(404, "No such device");
        });
    }

    private static JsonArray devices(JsonObject account) {
        if (!account.has("Devices")) {
            account.add("Devices", new JsonArray());
        }
        return account.getAsJsonArray("Devices");
    }
}
