package com.garrano.si.actions;

import com.garrano.si.data.BaseContent;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.adult.AdultGate;
import com.garrano.si.ui.fragments.devices.DevicesFragment;
import com.garrano.si.ui.fragments.pvr.PvrFragment;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.StackAbleFragmentActivity;

public class NavigateAction extends AbstractAction {

    public interface TABS {
        String EPG = "epg";
        String TV = "tv";
        String PVR = "pvr";
        String HBO = "hbogo";
        String CARTOON = "cartoon";
    }

    /** Screens that are pushed onto the stack rather than shown as a tab. */
    public interface SCREENS {
        String DEVICES = "devices";
    }


    String screen;

    private static final int UNKNOWN = -1;

    public NavigateAction(BaseContent.Action action, StackAbleFragmentActivity activity) {
        super(action, activity, null);
        this.screen = action.params.screen;
    }

    @Override
    public void startAction() {
        if (Constant.PAGES.ADULT.equalsIgnoreCase(screen)) {
            new AdultGate(parentActivity).open();
            return;
        }
        if (TABS.PVR.equals(screen)) {
            parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(PvrFragment.class.getName()));
            return;
        }
        if (SCREENS.DEVICES.equals(screen)) {
            parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(DevicesFragment.class.getName()));
            return;
        }
        // parentActivity must be a MainContentActivity, or the cast throws ClassCastException. The
        // display mode event is sent before the page changes.
        EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
        // The stacked screens (a detail, the recordings) close, or the tab would change behind them.
        parentActivity.rollBackTillIndexFromStack(0);
        ((MainContentActivity) parentActivity).showPageAtPosition(getScreenIndex());
    }

    /**
     * Maps a tab name to a page index of the main screen's five tabs (EPG, TV, HBO, RTL, Cartoon).
     * Unmatched names give UNKNOWN (-1), which is passed on unchanged.
     */
    private int getScreenIndex() {
        // screen must not be null, because a switch on a null String throws NullPointerException.
        switch (screen) {
            case TABS.EPG:
                return 0;
            case TABS.TV:
                return 1;
            case TABS.PVR:
                return 2;
            case TABS.HBO:
                return 2;
            case TABS.CARTOON:
                return 4;
            default:
                return UNKNOWN;
        }
    }

}
