// Part of the backend stand-in (see Server): the CMS files and the server status check.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;

/**
 * GET /3rd/config/<file>: the CMS files under data/cms (configs, messages, subscriptions, GUI,
 * streaming quality, versions), served with the server's own address in their URLs.
 * GET /status.json?id=<device>: {"allowed": ...}, false for the devices that data/status.json blocks.
 */
class Cms implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", "/3rd/config/([\\w-]+\\.json)", call -> {
            String file = "cms/" + call.path.group(1);
            if (Files.isRegularFile(server.data.resolve(file))) {
                call.reply(200, call.text(file));
            } else {
                call.error(404, "No such CMS file");
            }
        });
        server.on("GET", "/status\\.json", call -> {
            JsonObject status = call.data("status.json").getAsJsonObject();
            boolean blocked = status.getAsJsonArray("BlockedDevices").contains(new JsonPrimitive(String.valueOf(call.param("id"))));
            JsonObject reply = new JsonObject();
            reply.addProperty("allowed", status.get("allowed").getAsBoolean() && !blocked);
            call.reply(200, reply.toString());
        });
    }
}
