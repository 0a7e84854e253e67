/*
 * Pushes the program guide fragment onto the activity's stack, with caching enabled, after it
 * confirms there is a network connection. When offline, it shows only the no-network popup and
 * returns.
 */
package com.garrano.si.actions;

import android.os.Bundle;

import com.garrano.si.data.BaseContent;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.fragments.epg.EpgFragment;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;

public class OpenEPGAction extends AbstractAction {

    public OpenEPGAction(BaseContent.Action action, StackAbleFragmentActivity activity) {
        super(action, activity, null);

    }

    @Override
    public void startAction() {
        // Offline, nothing is logged or pushed.
        if (!NetworkStatus.isConnected(parentActivity)) {
            NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
            return;
        }

        Bundle args = new Bundle();
        args.putBoolean("CACHE_ENABLED_PARAM", true);
        CrashlyticsHelper.logEvent(OpenDetailAction.class.getName(), "User opens a screen with name: " + EpgFragment.class.getName());
        // Sent just before the push, on every online call.
        EventLogger.sendEvent("NAV_timelineview");
        parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(EpgFragment.class.getName(), args));
    }

}
