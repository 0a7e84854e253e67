/*
 * Renders one content card whose look depends on the item's content mode: "vod", "catchup",
 * "rtlmost", "live" or another value. init picks a normal or adult layout and caches its child
 * views. updateView stores the item, asks three private helpers for the subtitle, type label and
 * footer text, applies one of three style setups and loads the poster. While attached, a "live"
 * card subscribes to a refresh bus whose events re-read its progress percentage, so updateView
 * must run before the view is attached.
 */
package com.garrano.si.ui.customviews.content;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mytv.telenor.R;
import com.garrano.api.utils.ContentModeController;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.actions.OpenDetailAction;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.observable.RxRefreshGuiBus;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.Util;

import rx.functions.Action1;

/**
 * Generic content Card View
 */

public class CardContentView extends FrameLayout implements  Action1<RxRefreshGuiBus.RefreshGUIEvent>{


    /**
     * Item currently shown. Every helper and the lifecycle callbacks read it, so it must be
     * non-null once updateView has run.
     */
    protected ProposerItem cardContent;
    /**
     * Set by the attach and detach callbacks and checked in call, so refresh events do not touch a
     * detached card.
     */
    public boolean isAttachedToWindow = false;
    public TextViewCustom titleTVC;
    public TextViewCustom subtitleTVC;
    public TextViewCustom footerTVC;
    public TextViewCustom typeTVC;
    public ImageView posterIv;
    public ImageView infoButtonIv;

    public TextViewCustom onTheAirTitleTVC;
    public TextViewCustom onTheAirDateTVC;
    public LinearLayout footerContainerLl;
    public LinearLayout onTheAirContainerLl;
    public ProgressBar durationPb;

    /**
     * Per-view bus handle. It subscribes on attach and drops all of its subscriptions on detach.
     */
    private RxRefreshGuiBus refreshGuiBus;

    public CardContentView(Context context) {
        super(context);
        init(context);
    }

