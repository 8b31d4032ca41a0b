package com.xly.sdk.response;

/**
 * Stand-in for the FM SDK's response bean that carries data.
 */
public class BaseDataResponseBean<T> extends BaseResponseBean {
    private T data;

    public BaseDataResponseBean() {
    }

    public BaseDataResponseBean(int rescode, String resmsg, Throwable cause) {
        super(rescode, resmsg, cause);
    }

    public T getData() {
        return data;
    }
}
