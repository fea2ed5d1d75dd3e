/*
 * Immutable event holding one int error code, set at construction and returned unchanged by
 * getErrorCode.
 */
package com.Renrivo.android.slitte.events;

public class OnGoogleApiClientConnectionFailed {
    private final int mErrorCode;

    public OnGoogleApiClientConnectionFailed(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
