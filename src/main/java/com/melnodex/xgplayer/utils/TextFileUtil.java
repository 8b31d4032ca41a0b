package com.melnodex.xgplayer.utils;

import java.util.Locale;

public class TextFileUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Size as text: 512 gives "512B", 1536 gives "1.50KB", 3 GB and more stay in GB.
     */
    public static String getFileSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
