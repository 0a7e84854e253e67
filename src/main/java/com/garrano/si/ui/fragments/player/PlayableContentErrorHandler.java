/*
 * Turns a playback error into a message and an error code, and passes them to one registered
 * listener. handleContentError takes the throwable's message. If that message parses as a JSON
 * object, Gson reads it into an ErrorResponse, and its statusCode picks one of three flows:
 * content not found, the guest-login flow, or the missing-subscription flow, which closes the
 * player and runs the CMS "need product" action. Any other message keeps the unknown-error text
 * and code -1. The listener must be set before an error arrives, or the result is dropped.
 */
package com.garrano.si.ui.fragments.player;

import com.google.common.base.Strings;
import com.google.gson.GsonBuilder;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ErrorResponse;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayableContentErrorHandler {
    public void handleContentError(Throwable error) {
        String errorStr = error.getMessage();
        String errorMessage = OTTApplication.sContext.getString(R.string.unknown_error);
        int errorCode = -1;

        // isJsonString must accept the whole message as a JSON object. Plain exception text fails
        // that check and keeps the defaults.
        if (!Strings.isNullOrEmpty(errorStr) && isJsonString(errorStr)) {
            ErrorResponse errorResponse = new GsonBuilder()
                    .create()
                    .fromJson(errorStr, ErrorResponse.class);

            // MAX_DEVICES_EXCEEDED has no case of its own, so code 444444 goes to default, like
            // any unlisted code.
            switch (errorResponse.statusCode) {
                case STATUS_CODE.PID_ERROR:
                    errorMessage = OTTApplication.sContext.getString(R.string.content_not_found);
                    errorCode = errorResponse.statusCode;
                    break;
                case STATUS_CODE.USER_NOT_FOUND:
                    // The boolean result is ignored. For a non-guest user nothing happens here,
                    // and the listener below still gets -1 and the unknown-error text.
                    handleGuestError();
                    break;
                case STATUS_CODE.NO_SUBSCRIPTION_FOR_CONTENT:
                    handleMissingProductsError(errorResponse.subscriptionRequired);
                    break;
                default:
                    // Shows the server's own statusMessage, but errorCode stays -1. Only the
                    // PID_ERROR branch reports a real code.
                    errorMessage = errorResponse.statusMessage;
                    break;
            }
        }

        // Runs after every branch, so the 403 and 15000 flows also report code -1 with the
        // unknown-error message.
        if (mErrorMessageReceivedListenr != null) {
            mErrorMessageReceivedListenr.onMessageReceived(errorCode, errorMessage);
        }
    }

    public void setOnErrorMessageReceivedListenr(OnErrorMessageReceivedListener mErrorMessageReceivedListenr) {
        this.mErrorMessageReceivedListenr = mErrorMessageReceivedListenr;
    }

    private OnErrorMessageReceivedListener mErrorMessageReceivedListenr;

    public interface OnErrorMessageReceivedListener {
        void onMessageReceived(int errorCode, String message);
    }

    private interface STATUS_CODE {
        int PID_ERROR = 1000;
        int MAX_DEVICES_EXCEEDED = 444444;
        int NO_SUBSCRIPTION_FOR_CONTENT = 15000;
        int USER_NOT_FOUND = 403;
    }

    public boolean handleGuestError(){
        //Returns true when the player was closed and the guest login popup was shown
        if(OTTApplication.isUserAuthenticatedAsGuest()) {
            EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
            EventManager.getInstance().sendEvent(new ClosePlayerEvent());
            Util.showAnonymousRequestLoginPopup();
            return true;
        }
        return false;
    }

    public void handleMissingProductsError(String requiredProductsPid) {
        EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
        EventManager.getInstance().sendEvent(new ClosePlayerEvent());
        MainContentActivity.getInstance().hideLoader();

        // The shared CMS needProduct action object is changed in place. Its productId keeps the
        // last required product written here.
        BaseContent.Action action = WebCMSDataManager.getInstance().mCMSGuiData.needProduct.action;
        action.params.productId = requiredProductsPid;
        new ActionFactory(action, MainContentActivity.getInstance(), null).handleAction();
    }

    /**
     * Only a JSON object passes. A JSON array or a bare value makes JSONObject throw, and the
     * result is false.
     */
    public boolean isJsonString(String str) {
        try {
            new JSONObject(str);
        } catch (JSONException ex) {
            return false;
        }

        return true;
    }
}
