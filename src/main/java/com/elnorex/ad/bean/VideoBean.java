package com.elnorex.ad.bean;

/**
 * An online video platform of the settings file: its key (iqiyi, youku, leshi) and name.
 */
public class VideoBean {
    public String platform;
    public String name;
}
