// Part of the backend stand-in (see Server): the security API's user contents (rights per product).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * GET <sec>usercontents?pids=a,b&token=: {"Content":[user content]}, the entries of the session's
 * account ("UserContents" in data/users.json) whose Pid starts with one of the asked pids (a package
 * group such as SUB_TELENOR_HU names its packages). Guests have none; 401 without a live token.
 */
class UserContents implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.SEC + "usercontents", call -> {
            Server.Session session = call.session();
            if (session == null) {
                call.error(401, "Invalid or expired token");
                return;
            }
            JsonArray found = new JsonArray();
            JsonArray owned = session.account.getAsJsonArray("UserContents");
            for (JsonElement content : owned != null ? owned : new JsonArray()) {
                for (String pid : String.valueOf(call.param("pids")).split(",")) {
                    if (content.getAsJsonObject().get("Pid").getAsString().startsWith(pid)) {
                        found.add(content);
                        break;
                    }
                }
            }
            call.content(found);
        });
    }
}
