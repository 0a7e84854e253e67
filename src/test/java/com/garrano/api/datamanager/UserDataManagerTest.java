/*
 * Tests login, guest sessions and password reset in UserDataManager. LoginResult is a delegate
 * that records the login mode and token, and encodes a reset's outcome in one signed number. The
 * public login helper chooses password or guest login and waits until a mode arrives.
 * AbstractDataManagerTest reuses this helper. Backend configs are loaded before each test, because
 * every call goes through the configured endpoints.
 */
package com.garrano.api.datamanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.garrano.api.Backend;
import com.garrano.api.data.Token;
import com.garrano.api.data.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataManagerTest {

    /** Records the login result that UserDataManager reports. */
    public static class LoginResult implements UserDataManagerDelegate {
        /**
         * Integer rather than int, so that null can mean finishLogin has not been called yet. The
         * login helper waits on it.
         */
        Integer mode;
        public Token token;
        Integer resetStatus;

        @Override
        public void finishLogin(int mode, Token token) {
            this.mode = mode;
            this.token = token;
        }

        /**
         * Only the two-argument finishLogin records a result. A login reported through this
         * variant would leave mode null.
         */
        @Override
        public void finishLogin(int mode, Token token, boolean sendPushTokenOnCompletion) {
        }

        @Override
        public void finishLogout(boolean success) {
        }

        @Override
        public void finishGetUserProfile(boolean success, User user) {
        }

        @Override
        public void finishChangePassword(boolean success) {
        }

        @Override
        public void finishResetPassword(boolean success, int responseCode) {
            // Success keeps the status code and failure negates it, so 200 becomes 200 and a
            // failed 404 becomes -404. The outcome and the code then fit in one value.
            resetStatus = success ? responseCode : -responseCode;
        }
    }

    /** Logs in (with a password) or as a guest (with a refresh token or none) and waits for the result. */
    public static LoginResult login(String login, String password, String guestRefreshToken) throws Exception {
        final LoginResult result = new LoginResult();
        UserDataManager users = new UserDataManager();
        users.setDelegate(result);
        // A non-null login means a password login. Otherwise a guest login is made with the given
        // refresh token.
        if (login != null) {
            users.login(login, password);
        } else {
            users.loginAsAnonymous(guestRefreshToken);
        }
        Backend.await(() -> result.mode != null);
        return result;
    }

    @Before
    public void loadConfigs() throws Exception {
        Backend.loadConfigs();
    }

    @Test
    public void logsInWithRightPassword() throws Exception {
        LoginResult result = login("demo@example.com", "demo1234", null);

        assertEquals(UserDataManager.LoginMode.AUTHENTICATED, (int) result.mode);
        assertEquals("1", result.token.customerId);
        assertTrue(result.token.isCredentialsAvailable());
        // The expiration is in seconds since the epoch and must lie in the future.
        assertTrue(Long.parseLong(result.token.tokenExpiration) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void wrongPasswordReachesFailure() throws Exception {
        LoginResult result = login("demo@example.com", "wrong-password", null);

        assertEquals(UserDataManager.LoginMode.NOT_AUTHENTICATED, (int) result.mode);
        assertNull(result.token);
    }

    @Test
    public void guestLoginRefreshesOrStartsOver() throws Exception {
        Token guest = login(null, null, "").token;
        // Reusing the guest's refresh token keeps that refresh token but gives a new access token.
        LoginResult refreshed = login(null, null, guest.refreshToken);
        // An unknown refresh token still gives a guest session, but with a new refresh token.
        LoginResult unknown = login(null, null, "0123456789abcdef");

        assertEquals(UserDataManager.LoginMode.GUEST, (int) refreshed.mode);
        assertEquals(guest.refreshToken, refreshed.token.refreshToken);
        assertNotEquals(guest.token, refreshed.token.token);
        assertEquals(UserDataManager.LoginMode.GUEST, (int) unknown.mode);
        assertNotEquals(guest.refreshToken, unknown.token.refreshToken);
    }

    @Test
    public void resetPasswordOnlyForAnAccount() throws Exception {
        int[] statuses = new int[2];
        // The phone number is expected to match an account (200). The unknown email gives a failed
        // 404, recorded as -404.
        String[] names = {"+36301234567", "nobody@example.com"};
        for (int i = 0; i < 2; i++) {
            LoginResult result = new LoginResult();
            // A new delegate and manager on each pass, so resetStatus starts as null and the wait
            // sees only this reset.
            UserDataManager users = new UserDataManager();
            users.setDelegate(result);
            users.resetPassword(names[i]);
            Backend.await(() -> result.resetStatus != null);
            statuses[i] = result.resetStatus;
        }

        assertArrayEquals(new int[]{200, -404}, statuses);
    }
}
