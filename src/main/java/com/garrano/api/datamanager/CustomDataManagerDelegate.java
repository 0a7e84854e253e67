/*
 * Callbacks CustomDataManager invokes when a request ends; null data or false marks an
 * unsuccessful outcome.
 */
package com.garrano.api.datamanager;

import com.garrano.api.data.User;

public interface CustomDataManagerDelegate {

    void finishGetUserInfoCustomData(User.CustomData _customData);

    void finishUpdateUserPin(boolean isSucceed, String _newPin);

    void finishVerifyUserAge(boolean isSucceed);
}
