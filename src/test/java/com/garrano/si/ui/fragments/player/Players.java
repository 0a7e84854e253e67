package com.garrano.si.ui.fragments.player;

import static com.garrano.si.MainScreen.row;
import static com.garrano.si.MainScreen.section;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.Start;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.player.base.parent.view.ParentPlayerFragment;
import com.teldalio.proplayer.models.PlayerState;

/** The player as the tests reach it: from the cards of the TV tab, against the stand-in's streams. */
public final class Players {

    /** Starts the app logged in (a guest without a login) and returns the main screen. */
    public static MainContentActivity open(String login, String password) throws Exception {
        Start.storeUser(login, password);
        return (MainContentActivity) Start.launch();
    }

    /** The item at index of the TV tab's row, scrolled into view. */
    static ProposerItem item(MainContentActivity activity, String row, int index) throws Exception {
        RecyclerView list = MainScreen.list(MainScreen.tab(activity, 1));
        ProposerItem item = section(list, row).proposerItems.get(index);
        list.scrollBy(0, row(list, item.title).getTop());
        return item;
    }

    /** Taps the card at index of the TV tab's row and returns the player that it opens (null if none). */
    static ParentPlayerFragment<?, ?> play(MainContentActivity activity, String row, int index) throws Exception {
        View card = row(MainScreen.list(MainScreen.tab(activity, 1)), item(activity, row, index).title);
        card.performClick();
        MainScreen.settle();
        return player(activity);
    }

    public static ParentPlayerFragment<?, ?> player(MainContentActivity activity) {
        return (ParentPlayerFragment<?, ?>) activity.getSupportFragmentManager().findFragmentByTag("PLAYER");
    }

    /** The player plays the pid's stream from the stand-in. */
    public static void assertPlaying(ParentPlayerFragment<?, ?> player, String pid) throws Exception {
        String url = Backend.server().url() + "/streams/" + pid + "/index.m3u8";
        Backend.await(() -> player.getPresenter().getPlayState() == PlayerState.PLAYING && player.getPresenter().getCurrentMediaFormat() != null
                && url.equals(player.getPresenter().getCurrentMediaFormat().getMediaInfo().getMediaUrl()));
        assertEquals(pid, player.getPresenter().getCurrentMediaReference().getMediaReferencePid());
    }

    /** The player closes, so that it hears nothing of the next test's app (the event bus outlives an app). */
    static void close() throws Exception {
        EventManager.getInstance().sendEvent(new ClosePlayerEvent());
        MainScreen.settle();
    }
}
