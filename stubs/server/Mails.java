// Part of the backend stand-in (see Server): the e-mails that the buttons of interactive messages ask for.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * POST <v2>interactivelayers/mail?token= with the form field "button" (the button's e-mail reference): sends the
 * user that e-mail, kept as {"Button","To"} in the account's "Mails" (the profile's e-mail address). Answers
 * {"StatusMessage":"OK","HttpStatusCode":200}; guests get 403, a profile without an e-mail address 400.
 */
class Mails implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("POST", Server.V2 + "interactivelayers/mail", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            String to = account.getAsJsonObject("Profile").get("Email").getAsString();
            if (to.isEmpty() || call.param("button") == null) {
                call.error(400, to.isEmpty() ? "No e-mail address" : "No button");
                return;
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("Button", call.param("button"));
            mail.addProperty("To", to);
            if (!account.has("Mails")) {
                account.add("Mails", new JsonArray());
            }
            account.getAsJsonArray("Mails").add(mail);
            call.reply(200, "{\"StatusMessage\":\"OK\",\"HttpStatusCode\":200}");
        });
    }
}
