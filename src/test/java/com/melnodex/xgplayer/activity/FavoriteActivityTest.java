/*
 * Drives FavoriteActivity over a real 100-byte file saved as a favorite in the first group. open
 * prepares that data, launches the screen, waits for the load and taps the row's edit icon. choose
 * then taps an item in the popup that opens and returns the dialog it shows. The tests cover a
 * rename to a taken name and then to a free one, a delete from the group, and three renames in a
 * row keeping the group's stored size.
 */
package com.melnodex.xgplayer.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = DBHelper.getInstance(app);
    /**
     * The same path serves as vid and filePath, so a rename also moves the vid to the new path.
     */
    private final File file = new File(app.getFilesDir(), "clip.mp4");

    private ActivityController<FavoriteActivity> open() throws Exception {
        Files.write(file.toPath(), new byte[100]);
        // Relies on the database already holding at least one group.
        GroupingBean g = db.queryGroupingBeans().get(0);
        FavoriteBean fav = new FavoriteBean();
        fav.setVid(file.getPath());
        fav.setFilePath(file.getPath());
        fav.setName("clip.mp4");
        fav.setName_cid("clip.mp4");
        fav.setFileSize(100);
        // The group's size is set by hand to match the file, so the delete test can see it drop to
        // 0 and the rename test can see it stay at 100.
        fav.setGroupId(g.get_id());
        db.insertFavoriteBean(fav);
        g.setFileSize(100);
        db.updateGroupingBean(g);
        ActivityController<FavoriteActivity> c = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class).putExtra("EXTRA_DATA", g)).setup();
        // The list is filled through posts to the main looper, so idle runs before row 0 is read.
        idle();
        assertEquals("clip.mp4", name(c.get()));
        // Leaves the row's edit popup open for choose.
        c.get().<ListView>findViewById(R.id.gridView).getChildAt(0).findViewById(R.id.ivEdit).performClick();
        return c;
    }

    private static String name(FavoriteActivity a) {
        return ((TextView) a.<ListView>findViewById(R.id.gridView).getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    private AlertDialog choose(int id) {
        // The latest popup is the edit menu opened by open or at the end of the previous loop
        // pass.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameRefusedThenDone() throws Exception {
        ActivityController<FavoriteActivity> c = open();
        // An existing taken.mp4 makes the first rename fail, because its target already exists.
        Files.write(new File(app.getFilesDir(), "taken.mp4").toPath(), new byte[1]);
        AlertDialog d = choose(R.id.tvRename);
        EditText input = (EditText) shadowOf(d).getView();
        // The dialog fills in the current name without its extension.
        assertEquals("clip", input.getText().toString());
        input.setText("taken");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("重命名失败", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown during the rename is closed even when the rename fails.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a failure, the input dialog stays open and the old file is still in place.
        assertTrue(d.isShowing() && file.exists());
        input.setText("new");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("重命名成功", ShadowToast.getTextOfLatestToast());
        // On success the dialog closes and the file becomes new.mp4, keeping the old extension;
        // the list row shows the new name.
        assertFalse(d.isShowing() || file.exists());
        assertTrue(new File(app.getFilesDir(), "new.mp4").exists());
        assertEquals("new.mp4", name(c.get()));
        c.destroy();
    }

    @Test
    public void deleteFromGroup() throws Exception {
        ActivityController<FavoriteActivity> c = open();
        choose(R.id.tvDelete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        GroupingBean g = db.queryGroupingBeans().get(0);
        // Deleting takes the favorite's 100 bytes off the group's size.
        assertEquals(0, g.getFileSize());
        assertTrue(db.queryFavoriteBeansByGroupId(g.get_id()).isEmpty());
        // With the group empty, the hint view is shown.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.llHint).getVisibility());
        c.destroy();
    }

    @Test
    public void renamingThreeTimesKeepsGroupSize() throws Exception {
        ActivityController<FavoriteActivity> c = open();
        for (String name : new String[]{"a", "b", "c"}) {
            AlertDialog d = choose(R.id.tvRename);
            ((EditText) shadowOf(d).getView()).setText(name);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Each rename must leave the group's size at 100, neither adding the file again nor
            // removing it.
            assertEquals(100, db.queryGroupingBeans().get(0).getFileSize());
            // Opens the popup again for the next pass, because the rename closed it.
            c.get().<ListView>findViewById(R.id.gridView).getChildAt(0).findViewById(R.id.ivEdit).performClick();
        }
        assertEquals("c.mp4", name(c.get()));
        c.destroy();
    }
}
