/*
 * Checks local playback from the TV tab's cards. Each test opens the app with Players.open, using
 * an account or null for a guest, taps a card with Players.play, and then inspects the player
 * fragment's presenter, the views or the latest dialog. Some tests also write to or read the test
 * server's account JSON directly, both to set up state and to check what the app sent.
 * Players.close runs after every test.
 */
package com.garrano.si.ui.fragments.player;

import static com.garrano.si.MainScreen.text;
import static com.garrano.si.ui.fragments.player.Players.assertPlaying;
import static com.garrano.si.ui.fragments.player.Players.open;
import static com.garrano.si.ui.fragments.player.Players.play;
import static com.garrano.si.ui.fragments.player.Players.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.fragments.player.base.live.view.LivePlayerFragment;
import com.garrano.si.ui.fragments.player.base.parent.view.ParentPlayerFragment;
import com.garrano.si.utils.MessageUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

    /**
     * JUnit runs this after every test, even a failing one, so an open player never carries over.
     */
    @After
    public void closePlayer() throws Exception {
        Players.close();
    }

    @Test
    public void aChannelCardPlaysTheChannelLiveAndTheChannelListZapsToAnother() throws Exception {
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        ParentPlayerFragment<?, ?> player = play(activity, "PRO_59", 0);
        assertTrue(player instanceof LivePlayerFragment);
        assertPlaying(player, "CHA_1");

        activity.findViewById(R.id.player_channelLogo_buttonLL).performClick();
        // Gives the channel list 500 ms to open before its rows are counted.
        MainScreen.pass(500);
        RecyclerView channels = activity.findViewById(R.id.live_player_channelList);
        assertEquals(3, channels.getChildCount());
        // Child 1 is the second of the three channels, which is expected to be CHA_2.
        channels.getChildAt(1).performClick();
        MainScreen.settle();
        assertPlaying(player, "CHA_2");
    }

    @Test
    public void thePlayabilityCheckAsksAGuestToLogInAUserForAProductOrSaysNotFound() throws Exception {
        MainContentActivity activity = open(null, null);
        play(activity, "PRO_59", 1);
        // For the guest, the check must show the popup that CustomPopup reports, and its dialog
        // must contain the login-to-watch message.
        assertEquals(5252, CustomPopup.whichPopupIsShowing());
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MessageUtil.getMessage("popup.anonymousbrowsing.login_to_watch_content")));

        activity = open("demo@example.com", "demo1234");
        play(activity, "PRO_59", 1);
        // The product's page opens once the check's reply has come.
        Backend.await(() -> MainScreen.top(MainContentActivity.getInstance()).getView() != null
                && MainScreen.top(MainContentActivity.getInstance()).getView().findViewById(R.id.web_content_container) != null);
        WebView page = MainScreen.top(activity).getView().findViewById(R.id.web_content_container);
        // Only the prefix is compared, because the token after "token=" is not fixed; the product
        // id is part of the prefix.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Backend.server().url() + "/web/buy?product=PRO_SUB_TELENOR_HU_PREMIUM&token="));
        // Sending the user to the product page means no player is opened.
        assertNull(player(activity));

        // MOV_404 is sent straight through ActionFactory rather than from a card, and must end in
        // the content_not_found dialog with no player.
        new ActionFactory(BaseContent.Action.createVodPlayAction("MOV_404"), activity, null).handleAction();
        MainScreen.settle();
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.content_not_found)));
        assertNull(player(activity));
    }

    @Test
    public void theMinimiseButtonShrinksThePlayerWhichPlaysOn() throws Exception {
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        ParentPlayerFragment<?, ?> player = play(activity, "PRO_59", 0);
        assertPlaying(player, "CHA_1");
        activity.findViewById(R.id.player_minimize_buttonLL).performClick();
        MainScreen.pass(1000);
        // After 1000 ms the frame's display mode must be 0, and the presenter must still report
        // PLAYING, so minimising does not pause playback.
        assertEquals(0, player.getPlayerFrameView().getDisplayMode());
        assertEquals(PlayerState.PLAYING, player.getPresenter().getPlayState());
    }

    @Test
    public void aGuestWatchingAChannelIsAskedToRegisterOnceAPeriod() throws Exception {
        MainContentActivity activity = open(null, null);
        assertPlaying(play(activity, "PRO_59", 0), "CHA_1");
        String reminder = MessageUtil.getMessage("player.guest.notification.text");
        // The reminder can appear some time after playback starts, so the test polls until the
        // latest dialog is showing and contains the reminder text.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reminder) != null);
    }

    @Test
    public void aMessageForTheChannelOpensWhilePlayingAndItsButtonMailsTheUser() throws Exception {
        // Blanks the stored profile Email before login; the mail that is recorded later must carry
        // the address typed into the dialog.
        Backend.server().account("viewer@example.com").getAsJsonObject("Profile").addProperty("Email", "");
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        assertPlaying(play(activity, "PRO_59", 0), "CHA_1");
        // Lets 10 s of playback pass before the channel's interactive layer is expected to show
        // the message.
        MainScreen.pass(10000);
        View layer = activity.findViewById(R.id.player_interactive_container);
        assertNotNull(text(layer, "Would you like today's recipe? We send it to you by e-mail."));

        text(layer, "Send it").performClick();
        MainScreen.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.email_input_et)).setText("viewer@example.com");
        dialog.findViewById(R.id.email_send_bt).performClick();
        MainScreen.settle();
        JsonArray mails = Backend.server().account("viewer@example.com").getAsJsonArray("Mails");
        // Reads the newest mail as the last element of Mails; it must name the "recipe" button and
        // the typed address.
        JsonObject mail = mails.get(mails.size() - 1).getAsJsonObject();
        assertEquals("recipe", mail.get("Button").getAsString());
        assertEquals("viewer@example.com", mail.get("Email").getAsString());
    }
}
