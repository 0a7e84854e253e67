// Part of the backend stand-in (see Server): the interactive in-player messages and the mails they request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * A layer of data/interactivelayers.json recurs every Period s, Offset s into the period (epoch based), for Duration s.
 * GET <v2>interactivelayers?startTime=&endTime= (epoch s): {"Content":[message]}, an occurrence of each layer that
 * overlaps the range: {"Pid","UniquePid":"<pid>_<start>","Type","SelectedChannelPid","Title","Description",
 * "Notification":{"StartAfterPlaying","StartTime","ExpirationTime","TimeToLive"},"Buttons"}; 401 without a live token.
 * POST <v2>interactivelayers/mail with button=<EmailRef of a layer's button>: the mail is sent to the user's e-mail
 * address, kept in the account's "Mails" ({"Button","Email"}), {"HttpStatusCode":200,"StatusMessage":"OK"}; guests get
 * 403, an unknown button 404, a user without an e-mail address 400.
 */
class InteractiveLayers implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "interactivelayers", call -> {
            if (call.session() == null) {
                call.error(401, "Invalid or expired token");
                return;
            }
            long from = Long.parseLong(call.param("startTime"));
            long to = Long.parseLong(call.param("endTime"));
            JsonArray messages = new JsonArray();
            for (JsonElement element : call.data("interactivelayers.json").getAsJsonObject().getAsJsonArray("Layers")) {
                JsonObject layer = element.getAsJsonObject();
                long period = layer.get("Period").getAsLong();
                long duration = layer.get("Duration").getAsLong();
                for (long start = Math.floorDiv(from - duration, period) * period + layer.get("Offset").getAsLong(); start < to; start += period) {
                    if (start + duration > from) {
                        messages.add(message(layer, start, duration));
                    }
                }
            }
            call.content(messages);
        });
        server.on("POST", Server.V2 + "interactivelayers/mail", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            String email = account.getAsJsonObject("Profile").get("Email").getAsString();
            if (!emailRefs(call).contains(call.param("button"))) {
                call.error(404, "No such button");
            } else if (email.isEmpty()) {
                call.error(400, "No e-mail address");
            } else {
                if (!account.has("Mails")) {
                    account.add("Mails", new JsonArray());
                }
                JsonObject mail = new JsonObject();
                mail.addProperty("Button", call.param("button"));
                mail.addProperty("Email", email);
                account.getAsJsonArray("Mails").add(mail);
                JsonObject reply = new JsonObject();
                reply.addProperty("HttpStatusCode", 200);
                reply.addProperty("StatusMessage", "OK");
                call.reply(200, reply.toString());
            }
        });
    }

    /** The EmailRef of every layer's buttons. */
    private static Set<String> emailRefs(Call call) throws IOException {
        Set<String> refs = new HashSet<>();
        for (JsonElement layer : call.data("interactivelayers.json").getAsJsonObject().getAsJsonArray("Layers")) {
            for (JsonElement button : layer.getAsJsonObject().getAsJsonArray("Buttons")) {
                JsonElement ref = button.getAsJsonObject().getAsJsonObject("Action").getAsJsonObject("Params").get("EmailRef");
                if (ref != null) {
                    refs.add(ref.getAsString());
                }
            }
        }
        return refs;
    }

    private static JsonObject message(JsonObject layer, long start, long duration) {
        JsonObject notification = new JsonObject();
        notification.add("StartAfterPlaying", layer.get("StartAfterPlaying"));
        notification.addProperty("StartTime", start);
        notification.addProperty("ExpirationTime", start + duration);
        notification.add("TimeToLive", layer.get("TimeToLive"));
        JsonObject message = new JsonObject();
        for (String key : new String[]{"Pid", "Type", "SelectedChannelPid", "Title", "Description", "Buttons"}) {
            message.add(key, layer.get(key));
        }
        message.addProperty("UniquePid", layer.get("Pid").getAsString() + "_" + start);
        message.add("Notification", notification);
        return message;
    }
}
