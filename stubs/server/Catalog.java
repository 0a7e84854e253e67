// Part of the backend stand-in (see Server): the v1 content API over the catalogue in data/v1/content.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * GET <v1>content/<pid>: {"Content":[item]}, followed by its children with includerelations=child.
 * GET <v1>content/<pid>/children[?offset=&limit=]: {"Content":{"List":[children],"Count","Limit","Offset","Pid"}}.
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
            call.content(page(call, children(call, item), item.get("Pid").getAsString()));
        });
    }

    /** {"List","Count","Limit","Offset","Pid"}: the page of items that the offset and limit parameters ask for. */
    static JsonObject page(Call call, JsonArray items, String pid) {
        int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
        int limit = call.param("limit") == null ? items.size() : Integer.parseInt(call.param("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
            page.add(items.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("List", page);
        list.addProperty("Count", items.size());
        list.addProperty("Limit", limit);
        list.addProperty("Offset", offset);
        list.addProperty("Pid", pid);
        return list;
    }

    static JsonObject item(Call call, String pid) throws IOException {
        return call.data("v1/content.json").getAsJsonObject().getAsJsonObject(pid);
    }

    static JsonArray children(Call call, JsonObject item) throws IOException {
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
