/*
 * Cast UI controller that makes a given image view into a black-tinted button, shown while a Cast
 * session is connected and removed when it ends. Tapping it reads the media info of the current
 * session's remote media client and opens the cast controller activity with it.
 */
package com.garrano.si.ui.customviews;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.mytv.telenor.R;
import com.garrano.si.modules.chromecast.VideoCastControllerHelper;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;

public class FullScreenUiController extends UIController {
    private AppCompatImageView imageView;

    public FullScreenUiController(AppCompatImageView imageView) {
        this.imageView = imageView;
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), R.drawable.double_up);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(imageView.getContext(), R.color.black));
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        // 20dp is converted with the system display metrics, not the view's own context; at
        // density 2.0 this gives 40 px.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, Resources.getSystem().getDisplayMetrics());

        // Left 0, top and bottom full padding, right half: 0/40/20/40 px at density 2.0.
        imageView.setPadding(0, padding, padding / 2, padding);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The media info is read at click time, so a current Cast session with a remote
                // media client must exist when the button is tapped.
                MediaInfo mediaInfo = MyTVVideoCast.getInstance().getCastManager().getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
                VideoCastControllerHelper.startCastControllerActivity(v.getContext(), mediaInfo, 0, false);
            }
        });
    }

    @Override
    public void onSessionConnected(CastSession castSession) {
        super.onSessionConnected(castSession);
        // Visibility follows the session: VISIBLE on connect, GONE on end, so the button takes no
        // layout space without a session.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSessionEnded() {
        super.onSessionEnded();
        imageView.setVisibility(View.GONE);
    }
}
