// Part of the backend stand-in (see Server): the EasyRec recommender that the config's easyRecBaseUrl names.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per tenant (tenantid): GET <easyRec>view records that a user played an item, which the call describes
 * (itemid, itemdescription, itemurl, itemimageurl); GET <easyRec>rate records the user's rating of it and
 * answers the item's mean rating {"ratingValue"}.
 * GET <easyRec>recommendationsforuser: the items played by the users who played what this user played,
 * that this user has not played, most shared first; relateditems: the same around one item;
 * mostvieweditems?timeRange=WEEK: the items played most in the last seven days.
 * Lists answer {"<list>":{"item":[{"id","description","url","imageUrl","itemType","value"}]}}, at most
 * numberOfResults items.
 */
class EasyRec implements Server.Area {

    private static final String API = "/easyrec/api/1.0/json/";

    /** What a tenant has recorded: its items by id, the plays as {user, item, time ms}, the ratings by item and user. */
    private static class Tenant {
        final Map<String, JsonObject> items = new HashMap<>();
        final List<Object[]> plays = new ArrayList<>();
        final Map<String, Map<String, Double>> ratings = new HashMap<>();
    }

    private final Map<String, Tenant> tenants = new HashMap<>();

    @Override
    public void register(Server server) {
        server.on("GET", API + "view", call -> {
            Tenant tenant = tenant(call);
            tenant.plays.add(new Object[]{call.param("userid"), call.param("itemid"), System.currentTimeMillis()});
            JsonObject view = new JsonObject();
            view.add("viewaction", list(tenant, new String[]{call.param("itemid")}, null));
            call.reply(200, view.toString());
        });
        server.on("GET", API + "rate", call -> {
            Tenant tenant = tenant(call);
            Map<String, Double> ratings = tenant.ratings.computeIfAbsent(call.param("itemid"), item -> new HashMap<>());
            ratings.put(call.param("userid"), Double.parseDouble(call.param("ratingvalue")));
            JsonObject rate = new JsonObject();
            rate.addProperty("ratingValue", String.valueOf(ratings.values().stream().mapToDouble(Double::doubleValue).average().getAsDouble()));
            call.reply(200, rate.toString());
        });
        server.on("GET", API + "recommendationsforuser", call -> {
            Tenant tenant = tenant(call);
            call.reply(200, related(call, tenant, played(tenant, call.param("userid"))).toString());
        });
        server.on("GET", API + "relateditems", call -> {
            Set<String> item = new HashSet<>();
            item.add(call.param("itemid"));
            call.reply(200, related(call, tenant(call), item).toString());
        });
        server.on("GET", API + "mostvieweditems", call -> {
            Tenant tenant = tenant(call);
            Map<String, Integer> counts = new HashMap<>();
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            for (Object[] play : tenant.plays) {
                if ((Long) play[2] > weekAgo) {
                    counts.merge((String) play[1], 1, Integer::sum);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("mostvieweditems", list(tenant, ranked(counts, call), counts));
            call.reply(200, reply.toString());
        });
    }

    /** The call's tenant; a view or rating also records the item as the call describes it. */
    private Tenant tenant(Call call) {
        Tenant tenant = tenants.computeIfAbsent(call.param("tenantid"), id -> new Tenant());
        if (call.param("itemdescription") != null) {
            JsonObject item = new JsonObject();
            item.addProperty("id", call.param("itemid"));
            item.addProperty("description", call.param("itemdescription"));
            item.addProperty("url", call.param("itemurl"));
            item.addProperty("imageUrl", call.param("itemimageurl"));
            item.addProperty("itemType", call.param("itemtype"));
            tenant.items.put(call.param("itemid"), item);
        }
        return tenant;
    }

    /** The items a user played. */
    private static Set<String> played(Tenant tenant, String user) {
        Set<String> items = new HashSet<>();
        for (Object[] play : tenant.plays) {
            if (play[0].equals(user)) {
                items.add((String) play[1]);
            }
        }
        return items;
    }

    /** {"recommendeditems":...}: the items that the other players of the given items played, counted once a player. */
    private static JsonObject related(Call call, Tenant tenant, Set<String> items) {
        Map<String, Integer> counts = new HashMap<>();
        Set<Object> players = new HashSet<>();
        for (Object[] play : tenant.plays) {
            if (items.contains(play[1])) {
                players.add(play[0]);
            }
        }
        for (Object player : players) {
            for (String item : played(tenant, (String) player)) {
                if (!items.contains(item)) {
                    counts.merge(item, 1, Integer::sum);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("recommendeditems", list(tenant, ranked(counts, call), counts));
        return reply;
    }

    /** The counted items, highest count first, at most numberOfResults of them. */
    private static String[] ranked(Map<String, Integer> counts, Call call) {
        return counts.keySet().stream().sorted((a, b) -> counts.get(b) - counts.get(a))
                .limit(Integer.parseInt(call.param("numberOfResults"))).toArray(String[]::new);
    }

    /** {"item":[...]} of the given items, each with its count as "value". */
    private static JsonObject list(Tenant tenant, String[] ids, Map<String, Integer> counts) {
        JsonArray items = new JsonArray();
        for (String id : ids) {
            JsonObject item = tenant.items.get(id).deepCopy();
            item.addProperty("value", counts == null ? 0 : counts.get(id));
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("item", items);
        return list;
    }
}
