/*
 * Holds one decoded network reply: a status code, a message, a payload of type T and a total
 * count. Each setter returns this so calls can be chained, but the declared return type is the raw
 * BaseNetResponse.
 */
package com.luojilab.component.basiclib.baserx;

public class BaseNetResponse<T> {

    private int code;
    private String message;
    private T data;
    private int total;

    public int getCode() {
        return code;
    }

    public BaseNetResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BaseNetResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public T getData() {
        return data;
    }

    public BaseNetResponse setData(T data) {
        this.data = data;
        return this;
    }

    public int getTotal() {
        return total;
    }

    public BaseNetResponse setTotal(int total) {
        this.total = total;
        return this;
    }

    @Override
    public String toString() {
        // Prints data through its own toString and prints unset fields as null or 0; for example,
        // an empty object gives code=0, message='null', data=null, total=0.
        return "BaseNetResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", total=" + total +
                '}';
    }
}
