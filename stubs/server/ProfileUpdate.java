// Part of the backend stand-in (see Server): changes to the user profile of the v2 API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * PATCH <v2>profile/update?token= with form fields AutomaticChannelSortable ("1" automatic, "0" by hand),
 * Newsletter ("true"|"false") and Email (holding an "@"): kept in the user's profile, {"Content":[true]}; 400
 * for another value, guests 403.
 */
class ProfileUpdate implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("PATCH", Server.V2 + "profile/update", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            String order = call.param("AutomaticChannelSortable");
            String newsletter = call.param("Newsletter");
            String email = call.param("Email");
            if (order != null && !order.matches("[01]") || newsletter != null && !newsletter.matches("true|false")
                    || email != null && !email.contains("@")) {
                call.error(400, "Invalid profile value");
                return;
            }
            JsonObject profile = account.getAsJsonObject("Profile");
            if (order != null) {
                profile.addProperty("AutomaticChannelSortable", order);
            }
            if (newsletter != null) {
                profile.addProperty("Newsletter", Boolean.parseBoolean(newsletter));
            }
            if (email != null) {
                profile.addProperty("Email", email);
            }
            JsonArray done = new JsonArray();
            done.add(new JsonPrimitive(true));
            call.content(done);
        });
    }
}
