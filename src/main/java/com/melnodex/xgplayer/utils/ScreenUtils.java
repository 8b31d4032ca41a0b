package com.melnodex.xgplayer.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Status bar height in px, or 0 when the platform does not define it.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
