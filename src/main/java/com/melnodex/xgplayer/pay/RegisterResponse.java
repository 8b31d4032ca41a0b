package com.melnodex.xgplayer.pay;

/** Outcome of LoginInterfaces.register, posted on EventBus. */
public class RegisterResponse extends DataResponse<Object> {
}
