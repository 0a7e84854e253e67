// Part of the backend stand-in (see Server): the user's packages and the rights they give (v1 security API).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A user's packages are the products in its account's "Products" ([{"ProductPid","ExpirationDate"}]).
 * An item of data/v1/content.json is open to the user when it IsFree or one of its Attributes.ca_product
 * is among them; the packages are the children of SUB_TELENOR_HU, each sold as its ca_product.
 * GET <sec>usercontents?pids=: one UserContent a pid (one a child for a pid with children):
 * HasRights, PurchaseOptions (its ca_product), Price, and when open an HLS PlaybackRight "<pid>_HLS".
 * GET <sec>mediaurl/<pid>_HLS: the item's stream URL; 403 when it is not open, 500 when the account
 * already streams on MaxPlaybackSessions other live sessions.
 * POST / DELETE <sec>userproduct/<product>: buys or cancels a package, {"Content":true|false,"StatusMessage"}.
 * GET <sec>userproducts: {"Content":{"List":[{"ContentPid","ProductPid","ExpirationDate"}]}}.
 * Guests get 403 on all of these.
 */
class Products implements Server.Area {

    static final String PACKAGES = "SUB_TELENOR_HU";
    private static final String HLS = "_HLS";

    /** The sessions that were handed a stream URL, per account. */
    private final Map<JsonObject, Set<Server.Session>> streaming = new IdentityHashMap<>();

    @Override
    public void register(Server server) {
        server.on("GET", Server.SEC + "usercontents", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            JsonArray result = new JsonArray();
            for (String pid : call.param("pids").split(",")) {
                JsonObject item = Catalog.item(call, pid);
                JsonArray children = item == null ? new JsonArray() : Catalog.children(call, item);
                if (children.size() == 0 && item != null) {
                    children.add(item);
                }
                for (JsonElement child : children) {
                    result.add(userContent(account, child.getAsJsonObject()));
                }
            }
            call.content(result);
        });
        server.on("GET", Server.SEC + "mediaurl/([^/]+)" + HLS, call -> {
            JsonObject account = call.user();
            JsonObject item = Catalog.item(call, call.path.group(1));
            if (account == null) {
                return;
            } else if (item == null || !isOpen(account, item)) {
                call.error(item == null ? 404 : 403, item == null ? "Content not found" : "No subscription for this content");
                return;
            }
            Set<Server.Session> sessions = streaming.computeIfAbsent(account, key -> new HashSet<>());
            sessions.removeIf(session -> !session.isLive());
            if (!sessions.contains(call.session())
                    && sessions.size() >= account.getAsJsonObject("Profile").get("MaxPlaybackSessions").getAsInt()) {
                call.error(500, "All playback sessions of the account are in use");
                return;
            }
            sessions.add(call.session());
            String pid = item.get("Pid").getAsString();
            JsonObject media = new JsonObject();
            media.addProperty("Pid", pid + HLS);
            media.addProperty("ContentId", pid);
            media.addProperty("Url", server.url() + "/streams/" + pid + "/index.m3u8");
            media.addProperty("StreamingType", "HLS");
            media.addProperty("Quality", "SD");
            media.addProperty("IsLive", pid.startsWith("LCH"));
            call.content(media);
        });
        server.on("POST", Server.SEC + "userproduct/([^/]+)", call -> changeProduct(call, true));
        server.on("DELETE", Server.SEC + "userproduct/([^/]+)", call -> changeProduct(call, false));
        server.on("GET", Server.SEC + "userproducts", call -> {
            JsonObject account = call.user();
            if (account == null) {
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonElement product : account.getAsJsonArray("Products")) {
                JsonObject subscription = product.getAsJsonObject().deepCopy();
                subscription.addProperty("ContentPid", packageOf(call, subscription.get("ProductPid").getAsString()).get("Pid").getAsString());
                list.add(subscription);
            }
            call.content(Catalog.page(call, list, ""));
        });
    }

    /** Adds (buy) or removes (cancel) a package's product in the user's account. */
    private static void changeProduct(Call call, boolean buy) throws IOException {
        JsonObject account = call.user();
        String productPid = call.path.group(1);
        if (account == null) {
            return;
        } else if (packageOf(call, productPid) == null) {
            call.error(404, "No such product");
            return;
        }
        JsonArray products = account.getAsJsonArray("Products");
        JsonElement owned = null;
        for (JsonElement product : products) {
            owned = product.getAsJsonObject().get("ProductPid").getAsString().equals(productPid) ? product : owned;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Content", buy == (owned == null));
        reply.addProperty("StatusMessage", buy == (owned == null) ? "OK" : buy ? "Already subscribed" : "Not subscribed");
        if (buy && owned == null) {
            JsonObject product = new JsonObject();
            product.addProperty("ProductPid", productPid);
            product.addProperty("ExpirationDate", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
            products.add(product);
        } else if (!buy && owned != null) {
            products.remove(owned);
        }
        call.reply(200, reply.toString());
    }

    /** The package (a child of SUB_TELENOR_HU) that a product sells, or null. */
    private static JsonObject packageOf(Call call, String productPid) throws IOException {
        for (JsonElement item : Catalog.children(call, Catalog.item(call, PACKAGES))) {
            if (products(item.getAsJsonObject()).contains(productPid)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userContent(JsonObject account, JsonObject item) {
        String pid = item.get("Pid").getAsString();
        boolean open = isOpen(account, item);
        JsonObject userContent = new JsonObject();
        userContent.addProperty("Pid", pid);
        userContent.addProperty("HasRights", open);
        JsonArray options = new JsonArray();
        for (String product : products(item)) {
            JsonObject option = new JsonObject();
            option.addProperty("ProductPid", product);
            options.add(option);
        }
        userContent.add("PurchaseOptions", options);
        JsonArray rights = new JsonArray();
        if (open && !pid.startsWith("SUB_")) {
            JsonObject right = new JsonObject();
            right.addProperty("Pid", pid + HLS);
            right.addProperty("ContentPid", pid);
            right.addProperty("StreamingType", "HLS");
            right.addProperty("Quality", "SD");
            rights.add(right);
        }
        userContent.add("PlaybackRights", rights);
        userContent.add("Tags", new JsonObject());
        userContent.addProperty("Price", item.has("Price") ? item.get("Price").getAsString() : "0.00");
        return userContent;
    }

    /** Open when free or one of its products is the account's (a guest has none). */
    static boolean isOpen(JsonObject account, JsonObject item) {
        if (item.has("IsFree") && item.get("IsFree").getAsBoolean()) {
            return true;
        }
        for (JsonElement product : account.has("Products") ? account.getAsJsonArray("Products") : new JsonArray()) {
            if (products(item).contains(product.getAsJsonObject().get("ProductPid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The products that open an item: its Attributes.ca_product. */
    static Set<String> products(JsonObject item) {
        Set<String> products = new HashSet<>();
        JsonObject attributes = item.getAsJsonObject("Attributes");
        if (attributes != null && attributes.has("ca_product")) {
            for (JsonElement product : attributes.getAsJsonArray("ca_product")) {
                products.add(product.getAsString());
            }
        }
        return products;
    }
}
