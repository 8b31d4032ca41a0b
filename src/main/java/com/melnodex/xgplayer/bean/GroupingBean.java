/*
 * Serializable holder for one group row: id, name, stored total size, a default flag and an exist
 * flag.
 */
package com.melnodex.xgplayer.bean;

import java.io.Serializable;

/**
 * A user group of favorites; fileSize is the sum of its files' sizes.
 */
public class GroupingBean implements Serializable {
    /**
     * Zero for a bean that has not been inserted, and -1 after a failed insert in DBHelper.
     */
    private long _id;
    private String name;
    private long fileSize;
    private boolean isDefault;
    /**
     * Not a database column; DBHelper neither reads nor writes it.
     */
    private boolean exist;

    public GroupingBean() {
    }

    /**
     * Used to build a group before insert; isDefault stays false.
     */
    public GroupingBean(String name, long fileSize) {
        this.name = name;
        this.fileSize = fileSize;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
