package com.melnodex.xgplayer.bean;

import com.elnorex.ad.bean.VideoDataListBean;

/**
 * A local media file (its path in dir) or a download request (url saved to dir).
 */
public class DownloadInfo extends VideoDataListBean {
    private String dir;
    private String url;
    private String dateType = "";
    private boolean check;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
