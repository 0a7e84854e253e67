// Stand-in for hu.kole cleversectionviewadapter (not served): an item of a section.
package hu.kole.cleversectionviewadapter.model;

public abstract class BaseSectionItemModel {

    public abstract String getId();

    public int getLayoutType() {
        return 0;
    }

    public int getSpanType() {
        return 0;
    }

    public int getSpanCount() {
        return 1;
    }
}
