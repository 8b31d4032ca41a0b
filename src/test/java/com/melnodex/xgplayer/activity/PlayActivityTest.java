/*
 * Drives PlayActivity under Robolectric along the path a user takes. A favourite stored through
 * DBHelper is opened from FavoriteActivity, and the Intent that screen starts is reused to launch
 * the player. The tests then check what source the player loads, where it seeks, what title and
 * playlist it shows, and which history rows DBHelper holds after pauses. The db, fa and fb fields
 * are filled by playFirstFavorite, so a test must call it before reading them. A third test covers
 * a missing local file and a playback error on a network URL.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.bean.HistoryBean;
import com.melnodex.xgplayer.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayActivityTest extends AppTestBase {
    /**
     * Set by playFirstFavorite and read by the tests to compare paths and to query history.
     */
    private DBHelper db;
    private File fa, fb;

    /**
     * Seeds one group holding a video favourite (fileType 0, progress 1500) and an audio favourite
     * (fileType 1, progress 700). It opens that group in FavoriteActivity, taps play on the first
     * grid cell and starts PlayActivity with the captured Intent, so the player gets the extras
     * the favourites screen really sends.
     */
    private ActivityController<PlayActivity> playFirstFavorite() throws Exception {
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        GroupingBean g = new GroupingBean("g", 0);
        db.insertGroupingBean(g);
        fa = MediaLocalActivityTest.make("a.mp4", 3);
        fb = MediaLocalActivityTest.make("b.mp3", 4);
        for (File f : new File[]{fa, fb}) {
            FavoriteBean bean = new FavoriteBean();
            bean.setVid(f.getAbsolutePath());
            bean.setFilePath(f.getAbsolutePath());
            bean.setName(f.getName());
            bean.setName_cid(f.getName());
            // fa and fb are compared by reference, so the video gets type 0 and 1500 and the audio
            // gets type 1 and 700. The tests below expect those progress values as start
            // positions.
            bean.setFileType(f == fa ? 0 : 1);
            bean.setProgress(f == fa ? 1500 : 700);
            // Both favourites share one group id, which is why the player's list later shows two
            // rows.
            bean.setGroupId(g.get_id());
            db.insertFavoriteBean(bean);
        }
        ActivityController<FavoriteActivity> fc = Robolectric.buildActivity(FavoriteActivity.class, new Intent().putExtra("EXTRA_DATA", g)).setup();
        idle();
        ViewGroup grid = fc.get().findViewById(R.id.gridView);
        grid.getChildAt(0).findViewById(R.id.ivPlay).performClick();
        Intent intent = shadowOf(fc.get()).getNextStartedActivity();
        // The favourites screen is torn down before the player is built, so only the player is
        // alive for the lifecycle calls that follow.
        fc.destroy();
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    private static String title(PlayActivity a) {
        return ((TextView) a.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * The resume position comes from the favourite's progress. Two pauses are expected to leave a
     * single history row for the file, holding the later 6000 rather than 4000 and not a second
     * row.
     */
    @Test
    public void playingLocalFavoriteStoresHistoryWithProgress() throws Exception {
        ActivityController<PlayActivity> c = playFirstFavorite();
        VideoView v = c.get().findViewById(R.id.videoView);
        assertEquals(fa.getAbsolutePath(), shadowOf(v).getVideoPath());
        assertEquals(1500, v.getCurrentPosition());
        assertEquals("a.mp4", title(c.get()));
        v.seekTo(4000);
        // This pause/resume writes a first history entry at 4000, so the second pause has to
        // update that row instead of adding one.
        c.pause().resume();
        v.seekTo(6000);
        c.pause();
        List<HistoryBean> hs = db.queryHistoryBeans();
        assertEquals(1, hs.size());
        assertEquals(fa.getAbsolutePath(), hs.get(0).getVid());
        assertEquals("a.mp4", hs.get(0).getName_cid());
        assertEquals(6000, hs.get(0).getProgress());
        c.destroy();
    }

    /**
     * Tapping the second playlist row swaps the source in the same VideoView and seeks to the
     * audio favourite's 700. History is checked before and after the next pause.
     */
    @Test
    public void tapInGroupListSwitchesItem() throws Exception {
        ActivityController<PlayActivity> c = playFirstFavorite();
        VideoView v = c.get().findViewById(R.id.videoView);
        v.seekTo(2000);
        RecyclerView rv = c.get().findViewById(R.id.recyclerPlayer);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(2, rv.getChildCount());
        rv.getChildAt(1).findViewById(R.id.itemRoot).performClick();
        assertEquals(fb.getAbsolutePath(), shadowOf(v).getVideoPath());
        assertEquals(700, v.getCurrentPosition());
        assertEquals("b.mp3", title(c.get()));
        assertEquals("ic_voice", c.get().getResources().getResourceEntryName(2131165534));
        // This is read before any pause, so the 2000 here can only have been recorded by the
        // switch itself.
        assertEquals(2000, db.queryHistoryBeans().get(0).getProgress());
        c.pause();
        // After the pause, the first row returned holds the new item's path.
        assertEquals(fb.getAbsolutePath(), db.queryHistoryBeans().get(0).getVid());
        c.destroy();
    }

    /**
     * Covers two failure paths. The first is a DownloadInfo pointing at a path that does not
     * exist. The second is an unreachable URL whose failure is simulated by calling the
     * VideoView's error listener directly.
     */
    @Test
    public void missingOrUnreadableSourceShowsMessage() {
        DownloadInfo info = new DownloadInfo();
        info.setDir("/sdcard/none.mp4");
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, new Intent()
                .putExtra("EXTRA_DATA", info).putExtra("EXTRA_VID", info.getDir())).setup().pause();
        assertEquals("文件不存在，无法播放", ShadowToast.getTextOfLatestToast());
        // With a DownloadInfo source the playlist recycler stays GONE.
        assertEquals(View.GONE, c.get().findViewById(R.id.recyclerPlayer).getVisibility());
        assertTrue(DBHelper.getInstance(c.get()).queryHistoryBeans().isEmpty());
        c.destroy();
        c = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("EXTRA_VID", "http://127.0.0.1:1/x.mp4")).setup();
        VideoView v = c.get().findViewById(R.id.videoView);
        assertEquals("http://127.0.0.1:1/x.mp4", shadowOf(v).getVideoPath());
        // A true return means the listener handled the error itself; the toast it shows is checked
        // next.
        assertTrue(shadowOf(v).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals("无法播放该文件", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }
}
