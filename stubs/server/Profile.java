// Part of the backend stand-in (see Server): the user profile of the v2 API.
package server;

/**
 * GET <v2>userprofile?token=: {"Content": the session's profile}, 403 for a guest (the app counts a
 * refused profile as a guest's), 401 without a live token.
 */
class Profile implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "userprofile", call -> {
            Server.Session session = call.session();
            if (session == null) {
                call.error(401, "Invalid or expired token");
            } else if (!session.account.has("Login")) {
                call.error(403, "Guests have no profile");
            } else {
                call.content(session.account.get("Profile"));
            }
        });
    }
}
