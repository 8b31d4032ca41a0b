package com.melnodex.xgplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elnorex.ad.bean.VideoDataListBean;
import com.google.gson.Gson;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.HistoryBean;
import com.melnodex.xgplayer.db.DBHelper;

import java.io.File;

public class DataUtil {

    /**
     * Renames the file to newName plus its old extension and points the favorite and history
     * records of vid at the new file. False when there is no file, the target exists or the rename
     * fails.
     */
    public static boolean renameAndUpdateData(Context context, String filePath, String newName, String vid) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String newFileName = newName + (dot < 0 ? "" : name.substring(dot));
        File target = new File(file.getParentFile(), newFileName);
        if (target.exists() || !file.renameTo(target)) {
            return false;
        }
        String newPath = target.getAbsolutePath();
        // A local file's vid is its path, so it follows the file.
        DBHelper.getInstance(context).updateRecordsByVid(vid, filePath.equals(vid) ? newPath : vid, newFileName, newPath);
        return true;
    }

    public static DownloadInfo favoriteToDownloadBean(FavoriteBean bean) {
        return toDownloadBean(bean);
    }

    public static DownloadInfo historyToDownloadBean(HistoryBean bean) {
        return toDownloadBean(bean);
    }

    /**
     * Copies the shared video fields through Gson; the local path goes into dir.
     */
    private static DownloadInfo toDownloadBean(VideoDataListBean bean) {
        Gson gson = new Gson();
        DownloadInfo info = gson.fromJson(gson.toJson(bean), DownloadInfo.class);
        info.setDir(bean.getFilePath());
        return info;
    }
}
