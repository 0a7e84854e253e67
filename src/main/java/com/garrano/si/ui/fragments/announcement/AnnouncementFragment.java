/*
 * Lists the announcements held in WebCMSDataManager's mAnnouncementsLNK array under a toolbar with
 * a back arrow. Each announcement becomes a NotificationItem shown through a MessageAdapter. The
 * ids of all shown items are then stored through AnnouncementHelper.pushAnnouncmentPid, and
 * getNewAnnouncementsNum later compares against them. onCreateView fixes the order: the toolbar
 * first, then the list that fills notificationItems, then the stored ids, which read that list.
 */
package com.garrano.si.ui.fragments.announcement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mytv.telenor.R;
import com.garrano.api.data.CMSAnnoucementLNK;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.adapters.viewholders.MessageAdapter;
import com.garrano.si.data.announcement.NotificationItem;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnnouncementFragment extends BaseFragment {

    private Toolbar mToolbar;
    private TextViewCustom mTitleTv;
    private List<CMSAnnoucementLNK> mAnnouncements;

    ListView listview;
    List<NotificationItem> notificationItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from container apply to the root view.
        View rootView = inflater.inflate(R.layout.fragment_announcement, null);
        CrashlyticsHelper.logScreenOpens(AnnouncementFragment.class.getName());
        setUI(rootView);
        initListView(rootView);
        // Needs initListView to have run first, since notificationItems is only created there.
        addAnnouncementsToSharedPreferences();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("Announcement Page loaded");
    }

    /**
     * Ids keep list order, so items with ids a and b are stored as "a;b", replacing any ids stored
     * earlier.
     */
    private void addAnnouncementsToSharedPreferences() {
        ArrayList<String> pids = new ArrayList<>();
        for (int i = 0; i < notificationItems.size(); i++) {
            NotificationItem object = notificationItems.get(i);
            pids.add(object.getId());
        }
        AnnouncementHelper.pushAnnouncmentPid(pids);
    }



    private void createNotificationItems() {
        for (int i = 0; i < mAnnouncements.size(); i++) {
            NotificationItem object = new NotificationItem();
            CMSAnnoucementLNK announcement = mAnnouncements.get(i);
            object.setId(announcement.pId);
            object.setTitle(announcement.title);
            object.setDescription(announcement.description);
            // Only the first cover's URL is used, so each announcement must carry at least one
            // cover image.
            object.setImg(announcement.images.covers[0].url);
            notificationItems.add(object);
        }
    }

    private void setUI(View rootView) {
        mToolbar = (Toolbar) rootView.findViewById(R.id.default_toolbar);
        mTitleTv = (TextViewCustom) rootView.findViewById(R.id.default_screen_title);
        mToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow routes through the activity's own back handling.
                parentActivity.onBackPressed();
            }
        });
        mTitleTv.setText(MessageUtil.getMessage("announcements-message-title"));
    }

    private void initListView(View rootView){
        // Arrays.asList wraps the manager's array as a fixed-size list, so items cannot be added
        // to or removed from mAnnouncements.
        mAnnouncements = Arrays.asList(WebCMSDataManager.getInstance().mAnnouncementsLNK);
        notificationItems = new ArrayList<>();
        createNotificationItems();
        listview = (ListView) rootView.findViewById(R.id.announcement_list);
        MessageAdapter messageAdapter = new MessageAdapter(getContext(), R.layout.message_list_item, notificationItems, notificationItems);
        listview.setAdapter(messageAdapter);
    }
}
