/*
 * Renders one player in-app message as an HTML description above a row of tappable text buttons
 * with thin dividers between them, and removes itself once the message's time to live runs out.
 * setData fills the layout and posts this view, as a Runnable, to the main looper. A button tap
 * and that timer both go through close, which climbs the view tree to the nearest
 * PlayerInAppMsgContainerLayout and asks it to hide this view. Closing has an effect only while
 * the view sits inside such a container.
 */
package com.garrano.si.ui.customviews.interactivelayers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.PlayerInAppMessage;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.garrano.si.utils.Util;

public class GeneralPlayerInAppMsgView extends FrameLayout implements Runnable {

    @BindView(R.id.interactive_popup_descriptionTv)
    TextView descriptionTv;

    @BindView(R.id.interactive_popup_button_container)
    LinearLayout buttonContainers;

    /**
     * Main-looper handler that runs this view's timeout; it is created once in init, and each
     * setData call posts to it.
     */
    private Handler mTimeToLiveHandler;

    public GeneralPlayerInAppMsgView(@NonNull Context context) {
        this(context, null);
    }

    public GeneralPlayerInAppMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralPlayerInAppMsgView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the ButterKnife bind on the next line can find both bound ids; binding before
        // inflating would find nothing.
        inflater.inflate(R.layout.view_general_interaction, this, true);
        ButterKnife.bind(this, this);
        mTimeToLiveHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Meant to be called once per view: each call appends another set of buttons and posts another
     * timeout. A null or empty button list leaves only the description.
     */
    public void setData(PlayerInAppMessage playerInAppMessage) {
        descriptionTv.setText(Util.HTMLFormatter.formHtml(playerInAppMessage.description));

        if (playerInAppMessage.buttons != null && playerInAppMessage.buttons.size() > 0) {
            for (final PlayerInAppMessage.InAppButton inAppButton : playerInAppMessage.buttons) {
                buttonContainers.addView(createButton(inAppButton));

                // A divider follows every button, so n buttons give 2n children; the step below
                // trims that to 2n - 1.
                buttonContainers.addView(createDivider());
            }
        }

        // Drop the trailing divider after the last button
        if (buttonContainers != null && buttonContainers.getChildCount() > 0) {
            buttonContainers.removeViewAt(buttonContainers.getChildCount() - 1);
        }

        // time_to_live is in seconds, so 8 becomes 8000 ms, and the long literal keeps the product
        // in long arithmetic; when the delay ends, run closes this view.
        mTimeToLiveHandler.postDelayed(this, playerInAppMessage.notification.time_to_live * 1000L);
    }

    private TextView createButton(final PlayerInAppMessage.InAppButton inAppButton) {
        TextView textView = new TextView(GeneralPlayerInAppMsgView.this.getContext());
        // Width wraps content, but the 0.5 weight shares the row's leftover width, so buttons with
        // equal weights split it evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.player_in_app_message_button_height), .5f);
        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setText(inAppButton.title);
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_popup_text_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An anonymous user tapping a send_email action gets a toast instead, and the
                // popup stays open because the return skips close.
                if (!OTTApplication.isUserAuthenticated() && inAppButton.action.type.equals(BaseContent.Action.TYPE.send_email.name())) {
                    Toast.makeText(GeneralPlayerInAppMsgView.this.getContext(), MessageUtil.getMessage("popup.anonymousbrowsing.login_to_perform_action"), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The action runs only when the hosting context is a StackAbleFragmentActivity;
                // otherwise the tap just closes the popup.
                if ((Activity) GeneralPlayerInAppMsgView.this.getContext() instanceof StackAbleFragmentActivity) {
                    ActionFactory actionFactory = new ActionFactory(inAppButton.action, (StackAbleFragmentActivity) GeneralPlayerInAppMsgView.this.getContext(), null);
                    actionFactory.handleAction();
                }

                close();
            }
        });

        return textView;
    }

    private View createDivider() {
        View divider = new View(this.getContext());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.player_in_app_message_divider_width), ViewGroup.LayoutParams.MATCH_PARENT);
        dividerParams.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.player_in_app_message_divider_margin), 0, this.getResources().getDimensionPixelSize(R.dimen.player_in_app_message_divider_margin));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.color_gray_909090));

        return divider;
    }

    private void close() {
        PlayerInAppMsgContainerLayout parentContainer = this.getSuperParent();
        if (parentContainer != null) {
            parentContainer.hide(GeneralPlayerInAppMsgView.this);
        }
    }

    /**
     * Starts at the direct parent and walks upward, because this view is added to the container's
     * inner LinearLayout rather than to the container itself. Returns null if the chain ends
     * first, for example before the view is attached or after it is removed, and close then does
     * nothing.
     */
    private PlayerInAppMsgContainerLayout getSuperParent() {
        ViewParent parent = null;
        do {
            if (parent != null) {
                parent = parent.getParent();
            } else {
                parent = this.getParent();
            }

            if (parent == null) {
                return null;
            }
        } while (!(parent instanceof PlayerInAppMsgContainerLayout));

        return (PlayerInAppMsgContainerLayout) parent;
    }

    /**
     * Timeout callback posted by setData; it runs on the main thread.
     */
    @Override
    public void run() {
        close();
    }
}
