// Part of the backend stand-in (see Server): the user's watch-list bookmarks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * PUT <sec>usercontent/<pid>/bookmark with {"Value":"true"}: adds the pid to the front of the user's bookmarks;
 * DELETE <sec>usercontent/<pid>/bookmark: removes it. Both answer {"Content":[]}; guests get 403. The bookmarks
 * are kept in the account ("Bookmarks") and show in the items' IsBookmarked and the watch-list row (Proposers).
 */
class Bookmarks implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("PUT", Server.SEC + "usercontent/([^/]+)/bookmark", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            if (!"true".equals(call.json().get("Value").getAsString())) {
                call.error(400, "Value must be true");
                return;
            }
            JsonArray bookmarks = new JsonArray();
            bookmarks.add(call.path.group(1));
            if (account.has("Bookmarks")) {
                account.getAsJsonArray("Bookmarks").remove(new JsonPrimitive(call.path.group(1)));
                bookmarks.addAll(account.getAsJsonArray("Bookmarks"));
            }
            account.add("Bookmarks", bookmarks);
            call.content(new JsonArray());
        });
        server.on("DELETE", Server.SEC + "usercontent/([^/]+)/bookmark", call -> {
            JsonObject account = call.user();
            if (account != null) {
                if (account.has("Bookmarks")) {
                    account.getAsJsonArray("Bookmarks").remove(new JsonPrimitive(call.path.group(1)));
                }
                call.content(new JsonArray());
            }
        });
    }
}
