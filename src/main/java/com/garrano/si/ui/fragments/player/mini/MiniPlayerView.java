/*
 * Hosts the mini video player: it inflates its layout, binds the frame, bottom controller and
 * loader views, and drives playback through the MiniPlayerPresenter that createPresenter returns.
 * A caller sets the media reference and, optionally, a start position. Attaching the view then
 * runs startPlay, which wraps the reference in a one-item playlist and either toggles play or
 * plays from the stored position. Showing the controllers schedules a hide message five seconds
 * later, and detaching takes the presenter through pause, stop and destroy.
 */
package com.garrano.si.ui.fragments.player.mini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.si.ui.customviews.PlayerLoaderAndMessageView;
import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.garrano.si.ui.fragments.player.base.handler.PlayerMessageHandler;
import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;
import com.garrano.si.ui.fragments.player.mini.controller.MiniPlayerBottomControllerView;
import com.garrano.si.utils.NetworkUtil;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.PlayerState;
import com.teldalio.proplayer.models.VideoStreamQuality;
import com.teldalio.proplayer.view.BasePlayerView;
import com.teldalio.proplayer.view.PlayerFrameView;

import java.util.Collections;
import java.util.List;

public class MiniPlayerView extends BasePlayerView<IMiniPlayerView, MiniPlayerPresenter>
        implements IMiniPlayerView
{
    @BindView(R.id.mini_player_frame) PlayerFrameView playerFrameView;
    @BindView(R.id.mini_player_controllers) MiniPlayerBottomControllerView bottomController;
    @BindView(R.id.player_loader_message) PlayerLoaderAndMessageView loaderAndMessageView;
    protected PlayerMessageHandler mPlayerHandler;
    protected IMediaReference currentReference;
    /**
     * Start offset in milliseconds; 0 makes startPlay call playOrPause, any other value plays from
     * that offset.
     */
    long startPosition = 0;

    public MiniPlayerView(Context context) {
        this(context, null);
    }

    public MiniPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only stores the reference; nothing plays until startPlay or restartPlay reads it.
     */
    public void setMediaReference(IMediaReference reference){
        currentReference=reference;

    }

    private void init()
    {
        // Inflates into this view itself, so the children exist before ButterKnife.bind looks them
        // up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_mini, this, true);
        ButterKnife.bind(this, this);
        // Receives the delayed hide message that showController schedules.
        mPlayerHandler=new PlayerMessageHandler(this);

    }

    public void startPlay(){
        showController();

        // The playlist is set even for a null reference or empty pid, but playback starts only
        // when the pid is non-empty; for example, a start position of 30000 calls
        // playMediaFromPosition(30000).
        getPresenter().setPlaylist(Collections.singletonList(currentReference));
        if(currentReference!=null && !Strings.isNullOrEmpty(currentReference.getMediaReferencePid())) {
            if(startPosition==0)
                getPresenter().playOrPause();
            else
                getPresenter().playMediaFromPosition(startPosition);
        }
    }

    public void restartPlay(){
        getPresenter().setPlaylist(Collections.singletonList(currentReference));
        if(currentReference!=null && !Strings.isNullOrEmpty(currentReference.getMediaReferencePid())) {
            // Stops the current playback before calling replay on the freshly set playlist.
            getPresenter().stop();
            getPresenter().replay();
        }
    }

    public void showController(){
        bottomController.showControllers();
        // Removing the pending hide first restarts the 5000 ms timer instead of stacking messages:
        // shown at 0 s and again at 3 s, the controllers hide at 8 s.
        mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
        mPlayerHandler.sendEmptyMessageDelayed(PlayerMessageHandler.MSG_HIDE_PLAYER_UI, 5000);
    }

    public void hideController(){
        bottomController.hideControllers();
        // Cancels any pending hide, since the controllers are already being hidden.
        mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
    }

    public long getPlaybackOffset(){
        return getPresenter().getCurrentPosition();
    }

    public void setStartPosition(long ms){
        startPosition  = ms;
    }

    public void stop(){
        getPresenter().stop();
    }

    public void clear(){
        if(getPresenter()!=null)
            getPresenter().onStop();
    }

    public boolean canStartPlaying(){
        // False with no presenter or while PLAYING or BUFFERING; true in every other state.
        return !(getPresenter() == null || (getPresenter().getPlayState() == PlayerState.PLAYING || getPresenter().getPlayState() == PlayerState.BUFFERING));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback begins on attach, so the reference and start position must be set before the
        // view is added to a window.
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Skipped when no presenter exists; otherwise pause, stop and destroy run in that order
        // before the superclass detach.
        if(getPresenter()!=null){
            getPresenter().onPause();
            getPresenter().onStop();
            getPresenter().onDestroy();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public MiniPlayerPresenter createPresenter() {
        return new MiniPlayerPresenter(this);
    }


    @Override
    public void updatePlayerState(PlayerState playerState) {

    }

    @Override
    public void updateStreamQualities(List<VideoStreamQuality> availableStreamQualities) {

    }

    @Override
    public void updateBitrate(VideoStreamQuality streamQuality) {

    }

    @Override
    public void showBitRatePanel() {

    }

    @Override
    public void onVideoStreamQualityChanged(VideoStreamQuality streamQuality) {

    }

    @Override
    public void onPreferredStreamQualitySelected(VideoStreamQuality streamQuality) {
    }

    @Override
    public void showPlayingState(boolean isLive)
    {
        super.showPlayingState(isLive);
    }

    @Override
    public void showOrHideBuffering(boolean shouldShow)
    {
        super.showOrHideBuffering(shouldShow);
        loaderAndMessageView.setProgressVisibility(shouldShow);
        // The message is turned on with the spinner but left as it is when buffering ends.
        if(shouldShow)
            loaderAndMessageView.setMessageVisibility(true);

    }

    @Override
    public void showErrorMessage(int errorCode, String errorMessage)
    {
        super.showErrorMessage(errorCode, errorMessage);

        // A null or empty message leaves the loader view untouched after the superclass handles
        // the error.
        if(!Strings.isNullOrEmpty(errorMessage))
        {
            loaderAndMessageView.setText(errorMessage);
            loaderAndMessageView.setMessageVisibility(true);
            loaderAndMessageView.setProgressVisibility(false);
        }
    }

    @Override
    public void showServerNotAvailablePopup(PendingPlayMeta pendingPlayMeta) {

    }

    @Override
    public void onMinimizeButtonPressed() {

    }

    @Override
    public void onPipButtonPressed() {

    }

    @Override
    public PlayerFrameView getPlayerFrameView()
    {
        return playerFrameView;
    }

    @Override
    public void setPanelsVisibility(IParentPlayerInterface.Visibility visibility, IParentPlayerInterface.Animation animation) {
        // Only INVISIBLE hides the controllers; other values and the animation argument are
        // ignored here, and showing goes through showController.
        if(visibility == IParentPlayerInterface.Visibility.INVISIBLE)
        {
            bottomController.hideControllers();
        }
    }

    @Override
    public void keepPanelsVisible() {

    }

    @Override
    public void showInternetConnectionNotAvailable()
    {
        NetworkUtil.showPopupForNoNetworkConnection(getContext());
    }

    public void setBackToAppButtonPressedListener(View.OnClickListener listener)
    {
        // Delegates to the bottom controller, which wraps the listener in a null-checking click
        // handler.
        bottomController.setOnBackToAppClickListener(listener);
    }

    public void setCloseButtonPressedListener(View.OnClickListener listener)
    {
        bottomController.setOnCloseClickListener(listener);
    }

    @Override
    public void onClose() {
    }
}
