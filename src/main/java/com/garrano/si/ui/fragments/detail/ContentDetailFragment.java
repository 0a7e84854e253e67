/*
 * Shows the detail screen for one content item. onCreateView binds the views, reads the detail
 * action from the arguments, sets up the controller buttons and starts a server-availability
 * check; when the server is available, that check asks ContentDetailPresenter to load the detail
 * by pid. The presenter reports back through the IContentDetailView methods: onDetailDataLoaded
 * stores the result in currentDetail, and setupDetailViews then loads the header image, shows or
 * hides sections and applies a series, TV or movie style. Taps on the buttons are passed to the
 * presenter, except record, which goes through a permission check and then either a quality dialog
 * or a delete-schedule confirmation.
 */
package com.garrano.si.ui.fragments.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.OpenDetailAction;
import com.garrano.si.bo.deeplink.DeepLinkType;
import com.garrano.si.bo.deeplink.HboContent;
import com.garrano.si.bo.deeplink.RtlContent;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.customviews.RatePopup;
import com.garrano.si.ui.customviews.adanceddetail.DetailControllerView;
import com.garrano.si.ui.customviews.episodelist.EpisodeListAdapter;
import com.garrano.si.ui.customviews.episodelist.EpisodeListView;
import com.garrano.si.ui.dialogs.DetailRecordingView;
import com.garrano.si.ui.dialogs.SimpleDialog;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.NetworkUtil;
import com.teldalio.pvrmodul.logic.PvrManager;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.logic.StorageManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

public class ContentDetailFragment extends BaseFragment implements IContentDetailView, EpisodeListAdapter.EpisodeListener {

  /**
   * Argument key for the Parcelable BaseContent.Action that onCreateView reads into detailAction;
   * init dereferences its params, so the fragment cannot start without it.
   */
  public static final String PROPOSER_ITEM_DETAIL_ACTION = "PROPOSER_ITEM_DETAIL_ACTION";
  public static final String PROPOSER_ITEM = "PROPOSER_ITEM";

  @BindView(R.id.detail_scroll_container)
  ScrollView mScrollView;
  @BindView(R.id.detail_header_controllers)
  DetailControllerView mDetailControllerView;
  @BindView(R.id.detail_episode)
  EpisodeListView mEpisodeListView;
  @BindView(R.id.detail_containerLl)
  LinearLayout mDescriptionContainerLl;
  @BindView(R.id.detail_header_image)
  ImageView mHeaderImageIv;
  @BindView(R.id.detail_back_icon)
  ImageView mBackIv;
  @BindView(R.id.detail_screen_title)
  TextViewCustom mScreenTitleTv;
  @BindView(R.id.detail_screen_subtitle)
  TextViewCustom mScreenSubTitleTv;
  @BindView(R.id.detail_description_title)
  TextViewCustom mDescriptionTitleTv;
  @BindView(R.id.detail_description_subtitle)
  TextViewCustom mDescriptionSubTitleTv;
  @BindView(R.id.detail_description_text)
  TextViewCustom mDescriptionTextTv;
  @BindView(R.id.detail_recording_dialog)
  DetailRecordingView recordingView;

  /**
   * Controller buttons taken from mDetailControllerView in init rather than bound by id, so they
   * stay null until init runs; initActions, updateView and setupDetailViews change their listeners
   * and visibility.
   */
  TextViewCustom mMoreInfoTv;
  //Episode
  TextViewCustom mEpisodeListTv;
  //Record
  TextViewCustom mRecordTv;

  /**
   * Top controller button; setupDetailViews shows it only when hboContent has a deep link, and a
   * tap opens that link.
   */
  TextViewCustom mDeepLinkContentTv;

  /**
   * Action passed in the arguments; its params give the pid to load and the deep-link data, and
   * its sortPid is passed to the recording dialog.
   */
  protected BaseContent.Action detailAction;

  /**
   * Null until onDetailDataLoaded runs; its startTime and endTime are replaced there with the
   * times from the arguments, and the PVR checks use those times.
   */
  protected ProposerItemDetail currentDetail;

  /**
   * Deep-link holders built in init from detailAction.params; onDetailDataLoaded may later replace
   * hboContent's id, but in this class rtlContent is never changed after init.
   */
  protected RtlContent rtlContent;
  protected HboContent hboContent;

