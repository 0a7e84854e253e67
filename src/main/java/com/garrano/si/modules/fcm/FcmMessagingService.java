/*
 * Turns Countly push messages that arrive over Firebase Cloud Messaging into system notifications.
 * onMessageReceived decodes the payload and drops it when the push flag in the credential
 * preferences is false. Otherwise it starts a ShowPushNotificationAsync from the main thread. That
 * task downloads the optional attached image off the main thread and then calls showNotification.
 * showNotification builds the notification with a tap intent to MessageHandlerActivity and one
 * action per PushMeta button, each of which fires OpenUrlActionReceiver with its URL.
 */
package com.garrano.si.modules.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garrano.api.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.bo.PushMeta;
import com.garrano.si.receivers.OpenUrlActionReceiver;
import com.garrano.si.ui.activities.MessageHandlerActivity;
import com.garrano.si.utils.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ly.count.android.sdk.messaging.CountlyPush;

public class FcmMessagingService extends FirebaseMessagingService {

    public FcmMessagingService() {
        super();
    }

    /**
     * Builds and posts the notification for one push; bitmap may be null, and then the message
     * shows in expanded big-text form. The tap PendingIntent request code and the notification id
     * both come from pushMeta.hashCode(), so posting a PushMeta with the same hash code replaces
     * the earlier notification instead of adding a second one.
     */
    public static void showNotification(Context context, final Bitmap bitmap, final PushMeta pushMeta) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MessageHandlerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MessageHandlerActivity receives the whole PushMeta under PUSH_META_FLAG, and CLEAR_TOP
        // closes any activities above an existing instance of it in the task.
        intent.putExtra("PUSH_META_FLAG", pushMeta);

        // Notification channels exist only from API 26; the builder below still names the same
        // channel id, which older versions ignore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //if running Android Oreo (8.0) or higher, setup a notification channel with correct importance level
            NotificationChannel notificationChannel =
                    new NotificationChannel(Constant.NOTIFICATION_CHANNEL_ID, Constant.NOTIFICATION_CHANNEL_NAME,
                                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(Constant.NOTIFICATION_CHANNEL_DESCRIPTION);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // FLAG_ONE_SHOT lets the tap intent fire only once, and auto-cancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, Constant.NOTIFICATION_CHANNEL_ID).setSmallIcon(
                        com.mytv.telenor.R.mipmap.ic_launcher)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(
                                String.format("%s", pushMeta.pushMessage)))
                        .setContentText(pushMeta.pushMessage)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(
                                PendingIntent.getActivity(context, pushMeta.hashCode(), intent,
                                                          PendingIntent.FLAG_ONE_SHOT));

        //add picture preview (if there is one)
        if (null != bitmap) notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

        //add action buttons (if there are any)
        for (PushMeta.ButtonMeta button : pushMeta.buttons) {
            // A downloaded picture replaces the big-text style set above. Each button adds an
            // action with no icon, and its PendingIntent is keyed by the URL's hash, so buttons
            // with the same URL share one intent.
            notificationBuilder.addAction(0, button.title, createPendingIntentToUrlAction(context, button.url));
        }

        if (notificationManager != null)
            notificationManager.notify(pushMeta.hashCode(), notificationBuilder.build());
    }

    /**
     * Wraps a button URL in a broadcast to OpenUrlActionReceiver under URL_PARAM. url.hashCode()
     * is the request code, so different URLs get separate PendingIntents rather than one reused
     * intent.
     */
    private static PendingIntent createPendingIntentToUrlAction(Context context, String url) {
        Intent resultIntent = new Intent(context, OpenUrlActionReceiver.class);
        resultIntent.putExtra("URL_PARAM", url);
        return PendingIntent.getBroadcast(context, url.hashCode(), resultIntent, 0);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // decodeMessage returns null for data that is not a Countly message, and such messages
        // produce no notification.
        CountlyPush.Message countlyMessage = CountlyPush.decodeMessage(remoteMessage.getData());
        if (countlyMessage != null) { //if countly message

            final PushMeta pushMeta = new PushMeta(countlyMessage);

            // Same preferences file as LoginFragmentHelper.COM_GARRANO_CREDENTIAL. A missing flag
            // counts as enabled.
            SharedPreferences sp = OTTApplication.sContext.getSharedPreferences("com.garrano.credential",
                                                                                Context.MODE_PRIVATE);
            boolean isPushEnabled = sp.getBoolean("PUSH_NOTIFICATION_ENABLED", true);
            if (!isPushEnabled) return;

            // AsyncTask.execute is meant to be called on the main thread, and FCM calls
            // onMessageReceived on a background thread, so the task is started from a Runnable
            // posted to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new ShowPushNotificationAsync(FcmMessagingService.this, pushMeta).execute();
                }
            });
        }
    }

    /**
     * Downloads the optional image in doInBackground and posts from onPostExecute, so the
     * notification appears only after the download has finished or failed.
     */
    private static class ShowPushNotificationAsync extends AsyncTask<Void, Void, Bitmap> {

        private PushMeta pushMeta;

        public ShowPushNotificationAsync(Context context, PushMeta pushMeta) {
            this.pushMeta = pushMeta;
            this.context = context;
        }

        /**
         * Holds the service that received the message until onPostExecute uses it to post the
         * notification.
         */
        @SuppressLint("StaticFieldLeak")
        private Context context;

        /**
         * Returns null when there is no attachedMediaUrl, when the URL is malformed, on an
         * IOException, or when BitmapFactory cannot decode the stream. The finally block closes
         * the stream and the connection in every case, so a failed download still gives a
         * text-only notification.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {

            //check if we have a picture to download
            if (null != pushMeta && null != pushMeta.attachedMediaUrl) {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    URL url = new URL(pushMeta.attachedMediaUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    return BitmapFactory.decodeStream(input);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) connection.disconnect();
                }
                return null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            showNotification(context, bitmap, pushMeta);
        }
    }
}
