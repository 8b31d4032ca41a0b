package com.melnodex.xgplayer.pay;

/**
 * Answer of the account server: {"success": bool, "message": String, "data": T}.
 */
public class DataResponse<T> {
    private boolean success;
    String message;
    private T data;

    public boolean success() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
