// Part of the backend stand-in (see Server): the v2 proposers (the rows of the tabs) and their items, over data/proposers.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET <v2>proposers/<tab>: {"Content":{"Pid","Count","Limit","Offset","List":[proposer]}}, the rows of a tab.
 * GET <v2>proposers/<pid>/items?imagesize=W:H&offset=&limit=: {"Content":{…,"List":[item]}}. Computed at serve
 * time: an item that names a "Channel" is that channel's programme now in the TV guide's schedule (Epg), or the
 * "SlotsAgo"-th programme before it (catch-up), with its start and end, a play action (live: the channel CHA_n) and a
 * details info action (LPR_n_start: live through the channel's current programme, catch-up the programme itself);
 * a catch-up play action starts at the user's resume position (ms: Statistics);
 * MOV_/SER_ items get their content info and a details action; images point at /images/<name>.png?size=W:H;
 * IsBookmarked follows the user's bookmarks. A "Bookmarks" row holds the user's bookmarked items, a "UserOrder" row
 * the channels in the user's order, sortable while the user orders them by hand (AutomaticChannelSortable "0").
 * PUT <v2>proposers/<pid>/items with {"Items":[{"Pid":"CHA_n"},…]}: the user's channel order (guests 403, 400 for
 * an unknown channel). GET <v2>proposers/<pid>/itemids?pidprefix=: {"Content":{"Items":[{"Pid"}]}}, the row's
 * sort pids (the channels of a channel row) in its order.
 */
