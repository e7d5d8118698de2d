// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves:
// the error handed to AbsAPICallback.onResultError.
package com.yuyh.library.nets.exceptions;

public class ApiException extends Exception {
    private final int code;
    private final String displayMessage;

    /** code: the server's envelope code, or a local one; displayMessage: the raw reply body, or a local text. */
    public ApiException(int code, String displayMessage, Throwable cause) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public ApiException(int code, String displayMessage) {
        this(code, displayMessage, null);
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
