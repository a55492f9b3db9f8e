package com.zhy.http.okhttp.callback;

/**
 * The server's JSON envelope: {"success":"1","errMsg":"...","data":...}. success is "1" on
 * success and "0" on failure; errMsg then holds the message to show (for login errors the server
 * sends an object there, which callers read from the raw text).
 */
public class Response<T> {
    private String success;
    private String errMsg;
    private T data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
