/*
 * Tests push handling by building message maps the way FCM delivers them and passing them straight
 * to FcmMessagingService.onMessageReceived. The notifications that result are read back from
 * Robolectric's shadow NotificationManager. A tap is imitated by building MessageHandlerActivity
 * from a notification's saved content intent. A button press is imitated by calling
 * OpenUrlActionReceiver with the action's saved intent. Other tests cover push-token registration
 * on the backend account and the PUSH_NOTIFICATION_ENABLED preference.
 */
package com.garrano.si.modules.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.Start;
import com.garrano.si.receivers.OpenUrlActionReceiver;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.activities.MessageHandlerActivity;
import com.garrano.si.utils.Constant;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.mytv.telenor.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow lists every notification the app has posted, for lookup by text and for counting.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** A Countly push with a text and one button, as FCM hands it to the app. */
    private static Map<String, String> message(String id) {
        // The keys are id, message and buttons; each button object carries a title under "t" and a
        // link under "l".
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("message", "Hello " + id);
        data.put("buttons", "[{\"t\":\"Web\",\"l\":\"https://example.com/a\"}]");
        return data;
    }

    /** Delivers the push to the app's messaging service, as FCM does. */
    private static void receive(Map<String, String> data) {
        // setupService creates a new service instance on each call, and the message is passed in
        // directly.
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Waits for the notification of the push with that id and returns it. */
    private Notification notification(String id) throws Exception {
        // A one-element array so the polling lambda can hand the match back. Each poll scans all
        // notifications and keeps one whose text is "Hello " plus the id.
        Notification[] found = new Notification[1];
        Backend.await(() -> {
            for (Notification notification : notifications.getAllNotifications()) {
                if (("Hello " + id).equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                    found[0] = notification;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of the message dialog that the app shows (OpenPushMessageInAppAsync, 600 ms after the tap). */
    private static String shownMessage() throws Exception {
        // Moves the main looper's clock forward 600 ms so the delayed post that opens the dialog
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message text is the first child of the dialog's text container.
        return ((TextView) ((ViewGroup) dialog.findViewById(R.id.simple_dialog_textContainerLl)).getChildAt(0)).getText().toString();
    }

    @Test
    public void startAndTokenRefreshRegisterPushTokenForLoggedInUser() throws Exception {
        Start.storeUser("demo@example.com", "demo1234");
        Start.launch();

        String pushToken = FirebaseInstanceId.getInstance().getToken();
        JsonObject account = Backend.server().account("demo@example.com");
        // Start-up registers the current token, so the test waits until the backend account's JSON
        // contains it.
        Backend.await(() -> account.toString().contains(pushToken));

        // FCM hands out a new token: the app keeps it and registers it with the next log-in (start).
        app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).edit().clear().commit();
        // With the stored token cleared, the refresh callback runs, and getToken then yields the
        // token the next launch must register.
        Robolectric.setupService(FcmTokenRefreshService.class).onTokenRefresh();
        String refreshed = FirebaseInstanceId.getInstance().getToken();
        Start.launch();
        Backend.await(() -> account.toString().contains(refreshed));
    }

    @Test
    public void tappedNotificationOpensMessageInRunningApp() throws Exception {
        Start.storeUser("demo@example.com", "demo1234");
        assertTrue(Start.launch() instanceof MainContentActivity);

        receive(message("m1"));
        Notification notification = notification("m1");
        // The notification uses the app's channel, and that channel has been created on the
        // manager.
        assertEquals(Constant.NOTIFICATION_CHANNEL_ID, notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(Constant.NOTIFICATION_CHANNEL_ID));
        // The action's title is the button's "t" value.
        assertEquals("Web", notification.actions[0].title.toString());

        // getSavedIntent unwraps the PendingIntent, so the tap is imitated by starting the handler
        // with the same intent.
        Robolectric.buildActivity(MessageHandlerActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        assertEquals("Hello m1", shownMessage());

        // A push with an action runs it (here: a URL) instead of showing the message.
        Map<String, String> withAction = message("m1a");
        withAction.put("Action.Type", "url");
        withAction.put("Action.Params.Url", "https://example.com/b");
        receive(withAction);
        Robolectric.buildActivity(MessageHandlerActivity.class, shadowOf(notification("m1a").contentIntent).getSavedIntent()).setup();
        // Running the looper lets the handler carry out the URL action, which starts a view intent
        // with that address.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/b", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappedNotificationStartsAppWithMessage() throws Exception {
        // Replacing the data manager drops the loaded config, as a new process would have.
        WebCMSDataManager.newInstance(); // the app's process starts anew: no config loaded
        receive(message("m2"));
        Notification notification = notification("m2");

        // Launches with the notification's intent instead of the launcher's; the app must still
        // reach the main screen and then show the message.
        assertTrue(Start.launch(shadowOf(notification.contentIntent).getSavedIntent()) instanceof MainContentActivity);
        assertEquals("Hello m2", shownMessage());
    }

    @Test
    public void onlyCountlyMessagesShowWhilePushIsEnabled() throws Exception {
        // Pushes without an id, and those received while push is disabled in the credential
        // preferences, are not shown.
        Map<String, String> withoutId = message("m3");
        withoutId.remove("id");
        receive(withoutId);
        receive(message("m4"));
        app.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE).edit()
                .putBoolean("PUSH_NOTIFICATION_ENABLED", false).commit();
        receive(message("m5"));
        app.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE).edit()
                .putBoolean("PUSH_NOTIFICATION_ENABLED", true).commit();
        receive(message("m6"));

        // Pushes are shown in their order: once m6 shows, m3 and m5 would have shown too.
        notification("m4");
        notification("m6");
        // Only m4 and m6 were posted, making two notifications.
        assertEquals(2, notifications.size());
    }

    @Test
    public void buttonOpensOnlyWebUrls() throws Exception {
        receive(message("m7"));
        Intent button = shadowOf(notification("m7").actions[0].actionIntent).getSavedIntent();
        // The receiver is called directly with the button's intent and starts a view intent for
        // the button's link.
        new OpenUrlActionReceiver().onReceive(app, button);
        assertEquals("https://example.com/a", shadowOf(app).getNextStartedActivity().getDataString());

        // putExtra replaces the URL on the same intent with a value that is not a web address, so
        // no activity starts.
        new OpenUrlActionReceiver().onReceive(app, button.putExtra(OpenUrlActionReceiver.URL_PARAM, "not a url"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
