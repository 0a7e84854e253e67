// Part of the backend stand-in (see Server): the TV guide (EPG) of the v2 API over data/epg/schedule.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

/**
 * GET <v2>schedules?startTime=&endTime= (epoch s): {"Content":[channel]}, each channel with the
 * programmes ("ProposerItems") that overlap the range. A channel's day in the data file is a list of
 * start times (local time) and titles; a programme runs until the next one starts, the last one until
 * the first one of the next day, so every moment has a running programme. Days further than
 * DaysBack / DaysForward from today have no programmes (an empty list).
 * The channel order (proposers/PRO_59/itemids) is the Proposers area's.
 * GET <v2>getImages?pids=: {"Content":[{"Pid","ImageUrl"}]} for the requested channels, whose logos
 * GET /epg/logos/<pid>.png serves from data/epg/logos.
 */
class Epg implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "schedules", call -> {
            long start = Long.parseLong(call.param("startTime"));
            long end = Long.parseLong(call.param("endTime"));
            JsonObject schedule = schedule(call);
            JsonArray content = new JsonArray();
            for (JsonElement element : schedule.getAsJsonArray("Channels")) {
                JsonObject channel = element.getAsJsonObject();
                JsonArray programmes = programmes(schedule, channel, start, end);
                if (programmes.size() > 0) {
                    JsonObject proposer = new JsonObject();
                    proposer.add("Pid", channel.get("Pid"));
                    proposer.add("Title", channel.get("Title"));
                    proposer.add("ProposerItems", programmes);
                    content.add(proposer);
                }
            }
            call.content(content);
        });
        server.on("GET", Server.V2 + "getImages", call -> {
            List<String> pids = Arrays.asList(String.valueOf(call.param("pids")).split(","));
            JsonArray content = new JsonArray();
            for (JsonElement channel : schedule(call).getAsJsonArray("Channels")) {
                String pid = channel.getAsJsonObject().get("Pid").getAsString();
                if (pids.contains(pid)) {
                    JsonObject image = new JsonObject();
                    image.addProperty("Pid", pid);
                    image.addProperty("ImageUrl", server.url() + "/epg/logos/" + pid + ".png");
                    content.add(image);
                }
            }
            call.content(content);
        });
        server.on("GET", "/epg/logos/([\\w-]+\\.png)", call -> {
            Path logo = server.data.resolve("epg/logos/" + call.path.group(1));
            if (!Files.isRegularFile(logo)) {
                call.error(404, "No such logo");
                return;
            }
            byte[] png = Files.readAllBytes(logo);
            call.exchange.getResponseHeaders().set("Content-Type", "image/png");
            call.exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = call.exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    static JsonObject schedule(Call call) throws IOException {
        return call.data("epg/schedule.json").getAsJsonObject();
    }

    /**
     * The channel's programmes that overlap start..end (epoch s), on the days that have data, by start time.
     * Each stays available (catch-up) for DaysBack days from its start.
     */
    static JsonArray programmes(JsonObject schedule, JsonObject channel, long start, long end) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        JsonArray day = channel.getAsJsonArray("Programmes");
        JsonArray programmes = new JsonArray();
        LocalDate last = Instant.ofEpochSecond(end).atZone(zone).toLocalDate();
        for (LocalDate date = Instant.ofEpochSecond(start).atZone(zone).toLocalDate().minusDays(1); !date.isAfter(last); date = date.plusDays(1)) {
            if (date.isBefore(today.minusDays(schedule.get("DaysBack").getAsLong())) || date.isAfter(today.plusDays(schedule.get("DaysForward").getAsLong()))) {
                continue;
            }
            for (int i = 0; i < day.size(); i++) {
                long from = epochSecond(date, day.get(i), zone);
                long to = i + 1 < day.size() ? epochSecond(date, day.get(i + 1), zone) : epochSecond(date.plusDays(1), day.get(0), zone);
                if (from <= end && to > start) {
                    JsonObject programme = programme(channel, day.get(i).getAsJsonObject().get("Title").getAsString(), from, to);
                    programme.addProperty("AvailableUntil", from + schedule.get("DaysBack").getAsLong() * 86400);
                    programmes.add(programme);
                }
            }
        }
        return programmes;
    }

    private static long epochSecond(LocalDate date, JsonElement programme, ZoneId zone) {
        return date.atTime(LocalTime.parse(programme.getAsJsonObject().get("Start").getAsString())).atZone(zone).toEpochSecond();
    }

    /**
     * A programme: its Action plays the channel live, its InfoAction opens the programme's detail
     * (pid LPR_<channel number>_<start>).
     */
    private static JsonObject programme(JsonObject channel, String title, long from, long to) {
        String channelPid = channel.get("Pid").getAsString();
        String pid = "LPR_" + channelPid.substring(channelPid.indexOf('_') + 1) + "_" + from;
        JsonObject programme = new JsonObject();
        programme.addProperty("Pid", pid);
        programme.addProperty("Title", title);
        programme.add("ChannelName", channel.get("Title"));
        programme.addProperty("StartTime", from);
        programme.addProperty("EndTime", to);
        programme.add("Action", action("play", channelPid, channelPid, "channel"));
        programme.add("InfoAction", action("details", channelPid, pid, "episode"));
        return programme;
    }

    private static JsonObject action(String type, String sortPid, String pid, String contentType) {
        JsonObject info = new JsonObject();
        info.addProperty("Type", contentType);
        info.addProperty("Mode", "live");
        info.addProperty("Category", "default");
        JsonObject params = new JsonObject();
        params.addProperty("Pid", pid);
        params.add("ContentInfo", info);
        JsonObject action = new JsonObject();
        action.addProperty("Type", type);
        action.addProperty("SortPid", sortPid);
        action.add("Params", params);
        return action;
    }
}
