package com.safe.melnodex.dataprovider;

import android.content.Context;

import com.elnorex.ad.config.AppConfig;
import com.xly.sdk.DataProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for the FM SDK class that DataProviderFactory loads from the downloaded jar; compiled
 * into the app, so the class loader finds it through its parent. Fetches from the FM back end.
 */
public class FMSDK implements DataProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getChannelList() throws IOException {
        return get("fm/channels");
    }

    @Override
    public String getProgram(String channelId) throws IOException {
        return get("fm/program?channelId=" + channelId);
    }

    private String get(String path) throws IOException {
        try (InputStream in = new URL(AppConfig.serverUrl + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
