package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TuijianActivityTest extends AppTestBase {

    @Test
    public void tapOpensTheRecommendedApp() {
        ActivityController<TuijianActivity> controller = Robolectric.buildActivity(TuijianActivity.class).setup();
        TuijianActivity activity = controller.get();
        idle();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertEquals("音乐播放器", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // performItemClick with position 1 and id 1 reaches the same item handler a real tap
        // would. The Intent it starts is read from the shadow rather than launched.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=音乐播放器", intent.getData().toString());
        controller.destroy();
    }
}
