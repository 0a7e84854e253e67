/*
 * Fills a dropdown menu list from DropdownMenuItem entries, each row showing a title with its icon
 * to the left and a divider below. getView reuses recycled row views and keeps the looked-up child
 * views in a holder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.garrano.si.adapters;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.adapters.viewholders.DropdownMenuItem;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<DropdownMenuItem> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DropdownMenuItem> mMenu;

    /**
     * The same layout is given to ArrayAdapter and inflated by getView.
     */
    private static final int sMenuItemLayoutRes = R.layout.view_menu_list_item;

    private static class MenuViewHolder {
        public int position;
        public TextViewCustom title;
        public SwitchCompat switchController;
        public View divider;
    }


    public MenuListAdapter(Context context, List<DropdownMenuItem> list) {
        super(context, sMenuItemLayoutRes, list);
        mContext = context;
        mMenu = list;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(sMenuItemLayoutRes, parent, false);
            holder = new MenuViewHolder();
            holder.position = position;
            holder.title = (TextViewCustom) convertView.findViewById(R.id.menu_item_title);
            holder.switchController = (SwitchCompat) convertView.findViewById(R.id.menu_item_switch);
            holder.divider = convertView.findViewById(R.id.menu_divider);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        // Rows read the list given to the constructor, the same one ArrayAdapter holds.
        DropdownMenuItem dropdownMenuItem = mMenu.get(position);
        holder.title.setText(dropdownMenuItem.menuTitle);
        // The icon is a drawable resource placed on the left; 0 for the other sides means no
        // drawable there.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(dropdownMenuItem.menuIconDrawable, 0, 0, 0);

        // The switch is hidden on every row.
        holder.switchController.setVisibility(View.GONE);

        /* hide divider for the last item */
        if (position == mMenu.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            // Set back to visible because a recycled view may come from the last row, where it was
            // hidden.
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;

    }





}
