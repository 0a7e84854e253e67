/*
 * Base screen for a tab that shows rows of proposers (sections of items) in a grid RecyclerView.
 * onCreateView inflates the layout and binds its views. It asks the subclass for an adapter and a
 * data downloader, and wires item taps, the try-again button and swipe-to-refresh to the adapter.
 * Downloaded lists arrive through dataReceiver, which on the UI thread shows either the list or
 * the no-content panel. While the view exists, events from a refresh bus trigger partial reloads
 * of live, continue-watching or bookmark proposers, and onDestroyView unsubscribes them and clears
 * the adapter.
 */
package com.garrano.si.ui.fragments.tabs;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.actions.OpenDetailAction;
import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.anim.AnimationSet;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.observable.RxRefreshGuiBus;
import com.garrano.si.ui.fragments.AllContentFragment;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.Util;

import hu.kole.cleversectionviewadapter.BaseCleverSectionAdapter;
import hu.kole.cleversectionviewadapter.CleverSectionSpanSizeLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * Subclasses supply getAdapter and getDataDownloader; each subclass shown here passes dataReceiver
 * to its downloader, so results come back through this class.
 */
public abstract class BaseTabScreenFragment extends BaseFragment {

    private static final String TAG = BaseTabScreenFragment.class.getName();

    /**
     * The view references below are bound in onCreateView and are null before it runs.
     */
    protected RecyclerView mContentListRv;

    protected ButtonCustom mNoContentTryAgainBt;

    protected LinearLayout mNoContentContainerLl;

    protected TextViewCustom mNoContentDescriptionTv;

    protected CircleProgressBar mLoadingProgressBar;

    protected ProposerAdapter mAdapter;

    protected GridLayoutManager mLayoutManager;

    protected SwipeRefreshLayout mRefreshLayout;

    /**
     * Called on each onCreateView, and by refresh when no adapter exists yet; every subclass shown
     * returns a new, empty adapter.
     */
    protected abstract ProposerAdapter getAdapter();

    /**
     * Receives the adapter that was just created, and its result is attached with
     * setDataDownloader before the list is shown.
     */
    protected abstract BaseDataDownloader getDataDownloader(ProposerAdapter adapter);

    /**
     * Default layout resource file
     */
    private int mLayoutResId = -1;

    /**
     * Limits the no-network popup to one showing per fragment instance; nothing in this class
     * resets it.
     */
    private boolean isNetworkNeededPopupShowed = false;