class Proposers implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "proposers/([^/]+)", call -> {
            JsonObject data = call.data("proposers.json").getAsJsonObject();
            Server.Session session = call.session();
            if (session == null) {
                call.error(401, "Invalid or expired token");
                return;
            }
            if (!data.getAsJsonObject("Tabs").has(call.path.group(1))) {
                call.error(404, "No proposers of type " + call.path.group(1));
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonElement pid : data.getAsJsonObject("Tabs").getAsJsonArray(call.path.group(1))) {
                JsonObject proposer = data.getAsJsonObject("Proposers").getAsJsonObject(pid.getAsString()).deepCopy();
                proposer.addProperty("Sortable", proposer.has("UserOrder") && isOrderedByHand(session));
                proposer.remove("Items");
                list.add(proposer);
            }
            call.content(page(call.path.group(1), list));
        });
        server.on("GET", Server.V2 + "proposers/([^/]+)/items", call -> {
            JsonArray items = items(call);
            if (items != null) {
                int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
                int limit = call.param("limit") == null ? items.size() : Integer.parseInt(call.param("limit"));
                JsonArray shown = new JsonArray();
                for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
                    shown.add(items.get(i));
                }
                call.content(page(call.path.group(1), shown));
            }
        });
        server.on("GET", Server.V2 + "proposers/([^/]+)/itemids", call -> {
            JsonArray items = items(call);
            if (items != null) {
                String prefix = call.param("pidprefix") == null ? "" : call.param("pidprefix");
                JsonArray ids = new JsonArray();
                for (JsonElement item : items) {
                    JsonObject action = item.getAsJsonObject().getAsJsonObject("Action");
                    String id = action != null && action.has("SortPid") ? action.get("SortPid").getAsString() : item.getAsJsonObject().get("Pid").getAsString();
                    if (id.startsWith(prefix)) {
                        JsonObject pid = new JsonObject();
                        pid.addProperty("Pid", id);
                        ids.add(pid);
                    }
                }
                JsonObject content = new JsonObject();
                content.add("Items", ids);
                call.content(content);
            }
        });
        server.on("PUT", Server.V2 + "proposers/([^/]+)/items", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            List<String> channels = channelPids(Epg.schedule(call));
            JsonArray order = new JsonArray();
            for (JsonElement item : call.json().getAsJsonArray("Items")) {
                String pid = item.getAsJsonObject().get("Pid").getAsString();
                if (!channels.contains(pid)) {
                    call.error(400, "Unknown channel " + pid);
                    return;
                }
                order.add(pid);
            }
            account.add("ChannelOrder", order);
            call.content(new JsonArray());
        });
    }

    /** The items of the path's proposer, or null after answering 401 or 404. */
    private static JsonArray items(Call call) throws IOException {
        Server.Session session = call.session();
        JsonObject data = call.data("proposers.json").getAsJsonObject();
        JsonObject proposer = data.getAsJsonObject("Proposers").getAsJsonObject(call.path.group(1));
        if (session == null || proposer == null) {
            call.error(session == null ? 401 : 404, session == null ? "Invalid or expired token" : "No proposer " + call.path.group(1));
            return null;
        }
        JsonArray bookmarks = session.account.has("Bookmarks") ? session.account.getAsJsonArray("Bookmarks") : new JsonArray();
        JsonArray templates = new JsonArray();
        if (proposer.has("UserOrder")) {
            for (String channel : channelOrder(Epg.schedule(call), session)) {
                JsonObject item = new JsonObject();
                item.addProperty("Channel", channel);
                templates.add(item);
            }
        } else if (proposer.has("Channels")) {
            for (JsonElement channel : proposer.getAsJsonArray("Channels")) {
                JsonObject item = new JsonObject();
                item.add("Channel", channel);
                templates.add(item);
            }
        } else if (proposer.has("Bookmarks")) {
            for (JsonElement pid : bookmarks) {
                templates.add(find(data, pid.getAsString()));
            }
        } else {
            templates = proposer.getAsJsonArray("Items");
        }
        JsonArray items = new JsonArray();
        for (JsonElement template : templates) {
            JsonObject item = complete(call, data, template.getAsJsonObject().deepCopy());
            item.addProperty("IsBookmarked", bookmarks.contains(item.get("Pid")));
            items.add(item);
        }
        return items;
    }

    /** Fills in what the item leaves to the server: its channel programme, content info, actions and images. */
    private static JsonObject complete(Call call, JsonObject data, JsonObject item) throws IOException {
        if (item.has("Channel")) {
            JsonObject schedule = Epg.schedule(call);
            JsonObject channel = channel(schedule, item.get("Channel").getAsString());
            long now = System.currentTimeMillis() / 1000;
            JsonArray aired = Epg.programmes(schedule, channel, now - 86400, now);
            JsonObject shown = aired.get(aired.size() - 1 - (item.has("SlotsAgo") ? item.get("SlotsAgo").getAsInt() : 0)).getAsJsonObject();
            String pid = shown.get("Pid").getAsString();
            boolean live = !item.has("SlotsAgo");
            JsonObject info = contentInfo(live ? "channel" : "episode", live ? "live" : "catchup");
            JsonObject programme = new JsonObject();
            programme.addProperty("Pid", pid);
            programme.add("Title", shown.get("Title"));
            programme.addProperty("ItemType", "card");
            programme.addProperty("ChannelName", channel.get("Title").getAsString());
            programme.add("StartTime", shown.get("StartTime"));
            programme.add("EndTime", shown.get("EndTime"));
            programme.add("AvailableUntil", shown.get("AvailableUntil"));
            programme.addProperty("Image", channel.get("Pid").getAsString());
            programme.add("ContentInfo", info);
            programme.add("Action", action("play", live ? channel.get("Pid").getAsString() : pid, info));
            ((JsonObject) programme.get("Action")).addProperty("SortPid", channel.get("Pid").getAsString());
            JsonObject offsets = call.session().account.getAsJsonObject("PlaybackOffsets");
            if (!live && offsets != null && offsets.has(pid)) {
                programme.getAsJsonObject("Action").getAsJsonObject("Params").addProperty("PlaybackOffset", offsets.get(pid).getAsLong() * 1000);
            }
            programme.add("InfoAction", action("details", pid, info));
            ((JsonObject) programme.get("InfoAction")).addProperty("SortPid", channel.get("Pid").getAsString());
            for (Map.Entry<String, JsonElement> given : item.entrySet()) {
                programme.add(given.getKey(), given.getValue());
            }
            item = programme;
        }
        String pid = item.get("Pid").getAsString();
        if (!item.has("ContentInfo") && (pid.startsWith("MOV_") || pid.startsWith("SER_"))) {
            item.add("ContentInfo", contentInfo(pid.startsWith("MOV_") ? "movie" : "series", "vod"));
        }
        if (!item.has("Action") && item.has("ContentInfo")) {
            item.add("Action", action("details", pid, item.get("ContentInfo")));
        }
        item.add("Images", images(call, item.has("Image") ? item.get("Image").getAsString() : pid));
        return item;
    }

    /** An item's images (mobile and tablet): /images/<name>.png in the request's imagesize. */
    static JsonArray images(Call call, String name) {
        String url = call.server.url() + "/images/" + name + ".png?size=" + (call.param("imagesize") == null ? "400:400" : call.param("imagesize"));
        JsonArray images = new JsonArray();
        for (String imageClass : new String[]{"mobile", "tablet"}) {
            JsonObject image = new JsonObject();
            image.addProperty("ImageClass", imageClass);
            image.addProperty("Url", url);
            images.add(image);
        }
        return images;
    }

    private static JsonObject contentInfo(String type, String mode) {
        JsonObject info = new JsonObject();
        info.addProperty("Type", type);
        info.addProperty("Mode", mode);
        info.addProperty("Category", "default");
        return info;
    }

    private static JsonObject action(String type, String pid, JsonElement contentInfo) {
        JsonObject params = new JsonObject();
        params.addProperty("Pid", pid);
        params.add("ContentInfo", contentInfo);
        JsonObject action = new JsonObject();
        action.addProperty("Type", type);
        action.add("Params", params);
        return action;
    }

    /** An item of the catalogue (any proposer's "Items") by its pid. */
    static JsonObject find(JsonObject data, String pid) {
        for (Map.Entry<String, JsonElement> proposer : data.getAsJsonObject("Proposers").entrySet()) {
            JsonArray items = proposer.getValue().getAsJsonObject().getAsJsonArray("Items");
            for (int i = 0; items != null && i < items.size(); i++) {
                if (items.get(i).getAsJsonObject().has("Pid") && pid.equals(items.get(i).getAsJsonObject().get("Pid").getAsString())) {
                    return items.get(i).getAsJsonObject();
                }
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("Pid", pid);
        item.addProperty("ItemType", "cover");
        return item;
    }

    private static JsonObject channel(JsonObject schedule, String pid) {
        for (JsonElement channel : schedule.getAsJsonArray("Channels")) {
            if (channel.getAsJsonObject().get("Pid").getAsString().equals(pid)) {
                return channel.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No channel " + pid);
    }

    /** The channels of the TV guide's schedule, in the catalogue's order. */
    private static List<String> channelPids(JsonObject schedule) {
        List<String> pids = new ArrayList<>();
        for (JsonElement channel : schedule.getAsJsonArray("Channels")) {
            pids.add(channel.getAsJsonObject().get("Pid").getAsString());
        }
        return pids;
    }

    /** A user who orders the channels by hand: a logged-in account whose AutomaticChannelSortable is "0". */
    private static boolean isOrderedByHand(Server.Session session) {
        return session.account.has("Login") && "0".equals(session.account.getAsJsonObject("Profile").get("AutomaticChannelSortable").getAsString());
    }

    /** The catalogue's order (the automatic one), or the user's own while the user orders by hand. */
    private static List<String> channelOrder(JsonObject schedule, Server.Session session) {
        List<String> all = channelPids(schedule);
        if (!isOrderedByHand(session) || !session.account.has("ChannelOrder")) {
            return all;
        }
        List<String> order = new ArrayList<>();
        for (JsonElement pid : session.account.getAsJsonArray("ChannelOrder")) {
            order.add(pid.getAsString());
        }
        all.removeAll(order);
        order.addAll(all);
        return order;
    }

    private static JsonObject page(String pid, JsonArray list) {
        JsonObject page = new JsonObject();
        page.addProperty("Pid", pid);
        page.addProperty("Count", list.size());
        page.addProperty("Limit", list.size());
        page.addProperty("Offset", 0);
        page.add("List", list);
        return page;
    }
}
