// Part of the backend stand-in (see Server): the v1 search over the catalogue in data/v1/content.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * GET <v1>search?term=&contenttypes=MOV,SER,...&limit=: the items whose title holds the term (any case)
 * and whose pid starts with one of the content types, as a Content/List page.
 * GET <v1>relatedcontents?targetPid=<genre>&contenttypes=: the items of those types in the genre
 * (GenrePids), each as {"Relation":"Genre","Content":item}.
 */
class Search implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V1 + "search", call -> {
            String term = call.param("term").toLowerCase();
            JsonArray hits = new JsonArray();
            for (JsonObject item : items(call)) {
                if (item.get("Title").getAsString().toLowerCase().contains(term)) {
                    hits.add(item);
                }
            }
            call.content(Catalog.page(call, hits, ""));
        });
        server.on("GET", Server.V1 + "relatedcontents", call -> {
            JsonArray related = new JsonArray();
            for (JsonObject item : items(call)) {
                if (item.has("GenrePids") && item.getAsJsonArray("GenrePids").contains(new JsonPrimitive(call.param("targetPid")))) {
                    JsonObject relation = new JsonObject();
                    relation.addProperty("Relation", "Genre");
                    relation.add("Content", item);
                    related.add(relation);
                }
            }
            call.content(Catalog.page(call, related, call.param("targetPid")));
        });
    }

    /** The catalogue's items whose pid starts with one of the contenttypes parameter's types. */
    private static List<JsonObject> items(Call call) throws IOException {
        List<String> types = Arrays.asList(call.param("contenttypes").split(","));
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : call.data("v1/content.json").getAsJsonObject().entrySet()) {
            if (types.contains(entry.getKey().substring(0, Math.min(3, entry.getKey().length())))) {
                items.add(entry.getValue().getAsJsonObject());
            }
        }
        return items;
    }
}