    /**
     * Sink for downloaded proposer lists; every subclass shown hands it to its downloader.
     */
    protected Observer<List<Proposer>> dataReceiver = new Observer<List<Proposer>>() {
        @Override
        public void onCompleted() {
            Log.d(getClassName(), "FINISHED DATA LOADING");
        }

        @Override
        public void onError(Throwable e) {

            // An error is handled like an empty result, so the no-content panel appears with
            // either connection text or empty-content text.
            showErrorMessage(new ArrayList<Proposer>());
            e.printStackTrace();
        }

        @Override
        public void onNext(final List<Proposer> proposers) {

            // View changes run through runOnUiThread because results may arrive off the main
            // thread; the log line below can run before them.
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loader hides once at least three proposers have arrived or
                    // isLoaderVisible reports it is no longer needed. For example, two proposers
                    // on a non-AllContent screen with no real elements make isLoaderVisible false,
                    // so the loader hides.
                    if(proposers.size() >= 3 || !isLoaderVisible(proposers))
                        mLoadingProgressBar.setVisibility(View.GONE);
                    // An empty list, or one made only of layer type 100 proposers, counts as no
                    // content.
                    if (!hasRealProposerElements(proposers)) {
                        showErrorMessage(proposers);
                        return;
                    }

                    mContentListRv.setVisibility(View.VISIBLE);
                    mNoContentContainerLl.setVisibility(View.GONE);

                    // Dismissed messages are stripped from every proposer before the adapter
                    // receives the data.
                    for(Proposer proposer : proposers){
                        removeHiddenMessage(proposer);
                    }
                    mAdapter.updateDataSet(proposers);
                }
            });

            Log.d(getClassName(), "UPDATED.");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A layout set through setContentView before the view is created takes precedence,
        // otherwise fragment_home is used; both must contain the ids looked up below.
        if (mLayoutResId > -1) {
            view = inflater.inflate(mLayoutResId, null);
        } else {
            view = inflater.inflate(R.layout.fragment_home, null);
        }

        CrashlyticsHelper.logScreenOpens(getClassName());

        // init views
        mContentListRv = (RecyclerView) view.findViewById(R.id.home_content_listRv);
        mNoContentContainerLl = (LinearLayout) view.findViewById(R.id.home_no_content_containerLl);
        mNoContentDescriptionTv = (TextViewCustom) view.findViewById(R.id.home_no_content_descriptionTv);
        mNoContentTryAgainBt = (ButtonCustom) view.findViewById(R.id.home_no_content_try_againBt);
        // This progress bar id comes from the api module's R class, not this app's.
        mLoadingProgressBar = (CircleProgressBar) view.findViewById(com.garrano.api.R.id.content_loading_progress);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_content_swipe_refresh_layout);

        // init list
        mLayoutManager = new GridLayoutManager(getContext(), parentActivity.getResources().getInteger(R.integer.column_count), LinearLayoutManager.VERTICAL, false);

        // A fresh adapter replaces any adapter that refresh created earlier.
        mAdapter = getAdapter();
        // Passes 1000 as the adapter's delay between consecutive data updates.
        mAdapter.setDelayBetweenUpdates(1000);
        mAdapter.setOnSectionItemClickListener(new BaseCleverSectionAdapter.OnItemClickListener<ProposerItem>() {
            @Override
            public void onItemClick(final View itemView, final ProposerItem proposerItem) {

                // A tap on an item with no action, no action type or type none is ignored and gets
                // no animation.
                if (proposerItem.action == null || proposerItem.action.type == null || proposerItem.action.getActionType() == BaseContent.Action.TYPE.none) {
                    return;
                }

                // The action runs only after the card scale animation finishes.
                AnimationSet.cardScaleAnimation(itemView, new AnimationSet.IDoAfterAnimation() {
                    @Override
                    public void call() {
                        ProposerItem selectedProposerItem = proposerItem;
                        BaseContent.Action action = selectedProposerItem.action;
                        Proposer proposer = mAdapter.getSectionOfItem(proposerItem);
                        if (proposer != null) {
                            // The proposer's log name travels with the action only when the item's
                            // section can be found.
                            action.proposerLogName = proposer.logName;
                        }
                        // The action's content points at the tapped item, which takes its
                        // contentInfo from the action params.
                        action.params.content = selectedProposerItem;
                        action.params.content.contentInfo = action.params.contentInfo;

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("DATA", new TnMediaReference(proposerItem));
                        bundle.putString(OpenDetailAction.PARAM_CHANNEL_ID, action.params.pid);
                        bundle.putString(OpenDetailAction.PARAM_SCHEDULE_ID, proposerItem.pid);
                        // start and end are in seconds and go into the bundle in milliseconds; the
                        // long literal keeps the product in long arithmetic, so 1700000000 becomes
                        // 1700000000000.
                        bundle.putLong(OpenDetailAction.PARAM_START_TIME, proposerItem.start * 1000L);
                        bundle.putLong(OpenDetailAction.PARAM_END_TIME, proposerItem.end * 1000L);

                        ActionFactory actionFactory = new ActionFactory(action, parentActivity, mAdapter).withParam(bundle);

                        actionFactory.handleAction();

                        // Analytics are sent only for play actions.
                        if (action.getActionType() == BaseContent.Action.TYPE.play) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("ProgramId", selectedProposerItem.pid);
                            map.put("Title", selectedProposerItem.title);
                            map.put("Platform", "Android");
                            map.put("DeviceType", Util.isTablet(OTTApplication.getInstance().getBaseContext()) ? "Tablet" : "Phone");
                            map.put("Registered", OTTApplication.isUserAuthenticated() ? "Yes" : "No");

                            if (proposer != null) {
                                map.put("ProposerId", proposer.pid);

                                if (proposer.logName != null && proposer.logName.length() > 0)
                                    map.put("ProposerTitle", proposer.logName);

                                // When the section is known, ProgramId is overwritten with the
                                // proposer pid, so it then equals ProposerId.
                                map.put("ProgramId", proposer.pid);
                            }

                            EventLogger.sendEvent("ACT_main_program_redirect", map);
                        }
                    }
                });
            }
        });

        // The downloader is attached before the deferred refresh below, so that retry can use it.
        mAdapter.setDataDownloader(getDataDownloader(mAdapter));

        // This flag is set only when an earlier refresh failed to start loading, and the retry
        // happens now that the adapter has its downloader.
        if (isRefreshNeeded) {
            refresh();
        }

        // Span sizes come from the adapter's sections through CleverSectionSpanSizeLookup.
        mLayoutManager.setSpanSizeLookup(new CleverSectionSpanSizeLookup(mAdapter, mLayoutManager));
        mContentListRv.setLayoutManager(mLayoutManager);
        mContentListRv.setAdapter(mAdapter);
        mContentListRv.setItemAnimator(new DefaultItemAnimator());

        mNoContentTryAgainBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the loader again, because showErrorMessage hid it.
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mAdapter.downloadData();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mAdapter.downloadData();
                // The spinner stops after 1500 ms whether or not the download has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });

        // Bus subscriptions made on each view creation are released in onDestroyView.
        registerForProposerUpdate();

        return view;
    }

    /**
     * Bus owned by this fragment; registerForProposerUpdate subscribes the three handlers below to
     * it.
     */
    private RxRefreshGuiBus refreshGuiBus = new RxRefreshGuiBus();

    public void test(){
        for(Proposer proposer : mAdapter.getDataSet()){
            for(ProposerItem proposerItem : proposer.getSectionItems()){
                proposerItem.isBookmarked = true;
            }
        }
        mAdapter.updateDataSetAfterChanged();
    }

    public void registerForProposerUpdate() {

        refreshGuiBus.subscribeForGuiRefreshEvent(RxRefreshGuiBus.RefreshGUIEvent.class, refreshHandler);
        refreshGuiBus.subscribeForGuiRefreshEvent(RxRefreshGuiBus.RefreshWatching.class, refreshWatching);
        refreshGuiBus.subscribeForGuiRefreshEvent(RxRefreshGuiBus.BookmarkEvent.class, refreshBookmark);
    }

    /**
     * Any GUI refresh event reloads live proposers whose current program has ended.
     */
    private Action1<RxRefreshGuiBus.RefreshGUIEvent> refreshHandler = new Action1<RxRefreshGuiBus.RefreshGUIEvent>() {

        @Override
        public void call(RxRefreshGuiBus.RefreshGUIEvent refreshGUIEvent) {

            refreshLiveProposerIfNeeded();
        }
    };

    /**
     * A watching event reloads the proposers that listen for event_watching.
     */
    private Action1<RxRefreshGuiBus.RefreshWatching> refreshWatching = new Action1<RxRefreshGuiBus.RefreshWatching>() {
        @Override
        public void call(RxRefreshGuiBus.RefreshWatching refreshWatching) {
            refreshContinueWatchingProposer();
        }
    };

    /**
     * A bookmark event carries the changed item as its payload.
     */
    private Action1<RxRefreshGuiBus.BookmarkEvent> refreshBookmark = new Action1<RxRefreshGuiBus.BookmarkEvent>() {
        @Override
        public void call(RxRefreshGuiBus.BookmarkEvent bookmarkEvent) {
            refreshBookmarkProposer(bookmarkEvent.payload);
        }
    };

    /**
     * Hides the list and the loader and shows the no-content panel. Offline, the text always
     * reports no connection. Online, the text is set only when proposers has no real elements, so
     * otherwise the previous text stays.
     */
    private void showErrorMessage(List<Proposer> proposers) {

        mContentListRv.setVisibility(View.GONE);
        mNoContentContainerLl.setVisibility(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.GONE);
        if (!NetworkStatus.isConnected(parentActivity)) {
            if (!isNetworkNeededPopupShowed) {
                isNetworkNeededPopupShowed = true;
                NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
            }

            mNoContentDescriptionTv.setText(MessageUtil.getMessage("no_connection_warning_title"));
            mNoContentTryAgainBt.setText(MessageUtil.getMessage("no_content_try_again_text"));

        } else {
            //There is no content to show.
            if (!hasRealProposerElements(proposers)) {
                mNoContentDescriptionTv.setText(MessageUtil.getMessage("no_content_description_text"));
                mNoContentTryAgainBt.setText(MessageUtil.getMessage("no_content_try_again_text"));
            }
        }

    }

    /**
     * Takes effect only if called before onCreateView; a later call changes nothing until the view
     * is recreated.
     */
    public void setContentView(int res_id) {

        this.mLayoutResId = res_id;
    }

    public void scrollToTop() {

        // A scroll_top action with empty params is sent through ActionFactory together with the
        // adapter, the same route a tapped item's action takes.
        BaseContent.Action action = new BaseContent.Action();
        action.type = BaseContent.Action.TYPE.scroll_top.name();
        action.params = new BaseContent.ActionParams();

        ActionFactory actionFactory = new ActionFactory(action, parentActivity, mAdapter);
        actionFactory.handleAction();
    }

    /**
     * Drops items of layout type 4 whose "CLOSE_" + pid preference is true. Every match is
     * removed. For example, with matches at indexes 1 and 3, both are removed.
     */
    public void removeHiddenMessage(Proposer proposer){

        int indexToRemove = -1;

        for(int i=0; i < proposer.proposerItems.size(); i++){
            ProposerItem proposerItem = proposer.proposerItems.get(i);
            if(proposerItem.getLayoutType() == 4){
                // The flag is stored in shared preferences under CLOSE_ plus the item pid and
                // defaults to false.
                if(SharedPreferencesUtil.getBooleanStore(OTTApplication.sContext, "CLOSE_" + proposerItem.pid, false)){
                    // The index is decremented after removal so that the item shifted into slot i
                    // is checked next.
                    proposer.proposerItems.remove(i--);
                }
            }
        }

        if(indexToRemove > -1) {
            proposer.proposerItems.remove(indexToRemove);
        }

    }

    public boolean hasRealProposerElements(List<Proposer> proposers){


        for(Proposer proposer : proposers){
            // Returns at the first proposer whose layer type is not 100; an empty list gives
            // false.
            if (proposer.getProposerLayerType() != 100){
                return true;
            }
        }

        return false;
    }

    /**
     * Reports whether the proposers hold more items than the proposer count minus one. With 3
     * proposers and 2 items, 2 < 2 is false, so the list is not filled; with 3 items it is filled.
     * An empty list gives 0 < 0, which is false.
     */
    private boolean isProposersFilled(List<Proposer> proposers){
        int proposerElementSize = 0;
        for(Proposer proposer : proposers){
            proposerElementSize += proposer.getSectionItemCount();
        }


        int sizeWihtoutTitle;

        if(proposers.size() > 0) {
            sizeWihtoutTitle = proposers.size() - 1;
        } else {
            sizeWihtoutTitle = 0;
        }

        return sizeWihtoutTitle < proposerElementSize;
    }

    public boolean isLoaderVisible(List<Proposer> proposers){

        // The check uses getClassName, which subclasses override, so only a fragment that reports
        // AllContentFragment's name uses the fill check.
        if(getClassName().equalsIgnoreCase(AllContentFragment.class.getName())){
            return !isProposersFilled(proposers);
        }else{
            return hasRealProposerElements(proposers);
        }
    }
    private boolean isRefreshNeeded = false;

    /**
     * Starts loading only when the adapter holds no data, so calling it on a filled screen does
     * nothing.
     */
    public void refresh() {
        if(mAdapter == null) {
            mAdapter = getAdapter();
        }

        if (mAdapter != null && mAdapter.getDataSet().isEmpty()) {
            try {
                mAdapter.downloadData();
                isRefreshNeeded = false;
                Log.d("FINISHED", "Start data loading...");
            } catch (Exception e) {
                // A failure to start loading is remembered and retried in the next onCreateView.
                isRefreshNeeded = true;
                Log.d("FINISHED", "Failed to start data loading...");
            }
        }
    }

    /**
     * Queues copies of layer type 0 proposers that hold a live item whose end time, in seconds, is
     * not after now; for example, end 1000 at now 1000 s counts as ended.
     */
    public void refreshLiveProposerIfNeeded() {

        List<Proposer> proposers = mAdapter.getDataSet();
        List<Proposer> proposersToUpdate = new ArrayList<>();
        boolean isUpdateNeeded = false;

        if (proposers != null && proposers.size() > 0) {
            for (Proposer oldProposer : proposers) {
                int itemType = oldProposer.getProposerLayerType();

                if (itemType == 0) {

                    for(int index = 0; index < oldProposer.getSectionVisibleItems().size(); index++) {
                        ProposerItem proposerItem = oldProposer.proposerItems.get(index);
                        boolean isLive = false;
                        // An item counts as live only if its contentInfo mode is non-null and
                        // equals live, ignoring case.
                        if (proposerItem != null && proposerItem.contentInfo != null && proposerItem.contentInfo.mode != null) {
                            isLive = true;
                        }
                        if (isLive && proposerItem.contentInfo.mode.equalsIgnoreCase("live")) {
                            if(proposerItem.end <= System.currentTimeMillis() / 1000){
                                isUpdateNeeded = true;
                            }
                        }

                    }
                    if(isUpdateNeeded){
                        proposersToUpdate.add(oldProposer.copy());
                    }
                    // The flag is reset for each proposer so that one ended program does not queue
                    // the proposers after it.
                    isUpdateNeeded = false;

                }
            }
        }

        // The downloader refreshes only the queued proposers.
        if(proposersToUpdate.size() > 0){
            mAdapter.getDataDownloader().startUpdate(proposersToUpdate);
            Log.d(BaseTabScreenFragment.class.getName(), "Update proposers count: " + proposersToUpdate.size());
        }

    }

    /**
     * Proposers that listen for event_watching are queued as they are, not as copies.
     */
    public void refreshContinueWatchingProposer() {

        List<Proposer> proposers = mAdapter.getDataSet();
        List<Proposer> proposersToUpdate = new ArrayList<>();

        if(proposers != null && proposers.size() > 0) {
            for(Proposer proposer : proposers) {
                if(proposer.hasEvent("event_watching")) {
                    proposersToUpdate.add(proposer);
                }
            }
        }

        if(proposersToUpdate.size() > 0) {
            mAdapter.getDataDownloader().startUpdate(proposersToUpdate);

        }

    }

    public void refreshBookmarkProposer(ProposerItem proposerItem) {

        List<Proposer> proposers = mAdapter.getDataSet();
        List<Proposer> proposersToUpdate = new ArrayList<>();

        for(Proposer proposer : proposers) {
            if(proposer.hasEvent("event_bookmark")) {
                // Because && binds tighter than ||, a proposer with event_bookmark is queued as a
                // copy if it holds the item and is not yet queued, or if it lacks the item and the
                // item is fake.
                if(proposer.contains(proposerItem) && !isProposerListContainsProposer(proposer, proposersToUpdate)
                        || !proposer.contains(proposerItem) && proposerItem.isFakeItem) {
                    proposersToUpdate.add(proposer.copy());
                } else if(!proposer.contains(proposerItem) && proposerItem.isBookmarked) {
                    proposer.proposerItems.add(0, proposerItem.copy());
                    mAdapter.updateDataSetAfterChanged();
                }
            }
            // Independent of the event check, a proposer that holds the item and was not queued
            // above is queued itself when the item is fake, or has the item replaced in place by a
            // copy.
            if(proposer.contains(proposerItem) && !isProposerListContainsProposer(proposer, proposersToUpdate)) {
                if(proposerItem.isFakeItem) {
                    proposersToUpdate.add(proposer);
                } else {
                    proposer.modifyProposerItem(proposerItem.copy());
                    mAdapter.updateDataSetAfterChanged();
                }
            }
        }

        if(proposersToUpdate.size() > 0) {
            mAdapter.getDataDownloader().startUpdate(proposersToUpdate);

        }
    }

    /**
     * Matches by pid, ignoring case, so a copy and its source count as the same proposer.
     */
    private boolean isProposerListContainsProposer(Proposer proposer, List<Proposer> proposers) {
        for(Proposer p : proposers) {
            if(p.pid.equalsIgnoreCase(proposer.pid)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        // Releases the bus subscriptions made in onCreateView before the view goes away.
        refreshGuiBus.unsubscribeAllEvent();
        if(mAdapter != null) {
            mAdapter.clear();
        }
        super.onDestroyView();
    }

    /**
     * Subclasses override this, and the value is used for log tags and for the AllContentFragment
     * check in isLoaderVisible.
     */
    public String getClassName() {
        return BaseTabScreenFragment.class.getName();
    }

}
