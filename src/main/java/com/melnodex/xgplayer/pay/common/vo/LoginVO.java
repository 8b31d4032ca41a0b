package com.melnodex.xgplayer.pay.common.vo;

import java.util.List;

/** The logged-in user as the server returns it; the token names the user in later calls. */
public class LoginVO {
    private String userName;
    private String token;
    private List<String> userFeatures;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public List<String> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(List<String> userFeatures) {
        this.userFeatures = userFeatures;
    }
}
