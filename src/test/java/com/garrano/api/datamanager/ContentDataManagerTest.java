/*
 * Tests catalogue browsing and playback through ContentDataManager against the test backend.
 * Player and Catalogue are delegates that only record what they are told, and the tests wait on
 * those fields. The play helper builds a Poster that carries only a pid and asks for its media
 * URL. It then waits for whichever of three outcomes comes: a loaded URL, a purchase popup or a
 * full-server message. One test walks the catalogue from genres to posters and plays two of them.
 * The other shows the refusals for a guest and for an account whose playback sessions are all in
 * use.
 */
package com.garrano.api.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrano.api.Backend;
import com.garrano.api.data.Genre;
import com.garrano.api.data.MediaUrl;
import com.garrano.api.data.Poster;
import com.garrano.api.data.PosterGenre;
import com.garrano.api.data.Subscription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentDataManagerTest {

    /** What a playing screen is told by loadMediaUrl. */
    static class Player implements ContentDataManagerDelegate.PlayActionDelegate {
        /**
         * A Boolean rather than a boolean, so that null can mean finishLoadMediaUrl has not been
         * called yet.
         */
        Boolean loaded;
        MediaUrl mediaUrl;
        boolean purchaseAsked;
        Subscription purchase;
        String serverFull;

        @Override
        public void finishLoadMediaUrl(boolean isValid, MediaUrl mediaUrl) {
            loaded = isValid;
            this.mediaUrl = mediaUrl;
        }

        @Override
        public void needDisplayPurchasePopup(Subscription packageObj) {
            purchaseAsked = true;
            purchase = packageObj;
        }

        @Override
        public void serverFull(String message) {
            serverFull = message;
        }

        @Override
        public String getMostExpensivePackageNameFromGivenPackagesIDs(String[] packageIDs) {
            // Joins the ids with commas, so {"A", "B"} gives "A,B". It picks no package by price.
            return String.join(",", packageIDs);
        }
    }

    /** What a catalogue screen is told. */
    static class Catalogue implements ContentDataManagerDelegate.CatalogDataDelegate {
        Genre[] genres;
        Poster[] posters;

        @Override
        public void finishLoadCatalogGenres(boolean isValid, Genre[] allGenres) {
            genres = allGenres;
        }

        @Override
        public void finishLoadCatalogDataForGenre(boolean isValid, Poster[] posters, String genreID) {
            this.posters = posters;
        }

        @Override
        public void finishLoadCatalogDataForAllGenre(boolean isValid, PosterGenre[] posterGenres) {
        }

        @Override
        public void finishLoadCatalogDataByGenreWithOrder(boolean isValid, Poster[] posters, String genreID, String order) {
        }
    }

    static Player play(String pid, String token) throws Exception {
        Poster poster = new Poster();
        poster.pid = pid;
        Player player = new Player();
        ContentDataManager content = new ContentDataManager();
        content.setPlayActionDelegate(player);
        content.loadMediaUrl(poster, token, true);
        // Waits on any of the three outcomes, because a refused play never reaches
        // finishLoadMediaUrl.
        Backend.await(() -> player.loaded != null || player.purchaseAsked || player.serverFull != null);
        return player;
    }

    @Before
    public void loadConfigs() throws Exception {
        Backend.loadConfigs();
    }

    @Test
    public void browsesCatalogueAndPlaysWhatThePackagesOpen() throws Exception {
        String token = Backend.signIn("demo@example.com", "demo1234").token;
        boolean[] packagesLoaded = new boolean[1];
        // The packages are loaded into the WebCMSDataManager singleton before anything is played.
        // The premium assertion below reads the purchase popup's package title.
        WebCMSDataManager.getInstance().loadAllSubscription(success -> packagesLoaded[0] = success);
        Backend.await(() -> packagesLoaded[0]);
        Catalogue catalogue = new Catalogue();
        ContentDataManager content = new ContentDataManager();
        content.setCatalogDelegate(catalogue);
        content.loadCatalogGenres();
        Backend.await(() -> catalogue.genres != null);
        // Asks for the posters of the first genre returned. The test then expects exactly two
        // posters.
        content.loadCatalogDataForGenre(catalogue.genres[0].pid, 1, 2);
        Backend.await(() -> catalogue.posters != null);
        // The first poster is expected to need the Premium package, so the demo user gets a
        // purchase popup. The second opens with the basic package's stream.
        Player premium = play(catalogue.posters[0].pid, token);
        Player basic = play(catalogue.posters[1].pid, token);

        assertEquals("Drama", catalogue.genres[0].title);
        assertEquals(2, catalogue.genres.length);
        assertEquals("Night Train", catalogue.posters[0].title);
        assertEquals(2, catalogue.posters.length);
        assertEquals("Premium", premium.purchase.packageTitle);
        assertTrue(basic.loaded);
        assertEquals(Backend.server().url() + "/streams/SER_1/index.m3u8", basic.mediaUrl.url);
        assertEquals("PRO_SUB_TELENOR_HU_BASIC", basic.mediaUrl.usedPackageName);
    }

    @Test
    public void guestsAndAccountsWithoutAFreeSessionAreRefused() throws Exception {
        // A guest token from signIn with no credentials also gets the purchase popup, but with no
        // package attached.
        Player guest = play("MOV_1", Backend.signIn(null, null).token);
        // Two sign-ins of one account give two tokens. The first play holds a session, so the
        // second play, made after it, is refused with the server-full message.
        String first = Backend.signIn("family@example.com", "family1234").token;
        String second = Backend.signIn("family@example.com", "family1234").token;
        Player firstPlayer = play("MOV_1", first);
        Player secondPlayer = play("MOV_1", second);

        assertTrue(guest.purchaseAsked);
        assertNull(guest.purchase);
        assertTrue(firstPlayer.loaded);
        assertEquals("All playback sessions of the account are in use", secondPlayer.serverFull);
    }
}
