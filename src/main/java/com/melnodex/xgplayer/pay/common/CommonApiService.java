package com.melnodex.xgplayer.pay.common;

import com.melnodex.xgplayer.pay.DataResponse;
import com.melnodex.xgplayer.pay.DeleteAccountResponse;
import com.melnodex.xgplayer.pay.LoginResponse;
import com.melnodex.xgplayer.pay.RegisterResponse;
import com.melnodex.xgplayer.pay.common.dto.DeleteUserBySelfDto;
import com.melnodex.xgplayer.pay.common.dto.MergeFeatureFromOrderDto;
import com.melnodex.xgplayer.pay.common.dto.RegisterUserDto;

import java.util.List;

/** Calls of the account server; see HttpUtils. Each blocks until the answer arrives. */
public interface CommonApiService {
    RegisterResponse register(RegisterUserDto dto);

    LoginResponse login(RegisterUserDto dto);

    DeleteAccountResponse deleteUserBySelf(DeleteUserBySelfDto dto);

    /** data: the user's features after the paid order's feature is added. */
    DataResponse<List<String>> mergeFeatureFromOrder(MergeFeatureFromOrderDto dto);
}
