/*
 * Each entry starts with open(). A guest gets the age question at once. For any other user, the
 * gate asks CustomDataManager for the custom data, and the answer arrives later in
 * finishGetUserInfoCustomData, which picks the first popup. Popup answers come back through
 * callbackPopupAdultMode. These either start another manager request, whose finish method shows
 * the next popup, or open the section. The token and the single manager, with this gate as its
 * delegate, are fixed at construction and serve every step of the chain.
 */
package com.garrano.si.ui.fragments.adult;

import com.garrano.api.data.User;
import com.garrano.api.datamanager.CustomDataManager;
import com.garrano.api.datamanager.CustomDataManagerDelegate;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.StackAbleFragmentActivity;

/**
 * Opens the adult section (AdultFragment) behind the adult-mode dialogs of CustomPopup: the age
 * question until the user's custom data says the age is verified, then the PIN that the user may
 * set, which is asked for on every later entry. Guests answer the age question each time.
 */
public class AdultGate implements CustomDataManagerDelegate, CustomPopup.CallbackPopupAdultModeInterface {

    private final StackAbleFragmentActivity activity;
    private final String token;
    private final CustomDataManager customDataManager = new CustomDataManager();

    public AdultGate(StackAbleFragmentActivity activity) {
        this.activity = activity;
        // The token is read once here, so every request made by this gate uses the session token
        // as it stood when the gate was built.
        this.token = new Session(activity).getToken();
        // The delegate must be set before open() sends a request, or the finish callbacks that
        // drive the popups would not reach this gate.
        customDataManager.setDelegate(this);
    }

    public void open() {
        if (OTTApplication.isUserAuthenticatedAsGuest()) {
            // Guests skip the custom data lookup, so no stored verification can apply to them.
            show(null, Constant.POPUP_TYPE_OF_ADULT_MODE.POPUP_TYPE_AGE_VERIFICATION);
        } else {
            customDataManager.getUserInfoCustomData(token);
        }
    }

    private void show(String pin, Constant.POPUP_TYPE_OF_ADULT_MODE type) {
        CustomPopup.showPopupAdultMode(activity, pin, OTTApplication.sPassword, type, this);
    }

    private void openSection() {
        activity.addFragmentContentToStack(new MyTVTelenorFragmentContent(AdultFragment.class.getName()));
    }

    @Override
    public void finishGetUserInfoCustomData(User.CustomData customData) {
        // With no custom data, no popup is shown and the entry attempt ends quietly.
        if (customData == null) {
            return;
        }
        // The flag is stored as text, so anything other than exactly "true", null included, asks
        // the age question again.
        if (!"true".equals(customData.adultAgeVerified)) {
            show(null, Constant.POPUP_TYPE_OF_ADULT_MODE.POPUP_TYPE_AGE_VERIFICATION);
        } else if (customData.adultPIN.isEmpty()) {
            openSection();
        } else {
            show(customData.adultPIN, Constant.POPUP_TYPE_OF_ADULT_MODE.POPUP_TYPE_ENTER_PIN);
        }
    }

    @Override
    public void finishVerifyUserAge(boolean isSucceed) {
        // A failed verification shows nothing, leaving the user outside the section.
        if (isSucceed) {
            show(null, Constant.POPUP_TYPE_OF_ADULT_MODE.POPUP_TYPE_SET_PIN);
        }
    }

    /** An empty PIN is the one a reset leaves: the user may set a new one. */
    @Override
    public void finishUpdateUserPin(boolean isSucceed, String newPin) {
        if (isSucceed && newPin.isEmpty()) {
            show(null, Constant.POPUP_TYPE_OF_ADULT_MODE.POPUP_TYPE_SET_PIN);
        } else if (isSucceed) {
            openSection();
        }
    }

    @Override
    public void callbackPopupAdultMode(Constant.EVENTS_POPUP_OF_ADULT_MODE event, String pin) {
        // Events without a case here, such as cancelling the age question, end the flow with no
        // further action.
        switch (event) {
            case EVENT_POPUP_SUBMIT_AGE_VERIFICATION:
                customDataManager.verifyUserAge(token);
                break;
            case EVENT_POPUP_SUBMIT_SET_PIN:
            case EVENT_POPUP_SUBMIT_RESET_PIN:
                // Setting and resetting send the typed PIN the same way, and finishUpdateUserPin
                // tells the two results apart by whether that PIN is empty.
                customDataManager.updateUserPin(token, pin);
                break;
            case EVENT_POPUP_FORGOT_PIN:
                show(null, Constant.POPUP_TYPE_OF_ADULT_MODE.POPUP_TYPE_FORGOT_PIN);
                break;
            case EVENT_POPUP_SUBMIT_ENTER_PIN:
            // This gate does not compare the PIN itself. The stored PIN was handed to the popup in
            // show.
            case EVENT_POPUP_SKIP_SET_PIN:
                openSection();
                break;
            default:
                break;
        }
    }
}
