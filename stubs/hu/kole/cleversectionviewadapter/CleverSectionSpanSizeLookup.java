// Stand-in for hu.kole.cleversectionviewadapter.CleverSectionSpanSizeLookup
// (CleverSectionViewAdapter): headers and footers take the whole row; an item of span type 1 takes
// one column, one of span type 0 shares the row with getSpanCount() - 1 others.
package hu.kole.cleversectionviewadapter;

import android.support.v7.widget.GridLayoutManager;

public class CleverSectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final BaseCleverSectionAdapter<?, ?, ?, ?, ?> adapter;
    private final GridLayoutManager layoutManager;

    public CleverSectionSpanSizeLookup(BaseCleverSectionAdapter<?, ?, ?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getSpanSize(position, layoutManager.getSpanCount());
    }
}
