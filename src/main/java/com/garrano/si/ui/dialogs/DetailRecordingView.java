/*
 * Shows an overlay panel that lets the user pick a stream quality for recording a programme, then
 * schedules that recording. open() fetches the playable content for a pid and takes its first HLS
 * media format. It downloads that manifest's representations and adds one tappable option per
 * bitrate that has a label, while a failed fetch shows a "no options" message instead. Tapping an
 * option compares free storage against the already scheduled recordings plus this recording's
 * estimated size, then either hands a Schedule2Record to PvrManager or shows a not-enough-space
 * toast, and closes the panel. setCurrentDetail() must be called before open(), since the manifest
 * step and the option clicks read the programme's schedule id, title and times from it. Opening
 * and closing slide the panel through LayoutTransitions on the root container, and the whole view
 * turns GONE only when the slide-out ends.
 */
package com.garrano.si.ui.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;
import com.garrano.api.data.Channel;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.PvrHelperManager;
import com.garrano.si.bl.Session;
import com.garrano.si.data.MediaFormat;
import com.garrano.si.data.PlayableContent;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.datamanager.ContentRxDataManager;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.PidConverter;
import com.teldalio.pvrmodul.listeners.HlsLiveStreamRecorderListener;
import com.teldalio.pvrmodul.logic.PvrManager;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.logic.StorageManager;
import com.teldalio.pvrmodul.models.Schedule2Record;
import com.teldalio.pvrmodul.models.hls.HlsBlock;
import com.teldalio.pvrmodul.models.hls.Manifest;
import com.teldalio.pvrmodul.models.hls.StreamRepresentation;
import com.teldalio.pvrmodul.recorders.HlsLiveStreamRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class DetailRecordingView extends FrameLayout {
    @BindView(R.id.stream_quality_selector_container)
    FrameLayout rootContainer;
    @BindView(R.id.stream_quality_selector_fade_background)
    View fadeBackground;
    @BindView(R.id.stream_quality_program_title)
    TextView programTitle;
    @BindView(R.id.stream_quality_cancel_buttonTv)
    TextView cancelButtonTv;
    @BindView(R.id.stream_quality_selector_titleTv)
    TextView qualitySelectorTitleTv;
    @BindView(R.id.stream_quality_options_container)
    LinearLayout qualityOptionsContainer;
    @BindView(R.id.stream_quality_content_container)
    LinearLayout contentContainer;
    @BindView(R.id.stream_quality_progress)
    CircleProgressBar loaderPb;

    /**
     * Supplies the auth token sent with the playable-content request.
     */
    private Session session;
    /**
     * Set in generateStreamQualityOptionButtons together with mSelectedChannel and read later by
     * each option button's click handler, so both describe the most recently loaded content.
     */
    private String mSelectedLiveHlsStreamUrl;
    private Channel mSelectedChannel;

    /**
     * Must be called before open(): the manifest step and the option clicks dereference
     * currentDetail for the schedule id, title, start time and end time.
     */
    public void setCurrentDetail(ProposerItemDetail currentDetail) {
        this.currentDetail = currentDetail;
    }

    protected ProposerItemDetail currentDetail;
    /**
     * Maps an exact representation bitrate to the label shown on its button, which is also used
     * for the size estimate; filled once in init().
     */
    private Map<Long, String> mBitrateTextMap = new HashMap<>();


    public DetailRecordingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DetailRecordingView(@NonNull Context context) {
        this(context, null);
    }

    public DetailRecordingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        // Inflates into this view itself (attachToRoot true), so the bound ids are found among its
        // children; binding must come after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.view_stream_quality_selector, this, true);
        ButterKnife.bind(this, this);
        session = new Session(getContext());

        // The view starts with the backdrop and the panel hidden so that open() can animate them
        // in.
        fadeBackground.setVisibility(GONE);
        contentContainer.setVisibility(GONE);
        qualitySelectorTitleTv.setText(MessageUtil.getMessage("pvr_quality_selector_title"));
        cancelButtonTv.setText(MessageUtil.getMessage("cancel_button_text"));

        // The array needs at least five entries; index 0 goes with the highest bitrate key and
        // index 4 with the lowest. A representation whose bitrate matches none of these five keys
        // gets no button.
        String[] qualitiesArray = getContext().getResources().getStringArray(R.array.settings_stream_qualities);
        mBitrateTextMap.put((long) 6472000, qualitiesArray[0]);
        mBitrateTextMap.put((long) 3472000, qualitiesArray[1]);
        mBitrateTextMap.put((long) 1872000, qualitiesArray[2]);
        mBitrateTextMap.put((long) 872000, qualitiesArray[3]);
        mBitrateTextMap.put((long) 572000, qualitiesArray[4]);
    }

    @OnClick(R.id.stream_quality_cancel_buttonTv)
    public void onCancelButtonClicked(View view) {
        close();
    }

    public void setTitle(String title) {
        programTitle.setText(title);
    }

    public void open(String contentPid) {
        // Ignored while visible. close() leaves the view VISIBLE until the slide-out animation
        // ends, so an open() during that slide-out also does nothing.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            showBackgroundShadow();
            showContentContainer();
            // Drops the buttons or the message left from the previous opening before the new load
            // fills the list.
            qualityOptionsContainer.removeAllViews();
            cancelButtonTv.setText(MessageUtil.getMessage("cancel_button_text"));
            loadPlayableContent(contentPid);
        }
    }

    public void close() {
        // Only starts the animations; the disappearing animator's end listener is what sets this
        // view GONE.
        if (getVisibility() == VISIBLE) {
            hideBackgroundShadow();
            hideContentContainer();
        }
    }

    private void showBackgroundShadow() {
        // rootContainer holds one LayoutTransition at a time, so each show/hide helper installs
        // its own just before toggling visibility. The backdrop uses the default fade, and the
        // content helper then replaces it.
        setupBackgroundLayoutTransition();
        fadeBackground.setVisibility(VISIBLE);
    }

    private void showContentContainer() {
        setupContentContainerLayoutTransition();
        contentContainer.setVisibility(VISIBLE);
    }

    private void hideBackgroundShadow() {
        setupBackgroundLayoutTransition();
        fadeBackground.setVisibility(GONE);
    }

    private void hideContentContainer() {
        setupContentContainerLayoutTransition();
        contentContainer.setVisibility(GONE);
    }

    private void setupBackgroundLayoutTransition() {
        LayoutTransition backgroundShadowTransition = new LayoutTransition();
        rootContainer.setLayoutTransition(backgroundShadowTransition);
    }

    private void setupContentContainerLayoutTransition() {
        LayoutTransition contentContainerTransition = new LayoutTransition();

        // The target is null because LayoutTransition assigns it the child that is appearing; the
        // panel slides up from the hidden-margin offset to its resting place.
        final Animator appearingAnimation = ObjectAnimator.ofFloat(null, "translationY", getContext().getResources().getDimensionPixelSize(R.dimen.stream_quality_hidden_margin), 0f);
        appearingAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View targetView = (View) ((ObjectAnimator) animation).getTarget();
                // Resets the offset so that a later transition starts from a clean position.
                targetView.setTranslationY(0);
            }
        });

        final Animator disappearingAnimation = ObjectAnimator.ofFloat(null, "translationY", 0f, getContext().getResources().getDimensionPixelSize(R.dimen.stream_quality_hidden_margin));
        disappearingAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View targetView = (View) ((ObjectAnimator) animation).getTarget();
                targetView.setTranslationY(0);
                // Hiding the whole overlay here, rather than in close(), lets the slide-out play
                // before the view disappears.
                setVisibility(GONE);
            }
        });

        contentContainerTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimation);
        contentContainerTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimation);

        rootContainer.setLayoutTransition(contentContainerTransition);
    }

    private void loadPlayableContent(final String contentPid) {
        // The request runs through an Rx observable; the subscriber unsubscribes itself on
        // completion or on error.
        ContentRxDataManager.getInstance().loadPlayableContent(contentPid, session.getToken())
        .subscribe(new Subscriber<PlayableContent>() {
            @Override
            public void onCompleted() {
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isUnsubscribed()) {
                    unsubscribe();
                }

                e.printStackTrace();
                // Any load error replaces the option list with the "no stream quality" message and
                // turns the cancel button into an ok button.
                DetailRecordingView.this.showNoStreamQualityOptionsFound();
            }

            @Override
            public void onNext(PlayableContent playableContent) {
                List<MediaFormat> mediaFormats = playableContent.mediaFormats;
                // Only the first format whose streamingType is exactly "HLS" is used; later
                // formats are ignored.
                for (MediaFormat mediaFormat : mediaFormats) {
                    if (mediaFormat.streamingType.equals("HLS")) {
                        generateStreamQualityOptionButtons(contentPid, mediaFormat);
                        break;
                    }
                }
            }
        });
    }

    private void generateStreamQualityOptionButtons(String channelId, final MediaFormat mediaFormat) {
        mSelectedLiveHlsStreamUrl = mediaFormat.mediaInfo.mediaUrl;
        // The content pid is converted to the old format and then to LCH form to look up the
        // channel in WebCMSDataManager. That channel's name, image and id feed the recorder folder
        // and the scheduled record.
        String channelCH = PidConverter.convertPidToOldFormat(channelId);
        String lch = PidConverter.convertPidToLCH(channelCH);
        mSelectedChannel = WebCMSDataManager.getInstance().getChannelById(lch);

        // The recorder here only downloads the manifest's representations to learn the available
        // bitrates; its destination folder is named from the channel name, programme title and
        // start time.
        HlsLiveStreamRecorder recorder = new HlsLiveStreamRecorder(getContext());
        recorder.setManifestSourceUrl(mSelectedLiveHlsStreamUrl);
        recorder.setDestinationFolder(currentDetail.getScheduleId(), Schedule2Record.generateFolderName(mSelectedChannel.getName(), currentDetail.title, currentDetail.startTime));
        recorder.downloadManifestRepresentations(new HlsLiveStreamRecorderListener() {
            @Override
            public void onFinishRepresentationsDownload(Manifest manifest) {
                // Cleared because the callback rebuilds the list from scratch: one button per
                // labelled representation, added in manifest order.
                qualityOptionsContainer.removeAllViews();
                List<StreamRepresentation> streamRepresentations = manifest.getRepresentations();
                for (StreamRepresentation representation : streamRepresentations) {
                    String qualityText = mBitrateTextMap.get(representation.getBitrate());
                    if (qualityText == null) {
                        continue;
                    }
                    TextViewCustom textView = createOptionsButton(qualityText, mSelectedChannel.getName(), mSelectedLiveHlsStreamUrl, mSelectedChannel.getImageURL(), representation);
                    qualityOptionsContainer.addView(textView);
                }
            }

            @Override
            public void onFinishManifestDownload(HlsBlock hlsBlock) {

            }
        });
    }

    /**
     * Builds one full-width, centred option labelled qualityText. Its click runs the storage check
     * and schedules this representation, using the channel name, source URL and image URL captured
     * here.
     */
    private TextViewCustom createOptionsButton(
            final String qualityText,
            final String channelName,
            final String originStreamUrl,
            final String channelImageUrl,
            final StreamRepresentation representation) {

        TextViewCustom textView = new TextViewCustom(getContext());
        textView.setText(qualityText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_blue_stream_quality));
        textView.setFontFamilyCustom(getResources().getString(R.string.font_App_Medium));
        textView.setGravity(Gravity.CENTER);
        textView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.stream_quality_no_options_margin));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Recording starts at the later of now and the programme start, so a programme
                // already on air is sized only for its remaining part.
                long startTime = currentTimeMillis > currentDetail.startTime ? currentTimeMillis : currentDetail.startTime;

                int freeStorageInMegaByte = StorageManager.getInstance(getContext()).getFreeSpaceInMegabyte();
                int scheduledRecordingsStorageSizeInMegabyte = Schedule2RecordManager.getInstance().getSizeOfAllScheduledContents();
                double fileSizeInMegabyteAtOneMin = StorageManager.getInstance(getContext()).getFileSizeInMegabyteAtOneMinFrom(qualityText.toUpperCase());
                // toMinutes truncates, so 90,500 ms left gives 1 minute. The estimated size is the
                // per-minute size for the upper-cased quality label times those minutes.
                long recordedMinutes = TimeUnit.MILLISECONDS.toMinutes(currentDetail.endTime - startTime);
                int calculatedScheduleContentStorageSizeInMegabyte = (int) (fileSizeInMegabyteAtOneMin * recordedMinutes);
                // Requires more than 100 MB to stay free after all scheduled recordings and this
                // one. Example: 2000 MB free, 500 MB already scheduled, and 10 MB per minute for
                // 60 minutes is 600 MB; 2000 - (500 + 600) = 900 > 100, so it schedules.
                if ((freeStorageInMegaByte - (scheduledRecordingsStorageSizeInMegabyte + calculatedScheduleContentStorageSizeInMegabyte)) > 100) {
                    Schedule2Record scheduledContent = new Schedule2Record();
                    scheduledContent.setPid(currentDetail.getScheduleId());
                    // The channel id goes through the new format and then CHA form before it is
                    // stored on the record, along with the preferred storage folder's absolute
                    // path.
                    String encryptedChannelId = PidConverter.convertPidToNewFormat(mSelectedChannel.getChannelID());
                    String channelId = PidConverter.convertPidToCHA(encryptedChannelId);
                    scheduledContent.setChannelNameAndScheduleTitle(channelId, channelName, currentDetail.title, currentDetail.startTime, StorageManager.getInstance(getContext()).getPreferredStorageFolder().getAbsolutePath());
                    scheduledContent.setOriginStreamUrl(originStreamUrl);
                    scheduledContent.setStartTime(currentDetail.startTime);
                    scheduledContent.setEndTime(currentDetail.endTime);
                    scheduledContent.setImageUrl(channelImageUrl);
                    scheduledContent.setSelectedBitrate(representation.getBitrate());
                    scheduledContent.setSelectedStreamFilename(representation.getFileName());
                    scheduledContent.setScheduleState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED);
                    scheduledContent.setCalculatedStorageInMegabyte(calculatedScheduleContentStorageSizeInMegabyte);
                    scheduledContent.setSelectedStreamQuality(qualityText);
                    // 5 * 60 * 1000 = 300000 ms, which is five minutes.
                    scheduledContent.setSecureTime(5 * 60 * 1000);
                    // After the record is handed to PvrManager, a URL refresh is scheduled for it,
                    // a toast tells the user, and a ProgramScheduledEvent is sent.
                    PvrManager.getInstance(getContext()).scheduleRecord(scheduledContent);

                    PvrHelperManager.getInstance().scheduleRefreshUrl(OTTApplication.getInstance().getApplicationContext(), scheduledContent);
                    Toast.makeText(getContext(), MessageUtil.getMessage("pvr_available_after_recording_text"), Toast.LENGTH_SHORT).show();
                    EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
                } else {
                    // The "[q]" placeholder in the message is replaced with the chosen quality
                    // label.
                    String errorMessage = MessageUtil.getMessage("pvr_cant_record_content_there_is_not_enought_space_text").replace("[q]", qualityText);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                // Closes in both branches, whether or not the recording was scheduled.
                close();
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Replaces any options with a message and relabels the cancel button "ok". open() sets the
     * cancel text back.
     */
    private void showNoStreamQualityOptionsFound() {
        qualityOptionsContainer.removeAllViews();
        TextViewCustom textView = new TextViewCustom(getContext());
        textView.setText(MessageUtil.getMessage("pvr_no_available_stream_quality_text"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        textView.setFontFamilyCustom(getResources().getString(R.string.font_App_Light));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.stream_quality_no_options_margin);
        layoutParams.setMargins(margin, margin, margin, margin);
        qualityOptionsContainer.addView(textView, layoutParams);
        cancelButtonTv.setText(MessageUtil.getMessage("ok"));
    }
}
