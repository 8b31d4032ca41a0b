package com.melnodex.xgplayer.bean;

import com.elnorex.ad.bean.VideoDataListBean;

/**
 * One play-history record; the vid identifies the item, progress is the last position in ms.
 */
public class HistoryBean extends VideoDataListBean {
    private long _id;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
}
