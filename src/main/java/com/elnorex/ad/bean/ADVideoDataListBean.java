package com.elnorex.ad.bean;

/**
 * A row of the 精品 search list, wrapping one result.
 */
public class ADVideoDataListBean {
    private VideoDataListBean videoDataListBean;

    public VideoDataListBean getVideoDataListBean() {
        return videoDataListBean;
    }

    public void setVideoDataListBean(VideoDataListBean videoDataListBean) {
        this.videoDataListBean = videoDataListBean;
    }
}
