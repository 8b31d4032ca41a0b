/*
 * Tests the radio screen: the station list, day tabs and programme list in FmActivity, and
 * playback through FmRealizeService and its floating window. A tap on a programme starts a
 * service. Its Intent is taken from the application shadow and run by hand with buildService. A
 * ShadowMediaPlayer create listener keeps the newest player so assertions can check its data
 * source and state. Tab 0 is yesterday, as its replay URLs use today minus one day, and tab 1 is
 * today, whose label ends in today's MM-dd.
 */
package com.melnodex.xgplayer.fm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.cyvirel.standout.ui.WindowLayout;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FMNodesBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FmActivityTest extends AppTestBase {
    /**
     * Assigned only by the create listener set in the playback test, which assertPlays depends on.
     */
    private ShadowMediaPlayer player;

    /**
     * Joins the given TextView of each attached row with single spaces, so three rows give "x y
     * z". Only children currently attached to the ListView are read.
     */
    private static String rows(ListView list, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return s.toString();
    }

    /**
     * Selects a day tab by index and idles before the programme list is read again.
     */
    private static void day(FmActivity a, int day) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(day).select();
        idle();
    }

    /**
     * Runs FmRealizeService's create and start command with the next started service Intent. It
     * then checks that the player got exactly url and is playing. The controller is returned so
     * callers can reach the service's window and destroy it.
     */
    private ServiceController<FmRealizeService> assertPlays(FmActivity a, String url) {
        Intent intent = shadowOf(a.getApplication()).getNextStartedService();
        ServiceController<FmRealizeService> s = Robolectric.buildService(FmRealizeService.class, intent).create().startCommand(0, 1);
        idle();
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        return s;
    }

    @Test
    public void listsStationsAndProgrammesOfChosenStationAndDay() {
        ActivityController<FmActivity> c = Robolectric.buildActivity(FmActivity.class).setup();
        idle();
        FmActivity a = c.get();
        ListView stations = a.findViewById(R.id.lvStation);
        assertEquals("中国之声 音乐之声 环球资讯", rows(stations, R.id.name));
        // LocalDate's ISO form is yyyy-MM-dd, and substring(5) drops "yyyy-" so only the MM-dd
        // shown on today's tab remains.
        assertEquals("今天 " + LocalDate.now().toString().substring(5), ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).getText());
        assertEquals("新闻和报纸摘要 新闻纵横 央广新闻 全国新闻联播", rows(a.findViewById(R.id.listView), R.id.tvFmTitle));
        stations.getChildAt(1).performClick();
        idle();
        assertEquals("夜色温柔 音乐早餐 经典老歌", rows(a.findViewById(R.id.listView), R.id.tvFmTitle));
        day(a, 0);
        assertEquals("夜色温柔 音乐早餐 流行音乐榜", rows(a.findViewById(R.id.listView), R.id.tvFmTitle));
        assertEquals("回放 回放 回放", rows(a.findViewById(R.id.listView), R.id.tvFmState));
        // The fm library jar is expected under version 1.0.0 in the app's private libfm directory.
        assertTrue(new File(a.getDir("libfm", Context.MODE_PRIVATE), "1.0.0/libfm.jar").exists());
        // Builds a new FmPlaybackFragment from only the current fragment's arguments. The same
        // list afterwards shows that the chosen station and day are carried entirely by those
        // arguments.
        Fragment restored = Fragment.instantiate(a, FmPlaybackFragment.class.getName(),
                a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getArguments());
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, restored).commitNow();
        idle();
        assertEquals("夜色温柔 音乐早餐 流行音乐榜", rows(a.findViewById(R.id.listView), R.id.tvFmTitle));
        ((ListView) a.findViewById(R.id.listView)).getChildAt(0).performClick();
        // The tap hands the programme to FmHandlerService as a serializable FMNodesBean under
        // EXTRA_DATA.
        assertEquals("夜色温柔", ((FMNodesBean) shadowOf(a.getApplication()).getNextStartedService().getSerializableExtra(FmHandlerService.EXTRA_DATA)).getTitle());
        c.destroy();
    }

    @Test
    public void pastPlaysReplayNowPlaysLiveFutureDoesNotPlay() {
        // Every data source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        ActivityController<FmActivity> c = Robolectric.buildActivity(FmActivity.class).setup();
        idle();
        FmActivity a = c.get();
        day(a, 0);
        ((ListView) a.findViewById(R.id.listView)).getChildAt(1).performClick();
        // For the second programme of yesterday, the replay URL carries the channel, yesterday's
        // date and the programme's start and end times.
        ServiceController<FmRealizeService> s = assertPlays(a, server.url() + "fm/replay?channelId=cnr1&date=" + LocalDate.now().minusDays(1) + "&start=07:00&end=12:00");
        ShadowWindowManagerImpl wm = Shadow.extract(s.get().getSystemService(Context.WINDOW_SERVICE));
        // The floating player is the WindowLayout among the views the service added to the window
        // manager.
        View window = wm.getViews().stream().filter(v -> v instanceof WindowLayout).findFirst().get();
        TextView pause = window.findViewById(R.id.btnFmPause);
        pause.performClick();
        assertFalse(player.isReallyPlaying());
        assertEquals("继续", pause.getText().toString());
        pause.performClick();
        assertTrue(player.isReallyPlaying());
        assertEquals("暂停", pause.getText().toString());
        // Close stops the player and the service stops itself. The player only reaches END, and
        // the window is only removed, once the service is destroyed.
        window.findViewById(R.id.btnFmClose).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        assertTrue(shadowOf(s.get()).isStoppedBySelf());
        s.destroy();
        assertFalse(wm.getViews().contains(window));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        day(a, 1);
        ListView list = a.findViewById(R.id.listView);
        // Picks the row whose state reads live instead of a fixed index, because which of today's
        // programmes is live depends on the time of day.
        list.getChildAt(Arrays.asList(rows(list, R.id.tvFmState).split(" ")).indexOf("直播中")).performClick();
        assertPlays(a, server.url() + "fm/live?channelId=cnr1");
        day(a, 2);
        ((ListView) a.findViewById(R.id.listView)).getChildAt(0).performClick();
        // A programme on tab 2 only toasts, and no service start is recorded.
        assertEquals("节目还未开播", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
        day(a, 0);
        // An IOException is registered for the first replay's data source. The service still
        // starts, but the newest player never plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url() + "fm/replay?channelId=cnr1&date=" + LocalDate.now().minusDays(1) + "&start=00:00&end=07:00"), new IOException());
        ((ListView) a.findViewById(R.id.listView)).getChildAt(0).performClick();
        Robolectric.buildService(FmRealizeService.class, shadowOf(a.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertFalse(player.isReallyPlaying());
        c.destroy();
    }
}
