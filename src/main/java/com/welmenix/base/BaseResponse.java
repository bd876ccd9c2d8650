/*
 * Generic response envelope holding a return code, a message, a secure flag, a return time and a
 * typed Data payload, each with a getter and setter. SuccessConsumer reads ReturnCode and Msg to
 * choose between success handling and error handling.
 */
package com.welmenix.base;

public class BaseResponse<T> implements Response {



    /**
     * Kept as a string; success is the exact text "200", and codes such as "0014" keep their
     * leading zeros.
     */
    private String ReturnCode;
    private String Msg;
    private boolean Secure;
    private long ReturnTime;
    private T Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public boolean isSecure() {
        return Secure;
    }

    public void setSecure(boolean Secure) {
        this.Secure = Secure;
    }

    public long getReturnTime() {
        return ReturnTime;
    }

    public void setReturnTime(long ReturnTime) {
        this.ReturnTime = ReturnTime;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
