/*
 * Declares what a live-channel player view must offer on top of the parent player view: taking the
 * channel list and the next, current and previous schedules, showing schedule details, toggling
 * the channel list, hiding controllers and stepping to adjacent channels.
 */
package com.garrano.si.ui.fragments.player.base.live.view;

import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;
import com.teldalio.proplayer.models.IMediaReference;

import java.util.List;

public interface ILivePlayerInterface extends IParentPlayerInterface {

    void onSchedulesLoaded(List<IMediaReference> mediaReferences);

    void onUpdateSchedules(IMediaReference nextMedia, IMediaReference currentMedia, IMediaReference previousMedia);

    void hideChannelList();

    void updateScheduleDetail(ProposerItemDetail proposerItemDetail);

    void showOrHideChannelList();

    void showSchedulDetailController();

    void hideControllers();

    void onPreviousButtonPressed();

    void onNextButtonPressed();
}
