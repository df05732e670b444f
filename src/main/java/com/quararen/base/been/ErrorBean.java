package com.quararen.base.been;

/** A failed request as the view models hand it on: the server code, its message and the cause. */
public class ErrorBean {
    private int code;
    private String msg;
    private Exception e;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Exception getE() {
        return e;
    }

    public void setE(Exception e) {
        this.e = e;
    }
}
