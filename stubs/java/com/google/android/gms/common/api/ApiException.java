// Stand-in for play-services' ApiException: a failed Google API call (here: a cancelled sign-in).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
