// Part of the backend stand-in (see Server): the v2 search of the catalogue and the TV programmes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * GET <v2>search?term=&imagesize=W:H&offset=&limit=&token=: {"Content":{"List":[poster],…}}, the items whose title
 * holds the term (any case): the movies and series of the tabs' rows (data/proposers.json), then of each channel
 * of the TV guide's schedule (Epg) the latest airing that has begun of each programme (live now or catch-up), with
 * its Start, End and LiveChannelPid. 401 without a session. The v1 search is the Search area's.
 */
class ContentSearch implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "search", call -> {
            if (call.session() == null) {
                call.error(401, "Invalid or expired token");
                return;
            }
            String term = call.param("term").toLowerCase();
            Set<String> found = new HashSet<>();
            JsonArray hits = new JsonArray();
            for (Map.Entry<String, JsonElement> proposer : call.data("proposers.json").getAsJsonObject().getAsJsonObject("Proposers").entrySet()) {
                JsonArray items = proposer.getValue().getAsJsonObject().getAsJsonArray("Items");
                for (int i = 0; items != null && i < items.size(); i++) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    String pid = item.has("Pid") ? item.get("Pid").getAsString() : "";
                    if ((pid.startsWith("MOV_") || pid.startsWith("SER_")) && item.get("Title").getAsString().toLowerCase().contains(term) && found.add(pid)) {
                        hits.add(poster(call, pid, item.get("Title")));
                    }
                }
            }
            JsonObject schedule = Epg.schedule(call);
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement channel : schedule.getAsJsonArray("Channels")) {
                Map<JsonElement, JsonObject> latest = new LinkedHashMap<>();
                for (JsonElement programme : Epg.programmes(schedule, channel.getAsJsonObject(), now - 86400, now)) {
                    latest.put(programme.getAsJsonObject().get("Title"), programme.getAsJsonObject());
                }
                for (JsonObject programme : latest.values()) {
                    if (programme.get("Title").getAsString().toLowerCase().contains(term)) {
                        JsonObject poster = poster(call, programme.get("Pid").getAsString(), programme.get("Title"));
                        poster.add("Start", programme.get("StartTime"));
                        poster.add("End", programme.get("EndTime"));
                        poster.add("AvailableUntil", programme.get("AvailableUntil"));
                        poster.addProperty("LiveChannelPid", "LCH_" + channel.getAsJsonObject().get("Pid").getAsString().substring("CHA_".length()));
                        hits.add(poster);
                    }
                }
            }
            call.content(Catalog.page(call, hits, "search"));
        });
    }

    private static JsonObject poster(Call call, String pid, JsonElement title) {
        JsonObject poster = new JsonObject();
        poster.addProperty("Pid", pid);
        poster.add("Title", title);
        poster.add("Image", Proposers.images(call, pid).get(0).getAsJsonObject().get("Url"));
        return poster;
    }
}
