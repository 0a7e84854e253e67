/*
 * Describes one section of a sectioned list: Gson fills it from JSON, and the section adapter base
 * class asks it for its id, items, item count and header and footer visibility. How many items
 * show depends on initialCount, limit and isAllItemVisible, plus a minimum of six on tablets;
 * getSectionVisibleItems resolves all of these. Two factories build fixed one-item sections. copy
 * and createAllProposer derive new sections that share item objects with the original. Parcel
 * support writes and reads a subset of the fields in one fixed order, so both sides must change
 * together.
 */
package com.garrano.si.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.datamanager.WebCMSDataManager;

import hu.kole.cleversectionviewadapter.model.BaseSectionItemModel;
import hu.kole.cleversectionviewadapter.model.BaseSectionModel;

import java.util.ArrayList;
import java.util.List;

public class Proposer extends BaseSectionModel implements Parcelable
{
    /**
     * Default value of limit. ALL_LIMIT (-1) means no cap, and getLimit returns it for the
     * PID_AVAILABLE_CHANNELS section whatever limit holds.
     */
    public static final int LIMIT = 10;
    public static final int ALL_LIMIT = -1;
    public static final String PID_AVAILABLE_CHANNELS = "PRO_59";
    public static final String PID_NEWSLETTER = "PID_NEWSLETTER";
    public static final String PID_LOGO = "PID_LOGO";
    @SerializedName("Pid")
    public String pid;
    @SerializedName("Title")
    public String title;
    @SerializedName("TitleImageUrl")
    public String titleImageUrl;
    @SerializedName("ImageUrl")
    public String imageUrl;
    @SerializedName("LayoutType")
    public String layoutType;
    @SerializedName("InitialCount")
    public  int initialCount;
    @SerializedName("ShowMore")
    public boolean isShowMoreVisible = true;
    @SerializedName("ShowAll")
    public boolean isShowAllVisible  = true;
    /**
     * Not mapped from JSON, but copied and parceled along with the other flags.
     */
    public boolean isOrderVisible  = false;
    @SerializedName("Sortable")
    public boolean isShortable  = false;
    @SerializedName("ItemType")
    public String itemType;
    @SerializedName("UpdateOnEvents")
    public List<String> updateOnEvents = new ArrayList<>();
    @SerializedName("Description")
    public String description;
    /**
     * The items that every section method works on; scheduleItems below is filled from a separate
     * JSON key and is not read by any method here.
     */
    @SerializedName("List")
    public List<ProposerItem> proposerItems = new ArrayList<>();
    @SerializedName("ProposerItems")
    public List<ProposerItem> scheduleItems = new ArrayList<>();
    /**
     * When true, getSectionVisibleItems returns items up to the limit instead of up to the initial
     * count.
     */
    public boolean isAllItemVisible = false;
    public boolean isLoaderVisible = true;
    public boolean isNeedToSyncWithServer = false;
    public int limit = LIMIT;
    @SerializedName("LogName")
    public String logName;

    /**
     * Builds a section with no header or footer holding one logo item whose action scrolls to the
     * top; a limit and initialCount of 1 keep exactly that item visible. The action is attached
     * after the item is added, which works because the list holds the same object.
     */
    public static Proposer createLogoProposer()
    {
        Proposer proposer = new Proposer();
        proposer.pid = PID_LOGO;
        proposer.layoutType = "other";
        proposer.initialCount = 1;
        proposer.isShortable = false;
        proposer.isShowMoreVisible = false;
        proposer.isShowAllVisible = false;
        proposer.setIsFooterVisible(false);
        proposer.setIsHeaderVisible(false);
        proposer.limit = 1;
        ProposerItem logoProposerItem = new ProposerItem();
        logoProposerItem.pid = "PID_LOGO_MYTV";
        logoProposerItem.itemType = "logo";
        proposer.proposerItems.add(logoProposerItem);
        logoProposerItem.action = new BaseContent.Action();
        logoProposerItem.action.type = BaseContent.Action.TYPE.scroll_top.name();
        logoProposerItem.action.params = new BaseContent.ActionParams();
        return proposer;
    }

    /**
     * Same shape as createLogoProposer, except that the single item is a newsletter item whose
     * action type is none.
     */
    public static Proposer createNewsLetterProposer()
    {
        Proposer proposer = new Proposer();
        proposer.pid = PID_NEWSLETTER;
        proposer.layoutType = "other";
        proposer.initialCount = 1;
        proposer.isShortable = false;
        proposer.isShowMoreVisible = false;
        proposer.isShowAllVisible = false;
        proposer.setIsFooterVisible(false);
        proposer.setIsHeaderVisible(false);
        proposer.limit = 1;
        ProposerItem logoProposerItem = new ProposerItem();
        logoProposerItem.pid = "PID_NEWSLETTER_MYTV";
        logoProposerItem.itemType = "newsletter";
        proposer.proposerItems.add(logoProposerItem);
        logoProposerItem.action = new BaseContent.Action();
        logoProposerItem.action.type = BaseContent.Action.TYPE.none.name();
        logoProposerItem.action.params = new BaseContent.ActionParams();
        return proposer;
    }

