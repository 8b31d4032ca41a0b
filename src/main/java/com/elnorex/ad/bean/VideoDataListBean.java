/*
 * Carries one video item as plain fields behind getters and setters, with no checks or derived
 * values. It is Serializable so it can travel in Intent extras, as the download row read in
 * PlayActivity does. Gson copies it by field name into HistoryBean and FavoriteBean and fills the
 * recommended-app list of the settings file from it. Renaming a field therefore changes the JSON
 * keys and silently drops that value from every such copy.
 */
package com.elnorex.ad.bean;

import java.io.Serializable;

/**
 * One video item: a search result, an ad, or the shared base of the favorite, history and
 * download rows (a local file keeps its path in vid and filePath).
 */
public class VideoDataListBean implements Serializable {
    /**
     * The online video's id or address. PlayActivity plays it directly when no file path is given,
     * and matches it to find the current favorite in a group's list.
     */
    private String vid;
    private String cid;
    private String name;
    /**
     * The title PlayActivity puts in the title bar; it arrives there as EXTRA_TITLE.
     */
    private String name_cid;
    private String type;
    private String platform;
    /**
     * When a favorite has a non-empty path, PlayActivity plays it in place of vid.
     */
    private String filePath;
    private long fileSize;
    private int fileType;
    private String allTime;
    private int index;
    private long time;
    /**
     * The playback position in milliseconds, as VideoView.getCurrentPosition returns it.
     * PlayActivity seeks to it before starting playback.
     */
    private int progress;
    private String description;
    private String vid_thumbnail;
    private String vid_bigThumbnail;
    private String cid_thumbnail;
    private String cid_bigThumbnail;
    private String cid_scal_big;
    /**
     * PlayActivity fills this and the three fields above from same-named string extras.
     */
    private String cid_scal_small;
    /**
     * getMIXVideoDataListBeans sets "gdt" on the native ads it mixes into search results.
     */
    private String ad_platform;
    private String ad_name;
    private String ad_description;
    /**
     * TuijianActivity loads this into the row's icon as an image URI.
     */
    private String ad_thumbnail;
    private float ad_thumbnailscal;
    /**
     * AppConfig.openAD does nothing when this is null or empty.
     */
    private String ad_url;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_cid() {
        return name_cid;
    }

    public void setName_cid(String name_cid) {
        this.name_cid = name_cid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getAllTime() {
        return allTime;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVid_thumbnail() {
        return vid_thumbnail;
    }

    public void setVid_thumbnail(String vid_thumbnail) {
        this.vid_thumbnail = vid_thumbnail;
    }

    public String getVid_bigThumbnail() {
        return vid_bigThumbnail;
    }

    public void setVid_bigThumbnail(String vid_bigThumbnail) {
        this.vid_bigThumbnail = vid_bigThumbnail;
    }

    public String getCid_thumbnail() {
        return cid_thumbnail;
    }

    public void setCid_thumbnail(String cid_thumbnail) {
        this.cid_thumbnail = cid_thumbnail;
    }

    public String getCid_bigThumbnail() {
        return cid_bigThumbnail;
    }

    public void setCid_bigThumbnail(String cid_bigThumbnail) {
        this.cid_bigThumbnail = cid_bigThumbnail;
    }

    public String getCid_scal_big() {
        return cid_scal_big;
    }

    public void setCid_scal_big(String cid_scal_big) {
        this.cid_scal_big = cid_scal_big;
    }

    public String getCid_scal_small() {
        return cid_scal_small;
    }

    public void setCid_scal_small(String cid_scal_small) {
        this.cid_scal_small = cid_scal_small;
    }

    public String getAd_platform() {
        return ad_platform;
    }

    public void setAd_platform(String ad_platform) {
        this.ad_platform = ad_platform;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_description() {
        return ad_description;
    }

    public void setAd_description(String ad_description) {
        this.ad_description = ad_description;
    }

    public String getAd_thumbnail() {
        return ad_thumbnail;
    }

    public void setAd_thumbnail(String ad_thumbnail) {
        this.ad_thumbnail = ad_thumbnail;
    }

    public float getAd_thumbnailscal() {
        return ad_thumbnailscal;
    }

    public void setAd_thumbnailscal(float ad_thumbnailscal) {
        this.ad_thumbnailscal = ad_thumbnailscal;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
}
