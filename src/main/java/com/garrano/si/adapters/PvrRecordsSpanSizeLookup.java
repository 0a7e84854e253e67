/*
 * Sizes grid cells for the recording list: a NORMAL item takes 2 spans and any other item takes
 * the column_count integer from the app's resources. With column_count 4, for example, a hint is
 * twice as wide as a record.
 */
package com.garrano.si.adapters;

import android.support.v7.widget.GridLayoutManager;

import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;

public class PvrRecordsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private PvrRecordsAdapter mAdapter;

    public PvrRecordsSpanSizeLookup(PvrRecordsAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        if (mAdapter.getItemViewType(position) == PvrRecordsAdapter.ITEM_TYPES.NORMAL) {
            return 2;
        } else {
            return OTTApplication.getInstance().getResources().getInteger(R.integer.column_count);
        }
    }
}
