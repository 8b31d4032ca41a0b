/*
 * Checks that the tip screen's result label starts empty and reads the unpaid text right after pay
 * is tapped. No idle is needed, so that result is set synchronously on the click.
 */
package com.melnodex.xgplayer.ds;

import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class DaShangActivityTest extends AppTestBase {

    @Test
    public void tipEndsUnpaid() {
        ActivityController<DaShangActivity> controller = Robolectric.buildActivity(DaShangActivity.class).setup();
        DaShangActivity activity = controller.get();
        TextView result = activity.findViewById(R.id.tvResult);
        assertEquals("", result.getText().toString());
        activity.findViewById(R.id.tvPay).performClick();
        assertEquals("支付未完成", result.getText().toString());
        controller.destroy();
    }
}
