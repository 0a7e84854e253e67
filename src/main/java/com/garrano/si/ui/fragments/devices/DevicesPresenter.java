/*
 * Sits between the devices screen and DevicesInterActor. It holds the view only weakly, so the
 * fragment can be freed while a request runs, and checks for the view before each call. Requests
 * turn the spinner on and go to the interactor, and results come back through the inner Response
 * class.
 */
package com.garrano.si.ui.fragments.devices;

import com.garrano.api.data.Device;

import java.lang.ref.WeakReference;
import java.util.List;

public class DevicesPresenter {
    private DevicesInterActor mInteractor;
    private WeakReference<IDevicesView> mReference;

    public DevicesPresenter(IDevicesView mReference) {
        this.mReference = new WeakReference<>(mReference);
        this.mInteractor = new DevicesInterActor(new Response());
    }

    public void downloadDevices() {
        if (getView() != null) getView().showLoading(true);
        mInteractor.downloadDevices();
    }

    public void deleteDevice(long device_id) {
        if (getView() != null) getView().showLoading(true);
        mInteractor.deleteDevice(device_id);
    }

    private IDevicesView getView() {
        if (mReference != null && mReference.get() != null) {
            return mReference.get();
        }
        return null;
    }

    protected class Response {
        public void devicesLoaded(List<Device> devices) {
            if (getView() != null) {
                getView().showLoading(false);
                getView().showDevices(devices);
            }
        }

        public void deviceDeleted(boolean status) {
            // After a successful delete, the list is downloaded again through the interactor
            // directly. The spinner is turned off here, and the fresh list arrives later through
            // devicesLoaded.
            if (status &&  mInteractor!= null) mInteractor.downloadDevices();
            if (getView() != null) getView().showLoading(false);
        }

        public void messageReceived(String message) {
            if (getView() != null) getView().showMessageOnSnackBar(message);
        }
    }
}
