/*
 * Binds a list of content sections ("proposers") to a sectioned RecyclerView through
 * BaseCleverSectionAdapter, with one header, a run of items and one footer per section. Loading is
 * delegated to a BaseDataDownloader that must be set before downloadData, which runs it only after
 * a server availability check passes. Headers and footers are set from per-section flags: order
 * button, "all content" link, loader, and the expand-then-navigate "more" link. Drag-and-drop
 * reordering flags a section in isDraggingEnabledAtItemPosition; onDrop sends the order to the
 * server and keeps the subscription so clear can cancel it.
 */
package com.garrano.si.adapters;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.api.utils.ContentModeController;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.adapters.viewholders.ProposerFooterVH;
import com.garrano.si.adapters.viewholders.ProposerHeaderVH;
import com.garrano.si.adapters.viewholders.ProposerItemVH;
import com.garrano.si.adapters.viewholders.SearchItemVH;
import com.garrano.si.bl.Session;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.datamanager.ProposerRxDataManager;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.RefreshEPGEvent;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.content.CardAdvertisementContentView;
import com.garrano.si.ui.customviews.content.CardContentView;
import com.garrano.si.ui.customviews.content.CoverContentView;
import com.garrano.si.ui.customviews.content.MessageContentView;
import com.garrano.si.ui.customviews.promo.BannerSlideView;
import com.garrano.si.ui.dialogs.OrderOptionsDialog;
import com.garrano.si.ui.fragments.AllContentFragment;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.ui.fragments.OrderInfoFragment;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;

