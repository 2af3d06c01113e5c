package com.luojilab.component.basiclib.baserx;

/**
 * An envelope the server answered with an unsuccessful code; ExceptionEngine keeps code and message.
 */
public class ServerException extends RuntimeException {
    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
