// Part of the backend stand-in (see Server): the v1 content API over the catalogue in data/v1/content.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * GET <v1>content/<pid>: {"Content":[item]}, followed by its children with includerelations=child.
 * GET <v1>content/<pid>/children: {"Content":{"List":[children],"Count","Limit","Offset","Pid"}}.
 * Items are keyed by pid; an item's children are its Relations.ChildPids.
 */
class Catalog implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V1 + "content/([^/]+)", call -> {
            JsonObject item = item(call, call.path.group(1));
            if (item == null) {
                call.error(404, "Content not found");
                return;
            }
            JsonArray content = new JsonArray();
            content.add(item);
            if ("child".equals(call.param("includerelations"))) {
                content.addAll(children(call, item));
            }
            call.content(content);
        });
        server.on("GET", Server.V1 + "content/([^/]+)/children", call -> {
            JsonObject item = item(call, call.path.group(1));
            if (item == null) {
                call.error(404, "Content not found");
                return;
            }
            JsonArray children = children(call, item);
            JsonObject list = new JsonObject();
            list.add("List", children);
            list.addProperty("Count", children.size());
            list.addProperty("Limit", children.size());
            list.addProperty("Offset", 0);
            list.addProperty("Pid", item.get("Pid").getAsString());
            call.content(list);
        });
    }

    private static JsonObject item(Call call, String pid) throws IOException {
        return call.data("v1/content.json").getAsJsonObject().getAsJsonObject(pid);
    }

    private static JsonArray children(Call call, JsonObject item) throws IOException {
        JsonArray children = new JsonArray();
        JsonObject relations = item.getAsJsonObject("Relations");
        if (relations != null) {
            for (JsonElement pid : relations.getAsJsonArray("ChildPids")) {
                children.add(item(call, pid.getAsString()));
            }
        }
        return children;
    }
}