  /**
   * Created in onCreateView only after init has registered the click listeners; each listener
   * returns early while it is still null.
   */
  private ContentDetailPresenter mPresenter;

  private boolean isDetailContentViewEventLogged = false;

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflating with a null parent means the root's XML layout params are not resolved against
    // container.
    View layout = inflater.inflate(R.layout.fragment_content_detail, null);
    ButterKnife.bind(this, layout);

    // Must be read before init, which builds rtlContent and hboContent from its params; a missing
    // argument makes init throw a NullPointerException.
    detailAction = getArguments().getParcelable(PROPOSER_ITEM_DETAIL_ACTION);
    init();

    // The presenter must exist before loadContentDetailData, or the AVAILABLE branch would skip
    // loadDetail.
    mPresenter = new ContentDetailPresenter(this);
    loadContentDetailData();
    return layout;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Starts the presenter's screen updater; onDestroyView stops it before super tears the view
    // down.
    if (mPresenter != null) {
      mPresenter.startScreenUpdater();
    }
  }

  @Override public void onDestroyView() {
    if (mPresenter != null) {
      mPresenter.stopScreenUpdater();
    }
    super.onDestroyView();
  }

  /**
   * Puts the screen in its pre-load state: empty titles, labelled controller buttons, and record,
   * top button, progress, rating, description and episode list all hidden until setupDetailViews
   * decides what to show.
   */
  private void init() {
    mScreenTitleTv.setText("");
    mScreenSubTitleTv.setText("");
    mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    mDetailControllerView.setRightControllerButtonAppearance(MessageUtil.getMessage("btn_detail_episode_list_text"), R.drawable.selector_episode_thin);
    mDetailControllerView.setBottomControllerButtonAppearance(MessageUtil.getMessage("btn_detail_jump_to_description"), R.drawable.selector_more_info_bg);
    mDetailControllerView.setLeftControllerButtonAppearance(MessageUtil.getMessage("btn_detail_record_text"), R.drawable.selector_record);
    mDetailControllerView.setTopControllerButtonAppearance("", R.drawable.hbogo_stacked);
    mEpisodeListView.setEpisodeSelectedListener(this);

    mMoreInfoTv = mDetailControllerView.getBottomControllerButton();
    mEpisodeListTv = mDetailControllerView.getRightControllerButton();
    mRecordTv = mDetailControllerView.getLeftControllerButton();
    mRecordTv.setVisibility(View.GONE);
    mDeepLinkContentTv = mDetailControllerView.getTopControllerButton();
    mDeepLinkContentTv.setVisibility(View.GONE);

    mDetailControllerView.setVisibilityOfProgressContainer(false);
    mDetailControllerView.setVisibilityOfRatingContainer(false);

    mDescriptionContainerLl.setVisibility(View.GONE);
    mEpisodeListView.setVisibility(View.GONE);


    initContentImageContainerSize();
    initActions();

    if (isVisible()) {
      MainContentActivity.getInstance().showLoader();
    }

    OTTApplication.getInstance().setExecutableAction(null);

    // Built from the arguments only; later loads do not rebuild it.
    rtlContent = new RtlContent(detailAction.params.isRtlNowContentAvailable, detailAction.params.rtlNowTimeStart,
        detailAction.params.rtlNowTimeEnd, detailAction.params.rtlNowProgramId,
        detailAction.params.rtlNowVideoId);
    hboContent = new HboContent(detailAction.params.hboGoContentId);
  }

  /**
   * Makes the header controller and the image the same height: the full screen width on tablets,
   * otherwise the screen height minus toolbar and status bar, e.g. 1920 - (168 + 72) = 1680;
   * requestLayout applies the changed params.
   */
  private void initContentImageContainerSize() {
    int detailImageViewHeight;
    if (OTTApplication.isTablet) {
      detailImageViewHeight = Constant.SIZE.SCREEN_W;
    } else {
      int STATUSBAR_TOOLBAR_HEIGHT = Constant.SIZE.TOOLBAR_HEIGHT + Constant.SIZE.STATUSBAR_HEIGHT;
      detailImageViewHeight = Constant.SIZE.SCREEN_H - STATUSBAR_TOOLBAR_HEIGHT;
    }
    // The casts expect the controller inside a LinearLayout and the image inside a RelativeLayout;
    // any other parent type throws ClassCastException.
    LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) mDetailControllerView.getLayoutParams();
    detailParams.height = detailImageViewHeight;
    mDetailControllerView.requestLayout();

    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mHeaderImageIv.getLayoutParams();
    imageParams.height = detailImageViewHeight;
    mHeaderImageIv.requestLayout();
  }

  private void initActions() {
    mDetailControllerView.setOnPlayClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mPresenter == null) {
          return;
        }
        // An rtlContent deep link replaces normal playback; onDetailDataLoaded likewise swaps the
        // play icon for the other center icon in that case.
        if (rtlContent.isDeepLinkAvailable()) {
          mPresenter.openDeepLink(rtlContent.getDeepLink(), DeepLinkType.RTL);
        } else {
          mPresenter.playContent();
        }
      }
    });
    mMoreInfoTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mPresenter == null) {
          return;
        }
        mPresenter.scrollToDescription();
      }
    });
    mEpisodeListTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mPresenter == null) {
          return;
        }
        mPresenter.scrollToEpisodes();
      }
    });

    mDeepLinkContentTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mPresenter == null) {
          return;
        }
        mPresenter.openDeepLink(hboContent.getDeepLink(), DeepLinkType.HBO);
      }
    });

    mRecordTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleRecordRequest();
      }
    });

    // A tap on the stars opens the rating popup; a rating given reloads the detail with its stars.
    mDetailControllerView.setOnRatingBarTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (currentDetail != null) {
          RatePopup ratePopup = new RatePopup(getActivity(), currentDetail.pid);
          ratePopup.setOnSuccessListener(new RatePopup.OnSuccessListener() {
            @Override
            public void onSuccess() {
              loadContentDetailData();
            }
          });
          ratePopup.show();
        }
        // Returning true consumes the touch, so the rating bar does not handle it itself.
        return true;
      }
    });
  }

  /**
   * Picks the record action from the PVR state for currentDetail's pid and start time: neither
   * scheduled, recording nor schedulable shows a toast; not scheduled and not recording opens the
   * quality dialog; otherwise it asks to delete the existing schedule. currentDetail must already
   * be loaded, since its fields are read first.
   */
  private void handleRecordRequest() {
    boolean isScheduled = mPresenter.isProgramScheduled(currentDetail.pid, currentDetail.startTime);
    boolean isRecording = mPresenter.isProgramInRecordingState(currentDetail.pid, currentDetail.startTime);
    boolean programScheduled = mPresenter.canProgramSchedule(currentDetail);

    // If permission is not granted the flow stops here; onRequestPermissionsResult calls this
    // method again once the storage request is granted.
    if (!StorageManager.getInstance(getContext()).isStoragePermissionGranted(this)) {
      return;
    }

    if (!isScheduled && !isRecording && !programScheduled) {
      Toast.makeText(getContext(), MessageUtil.getMessage("pvr_cant_record_in_this_intervall_text"), Toast.LENGTH_SHORT).show();
    } else if (!isScheduled && !isRecording) {
      showRecordingQualitySelectorDialog();
    } else {
      new SimpleDialog(getActivity())
          .withDescription(MessageUtil.getMessage("pvr_delete_schedule_to_record_text"))
          .withButton(MessageUtil.getMessage("yes"), new View.OnClickListener() {
            @Override public void onClick(View v) {

              // On confirm, stops the recording of the stored schedule, deletes its record by pid
              // and sends ProgramScheduledEvent; if no record matches the schedule id, nothing
              // happens.
              Schedule2Record schedule2Record = Schedule2RecordManager.getInstance().getSchedule2RecordBy(currentDetail.getScheduleId());
              if (schedule2Record != null) {
                PvrManager.getInstance(getContext()).stopRecording(schedule2Record);
                Schedule2RecordManager.getInstance().deleteSchedule2RecordBy(getContext(), schedule2Record.getPid());
                EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
              }
            }
          }).withButton(MessageUtil.getMessage("no"), null).show();
    }
  }

  /**
   * Does nothing before the detail is loaded; otherwise sets the recording view's title and opens
   * it with the action's sortPid.
   */
  private void showRecordingQualitySelectorDialog() {
    if (currentDetail != null) {
      recordingView.setTitle(currentDetail.title);
      recordingView.open(detailAction.sortPid);
    }
  }

  /**
   * Checks the server before every load and branches on the result: AVAILABLE loads the detail,
   * NOT_AVAILABLE shows a retry dialog, NO_INTERNET_CONNECTION shows the network popup. The rating
   * popup and the retry dialog also run this.
   */
  private void loadContentDetailData() {
    new ServerAvailabilityChecker.Build()
        .setBeforeRequestListener(new BeforeRequestListener() {
          @Override
          public void beforeRequest(ServerStatus status) {
            switch (status) {
              case AVAILABLE:
                // Without contentInfo, loadDetail is skipped silently and the screen keeps its
                // init state.
                if (mPresenter != null && detailAction != null && detailAction.params != null && detailAction.params.contentInfo != null) {
                  mPresenter.loadDetail(detailAction.params.pid);
                }
                break;
              case NOT_AVAILABLE:
                showServerNotAvailable();
                break;
              case NO_INTERNET_CONNECTION:
                NetworkUtil.showPopupForNoNetworkConnection(getParentActivity());
                break;
            }
          }
        }).check(parentActivity);
  }

  /**
   * Only a MainContentActivity parent can show the dialog; its callback runs loadContentDetailData
   * again, so every failure can lead to another check.
   */
  private void showServerNotAvailable() {
    if (parentActivity instanceof MainContentActivity) {

      MainContentActivity mainContentActivity = (MainContentActivity) parentActivity;
      mainContentActivity.showSeverUnAvailableDialog(new Callback() {
        @Override
        public void call() {
          loadContentDetailData();
        }
      });
    }
  }

  /**
   * Updates the record button: delete label and icon while the program is scheduled or recording,
   * record label and icon otherwise, and visible only when recordable; currentDetail must be
   * loaded.
   */
  @Override
  public void updateView() {
    boolean isRecordable = mPresenter.isProgramRecordable(currentDetail);
    boolean isScheduled = mPresenter.isProgramScheduled(currentDetail.pid, currentDetail.startTime);
    boolean isRecording = mPresenter.isProgramInRecordingState(currentDetail.pid, currentDetail.startTime);

    mDetailControllerView.setLeftControllerButtonAppearance(isScheduled || isRecording ? MessageUtil.getMessage("btn_detail_record_delete_text") : MessageUtil.getMessage("btn_detail_record_text"),
        isScheduled || isRecording ? R.drawable.selector_delete : R.drawable.selector_record);

    mRecordTv.setVisibility(isRecordable ? View.VISIBLE : View.GONE);
  }

  /**
   * Presenter callback; currentDetail is set before setupDetailViews because updateView and the
   * record flow read it.
   */
  @Override
  public void onDetailDataLoaded(ProposerItemDetail proposerItemDetail) {

    this.currentDetail = proposerItemDetail;
    this.currentDetail.startTime = getArguments().getLong(OpenDetailAction.PARAM_START_TIME);
    this.currentDetail.endTime = getArguments().getLong(OpenDetailAction.PARAM_END_TIME);

    // A null or empty id in the loaded detail keeps the id taken from the arguments.
    if (!Strings.isNullOrEmpty(proposerItemDetail.hboContentId)){
      hboContent.hboContentId = proposerItemDetail.hboContentId;
    }

    if(rtlContent.isDeepLinkAvailable()) {
      mDetailControllerView.getPlayIconView().setVisibility(View.GONE);
      mDetailControllerView.getOtherCenterIcon().setVisibility(View.VISIBLE);
    }

    mDetailControllerView.setTopControllerButtonAppearance("", R.drawable.hbogo_stacked);
    recordingView.setCurrentDetail(proposerItemDetail);

    setupDetailViews(currentDetail);
  }

  /**
   * The progress container shows only below 100, e.g. 42 shows it and 100 hides it.
   */
  @Override
  public void onLiveProgressChanged(int progress) {
    mDetailControllerView.setProgress(progress);
    mDetailControllerView.setVisibilityOfProgressContainer(progress < 100);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Grant results are PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so > -1 means granted;
    // only STORAGE_PERMISSION_REQUEST_CODE re-runs the record flow.
    if (requestCode == StorageManager.STORAGE_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] > -1) {
      handleRecordRequest();
    }
  }

  /**
   * Single-button popup with an empty title; its OK button closes it.
   */
  @Override
  public void showMessage(String message) {
    final CustomPopup popup =
        CustomPopup.getInstance(getActivity(), 1234);
    View.OnClickListener[] clicks = new View.OnClickListener[]{
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            popup.closePopup();
          }
        }
    };
    popup.showPopup("", message, 1,
        new String[]{MessageUtil.getMessage("ok")}, clicks, null);
  }

  @Override
  public void showLoader(boolean shouldShow) {
    if (shouldShow) {
      MainContentActivity.getInstance().showLoader();
    } else {
      MainContentActivity.getInstance().hideLoader();
    }
  }

  /**
   * Fills the views from the detail: header image center-cropped at 70% of the screen size (a
   * 1080x1920 screen loads 756x1344); description and more-info button only when the description
   * is non-empty; top button only with an hboContent deep link.
   */
  private void setupDetailViews(ProposerItemDetail currentDetail) {
    RequestOptions options = new RequestOptions();
    options.placeholder(R.drawable.ic_red_fog);
    options.override((int)(Constant.SIZE.SCREEN_W * 0.7), (int) (Constant.SIZE.SCREEN_H * 0.7));
    options.centerCrop();
    Glide.with(parentActivity).load(currentDetail.getImageUrl(OTTApplication.isTablet)).apply(options).into(mHeaderImageIv);

    final boolean hasHboDeepLink = hboContent.isDeepLinkAvailable();

    mDescriptionContainerLl.setVisibility(Strings.isNullOrEmpty(currentDetail.description) ? View.GONE : View.VISIBLE);
    mMoreInfoTv.setVisibility(Strings.isNullOrEmpty(currentDetail.description) ? View.GONE : View.VISIBLE);
    mDeepLinkContentTv.setVisibility(hasHboDeepLink ? View.VISIBLE : View.GONE);

    // Runs on every load, so the record button shows the current PVR state.
    updateView();

    mDescriptionSubTitleTv.setText(String.format("%s: %s", MessageUtil.getMessage("title_detail_original_text"), currentDetail.original_title));
    mDescriptionTextTv.setText(currentDetail.description);

    // The literal text "null" counts as missing, leaving the title cleared by init.
    if (!Strings.isNullOrEmpty(currentDetail.title) && !currentDetail.title.equals("null")) {
      mScreenTitleTv.setText(currentDetail.title);
    }

    // Season is checked first, then schedules; an item with neither gets the movie style.
    if (currentDetail.isSeason()) {
      ContentDetailStyles.applySeriesScreenStyle(currentDetail, this);
    } else if (currentDetail.isSchedules()) {
      ContentDetailStyles.applyTvScreenStyle(currentDetail, this);
    } else if (!currentDetail.isSchedules() && !currentDetail.isSeason()) {
      ContentDetailStyles.applyMovieScreenStyle(currentDetail, this);
    }
  }

  @Override
  public BaseContent.Action getAction() {
    return detailAction;
  }

  @Override
  public ProposerItemDetail getDetail() {
    return currentDetail;
  }

  @Override public void onAuthNeeded() {
  }

  @Override
  public void scheduleSelected(ProposerItemDetail.ProposerItemSchedules schedule) {
    // no related functionality
  }

  @Override
  public ContentDetailFragment getFragment() {
    return this;
  }

  /**
   * Back icon defers to the activity's back handling; the click listener is attached in
   * ContentDetailFragment_ViewBinding.
   */
  @OnClick(R.id.detail_back_icon)
  void onBackClicked(View view) {
    parentActivity.onBackPressed();
  }

  /**
   * Episode taps from the list go to the presenter for playback once it exists.
   */
  @Override
  public void episodeSelected(ProposerItemDetail.ProposerItemSeason season, ProposerItemDetail.ProposerItemEpisode episode) {
    if (mPresenter != null) {
      mPresenter.playEpisode(season, episode);
    }
  }
}
