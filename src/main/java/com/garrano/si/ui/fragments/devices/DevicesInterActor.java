/*
 * Runs the device list and device delete requests through ProfileManager and reports the outcomes
 * to the presenter's Response callbacks. The download uses the token of a Session built from the
 * application context. Results come back as Rx subscriptions. Failures are turned into the same
 * callbacks as successes, so a failed request still reaches the presenter and can stop its
 * spinner.
 */
package com.garrano.si.ui.fragments.devices;

import com.garrano.api.data.Device;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.data.response.BaseContentResponse;
import com.garrano.si.datamanager.ProfileManager;
import com.garrano.si.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class DevicesInterActor {
    private DevicesPresenter.Response mPresenterReference;
    private Session mSession;
    private ProfileManager mManager;

    public DevicesInterActor(DevicesPresenter.Response mPresenterReference) {
        this.mPresenterReference = mPresenterReference;
        mSession = new Session(OTTApplication.sContext);
        mManager = new ProfileManager();
    }


    public void downloadDevices() {
        mManager.downloadMyDevices(mSession.getToken()).subscribe(new Subscriber<List<Device>>() {
            @Override
            public void onCompleted() {
                // Each subscriber unsubscribes itself when its stream ends or fails.
                if (!isUnsubscribed()) unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed download is reported as an empty list, so the screen shows its
                // no-devices view and stops loading.
                if (presenter() != null) presenter().devicesLoaded(new ArrayList<Device>());
                if (!isUnsubscribed()) unsubscribe();
            }

            @Override
            public void onNext(List<Device> devices) {
                if (presenter() != null) presenter().devicesLoaded(devices);
            }
        });
    }

    public void deleteDevice(long device_id) {
        mManager.deleteDevice(device_id).subscribe(new Subscriber<BaseContentResponse>() {
            @Override
            public void onCompleted() {
                if (!isUnsubscribed()) unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (!isUnsubscribed()) unsubscribe();
                if (presenter() != null) {
                    presenter().messageReceived(MessageUtil.getMessage("device_delete_unsuccessful_message_text"));
                    presenter().deviceDeleted(false);
                }
            }

            @Override
            public void onNext(BaseContentResponse baseContentResponse) {
                if (presenter() != null) {
                    // Only an HTTP status of 200 counts as a deletion. Any other code gets the
                    // failure message and deviceDeleted(false), just as a thrown error does.
                    if (baseContentResponse.http_status_code == 200) {
                        presenter().messageReceived(MessageUtil.getMessage("device_delete_success_message_text"));
                        presenter().deviceDeleted(true);
                    } else {
                        presenter().messageReceived(MessageUtil.getMessage("device_delete_unsuccessful_message_text"));
                        presenter().deviceDeleted(false);
                    }
                }
            }
        });
    }

    private DevicesPresenter.Response presenter() {
        return this.mPresenterReference;
    }
}
