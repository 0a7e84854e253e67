package com.teldalio.pvrmodul.logic;

import com.teldalio.pvrmodul.models.Schedule2Record;

import java.io.Serializable;

/**
 * This class is for the appplication. You can refresh your stream url.
 * After successfull refreshing you must call notifyRefreshCompleted function!
 */

public abstract class AbstractStreamUrlRefresher implements Serializable {
    /**
     * There is only one listener; setting another replaces it. The field is not transient, so it
     * is serialized along with the refresher.
     */
    private OnRefreshDoneListener refreshDoneListener;

    /**
     * Call this function, while you refresh the stream url.
     * If you have the new refreshed url, then call notifyRefreshCompleted(newUrl) function.
     */
    public abstract void refreshStreamUrlOf(Schedule2Record schedule2Record);

    /**
     * Call this function if the process of the refresh is completed
     */
    protected void notifyRefreshCompleted(String newStreamUrl){
        // With no listener set, the new URL is dropped silently.
        if(refreshDoneListener!=null){
            refreshDoneListener.onSuccess(newStreamUrl);
        }
    }

    /**
     * Call this function if the process of the refresh is failed
     */
    protected void notifyRefreshFailed(){
        if(refreshDoneListener!=null){
            refreshDoneListener.onFailed();
        }
    }

    /**
     * Setting the OnRefreshDoneListener
     */
    public void setOnRefreshCompleteListener(OnRefreshDoneListener refreshDoneListener){
        this.refreshDoneListener=refreshDoneListener;
    }

    /**
     * Interface for refreshing url
     */
    public interface OnRefreshDoneListener {
        /**
         * onSuccess gets the refreshed URL. onFailed carries no detail.
         */
        void onSuccess(String newStreamUrl);
        void onFailed();
    }
}
