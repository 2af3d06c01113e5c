package com.luojilab.component.basiclib.baserx;

/**
 * Response envelope of the legacy paths: {code, msg, data, total}. The message key is "msg", unlike
 * BaseNetResponse's "message".
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;
    private int total;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", total=" + total +
                '}';
    }
}
