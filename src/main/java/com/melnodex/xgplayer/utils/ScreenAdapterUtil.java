/*
 * Detects a display cutout from the window insets of an activity's decor view.
 */
package com.melnodex.xgplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

public class ScreenAdapterUtil {

    /**
     * True when the activity's window reports a display cutout (API 28+).
     */
    public static boolean hasNotchScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        // Insets are null until the decor view is attached, so an early call reports no notch.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
