package com.melnodex.xgplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Saves each DownloadInfo of EXTRA_DOWNINFO from its url to the file at its dir, on a worker
 * thread, then stops.
 */
public class UnusedDownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<?> infos = intent == null ? null : (ArrayList<?>) intent.getSerializableExtra("EXTRA_DOWNINFO");
        if (infos == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            for (Object info : infos) {
                download((DownloadInfo) info);
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private void download(DownloadInfo info) {
        try (InputStream in = new URL(info.getUrl()).openStream();
             OutputStream out = new FileOutputStream(info.getDir())) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
