/*
 * Builds the home screen: a toolbar with a title, a Cast route button and an announcement badge,
 * above a five-page tabbed pager whose pages come from HomeContentPagerAdapter. onCreateView binds
 * the views and the toolbar. onViewCreated then fills the pager, registers with the event bus and
 * restarts a running picture-in-picture service in mini mode, and onDestroyView unregisters. The
 * options menu opens search, the announcements screen, or a dropdown popup whose row positions map
 * to profile, subscriptions, settings, terms and logout. A ContinueRecordingEvent asks the user
 * whether an interrupted recording should be scheduled again or marked as failed.
 */
package com.garrano.si.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.adapters.HomeContentPagerAdapter;
import com.garrano.si.adapters.MenuListAdapter;
import com.garrano.si.adapters.viewholders.DropdownMenuItem;
import com.garrano.si.async.PipService;
import com.garrano.si.data.BaseContent;
import com.garrano.si.events.ContinueRecordingEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;
import com.garrano.si.interfaces.MyTVTabSelectionHandler;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.dialogs.SimpleDialog;
import com.garrano.si.ui.fragments.announcement.AnnouncementFragment;
import com.garrano.si.ui.fragments.announcement.AnnouncementHelper;
import com.garrano.si.ui.fragments.epg.EpgFragment;
import com.garrano.si.ui.fragments.profile.ProfileFragment;
import com.garrano.si.ui.fragments.settings.SettingsFragment;
import com.garrano.si.ui.fragments.tabs.BaseTabScreenFragment;
import com.garrano.si.ui.fragments.tabs.CartoonFragment;
import com.garrano.si.ui.fragments.tabs.HboFragment;
import com.garrano.si.ui.fragments.tabs.MyTVPager;
import com.garrano.si.ui.fragments.tabs.RtlFragment;
import com.garrano.si.ui.fragments.tabs.TvFragment;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.Util;
import com.teldalio.pvrmodul.logic.PvrManager;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import hu.richardbodai.fancybadgenumberitem.BadgeNumberItemOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainContentFragment extends BaseFragment {
    private static final String TAG = BaseFragment.class.getName();

    //Menu id-s.
    public static final int MENU_PROFILE          = 0;
    /**
     * These values are row positions in the list built by getMenuItems, because the popup's click
     * listener switches on the clicked row index. Reordering that list changes which action each
     * row triggers.
     */
    public static final int MENU_SUBSCRIPTIONS    = 1;
    public static final int MENU_SETTINGS         = 2;
    public static final int MENU_ASZF             = 3;
    public static final int MENU_LOGOUT           = 4;
    public static final int MENU_HELP             = 300;

    //top icons
    public static final int EPG                 = 0;
    /**
     * Each _WITHOUT_PVR value is one lower than its counterpart, which matches a tab order that
     * has no page at PVR's position 2.
     */
    public static final int TV                  = 1;
    public static final int PVR                 = 2;
    public static final int HBO_WITHOUT_PVR     = 2;
    public static final int HBO                 = 3;
    public static final int CARTOON_WITHOUT_PVR = 4;
    public static final int CARTOON             = 5;
    public static final int RTL_WITHOUT_PVR     = 3;
    public static final int RTL                 = 4;


    /**
     * Created in bindXml on the child fragment manager and filled in initContentPager. Both run
     * before any page is shown.
     */
    private HomeContentPagerAdapter mContentPagerAdapter;

    private Toolbar mToolbar;
    private MyTVPager mContentPager;
    private TabLayout mTabs;
    private LinearLayout mChromecastLayout;
    private TextViewCustom mHomeScreenTitleTv;
    private MediaRouteButton mMediaRouteButton;
    /**
     * A new popup is created on every showDropdownMenu call. It is kept in a field so that the row
     * click listener can dismiss it.
     */
    private ListPopupWindow listPopupWindowCompat;
    /**
     * Null until onCreateOptionsMenu runs, so the delayed badge reset in onViewCreated checks it
     * before use.
     */
    private BadgeNumberItemOperator mAnnouncementBadgeOperator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this call the host does not call onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment, so the search, badge and dropdown menu would never appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_content, null);
        // Must run before initToolbar and before the listener below, because both use the fields
        // it assigns.
        bindXml(root);
        initToolbar();
        // Tapping the title scrolls the visible page back to the top. Pages that are not
        // BaseTabScreenFragment ignore the tap.
        mHomeScreenTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curr = mContentPager.getCurrentItem();
                if(mContentPagerAdapter.getItem(curr) instanceof BaseTabScreenFragment)
                    ((BaseTabScreenFragment)mContentPagerAdapter.getItem(curr)).scrollToTop();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because it reads colours through getParentActivity
        // and selects the starting tab.
        initContentPager();
        EventManager.getInstance().subscribeToEventBus(this);
        // If new announcements exist when the view is created, the badge is cleared after 3000 ms.
        // The runnable skips the reset when the activity is gone or finishing, or when the menu,
        // and so the badge, has not been built yet.
        if(AnnouncementHelper.getNewAnnouncementsNum(Arrays.asList(WebCMSDataManager.getInstance().mAnnouncementsLNK)) > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(parentActivity != null && !parentActivity.isFinishing() && mAnnouncementBadgeOperator != null)
                        mAnnouncementBadgeOperator.setNumber(0);
                }
            }, 3000L);
        }
        checkPipIsRunning();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the subscription in onViewCreated, so events are not delivered to a fragment
        // whose views are gone.
        EventManager.getInstance().unsubscribeFromEventBus(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the parent activity as the current one on every resume, including a return from
        // another screen.
        CurrentActivityHolder.getInstance().activity = getParentActivity();
    }

    private void bindXml(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.home_toolbar);
        mContentPager = (MyTVPager) view.findViewById(R.id.home_content_pager);
        // Using the child fragment manager makes the page fragments belong to this fragment rather
        // than to the activity.
        mContentPagerAdapter = new HomeContentPagerAdapter(this.getChildFragmentManager());
        mTabs = (TabLayout) view.findViewById(R.id.home_tabs);
        mChromecastLayout = (LinearLayout) view.findViewById(R.id.chromcastContainer);
        mMediaRouteButton = (MediaRouteButton) view.findViewById(R.id.media_route_button);
        mHomeScreenTitleTv = (TextViewCustom) view.findViewById(R.id.home_screen_title);
    }

    private void initToolbar() {
        this.setToolbarOnParentActivity(mToolbar);
        mToolbar.setTitleTextColor(this.getResources().getColor(android.R.color.white));
    }

    public MediaRouteButton getMediaRouteButton() {
        return mMediaRouteButton;
    }

    /**
     * A view can have only one parent: addView throws IllegalStateException if the button is still
     * attached elsewhere. The button is therefore detached from its old parent first. If it
     * already sits in the Cast container, nothing changes.
     */
    public void addMediaRoutButtonToToolbar() {
        ViewGroup existingParent = (ViewGroup) mMediaRouteButton.getParent();
        if(existingParent != mChromecastLayout) {
            if(existingParent != null) existingParent.removeView(mMediaRouteButton);
            mChromecastLayout.addView(mMediaRouteButton);
        }
    }

    /**
     * Returns the FragmentContent of the page currently shown by the pager.
     */
    public FragmentContent getSelectedTabFragmentContent() {
        return mContentPagerAdapter.getFragmentContentAt(mContentPager.getCurrentItem());
    }

    private void initContentPager() {
        // Clearing first keeps the adapter at exactly five pages when the view is created again,
        // instead of appending another five.
        mContentPagerAdapter.removeAllFragments();
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(EpgFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(TvFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(HboFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(RtlFragment.class.getName()));
        mContentPagerAdapter.addFragmentContent(new MyTVTelenorFragmentContent(CartoonFragment.class.getName()));
        mContentPager.setAdapter(mContentPagerAdapter);
        // A limit of 4 keeps all five pages alive: whichever page is shown, the other four stay
        // within the offscreen range.
        mContentPager.setOffscreenPageLimit(4);
        mTabs.setupWithViewPager(mContentPager);
        // A height of zero hides the underline indicator, so the selected tab is marked only by
        // its icon selector and its text colour.
        mTabs.setSelectedTabIndicatorHeight(Util.convertDpToPixel(0, getParentActivity()));
        // Unselected text is white, and the selected tab is blue.
        mTabs.setTabTextColors(ContextCompat.getColor(getParentActivity(),android.R.color.white), ContextCompat.getColor(getParentActivity(),R.color.color_blue_00ace7));
        // Tab indexes 0 to 4 must follow the order of the addFragmentContent calls above, or icons
        // and titles land on the wrong pages. Each localized title is stored as the tab's tag.
        setTabAppearance(R.drawable.selector_epg_tab_icon, MessageUtil.getMessage("ui.pagetitle.epg"), mTabs.getTabAt(0));
        setTabAppearance(R.drawable.selector_tv_tab_icon, MessageUtil.getMessage("ui.pagetitle.tv"), mTabs.getTabAt(1));
        setTabAppearance(R.drawable.selector_hbogo_tab_icon, MessageUtil.getMessage("ui.pagetitle.hbogo"), mTabs.getTabAt(2));
        setTabAppearance(R.drawable.selector_rtl_tab_icon, MessageUtil.getMessage("ui.pagetitle.rtl"), mTabs.getTabAt(3));
        setTabAppearance(R.drawable.selector_cartoon_tab_icon, MessageUtil.getMessage("ui.pagetitle.cartoon"), mTabs.getTabAt(4));
        // Added after the tabs are set up, so the initial tab building does not reach the handler.
        // The handler receives the title view and the adapter.
        mTabs.addOnTabSelectedListener(new MyTVTabSelectionHandler(mHomeScreenTitleTv, mContentPagerAdapter));
        // Clamped to the range 0 to getCount() - 1. With five tabs, a configured -1 gives 0 and 9
        // gives 4, so setScreenTitleAt always finds the tab that the pager shows.
        int position = Math.max(0, Math.min(mContentPagerAdapter.getCount() - 1, WebCMSDataManager.getInstance().getConfig().mainTabsSelectedpageIndex));
        mContentPager.setCurrentItem(position);
        // With position 0, the first tab is already selected, so setCurrentItem causes no
        // selection change. Setting the title directly covers that case.
        setScreenTitleAt(position);
        GAFlurryHandler.getInstance().doTrackingForSelectingTabs(Constant.TABS.MYTV);
    }

    /**
     * getTabAt returns null for an index outside the tab count, so a missing tab is skipped rather
     * than causing a crash.
     */
    private void setTabAppearance(int iconRes, String tag, TabLayout.Tab tab) {
        if(tab != null) {
            tab.setIcon(iconRes);
            tab.setTag(tag);
        }
    }

    /**
     * Takes the title from the tab's text first, then from its tag, then from the default string.
     * For example, a tab with empty text and the tag set in initContentPager shows that tag.
     */
    private void setScreenTitleAt(int position) {
        TabLayout.Tab selectedTab = mTabs.getTabAt(position);
        if(selectedTab != null && selectedTab.getText() != null && !selectedTab.getText().toString().isEmpty()) {
            mHomeScreenTitleTv.setText(selectedTab.getText());
        } else if(selectedTab != null && selectedTab.getTag() != null && !selectedTab.getTag().toString().isEmpty()) {
            mHomeScreenTitleTv.setText(selectedTab.getTag().toString());
        } else {
            mHomeScreenTitleTv.setText(R.string.default_screen_title);
        }
    }

    /**
     * Negative positions are ignored. For a position past the last page, ViewPager shows the last
     * page.
     */
    public void showContentAtPosition(int pos) {
        if(pos >= 0) mContentPager.setCurrentItem(pos);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main_content, menu);
        // A new operator is created each time the menu is built, replacing the one the delayed
        // reset and the click listener refer to. Its first number is the count of new
        // announcements.
        mAnnouncementBadgeOperator = new BadgeNumberItemOperator(getContext(), menu);
        mAnnouncementBadgeOperator.setNumber(AnnouncementHelper.getNewAnnouncementsNum(Arrays.asList(WebCMSDataManager.getInstance().mAnnouncementsLNK)));
        mAnnouncementBadgeOperator.setCustomImageView(R.drawable.menu_anouncement);
        mAnnouncementBadgeOperator.setCustomBadgeNumberBackground(R.drawable.badgecircle);
        // Tapping the badge logs the event, pushes the announcements screen and clears the count
        // to 0.
        mAnnouncementBadgeOperator.setListener(new BadgeNumberItemOperator.OnClickListener() {
            @Override
            public void onClick() {
                EventLogger.sendEvent("NAV_news");
                parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(AnnouncementFragment.class.getName()));
                mAnnouncementBadgeOperator.setNumber(0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens as a stacked screen with slide-up enter and slide-down exit animations. The
        // arguments also ask for the screen to be cached.
        if(item.getItemId() == R.id.action_search) {
            EventLogger.sendEvent("NAV_search");
            CrashlyticsHelper.logEvent(MainContentFragment.class.getName(), "User opens a screen with name: " + SearchFragment.class.getName());
            Bundle args = new Bundle();
            args.putInt("START_ENTER_ANIMATION_PARAM", R.anim.slide_up_enter);
            args.putInt("END_ENTER_ANIMATION_PARAM", R.anim.slide_up);
            args.putInt("START_EXIT_ANIMATION_PARAM", R.anim.slide_down_exit);
            args.putInt("END_EXIT_ANIMATION_PARAM", R.anim.slide_down);
            args.putBoolean("CACHE_ENABLED_PARAM", true);
            parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(SearchFragment.class.getName(), args));
        } else if(item.getItemId() == R.id.action_settings) {
            CrashlyticsHelper.logEvent(MainContentFragment.class.getName(), "User opens a screen with name: MENÜ");
            // The settings item opens no screen itself; it shows the dropdown popup anchored under
            // the toolbar.
            showDropdownMenu(mToolbar);
        }
        // Handled items still return the superclass result, so the caller sees the same value
        // whether or not an item matched.
        return super.onOptionsItemSelected(item);
    }

    //region DROP DOWN MENU
    private void showDropdownMenu(View anchorView) {
        EventLogger.sendEvent("NAV_menu");
        // The popup is 200 dp wide, converted to pixels for this device.
        int menuWidth = Util.convertDpToPixel(200, parentActivity);
        listPopupWindowCompat = new ListPopupWindow(parentActivity);
        listPopupWindowCompat.setModal(true);
        listPopupWindowCompat.setWidth(menuWidth);
        // The offset is the screen size minus the popup width, which puts the popup's right edge
        // at the screen edge. For example, a 1080 px width and a 600 px popup give an offset of
        // 480. Tablets use SCREEN_H instead of SCREEN_W.
        listPopupWindowCompat.setHorizontalOffset(((OTTApplication.isTablet) ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) - menuWidth);
        listPopupWindowCompat.setAdapter(new MenuListAdapter(parentActivity, getMenuItems()));
        listPopupWindowCompat.setAnchorView(anchorView);
        listPopupWindowCompat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in getMenuItems, so each case must match the order of
                // that list.
                switch (position) {
                    case MENU_PROFILE:
                        EventLogger.sendEvent("NAV_profil");
                        // Guests get the login prompt instead. They dismiss here and return, which
                        // skips the shared dismiss at the end.
                        if(OTTApplication.isUserAuthenticatedAsGuest()) {
                            Util.showAnonymousRequestLoginPopup();
                            listPopupWindowCompat.dismiss();
                            return;
                        } else {
                            CrashlyticsHelper.logEvent(MainContentFragment.class.getName(), "User opens a screen with name: " + ProfileFragment.class.getName());
                            parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(ProfileFragment.class.getName()));
                            GAFlurryHandler.getInstance().analyticsLogEvent("Menu", "User opens profile option", "");
                        }
                        break;
                    case MENU_SUBSCRIPTIONS:
                        if(OTTApplication.isUserAuthenticatedAsGuest()) {
                            Util.showAnonymousRequestLoginPopup();
                            listPopupWindowCompat.dismiss();
                            return;
                        }
                        showMySubscriptions();
                        GAFlurryHandler.getInstance().analyticsLogEvent("Menu", "User opens subscription option", "");
                        break;
                    case MENU_SETTINGS:
                        EventLogger.sendEvent("NAV_settings");
                        CrashlyticsHelper.logEvent(MainContentFragment.class.getName(), "User opens a screen with name: " + SettingsFragment.class.getName());
                        parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(SettingsFragment.class.getName()));
                        GAFlurryHandler.getInstance().analyticsLogEvent("Menu", "User opens setting option", "");
                        break;
                    case MENU_HELP:
                        showHelpScreen();
                        break;
                    case MENU_ASZF:
                        showAszfScreen();
                        break;
                    case MENU_LOGOUT:
                        CrashlyticsHelper.logEvent(MainContentFragment.class.getName(), "User opens a screen with name: " + LoginFragment.class.getName());
                        // Signed-in users confirm through a popup. Otherwise doLogout runs
                        // straight away with no confirmation, and the logout event is logged.
                        if(OTTApplication.isUserAuthenticated()) {
                            showLogoutPopup();
                        } else {
                            LoginFragmentHelper.doLogout();
                            EventLogger.sendEvent("ACT_logout");
                        }
                        break;
                }
                // Reached for every row except the guest branches, which dismiss and return early.
                listPopupWindowCompat.dismiss();
            }
        });
        listPopupWindowCompat.show();
    }

    private void showMySubscriptions() {
        // A copy, so that the CMS action keeps its URL and each opening appends the marker once.
        BaseContent.Action action = new BaseContent.Action(WebCMSDataManager.getInstance().mCMSGuiData.myPackages.action);
        // A null URL leaves the copied action unchanged, and it is still handled.
        if(action.params.url != null) action.params.url += "&FromPage=Subscription";
        ActionFactory factory = new ActionFactory(action, parentActivity, null);
        factory.handleAction();
    }

    private void showHelpScreen() {
        // The help page opens as a webview action with a fixed address and a localized title.
        BaseContent.Action helpAction = BaseContent.Action.createAction(BaseContent.Action.TYPE.webview.name());
        helpAction.params.url = "https://www.provider.example/mytv/gyik";
        helpAction.params.title = MessageUtil.getMessage("menu_item_help_text");
        ActionFactory factory = new ActionFactory(helpAction, parentActivity, null);
        factory.handleAction();
    }

    private void showAszfScreen() {
        // The terms page uses the url action type with a fixed address and no title.
        BaseContent.Action aszfAction = BaseContent.Action.createAction(BaseContent.Action.TYPE.url.name());
        aszfAction.params.url = "https://www.provider.example/altalanos-szerzodesi-feltetelek";
        ActionFactory factory = new ActionFactory(aszfAction, parentActivity, null);
        factory.handleAction();
    }

    private void showLogoutPopup() {
        final CustomPopup customPopup = CustomPopup.getInstance(getActivity(), 1234);
        // Index 0 is the confirm button and index 1 is cancel, matching the order of the labels
        // passed to showPopup.
        View.OnClickListener[] listeners = new View.OnClickListener[2];
        listeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before logout starts.
                customPopup.closePopup();
                LoginFragmentHelper.doLogout();
            }
        };
        listeners[1] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.closePopup();
                GAFlurryHandler.getInstance().analyticsLogEvent("SideMenu", "User cancels on Logout", "");
            }
        };
        String ok = MessageUtil.getMessage("ok");
        String no = MessageUtil.getMessage("cancel");
        // 2: popup type with two buttons
        customPopup.showPopup("", MessageUtil.getMessage("logout_confirm_msg"), 2, new String[]{ok, no}, listeners, null);
    }

    public List<DropdownMenuItem> getMenuItems() {
        List<DropdownMenuItem> items = new ArrayList<>();
        items.add(new DropdownMenuItem(R.drawable.dmenu_profile, MessageUtil.getMessage("menu_item_profile_text")));
        items.add(new DropdownMenuItem(R.drawable.dmenu_subscriptions, MessageUtil.getMessage("menu_item_subscriptions_text")));
        items.add(new DropdownMenuItem(R.drawable.dmenu_settings, MessageUtil.getMessage("menu_item_settings_text")));
        items.add(new DropdownMenuItem(R.drawable.dmenu_aszf, MessageUtil.getMessage("menu_item_aszf_text")));
        // The last row's label depends on guest status, but its position stays MENU_LOGOUT. The
        // click handler then chooses between confirmation and a direct doLogout.
        String strLogout = MessageUtil.getMessage(OTTApplication.isUserAuthenticatedAsGuest() ? "popup.anonymousbrowsing.btn.login" : "log_out");
        items.add(new DropdownMenuItem(R.drawable.dmenu_logout, strLogout));
        return items;
    }
    //endregion

    private void checkPipIsRunning() {
        // Runs only when the service is already running. startService on a running service
        // delivers the intent to its onStartCommand and creates no second instance, so the flag
        // switches it to the in-app mini mode.
        if(OTTApplication.isMyServiceRunning(getParentActivity(), PipService.class)) {
            Intent pipServiceIntent = new Intent(getParentActivity(), PipService.class);
            pipServiceIntent.putExtra("PARAM_START_IN_APP_MINI", true);
            getParentActivity().startService(pipServiceIntent);
        }
    }

    /**
     * Delivered only between the event bus registration in onViewCreated and the unregistration in
     * onDestroyView.
     */
    @Subscribe
    public void onEvent(ContinueRecordingEvent event) {
        // Yes schedules the record that is currently in the recording state again. No marks every
        // schedule in RECORDING as FAILED and then posts ProgramScheduledEvent.
        new SimpleDialog(getContext())
            .withTitle(MessageUtil.getMessage("pvr_interruption_error_title"))
            .withDescription(MessageUtil.getMessage("pvr_interruption_error_description"))
            .withButton(MessageUtil.getMessage("yes"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Schedule2Record recordingSchedule2Record = Schedule2RecordManager.getInstance().getCurrentSchedule2RecordInRecordingState();
                    // When no schedule is in the recording state, the Yes button does nothing.
                    if(recordingSchedule2Record != null) {
                        PvrManager.getInstance(getContext()).scheduleRecord(recordingSchedule2Record);
                    }
                }
            })
            .withButton(MessageUtil.getMessage("no"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Schedule2Record> allRecordingSchedules = Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING);
                    for(Schedule2Record schedule:allRecordingSchedules)
                        Schedule2RecordManager.getInstance().updateSchedule2RecordState(schedule.getPid(), Schedule2Record.RECORDING_SCHEDULE_STATE.FAILED);
                    // Posted once, after all states are updated, so subscribers see the final
                    // FAILED states.
                    EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
                }
            })
            .show();
    }
}
