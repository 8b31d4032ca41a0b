/*
 * Holds one FM programme and builds its two stream addresses from AppConfig.serverUrl. The live
 * URL needs only the channel id, while the replay URL adds the play date and the start and end
 * times. Because it is Serializable, it can travel in an Intent or Bundle.
 */
package com.melnodex.xgplayer.bean;

import com.elnorex.ad.config.AppConfig;

import java.io.Serializable;

/**
 * One programme of a station on one day; start_time and end_time are "HH:mm", duration is in
 * seconds, dayofweek is the day key ("4" yesterday, "5" today, "6" tomorrow).
 */
public class FMNodesBean implements Serializable {
    /**
     * Has no getter; it is read only by getReplayUrl.
     */
    private String playDate;
    private String name;
    private String title;
    private String channelId;
    private String start_time;
    private String end_time;
    private String duration;
    private String dayofweek;

    public String getLiveUrl() {
        // Example: with channelId "7" this gives serverUrl + "fm/live?channelId=7"; a null
        // channelId becomes the text "null".
        return AppConfig.serverUrl + "fm/live?channelId=" + channelId;
    }

    public String getReplayUrl() {
        // Values are appended without URL encoding, so a start of "08:00" goes into the query
        // string as is, and each unset field becomes the text "null".
        return AppConfig.serverUrl + "fm/replay?channelId=" + channelId + "&date=" + playDate
                + "&start=" + start_time + "&end=" + end_time;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDayofweek() {
        return dayofweek;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }
}
