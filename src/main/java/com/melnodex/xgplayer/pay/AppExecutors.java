package com.melnodex.xgplayer.pay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared thread for the account server calls, so they run in the order they were made. */
public class AppExecutors {
    private static final ExecutorService NETWORK_IO = Executors.newSingleThreadExecutor();

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }
}