    @Override
	public boolean equals(Object obj)
	{
		if(this == obj) { return true; }
		if (obj == null || getClass() != obj.getClass()) { return false; }
		Proposer that = (Proposer) obj;
		// Sections are identified only by pid, which getId also returns; null pids compare equal.
		return pid != null ? pid.equals(that.pid) : that.pid == null;
    }
	
	@Override
    public int hashCode() { return pid != null ? pid.hashCode() : 0; }

    @Override
    public String getId() { return pid; }

    @Override
    public List<ProposerItem> getSectionItems() { return proposerItems; }

    /**
     * The list is stored as given behind an unchecked cast, so callers must pass ProposerItem
     * elements or later reads of proposerItems throw ClassCastException.
     */
    @Override
    public <T extends BaseSectionItemModel> void setSectionItems(List<T> sectionItems) { proposerItems = (List<ProposerItem>) sectionItems; }

    /**
     * Shows a footer when a loader is visible on a layout other than code 100, or when the stored
     * footer flag is on together with show-more or show-all. Example: loader off, layout code 5,
     * footer flag on and isShowAllVisible true gives true; the same values with layout code 3 give
     * false.
     */
    @Override
    public boolean isFooterVisible()
    {
        // layout type 3 without a loader never shows a footer
        boolean isHiddenWithoutLoader = !isLoaderVisible && getProposerLayerType() == 3;
        boolean isVisibleFooterInList = this.isFooterVisible && (isShowMoreVisible || isShowAllVisible);
        boolean isVisibleLoader = isLoaderVisible && getProposerLayerType() != 100;

        boolean isFooterVisible;
        if (isHiddenWithoutLoader || (!(isVisibleLoader || isVisibleFooterInList))) { isFooterVisible = false; }
        else { isFooterVisible = true; }
        return isFooterVisible;
    }

    /**
     * Any non-empty title or titleImageUrl counts as a header title; outside the layout-3 case,
     * the stored header flag decides.
     */
    @Override
    public boolean isHeaderVisible()
    {
        boolean isHeaderVisible = true;
        boolean hasHeaderTitle = (title != null && title.length() > 0) || (titleImageUrl != null && titleImageUrl.length() > 0);

        // layout type 3 shows a header only when it has a title or title image
        if (getProposerLayerType() == 3 && !hasHeaderTitle) { isHeaderVisible = false; }
        else{ isHeaderVisible = this.isHeaderVisible; }
        return  isHeaderVisible;
    }

    public void setIsFooterVisible(boolean visible) { isFooterVisible = visible; }

    public void setIsHeaderVisible(boolean visible) { isHeaderVisible = visible; }

    /**
     * Maps the layoutType string to a numeric code through Content.PROPOSER_TYPE; the visibility
     * and count methods compare that code with 3 and 100.
     */
    public int getProposerLayerType() { return Content.PROPOSER_TYPE.getLayoutTypeCode(layoutType); }

    @Override
    public int getSectionItemCount()
    {
        // Layout 3 always reports one adapter row, whatever the number of items.
        if (getProposerLayerType() == 3) { return 1; }
        else { return getSectionVisibleItems().size();}
    }

    /**
     * Returns a subList view backed by proposerItems, so structural changes to proposerItems
     * invalidate it. Example: 10 items, initialCount 4 and limit 10 give visibleCount 4. On a
     * tablet that rises to 6, because there are at least 6 items and initialCount is at most 6.
     * With isAllItemVisible the result holds all 10. An initialCount of -1 shows every item.
     */
    public List<ProposerItem> getSectionVisibleItems()
    {
        boolean isTablet = WebCMSDataManager.isTablet();
        int visibleCount = proposerItems.size() > initialCount && initialCount > -1 ? initialCount : proposerItems.size();
        if (isTablet && initialCount > -1 && visibleCount == initialCount && proposerItems.size() >= 6 && initialCount <= 6) { visibleCount = 6; }
        int allCount = getLimit() == ALL_LIMIT ? proposerItems.size() : getLimit();
        // Clamps the cap so subList never runs past the end; a limit of 20 with 8 items yields 8.
        if (allCount > proposerItems.size()) { allCount = proposerItems.size(); }
        List<ProposerItem> items = isAllItemVisible ? proposerItems.subList(0, allCount) : proposerItems.subList(0 ,visibleCount);
        return items;
    }

    /**
     * Uses >=, so a section whose item count equals initialCount still reports more items; with
     * initialCount -1 this is always true.
     */
    public boolean hasMoreItemInSection() { return proposerItems.size() >= initialCount; }

    public boolean contains(ProposerItem newItem)
    {
        // Matches by pid, ignoring case; every stored item must have a non-null pid.
        for (ProposerItem item : proposerItems) { if (item.pid.equalsIgnoreCase(newItem.pid)) { return true; } }
        return false;
    }

    public int getLimit()
    {
        // pid must be set before this is called, because equalsIgnoreCase is invoked on it.
        if (pid.equalsIgnoreCase(PID_AVAILABLE_CHANNELS)) { return ALL_LIMIT; }
        else { return limit; }
    }

