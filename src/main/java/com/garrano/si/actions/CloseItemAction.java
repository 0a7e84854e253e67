/*
 * Removes a content item from the list shown by the adapter and logs an analytics event. When the
 * action asks for it, it also stores a lasting flag so the same item can be kept hidden later.
 */
package com.garrano.si.actions;

import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.data.BaseContent;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.utils.StackAbleFragmentActivity;

public class CloseItemAction extends AbstractAction {

    /**
     * Prefix of the stored preference key. An item with pid 42 is stored under CLOSE_42.
     */
    public static final String CLOSE = "CLOSE_";

    public CloseItemAction(BaseContent.Action action, StackAbleFragmentActivity activity, ProposerAdapter adapter) {
        super(action, activity, adapter);
    }

    @Override
    public void startAction() {
        // With no adapter, or no content, nothing is removed from the screen, but the analytics
        // event is still logged.
        if (adapter != null && action.params.content != null) {
            adapter.removeItem(action.params.content);
        }
        // The flag is written only when isNeedToHide is set. It is always written as true and is
        // never cleared here.
        if (action.params.isNeedToHide && action.params.content != null) {
            SharedPreferencesUtil.setBooleanStore(OTTApplication.sContext, CLOSE + action.params.content.pid, true);
        }

        GAFlurryHandler.getInstance().analyticsLogEvent("Action", "User starts close action" , "");
    }

}
