/*
 * Checks that a user-profile request made with an expired access token makes the data manager
 * refresh the session first. The test gets a token by logging in against a server whose tokens
 * live two seconds, and stores the refresh token and its expiration in shared preferences. It then
 * waits until that expiration has passed and asks for the profile. It expects the profile to come
 * back, and expects the last broadcast of the application to be the refresh broadcast, carrying a
 * token different from the expired one.
 */
package com.garrano.api.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garrano.api.Backend;
import com.garrano.api.data.Token;
import com.garrano.api.data.User;
import com.garrano.api.utils.SharedPreferencesUtil;

import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class AbstractDataManagerTest {

    @Test
    public void refreshesExpiredTokenBeforeRequest() throws Exception {
        // A server whose tokens live two seconds: the old token is refused unless the session was refreshed.
        Server server = new Server(Paths.get(""), 2);
        try {
            Backend.loadConfigs(server, "/3rd/config/");
            Token token = UserDataManagerTest.login("demo@example.com", "demo1234", null).token;
            Context context = RuntimeEnvironment.getApplication();
            // Stored as Session.saveAuthToken stores it.
            SharedPreferencesUtil.setStringStore(context, "anonymous_refresh_token", token.refreshToken);
            // The expiration is stored as a long under its own key, beside the refresh token, so
            // the data manager can tell from preferences alone that the session has expired.
            SharedPreferencesUtil.setLongStore(context, "anonymous_refresh_token_expiration", Long.parseLong(token.tokenExpiration));
            // The expiration is in seconds since the epoch, so the clock is divided by 1000 to
            // compare like with like. Polling every 50 ms ends within about the two-second token
            // lifetime.
            while (System.currentTimeMillis() / 1000 < Long.parseLong(token.tokenExpiration)) {
                Thread.sleep(50);
            }

            // A one-element array lets the lambda set a result, since the lambda can only capture
            // effectively final locals. Null means no answer yet. A failed request stores an empty
            // User, so the wait ends and the email assertion fails instead of the wait going on.
            final User[] profile = new User[1];
            UserDataManager users = new UserDataManager();
            users.setProfileDelegate((success, user) -> profile[0] = success ? user : new User());
            users.getUserProfileV2(token.token);
            Backend.await(() -> profile[0] != null);

            assertEquals("demo@example.com", profile[0].email);
            List<Intent> broadcasts = shadowOf((Application) context).getBroadcastIntents();
            // Only the most recent broadcast is checked, so broadcasts sent earlier in the run do
            // not matter.
            Intent refreshed = broadcasts.get(broadcasts.size() - 1);
            assertEquals(AbstractDataManager.REFRESH_TOKEN_BROADCAST_KEYS.REFRESHED, refreshed.getAction());
            assertNotEquals(token.token, ((Token) refreshed.getParcelableExtra("token")).token);
        } finally {
            // The server is stopped in finally, so it also stops when login, the wait or an
            // assertion throws.
            server.stop();
        }
    }
}
