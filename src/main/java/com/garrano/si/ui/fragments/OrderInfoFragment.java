/*
 * Shows a static info screen with titles and descriptions for automatic and editable channel
 * ordering, each text looked up by key through MessageUtil. onCreateView inflates and binds the
 * layout, then setupToolbar wires the back arrow and schedules a blue status-bar tint 300 ms
 * later. Leaving the screen by the back arrow or by onDestroyView sets the status bar back to
 * black. onDestroyView also drops a tint that is still pending, so it cannot run after the view is
 * gone. The color changes apply only on API 21 and later.
 */
package com.garrano.si.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.si.utils.MessageUtil;

public class OrderInfoFragment extends BaseFragment {
    @BindView(R.id.default_screen_title)
    TextView mScreenTitleTv;
    @BindView(R.id.default_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.order_info_auto_order_title)
    TextView mAutoOrderTitleTv;
    @BindView(R.id.order_info_manu_order_title)
    TextView mManualOrderTitleTv;
    @BindView(R.id.order_info_auto_order_description)
    TextView mAutoOrderDescriptionTv;
    @BindView(R.id.order_info_manual_order_description)
    TextView mManualOrderDescriptionTv;

    /**
     * Created in setupToolbar and kept as a field so onDestroyView can cancel the delayed tint
     * runnable if the view is torn down within 300 ms.
     */
    private Handler mTintHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_info, container, false);
        // Binding must happen before setupToolbar and the setText calls below, since both
        // dereference the bound view fields.
        ButterKnife.bind(this, rootView);

        setupToolbar();

        mAutoOrderTitleTv.setText(MessageUtil.getMessage("channel_order_auto_title"));
        mManualOrderTitleTv.setText(MessageUtil.getMessage("channel_order_editable_title"));

        mAutoOrderDescriptionTv.setText(MessageUtil.getMessage("channel_order_auto_description"));
        mManualOrderDescriptionTv.setText(MessageUtil.getMessage("channel_order_editable_description"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mTintHandler != null) {
            // A null token removes every pending callback and message on this handler, which here
            // is the blue tint posted in setupToolbar.
            mTintHandler.removeCallbacksAndMessages(null);
        }
        // setStatusBarColor exists only from API 21, so on older devices the status bar is left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = parentActivity.getWindow();
            // The window draws the status bar color set below only while this flag is on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        super.onDestroyView();
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the bar to black before navigating back, so the previous screen does not
                // keep the blue tint; onDestroyView repeats the same reset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = parentActivity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.black));
                }
                parentActivity.onBackPressed();
            }
        });
        mScreenTitleTv.setText(MessageUtil.getMessage("channel_order_info_title"));

        mTintHandler = new Handler();
        // The tint is applied 300 ms after setup rather than at once; if the view is destroyed
        // first, onDestroyView cancels it through mTintHandler.
        mTintHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = parentActivity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    window.setStatusBarColor(ContextCompat.
                            getColor(getContext(), R.color.color_blue_00ace7));
                }
            }
        }, 300);
    }
}
