/*
 * Callbacks the devices presenter uses to update the devices screen.
 */
package com.garrano.si.ui.fragments.devices;

import com.garrano.api.data.Device;

import java.util.List;

public interface IDevicesView {
    void showDevices(List<Device> devices);

    void showMessageOnSnackBar(String message);

    void showLoading(boolean show);
}
