/*
 * Exercises MediaLocalActivity, the local media browser, over real files written under external
 * storage. Each of its fragments holds a RecyclerView of files; helpers force a layout so rows
 * exist, then find rows by file name. One test enters through MainActivity's tab and the
 * permission result. The others open the screen directly, with a null group for plain browsing or
 * a group for add mode, and check play, rename, add, delete, day labels and selection.
 */
package com.melnodex.xgplayer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.bean.HistoryBean;
import com.melnodex.xgplayer.db.DBHelper;
import com.melnodex.xgplayer.utils.PermissionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaLocalActivityTest extends AppTestBase {
    /**
     * Writes a zero-filled file of the given size in bytes under Movies, creating the folder
     * first. The sizes matter where group totals are checked.
     */
    static File make(String name, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    private ActivityController<MediaLocalActivity> start(GroupingBean group) {
        // Grants permissions before launch so files load at once and the denied path is skipped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.writeReadPermission);
        // A null group opens the plain browser; a group switches the screen to add mode.
        ActivityController<MediaLocalActivity> c = Robolectric.buildActivity(MediaLocalActivity.class, new Intent().putExtra("EXTRA_GROUP_DATA", group)).setup();
        idle();
        return c;
    }

    private static View tab(MediaLocalActivity a, int i) {
        // The index follows the fragment manager's order, so fragment 0 is whichever tab was
        // created first.
        return a.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static RecyclerView list(MediaLocalActivity a, int i) {
        RecyclerView rv = tab(a, i).findViewById(R.id.recyclerView);
        // Measures and lays out at 480 by 800 so the RecyclerView binds rows; without this,
        // getChildCount stays zero.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.fileName)).getText().toString());
        }
        // Sorted because these checks do not cover the screen's row order.
        out.sort(null);
        return out;
    }

    private static View row(RecyclerView rv, String name, int id) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.fileName)).getText().toString().equals(name)) {
                return v.findViewById(id);
            }
        }
        // Fails with the name of the file whose row was expected.
        throw new AssertionError(name);
    }

    @Test
    public void tabTwoListsVideoAndAudioFilesOnceAllowed() throws Exception {
        make("a.mp4", 3);
        File m = make("b.mp3", 4);
        String[] perms = PermissionUtils.writeReadPermission;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.radio_two).performClick();
        MediaLocalActivity a = (MediaLocalActivity) main.getCurrentActivity();
        // Both permissions are denied through the parent: a toast explains why and no fragment is
        // created.
        main.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(PermissionUtils.writeReadPermissionDescribe, ShadowToast.getTextOfLatestToast());
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Choosing audio first makes it fragment 0; video, chosen later, becomes fragment 1.
        a.findViewById(R.id.tvVoice).performClick();
        idle();
        assertEquals("媒体库", ((TextView) a.findViewById(R.id.tvTitle)).getText());
        assertEquals(Arrays.asList("b.mp3"), names(list(a, 0)));
        assertTrue(m.delete());
        // With b.mp3 deleted from disk, the refresh button reloads the list, which is now empty
        // with its hint visible.
        a.findViewById(R.id.llRight).performClick();
        idle();
        assertEquals(0, list(a, 0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab(a, 0).findViewById(R.id.tvHint).getVisibility());
        a.findViewById(R.id.tvVideo).performClick();
        idle();
        assertEquals(Arrays.asList("a.mp4"), names(list(a, 1)));
        c.destroy();
    }

    @Test
    public void addModeAddsCheckedFilesToGroup() throws Exception {
        File fa = make("a.mp4", 3), fb = make("b.mp4", 5);
        make("c.mp4", 7);
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The group starts at 10 bytes, so adding a.mp4 (3) and b.mp4 (5) must bring it to 18.
        GroupingBean g = new GroupingBean("g", 10);
        db.insertGroupingBean(g);
        ActivityController<MediaLocalActivity> c = start(g);
        MediaLocalActivity a = c.get();
        assertEquals("添加文件", ((TextView) a.findViewById(R.id.tvTitle)).getText());
        View confirm = a.findViewById(R.id.tvConfirm);
        // With nothing checked, confirm only shows a toast and the screen stays open.
        confirm.performClick();
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        RecyclerView rv = list(a, 0);
        assertEquals(View.VISIBLE, row(rv, "a.mp4", R.id.ivAdd).getVisibility());
        row(rv, "a.mp4", R.id.ivAdd).performClick();
        // Tapping the row body checks a file just as its add icon does.
        row(rv, "b.mp4", R.id.la_content).performClick();
        row(rv, "c.mp4", R.id.ivAdd).performClick();
        // Laid out again so c.mp4's row shows its checked state before the second tap unchecks it.
        rv = list(a, 0);
        row(rv, "c.mp4", R.id.ivAdd).performClick();
        confirm.performClick();
        List<String> vids = new ArrayList<>();
        for (FavoriteBean f : db.queryFavoriteBeansByGroupId(g.get_id())) {
            vids.add(f.getVid());
        }
        vids.sort(null);
        assertEquals(Arrays.asList(fa.getAbsolutePath(), fb.getAbsolutePath()), vids);
        assertEquals(18, db.queryGroupingBeanById(g.get_id()).getFileSize());
        // 1002 is the result code the caller receives after files are added.
        assertEquals(1002, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        c.destroy();
    }

    private static void menu(RecyclerView rv, String name, int id) {
        row(rv, name, R.id.ivEdit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void rowPlayRenameAddDeleteAndMissingFile() throws Exception {
        File f = make("a.mp4", 3), gone = make("b.mp4", 4);
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        HistoryBean h = new HistoryBean();
        h.setVid(f.getAbsolutePath());
        // A history entry for this file lets the test check that deleting the file also clears the
        // history.
        db.saveHistoryBean(h);
        ActivityController<MediaLocalActivity> c = start(null);
        MediaLocalActivity a = c.get();
        RecyclerView rv = list(a, 0);
        row(rv, "a.mp4", R.id.ivPlay).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(f.getAbsolutePath(), ((DownloadInfo) play.getSerializableExtra("EXTRA_DATA")).getDir());
        menu(rv, "a.mp4", R.id.tvRename);
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("c");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        f = new File(f.getParent(), "c.mp4");
        assertTrue(f.exists());
        // rv is replaced because the old row views are stale after the list reloads.
        assertEquals(Arrays.asList("b.mp4", "c.mp4"), names(rv = list(a, 0)));
        menu(rv, "c.mp4", R.id.tvAdd);
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("TYPE_ADD", add.getStringExtra("EXTRA_TYPE"));
        assertEquals(f.getAbsolutePath(), ((FavoriteBean) add.getSerializableExtra("EXTRA_DATA")).getVid());
        menu(rv, "c.mp4", R.id.tvDelete);
        // Confirming the delete removes the file, the history entry and the row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(f.exists());
        assertTrue(db.queryHistoryBeans().isEmpty());
        assertEquals(Arrays.asList("b.mp4"), names(rv = list(a, 0)));
        assertTrue(gone.delete());
        // b.mp4 was deleted behind the list's back, so playing it drops the row and leaves the
        // empty hint instead of starting playback.
        row(rv, "b.mp4", R.id.ivPlay).performClick();
        assertEquals("文件不存在，已移除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(a, 0).getChildCount());
        assertEquals(View.VISIBLE, tab(a, 0).findViewById(R.id.tvHint).getVisibility());
        c.destroy();
    }

    @Test
    public void nextRowOfTheDayTakesOverTheLabelOfADeletedRow() throws Exception {
        // One file falls on a later day and two share an earlier day. On the shared day the noon
        // file is listed first and carries the day label.
        String[][] files = {{"city_walk.mkv", "2024-05-20T10:00"}, {"sunset_beach.mp4", "2024-05-18T12:00"}, {"birthday.3gp", "2024-05-18T09:00"}};
        for (String[] f : files) {
            // Converting in the system zone keeps each file's local day equal to the day its label
            // shows.
            make(f[0], 1).setLastModified(LocalDateTime.parse(f[1]).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        ActivityController<MediaLocalActivity> c = start(null);
        // Deleting the labelled first row of the shared day must hand the label to the remaining
        // row of that day.
        menu(list(c.get(), 0), "sunset_beach.mp4", R.id.tvDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        TextView label = (TextView) row(list(c.get(), 0), "birthday.3gp", R.id.tvDateType);
        assertEquals("2024-05-18", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        c.destroy();
    }
}
