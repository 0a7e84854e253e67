/*
 * Turns an action description into the matching AbstractAction subclass and starts it at once. The
 * caller builds the factory, may attach extra arguments with withParam, then calls handleAction,
 * which creates the action, runs startAction and returns it.
 */
package com.garrano.si.actions;

import android.os.Bundle;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.data.BaseContent;
import com.garrano.si.utils.StackAbleFragmentActivity;

/**
 * The Factory classes create the instance of the needed Action instance.
 */
public class ActionFactory {

    private BaseContent.Action actionContent;
    private StackAbleFragmentActivity activity;
    private ProposerAdapter adapter;
    /**
     * Set only through withParam and handed on only to the play and details actions.
     */
    private Bundle params;

    public ActionFactory(BaseContent.Action actionContent, StackAbleFragmentActivity activity, ProposerAdapter adapter) {
        this.actionContent = actionContent;
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * Returns null, and starts nothing, when there is no action description or its type has no
     * case below.
     */
    public AbstractAction handleAction() {
        AbstractAction newAction = createAction();
        if (newAction != null) {
            newAction.startAction();
        }
        return newAction;
    }

    /**
     * Takes effect only if called before handleAction, since createAction reads the field then.
     * Returns this, so calls can be chained.
     */
    public ActionFactory withParam(Bundle params) {
        this.params = params;
        return this;
    }

    private AbstractAction createAction() {
        if (actionContent == null) {
            return null;
        }

        // Only the close and scroll_top actions receive the adapter, because they change the list
        // it backs. The others get the activity alone, or the activity and params.
        switch (actionContent.getActionType()) {
            case play: {
                return new PlayAction(actionContent, activity, params);
            }
            case details: {
                return new OpenDetailAction(actionContent, activity, params);
            }
            case webview: {
                return new WebViewAction(actionContent, activity);
            }
            case url: {
                return new UrlAction(actionContent, activity);
            }
            case close: {
                return new CloseItemAction(actionContent, activity, adapter);
            }
            case navigate: {
                return new NavigateAction(actionContent, activity);
            }
            case epg: {
                return new OpenEPGAction(actionContent, activity);
            }
            case scroll_top: {
                return new ScrollTopAction(actionContent, activity, adapter);
            }
            case send_email: {
                return new SendEmailAction(actionContent, activity);
            }
            case open_hbo_go: {
                return new OpenHboGoAction(actionContent, activity);
            }
            case open_rtl_most: {
                return new OpenRtlNowAction(actionContent, activity);
            }
            // Any type without a case gives null, so handleAction starts nothing and returns null.
            default:
                return null;
        }
    }

}
