/*
 * Base for the actions started from content items: it holds the action description, the hosting
 * activity and an optional list adapter, and subclasses do their work in startAction.
 */
package com.garrano.si.actions;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.bl.Session;
import com.garrano.si.data.BaseContent;
import com.garrano.si.utils.StackAbleFragmentActivity;

/**
 * The templated class handles the actions
 */
public abstract class AbstractAction {

    public BaseContent.Action action;
    public StackAbleFragmentActivity parentActivity;
    public ProposerAdapter adapter;

    protected Session session;

    public AbstractAction(BaseContent.Action action, StackAbleFragmentActivity parentActivity, ProposerAdapter adapter) {
        this.action = action;
        this.parentActivity = parentActivity;
        this.adapter = adapter;
        // A new Session is built from the activity for every action instance.
        session = new Session(parentActivity);
    }

    public abstract void startAction();
}
