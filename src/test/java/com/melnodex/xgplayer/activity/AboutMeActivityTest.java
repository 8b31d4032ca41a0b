/*
 * Opens the about screen, checks that it shows the fixed version text and the app name from
 * resources, then destroys the activity.
 */
package com.melnodex.xgplayer.activity;

import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class AboutMeActivityTest extends AppTestBase {

    @Test
    public void showsNameAndVersion() {
        ActivityController<AboutMeActivity> controller = Robolectric.buildActivity(AboutMeActivity.class).setup();
        AboutMeActivity activity = controller.get();
        // The expected version is a literal, so this test must change along with the version the
        // screen shows.
        assertEquals("V1.0.9", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());
        // The name is read from resources, so the test holds for any app name.
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.tvAppName)).getText().toString());
        controller.destroy();
    }
}
