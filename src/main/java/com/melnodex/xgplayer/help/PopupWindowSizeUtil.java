package com.melnodex.xgplayer.help;

import android.util.DisplayMetrics;
import android.view.View;

public class PopupWindowSizeUtil {

    /**
     * Screen position {x, y} for a popup beside the anchor: below it, or above it when the popup
     * would run off the bottom of the screen. A null anchor gives {0, 0}.
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] pos = new int[2];
        if (anchor == null) {
            return pos;
        }
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        pos[0] = metrics.widthPixels - contentView.getMeasuredWidth();
        boolean showUp = metrics.heightPixels - anchorLoc[1] - anchor.getHeight() < height;
        pos[1] = showUp ? anchorLoc[1] - height : anchorLoc[1] + anchor.getHeight();
        return pos;
    }
}
