package com.alvivex.it.models.api;

/**
 * Error body the API sends with a failed request. The code is the app's 5-digit error code, for
 * example 40403 for a wrong password.
 */
public class ErrorBody {
    private int code;

    public int getCode() {
        return code;
    }
}
