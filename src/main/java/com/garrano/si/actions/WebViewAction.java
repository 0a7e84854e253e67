/*
 * Opens a web page inside the app. The constructor fills the url template's placeholders for each
 * name listed in queryParams and appends the device id. startAction pushes a WebContentFragment
 * carrying that url and the title onto the activity's stack, then switches the player display mode
 * off. createAction builds webview actions that request the token, version and os placeholders.
 */
package com.garrano.si.actions;

import android.os.Bundle;

import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.data.BaseContent;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.EventManager;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.fragments.WebContentFragment;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.garrano.si.utils.Util;

import java.util.ArrayList;

public class WebViewAction extends AbstractAction {

    String url;
    String screenTitle;

    public WebViewAction(BaseContent.Action action, StackAbleFragmentActivity parentActivity) {
        super(action, parentActivity, null);
        url = action.params != null ? action.params.url : null;
        screenTitle = action.params != null ? action.params.title : null;
        String token = "";
        if (action.params != null) {
            // Only placeholders named in queryParams are replaced, and others stay in the url
            // literally; names match ignoring case, but placeholders must match exactly, such as
            // "{productId}".
            for (String keys : action.params.queryParams) {
                if (keys.equalsIgnoreCase("token")) {
                    // The token stays empty unless the user is logged in with a non-null token, so
                    // guests get "{token}" replaced by an empty string.
                    if (session.getToken() != null && session.isUserLoggedIn()) {
                        token = session.getToken();
                    }
                    url = url.replace("{token}", token);
                } else if (keys.equalsIgnoreCase("os")) {
                    url = url.replace("{os}", "1");
                } else if (keys.equalsIgnoreCase("productId")) {
                    String prodId = action.params.productId;
                    if (prodId == null) prodId = "";
                    url = url.replace("{productId}", prodId);
                } else if (keys.equalsIgnoreCase("version")) {
                    url = url.replace("{version}", String.valueOf(2));
                } else if (keys.equalsIgnoreCase("lang")) {
                    String lang = Util.getCurrentlanguage();
                    String upappLang = null;
                    // Reverse lookup: finds the LANGUAGES key whose value matches the current
                    // language ignoring case, then swaps underscores for hyphens, so a key "en_us"
                    // becomes "en-us"; "hu-hu" is used when no entry matches.
                    for (String key : Constant.LANGUAGES.keySet()) {
                        if (Constant.LANGUAGES.get(key).equalsIgnoreCase(lang)) {
                            upappLang = key;
                            break;
                        }
                    }
                    if (upappLang != null) {
                        upappLang = upappLang.replace("_", "-");
                    } else {
                        upappLang = "hu-hu";
                    }
                    url = url.replace("{lang}", upappLang);
                }
            }
        }
        // Always appended with "&", so the template is expected to carry a query string already.
        url = url + "&device_id=" + OTTApplication.getAndroidId();
    }

    @Override
    public void startAction() {
        // Without params nothing is opened, even though the constructor has already built a url.
        if (action.params == null) {
            return;
        }
        Bundle b = new Bundle();

        b.putString("SCREEN_TITLE", screenTitle);
        b.putString("URL", url);

        // Log the URL template so the session token and device id stay out of the log
        CrashlyticsHelper.logEvent(OpenDetailAction.class.getName(), "User opens a screen with name: " + WebCMSDataManager.class.getName() + " | " + action.params.url);

        parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(WebContentFragment.class.getName(), b));

        EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));

        GAFlurryHandler.getInstance().analyticsLogEvent("Action", "User starts open url action", "");
    }

    /**
     * Builds a webview action whose url is expanded with the token, version and os placeholders
     * when a WebViewAction is constructed from it.
     */
    public static BaseContent.Action createAction(String webUrl, String screenTitle) {
        BaseContent.Action action = new BaseContent.Action();
        action.type = BaseContent.Action.TYPE.webview.name();
        action.sortPid = "MES_9";
        BaseContent.ActionParams params = new BaseContent.ActionParams();
        params.url = webUrl;
        params.queryParams = new ArrayList<>();
        params.queryParams.add("token");
        params.queryParams.add("version");
        params.queryParams.add("os");
        params.title = screenTitle;
        action.params = params;
        return action;

    }
}
