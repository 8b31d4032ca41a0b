package com.elnorex.ad.bean;

/**
 * Public settings of the settings file.
 */
public class PublicConfigBean {
    /** The share text; null or empty means the default text. */
    public String fenxiangInfo;
}
