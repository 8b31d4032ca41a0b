/*
 * Static helpers that read app-wide data through mApplication's context, plus one that restyles a
 * TextView.
 */
package com.melnodex.xgplayer.ds.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.mApplication;

public class PublicUtil {

    /** This app's own package info, which always exists. */
    public static PackageInfo getAppInfo() {
        Context context = mApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package cannot be missing, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getAppName() {
        return mApplication.getContext().getString(R.string.app_name);
    }

    public static void setTextViewBold(TextView textView) {
        // Passing the current typeface keeps its family and only adds bold.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }
}
