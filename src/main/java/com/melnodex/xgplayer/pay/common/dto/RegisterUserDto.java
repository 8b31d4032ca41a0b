package com.melnodex.xgplayer.pay.common.dto;

/** Body of register, and of login, which takes the same two fields. */
public class RegisterUserDto {
    private final String userName;
    private final String password;

    public RegisterUserDto(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