    public Proposer createAllProposer()
    {
        // Starts from copy, so clearing the items empties only the new list and leaves this
        // section's list intact. The initialCount of -1 and ALL_LIMIT then let every item added
        // later show.
        Proposer proposer = copy();
        proposer.isHeaderVisible = false;
        proposer.isFooterVisible = false;
        proposer.initialCount = -1;
        proposer.proposerItems.clear();
        proposer.limit = ALL_LIMIT;
        return proposer;
    }

    public Proposer copy()
    {
        // imageUrl, description and scheduleItems are not carried over and stay at their defaults
        // in the copy.
        Proposer newProposer = new Proposer();
        newProposer.pid = this.pid;
        newProposer.title = this.title;
        newProposer.titleImageUrl = this.titleImageUrl;
        newProposer.layoutType = this.layoutType;
        newProposer.initialCount = this.initialCount;
        newProposer.isShowMoreVisible = this.isShowMoreVisible;
        newProposer.isShowAllVisible  = this.isShowAllVisible;
        newProposer.isOrderVisible  = this.isOrderVisible;
        newProposer.isShortable  = this.isShortable;
        newProposer.itemType = this.itemType;
        // A new list holding the same ProposerItem objects: edits to an item show in both
        // sections, but adding or removing items affects only one.
        newProposer.proposerItems = new ArrayList<>(this.proposerItems);
        newProposer.isAllItemVisible = this.isAllItemVisible;
        newProposer.isLoaderVisible = this.isLoaderVisible;
        newProposer.isFooterVisible = this.isFooterVisible;
        newProposer.isHeaderVisible = this.isHeaderVisible;
        newProposer.isNeedToSyncWithServer = this.isNeedToSyncWithServer;
        // The event list is shared, not copied, so changing one section's events changes the
        // other's.
        newProposer.updateOnEvents = this.updateOnEvents;
        newProposer.limit = this.limit;
        newProposer.logName = this.logName;
        return newProposer;
    }

    public boolean hasEvent(String event)
    {
        // Compares each event name without regard to case; an empty list gives false.
        for (String tmpEvent : updateOnEvents) { if (tmpEvent.equalsIgnoreCase(event)) { return true; } }
        return false;
    }

    public void modifyProposerItem(ProposerItem modifiedItem)
    {
        int index = 0;
        for (ProposerItem item : proposerItems)
        {
            // Replaces every item whose pid matches, ignoring case, and keeps its position.
            // ArrayList.set does not change the size, so the enhanced for loop keeps iterating
            // without a ConcurrentModificationException.
            if (item.pid.equalsIgnoreCase(modifiedItem.pid)) { proposerItems.set(index, modifiedItem);}
                index++;
        }
    }

    public Proposer(){}

    /**
     * Reads in the same order writeToParcel writes, with each boolean stored as one byte, 1 or 0;
     * imageUrl, description and scheduleItems are not part of the parcel.
     */
    protected Proposer(Parcel in)
    {
        pid = in.readString();
        title = in.readString();
        titleImageUrl = in.readString();
        layoutType = in.readString();
        initialCount = in.readInt();
        isShowMoreVisible = in.readByte() != 0;
        isShowAllVisible  = in.readByte() != 0;
        isOrderVisible = in.readByte() != 0;
        isShortable = in.readByte() != 0;
        itemType = in.readString();
        updateOnEvents = in.createStringArrayList();
        proposerItems = in.createTypedArrayList(ProposerItem.CREATOR);
        isAllItemVisible = in.readByte() != 0;
        isLoaderVisible = in.readByte() != 0;
        isFooterVisible = in.readByte() != 0;
        isHeaderVisible = in.readByte() != 0;
        isNeedToSyncWithServer = in.readByte() != 0;
        limit = in.readInt();
        logName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(pid);
        dest.writeString(title);
        dest.writeString(titleImageUrl);
        dest.writeString(layoutType);
        dest.writeInt(initialCount);
        dest.writeByte((byte) (isShowMoreVisible ? 1 : 0));
        dest.writeByte((byte) (isShowAllVisible  ? 1 : 0));
        dest.writeByte((byte) (isOrderVisible ? 1 : 0));
        dest.writeByte((byte) (isShortable ? 1 : 0));
        dest.writeString(itemType);
        dest.writeStringList(updateOnEvents);
        dest.writeTypedList(proposerItems);
        dest.writeByte((byte) (isAllItemVisible? 1 : 0));
        dest.writeByte((byte) (isLoaderVisible? 1 : 0));
        dest.writeByte((byte) (isFooterVisible? 1 : 0));
        dest.writeByte((byte) (isHeaderVisible ? 1 : 0));
        dest.writeByte((byte) (isNeedToSyncWithServer ? 1 : 0));
        dest.writeInt(limit);
        dest.writeString(logName);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Proposer> CREATOR = new Creator<Proposer>()
    {
        @Override
        public Proposer createFromParcel(Parcel in) { return new Proposer(in); }

        @Override
        public Proposer[] newArray(int size)
        {
            return new Proposer[size];
        }
    };
}
