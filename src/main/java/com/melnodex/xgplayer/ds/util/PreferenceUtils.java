package com.melnodex.xgplayer.ds.util;

import android.content.Context;

/**
 * Preferences of the paid screens; SearchCanPayActivity creates one and reads nothing from it yet.
 */
public class PreferenceUtils {
    public PreferenceUtils(Context context) {
    }
}
