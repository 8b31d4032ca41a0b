package com.melnodex.xgplayer.pay.interfaces;

import com.melnodex.xgplayer.eventbus.LoginEvent;
import com.melnodex.xgplayer.pay.AppExecutors;
import com.melnodex.xgplayer.pay.CacheUtils;
import com.melnodex.xgplayer.pay.HttpUtils;
import com.melnodex.xgplayer.pay.LoginResponse;
import com.melnodex.xgplayer.pay.common.CommonApiService;
import com.melnodex.xgplayer.pay.common.dto.DeleteUserBySelfDto;
import com.melnodex.xgplayer.pay.common.dto.RegisterUserDto;

import de.greenrobot.event.EventBus;

/**
 * Account calls run on the network executor; each posts the server's response on EventBus.
 */
public class LoginInterfaces {

    public static void register(RegisterUserDto dto) {
        AppExecutors.runNetworkIO(() -> EventBus.getDefault().post(service().register(dto)));
    }

    /** On success the login data is stored and a LoginEvent is posted before the response. */
    public static void login(RegisterUserDto dto) {
        AppExecutors.runNetworkIO(() -> {
            LoginResponse response = service().login(dto);
            if (response.success()) {
                CacheUtils.setLoginData(response.getData());
                EventBus.getDefault().post(new LoginEvent());
            }
            EventBus.getDefault().post(response);
        });
    }

    public static void deleteAccount(DeleteUserBySelfDto dto) {
        AppExecutors.runNetworkIO(() -> EventBus.getDefault().post(service().deleteUserBySelf(dto)));
    }

    private static CommonApiService service() {
        return HttpUtils.getService(CommonApiService.class);
    }
}
