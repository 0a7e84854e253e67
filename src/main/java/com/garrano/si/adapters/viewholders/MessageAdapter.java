/*
 * Turns notification items into list rows, each with a title, an HTML-formatted description and an
 * image fetched from the item's image URL. Each call to getView inflates a new row and starts a
 * background task. The task downloads and decodes the image, then sets it on that row's image view
 * on the main thread. Row data comes from the separate notifications list, not from the list
 * passed to the ArrayAdapter base class.
 */
package com.garrano.si.adapters.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.garrano.si.data.announcement.NotificationItem;
import com.garrano.si.utils.Util;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class MessageAdapter extends ArrayAdapter< NotificationItem >
{
    private List<NotificationItem>  notificationItems;
    private Context                 context;


    public MessageAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * ArrayAdapter sizes the list from objects, while getView indexes notifications by the same
     * position. So notifications must hold at least as many items as objects.
     */
    public MessageAdapter(Context context, int resource, List< NotificationItem > objects, List<NotificationItem>  notifications)
    {
        super(context, resource, objects);
        this.context            = context;
        notificationItems       = notifications;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View notificationItem   = inflater.inflate( R.layout.message_list_item, parent, false );

        TextView title          = notificationItem.findViewById( R.id.msg_title );
        ImageView bmImage       = (ImageView) notificationItem.findViewById(R.id.msg_image);
        // The download runs off the main thread, so the row is returned with its text right away.
        // The image appears when the task finishes.
        new DownloadImageTask(bmImage).execute(notificationItems.get(position).getImg());
        TextView description    = notificationItem.findViewById( R.id.msg_description );
        title.setText( notificationItems.get( position ).getTitle() );
        description.setText( Util.HTMLFormatter.formHtml( notificationItems.get( position ).getDescription() ) );

        return notificationItem;
    }


    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // Any failure to open or decode the image is logged, and a null bitmap is returned.
            // This covers a null or malformed URL, a network error and data BitmapFactory cannot
            // decode. Try-with-resources closes the stream in every case.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Runs on the main thread. A null result clears the image view.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

}
