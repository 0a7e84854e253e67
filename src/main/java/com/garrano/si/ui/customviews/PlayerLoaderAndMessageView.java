/*
 * FrameLayout that inflates the player loader layout into itself, binds its progress bar and
 * message text with ButterKnife, and exposes setters for their visibility and the message text.
 */
package com.garrano.si.ui.customviews;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;

public class PlayerLoaderAndMessageView extends FrameLayout {

    @BindView(R.id.loader_messageTv)
    TextView messageTv;

    @BindView(R.id.loader_progress)
    CircleProgressBar progressBar;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once
     * whichever is used.
     */
    public PlayerLoaderAndMessageView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerLoaderAndMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLoaderAndMessageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(getContext(), R.layout.view_player_loader_message, this);
        // Must follow inflate so the bound ids exist; a missing view fails here.
        ButterKnife.bind(this, this);
    }

    public void setProgressVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMessageVisibility(boolean visible) {
        messageTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        messageTv.setText(text);
    }

    public void setText(@StringRes int id) {
        setText(getResources().getString(id));
    }
}
