// Stand-in for hu.kole.cleversectionviewadapter.model.BaseSectionItemModel
// (CleverSectionViewAdapter): one item of a section; its layout type is the adapter's view type and
// its span type and count size it in a grid (see CleverSectionSpanSizeLookup).
package hu.kole.cleversectionviewadapter.model;

public abstract class BaseSectionItemModel {

    public abstract String getId();

    /**
     * The view type of the item's holder, 0 or more.
     */
    public int getLayoutType() {
        return 0;
    }

    /**
     * 1: the item takes one grid column; 0: it shares a row with getSpanCount() - 1 others.
     */
    public int getSpanType() {
        return 0;
    }

    /**
     * With span type 0, how many such items share one row.
     */
    public int getSpanCount() {
        return 1;
    }
}
