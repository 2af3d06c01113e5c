// Stand-in for Fast-Android-Networking's ANError: a failed request. The error code is the HTTP
// status (0 when no response came); the body is the server's answer to a non-2xx status; an I/O
// failure or a body that does not parse is the cause (the raw Gson exception for the latter).
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(String message, int errorCode, String errorBody, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
