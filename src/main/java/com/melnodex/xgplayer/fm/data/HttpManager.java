package com.melnodex.xgplayer.fm.data;

import com.elnorex.ad.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xly.sdk.response.BaseDataResponseBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class HttpManager {

    /**
     * Asks the FM back end for the current jar; on any failure the answer is not ok and carries
     * the cause.
     */
    public static BaseDataResponseBean<JarVersion> getJarVersion() {
        try (InputStream in = new URL(AppConfig.serverUrl + "fm/jarversion").openStream()) {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                    new TypeToken<BaseDataResponseBean<JarVersion>>() {}.getType());
        } catch (Exception e) {
            return new BaseDataResponseBean<>(-1, "获取版本失败", e);
        }
    }
}
