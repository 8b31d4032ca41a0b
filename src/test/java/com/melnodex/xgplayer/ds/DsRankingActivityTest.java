/*
 * Checks that DsRankingActivity fills its list from the test server with four names and their
 * amounts in the order shown, and hides the empty label. With the server stopped, a fresh activity
 * shows no rows and the empty label instead.
 */
package com.melnodex.xgplayer.ds;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class DsRankingActivityTest extends AppTestBase {

    @Test
    public void listsTheServersRanking() {
        ActivityController<DsRankingActivity> controller = Robolectric.buildActivity(DsRankingActivity.class).setup();
        DsRankingActivity activity = controller.get();
        idle();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(4, list.getCount());
        String[] names = {"影迷老李", "阿杰", "小王", "匿名用户"};
        String[] amounts = {"50元", "20元", "10元", "2元"};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            assertEquals(amounts[i], ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
        controller.destroy();
        // The server is stopped only after the first screen is destroyed, so only the second
        // launch meets a failed request.
        server.stop();
        controller = Robolectric.buildActivity(DsRankingActivity.class).setup();
        idle();
        assertEquals(0, ((ListView) controller.get().findViewById(R.id.listView)).getCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tvEmpty).getVisibility());
        controller.destroy();
    }
}
