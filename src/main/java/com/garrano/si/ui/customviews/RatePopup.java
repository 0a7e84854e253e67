/*
 * Builds a title-less rating dialog, fills its texts from MessageUtil, and on button press sends
 * the chosen star count for the content id through ContentDataManager, then closes. A zero rating
 * keeps the dialog open and reveals the hint text instead of sending anything. The delegate set on
 * the manager handles only finishStarRating, and a successful result is passed on to the optional
 * OnSuccessListener. show and hide check isShowing first, so calling either twice in a row does
 * nothing the second time.
 */
package com.garrano.si.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.garrano.api.data.Channel;
import com.garrano.api.data.Poster;
import com.garrano.api.data.Season;
import com.garrano.api.data.UserContent;
import com.garrano.api.datamanager.ContentDataManager;
import com.garrano.api.datamanager.ContentDataManagerDelegate;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.si.bl.Session;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.PidConverter;

import java.util.List;

public class RatePopup {

    private Context mContext;
    private Session mSession;
    private Dialog dialog;
    private TextView setRateTv;
    private RatingBar ratingBar;
    private ButtonCustom rateBt;
    private ContentDataManager manager;
    /**
     * Content id in the form given to the constructor; it is converted to the older format only
     * when the rating is sent.
     */
    private String pid;
    /**
     * Optional; while null, a successful rating is simply not reported.
     */
    private OnSuccessListener listener;

    /**
     * Sets up the whole dialog here, so the views exist before show is called; the hint is loaded
     * now but stays INVISIBLE, keeping its space in the layout, until a zero rating is submitted.
     */
    public RatePopup(Context context, String pid) {
        super();

        this.mContext = context;
        this.mSession = new Session(context);
        this.dialog = new Dialog(mContext);
        // Window features must be requested before setContentView, and the findViewById lookups
        // below only work once the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_popup_rating);
        manager = new ContentDataManager();
        this.pid = pid;
        setRateTv = (TextView) dialog.findViewById(R.id.popup_set_rating_tv);
        ratingBar = (RatingBar) dialog.findViewById(R.id.popup_rating_bar);
        rateBt = (ButtonCustom) dialog.findViewById(R.id.rate_btn);
        TextView title = (TextView) dialog.findViewById(R.id.rating_popup_title);
        title.setText(MessageUtil.getMessage("rating.popup.title"));
        rateBt.setText(MessageUtil.getMessage("rating.popup.button.positive.text"));
        setRateTv.setText(MessageUtil.getMessage("rating.popup.title.fail.message"));
        setRateTv.setVisibility(View.INVISIBLE);
        setUpOnRateClickListener();
    }

    private void setUpOnRateClickListener() {
        rateBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RatingBar reports 0 when no star is chosen, so that case shows the hint instead
                // of sending a request.
                if (getRating() != 0) {
                    // The delegate is registered before the request starts so the result has a
                    // receiver; every callback except finishStarRating is left empty.
                    manager.setDetailDelegate(new ContentDataManagerDelegate.DetailDataManagerDelegate() {
                        @Override
                        public void finishLoadPosterDetail(boolean success, Poster poster) {

                        }

                        @Override
                        public void finishLoadCatchupEpisodes(boolean success, Poster[] catchup) {

                        }

                        @Override
                        public void finishLoadSeasonEpisodes(boolean success, Poster[] episodes) {

                        }

                        @Override
                        public void finishStarRating(boolean success) {
                            if (success && listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void finishLoadMediaUrlToShowProgressBar(float startOffset, String currentMediaUrlId) {

                        }

                        @Override
                        public void finishLoadCatchupEpisodes(boolean success, Poster[] catchup, String newestPid) {

                        }

                        @Override
                        public void finishLoadChannelDetail(boolean success, Channel channel) {

                        }

                        @Override
                        public void finishLoadBookMarkandStarRating(boolean success, UserContent usercontent) {

                        }

                        @Override
                        public void finishLoadAgeRating(int ageRating) {

                        }

                        @Override
                        public void finishAddOrRemoveToWatchList(boolean success) {

                        }

                        @Override
                        public void finishLoadSeasons(boolean success, List<Season> seasons) {

                        }

                        @Override
                        public void finishLoadUserContentForCheckRight(boolean success, UserContent userContent) {

                        }

                        @Override
                        public void finishLoadUserContentForCheckRightSeries(boolean success, UserContent[] episodeUserContents) {

                        }
                    });
                    // The float rating is cast to int, so any fraction is dropped: 3.5 becomes 3;
                    // the leading 2 is passed unchanged.
                    manager.performActionRating(2, PidConverter.convertPidToOldFormat(pid),
                            mSession.getToken(), (int) getRating());
                    // The dialog closes right after the request starts, without waiting for
                    // finishStarRating; a failed request only means the listener is never called.
                    hide();
                } else {
                    // The dialog stays open so the user can pick a star and press the button
                    // again.
                    setRateTv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        this.listener = listener;
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * Reads the bar's current value, which can be fractional depending on the bar's step size.
     */
    public float getRating() {
        return ratingBar.getRating();
    }

    /**
     * BadTokenException is raised when the window token is no longer valid, for example after the
     * hosting activity has finished; here it is logged instead of crashing.
     */
    public void show() {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException ex) {
            Log.e(RatePopup.class.getName(), "Can't show popup cuz error: " + ex.getMessage());
        }
    }

    /**
     * Dismisses the dialog window; the same instance can still be shown again.
     */
    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
