/*
 * Tests the CMS data manager against the test backend. Backend.loadConfigs returns a success flag
 * per request tag, which is checked for the config and channel loads and for a missing config
 * path. The second test sets a delegate that records success per tag. It starts five more loads
 * from the availability checker's listener, since that listener runs once the server's status is
 * known. It then checks the data the singleton keeps in its fields.
 */
package com.garrano.api.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrano.api.Backend;
import com.garrano.api.data.Channel;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.api.utils.APIConstant.REQUEST_TAG;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Server;

@RunWith(RobolectricTestRunner.class)

public class WebCMSDataManagerTest {

    @Test
    public void loadsConfigAndChannelList() throws Exception {
        Server server = Backend.server();
        Map<REQUEST_TAG, Boolean> results = Backend.loadConfigs();

        assertEquals(Boolean.TRUE, results.get(REQUEST_TAG.CMS_CONFIGS));
        assertEquals(Boolean.TRUE, results.get(REQUEST_TAG.EGP_CHANNELS));
        WebCMSDataManager manager = WebCMSDataManager.getInstance();
        // Both base URLs are built from the test server's address, with different path prefixes
        // for the plain and the secured API.
        assertEquals(server.url() + "/api/1/main/hu-hu/", manager.getAPIBaseUrl());
        assertEquals(server.url() + "/sec/1/main/hu-hu/", manager.getAPISecurityUrl());
        assertEquals("Movies and series", manager.getConfig().mytvCatalogDefaultSubnavTitle);
        Channel[] channels = manager.getChannels();
        assertEquals(3, channels.length);
        assertEquals(server.url() + "/images/LCH1.png", channels[0].getImage());
        assertEquals("Channel Two", manager.getChannelById("lch2").title);
        // The config is kept for the next start.
        assertTrue(WebCMSDataManager.newInstance().isConfigReadyToUse());
    }

    @Test
    public void loadsCmsFilesOnceServerIsAvailable() throws Exception {
        Server server = Backend.server();
        Backend.loadConfigs();
        final WebCMSDataManager manager = WebCMSDataManager.getInstance();
        final Map<REQUEST_TAG, Boolean> results = new EnumMap<>(REQUEST_TAG.class);
        final List<ServerStatus> statuses = new ArrayList<>();
        // Records the last success flag reported for each tag. A tag reported twice counts once.
        manager.setDelegate((isSuccess, tag) -> results.put(tag, isSuccess));

        // The loads start inside the listener, so they follow the availability check.
        // Subscriptions load with a null callback, so their result reaches only the delegate.
        new ServerAvailabilityChecker.Build().setBeforeRequestListener(status -> {
            statuses.add(status);
            manager.loadAllMessages();
            manager.loadAllSubscription(null);
            manager.loadCMSGUIElements();
            manager.loadVersionVariants(manager.getConfig().urlsCheckVersionUrl);
            // The quality check reports through its own callback, which the test records under
            // QUALITY_PERIOD so that all five results meet in one map.
            manager.checkAllowedQuality(() -> results.put(REQUEST_TAG.QUALITY_PERIOD, true));
        }).check(RuntimeEnvironment.getApplication());
        // Four delegate tags and the quality entry make five. The wait ends only when all five
        // distinct tags are in the map.
        Backend.await(() -> results.size() == 5);

        assertEquals(ServerStatus.AVAILABLE, statuses.get(0));
        // The map is the assertion message, so a failure shows which tags failed.
        assertTrue(results.toString(), !results.containsValue(false));
        assertEquals("Log in", manager.mJSONMessage.getString("login_screen_title"));
        assertEquals("Premium", manager.mSubscriptions[1].packageTitle);
        assertEquals(server.url() + "/web/buy?product={productId}&token={token}", manager.mCMSGuiData.needProduct.action.params.url);
        assertEquals("1.3.0027", manager.versionVariant.type.mobile.version);
        assertEquals("FHD", manager.getConfig().allowedStreamQuality);
    }

    @Test
    public void reportsConfigFailure() throws Exception {
        // Loading configs from a path the server lacks must report CMS_CONFIGS as failed.
        Map<REQUEST_TAG, Boolean> results = Backend.loadConfigs(Backend.server(), "/missing/");

        assertEquals(Boolean.FALSE, results.get(REQUEST_TAG.CMS_CONFIGS));
    }
}
