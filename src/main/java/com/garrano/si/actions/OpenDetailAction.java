/*
 * Opens the detail screen for a content item by pushing a detail fragment onto the activity's
 * stack. The fragment receives the item, the action itself and any extra arguments. Nothing
 * happens except a no-network popup when the device is offline. After the push, it sends an event
 * that switches the player display mode off and logs analytics.
 */
package com.garrano.si.actions;

import android.os.Bundle;

import com.garrano.si.data.BaseContent;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.EventManager;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.fragments.detail.ContentDetailFragment;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;

public class OpenDetailAction extends AbstractAction {

    protected String pid;
    protected Bundle params;

    /**
     * Bundle keys that callers can use in the extra params merged into the fragment arguments
     * below.
     */
    public static String PARAM_CHANNEL_ID = "PARAM_CHANNEL_ID";
    public static String PARAM_START_TIME = "PARAM_START_TIME";
    public static String PARAM_END_TIME = "PARAM_END_TIME";
    public static String PARAM_SCHEDULE_ID = "PARAM_SCHEDULE_ID";

    public OpenDetailAction(BaseContent.Action action, StackAbleFragmentActivity activity, Bundle params) {
        super(action, activity, null);
        pid = action.params.pid;
        this.params = params;
    }

    @Override
    public void startAction() {
        // Checked before any logging or navigation, so an offline tap leaves the stack unchanged.
        if (!NetworkStatus.isConnected(parentActivity)) {
            NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
            return;
        }
        CrashlyticsHelper.logEvent(OpenDetailAction.class.getName(), "User opens a screen with name: " + ContentDetailFragment.class.getName() + " | " + action.params.pid);

        Bundle args = new Bundle();
        args.putParcelable("PROPOSER_ITEM", action.params.content);
        args.putParcelable("PROPOSER_ITEM_DETAIL_ACTION", action);
        args.putBoolean("CACHE_ENABLED_PARAM", true);

        // All four animation values are set to 0 for the fragment transition.
        args.putInt("START_ENTER_ANIMATION_PARAM", 0);
        args.putInt("END_ENTER_ANIMATION_PARAM", 0);
        args.putInt("START_EXIT_ANIMATION_PARAM", 0);
        args.putInt("END_EXIT_ANIMATION_PARAM", 0);


        // Merged after the defaults, so a caller's value under the same key, such as
        // CACHE_ENABLED_PARAM, replaces the default.
        if (params != null) {
            args.putAll(params);
        }

        parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(ContentDetailFragment.class.getName(), args));
        // Sent after the push, so the player mode changes once the detail screen is on the stack.
        EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));

        GAFlurryHandler.getInstance().analyticsLogEvent("Action", "User starts open detail action" , "");
    }

}
