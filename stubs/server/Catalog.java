// Part of the backend stand-in (see Server): the v1 content API over the catalogue in data/v1/content.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET <v1>content/<pid>: {"Content":[item]}, followed by its children with includerelations=child.
 * GET <v1>content/<pid>/children[?offset=&limit=]: {"Content":{"List":[children],"Count","Limit","Offset","Pid"}}.
 * Items are keyed by pid, and a series' episodes are made from its details (item); an item's children are its
 * Relations.ChildPids.
 */
class Catalog implements Server.Area {

    private static final Pattern EPISODE = Pattern.compile("EPI_(\\d+)_(\\d+)_(\\d+)");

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

    /**
     * The catalogue's item of the pid, or null. An episode EPI_<series>_<season>_<n> is the n-th title of that season of
     * the series SER_<series> in data/details.json, as the series' detail lists it (Details), with the series' rights.
     */
    static JsonObject item(Call call, String pid) throws IOException {
        Matcher episode = EPISODE.matcher(pid);
        if (!episode.matches()) {
            return call.data("v1/content.json").getAsJsonObject().getAsJsonObject(pid);
        }
        JsonObject series = item(call, "SER_" + episode.group(1));
        JsonObject details = call.data("details.json").getAsJsonObject().getAsJsonObject("SER_" + episode.group(1));
        JsonArray seasons = details == null || !details.has("Seasons") ? new JsonArray() : details.getAsJsonArray("Seasons");
        int season = Integer.parseInt(episode.group(2)) - 1, number = Integer.parseInt(episode.group(3)) - 1;
        if (series == null || season < 0 || season >= seasons.size() || number < 0 || number >= seasons.get(season).getAsJsonArray().size()) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("Pid", pid);
        item.addProperty("Title", series.get("Title").getAsString() + ": " + seasons.get(season).getAsJsonArray().get(number).getAsString());
        item.addProperty("Duration", details.get("EpisodeMinutes").getAsLong() * 60);
        item.add("IsFree", series.get("IsFree"));
        item.add("Attributes", series.get("Attributes"));
        return item;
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
