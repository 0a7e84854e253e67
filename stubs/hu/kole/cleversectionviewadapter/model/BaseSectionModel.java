// Stand-in for hu.kole.cleversectionviewadapter.model.BaseSectionModel (CleverSectionViewAdapter):
// one section of a BaseCleverSectionAdapter, with an optional header and footer around its items.
package hu.kole.cleversectionviewadapter.model;

import java.util.List;

public abstract class BaseSectionModel {

    protected boolean isHeaderVisible = true;
    protected boolean isFooterVisible = true;

    public abstract String getId();

    public abstract List<? extends BaseSectionItemModel> getSectionItems();

    public abstract <T extends BaseSectionItemModel> void setSectionItems(List<T> sectionItems);

    public boolean isHeaderVisible() {
        return isHeaderVisible;
    }

    public boolean isFooterVisible() {
        return isFooterVisible;
    }

    /**
     * How many of the leading section items are shown.
     */
    public int getSectionItemCount() {
        return getSectionItems().size();
    }
}
