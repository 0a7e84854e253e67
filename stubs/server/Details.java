// Part of the backend stand-in (see Server): the v2 detail of an item (movies, series with their seasons and
// episodes, TV programmes with their schedules), the user's data of an item, a channel's programme now, and ratings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET <v2>content/<pid>?imagesize=W:H: {"Content": detail}, 404 for an unknown pid.
 * A programme LPR_<n>_<start> is the one of channel CHA_<n> that starts then in the TV guide's schedule (Epg); its
 * "Schedules" are that airing first, then the channel's other airings of the same title on the schedule's days, each
 * with its LiveChannelPid (LCH_<n>) and AvailableUntil. A movie or series (MOV_, SER_) is the catalogue's item
 * (data/proposers.json) with its entry in data/details.json (description, genres, IMDb rating, HBO id); a series'
 * "Seasons", lists of episode titles, become seasons (SEA_<series>_<season>) of episodes (EPI_<series>_<season>_<n>)
 * of "EpisodeMinutes" each. An unknown IMDb rating is "0".
 * GET <v2>content/<pid>/userdata?token=: {"Content":{Pid, Rating (the users' average stars), RatingTotalVotes,
 * MyRating, IsBookmarked}}; 401 without a session.
 * GET <v2>channels/<pid>/current: {"Content":{Pid, Title}}, the programme now on the channel that the pid names by
 * its number (CHA_<n>, LCH_<n>, LPR_<n>_<start>); 404 for no such channel.
 * PUT <sec>usercontent/<pid>/Rating with {"Value": 1..5}: the user's stars for the item; DELETE takes them back. The
 * pid may come in the old form (MOV1). Both answer {"Content": userdata}; guests get 403, other values 400.
 */
class Details implements Server.Area {

    private static final Pattern PROGRAMME = Pattern.compile("LPR_(\\d+)_(\\d+)");

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "content/([^/]+)", call -> {
            JsonObject detail = call.path.group(1).startsWith("LPR_") ? programme(call, call.path.group(1)) : item(call, call.path.group(1));
            if (detail == null) {
                call.error(404, "No content " + call.path.group(1));
                return;
            }
            detail.add("Images", Proposers.images(call, detail.has("Image") ? detail.remove("Image").getAsString() : call.path.group(1)));
            call.content(detail);
        });
        server.on("GET", Server.V2 + "content/([^/]+)/userdata", call -> {
            Server.Session session = call.session();
            if (session == null) {
                call.error(401, "Invalid or expired token");
                return;
            }
            call.content(userdata(server, session.account, call.path.group(1)));
        });
        server.on("GET", Server.V2 + "channels/([^/]+)/current", call -> {
            JsonObject schedule = Epg.schedule(call);
            JsonObject channel = channel(schedule, call.path.group(1).split("_")[1]);
            if (channel == null) {
                call.error(404, "No channel " + call.path.group(1));
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject programme = Epg.programmes(schedule, channel, now, now).get(0).getAsJsonObject();
            JsonObject current = new JsonObject();
            current.add("Pid", programme.get("Pid"));
            current.add("Title", programme.get("Title"));
            call.content(current);
        });
        server.on("PUT", Server.SEC + "usercontent/([^/]+)/Rating", call -> rate(server, call, call.json().get("Value").getAsInt()));
        server.on("DELETE", Server.SEC + "usercontent/([^/]+)/Rating", call -> rate(server, call, 0));
    }

    /** The programme LPR_<n>_<start> with its airings, or null. */
    private static JsonObject programme(Call call, String pid) throws IOException {
        Matcher matcher = PROGRAMME.matcher(pid);
        JsonObject schedule = Epg.schedule(call);
        JsonObject channel = matcher.matches() ? channel(schedule, matcher.group(1)) : null;
        if (channel == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        long days = Math.max(schedule.get("DaysBack").getAsLong(), schedule.get("DaysForward").getAsLong()) + 1;
        JsonObject opened = null;
        JsonArray schedules = new JsonArray();
        for (JsonElement airing : Epg.programmes(schedule, channel, now - days * 86400, now + days * 86400)) {
            JsonObject programme = airing.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"Pid", "Title", "StartTime", "EndTime", "AvailableUntil"}) {
                entry.add(key, programme.get(key));
            }
            entry.addProperty("LiveChannelPid", "LCH_" + matcher.group(1));
            schedules.add(entry);
            opened = programme.get("Pid").getAsString().equals(pid) ? entry : opened;
        }
        if (opened == null) {
            return null;
        }
        JsonArray airings = new JsonArray();
        airings.add(opened);
        for (JsonElement entry : schedules) {
            if (entry.getAsJsonObject().get("Title").equals(opened.get("Title")) && !airings.contains(entry)) {
                airings.add(entry);
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("Pid", pid);
        detail.add("Title", opened.get("Title"));
        detail.add("Image", channel.get("Pid"));
        detail.add("Schedules", airings);
        return detail;
    }

    /** A movie or series of the catalogue with its details, or null. */
    private static JsonObject item(Call call, String pid) throws IOException {
        JsonObject catalogue = Proposers.find(call.data("proposers.json").getAsJsonObject(), pid);
        if (!catalogue.has("Title")) {
            return null;
        }
        JsonObject details = call.data("details.json").getAsJsonObject();
        JsonObject detail = details.has(pid) ? details.getAsJsonObject(pid) : new JsonObject();
        for (String key : new String[]{"Pid", "Title", "Year", "Description"}) {
            if (catalogue.has(key) && !detail.has(key)) {
                detail.add(key, catalogue.get(key));
            }
        }
        if (!detail.has("ImdbRating")) {
            detail.addProperty("ImdbRating", "0");
        }
        if (detail.has("Seasons")) {
            String series = pid.substring(pid.indexOf('_') + 1);
            JsonArray seasons = new JsonArray();
            for (int s = 0; s < detail.getAsJsonArray("Seasons").size(); s++) {
                JsonArray titles = detail.getAsJsonArray("Seasons").get(s).getAsJsonArray();
                JsonArray episodes = new JsonArray();
                for (int e = 0; e < titles.size(); e++) {
                    JsonObject episode = new JsonObject();
                    episode.addProperty("Pid", "EPI_" + series + "_" + (s + 1) + "_" + (e + 1));
                    episode.add("Title", titles.get(e));
                    episode.addProperty("EpisodeNumber", e + 1);
                    episode.addProperty("Duration", detail.get("EpisodeMinutes").getAsLong() * 60);
                    episodes.add(episode);
                }
                JsonObject season = new JsonObject();
                season.addProperty("Pid", "SEA_" + series + "_" + (s + 1));
                season.addProperty("SeasonNumber", s + 1);
                season.add("Episodes", episodes);
                seasons.add(season);
            }
            detail.add("Seasons", seasons);
        }
        return detail;
    }

    /** The schedule's channel CHA_<number>, or null. */
    private static JsonObject channel(JsonObject schedule, String number) {
        for (JsonElement channel : schedule.getAsJsonArray("Channels")) {
            if (channel.getAsJsonObject().get("Pid").getAsString().equals("CHA_" + number)) {
                return channel.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's data of an item: the average of all users' stars and the account's own. */
    private static JsonObject userdata(Server server, JsonObject account, String pid) {
        int total = 0, votes = 0;
        for (JsonObject user : server.accounts.values()) {
            if (user.has("Ratings") && user.getAsJsonObject("Ratings").has(pid)) {
                total += user.getAsJsonObject("Ratings").get(pid).getAsInt();
                votes++;
            }
        }
        JsonObject userdata = new JsonObject();
        userdata.addProperty("Pid", pid);
        userdata.addProperty("Rating", votes == 0 ? 0 : Math.round((float) total / votes));
        userdata.addProperty("RatingTotalVotes", votes);
        userdata.addProperty("MyRating", account.has("Ratings") && account.getAsJsonObject("Ratings").has(pid)
                ? account.getAsJsonObject("Ratings").get(pid).getAsInt() : 0);
        userdata.addProperty("IsBookmarked", account.has("Bookmarks") && account.getAsJsonArray("Bookmarks").contains(new JsonPrimitive(pid)));
        return userdata;
    }

    /** Sets (1..5) or takes back (0) the user's stars for the path's item. */
    private static void rate(Server server, Call call, int stars) throws IOException {
        JsonObject account = call.user();
        if (account == null) {
            return;
        }
        if (stars < 0 || stars > 5 || stars == 0 && "PUT".equals(call.exchange.getRequestMethod())) {
            call.error(400, "Value must be 1 to 5");
            return;
        }
        String pid = call.path.group(1);
        pid = pid.charAt(3) == '_' ? pid : pid.substring(0, 3) + "_" + pid.substring(3);
        if (!account.has("Ratings")) {
            account.add("Ratings", new JsonObject());
        }
        if (stars == 0) {
            account.getAsJsonObject("Ratings").remove(pid);
        } else {
            account.getAsJsonObject("Ratings").addProperty(pid, stars);
        }
        call.content(userdata(server, account, pid));
    }
}
