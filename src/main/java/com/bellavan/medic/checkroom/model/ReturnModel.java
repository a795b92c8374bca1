package com.bellavan.medic.checkroom.model;

/**
 * Outcome of a write or upload. success is a primitive and reads false when absent. For an
 * upload (code 1111) msg is the address prefix the file name is appended to; otherwise it is a
 * message to show.
 */
public class ReturnModel {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
