package com.android.base.net.exception;

/**
 * A failed request: the server's code and message, or one of the network codes of
 * {@link ExceptionConverter} (1000-1004) with a message for the user.
 */
public class ApiException extends Exception {

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", displayMessage=" + displayMessage + "}";
    }
}
