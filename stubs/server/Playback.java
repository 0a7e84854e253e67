// Part of the backend stand-in (see Server): what a pid plays (playablecontents) and the HLS streams that the stand-in makes itself.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A pid plays a channel live (CHA_n, LCHn), a programme of a channel (LPR_n_<start>, epoch s: one that began within
 * the schedule's DaysBack days as catch-up, of its length in the TV guide's schedule (Epg); a running one live on its channel)
 * or an item of the v1 catalogue (Catalog: data/v1/content.json, a series' episodes) that has a Duration (s). Its rights are its catalogue item's
 * (a channel's LCHn), as Products opens them.
 * GET <v2>playablecontents?pid=: {"Content":{"Pid","MediaFormats":[{"MediaFormatPid":"<pid>_HLS","StreamingType":"HLS",
 * "Quality","IsDRM":false,"MediaInfo":{"Url":"<server>/streams/<pid>/index.m3u8","StreamingType","LogId","IsLive"}}]}};
 * the LogId (kept in the account's "Playbacks", LogId to pid) names this playback in the statistics. Errors: 401 without
 * a live token; 404 StatusCode 1000 for a pid that does not play; 403 StatusCode 403 for a guest and 403 StatusCode 15000
 * with SubscriptionRequired (the item's first ca_product) for a user, when the item is not open to them.
 * GET /streams/<pid>/index.m3u8: the master playlist, a variant a bitrate, each "#EXT-X-STREAM-INF:BANDWIDTH=<n>" (its
 * only attribute) followed by "<n>.m3u8". GET /streams/<pid>/<n>.m3u8: a live stream's last WINDOW segments, which
 * advance with the clock, or a finished stream whole with #EXT-X-ENDLIST. Segments are "x-<number>.ts" beside the
 * playlists, the number being the segment's start (epoch s) live, its offset (s) in a finished stream.
 * GET /streams/<pid>/x-<number>.ts: the segment, MPEG-TS packets that the server makes; 404 for one not (yet) streamed.
 */
class Playback implements Server.Area {

    static final int[] BITRATES = {6472000, 3472000, 1872000, 872000, 572000};
    static final int SEGMENT = 6;
    private static final int WINDOW = 5;
    private static final int PACKET = 188;
    private static final Pattern CHANNEL = Pattern.compile("(?:CHA_|LCH)(\\d+)");
    private static final Pattern PROGRAMME = Pattern.compile("LPR_(\\d+)_(\\d+)");

    /** What a pid plays: the catalogue item whose rights it needs, live or not, and a finished stream's length (s). */
    static final class Media {
        JsonObject item;
        boolean live;
        long seconds;
    }

    private long logIds;

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "playablecontents", call -> {
            Server.Session session = call.session();
            String pid = String.valueOf(call.param("pid"));
            Media media = media(call, pid);
            if (session == null) {
                call.error(401, "Invalid or expired token");
            } else if (media == null) {
                refuse(call, 404, 1000, "Content not found", null);
            } else if (!Products.isOpen(session.account, media.item)) {
                boolean guest = !session.account.has("Login");
                refuse(call, 403, guest ? 403 : 15000, guest ? "Log in to watch this content" : "No subscription for this content",
                        guest ? null : Products.products(media.item).iterator().next());
            } else {
                call.content(playable(call, session.account, pid, media.live));
            }
        });
        server.on("GET", "/streams/([^/]+)/(index|\\d+)\\.m3u8", call -> {
            Media media = media(call, call.path.group(1));
            if (media == null || !"index".equals(call.path.group(2)) && !isBitrate(call.path.group(2))) {
                call.error(404, "No such stream");
                return;
            }
            StringBuilder playlist = new StringBuilder("#EXTM3U\n");
            if ("index".equals(call.path.group(2))) {
                for (int bitrate : BITRATES) {
                    playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(bitrate).append('\n').append(bitrate).append(".m3u8\n");
                }
            } else {
                long now = System.currentTimeMillis() / 1000 / SEGMENT;
                long first = media.live ? now - WINDOW + 1 : 0;
                long count = media.live ? WINDOW : (media.seconds + SEGMENT - 1) / SEGMENT;
                playlist.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT)
                        .append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
                for (long i = first; i < first + count; i++) {
                    long length = media.live ? SEGMENT : Math.min(SEGMENT, media.seconds - i * SEGMENT);
                    playlist.append("#EXTINF:").append(length).append(".0,\nx-").append(i * SEGMENT).append(".ts\n");
                }
                playlist.append(media.live ? "" : "#EXT-X-ENDLIST\n");
            }
            send(call, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.on("GET", "/streams/([^/]+)/x-(\\d+)\\.ts", call -> {
            Media media = media(call, call.path.group(1));
            long number = Long.parseLong(call.path.group(2));
            if (media == null || number % SEGMENT != 0 || (media.live ? number > System.currentTimeMillis() / 1000 : number >= media.seconds)) {
                call.error(404, "No such segment");
                return;
            }
            send(call, "video/mp2t", segment(number));
        });
    }

    /** What the pid plays, or null. */
    static Media media(Call call, String pid) throws IOException {
        Matcher channel = CHANNEL.matcher(pid);
        Matcher programme = PROGRAMME.matcher(pid);
        Media media = new Media();
        if (channel.matches()) {
            media.item = Catalog.item(call, "LCH" + channel.group(1));
            media.live = true;
        } else if (programme.matches()) {
            long start = Long.parseLong(programme.group(2));
            long now = System.currentTimeMillis() / 1000;
            media.item = Catalog.item(call, "LCH" + programme.group(1));
            JsonObject aired = aired(call, "CHA_" + programme.group(1), pid, start);
            if (aired == null || start > now || now > aired.get("AvailableUntil").getAsLong()) {
                return null;
            }
            media.seconds = aired.get("EndTime").getAsLong() - start;
            media.live = now < start + media.seconds;
        } else {
            media.item = Catalog.item(call, pid);
            media.seconds = media.item != null && media.item.has("Duration") ? media.item.get("Duration").getAsLong() : 0;
            if (media.seconds <= 0) {
                return null;
            }
        }
        return media.item == null ? null : media;
    }

    /** The programme of the TV guide's schedule (Epg) with this pid, or null. */
    private static JsonObject aired(Call call, String channelPid, String pid, long start) throws IOException {
        JsonObject schedule = Epg.schedule(call);
        for (JsonElement channel : schedule.getAsJsonArray("Channels")) {
            if (channel.getAsJsonObject().get("Pid").getAsString().equals(channelPid)) {
                for (JsonElement programme : Epg.programmes(schedule, channel.getAsJsonObject(), start, start)) {
                    if (programme.getAsJsonObject().get("Pid").getAsString().equals(pid)) {
                        return programme.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private synchronized JsonObject playable(Call call, JsonObject account, String pid, boolean live) {
        long logId = ++logIds;
        if (!account.has("Playbacks")) {
            account.add("Playbacks", new JsonObject());
        }
        account.getAsJsonObject("Playbacks").addProperty(String.valueOf(logId), pid);
        JsonObject info = new JsonObject();
        info.addProperty("Url", call.server.url() + "/streams/" + pid + "/index.m3u8");
        info.addProperty("StreamingType", "HLS");
        info.addProperty("LogId", logId);
        info.addProperty("IsLive", live);
        JsonObject format = new JsonObject();
        format.addProperty("MediaFormatPid", pid + "_HLS");
        format.addProperty("StreamingType", "HLS");
        format.addProperty("Quality", "FHD");
        format.addProperty("IsDRM", false);
        format.add("MediaInfo", info);
        JsonArray formats = new JsonArray();
        formats.add(format);
        JsonObject content = new JsonObject();
        content.addProperty("Pid", pid);
        content.add("MediaFormats", formats);
        return content;
    }

    private static void refuse(Call call, int status, int statusCode, String message, String product) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("HttpStatusCode", status);
        error.addProperty("StatusCode", statusCode);
        error.addProperty("StatusMessage", message);
        if (product != null) {
            error.addProperty("SubscriptionRequired", product);
        }
        call.reply(status, error.toString());
    }

    private static boolean isBitrate(String name) {
        for (int bitrate : BITRATES) {
            if (name.equals(String.valueOf(bitrate))) {
                return true;
            }
        }
        return false;
    }

    /** A segment: 20 MPEG-TS packets of one stream (PID 0x100), its continuity counter running, its payload drawn from the number. */
    private static byte[] segment(long number) {
        byte[] ts = new byte[20 * PACKET];
        for (int i = 0; i < ts.length; i++) {
            int at = i % PACKET;
            ts[i] = (byte) (at == 0 ? 0x47 : at == 1 ? (i == 1 ? 0x41 : 0x01) : at == 2 ? 0x00 : at == 3 ? 0x10 | i / PACKET & 0x0F : number * 31 + i);
        }
        return ts;
    }

    private static void send(Call call, String type, byte[] body) throws IOException {
        call.exchange.getResponseHeaders().set("Content-Type", type);
        call.exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = call.exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(call.exchange.getRequestMethod() + " " + call.exchange.getRequestURI() + " -> 200");
    }
}
