package com.cyvirel.standout.ui;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the StandOut library's window view (wei.mark.standout.ui.Window): the frame the
 * service's content is attached to.
 */
public class WindowLayout extends RelativeLayout {

    public WindowLayout(Context context) {
        super(context);
    }
}
