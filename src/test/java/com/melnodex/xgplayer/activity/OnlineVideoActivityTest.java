/*
 * Opens MainActivity's online-video tab, picks a platform from its grid and follows it to the
 * content page and then to search. It checks that the platform is carried through each intent.
 */
package com.melnodex.xgplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.ui.SearchCanPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OnlineVideoActivityTest extends AppTestBase {

    @Test
    public void platformPageOpensSearchForItsPlatform() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.radio_three).performClick();
        idle();
        Activity tab = c.get().getCurrentActivity();
        RecyclerView grid = tab.findViewById(R.id.recycler);
        // The grid holds four platforms, and the last is labelled as an FM radio entry.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("FM电台", ((TextView) grid.getChildAt(3).findViewById(R.id.tvName)).getText().toString());
        // Clicks the second platform; its display name and lowercase key must reach the content
        // page and the search screen.
        grid.getChildAt(1).performClick();
        Intent page = shadowOf(tab).getNextStartedActivity();
        assertEquals(OnlineVideoContentActivity.class.getName(), page.getComponent().getClassName());

        // Built with the recorded intent so the page receives the platform extras that the grid
        // set.
        ActivityController<OnlineVideoContentActivity> p = Robolectric.buildActivity(OnlineVideoContentActivity.class, page).setup();
        assertEquals("优酷", ((TextView) p.get().findViewById(R.id.tvTitle)).getText().toString());
        TextView search = p.get().findViewById(R.id.tvSearch);
        assertEquals("搜索优酷视频", search.getText().toString());
        search.performClick();
        Intent next = shadowOf(p.get()).getNextStartedActivity();
        assertEquals(SearchCanPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("youku", next.getStringExtra("EXTRA_PLATFORM"));
        p.destroy();
        c.destroy();
    }
}
