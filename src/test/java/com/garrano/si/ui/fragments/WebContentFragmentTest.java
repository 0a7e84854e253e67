/*
 * Opens the web offer behind the third card of the TV tab's PRO_TV_PROMO section through
 * ActionFactory, checks that the loaded URL carries the session token and the Android id, then
 * feeds links to the page's WebViewClient. A back link after a jump to another site leaves the web
 * fragment on top; the same back link after the page has loaded its own offer URL again closes it.
 */
package com.garrano.si.ui.fragments;

import static com.garrano.si.MainScreen.section;
import static com.garrano.si.MainScreen.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.bl.Session;
import com.garrano.si.ui.activities.MainContentActivity;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentFragmentTest {

    @Test
    public void aWebPageOpensWithTheUsersTokenAndOnlyItsOwnSiteMayCloseIt() throws Exception {
        MainContentActivity activity = MainScreen.open();
        // The action is taken from the section's data and run directly, as a tap on the card would
        // run it.
        new ActionFactory(section(MainScreen.list(MainScreen.tab(activity, 1)), "PRO_TV_PROMO").proposerItems.get(2).action, activity, null).handleAction();
        MainScreen.pass(100);
        WebView page = top(activity).getView().findViewById(R.id.web_content_container);
        // Rebuilt from the server base, the session's token and the Android id, so any change in
        // how the page URL is built shows up here.
        String url = Backend.server().url() + "/web/offers?token=" + new Session(activity).getToken() + "&device_id=" + OTTApplication.getAndroidId();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        WebViewClient client = shadowOf(page).getWebViewClient();
        // A foreign site makes the next back link be ignored.
        client.shouldOverrideUrlLoading(page, "https://elsewhere.example/");
        client.shouldOverrideUrlLoading(page, "mytv://back");
        MainScreen.pass(100);
        // Still the web fragment: the back link came while a foreign site was last loaded.
        assertTrue(top(activity) instanceof WebContentFragment);
        // Returning to the offer's own URL makes the back link count again.
        client.shouldOverrideUrlLoading(page, url);
        client.shouldOverrideUrlLoading(page, "mytv://back");
        MainScreen.pass(100);
        assertFalse(top(activity) instanceof WebContentFragment);
    }
}
