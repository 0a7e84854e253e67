package com.garrano.si.ui.fragments.player;

import static com.garrano.si.MainScreen.row;
import static com.garrano.si.MainScreen.section;
import static com.garrano.si.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.Start;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.fragments.player.base.live.view.LivePlayerFragment;
import com.garrano.si.ui.fragments.player.base.parent.view.ParentPlayerFragment;
import com.garrano.si.utils.MessageUtil;
import com.mytv.telenor.R;
import com.teldalio.proplayer.models.PlayerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Playback started from the cards of the TV tab against the stand-in's streams. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** The player closes, so that it hears nothing of the next test's app (the event bus outlives an app). */
    @After
    public void closePlayer() throws Exception {
        EventManager.getInstance().sendEvent(new ClosePlayerEvent());
        MainScreen.settle();
    }

    @Test
    public void aChannelCardPlaysTheChannelLiveAndTheChannelListZapsToAnother() throws Exception {
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        ParentPlayerFragment<?, ?> player = play(activity, "PRO_59", 0);
        assertTrue(player instanceof LivePlayerFragment);
        assertPlaying(player, "CHA_1");

        activity.findViewById(R.id.player_channelLogo_buttonLL).performClick();
        MainScreen.pass(500);
        RecyclerView channels = activity.findViewById(R.id.live_player_channelList);
        assertEquals(3, channels.getChildCount());
        channels.getChildAt(1).performClick();
        MainScreen.settle();
        assertPlaying(player, "CHA_2");
    }

    @Test
    public void thePlayabilityCheckAsksAGuestToLogInAUserForAProductOrSaysNotFound() throws Exception {
        MainContentActivity activity = open(null, null);
        play(activity, "PRO_59", 1);
        assertEquals(5252, CustomPopup.whichPopupIsShowing());
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MessageUtil.getMessage("popup.anonymousbrowsing.login_to_watch_content")));

        activity = open("demo@example.com", "demo1234");
        play(activity, "PRO_59", 1);
        WebView page = MainScreen.top(activity).getView().findViewById(R.id.web_content_container);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Backend.server().url() + "/web/buy?product=PRO_SUB_TELENOR_HU_PREMIUM&token="));
        assertNull(player(activity));

        new ActionFactory(BaseContent.Action.createVodPlayAction("MOV_404"), activity, null).handleAction();
        MainScreen.settle();
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.content_not_found)));
        assertNull(player(activity));
    }

    /** Starts the app logged in (a guest without a login) and returns the main screen. */
    static MainContentActivity open(String login, String password) throws Exception {
        Start.storeUser(login, password);
        return (MainContentActivity) Start.launch();
    }

    /** Taps the card at index of the TV tab's row and returns the player that it opens (null if none). */
    static ParentPlayerFragment<?, ?> play(MainContentActivity activity, String row, int index) throws Exception {
        RecyclerView list = MainScreen.list(MainScreen.tab(activity, 1));
        ProposerItem item = section(list, row).proposerItems.get(index);
        View card = row(list, item.title);
        list.scrollBy(0, card.getTop());
        row(list, item.title).performClick();
        MainScreen.settle();
        return player(activity);
    }

    static ParentPlayerFragment<?, ?> player(MainContentActivity activity) {
        return (ParentPlayerFragment<?, ?>) activity.getSupportFragmentManager().findFragmentByTag("PLAYER");
    }

    /** The player plays the pid's stream from the stand-in. */
    static void assertPlaying(ParentPlayerFragment<?, ?> player, String pid) throws Exception {
        Backend.await(() -> player.getPresenter().getPlayState() == PlayerState.PLAYING
                && pid.equals(player.getPresenter().getCurrentMediaReference().getMediaReferencePid()));
        assertEquals(Backend.server().url() + "/streams/" + pid + "/index.m3u8", player.getPresenter().getCurrentMediaFormat().getMediaInfo().getMediaUrl());
    }
}
