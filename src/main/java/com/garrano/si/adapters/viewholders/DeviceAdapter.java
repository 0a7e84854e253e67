/*
 * Shows registered devices as rows, each with a name, an added date, a type icon picked from the
 * name, and a delete button. Rows are diffed through Device equality. A tap on delete passes the
 * device id to the listener set through setOnDeleteListener. The button is hidden on the row whose
 * serial matches this phone's Build.SERIAL. The date's month name follows the app language.
 */
package com.garrano.si.adapters.viewholders;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.api.data.Device;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.adapters.BaseListAdapter;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceAdapter extends BaseListAdapter<Device, DeviceAdapter.ViewHolder>
{
    /**
     * Stays null until setOnDeleteListener is called, and clicks are ignored while it is null. The
     * click handler reads the field at click time, so a listener set after binding still receives
     * clicks.
     */
    private OnDeviceSelectedToDeleteListener mDeleteListener;

    public interface OnDeviceSelectedToDeleteListener
    {
        void onDeviceSelectedToDelete(long deviceId);
    }

    public DeviceAdapter(List<Device> deviceList)
    {
        // Both callbacks use equals. A device whose fields changed therefore counts as a different
        // item, so DiffUtil reports a removal plus an insertion rather than an in-place change.
        super(deviceList, new DiffUtil.ItemCallback<Device>()
        {
            @Override
            public boolean areItemsTheSame(Device oldDevice, Device newDevice)
            {
                return oldDevice.equals(newDevice);
            }

            @Override
            public boolean areContentsTheSame(Device oldDevice, Device newDevice)
            {
                return oldDevice.equals(newDevice);
            }
        });
    }

    @Override
    protected ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_device_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindBaseViewHolder(ViewHolder holder, int position)
    {
        holder.setData(getItemAtIndex(position));
    }

    public void setOnDeleteListener(OnDeviceSelectedToDeleteListener listener)
    {
        this.mDeleteListener = listener;
    }

    public class ViewHolder extends BaseViewHolder
    {
        TextViewCustom deviceName;
        TextViewCustom createTime;
        ImageView deviceType;
        ImageView deleteButton;

        public ViewHolder(View itemView)
        {
            super(itemView);
            deviceName = itemView.findViewById(R.id.device_name);
            createTime = itemView.findViewById(R.id.device_added_date);
            deviceType = itemView.findViewById(R.id.device_type_icon);
            deleteButton = itemView.findViewById(R.id.device_delete);
        }

        public void setData(final Device device)
        {
            deviceName.setText(device.name);
            // A createAt of zero or less hides the date. The text below is still set in that case,
            // but it is not shown.
            createTime.setVisibility(device.createAt > 0 ? View.VISIBLE : View.GONE);
            // The pattern gives the year, the full month name and a two-digit day, each followed
            // by a dot. The month name uses the locale from getLocale.
            createTime.setText(String.format("%s %s", MessageUtil.getMessage("device_add_date_text"),
                    new SimpleDateFormat("yyyy. MMMM dd.", getLocale()).format(new Date(device.getCreateAtInMillsec()))));
            deviceType.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), getDeviceTypeIcon(device.name)));
            // INVISIBLE keeps the button's space, so this row lines up with the others. A null
            // device serial never matches, so the button stays visible for it.
            deleteButton.setVisibility(getDeviceSerial().equalsIgnoreCase(device.serial) ? View.INVISIBLE : View.VISIBLE);
            // A new listener is set on every bind, so a click always acts on the device from the
            // latest binding of this row, never on one bound earlier.
            deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mDeleteListener != null)
                    {
                        mDeleteListener.onDeviceSelectedToDelete(device.id);
                    }
                }
            });
        }

        @SuppressLint("HardwareIds")
        private String getDeviceSerial()
        {
            return Build.SERIAL;
        }

        /**
         * English locale when English is the selected language, Hungarian otherwise.
         */
        private Locale getLocale()
        {
            return isEnglishLanguageSelected() ? Locale.ENGLISH : new Locale("hu", "HU");
        }

        private boolean isEnglishLanguageSelected()
        {
            String currentlanguage = Util.getCurrentlanguage();
            // The comparison ignores case. A null current language counts as not English, so the
            // Hungarian locale is used.
            return currentlanguage != null && currentlanguage.equalsIgnoreCase(Constant.LANGUAGES.get("en_us"));
        }

        @DrawableRes
        private int getDeviceTypeIcon(String deviceName)
        {
            // A null or empty name keeps this default phone icon. The checks below are
            // case-sensitive: "iPx Pad" gets the tablet-mac icon and "iPx" the phone icon, while
            // "ipx pad" falls to the other branch. That branch gives the tablet icon when the name
            // contains "Tab", as in "My Tab 7", and the phone icon otherwise.
            int iconDrawable = R.drawable.ic_mobile_android;
            if (!Strings.isNullOrEmpty(deviceName))
            {
                if (deviceName.startsWith("iP"))
                {
                    iconDrawable = deviceName.contains("Pad") ? R.drawable.ic_tablet_mac : R.drawable.ic_mobile_iphone;
                }
                else
                {
                    iconDrawable = deviceName.contains("Tab") ? R.drawable.ic_tablet_android : R.drawable.ic_mobile_android;
                }
            }
            return iconDrawable;
        }
    }
}
