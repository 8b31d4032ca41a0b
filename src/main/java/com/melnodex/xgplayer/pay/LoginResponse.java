package com.melnodex.xgplayer.pay;

import com.melnodex.xgplayer.pay.common.vo.LoginVO;

/** Outcome of LoginInterfaces.login, posted on EventBus. */
public class LoginResponse extends DataResponse<LoginVO> {
}
