package com.cyvirel.standout;

import android.app.Service;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cyvirel.standout.ui.WindowLayout;

/**
 * Stand-in for the StandOut floating-window library's service (a fork of
 * wei.mark.standout.StandOutWindow): show(id) builds a window, lets the subclass fill it and adds
 * it through WindowManager with the subclass's params.
 */
public abstract class StandOutWindowService extends Service {

    public abstract String getAppName();

    public abstract int getAppIcon();

    public abstract void createAndAttachView(int id, RelativeLayout frame);

    public abstract StandOutLayoutParams getParams(int id, WindowLayout window);

    /** StandOutFlagsPublic bits for the window; none by default. */
    public int getFlags(int id) {
        return 0;
    }

    public WindowLayout show(int id) {
        WindowLayout window = new WindowLayout(this);
        createAndAttachView(id, window);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, getParams(id, window));
        return window;
    }

    /** An overlay window that does not take focus, w x h at (xpos, ypos). */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            super(w, h, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            x = xpos;
            y = ypos;
        }
    }
}
