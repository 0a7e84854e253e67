/*
 * Keeps announcement state in SharedPreferences as delimited id strings. The
 * "com.garrano.credential" file holds the dismissed ids and the known-announcement list, both
 * under keys suffixed with Constant.SELECTED_LANG and joined by commas. It also holds the
 * ";"-joined ids that the announcement screen last showed, while "com.garrano.credentialicon"
 * holds one icon value. isHasNewAnnoucementLNK and getNewAnnouncementsNum each split a stored
 * string and detect or count the current ids absent from it.
 */
package com.garrano.si.ui.fragments.announcement;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrano.api.data.CMSAnnoucement;
import com.garrano.api.data.CMSAnnoucementLNK;
import com.garrano.api.data.LNK;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.Util;

import java.util.Arrays;
import java.util.List;

public class AnnouncementHelper {

    private static final String ANNOUNCEMENT = "ANNOUNCEMENT";
    public static final String ANNOUNCEMENT_ICON = "ANNOUNCEMENT_ICON";
    private static final String LIST_ANNOUNCEMENT = "LIST_ANNOUNCEMENT";

    /**
     * Appends to the stored comma list: with "7" stored, dismissing "9" saves "7,9", and with
     * nothing stored it saves just "9". Duplicates are not checked.
     */
    public static void saveDismissAnnoucement(String announcementPID) {
        String dismissAnn = getDismissAnnoucements();
        String dismissAnnIcon = getDismissAnnoucementsIcon();
        if (!TextUtils.isEmpty(dismissAnn)) {
            dismissAnn += "," + announcementPID;
        } else {
            dismissAnn = announcementPID;
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value.
        SharedPreferences.Editor editor = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE).edit();
        editor.putString(ANNOUNCEMENT + Constant.SELECTED_LANG, dismissAnn);
        editor.apply();

        SharedPreferences.Editor editor2 = OTTApplication.sContext.getSharedPreferences("com.garrano.credentialicon", Context.MODE_MULTI_PROCESS).edit();
        editor2.putString(ANNOUNCEMENT_ICON, dismissAnnIcon);
        editor2.apply();
        GAFlurryHandler.getInstance().analyticsLogEvent("Announcements", "Announcements: User clicks on Dismiss button","");
    }

    private static String getDismissAnnoucements() {
        SharedPreferences sp = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        return sp.getString(ANNOUNCEMENT + Constant.SELECTED_LANG, "");
    }

    private static String getDismissAnnoucementsIcon(){
       SharedPreferences sp = OTTApplication.sContext.getSharedPreferences("com.garrano.credentialicon", Context.MODE_MULTI_PROCESS);
        return sp.getString(ANNOUNCEMENT_ICON, "");
    }

    public static void saveOldAnnoucementIcon(String announcementIcon) {
        SharedPreferences.Editor editor = OTTApplication.sContext.getSharedPreferences("com.garrano.credentialicon", Context.MODE_MULTI_PROCESS).edit();
        editor.putString(ANNOUNCEMENT_ICON, announcementIcon);
        editor.apply();
    }



    /**
     * Every id gets a leading comma, so ids 4 and 5 give ",4,5". An empty list builds "" and
     * writes nothing, leaving the earlier list in place.
     */
    public static void saveOldAnnoucementLNK(List<CMSAnnoucementLNK> announcementBeanList) {
        StringBuilder annIds = new StringBuilder();
        for (LNK annLNK : announcementBeanList) {
            annIds.append(",");
            annIds.append(annLNK.pId);
        }
        if (!TextUtils.isEmpty(annIds.toString())) {
            SharedPreferences.Editor editor = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE).edit();
            editor.putString(LIST_ANNOUNCEMENT + Constant.SELECTED_LANG, annIds.toString());
            editor.apply();
        }
    }


    /**
     * Uses the same format as saveOldAnnoucementLNK but takes aid instead, and it writes the same
     * key, so whichever runs last decides the stored list.
     */
    public static void saveOldAnnoucement(List<CMSAnnoucement> announcementBeanList) {
        StringBuilder annIds = new StringBuilder();
        for (CMSAnnoucement ann : announcementBeanList) {
            annIds.append(",");
            annIds.append(ann.aid);
        }
        if (!TextUtils.isEmpty(annIds.toString())) {
            SharedPreferences.Editor editor = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE).edit();
            editor.putString(LIST_ANNOUNCEMENT + Constant.SELECTED_LANG, annIds.toString());
            editor.apply();
        }
    }

    public static String getOldAnnoucements() {
        SharedPreferences sp = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        return sp.getString(LIST_ANNOUNCEMENT + Constant.SELECTED_LANG, "");
    }

    public static boolean isHasNewAnnoucementLNK() {
        String oldLsAnn = getOldAnnoucements();
        // Splitting ",4,5" yields "", "4" and "5". With nothing stored the list is just [""], so
        // any valid current announcement with a non-empty pId counts as new.
        List<String> oldLsAnnArr = Arrays.asList(oldLsAnn.split(","));
        // Only announcements passed by Util.filterValidAnnoucementLNK are checked, and the first
        // id missing from the stored list returns true.
        for (LNK ann : Arrays.asList(Util.filterValidAnnoucementLNK(WebCMSDataManager.getInstance().mAnnouncementsLNK)))
            if (!oldLsAnnArr.contains(ann.pId)) return true;

        return false;
    }

    public static void pushAnnouncmentPid(List<String> stringList){
        SharedPreferences sharedPref = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        StringBuilder stringBuilder = new StringBuilder();
        // ";" goes only between items, so [a, b, c] becomes "a;b;c". An empty list stores "",
        // which replaces the previous ids.
        for (int i = 0; i < stringList.size(); i++) {
            stringBuilder.append(stringList.get(i));
            if (i!=stringList.size()-1){
                stringBuilder.append(";");
            }
        }

        editor.putString("announcment_pids", stringBuilder.toString());
        editor.apply();
    }

    public static int getNewAnnouncementsNum(List<CMSAnnoucementLNK> announcementBeanList){
        int newAnnouncments  = 0;
        SharedPreferences sp = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        // With nothing stored, split gives [""], so every announcement with a non-empty pId counts
        // as new. With "1;2" stored, announcements with ids 1, 2 and 5 give a count of 1.
        String pids = sp.getString("announcment_pids", "");
        List<String> pidList = Arrays.asList(pids.split(";"));
        for (int i = 0; i < announcementBeanList.size(); i++) {
            // This tests for a whole id among the stored ids, so pId "1" does not count
            // as seen when "12;3" is stored.
            if (!pidList.contains(announcementBeanList.get(i).pId)){
                newAnnouncments ++;
            }
        }
        return newAnnouncments;
    }
}
