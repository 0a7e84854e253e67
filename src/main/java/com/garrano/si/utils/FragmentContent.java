/*
 * Describes one screen to load: the fragment class name, a screen name, an argument bundle, a
 * caching flag and four animation resource ids. It also builds the fragment itself by
 * instantiating the named class with the bundle as its arguments. The constructors differ in what
 * they take from the caller or from the bundle: only the bundle-taking ones read the caching flag,
 * and only the class-name-plus-bundle one reads animation overrides. The object round-trips
 * through a Parcel that carries every field except the fragment, which is instantiated afresh when
 * read back.
 */
package com.garrano.si.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.ui.fragments.BaseFragment;

/**
 * Holder of data for fragment loading
 */
public class FragmentContent implements Parcelable {


    /**
     * Keys looked up in the params bundle; both bundle-taking constructors read the caching key,
     * while only the constructor without an explicit screen name reads the four animation keys.
     */
    public static final String CACHE_ENABLED_PARAM = "CACHE_ENABLED_PARAM";
    public static final String START_ENTER_ANIMATION_PARAM = "START_ENTER_ANIMATION_PARAM";
    public static final String END_ENTER_ANIMATION_PARAM = "END_ENTER_ANIMATION_PARAM";
    public static final String START_EXIT_ANIMATION_PARAM = "START_EXIT_ANIMATION_PARAM";
    public static final String END_EXIT_ANIMATION_PARAM = "END_EXIT_ANIMATION_PARAM";
    // The name of fragment
    public String fragment_class_name;

    // Screen name
    public String screen_name;

    // Parameters which this fragment will need
    public Bundle params;

    // Flag to indicate, whether the screen name was given explicitly
    public boolean isScreenNameEnabled = false;

    // Flag to indicate, whether fragment need to be cached in memory
    public boolean isNeedToCacheInMemory = false;

    // Animations, which should be used for screen
    // Since we want to apply them via resources, they are ids
    public int startEnterAnimation = R.anim.start_detail_enter;
    public int endEnterAnimation = R.anim.end_detail_enter;
    public int startExitAnimation = R.anim.start_detail_exit;
    public int endExitAnimation = R.anim.end_detail_exit;

    // Fragment, which will be eventually loaded.
    public BaseFragment fragment;

    /**
     * Requires non-null params because the caching flag is read from it; animations keep their
     * field defaults here.
     */
    public FragmentContent(String fragment_class_name, String screen_name, Bundle params) {
        this.fragment_class_name = fragment_class_name;
        this.screen_name = screen_name;
        this.params = params;
        this.isScreenNameEnabled = true;

        this.isNeedToCacheInMemory = params.getBoolean(CACHE_ENABLED_PARAM, false);

        fragment = (BaseFragment) Fragment.instantiate(OTTApplication.sContext, fragment_class_name, params);
    }

    /**
     * Passes null arguments to the fragment and leaves caching off.
     */
    public FragmentContent(String fragment_class_name, String screen_name) {
        this.fragment_class_name = fragment_class_name;
        this.screen_name = screen_name;
        this.params = null;
        this.isScreenNameEnabled = true;

        fragment = (BaseFragment) Fragment.instantiate(OTTApplication.sContext, fragment_class_name, params);
    }

    /**
     * The screen name defaults to the class name, isScreenNameEnabled stays false and params must
     * be non-null. Each animation id falls back to its default when its key is absent, e.g. a
     * bundle holding only START_ENTER_ANIMATION_PARAM overrides just startEnterAnimation.
     */
    public FragmentContent(String fragment_class_name, Bundle params) {
        this.fragment_class_name = fragment_class_name;
        this.screen_name = fragment_class_name;
        this.params = params;

        this.isNeedToCacheInMemory = params.getBoolean(CACHE_ENABLED_PARAM, false);
        this.startEnterAnimation = params.getInt(START_ENTER_ANIMATION_PARAM, R.anim.start_detail_enter);
        this.endEnterAnimation = params.getInt(END_ENTER_ANIMATION_PARAM, R.anim.end_detail_enter);
        this.startExitAnimation = params.getInt(START_EXIT_ANIMATION_PARAM, R.anim.start_detail_exit);
        this.endExitAnimation = params.getInt(END_EXIT_ANIMATION_PARAM, R.anim.end_detail_exit);

        fragment = (BaseFragment) Fragment.instantiate(OTTApplication.sContext, fragment_class_name, params);
    }

    public FragmentContent(String fragment_class_name) {
        this.fragment_class_name = fragment_class_name;
        this.screen_name = fragment_class_name;
        this.params = null;

        fragment = (BaseFragment) Fragment.instantiate(OTTApplication.sContext, fragment_class_name, params);
    }

    /**
     * This is an overload taking FragmentContent; it matches when both class and screen names
     * agree ignoring case, so "a.B" and "A.b" with equal screen names compare equal.
     */
    public boolean equals(FragmentContent fc) {
        return fragment_class_name.equalsIgnoreCase(fc.fragment_class_name) && screen_name.equalsIgnoreCase(fc.screen_name);
    }

    /**
     * Rebuilds the fragment from the stored class name and params only when the field has been
     * cleared.
     */
    public BaseFragment getFragment() {
        if (fragment == null)
            fragment = (BaseFragment) Fragment.instantiate(OTTApplication.sContext, fragment_class_name, params);
        return fragment;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any difference in order would
     * assign values to the wrong fields.
     */
    protected FragmentContent(Parcel in) {
        fragment_class_name = in.readString();
        screen_name = in.readString();
        params = in.readBundle();
        isScreenNameEnabled = in.readByte() != 0x00;
        isNeedToCacheInMemory = in.readByte() != 0x00;
        startEnterAnimation = in.readInt();
        endEnterAnimation = in.readInt();
        startExitAnimation = in.readInt();
        endExitAnimation = in.readInt();
        fragment = (BaseFragment) Fragment.instantiate(OTTApplication.sContext, fragment_class_name, params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes 0x01 or 0x00, and the fragment instance is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fragment_class_name);
        dest.writeString(screen_name);
        dest.writeBundle(params);
        dest.writeByte((byte) (isScreenNameEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (isNeedToCacheInMemory ? 0x01 : 0x00));
        dest.writeInt(startEnterAnimation);
        dest.writeInt(endEnterAnimation);
        dest.writeInt(startExitAnimation);
        dest.writeInt(endExitAnimation);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FragmentContent> CREATOR = new Parcelable.Creator<FragmentContent>() {
        @Override
        public FragmentContent createFromParcel(Parcel in) {
            return new FragmentContent(in);
        }

        @Override
        public FragmentContent[] newArray(int size) {
            return new FragmentContent[size];
        }
    };
}
