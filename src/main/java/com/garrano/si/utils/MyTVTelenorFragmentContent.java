/*
 * Screen descriptor that, when built from a screen name, replaces known fragment class names with
 * readable screen labels. Each public constructor calls the superclass and then remaps
 * screen_name. The Parcel constructor restores through the superclass without remapping. CREATOR
 * lets Android rebuild instances from a Parcel.
 */
package com.garrano.si.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.garrano.si.ui.fragments.SearchFragment;
import com.garrano.si.ui.fragments.detail.ContentDetailFragment;
import com.garrano.si.ui.fragments.epg.EpgFragment;
import com.garrano.si.ui.fragments.tabs.CartoonFragment;
import com.garrano.si.ui.fragments.tabs.CutvFragment;
import com.garrano.si.ui.fragments.tabs.HboFragment;
import com.garrano.si.ui.fragments.tabs.HomeFragment;
import com.garrano.si.ui.fragments.tabs.TvFragment;
import com.garrano.si.ui.fragments.tabs.VodFragment;

public class MyTVTelenorFragmentContent extends FragmentContent{

    /**
     * Required by the Parcelable contract; both methods delegate to the Parcel constructor and a
     * plain array.
     */
    public static final Parcelable.Creator<MyTVTelenorFragmentContent> CREATOR = new Parcelable.Creator<MyTVTelenorFragmentContent>() {
        @Override
        public MyTVTelenorFragmentContent createFromParcel(Parcel in) {
            return new MyTVTelenorFragmentContent(in);
        }

        @Override
        public MyTVTelenorFragmentContent[] newArray(int size) {
            return new MyTVTelenorFragmentContent[size];
        }
    };

    public MyTVTelenorFragmentContent(String scrName) {
        super(scrName);
        actualizeScreenName();
    }

    public MyTVTelenorFragmentContent(String scrName, String tag) {
        super(scrName, tag);
        actualizeScreenName();
    }

    public MyTVTelenorFragmentContent(String scrName, Bundle bundle) {
        super(scrName, bundle);
        actualizeScreenName();
    }

    public MyTVTelenorFragmentContent(String scrName, String tag, Bundle bundle) {
        super(scrName, tag, bundle);
        actualizeScreenName();
    }

    protected MyTVTelenorFragmentContent(Parcel in) {
        super(in);
    }

    /**
     * Compares against fully qualified class names, so only an exact match of one of the listed
     * fragments is renamed. Any other name, including a subclass of a listed fragment, is left as
     * given. The chain stops at the first match.
     */
    private void actualizeScreenName(){

        if(screen_name.equals(EpgFragment.class.getName())){
            screen_name = "TV Guide Screen";
        }else if(screen_name.equals(HomeFragment.class.getName())){
            screen_name = "Home Tab";
        }else if(screen_name.equals(TvFragment.class.getName())){
            screen_name = "Live TV Tab";
        }else if(screen_name.equals(VodFragment.class.getName())){
            screen_name = "Video Catalog Tab";
        }else if(screen_name.equals(CutvFragment.class.getName())){
            screen_name = "TV Archive Tab";
        }else if(screen_name.equals(ContentDetailFragment.class.getName())){
            screen_name = "Program Screen";
        }else if(screen_name.equals(SearchFragment.class.getName())){
            screen_name = "Search Screen";
        }else if(screen_name.equals(HboFragment.class.getName())){
            screen_name = "HBO GO Tab";
        }
        else if(screen_name.equals(CartoonFragment.class.getName())){
            screen_name = "Cartoon Tab";
        }

    }
}
