/*
 * Shows the user's registered devices in a swipe-to-refresh list and lets each one be deleted.
 * Views are bound in onCreateView, then a DevicesPresenter is created with this fragment as its
 * view and asked to download the list. Swipe, retry and delete actions go to the presenter. The
 * presenter calls back through IDevicesView to switch between the list and the empty screen, show
 * snackbar messages and drive the refresh spinner.
 */
package com.garrano.si.ui.fragments.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.api.data.Device;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.adapters.viewholders.DeviceAdapter;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicesFragment extends BaseFragment implements IDevicesView {
    @BindView(R.id.default_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.default_screen_title)
    TextViewCustom mScreenTitle;
    @BindView(R.id.devices_list)
    RecyclerView mDeviceList;
    @BindView(R.id.device_list_refresher)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.devices_no_content_containerLl)
    LinearLayout mNoContentContainer;
    @BindView(R.id.devices_no_content_descriptionTv)
    TextView mNoDevicesFoundDescription;
    @BindView(R.id.devices_no_content_try_againBt)
    TextView mRetryButton;
    @BindView(R.id.devices_container)
    RelativeLayout mContainer;

    private LinearLayoutManager mLayoutManager;
    private DeviceAdapter mAdapter;

    private DevicesPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_devices, container, false);
        ButterKnife.bind(this, rootview);
        initToolbar();
        initDevicesList();
        initEmptyScreen();

        //Init Presenter, Get Devices
        mPresenter = new DevicesPresenter(this);
        mPresenter.downloadDevices();
        return rootview;
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.onBackPressed();
            }
        });

        mScreenTitle.setText(MessageUtil.getMessage("devices_screen_title"));
    }

    private void initDevicesList() {
        // The adapter starts empty and is filled by showDevices. Its delete callback passes the
        // device id to the presenter, guarded in case the presenter is not set yet.
        mAdapter = new DeviceAdapter(new ArrayList<Device>());
        mAdapter.setOnDeleteListener(new DeviceAdapter.OnDeviceSelectedToDeleteListener() {
            @Override
            public void onDeviceSelectedToDelete(long device_id) {
                if (mPresenter != null) mPresenter.deleteDevice(device_id);
            }
        });
        mLayoutManager = new LinearLayoutManager(parentActivity);
        mDeviceList.setLayoutManager(mLayoutManager);
        mDeviceList.setAdapter(mAdapter);

        // Pull-to-refresh triggers a fresh download, which also turns the spinner on again through
        // showLoading.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) mPresenter.downloadDevices();
            }
        });
    }

    private void initEmptyScreen() {
        mNoDevicesFoundDescription.setText(MessageUtil.getMessage("no_device_found_text"));
        mRetryButton.setText(MessageUtil.getMessage("no_content_try_again_text"));
        // The retry button on the empty screen runs the same download as pull-to-refresh.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) mPresenter.downloadDevices();
            }
        });
    }

    /**
     * An empty list shows the no-content screen with its retry button and hides the list, and a
     * non-empty list does the reverse. The adapter gets the list either way.
     */
    @Override
    public void showDevices(List<Device> devices) {
        //If no device found
        mNoContentContainer.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        //If device list found
        mRefreshLayout.setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.updateDateList(devices);
    }

    @Override
    public void showMessageOnSnackBar(String message) {
        // A long snackbar anchored on the root container; the presenter uses it for delete
        // results.
        Snackbar.make(mContainer, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean show) {
        // The swipe layout's spinner doubles as the loading indicator for both downloads and
        // deletes.
        mRefreshLayout.setRefreshing(show);
    }
}
