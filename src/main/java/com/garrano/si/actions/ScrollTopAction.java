/*
 * Smoothly scrolls the adapter's connected RecyclerView back to position 0, and does nothing when
 * there is no adapter or no connected RecyclerView.
 */
package com.garrano.si.actions;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.data.BaseContent;
import com.garrano.si.utils.StackAbleFragmentActivity;

public class ScrollTopAction extends AbstractAction {

    public ScrollTopAction(BaseContent.Action action, StackAbleFragmentActivity parentActivity, ProposerAdapter adapter) {
        super(action, parentActivity, adapter);
    }

    @Override
    public void startAction() {
        if (adapter != null && adapter.getConnectedRecyclerView() != null) {
            adapter.getConnectedRecyclerView().smoothScrollToPosition(0);
        }
    }
}
