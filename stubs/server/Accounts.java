// Part of the backend stand-in (see Server): the account's custom data (adult PIN and age check) and password reset.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * GET <sec>userprofile/customdata: {"Content":{"AdultAgeVerified","AdultPIN"}} of the user's profile.
 * PUT <sec>userprofile/customdata with JSON {"AdultPIN"} (four digits, or empty to clear it) and/or
 * {"AdultAgeVerified":"true"|"false"}: kept in the profile, 204; 400 for another value. Guests get 403.
 * POST <subscriptionAPI><instance>/<lang>/resetPassword with form Email (a login, e-mail or phone
 * number): gives the account a new password-reset token, {"StatusMessage":"OK"}; 404 for no account.
 */
class Accounts implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.SEC + "userprofile/customdata", call -> {
            JsonObject account = call.user();
            if (account != null) {
                call.content(account.getAsJsonObject("Profile").get("CustomData"));
            }
        });
        server.on("PUT", Server.SEC + "userprofile/customdata", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            JsonObject change = call.json();
            for (Map.Entry<String, JsonElement> entry : change.entrySet()) {
                String value = entry.getValue().getAsString();
                if (!(entry.getKey().equals("AdultPIN") ? value.matches("(\\d{4})?") : entry.getKey().equals("AdultAgeVerified") && value.matches("true|false"))) {
                    call.error(400, "Invalid " + entry.getKey());
                    return;
                }
            }
            JsonObject customData = account.getAsJsonObject("Profile").getAsJsonObject("CustomData");
            for (Map.Entry<String, JsonElement> entry : change.entrySet()) {
                customData.add(entry.getKey(), entry.getValue());
            }
            call.noContent();
        });
        server.on("POST", "/subs/\\d+/[^/]+/resetPassword", call -> {
            String name = String.valueOf(call.param("Email"));
            for (JsonObject account : server.accounts.values()) {
                JsonObject profile = account.getAsJsonObject("Profile");
                if (name.equals(account.get("Login").getAsString()) || name.equals(profile.get("Email").getAsString())
                        || profile.has("PhoneNumber") && name.equals(profile.get("PhoneNumber").getAsString())) {
                    account.addProperty("PasswordResetToken", Server.randomId());
                    JsonObject reply = new JsonObject();
                    reply.addProperty("StatusMessage", "OK");
                    call.reply(200, reply.toString());
                    return;
                }
            }
            call.error(404, "No account for " + name);
        });
    }
}
