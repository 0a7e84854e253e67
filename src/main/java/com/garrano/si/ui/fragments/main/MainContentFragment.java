/*
 * Builds the home screen from three parts: a toolbar whose title scrolls the current tab to its
 * top, an options menu with an announcement badge, and a pager of five tab fragments with icons.
 * onAttach requests the options menu. onCreateView inflates the layout, binds the annotated views
 * and then runs init, which needs those views. Tab icons are looked up by TABS ordinal, so the
 * enum order has to match the order in which init adds fragments to the adapter.
 */
package com.garrano.si.ui.fragments.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.adapters.HomeContentPagerAdapter;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.ui.fragments.announcement.AnnouncementFragment;
import com.garrano.si.ui.fragments.announcement.AnnouncementHelper;
import com.garrano.si.ui.fragments.epg.EpgFragment;
import com.garrano.si.ui.fragments.pvr.PvrFragment;
import com.garrano.si.ui.fragments.tabs.BaseTabScreenFragment;
import com.garrano.si.ui.fragments.tabs.CartoonFragment;
import com.garrano.si.ui.fragments.tabs.HboFragment;
import com.garrano.si.ui.fragments.tabs.MyTVPager;
import com.garrano.si.ui.fragments.tabs.TvFragment;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.Util;

import hu.richardbodai.fancybadgenumberitem.BadgeNumberItemOperator;

import java.util.Arrays;

public class MainContentFragment extends BaseFragment {
    @BindView(R.id.home_toolbar)
    Toolbar toolbar;
    @BindView(R.id.home_content_pager)
    MyTVPager contentPager;
    @BindView(R.id.home_tabs)
    TabLayout tabs;
    @BindView(R.id.chromcastContainer)
    LinearLayout chromeCastLayout;
    @BindView(R.id.media_route_button)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.home_screen_title)
    TextView mainScreenTitle;

    private HomeContentPagerAdapter mContentPagerAdapter;

    private BadgeNumberItemOperator mAnnouncementBadgeOperator;

    /**
     * Ordinals 0 to 4 are the tab and pager positions, from EPG at 0 to CARTOON at 4.
     */
    public enum TABS {
        EPG,
        TV,
        PVR,
        HBO,
        CARTOON
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this, the framework does not call onCreateOptionsMenu and the announcement badge
        // never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout parameters are not resolved against the container.
        View view = inflater.inflate(R.layout.fragment_main_content, null);
        // Must run before init, which reads the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main_content, menu);

        // A new operator is created each time the menu is built, bound to that menu.
        mAnnouncementBadgeOperator = new BadgeNumberItemOperator(getContext(), menu);
        // Getting new announcements num
        int newAnnouncementsNum = AnnouncementHelper.getNewAnnouncementsNum(Arrays.asList(WebCMSDataManager.getInstance().mAnnouncementsLNK));

        mAnnouncementBadgeOperator.setNumber(newAnnouncementsNum);
        mAnnouncementBadgeOperator.setCustomImageView(R.drawable.menu_anouncement);
        mAnnouncementBadgeOperator.setCustomBadgeNumberBackground(R.drawable.badgecircle);
        // A click logs an analytics event, pushes the announcement screen onto the parent
        // activity's stack and zeroes the badge. The next menu creation recomputes the count from
        // AnnouncementHelper.
        mAnnouncementBadgeOperator.setListener(new BadgeNumberItemOperator.OnClickListener() {
            @Override
            public void onClick() {
                EventLogger.sendEvent("NAV_news");
                parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(AnnouncementFragment.class.getName()));
                mAnnouncementBadgeOperator.setNumber(0);
            }
        });
    }

    private void init() {
        // The title text is looked up by message key, and tapping the title scrolls the visible
        // tab.
        mainScreenTitle.setText(MessageUtil.getMessage("ui.pagetitle.epg"));
        mainScreenTitle.setOnClickListener(handleOnScrollToTop());

        // The toolbar is handed to the parent activity before its title colour is set.
        setToolbarOnParentActivity(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));

        //Initialize the content pager
        mContentPagerAdapter.removeAllFragments();
        // Each fragment's position in the adapter equals the TABS ordinal used for the icons
        // below.
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(EpgFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(TvFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(PvrFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(HboFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(CartoonFragment.class.getName()));

        contentPager.setAdapter(mContentPagerAdapter);
        // A limit equal to the page count, five here, keeps every tab page alive while swiping
        // instead of recreating it.
        contentPager.setOffscreenPageLimit(mContentPagerAdapter.getCount());

        // Creates one tab per adapter page, so getTabAt below finds five tabs only after this
        // call.
        tabs.setupWithViewPager(contentPager);

        // Zero dp gives a zero-height indicator, hiding the selection line.
        tabs.setSelectedTabIndicatorHeight(Util.convertDpToPixel(0, getContext()));

        tabs.getTabAt(TABS.EPG.ordinal()).setIcon(R.drawable.ic_svg_white);
        tabs.getTabAt(TABS.TV.ordinal()).setIcon(R.drawable.ic_tv);
        tabs.getTabAt(TABS.PVR.ordinal()).setIcon(R.drawable.ic_pvr);
        tabs.getTabAt(TABS.HBO.ordinal()).setIcon(R.drawable.ic_hbogo);
        tabs.getTabAt(TABS.CARTOON.ordinal()).setIcon(R.drawable.ic_cartoon);
        tabs.addOnTabSelectedListener(handleTabSelectedEvent());
    }

    private View.OnClickListener handleOnScrollToTop() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the page at the current position to extend
                // BaseTabScreenFragment.
                if (mContentPagerAdapter != null && contentPager != null) {
                    //Scroll the current tab's content to top
                    BaseTabScreenFragment fragment = (BaseTabScreenFragment) mContentPagerAdapter.getItem(contentPager.getCurrentItem());
                    fragment.scrollToTop();
                }
            }
        };
    }

    /**
     * All three callbacks are empty, so switching pages relies only on the link that
     * setupWithViewPager made.
     */
    private TabLayout.OnTabSelectedListener handleTabSelectedEvent() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }
}