    public CardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){

        refreshGuiBus = new RxRefreshGuiBus();

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both layouts must define every id looked up below, because the cached views are used
        // without null checks. Unknown modes fall back to the default layout.
        switch(ContentModeController.getContentMode()){
            case DEFAULT:{
                layoutInflater.inflate(R.layout.view_card_content_item, this);
                break;
            }
            case ADULT: {
                layoutInflater.inflate(R.layout.view_card_content_item_adult, this);
                break;
            }
            default:
                layoutInflater.inflate(R.layout.view_card_content_item, this);
        }

        titleTVC = (TextViewCustom) findViewById(R.id.content_item_title_text);
        subtitleTVC = (TextViewCustom) findViewById(R.id.content_item_subtitle_text);
        footerTVC = (TextViewCustom) findViewById(R.id.content_item_footer_text);
        typeTVC = (TextViewCustom) findViewById(R.id.content_item_type_text);

        onTheAirTitleTVC = (TextViewCustom) findViewById(R.id.content_item_on_the_air_title_text);
        onTheAirDateTVC = (TextViewCustom) findViewById(R.id.content_item_on_the_air_date_text);


        footerContainerLl = (LinearLayout) findViewById(R.id.content_item_duration_container);
        onTheAirContainerLl = (LinearLayout) findViewById(R.id.content_item_on_the_air_container);

        durationPb = (ProgressBar) findViewById(R.id.content_item_duration_progress);

        posterIv = (ImageView) findViewById(R.id.content_item_poster_img);
        infoButtonIv = (ImageView) findViewById(R.id.content_item_info_button_iv);
    }

    /**
     * Render all views to represents data model
     * @param cardModel
     */
    public void updateView(final ProposerItem cardModel){
        cardContent=cardModel;

        durationPb.setMax(100); // NOTE: make sure that setMax() is set before setProgress
        String description = null;
        String type = null;
        String footerInfo = null;

        description = getDescriptionText();
        type = getCardTypeText();
        footerInfo = getFooterText();

        titleTVC.setText(cardContent.title);
        // The subtitle shows only for non-empty text. The type and footer labels below show for
        // any non-null value, including an empty string.
        if(description!=null && description.length()>0){
            subtitleTVC.setText(description);
            subtitleTVC.setVisibility(View.VISIBLE);
        }
        else{
            subtitleTVC.setVisibility(View.GONE);
        }

        if(type!=null){
            typeTVC.setText(type);
            typeTVC.setVisibility(View.VISIBLE);
        }else{
            typeTVC.setVisibility(View.GONE);
        }

        if(footerInfo!=null){
            footerTVC.setText(footerInfo);
            footerTVC.setVisibility(View.VISIBLE);
        }else{
            footerTVC.setVisibility(View.GONE);
        }

        // With no mode, none of the style setups run, so container and progress-bar visibility
        // stays as an earlier updateView left it. The setups run after the label checks above and
        // set typeTVC VISIBLE, which overrides a GONE set for a null type, for example with an
        // unrecognised mode.
        if(cardContent.contentInfo!=null && cardContent.contentInfo.mode!=null ){
            if(cardContent.contentInfo.mode.equalsIgnoreCase("vod")){
                setupVodStyle();
            }
            else if(cardContent.contentInfo.mode.equalsIgnoreCase("catchup") ||
                    cardContent.contentInfo.mode.equalsIgnoreCase("rtlmost")){
                setupCutvStyle();
                // The on-air row is shown only when start is a positive seconds value, but the
                // date text is set either way.
                onTheAirContainerLl.setVisibility(cardModel.start > 0 ? View.VISIBLE : View.GONE);
                onTheAirDateTVC.setText(Util.getTimeInYYYYmmDDHHMMFormatFromSec(cardModel.start));
            }
            else{ // set style for any other mode, e.g. "live" content
                setupTvStyle();
                // Any mode other than vod, catchup and rtlmost, unknown ones included, takes the
                // live style with a progress bar. ProgressBar clamps the percentage into the
                // 0..100 range set above.
                durationPb.setProgress(0);
                durationPb.setProgress(cardContent.getProgressInPercent());
            }
        }

        // The listener reads the cardContent field at click time, while the action itself comes
        // from the captured cardModel.
        if(cardModel.infoAction != null) {
            infoButtonIv.setVisibility(View.VISIBLE);
            infoButtonIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(OpenDetailAction.PARAM_CHANNEL_ID,cardContent.action.params.pid);
                    bundle.putString(OpenDetailAction.PARAM_SCHEDULE_ID,cardContent.pid);
                    // start and end are stored in seconds and the detail action receives
                    // milliseconds, so 1500 becomes 1500000.
                    bundle.putLong(OpenDetailAction.PARAM_START_TIME,cardContent.start*1000L);
                    bundle.putLong(OpenDetailAction.PARAM_END_TIME,cardContent.end*1000L);
                    ActionFactory actionFactory =  new ActionFactory(cardModel.infoAction, MainContentActivity.getInstance(), null);
                    actionFactory.withParam(bundle).handleAction();
                }
            });
        } else {
            infoButtonIv.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_elo_android);

        // The placeholder shows until the poster for the current tablet or phone URL has loaded.
        Glide.with(getContext()).load(cardContent.getImageUrl(OTTApplication.isTablet)).apply(options).into(posterIv);
    }

    /**
     * Get the description text of a card according to its content mode
     */
    private String getDescriptionText(){
        String description = null; // description(subtitle) card text, need to be fetched according to content mode

        // Builds the subtitle per mode. Catchup stays null. Vod and live combine an episode line
        // with the item description. Rtlmost returns the raw description, and any other mode
        // returns null.
        if(cardContent.contentInfo==null || cardContent.contentInfo.mode == null){
            return description;
        }

        if(cardContent.contentInfo.mode.equalsIgnoreCase("catchup")){
            // catchup cards have no description
        }else if(cardContent.contentInfo.mode.equalsIgnoreCase("vod") ||
           cardContent.contentInfo.mode.equalsIgnoreCase("live")){

            // Episodic content
            if(cardContent.episodeTitle != null && !cardContent.episodeTitle.equalsIgnoreCase("") && !cardContent.episodeTitle.equalsIgnoreCase("null")) {
                // Empty strings and the literal "null" both count as a missing episode title.
                description = cardContent.episodeTitle;
            }
            else if(cardContent.contentInfo.type.equalsIgnoreCase("episode") &&
                  (cardContent.episodeTitle == null || cardContent.episodeTitle.equalsIgnoreCase("") || cardContent.episodeTitle.equalsIgnoreCase("null"))){

                // if dont have episode title, we create one.
                if(cardContent.episodeNumber > 0 && cardContent.seasonNumber > 0) {
                    // Worked example: season 2, episode 5 gives "2. <season word> 5. <episode
                    // word>", with both words taken from MessageUtil.
                    description =  cardContent.seasonNumber + ". " + MessageUtil.getMessage("title_item_text_season") + " " +
                            cardContent.episodeNumber + ". " + MessageUtil.getMessage("title_item_text_episode");
                }
                else{
                    // An episode without positive numbers gets an empty prefix rather than null,
                    // so a description added below follows a leading line break.
                    description = "";
                }
            }


            if((cardContent.contentInfo.mode.equalsIgnoreCase("vod") ||cardContent.contentInfo.mode.equalsIgnoreCase("live")) && cardContent.description != null && !cardContent.description.equalsIgnoreCase("") && !cardContent.description.equalsIgnoreCase("null")) {
                if(description != null) {
                    // The episode line and the description go on separate lines, for example
                    // "Pilot\nA town wakes up".
                    description =  description + "\n" +  cardContent.description;
                }
                else{
                    description = cardContent.description;
                }
            }
        }
        else if(cardContent.contentInfo.mode.equalsIgnoreCase("rtlmost")){
            // Rtlmost returns the description as stored, which may be null or empty; updateView
            // hides the subtitle in both cases.
            description = cardContent.description;
        }

        return description;
    }

    /**
     * Get card type text if card has any
     */
    private String getCardTypeText(){
        String type = null; // label card text, need to be fetched according to content mode

        // Maps each known mode to a localized label key. A missing or unknown mode yields null,
        // which updateView uses to hide the type label.
        if(cardContent.contentInfo==null || cardContent.contentInfo.mode == null){
        }else if(cardContent.contentInfo.mode.equalsIgnoreCase("vod")){
            type = MessageUtil.getMessage("content_type_vod");
        }else if(cardContent.contentInfo.mode.equalsIgnoreCase("catchup")){
            type = MessageUtil.getMessage("content_type_cutv");
        }else if(cardContent.contentInfo.mode.equalsIgnoreCase("live")){
            type = MessageUtil.getMessage("content_type_live_tv");
        }else if(cardContent.contentInfo.mode.equalsIgnoreCase("rtlmost")){
            type = MessageUtil.getMessage("content_type_rtlmost");
        }

        return type;
    }

    /**
     * Get card footer text if card has any
     */
    private String getFooterText(){
        String footer = null; // footer card text, need to be fetched according to content mode

        if(cardContent.contentInfo==null || cardContent.contentInfo.mode == null){
        }else if(cardContent.contentInfo.mode.equalsIgnoreCase("catchup")){
            // Footers exist only for catchup and live. For catchup, a result of 3 remaining days
            // replaces "%zd" in the message with "3", while 0 or fewer days shows the expired
            // message.
            int days = Util.calculateRemainingDayUntillNowFrom(cardContent.available_until);
            footer = days > 0 ?  MessageUtil.getMessage("content_available_until").replace("%zd", String.valueOf(days)) : MessageUtil.getMessage("content_expired");

        }else if(cardContent.contentInfo.mode.equalsIgnoreCase("live")){
            // The live footer is the start and end times, both converted from seconds and joined
            // by a hyphen.
            String startTime = Util.getTimeInHHMMFormatFromSec(cardContent.start);
            String endTime = Util.getTimeInHHMMFormatFromSec(cardContent.end);
            footer = startTime + "-" + endTime ;
        }

        return footer;
    }

    private void setupTvStyle(){
        // Live style shows the footer row with the progress bar and hides the on-air row.
        onTheAirContainerLl.setVisibility(View.GONE);
        footerContainerLl.setVisibility(View.VISIBLE);
        durationPb.setVisibility(View.VISIBLE);
        footerTVC.setAllCaps(false);
        typeTVC.setVisibility(View.VISIBLE);
    }

    private void setupVodStyle(){
        // VOD hides the whole footer row and the progress bar, so any footer text set earlier is
        // not visible.
        onTheAirContainerLl.setVisibility(View.GONE);
        footerContainerLl.setVisibility(View.GONE);
        durationPb.setVisibility(View.GONE);
        footerTVC.setAllCaps(false);
        typeTVC.setVisibility(View.VISIBLE);
    }

    private void setupCutvStyle() {
        // Catch-up shows the footer row without progress. The on-air row's visibility is left to
        // updateView, which decides it from start.
        footerContainerLl.setVisibility(View.VISIBLE);
        durationPb.setVisibility(View.GONE);
        footerTVC.setAllCaps(false);
        typeTVC.setVisibility(View.VISIBLE);
        onTheAirTitleTVC.setText(MessageUtil.getMessage("title_on_the_air_text"));
    }

    /**
     * cardContent must be set through updateView before attach.
     * Subscription happens only for "live" cards.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;

        // register to receive refresh event if content is on_air mode
        if(cardContent.contentInfo != null && "live".equalsIgnoreCase(cardContent.contentInfo.mode)){
            // Subscribing passes this view as the Action1 that receives each RefreshGUIEvent in
            // call.
            refreshGuiBus.subscribeForGuiRefreshEvent(RxRefreshGuiBus.RefreshGUIEvent.class,this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;

        // unregister
        if(cardContent.contentInfo != null && "live".equalsIgnoreCase(cardContent.contentInfo.mode)) {
            // The condition mirrors onAttachedToWindow, so the subscription made there is released
            // here. It relies on the mode being unchanged since attach.
            refreshGuiBus.unsubscribeAllEvent();
        }
    }

    @Override
    public void call(RxRefreshGuiBus.RefreshGUIEvent busEvent) {
        // Ignores events after detach and for non-live items. contentInfo must be non-null here,
        // which holds for cards that subscribed on attach.
        if(isAttachedToWindow && cardContent.contentInfo.mode.equalsIgnoreCase("live")) {
            durationPb.setProgress(0);
            durationPb.setProgress(cardContent.getProgressInPercent());
            Log.d(CardContentView.class.getName(), "Update card: " + cardContent.title + "'s progress by " + durationPb.getProgress());
        }
    }
}
