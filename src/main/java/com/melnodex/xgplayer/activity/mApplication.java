/*
 * Keeps the Application instance in a static field for app-wide Context access, and initializes
 * Fresco and AppConfig when the process starts.
 */
package com.melnodex.xgplayer.activity;

import android.app.Application;
import android.content.Context;

import com.elnorex.ad.config.AppConfig;
import com.facebook.drawee.backends.pipeline.Fresco;

public class mApplication extends Application {
    /**
     * Null until onCreate runs, so getContext() returns null before that.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Fresco.initialize(this);
        AppConfig.init(this);
    }
}
