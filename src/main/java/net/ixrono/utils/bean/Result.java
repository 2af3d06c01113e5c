/*
 * Holds a code, message and payload through setters only; the class has no getters to read them
 * back.
 */
package net.ixrono.utils.bean;

public class Result {
    private int code;
    private String msg;
    private Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
