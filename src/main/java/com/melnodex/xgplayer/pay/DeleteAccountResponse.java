package com.melnodex.xgplayer.pay;

/** Outcome of LoginInterfaces.deleteAccount, posted on EventBus. */
public class DeleteAccountResponse extends DataResponse<Object> {
}
