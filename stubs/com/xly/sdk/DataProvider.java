package com.xly.sdk;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the FM SDK's data provider interface (com.xly.sdk): the calls the app makes.
 */
public interface DataProvider {

    void init(Context context);

    /** The station list as a JSON array of {"id", "name"}. */
    String getChannelList() throws IOException;

    /** A station's schedule as JSON: day keys "4", "5", "6", each an array of programmes. */
    String getProgram(String channelId) throws IOException;
}
