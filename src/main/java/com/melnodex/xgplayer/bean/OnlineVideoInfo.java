/*
 * Unchangeable description of one online-tab entry, all set in the constructor. It holds int
 * values for the logo, content drawable and theme color, plus the name, platform key and title.
 */
package com.melnodex.xgplayer.bean;

/**
 * One entry of the online tab: a video platform or the FM entry.
 */
public class OnlineVideoInfo {
    /**
     * Drawable resource id, which the menu adapter passes to setImageResource.
     */
    private int logo;
    private String name;
    private int contentDrawable;
    private int themeColor;
    private String platform;
    private String title;

    public OnlineVideoInfo(int logo, String name, int contentDrawable, int themeColor, String platform, String title) {
        this.logo = logo;
        this.name = name;
        this.contentDrawable = contentDrawable;
        this.themeColor = themeColor;
        this.platform = platform;
        this.title = title;
    }

    public int getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getContentDrawable() {
        return contentDrawable;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }
}
