package com.melnodex.xgplayer;

import android.os.Looper;

import com.elnorex.ad.config.AppConfig;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on a free 127.0.0.1 port and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        AppConfig.serverUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
        Fresco.shutDown();
    }

    /** Runs what the main looper has queued, after letting worker threads finish their posts. */
    protected static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
