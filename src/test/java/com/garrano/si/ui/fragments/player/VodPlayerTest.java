/*
 * Checks VOD and catch-up playback against the test server's account JSON. Tests first seed or
 * clear the account's Statistics and PlaybackOffsets, then start playback from a catch-up card or
 * through ActionFactory with a playlist. They check the presenter's state and position, the
 * player's views, and what the account holds afterwards. Players.close runs after every test, and
 * one test also follows playback into a floating window and back.
 */
package com.garrano.si.ui.fragments.player;

import static com.garrano.si.ui.fragments.player.Players.assertPlaying;
import static com.garrano.si.ui.fragments.player.Players.item;
import static com.garrano.si.ui.fragments.player.Players.open;
import static com.garrano.si.ui.fragments.player.Players.play;
import static com.garrano.si.ui.fragments.player.Players.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.player.base.parent.view.ParentPlayerFragment;
import com.garrano.si.Start;
import com.garrano.si.ui.fragments.player.base.vod.view.VodPlayerFragment;
import com.garrano.si.ui.fragments.player.mini.MiniPlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mytv.telenor.R;
import com.teldalio.proplayer.models.PlayerState;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** VOD and catch-up playback, its statistics and the resume position. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {

    /**
     * Runs after every test, even a failing one, so a player or a floating player left open does
     * not carry over.
     */
    @After
    public void closePlayer() throws Exception {
        Players.close();
    }

    @Test
    public void aCatchUpCardPlaysTheProgrammeToItsEndAndReportsWhatWasWatched() throws Exception {
        // Removing Statistics first means the array read at the end holds only this playback's
        // events.
        Backend.server().account("viewer@example.com").remove("Statistics");
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        ProposerItem programme = item(activity, "PRO_TV_CATCHUP", 0);
        ParentPlayerFragment<?, ?> player = play(activity, "PRO_TV_CATCHUP", 0);
        assertTrue(player instanceof VodPlayerFragment);
        assertPlaying(player, programme.pid);
        assertEquals(programme.title, ((TextView) activity.findViewById(R.id.player_vod_title_textTv)).getText().toString());
        JsonObject account = Backend.server().account("viewer@example.com");
        // While the programme plays, the account already holds a positive offset for its pid.
        assertTrue(account.getAsJsonObject("PlaybackOffsets").get(programme.pid).getAsLong() > 0);

        SeekBar seeker = activity.findViewById(R.id.player_seeker);
        // Synthesises a tap on the seek bar's last pixel (x = width - 1, at mid-height), with
        // ACTION_UP 10 ms after ACTION_DOWN, to jump almost to the end.
        long time = SystemClock.uptimeMillis();
        float y = seeker.getHeight() / 2f;
        seeker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, seeker.getWidth() - 1, y, 0));
        seeker.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, seeker.getWidth() - 1, y, 0));
        // After 3000 ms more the programme has ended: the player is gone and the stored offset is
        // reset to 0.
        MainScreen.pass(3000);
        MainScreen.settle();
        assertNull(player(activity));
        assertEquals(0, account.getAsJsonObject("PlaybackOffsets").get(programme.pid).getAsLong());
        // Joins the event names with spaces, e.g. "playbackstart … playing ", and checks only the
        // first and last; the full string is the failure message.
        StringBuilder events = new StringBuilder();
        for (JsonElement event : account.getAsJsonArray("Statistics")) {
            events.append(event.getAsJsonObject().get("Event").getAsString()).append(' ');
        }
        assertTrue(events.toString(), events.toString().startsWith("playbackstart ") && events.toString().endsWith("playing "));
    }

    @Test
    public void aCatchUpCardStartsWhereTheUserStoppedWatching() throws Exception {
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        // The app is opened once only to read the second catch-up item's pid; the offset is stored
        // after that, and a relaunch makes the app see it.
        ProposerItem programme = item(activity, "PRO_TV_CATCHUP", 1);
        JsonObject offsets = new JsonObject();
        offsets.addProperty(programme.pid, 120);
        Backend.server().account("viewer@example.com").add("PlaybackOffsets", offsets);
        activity = open("viewer@example.com", "viewer1234");
        ParentPlayerFragment<?, ?> player = play(activity, "PRO_TV_CATCHUP", 1);
        assertPlaying(player, programme.pid);
        // The stored offset of 120 must show up as a position of at least 120000 ms.
        assertTrue(player.getPresenter().getCurrentPosition() >= 120000);
    }

    @Test
    public void anEpisodePlaylistPlaysTheChosenEpisodeThenTheNextOne() throws Exception {
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        ArrayList<TnMediaReference> episodes = new ArrayList<>();
        // Builds EPI_1_1_1 to EPI_1_1_3, titled "Episode 1" to "Episode 3".
        for (int i = 1; i <= 3; i++) {
            TnMediaReference episode = new TnMediaReference("EPI_1_1_" + i);
            episode.currentEpisodeTitle = "Episode " + i;
            episodes.add(episode);
        }
        Bundle params = new Bundle();
        // DATA is the chosen episode (index 1, EPI_1_1_2) and PLAYLIST is the whole list; the
        // action's pid is set to match DATA.
        params.putParcelable("DATA", episodes.get(1));
        params.putParcelableArrayList("PLAYLIST", episodes);
        new ActionFactory(BaseContent.Action.createVodPlayAction("EPI_1_1_2"), activity, null).withParam(params).handleAction();
        MainScreen.settle();
        ParentPlayerFragment<?, ?> player = player(activity);
        assertPlaying(player, "EPI_1_1_2");
        TextView title = activity.findViewById(R.id.player_vod_title_textTv);
        assertEquals("Episode 2", title.getText().toString());

        // Next moves to the following playlist entry, EPI_1_1_3; because it is the last one, the
        // Next button becomes INVISIBLE.
        activity.findViewById(R.id.player_vod_next_buttonLL).performClick();
        assertPlaying(player, "EPI_1_1_3");
        assertEquals("Episode 3", title.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.player_vod_next_buttonLL).getVisibility());
    }

    @Test
    public void thePipButtonMovesTheProgrammeToAFloatingPlayerThatBringsItBackToTheApp() throws Exception {
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        ProposerItem programme = item(activity, "PRO_TV_CATCHUP", 0);
        assertPlaying(play(activity, "PRO_TV_CATCHUP", 0), programme.pid);
        // Grants the overlay permission through the shadow settings before the tap, so the
        // floating player can be added to the window.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.player_picture_in_pictureBt).performClick();
        MainScreen.settle();
        assertNull(player(activity));
        MiniPlayerView mini = null;
        // Scans the views that the shadow window manager holds and keeps the last MiniPlayerView
        // found.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            mini = view instanceof MiniPlayerView ? (MiniPlayerView) view : mini;
        }
        // Copied into an effectively final local so that the lambdas below can use it.
        MiniPlayerView floating = mini;
        Backend.await(() -> floating.getPresenter().getPlayState() == PlayerState.PLAYING);
        assertEquals(programme.pid, floating.getPresenter().getCurrentMediaReference().getMediaReferencePid());

        floating.findViewById(R.id.bottom_controller_back_to_app).performClick();
        // Back to app must bring up the main activity with a player on the same pid.
        assertPlaying(player((MainContentActivity) Start.settle()), programme.pid);
    }
}
