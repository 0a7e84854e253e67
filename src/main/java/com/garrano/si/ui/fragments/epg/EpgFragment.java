/*
 * Shows the TV guide grid to signed-in users, and shows guests a blurred screenshot chosen by
 * orientation together with a prompt button. EpgPresenter loads programme data and calls back
 * through the IEpgView methods. Each chunk is pushed into the EPG view either as-is or with a full
 * recalculation, depending on which operation last changed the date. Date changes come from
 * scrolling the grid or from CalendarFragment through a listener, and both funnel into
 * loadDataForDate. The presenter, the event-bus subscription and the EPG updates started in
 * onCreateView are released together in onDestroyView.
 */
package com.garrano.si.ui.fragments.epg;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.epgmodul.epg.EPG;
import com.garrano.epgmodul.epg.EPGClickListener;
import com.garrano.epgmodul.epg.EPGData;
import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.actions.OpenDetailAction;
import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.bo.epg.TnEpgChannel;
import com.garrano.si.bo.epg.TnEpgEvent;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.RefreshEPGEvent;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.tabs.BaseTabScreenFragment;
import com.garrano.si.utils.AnimationUtil;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.NetworkUtil;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class EpgFragment extends BaseTabScreenFragment implements IEpgView {
    /**
     * Day whose guide is shown. Dialog retries reload this day, while the refresh event reloads
     * today without changing it.
     */
    private Date mSelectedDate = new Date();
    private EpgPresenter mPresenter;
    private EPG epgContainer;
    private Toolbar mToolbar;
    private TextViewCustom mTitleTv;
    private LinearLayout epgFirstProgress;
    private boolean isEpgLoaded = false;
    private boolean isR = false;
    private LinearLayout epgProgress;
    private RelativeLayout mNormalModeContainerRl;
    private RelativeLayout mGuestModeContainerRl;
    private ImageView mGuestModeBackgroundIv;
    private TextViewCustom mWarningTextTv;
    private ButtonCustom mLoginButtonBt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View epgScreen = inflater.inflate(R.layout.fragment_epg_v2, container, false);

        bindXML(epgScreen);
        mPresenter = new EpgPresenter(this);
        // Only authenticated users start a load here; guests get the static guest layout instead.
        if (OTTApplication.isUserAuthenticated()) {
            setProgressVisible(true);
            loadDataForDate(mSelectedDate, new Date());
        } else {
            mGuestModeContainerRl.setVisibility(View.VISIBLE);
            mNormalModeContainerRl.setVisibility(View.GONE);
            // The blurred placeholder is chosen by the orientation at creation time and loaded as
            // a bitmap into the guest background.
            Glide.with(parentActivity)
                    .asBitmap()
                    .load(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? R.drawable.epgscreenshot_blur : R.drawable.epgscreenshot_l_blur)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mGuestModeBackgroundIv.setImageBitmap(resource);
                        }
                    });
            mWarningTextTv.setText(MessageUtil.getMessage("epg.guest.warning.text"));
            mLoginButtonBt.setText(MessageUtil.getMessage("epg.guest.warning.button"));
            mLoginButtonBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginFragmentHelper.doLogout();
                }
            });
        }
        // Subscribed for guests and users alike, so RefreshEPGEvent still arrives in guest mode;
        // onDestroyView unsubscribes.
        EventManager.getInstance().subscribeToEventBus(this);
        mPresenter.addScheduledPrograms();
        return epgScreen;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onUpdate();
        }
    }

    private void bindXML(View epgScreen) {
        epgProgress = ButterKnife.findById(epgScreen, R.id.epg_progress_container);
        mNormalModeContainerRl = (RelativeLayout) epgScreen.findViewById(R.id.epg_normal_mode_container);
        mGuestModeContainerRl = (RelativeLayout) epgScreen.findViewById(R.id.epg_guest_mode_container);
        mGuestModeBackgroundIv = (ImageView) epgScreen.findViewById(R.id.epg_no_content_img_bg);
        mWarningTextTv = (TextViewCustom) epgScreen.findViewById(R.id.epg_warning_text);
        mLoginButtonBt = (ButtonCustom) epgScreen.findViewById(R.id.epg_login_btn);
        epgFirstProgress = ButterKnife.findById(epgScreen, R.id.epg_first_progress_container);
        epgContainer = ButterKnife.findById(epgScreen, R.id.epg_container);
        mTitleTv = (TextViewCustom) epgScreen.findViewById(R.id.default_screen_title);

        // When the layout has no EPG view, no click handling is installed.
        if (epgContainer != null) {
            epgContainer.setEPGClickListener(new EPGClickListener() {
                @Override
                public void onEventClicked(int channelIndex, int eventIndex, IEPGEvent epgEvent) {
                    TnEpgEvent mEvent = (TnEpgEvent) epgEvent;
                    TnEpgChannel channel = (TnEpgChannel) epgContainer.getEpgData().getChannel(channelIndex);
                    // Event start and end are compared in seconds, so the clock is converted from
                    // milliseconds.
                    long currentTimeOfReceivingEvent = System.currentTimeMillis() / 1000;

                    // Marks the detail mode only for programmes not yet started or already ended;
                    // a programme in progress keeps whatever mode it had.
                    if (mEvent.infoAction != null && mEvent.infoAction.params != null) {
                        if (mEvent.start > currentTimeOfReceivingEvent) {
                            mEvent.infoAction.params.contentInfo.mode = "future";
                        } else if (mEvent.end < currentTimeOfReceivingEvent) {
                            mEvent.infoAction.params.contentInfo.mode = "past";
                        }
                    }

                    // The channel id is taken from the event's action, while the detail screen
                    // itself is opened from infoAction.
                    Bundle params = new Bundle();
                    params.putString(OpenDetailAction.PARAM_CHANNEL_ID, mEvent.action.params.pid);
                    params.putString(OpenDetailAction.PARAM_SCHEDULE_ID, mEvent.pid);
                    params.putLong(OpenDetailAction.PARAM_START_TIME, mEvent.getStart());
                    params.putLong(OpenDetailAction.PARAM_END_TIME, mEvent.getEnd());

                    new ActionFactory(mEvent.infoAction, parentActivity, null)
                            .withParam(params)
                            .handleAction();

                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("ProgramId", mEvent.pid);
                    dataMap.put("ChannelId", channel.pid);
                    dataMap.put("ChannelName", channel.title);
                    dataMap.put("Title", mEvent.title);
                    EventLogger.sendEvent("ACT_timeline_program_redirect", dataMap);

                    // Phones are put back to sensor portrait when details open; tablets keep their
                    // orientation.
                    if (!OTTApplication.isTablet) {
                        parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }

                @Override
                public void onResetButtonClicked() {
                    epgContainer.setResetMode();
                    epgContainer.recalculateAndRedraw(true);

                }

                @Override
                public void onDateSelectorClicked() {

                    // Passes the current selection so the calendar highlights it.
                    Bundle params = new Bundle();
                    params.putLong(CalendarFragment.SELECTED_DATE_PARAM, mSelectedDate.getTime());
                    // Retaining the instance keeps this fragment and mSelectedDate across an
                    // activity recreation, which the orientation lock below can trigger.
                    setRetainInstance(true);

                    parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(
                            CalendarFragment.class.getName(),
                            params
                    ));
                    if(!OTTApplication.isTablet)
                        parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    // Relies on the fragment just pushed being the last content on the stack. The
                    // listener is attached only after the fragment is added, which works because
                    // CalendarFragment reads it only when a date is tapped.
                    CalendarFragment calendarFragment = (CalendarFragment) parentActivity.getLastFragmentContent().fragment;
                    calendarFragment.setListener(new CalendarFragment.CalendarFragmentListener() {
                        @Override
                        public void onDateSelected(Date d) {
                            // The picked day becomes both the day to load and the now time.
                            // DATE_SELECTED makes the next chunks go through
                            // setEPGDataWithRecalculate.
                            mSelectedDate = d;
                            showProgressBar();
                            loadDataForDate(d, d);
                            EpgFragment.this.lastOperation = Operation.DATE_SELECTED;

                            //A agregar parámetros para el análisis
                            Date today = new Date();
                            long chosenDateLong = d.getTime();
                            long todayLong = today.getTime();
                            // Integer division truncates toward zero, so a date 2.5 days ahead
                            // logs 2, and one 36 hours back logs -1.
                            long diff = (chosenDateLong - todayLong) / (1000L * 60 * 60 * 24);
                            String intervalDays = String.valueOf(diff);
                            HashMap<String, String> dataMap = new HashMap<>();
                            dataMap.put("Interval", intervalDays);
                            EventLogger.sendEvent("ACT_dateselection", dataMap);
                        }
                    });
                }

                @Override
                public void onDateChanged(long newTime) {
                    // Scrolling keeps the real current time as now, unlike a calendar pick.
                    mSelectedDate = new Date(newTime);
                    showProgressBar();
                    loadDataForDate(mSelectedDate, new Date());
                    EpgFragment.this.lastOperation = Operation.DATE_CHANGED_BY_SCROLL;
                }

                @Override
                public void onChannelClicked(int position, IEPGChannel channel) {

                }

            });
        }
    }

    /**
     * Hands the day to the presenter, sets the view's now marker to dateNow and its current-day
     * reference to today, then calls startEpgUpdate.
     */
    private void loadDataForDate(Date date, Date dateNow) {
        mPresenter.selectDay(date.getTime());
        epgContainer.setNowTime(dateNow.getTime());
        epgContainer.setEPGCurrentDay(new Date().getTime()); //today
        epgContainer.startEpgUpdate();
    }

    private void setProgressVisible(boolean visible) {
        // Returns early when the layout has no EPG view.
        if (epgContainer == null)
            return;
        if (visible) {
            epgFirstProgress.setVisibility(View.VISIBLE);
            epgContainer.setVisibility(View.INVISIBLE);
        } else {
            // Both fades wait 2000 ms, so the first-load spinner stays up about two seconds after
            // data arrives. This branch runs for every chunk.
            new AnimationUtil().withDelay(2000).hideWithFadeAnimation(epgFirstProgress);
            new AnimationUtil().withDelay(2000).showWithFadeAnimation(epgContainer);
            isEpgLoaded = true;
        }
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentActivity.onBackPressed();
            }
        });

        mTitleTv.setText(MessageUtil.getMessage("live-tv"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases, in this order, the presenter, the bus subscription and the EPG updates that
        // onCreateView started.
        mPresenter.onStop();
        EventManager.getInstance().unsubscribeFromEventBus(this);
        if (epgContainer != null) {
            epgContainer.stopEpgUpdate();
        }
    }

    @Override
    public void updateEpgChunk(EPGData epgData) {
        // Chunks that arrive after the view is gone or the fragment is detached are dropped.
        if (epgContainer == null || !isAdded()) return;
        // Only the two date listeners change lastOperation and nothing resets it, so every later
        // chunk is applied the same way until the next date change.
        switch (lastOperation) {
            case DEFAULT:
                epgContainer.setEPGData(epgData);
                break;
            case DATE_SELECTED:
                epgContainer.setEPGDataWithRecalculate(epgData);
                break;
            case DATE_CHANGED_BY_SCROLL:
                epgContainer.setEPGData(epgData);
                break;
        }
        setProgressVisible(false);
    }

    /**
     * Records what last triggered a load so that updateEpgChunk can choose whether the grid is
     * recalculated; it starts as DEFAULT for the first load.
     */
    private Operation lastOperation = Operation.DEFAULT;

    enum Operation {
        DATE_SELECTED, DATE_CHANGED_BY_SCROLL, DEFAULT
    }

    @Override
    public void showProgressBar() {
        // The overlay spinner is skipped while the first-load spinner is still showing, so a
        // reload during the first load does not add a second spinner.
        if(epgFirstProgress.getVisibility()!=View.VISIBLE){
            epgProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {
        epgProgress.setVisibility(View.GONE);
    }

    @Override
    public void showServerUnavailableDialog() {
        // The dialog is offered only on MainContentActivity; other hosts show nothing. Retry
        // reloads the selected day with the current time as now.
        if (getParentActivity() instanceof MainContentActivity) {
            ((MainContentActivity) getParentActivity()).showSeverUnAvailableDialog(new Callback() {
                @Override
                public void call() {
                    loadDataForDate(mSelectedDate, new Date());
                }
            });
        }
    }

    @Override
    public void showInternetNotAvailableDialog() {
        // Retry reloads mSelectedDate with the current time as now.
        NetworkUtil.showPopupForNoNetworkConnection(getParentActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataForDate(mSelectedDate, new Date());
            }
        });
    }

    @Override
    public void setDefaultFocus() {

    }

    @Override
    public EPG getEPGView() {
        return epgContainer;
    }

    /**
     * Delivered through the event bus while subscribed. It loads today but leaves mSelectedDate
     * unchanged, so a later dialog retry returns to the previously chosen day.
     */
    @Subscribe
    public void onRefreshEventReceived(RefreshEPGEvent event) {
        Date now = new Date();
        loadDataForDate(now, now);
    }

    @Override
    protected ProposerAdapter getAdapter() {
        return null;
    }

    @Override
    protected BaseDataDownloader getDataDownloader(ProposerAdapter adapter) {
        return null;
    }
}
