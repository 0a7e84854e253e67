/*
 * Base for the app's fragments. When attached, it keeps the host as a StackAbleFragmentActivity
 * and creates a new Session for that context, and it makes every fragment's root view swallow
 * clicks. updateScreen is an empty hook that subclasses can override.
 */
package com.garrano.si.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garrano.si.bl.Session;
import com.garrano.si.utils.StackAbleFragmentActivity;

public class BaseFragment extends Fragment {

    protected StackAbleFragmentActivity parentActivity;
    protected Session session;
    public boolean isIsFragmentAtTop = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a StackAbleFragmentActivity; any other host makes this cast
        // throw ClassCastException.
        parentActivity = (StackAbleFragmentActivity) context;
        session = new Session(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Consume clicks on the root view so they don't pass through to views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public StackAbleFragmentActivity getParentActivity() {
        return this.parentActivity;
    }

    public void setToolbarOnParentActivity(Toolbar toolbar) {
        parentActivity.setToolbar(toolbar);
    }

    public void updateScreen() {
    }
}
