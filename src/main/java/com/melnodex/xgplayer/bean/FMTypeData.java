package com.melnodex.xgplayer.bean;

/**
 * A radio station as the FM back end lists it.
 */
public class FMTypeData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
