/*
 * Checks casting under Robolectric: each test logs in with Players.open and either starts local
 * playback and taps the player's cast button, or connects first with the main screen's media route
 * button. All checks on the receiver go through sessions(), which reads the SessionManager of the
 * shared CastContext. assertCasting then compares the remote client's content id with the test
 * server's stream URL for a pid, and requires the PLAYING state. Because that session state is
 * static, it carries over between tests unless something ends it.
 */
package com.garrano.si.ui.fragments.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.Start;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.activities.chromecast.CastControllerActivity;
import com.garrano.si.ui.fragments.MyMiniControllerFragment;
import com.garrano.si.ui.fragments.player.base.parent.view.ParentPlayerFragment;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.mytv.telenor.R;
import com.teldalio.proplayer.models.PlayerState;

import java.time.Duration;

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
    public void endSession() {
        // The true argument is the Cast framework's stopCasting flag, so the receiver's playback
        // ends as well as the session.
        sessions().endCurrentSession(true);
    }

    /**
     * Covers two ways in: handing over a channel that is already playing locally, and tapping a
     * card while a session is already connected.
     */
    @Test
    public void thePlayersCastButtonHandsThePlayingChannelOverAndWithASessionACardPlaysOnTheChromecast() throws Exception {
        MainContentActivity activity = Players.open("viewer@example.com", "viewer1234");
        Players.assertPlaying(Players.play(activity, "PRO_59", 0), "CHA_1");
        activity.findViewById(R.id.player_chrome_cast).performClick();
        assertTrue(Start.settle() instanceof CastControllerActivity);
        // After the handover no fragment tagged "PLAYER" is left, so local playback stopped
        // instead of running beside the cast.
        assertNull(Players.player(activity));
        assertCasting("CHA_1");

        // Ends the first session so that the second path starts unconnected and connects through
        // the route button itself.
        sessions().endCurrentSession(true);
        activity = Players.open("viewer@example.com", "viewer1234");
        MainScreen.content(activity).getMediaRouteButton().performClick();
        // With a session connected, the card opens no local player, so Players.play returns null;
        // the second card (index 1) is expected to cast CHA_2.
        assertNull(Players.play(activity, "PRO_59", 1));
        assertTrue(Start.settle() instanceof CastControllerActivity);
        assertCasting("CHA_2");
    }

    /**
     * Walks the controller's buttons in order on one session and one RemoteMediaClient, which is
     * captured once and checked again after the session ends.
     */
    @Test
    public void theControllerSeeksBackPausesChangesTheSourceMinimisesToTheMiniControllerAndStops() throws Exception {
        MainContentActivity activity = Players.open("viewer@example.com", "viewer1234");
        MainScreen.content(activity).getMediaRouteButton().performClick();
        playCatchUp(activity);
        CastControllerActivity controller = (CastControllerActivity) Start.settle();
        RemoteMediaClient client = sessions().getCurrentCastSession().getRemoteMediaClient();
        // Advances the main looper's clock by 40 s, so the position is well past 30 s before the
        // backward tap; at about 40000 ms the expected result is about 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        long position = client.getApproximateStreamPosition();
        controller.findViewById(R.id.cast_controller_backwardIv).performClick();
        // The backward button moves exactly 30000 ms: the expected value is the position read just
        // before the tap, minus 30000.
        assertEquals(position - 30000, client.getApproximateStreamPosition());
        controller.findViewById(R.id.cast_controller_play_pauseIv).performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, client.getPlayerState());

        controller.findViewById(R.id.cast_controller_tvChannelLayout).performClick();
        RecyclerView channels = controller.findViewById(R.id.live_player_channelList);
        // The channel list fills asynchronously, so the test waits until all three rows exist
        // before it taps the second one.
        Backend.await(() -> channels.getChildCount() == 3);
        channels.getChildAt(1).performClick();
        // A LIVE stream type shows that the source changed from the catch-up programme to a
        // channel; only after that can the URL and subtitle be checked.
        Backend.await(() -> client.getMediaInfo().getStreamType() == MediaInfo.STREAM_TYPE_LIVE);
        assertCasting("CHA_2");
        assertNotNull(MainScreen.text(controller.findViewById(R.id.cast_controller_content_subtitle), "Channel Two"));

        // Minimising must finish the controller and leave the main activity's mini controller
        // visible, still tied to the same session.
        controller.findViewById(R.id.cast_controller_minimalize_buttonIv).performClick();
        assertTrue(controller.isFinishing());
        MyMiniControllerFragment mini = (MyMiniControllerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_mini_controller);
        assertEquals(View.VISIBLE, mini.getView().getVisibility());
        // The mini controller's button at index 2 reopens the controller, as the cast of
        // Start.settle's result confirms.
        mini.getButtonImageViewAt(2).performClick();
        controller = (CastControllerActivity) Start.settle();
        // Closing ends the whole session: none is current, the client reports IDLE, and the mini
        // controller is hidden.
        controller.findViewById(R.id.cast_controller_closeIv).performClick();
        assertTrue(controller.isFinishing());
        assertNull(sessions().getCurrentCastSession());
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, client.getPlayerState());
        assertEquals(View.GONE, mini.getView().getVisibility());
    }

    /**
     * The handover must carry both the paused state and the exact position.
     */
    @Test
    public void aPausedProgrammeGoesOverAtItsPositionAndStaysPaused() throws Exception {
        MainContentActivity activity = Players.open("viewer@example.com", "viewer1234");
        ParentPlayerFragment<?, ?> player = playCatchUp(activity);
        Backend.await(() -> player.getPresenter().getPlayState() == PlayerState.PLAYING);
        // Plays 20 s of looper time before the pause, so that the later check that the position
        // exceeds 20000 ms would catch a handover that restarts at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        activity.findViewById(R.id.player_play_buttonLL).performClick();
        Backend.await(() -> player.getPresenter().getPlayState() == PlayerState.PAUSE);
        long position = player.getPresenter().getCurrentPosition();
        activity.findViewById(R.id.player_chrome_cast).performClick();
        assertTrue(Start.settle() instanceof CastControllerActivity);
        RemoteMediaClient client = sessions().getCurrentCastSession().getRemoteMediaClient();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, client.getPlayerState());
        assertTrue(position > 20000);
        // The values must match exactly, not approximately, because playback is paused on both
        // sides.
        assertEquals(position, client.getApproximateStreamPosition());
    }

    /** Taps the first card of the TV tab's catch-up row. */
    static ParentPlayerFragment<?, ?> playCatchUp(MainContentActivity activity) throws Exception {
        // Looks up the Catch-up row on the TV tab (tab 1) and settles the screen before
        // Players.play taps the first card of the PRO_TV_CATCHUP row.
        MainScreen.row(MainScreen.list(MainScreen.tab(activity, 1)), "Catch-up");
        MainScreen.settle();
        return Players.play(activity, "PRO_TV_CATCHUP", 0);
    }

    static SessionManager sessions() {
        // Every session check in these tests reads through this call, so each one sees the same
        // static CastContext keyed on the application.
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
    }

    /** The Chromecast plays the pid's stream from the stand-in. */
    static void assertCasting(String pid) throws Exception {
        RemoteMediaClient client = sessions().getCurrentCastSession().getRemoteMediaClient();
        // The content id must equal the server URL plus "/streams/" + pid + "/index.m3u8"; for
        // "CHA_2" it ends in "/streams/CHA_2/index.m3u8".
        assertEquals(Backend.server().url() + "/streams/" + pid + "/index.m3u8", client.getMediaInfo().getContentId());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.getPlayerState());
    }
}
