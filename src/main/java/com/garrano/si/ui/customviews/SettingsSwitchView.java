/*
 * A settings row with a title and a switch whose initial text and state come from XML attributes.
 * Callers read and change both through plain setters and getters, and setOnChekcedChangeListener
 * wraps the given listener before attaching it to the switch.
 */
package com.garrano.si.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class SettingsSwitchView extends RelativeLayout {

    boolean isBlockSwitchOn;
    String blockTitle;

    @BindView(R.id.settings_title)
    TextViewCustom settingsTitle;

    @BindView(R.id.settings_switch)
    SwitchCompat settingsSwitch;

    public SettingsSwitchView(Context context) {
        this(context, null);
    }

    public SettingsSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attributes the title stays null and the switch starts off; index 1 is the title and
     * index 0 the switch state.
     */
    public SettingsSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(attrs != null) {
            TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs, com.talrimex.mytv.R.styleable.SettingsSwitchView, 0, 0);
            try {
                blockTitle = attr.getString(1);
                isBlockSwitchOn = attr.getBoolean(0, false);
            } finally {
                attr.recycle();
            }
        }
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_settings_switch, this, true);

        ButterKnife.bind(this, this);
        settingsTitle.setText(blockTitle);
        // The state is set before any listener is attached, so the initial value triggers no
        // callback.
        settingsSwitch.setChecked(isBlockSwitchOn);
    }

    public void setTitle(String title) {
        settingsTitle.setText(title);
    }

    public void setChecked(boolean value) {
        settingsSwitch.setChecked(value);
    }

    /**
     * TextView turns a null text into an empty one, so this returns an empty string rather than
     * null.
     */
    public String getTitle() {
        return settingsTitle.getText().toString();
    }

    public boolean isChecked() {
        return settingsSwitch.isChecked();
    }

    /**
     * Each call replaces the switch's previous listener; passing null installs a wrapper that does
     * nothing.
     */
    public void setOnChekcedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        settingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }
}
