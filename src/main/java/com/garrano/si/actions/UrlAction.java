/*
 * Opens the action's url in whichever app handles an ACTION_VIEW intent, and builds url-type
 * actions through createAction.
 */
package com.garrano.si.actions;

import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.garrano.si.data.BaseContent;
import com.garrano.si.utils.StackAbleFragmentActivity;

public class UrlAction extends AbstractAction {

    public UrlAction(BaseContent.Action action, StackAbleFragmentActivity parentActivity) {

        super(action, parentActivity, null);

    }

    @Override
    public void startAction() {
        // Null action, params or url, or a url that does not match Patterns.WEB_URL, leaves the
        // method without doing anything, so malformed links are dropped silently.
        if (action != null && action.params != null && action.params.url != null && Patterns.WEB_URL.matcher(action.params.url).matches()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.params.url));
            parentActivity.startActivity(browserIntent);
        }
    }

    public static BaseContent.Action createAction(String url) {
        BaseContent.Action action = new BaseContent.Action();
        action.type = BaseContent.Action.TYPE.url.name();
        BaseContent.ActionParams params = new BaseContent.ActionParams();
        params.url = url;
        action.params = params;
        return action;
    }

}
