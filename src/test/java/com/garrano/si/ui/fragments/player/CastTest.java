package com.garrano.si.ui.fragments.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.Start;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.activities.chromecast.CastControllerActivity;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.mytv.telenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Casting to the Cast stand-in's device, started from the app's cast buttons. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /** The session outlives the app (the shared CastContext is static). */
    @After
    public void endSession() throws Exception {
        sessions().endCurrentSession(true);
        MainScreen.settle();
    }

    @Test
    public void thePlayersCastButtonHandsThePlayingChannelOverAndWithASessionACardPlaysOnTheChromecast() throws Exception {
        MainContentActivity activity = PlayerTest.open("viewer@example.com", "viewer1234");
        PlayerTest.assertPlaying(PlayerTest.play(activity, "PRO_59", 0), "CHA_1");
        activity.findViewById(R.id.player_chrome_cast).performClick();
        assertTrue(Start.settle() instanceof CastControllerActivity);
        assertNull(PlayerTest.player(activity));
        assertCasting("CHA_1");

        sessions().endCurrentSession(true);
        activity = PlayerTest.open("viewer@example.com", "viewer1234");
        MainScreen.content(activity).getMediaRouteButton().performClick();
        assertNull(PlayerTest.play(activity, "PRO_59", 1));
        assertTrue(Start.settle() instanceof CastControllerActivity);
        assertCasting("CHA_2");
    }

    static SessionManager sessions() {
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
    }

    /** The Chromecast plays the pid's stream from the stand-in. */
    static void assertCasting(String pid) throws Exception {
        RemoteMediaClient client = sessions().getCurrentCastSession().getRemoteMediaClient();
        assertEquals(Backend.server().url() + "/streams/" + pid + "/index.m3u8", client.getMediaInfo().getContentId());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.getPlayerState());
    }
}