import hu.kole.cleversectionviewadapter.BaseCleverSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class ProposerAdapter extends BaseCleverSectionAdapter<Proposer, ProposerItem, ProposerItemVH, ProposerHeaderVH, ProposerFooterVH> {

    /**
     * Used as the tag for Crashlytics event logs written from the click handlers below.
     */
    private static final String TAG = "com.garrano.si.adapters.ProposerAdapter";

    /**
     * Hosts the server check, the unavailable and no-network popups, the order dialog and the
     * OrderInfoFragment stack push; it is also the context the Session is built from.
     */
    private StackAbleFragmentActivity mActivity;
    /**
     * Stays null until setDataDownloader is called; downloadData throws and clear dereferences it
     * without a check, so both need it set first.
     */
    private BaseDataDownloader dataDownloader;
    /**
     * Gives the login state that gates the header order button, and the token sent with each
     * drag-and-drop order sync.
     */
    private Session session;
    /**
     * Holds one subscription per order sync started in onDrop; clear unsubscribes the entries that
     * are still active.
     */
    private List<Subscription> proposerItemsOrderSync = new ArrayList<>();

    /**
     * Set from outside and called by the order dialog's refresh button; while it is null, refresh
     * clicks do nothing.
     */
    private View.OnClickListener mOnRefreshClickedListener;

    public ProposerAdapter(StackAbleFragmentActivity activity, List<Proposer> data) {
        super(data);
        this.mActivity = activity;
        this.session = new Session(mActivity);
    }


    /**
     * Inflates with the application context, while the custom content views in
     * onCreateItemViewHolder are built with the parent's context.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(OTTApplication.sContext);
    }

    /**
     * Checks the server before loading: AVAILABLE starts the downloader, NOT_AVAILABLE shows a
     * retry dialog, and no connection shows the network popup.
     */
    public void downloadData() {
        if (dataDownloader == null)
            throw new RuntimeException(new Exception("You have to call first 'setDataDownloader' method."));

        // The result only arrives through the listener callback, so nothing is downloaded until
        // check reports AVAILABLE.
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus serverStatus) {
                        switch (serverStatus) {
                            case AVAILABLE:
                                dataDownloader.startDownload();
                                break;
                            case NOT_AVAILABLE:
                                showServerNotAvailable();
                                break;
                            case NO_INTERNET_CONNECTION:
                                NetworkUtil.showPopupForNoNetworkConnection(mActivity);
                                break;
                        }
                    }
                }).check(mActivity);
    }

    /**
     * Only a MainContentActivity host can show the dialog; with any other host nothing is shown.
     * The retry callback calls downloadData again, so each retry repeats the availability check.
     */
    private void showServerNotAvailable() {
        if (mActivity instanceof MainContentActivity)
            ((MainContentActivity) mActivity).showSeverUnAvailableDialog(new Callback() {
                @Override
                public void call() {
                    downloadData();
                }
            });
    }

    public BaseDataDownloader getDataDownloader() {
        return dataDownloader;
    }

    /**
     * Replaces any earlier downloader without unsubscribing it; clear only stops the one that is
     * current.
     */
    public <T extends BaseDataDownloader> void setDataDownloader(T dataDownloader) {
        this.dataDownloader = dataDownloader;
    }

    /**
     * Stops the downloader's subscriptions and cancels any order-sync request still running. The
     * subscription list keeps its entries.
     */
    public void clear() {
        dataDownloader.unsubscribeAll();
        for (Subscription s : proposerItemsOrderSync) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    @Override
    public ProposerHeaderVH onCreateHeaderViewHolder(ViewGroup parent, final int viewType) {
        View v = null;
        // The header layout is picked from the global content mode when the holder is created, not
        // when it is bound.
        if (ContentModeController.getContentMode() == ContentModeController.ContentMode.ADULT)
            v = getLayoutInflater().inflate(R.layout.view_content_header_adult_item, parent, false);
        else
            v = getLayoutInflater().inflate(R.layout.view_content_header_item, parent, false);

        return new ProposerHeaderVH(v);
    }

    /**
     * Maps the section item view type to a view. Types 1 and 2 both build a CoverContentView and
     * differ only in binding. Type 6 returns a SearchItemVH, which onBindItemViewHolder casts
     * back. Type 7 and any unlisted value fall to the logo layout.
     */
    @Override
    public ProposerItemVH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                v = new CardContentView(parent.getContext());
                break;
            case 1:
            case 2:
                v = new CoverContentView(parent.getContext());
                break;
            case 3:
                // onBindItemViewHolder casts this view to BannerSlideView, so the banner layout's
                // root must be that class.
                v = getLayoutInflater().inflate(R.layout.view_content_banner_item, parent, false);
                break;
            case 4:
                v = new MessageContentView(parent.getContext());
                break;
            case 5:
                v = getLayoutInflater().inflate(R.layout.view_epg_button, parent, false);
                break;
            case 6:
                View searchView = getLayoutInflater().inflate(R.layout.view_search_list_item, parent, false);
                return new SearchItemVH(searchView, this);
            case 8:
                v = getLayoutInflater().inflate(R.layout.view_newsletter, parent, false);
                break;
            case 9:
                v = new CardAdvertisementContentView(parent.getContext());
                break;
            case 10:
                v = getLayoutInflater().inflate(R.layout.view_content_order_proposer_item, parent, false);
                break;
            default:
                v = getLayoutInflater().inflate(R.layout.view_logo, parent, false);
                break;
        }
        return new ProposerItemVH(v, this);
    }

    @Override
    public ProposerFooterVH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Like the header, the footer layout follows the content mode at creation time.
        if (ContentModeController.getContentMode() == ContentModeController.ContentMode.ADULT)
            v = getLayoutInflater().inflate(R.layout.view_content_footer_adult_item, parent, false);
        else
            v = getLayoutInflater().inflate(R.layout.view_content_footer_item, parent, false);

        return new ProposerFooterVH(v);
    }


    @Override
    public void onBindHeaderViewHolder(final ProposerHeaderVH holder, final Proposer attr, int position) {
        // Resets title text and image first, since a recycled holder may still show the previous
        // section's title.
        holder.sectionTitleTv.setText("");
        holder.sectionTitleIv.setVisibility(View.GONE);

        // Layer types 0, 1 and 2 may show an image instead of the title text
        if (attr.getProposerLayerType() == 0 || attr.getProposerLayerType() == 2 || attr.getProposerLayerType() == 1) {
            // A non-empty image URL takes the place of the title text; a null or empty URL shows
            // the plain title.
            if (attr.titleImageUrl != null && attr.titleImageUrl.length() != 0) {
                holder.sectionTitleTv.setVisibility(View.GONE);
                Glide.with(OTTApplication.sContext)
                        .load(attr.titleImageUrl)
                        .into(holder.sectionTitleIv);
                holder.sectionTitleIv.setVisibility(View.VISIBLE);
            } else {
                holder.sectionTitleTv.setText(attr.title);
                holder.sectionTitleTv.setVisibility(View.VISIBLE);
                holder.sectionTitleIv.setVisibility(View.GONE);
            }
        } else {
            holder.sectionTitleTv.setText(attr.title);
            holder.sectionTitleTv.setVisibility(View.VISIBLE);
        }

        // The order button is shown exactly when isOrderVisible is set.
        holder.orderButtonIv.setVisibility(attr.isOrderVisible ? View.VISIBLE : View.GONE);
        // The "all content" link needs three things: the order button hidden, the section not yet
        // expanded, and isShowAllVisible true. For example false, false, true shows the link;
        // isOrderVisible true hides it whatever the other flags are.
        holder.allContentTv.setVisibility(holder.orderButtonIv.getVisibility() == View.GONE && !attr.isAllItemVisible && attr.isShowAllVisible ? View.VISIBLE : View.GONE);

        // The order button opens the dialog only for a logged-in user. In every other case where
        // show-all is allowed, the click listener goes on the link instead.
        if (session.isUserLoggedIn() && attr.isOrderVisible) {
            holder.orderButtonIv.setTag(holder);
            holder.orderButtonIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOrderSelectorDialog();
                }
            });
        } else if (attr.isShowAllVisible) {
            holder.allContentTv.setText(MessageUtil.getMessage("all_content"));
            holder.allContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy's item list is cleared before it is parceled, so the bundle carries
                    // the section settings without its loaded items. The new screen is created
                    // with cache enabled.
                    Proposer proposer = attr.copy();
                    proposer.proposerItems.clear();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("param_proposer", proposer);
                    bundle.putBoolean("CACHE_ENABLED_PARAM", true);
                    CrashlyticsHelper.logEvent(TAG, "User opens a screen with name: " + AllContentFragment.class.getName());
                    // Pushes onto the stack of the MainContentActivity singleton, not of
                    // mActivity.
                    MainContentActivity.getInstance().addFragmentContentToStack(new MyTVTelenorFragmentContent(AllContentFragment.class.getName(), bundle));
                    EventLogger.sendEvent("NAV_view_all");
                }
            });
        }
    }

    @Override
    public void onBindItemViewHolder(ProposerItemVH holder, final ProposerItem attr, int viewType) {
        // The cases match the view types built in onCreateItemViewHolder. Type 7 and unknown types
        // bind nothing, so the logo view stays as inflated.
        switch (viewType) {
            case 0:
                CardContentView cardContentView = (CardContentView) holder.itemView;
                cardContentView.updateView(attr);
                break;
            case 1:
                CoverContentView coverContentView = (CoverContentView) holder.itemView;
                coverContentView.updateView(attr);
                break;
            case 2:
                CoverContentView coverContentViewWithTitle = (CoverContentView) holder.itemView;
                coverContentViewWithTitle.updateViewWithTitle(attr);
                break;
            case 3:
                BannerSlideView bannerSlideView = (BannerSlideView) holder.itemView;
                // The banner gets the whole section holding this item, not only the item, so it
                // can slide through all of it.
                bannerSlideView.updateData(getSectionOfItem(attr));
                break;
            case 4:
                MessageContentView messageContentView = (MessageContentView) holder.itemView;
                messageContentView.updateView(attr);
                break;
            case 5:
                TextViewCustom buttonTxt = (TextViewCustom) holder.itemView.findViewById(R.id.content_item_label_text);
                buttonTxt.setText(attr.title);
                break;
            case 8:
                TextViewCustom newsletterText = (TextViewCustom) holder.itemView.findViewById(R.id.newsletter_message_text);
                newsletterText.setText(MessageUtil.getMessage("newsletter_subscribe_popup_message"));
                ButtonCustom newsletterButton = (ButtonCustom) holder.itemView.findViewById(R.id.newsletter_button);
                newsletterButton.setText(MessageUtil.getMessage("newsletter_subscribe_main_page_button_text"));
                holder.itemView.findViewById(R.id.newsletter_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseContent.Action action = new BaseContent.Action();
                        action.type = BaseContent.Action.TYPE.url.name();
                        action.params = new BaseContent.ActionParams();
                        action.params.url = WebCMSDataManager.getInstance().getConfig().newsletter_weburl;
                        action.params.title = "Newsletter";
                        // Builds a url action pointing at the newsletter URL from the CMS config
                        // and runs it through ActionFactory, with null as the third argument.
                        ActionFactory actionFactory = new ActionFactory(action, mActivity, null);
                        actionFactory.handleAction();
                    }
                });
                break;
            case 6:
                // Safe to cast only because onCreateItemViewHolder returns a SearchItemVH for type
                // 6.
                SearchItemVH searchItemVH = (SearchItemVH) holder;
                searchItemVH.titleTv.setText(attr.title);

                // The placeholder shows while the image loads; the image URL depends on whether
                // the app runs on a tablet.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.placeholder_vod_android);

                Glide.with(MainContentActivity.getInstance())
                        .load(attr.getImageUrl(OTTApplication.isTablet))
                        .apply(requestOptions)
                        .into(searchItemVH.coverImage);
                break;
            case 9:
                CardAdvertisementContentView cardAdvertisementContentView = (CardAdvertisementContentView) holder.itemView;
                cardAdvertisementContentView.updateView(attr);
                break;
            case 10:
                TextViewCustom sectionTitle = (TextViewCustom) holder.itemView.findViewById(R.id.content_section_title_text);
                sectionTitle.setText(attr.title);
                // This order row opens the same dialog as the header order button, but with no
                // login check.
                holder.itemView.findViewById(R.id.content_section_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showOrderSelectorDialog();
                    }
                });
                break;
        }
    }

    @Override
    public void onBindFooterViewHolder(final ProposerFooterVH holder, final Proposer attr, final int section) {
        // While the loader is visible, the text and listener of the more link are left as they
        // are.
        holder.setLoadingMoreIsVisible(attr.isLoaderVisible);
        boolean isVisible = attr.isLoaderVisible;
        if (!isVisible) {

            // The label tells what the next click does: "more" expands the section in place, and
            // once it is expanded, "all content" opens the full screen.
            if (attr.isAllItemVisible) {
                holder.mMoreContentTvc.setText(MessageUtil.getMessage("all_content"));
            } else {
                holder.mMoreContentTvc.setText(MessageUtil.getMessage("more_content_loading"));
            }

            // The link shows only if the section has more items and show-more is on. Otherwise it
            // is INVISIBLE, so the footer keeps its height.
            if (attr.hasMoreItemInSection() && attr.isShowMoreVisible) {
                holder.mMoreContentTvc.setVisibility(View.VISIBLE);
                holder.mMoreContentTvc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stays ACT_loadmore for the expand path and becomes NAV_view_all when the
                        // click opens the full screen.
                        String eventName = "ACT_loadmore";
                        HashMap<String, String> params = new HashMap<>();
                        // The top of the fragment stack is at size minus one; with three entries
                        // it is index 2.
                        int contentFragmentIndex = MainContentActivity.getInstance().getStackSize() - 1;
                        FragmentContent content = MainContentActivity.getInstance().getFragmentContentAt(contentFragmentIndex);
                        if (content != null && content.screen_name != null) {
                            String screenName = content.screen_name;
                            // When the top entry is the generic BaseFragment, the selected tab's
                            // screen name is logged as FromPage instead.
                            if (screenName.equals(BaseFragment.class.getName())) {
                                if (MainContentActivity.getInstance() instanceof MainContentActivity) {
                                    screenName = MainContentActivity.getInstance().getSelectedTabFragmentContent().screen_name;
                                }
                            }
                            if (screenName != null && screenName.length() > 0) {
                                params.put("FromPage", screenName);
                            }
                        }
                        // ProposerId is always added, while FromPage and ProposerTitle are added
                        // only when non-empty.
                        params.put("ProposerId", attr.pid);
                        if (attr.logName != null && attr.logName.length() > 0) {
                            params.put("ProposerTitle", attr.logName);
                        }

                        // The first click sets isAllItemVisible and passes updateDataSet a new
                        // list of the same Proposer objects, so the section is redrawn expanded. A
                        // later click takes the else branch and opens the full screen.
                        if (!attr.isAllItemVisible) {
                            holder.mMoreContentTvc.setText(MessageUtil.getMessage("all_content"));
                            attr.isAllItemVisible = true;
                            CrashlyticsHelper.logEvent(TAG, "User clicks on show more button");
                            updateDataSet(new ArrayList<>(getDataSet()));
                        } else {
                            // Same hand-off as the header's "all content" link: the copy goes
                            // without its items, and the cache flag is set.
                            Proposer proposer = attr.copy();
                            proposer.proposerItems.clear();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("param_proposer", proposer);
                            bundle.putBoolean("CACHE_ENABLED_PARAM", true);
                            CrashlyticsHelper.logEvent(TAG, "User opens a screen with name: " + AllContentFragment.class.getName());
                            MainContentActivity.getInstance().addFragmentContentToStack(new MyTVTelenorFragmentContent(AllContentFragment.class.getName(), bundle));
                            eventName = "NAV_view_all";
                        }
                        EventLogger.sendEvent(eventName, params);
                    }
                });
            } else {
                holder.mMoreContentTvc.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Allows a swap only inside a sortable section and only between two items whose layout type is
     * the same 0, 1 or 2. Each allowed check also flags the section for sync, so every section
     * where a swap was allowed is sent on the next drop.
     */
    @Override
    public boolean isDraggingEnabledAtItemPosition(Proposer proposer, ProposerItem currentItem, ProposerItem overItem) {
        // Items can only be swapped with items of the same layout type (0, 1 or 2)
        if (proposer.isShortable && ((currentItem.getLayoutType() == 0 && overItem.getLayoutType() == 0) ||
                (currentItem.getLayoutType() == 1 && overItem.getLayoutType() == 1) ||
                (currentItem.getLayoutType() == 2 && overItem.getLayoutType() == 2))) {
            proposer.isNeedToSyncWithServer = true;
            return true;
        }
        return false;
    }

    @Override
    public void onDrop() {
        // Runs the base adapter's drop handling before the sections are read for sync.
        super.onDrop();
        for (Proposer proposer : getDataSet()) {
            if (proposer.isNeedToSyncWithServer) {
                Log.d(ProposerAdapter.class.getName(), "sync with server start.");
                // Sends this section's item order with the session token and keeps the
                // subscription so clear can cancel it.
                this.proposerItemsOrderSync.add(ProposerRxDataManager.getInstance().sendProposerItemOrder(proposer, session.getToken())
                        .subscribe(dragAndDropSyncObserver));
                // Clearing the flag means a later drop resends only the sections flagged again.
                proposer.isNeedToSyncWithServer = false;
            }
        }
    }

    /**
     * One observer is shared by all order-sync requests. Completion and errors do nothing.
     */
    private Observer<Boolean> dragAndDropSyncObserver = new Observer<Boolean>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Boolean aBoolean) {
            // Posts a RefreshEPGEvent for each emitted value, whether true or false.
            EventManager.getInstance().sendEvent(new RefreshEPGEvent());
        }
    };

    public void setOnRefreshClickedListener(View.OnClickListener onRefreshClickedListener) {
        this.mOnRefreshClickedListener = onRefreshClickedListener;
    }

    /**
     * Builds a new dialog on each call, so the listeners set here apply only to that one.
     */
    private void showOrderSelectorDialog() {
        OrderOptionsDialog dialog = new OrderOptionsDialog(mActivity);
        // Passes the refresh click on to the listener from setOnRefreshClickedListener, looked up
        // when the click happens.
        dialog.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRefreshClickedListener != null) {
                    mOnRefreshClickedListener.onClick(v);
                }
            }
        });
        dialog.setOnInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // These four animation resource ids let OrderInfoFragment slide up on entry and
                // slide down on exit.
                bundle.putInt("START_ENTER_ANIMATION_PARAM", R.anim.slide_up_enter);
                bundle.putInt("END_ENTER_ANIMATION_PARAM", R.anim.slide_up);
                bundle.putInt("START_EXIT_ANIMATION_PARAM", R.anim.slide_down_exit);
                bundle.putInt("END_EXIT_ANIMATION_PARAM", R.anim.slide_down);
                // Unlike the "all content" navigation, this pushes onto the adapter's own activity
                // stack, not the MainContentActivity singleton.
                mActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(OrderInfoFragment.class.getName(), bundle));
            }
        });
        dialog.show();
    }

}
