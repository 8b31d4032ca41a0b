/*
 * Adds two things to the shared video fields: the favorite's database row id and the id of the
 * group that holds it.
 */
package com.melnodex.xgplayer.bean;

import com.elnorex.ad.bean.VideoDataListBean;

/**
 * A video or audio item kept in one group.
 */
public class FavoriteBean extends VideoDataListBean {
    /**
     * DBHelper sets this after insert, and it is -1 when the insert failed.
     */
    private long _id;
    private long groupId;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
