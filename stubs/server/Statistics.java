// Part of the backend stand-in (see Server): the playback statistics and the resume positions, per user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * POST <v1>events/playbackstart, events/watching, events/playing (form: Pid, logId, netType, os; playing adds time,
 * the seconds watched): each is kept in the account's "Statistics" ({"Event","Pid","LogId","Time"}) when the logId is a
 * playback that playablecontents opened for this session's account (Playback), else 400; 401 without a live token.
 * playbackstart answers {"Content":{"logId"}}, the others {"StatusMessage":"OK"}.
 * PUT <sec>usercontent/<pid>/playbackoffset with {"Value":seconds}: the user's resume position of the pid, kept in the
 * account's "PlaybackOffsets" (a catch-up card's play action starts there: Proposers); guests get 403.
 */
class Statistics implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("POST", Server.V1 + "events/(playbackstart|watching|playing)", call -> {
            Server.Session session = call.session();
            JsonObject playbacks = session == null ? null : session.account.getAsJsonObject("Playbacks");
            if (session == null) {
                call.error(401, "Invalid or expired token");
            } else if (playbacks == null || !playbacks.has(String.valueOf(call.param("logId")))) {
                call.error(400, "Unknown logId " + call.param("logId"));
            } else {
                record(session.account, call);
                JsonObject reply = new JsonObject();
                if ("playbackstart".equals(call.path.group(1))) {
                    JsonObject statistic = new JsonObject();
                    statistic.addProperty("logId", Long.parseLong(call.param("logId")));
                    reply.add("Content", statistic);
                }
                reply.addProperty("StatusMessage", "OK");
                call.reply(200, reply.toString());
            }
        });
        server.on("PUT", Server.SEC + "usercontent/([^/]+)/playbackoffset", call -> {
            JsonObject account = call.user();
            if (account != null) {
                if (!account.has("PlaybackOffsets")) {
                    account.add("PlaybackOffsets", new JsonObject());
                }
                account.getAsJsonObject("PlaybackOffsets").addProperty(call.path.group(1), call.json().get("Value").getAsLong());
                call.content(new JsonArray());
            }
        });
    }

    private static void record(JsonObject account, Call call) {
        if (!account.has("Statistics")) {
            account.add("Statistics", new JsonArray());
        }
        JsonObject event = new JsonObject();
        event.addProperty("Event", call.path.group(1));
        event.addProperty("Pid", call.param("Pid"));
        event.addProperty("LogId", Long.parseLong(call.param("logId")));
        if (call.param("time") != null) {
            event.addProperty("Time", Long.parseLong(call.param("time")));
        }
        account.getAsJsonArray("Statistics").add(event);
    }
}
