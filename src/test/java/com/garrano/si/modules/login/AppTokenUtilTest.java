package com.garrano.si.modules.login;

import static org.junit.Assert.assertEquals;

import com.garrano.api.Backend;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.Token;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.bl.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTokenUtilTest {

    /** A new token without user input or session, with the MSISDN log-in switched on for the given number. */
    private static Token newTokenWithMsisdn(String phoneNumber) throws Exception {
        LoginFragmentHelper.clearCredentialInformation(RuntimeEnvironment.getApplication());
        Backend.loadConfigs();
        CMSConfig config = WebCMSDataManager.getInstance().getConfig();
        config.enableMsisdnLogin = true;
        config.msisdnSimulatePhoneNumber = phoneNumber;
        final Token[] token = new Token[1];
        new AppTokenUtil().createNewToken(ready -> token[0] = ready);
        Backend.await(() -> token[0] != null);
        return token[0];
    }

    @Test
    public void msisdnHeaderLogsInItsSubscriberElseGuest() throws Exception {
        assertEquals("1", newTokenWithMsisdn("+36301234567").customerId);
        assertEquals(0, new Session(RuntimeEnvironment.getApplication()).getAuthMode());
        // An unknown number is refused: a guest token follows, and the session holds it as a guest's.
        assertEquals("", newTokenWithMsisdn("+36309999999").customerId);
        assertEquals(UserDataManager.LoginMode.GUEST, new Session(RuntimeEnvironment.getApplication()).getAuthMode());
    }
}
