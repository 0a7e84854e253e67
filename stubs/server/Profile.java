// Part of the backend stand-in (see Server): the user profile of the v2 API.
package server;

/**
 * GET <v2>userprofile?token=: {"Content": the session's profile} (a guest's profile has an empty
 * Pid), 401 without a live token.
 */
class Profile implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", Server.V2 + "userprofile", call -> {
            Server.Session session = call.session();
            if (session == null) {
                call.error(401, "Invalid or expired token");
            } else {
                call.content(session.account.get("Profile"));
            }
        });
    }
}
