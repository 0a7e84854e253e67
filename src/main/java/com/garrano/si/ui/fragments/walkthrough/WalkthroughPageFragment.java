/*
 * Renders one walkthrough page. newInstance stores the Page in the fragment arguments, and
 * onCreateView reads it back, fills title and subtitle, and sizes the header image for tablet or
 * phone. It then loads the remote image with Glide and switches to the bundled asset if that load
 * fails. The phone image height is derived from the 1080 by 920 asset ratio and cached in a static
 * field shared by all pages.
 */
package com.garrano.si.ui.fragments.walkthrough;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mytv.telenor.R;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.Util;

public class WalkthroughPageFragment extends Fragment {

    private ImageView mHeaderIv;
    private TextView mTitleTv;
    private TextView mSubTitleTv;

    /**
     * Static cache for getImgHeight, shared across instances; 0 means not yet computed.
     */
    private static int imgHeight;
    private static final String EXTRA_PAGE = "EXTRA_PAGE";
    private Page mCurrentPage;

    public static WalkthroughPageFragment newInstance(Page page) {
        WalkthroughPageFragment f = new WalkthroughPageFragment();
        Bundle args = new Bundle();
        // The Page goes through the arguments Bundle, so a fragment recreated by the system gets
        // the same page; Page must be Parcelable for this.
        args.putParcelable(EXTRA_PAGE, page);
        f.setArguments(args);
        return f;
    }

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_walkthrough_page, container, false);
        // Assumes the fragment was made by newInstance; otherwise getArguments returns null here.
        mCurrentPage = getArguments().getParcelable(EXTRA_PAGE);

        mapXmlLayout(v);

        mTitleTv.setText(mCurrentPage.title);
        mSubTitleTv.setText(mCurrentPage.subTitle);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mHeaderIv.getLayoutParams();
        // On tablets the image width becomes half the screen height. On phones only the height is
        // set, to the ratio-derived value.
        if (Util.isTablet(v.getContext())) {
            lParams.width = Constant.SIZE.SCREEN_H / 2;
        } else {
            lParams.height = getImgHeight();
        }
        mHeaderIv.requestLayout();

        int imgRequestedWidth = Util.isTablet(v.getContext()) ? Constant.SIZE.SCREEN_H / 2 : Constant.SIZE.SCREEN_W;
        int imgRequestedHeight = Util.isTablet(v.getContext()) ? Constant.SIZE.SCREEN_W : getImgHeight();

        // Falls back to the bundled asset image when the remote image can't be loaded
        final RequestOptions options = new RequestOptions().override(Constant.SIZE.SCREEN_W,getImgHeight());
        // The same options, sized SCREEN_W by the phone image height on every device, apply to
        // both the remote load and its fallback.
        Glide.with(this)
                .load(mCurrentPage.imgUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Glide starts no load inside its own callback: the fallback starts once it returns.
                        mHeaderIv.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(mHeaderIv.getContext())
                                        .load(mCurrentPage.localImgUrl)
                                        .apply(options)
                                        .into(mHeaderIv);
                            }
                        });

                        // Returning false lets Glide handle the failure on the target as usual.
                        // The posted fallback load then starts a new request into the same
                        // ImageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves the normal display of the loaded image to Glide.
                        return false;
                    }
                })
                .into(mHeaderIv);
        return v;
    }

    private void mapXmlLayout(View v) {
        mHeaderIv = v.findViewById(R.id.page_header_imgIv);
        mTitleTv = v.findViewById(R.id.page_titleTv);
        mSubTitleTv = v.findViewById(R.id.page_subtitleTv);
    }

    private int getImgHeight() {
        if (imgHeight == 0) {
            // Scales the width by the asset's 920/1080 ratio using integer division: SCREEN_W 1080
            // gives 920, and 720 gives 613. It is computed once per process, so a later change of
            // SCREEN_W is not picked up. While the result is 0 it is recomputed on each call.
            imgHeight = (Constant.SIZE.SCREEN_W * 920) / 1080;
        }
        return imgHeight;
    }


}
