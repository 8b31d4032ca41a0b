/*
 * Downloads each DownloadInfo of the EXTRA_DOWNINFO list in turn on one new thread, each from its
 * url into its dir through HttpUtil.downloadFile, and then stops for the start id of that command.
 */
package com.melnodex.xgplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnodex.xgplayer.bean.DownloadInfo;
import com.xly.net.HttpUtil;

import java.util.ArrayList;

/**
 * Saves each DownloadInfo of EXTRA_DOWNINFO from its url to the file at its dir, on a worker
 * thread, then stops.
 */
public class UnusedDownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra makes the service stop at once.
        ArrayList<?> infos = intent == null ? null : (ArrayList<?>) intent.getSerializableExtra("EXTRA_DOWNINFO");
        if (infos == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            for (Object info : infos) {
                DownloadInfo downloadInfo = (DownloadInfo) info;
                HttpUtil.downloadFile(downloadInfo.getUrl(), downloadInfo.getDir());
            }
            // stopSelf(startId) stops only if no later start arrived, so a newer command keeps the
            // service running.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
