package com.xly.sdk.response;

/**
 * Stand-in for the FM SDK's response bean: rescode 0 is ok; cause is set when a request failed.
 */
public class BaseResponseBean {
    private int rescode;
    private String resmsg;
    private transient Throwable cause;

    public BaseResponseBean() {
    }

    public BaseResponseBean(int rescode, String resmsg, Throwable cause) {
        this.rescode = rescode;
        this.resmsg = resmsg;
        this.cause = cause;
    }

    public boolean isOk() {
        return rescode == 0;
    }

    public Throwable getCause() {
        return cause;
    }

    public String getResmsg() {
        return resmsg;
    }
}
