package com.lannedex.habor.ffmpeg.model;

/**
 * The reply of every ffmpeg call: error stays true until setError(false), msg says why it failed,
 * data holds the output on success.
 */
public class CommonResult {
    private Boolean error = true;
    private String msg;
    private Object data;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
