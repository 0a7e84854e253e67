/*
 * Runs single actions through ActionFactory on the main screen that MainScreen.open returns. It
 * checks each action's effect: the fragment it stacks, the mail the backend records, or the
 * address it hands to another app. run settles after the action so fragments and requests can
 * finish. opened does not settle, because settling would consume the started intent before the
 * test can read it.
 */
package com.garrano.si.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.data.BaseContent;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.detail.ContentDetailTest;
import com.garrano.si.ui.fragments.epg.EpgFragment;
import com.google.gson.JsonArray;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The actions that the server's data or a push can name (url, close, details: TabScreenTest; webview: WebContentFragmentTest; scroll_top: MainContentFragmentTest; navigate: NavigateActionTest; play: ContentDetailTest). */
@RunWith(RobolectricTestRunner.class)
public class ActionFactoryTest {

    private static void run(BaseContent.Action action, MainContentActivity activity) throws Exception {
        new ActionFactory(action, activity, null).handleAction();
        // Settling lets the fragment transaction or the request that the action started finish
        // before anything is asserted.
        MainScreen.settle();
    }

    /** The address that the action opens in another app (settling would take the intent). */
    private static String opened(BaseContent.Action action, MainContentActivity activity) {
        new ActionFactory(action, activity, null).handleAction();
        // Pops the intent from the activity's shadow; its data string is the opened address.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void theGuideActionStacksTheGuide() throws Exception {
        MainContentActivity activity = MainScreen.open();
        run(BaseContent.Action.createAction(BaseContent.Action.TYPE.epg.name()), activity);
        assertTrue(MainScreen.top(activity) instanceof EpgFragment);
    }

    @Test
    public void theEmailActionAsksForAMissingAddressThenMailsTheUser() throws Exception {
        // Empties the Email field in the backend account's profile, so the action has no address
        // and has to ask for one.
        Backend.server().account("demo@example.com").getAsJsonObject("Profile").addProperty("Email", "");
        MainContentActivity activity = MainScreen.open();
        BaseContent.Action mail = BaseContent.Action.createAction(BaseContent.Action.TYPE.send_email.name());
        // The emailRef value comes back as the "Button" field of the mail the backend records.
        mail.params.emailRef = "recipe";
        run(mail, activity);
        // The address dialog the action showed; an address is typed and sent, then the test
        // settles so the request reaches the backend.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_input_et)).setText("demo@example.com");
        dialog.findViewById(R.id.email_send_bt).performClick();
        MainScreen.settle();
        JsonArray mails = Backend.server().account("demo@example.com").getAsJsonArray("Mails");
        // The backend appends each mail to the account's "Mails" array, so the last entry belongs
        // to this send.
        assertEquals("{\"Button\":\"recipe\",\"Email\":\"demo@example.com\"}", mails.get(mails.size() - 1).toString());
    }

    @Test
    public void thePartnerAppActionsOpenTheAppByDeepLinkElseItsStorePage() throws Exception {
        MainContentActivity activity = MainScreen.open();
        BaseContent.Action hbo = BaseContent.Action.createAction(BaseContent.Action.TYPE.open_hbo_go.name());
        hbo.params.hboGoContentId = "long-road";
        // The two numbers reappear in the deep link as the show and clip ids (5120 and clip_77).
        BaseContent.Action rtl = OpenRtlNowAction.createAction(5120, 77);
        // With neither partner app installed, both actions fall back to the partner app's store
        // page.
        assertEquals("https://play.google.com/store/apps/details?id=eu.hbogo.android", opened(hbo, activity));
        assertEquals("https://play.google.com/store/apps/details?id=hu.telekomnewmedia.android.rtlmost&hl=en", opened(rtl, activity));
        // Once both packages are installed, the same actions open the apps by their deep links
        // instead.
        ContentDetailTest.install("eu.hbogo.android");
        ContentDetailTest.install("hu.telekomnewmedia.android.rtlmost");
        assertEquals(Backend.server().url() + "/web/hbo/long-road", opened(hbo, activity));
        assertEquals("rtlmost://musor/5120/video/clip_77?utm_source=telenor", opened(rtl, activity));
    }
}
