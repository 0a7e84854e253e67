/*
 * Exercises recordings across the app: scheduling from the running programme's detail, the
 * alarm-driven service that writes encrypted .ts segments, playback, deletion, URL refresh before
 * a scheduled start, recovery of a stuck recording, and the notification's entry point. The tests
 * share static singletons (Schedule2RecordManager, PvrConfig, WebCMSDataManager, EventManager), so
 * closePlayer runs after each one. open stores credentials and launches through Start, and
 * navigateToRecordings taps the TV tab's row and returns the top fragment. Alarms and pending
 * intents are fired by hand, and Backend.await polls until the asynchronous service or player
 * reaches the expected state.
 */
package com.garrano.si.ui.fragments.pvr;

import static com.garrano.si.MainScreen.row;
import static com.garrano.si.MainScreen.section;
import static com.garrano.si.MainScreen.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.MainScreen;
import com.garrano.si.OTTApplication;
import com.garrano.si.Start;
import com.garrano.si.bl.PvrHelperManager;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.adanceddetail.DetailControllerView;
import com.garrano.si.ui.fragments.detail.ContentDetailFragment;
import com.garrano.si.ui.fragments.player.pvr.PvrPlayerFragment;
import com.garrano.si.utils.MessageUtil;
import com.mytv.telenor.R;
import com.teldalio.proplayer.models.PlayerState;
import com.teldalio.pvrmodul.PvrConfig;
import com.teldalio.pvrmodul.logic.PvrManager;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Recordings (PVR): scheduled from a programme's detail, recorded from the stand-in's live stream, listed, played, deleted. */
@RunWith(RobolectricTestRunner.class)
public class PvrTest {

    /**
     * Sending the close event and settling after every test closes any player a test left open
     * before the next test starts.
     */
    @After
    public void closePlayer() throws Exception {
        EventManager.getInstance().sendEvent(new ClosePlayerEvent());
        MainScreen.settle();
    }

    @Test
    public void theRunningProgrammeIsRecordedFromItsDetailListedPlayedAndDeleted() throws Exception {
        // The recording writes into external storage, so the permission is granted on the
        // application shadow before anything tries to write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new process: the application's start builds the recording notification before any messages have come.
        WebCMSDataManager.getInstance().resetData();
        // Resetting the messages and then building the notification mirrors a start with no
        // messages loaded yet. The assertion further down still expects the title from the
        // messages loaded by then.
        PvrConfig.getInstance().setNotification(OTTApplication.createPvrNotification(RuntimeEnvironment.getApplication()));
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        RecyclerView list = MainScreen.list(MainScreen.tab(activity, 1));
        // PRO_59 is the section the tests read as the channels row; its first item is the
        // programme running now, as TabScreenTest checks against the clock.
        ProposerItem live = section(list, "PRO_59").proposerItems.get(0);
        row(list, live.title).findViewById(R.id.content_item_info_button_iv).performClick();
        MainScreen.settle();

        // J42: the record button of the running programme opens the quality picker of the channel's stream.
        ContentDetailFragment detail = (ContentDetailFragment) MainScreen.top(activity);
        // The left controller button of the detail header is the record button, and it must be
        // visible for the running programme.
        View record = ((DetailControllerView) detail.getView().findViewById(R.id.detail_header_controllers)).getLeftControllerButton();
        assertEquals(View.VISIBLE, record.getVisibility());
        record.performClick();
        ViewGroup qualities = detail.getView().findViewById(R.id.stream_quality_options_container);
        // The quality options are filled asynchronously, so the test waits until all five are
        // present before tapping the first.
        Backend.await(() -> qualities.getChildCount() == 5);
        qualities.getChildAt(0).performClick();
        MainScreen.settle();
        // Choosing a quality creates a SCHEDULED record; the first one in that state is taken as
        // the one just created.
        Schedule2Record recording = Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED).get(0);
        // Its origin URL must be CHA_1's playlist on the test server, and the record button must
        // then read as delete.
        assertEquals(Backend.server().url() + "/streams/CHA_1/index.m3u8", recording.getOriginStreamUrl());
        assertEquals(MessageUtil.getMessage("btn_detail_record_delete_text"), ((TextView) record).getText().toString());

