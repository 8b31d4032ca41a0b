package com.melnodex.xgplayer.pay.common.dto;

/** Body of deleteUserBySelf; the user is the one the token header names. */
public class DeleteUserBySelfDto {
    private final String password;

    public DeleteUserBySelfDto(String password) {
        this.password = password;
    }
}
