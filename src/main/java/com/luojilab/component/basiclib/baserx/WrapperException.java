/*
 * Carries a classification code and a display message alongside the original cause. getMessage
 * returns errMessage rather than the cause's text, so it is null until a caller assigns
 * errMessage.
 */
package com.luojilab.component.basiclib.baserx;

public class WrapperException extends RuntimeException {
    public int code;
    public String errMessage;

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return errMessage;
    }

    /**
     * @param throwable  这个是抛出异常；
     * @param code      这个是自定义的异常拦截的错误代码；
     */
    public WrapperException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