        // J43: the alarm starts the recording service, which stores the live segments AES-encrypted.
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Robolectric does not fire alarms on its own, so the next scheduled alarm's PendingIntent
        // is sent by hand to start the recording service.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        MainScreen.settle();
        File folder = new File(recording.getFolderPath());
        // The service downloads segments in the background; waiting for at least five .ts files
        // makes sure it has run a while before state and content are checked.
        Backend.await(() -> folder.list((dir, name) -> name.endsWith(".ts")).length >= 5);
        assertEquals(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING, recording.getScheduleState());
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12121);
        assertEquals(WebCMSDataManager.getInstance().mJSONMessage.getString("pvr_recording_notification_title"),
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        File chunk = folder.listFiles((dir, name) -> name.endsWith(".ts"))[0];
        Cipher aes = Cipher.getInstance("AES");
        // The key is PvrConfig's secret key string turned into bytes with the platform default
        // charset. The transformation "AES" leaves mode and padding to the provider's defaults.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PvrConfig.getInstance().getSecretKey().getBytes(), "AES"));
        try (InputStream segment = new URL(Backend.server().url() + "/streams/CHA_1/" + chunk.getName()).openStream()) {
            // The segment of the same name is fetched again from the server and compared byte for
            // byte with the decrypted file, so each file must be one whole segment encrypted under
            // that key.
            assertArrayEquals(readAll(segment), aes.doFinal(Files.readAllBytes(chunk.toPath())));
        }
        // Stopping by hand ends the recording before its end time so that the following steps can
        // play it.
        PvrManager.getInstance(activity).stopRecording(recording);
        MainScreen.settle();
        assertEquals(Schedule2Record.RECORDING_SCHEDULE_STATE.AVAILABLE_TO_PLAY, recording.getScheduleState());

        // J46, J34: the TV tab's button opens the recordings, whose item plays the recording decrypted.
        activity.onBackPressed();
        // The back press above leaves the detail, so the TV tab's list is on top again before
        // navigating.
        PvrFragment pvr = navigateToRecordings(activity);
        RecyclerView recordings = pvr.getView().findViewById(R.id.pvr_records_listRv);
        row(recordings, live.title).performClick();
        MainScreen.settle();
        // The player is found by its fragment tag; reaching PLAYING shows that the stored segments
        // could be read back.
        PvrPlayerFragment player = (PvrPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("PLAYER");
        Backend.await(() -> player.getPresenter().getPlayState() == PlayerState.PLAYING);
        // Closing the player puts the recordings list back on top before editing.
        EventManager.getInstance().sendEvent(new ClosePlayerEvent());
        MainScreen.settle();

        // J45: in edit mode the selected recording is deleted with its files.
        View item = row(recordings, live.title);
        // A long click enters edit mode, the item's action button selects the item, and the finish
        // button applies the deletion. The store must then be empty and the recording's folder
        // removed.
        item.performLongClick();
        item.findViewById(R.id.pvr_item_action_buttonIv).performClick();
        pvr.getView().findViewById(R.id.pvr_finish_edit_buttonTV).performClick();
        MainScreen.settle();
        assertTrue(Schedule2RecordManager.getInstance().getAllSchedule2Records().isEmpty());
        assertFalse(folder.exists());
        assertEquals(View.VISIBLE, pvr.getView().findViewById(R.id.pvr_empty_list_hint_containerLl).getVisibility());
        assertEquals(WebCMSDataManager.getInstance().mJSONMessage.getString("pvr_empty_list_title_text"),
                ((TextView) pvr.getView().findViewById(R.id.pvr_empty_list_titleTv)).getText().toString());

        // "TV guide" on the empty list closes it on the TV guide's tab.
        pvr.getView().findViewById(R.id.pvr_go_to_epgBt).performClick();
        // With the list empty, the hint's TV guide button must pop back to the base screen (stack
        // size 1) with pager item 0 selected.
        MainScreen.settle();
        assertEquals(1, activity.getStackSize());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.home_content_pager)).getCurrentItem());
    }

    @Test
    public void aScheduledRecordingGetsAFreshStreamUrlBeforeItStartsAndIsListedAsScheduled() throws Exception {
        MainContentActivity activity = open("viewer@example.com", "viewer1234");
        // As the quality picker schedules it: a programme of channel 2 starting in an hour, its URL gone stale.
        long start = System.currentTimeMillis() + 3600000;
        Schedule2Record later = new Schedule2Record();
        // The pid joins the channel, the start in seconds and the start in milliseconds; the test
        // uses it only to look the record up after the refresh.
        later.setPid("LPR_2_" + start / 1000 + "_" + start);
        later.setChannelNameAndScheduleTitle("CHA_2", "Channel Two", "Late Movie", start, activity.getExternalFilesDir(null).getAbsolutePath());
        // An unreachable URL is set so that the later assertion can pass only if the refresh
        // replaced it.
        later.setOriginStreamUrl("http://127.0.0.1:1/expired.m3u8");
        later.setStartTime(start);
        later.setEndTime(start + 3600000);
        // The secure time is five minutes in milliseconds, 300000.
        later.setSecureTime(5 * 60 * 1000);
        PvrManager.getInstance(activity).scheduleRecord(later);
        // Both calls are needed, because the loop below picks the refresh alarm out of all
        // scheduled alarms.
        PvrHelperManager.getInstance().scheduleRefreshUrl(activity, later);

        // J44: the alarm five minutes before the recording's own runs UrlRefresherService.
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The refresh alarm is matched by its trigger time of start − 600000 ms. Only that
            // alarm is fired, so no recording starts here.
            if (alarm.triggerAtTime == start - 10 * 60 * 1000) {
                alarm.operation.send();
            }
        }
        MainScreen.settle();
        // The record is read back from the manager by pid, because the refreshed URL is checked on
        // the stored copy rather than on the local object.
        assertEquals(Backend.server().url() + "/streams/CHA_2/index.m3u8", Schedule2RecordManager.getInstance().getSchedule2RecordBy(later.getPid()).getOriginStreamUrl());

        // J46: the scheduled tab lists it.
        PvrFragment pvr = navigateToRecordings(activity);
        // The scheduled tab must be selected before the scheduled row can be found in the list.
        pvr.getView().findViewById(R.id.pvr_scheduled_tabTv).performClick();
        MainScreen.settle();
        assertNotNull(row(pvr.getView().findViewById(R.id.pvr_records_listRv), "Late Movie"));
    }

    @Test
    public void aRecordingLeftRunningWithoutItsServiceAsksToGoOnAndNoMarksItFailed() throws Exception {
        // J47: the stuck recording (its window covers now, no service runs) is found when the main screen starts.
        Schedule2Record stuck = new Schedule2Record();
        // Starting one minute ago with a 30-minute length (1800000 ms) makes the window cover now.
        long start = System.currentTimeMillis() - 60000;
        stuck.setPid("LPR_1_" + start / 1000 + "_" + start);
        stuck.setChannelNameAndScheduleTitle("CHA_1", "Channel One", "Weather", start, RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        stuck.setStartTime(start);
        stuck.setEndTime(start + 1800000);
        stuck.setScheduleState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING);
        // The record is stored directly in RECORDING state, with no service running, before the
        // app launches.
        Schedule2RecordManager.getInstance().createOrUpdateSchedule2Record(stuck);
        open("viewer@example.com", "viewer1234");
        // The latest dialog is taken as the interruption prompt, and answering no must persist
        // FAILED.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(dialog, MessageUtil.getMessage("pvr_interruption_error_title")));
        text(dialog, MessageUtil.getMessage("no")).performClick();
        assertEquals(Schedule2Record.RECORDING_SCHEDULE_STATE.FAILED, Schedule2RecordManager.getInstance().getSchedule2RecordBy(stuck.getPid()).getScheduleState());
    }

    @Test
    public void theRecordingNotificationOpensTheAppOnTheRecordings() throws Exception {
        // J56: the notification that the recording service shows leads through the start to the recordings.
        Start.storeUser("viewer@example.com", "viewer1234");
        // A process that starts anew has no messages loaded (an earlier test's stay in the static data manager).
        WebCMSDataManager.getInstance().resetData();
        // The notification's content intent is unwrapped through its shadow to the saved intent
        // and passed to launch, as a tap on the notification would do. PvrConfig must already hold
        // a notification at this point.
        MainContentActivity activity = (MainContentActivity) Start.launch(shadowOf(PvrConfig.getInstance().getNotification().contentIntent).getSavedIntent());
        MainScreen.settle();
        assertTrue(MainScreen.top(activity) instanceof PvrFragment);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read on a non-empty buffer returns -1 only at end of stream, so the > 0 test ends the
        // loop there.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Storing the credentials first makes the launch go straight to the main content activity,
     * which the cast relies on.
     */
    static MainContentActivity open(String login, String password) throws Exception {
        Start.storeUser(login, password);
        return (MainContentActivity) Start.launch();
    }

    /** Taps the TV tab's "My recordings" button (a row that the server serves) and returns the screen it opens. */
    static PvrFragment navigateToRecordings(MainContentActivity activity) throws Exception {
        row(MainScreen.list(MainScreen.tab(activity, 1)), "My recordings").performClick();
        MainScreen.settle();
        return (PvrFragment) MainScreen.top(activity);
    }
}
