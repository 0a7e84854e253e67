/*
 * Receives the live channel list (with the needToShow flag passed back unchanged), an item detail,
 * or a load error from CastControllerPresenter.
 */
package com.garrano.si.ui.activities.chromecast;

import com.garrano.si.data.ProposerItemDetail;
import com.teldalio.proplayer.models.IMediaReference;

import java.util.List;

public interface ICastControllerView {

    void onDetailLoaded(ProposerItemDetail detail);

    void onContentLoadedError();

    void onLiveSchedulesLoaded(boolean needToShow,List<IMediaReference> iMediaReferences);
}
