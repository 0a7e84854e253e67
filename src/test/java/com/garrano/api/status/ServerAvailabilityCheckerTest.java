/*
 * Tests the two failure statuses of the server availability checker. The first check asks the
 * server about a blocked device and must report NOT_AVAILABLE. The second check runs with no
 * active network and must report NO_INTERNET_CONNECTION. Both checks add their status to one list,
 * in order.
 */
package com.garrano.api.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerAvailabilityCheckerTest {

    @Test
    public void reportsBlockedDeviceAndMissingNetwork() throws Exception {
        Backend.loadConfigs();
        Context context = RuntimeEnvironment.getApplication();
        final List<ServerStatus> statuses = new ArrayList<>();
        // As the splash does, the status URL names the device; the server blocks this one.
        WebCMSDataManager.getInstance().getConfig().serverStatusUrl += "?id=blocked-device";

        new ServerAvailabilityChecker.Build().setBeforeRequestListener(statuses::add).check(context);
        // The first check needs the server's answer, so the test waits for it before removing the
        // network.
        Backend.await(() -> statuses.size() == 1);
        // The Robolectric shadow reports no active network from now on.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No wait follows this check: the test reads the second status straight after check
        // returns.
        new ServerAvailabilityChecker.Build().setBeforeRequestListener(statuses::add).check(context);

        assertEquals(ServerStatus.NOT_AVAILABLE, statuses.get(0));
        assertEquals(ServerStatus.NO_INTERNET_CONNECTION, statuses.get(1));
    }
}
