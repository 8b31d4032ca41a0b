package com.melnodex.xgplayer.fm.data;

/**
 * The FM jar the back end offers: its version name and where to download it.
 */
public class JarVersion {
    private String versionname;
    private String downloadurl;

    public String getVersionname() {
        return versionname;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
