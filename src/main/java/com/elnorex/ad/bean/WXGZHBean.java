package com.elnorex.ad.bean;

/**
 * A WeChat official account used by the share texts; its QR image is GZHPath + id + ".jpg".
 */
public class WXGZHBean {
    public String id;
    public String displayName;
    public String introduction;
    public String url;
}
