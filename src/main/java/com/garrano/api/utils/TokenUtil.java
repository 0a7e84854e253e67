/*
 * Abstract hook for getting a token: a subclass implements createNewToken and reports the result
 * through onReady.
 */
package com.garrano.api.utils;

import com.garrano.api.data.Token;

public abstract class TokenUtil {

    public abstract void createNewToken(OnTokenReadyListener onTokenFetchedListener);

    public interface OnTokenReadyListener {
        void onReady(Token token);
    }
}
