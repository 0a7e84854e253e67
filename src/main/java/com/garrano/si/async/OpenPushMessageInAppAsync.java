/*
 * Downloads the image attached to a push message on a background thread, then shows the message in
 * a dialog on the main thread. doInBackground ignores its arguments and reads the URL from the
 * meta given to the constructor. Any failed download yields null, and onPostExecute then shows the
 * dialog without an image. The dialog always gets an OK button that runs the message's action, if
 * there is one, and dismisses the dialog. Extra buttons from the meta open their URL in a viewing
 * activity.
 */
package com.garrano.si.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;

import com.garrano.si.actions.ActionFactory;
import com.garrano.si.bo.PushMeta;
import com.garrano.si.ui.dialogs.SimpleDialog;
import com.garrano.si.utils.StackAbleFragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class OpenPushMessageInAppAsync extends AsyncTask<String, Void, Bitmap> {

    /**
     * Held for the whole task; when the message has an action, the OK handler casts it to
     * StackAbleFragmentActivity, so it must be one in that case.
     */
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private PushMeta mMeta;

    public OpenPushMessageInAppAsync(Context context, PushMeta meta) {
        mContext = context;
        mMeta = meta;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {

        // A missing media URL skips the network entirely; returning null makes onPostExecute show
        // a text-only dialog.
        if (mMeta == null || mMeta.attachedMediaUrl == null) {
            return null;
        }

        URL url;
        HttpURLConnection connection = null;
        try {
            url = new URL(mMeta.attachedMediaUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            // The inner finally closes the stream before the outer finally disconnects the
            // connection.
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null for bytes it cannot decode, which is then handled like
                // a failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }

        } catch (MalformedURLException e) {
            // Errors are only logged; control falls through to the final return null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        final SimpleDialog dialog = new SimpleDialog(mContext);
        dialog.withDescription(mMeta.pushMessage);

        // With no configured buttons, OK is the only button.
        if (mMeta.buttons.isEmpty()) {
            dialog.withButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeta.action != null) {
                        ActionFactory actionFactory = new ActionFactory(mMeta.action,
                                (StackAbleFragmentActivity) mContext,
                                null);
                        actionFactory.handleAction();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // Each custom button opens its URL only when it matches Patterns.WEB_URL; other values
            // do nothing, and these buttons leave the dialog open.
            for (final PushMeta.ButtonMeta button : mMeta.buttons) {
                dialog.withButton(button.title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Patterns.WEB_URL.matcher(button.url).matches()) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.url));

                            mContext.startActivity(myIntent);
                        }
                    }
                });
            }
            // OK is added after the custom buttons, so it is the last withButton call.
            dialog.withButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeta.action != null) {
                        ActionFactory actionFactory = new ActionFactory(mMeta.action,
                                (StackAbleFragmentActivity) mContext,
                                null);
                        actionFactory.handleAction();
                    }
                    dialog.dismiss();
                }
            });
        }
        // The image is attached only when the download and decode succeeded.
        if (bitmap != null) {
            dialog.withImage(bitmap);
        }
        dialog.show();
    }
}
