/*
 * Checks MoveToGroupingActivity, the group picker used to add a file to a group or move a favorite
 * between groups. Helpers open it with an intent, find a group row by name while checking its size
 * text and greying, and drive the create-group dialog. The second test chains screens: it adds a
 * file, tries to add it again, then moves it from FavoriteActivity and feeds the result back,
 * checking the sizes stored in the database.
 */
package com.melnodex.xgplayer.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoveToGroupingActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = DBHelper.getInstance(app);

    private ActivityController<MoveToGroupingActivity> open(Intent intent) {
        ActivityController<MoveToGroupingActivity> c = Robolectric.buildActivity(MoveToGroupingActivity.class, intent).setup();
        idle();
        return c;
    }

    /** The row showing the group name; asserts its size text and whether it is greyed. */
    private View row(MoveToGroupingActivity a, String name, String size, boolean grey) {
        RecyclerView rv = a.findViewById(R.id.recyclerGrouping);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            TextView tvName = v.findViewById(R.id.tvName);
            if (tvName.getText().toString().equals(name)) {
                assertEquals(size, ((TextView) v.findViewById(R.id.tvSize)).getText().toString());
                // A greyed row has its name drawn in the not_choose colour, which marks a group
                // that already holds the file.
                assertEquals(grey, tvName.getCurrentTextColor() == app.getResources().getColor(R.color.not_choose));
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Creates a group through the dialog; stays says whether the dialog must remain open after the
     * toast, meaning the name was refused.
     */
    private void create(MoveToGroupingActivity a, String name, String toast, boolean stays) {
        a.findViewById(R.id.ivCreateFile).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(stays, d.isShowing());
        // Dismissed so that the next call's latest dialog is the one that call opens.
        d.dismiss();
    }

    private Intent add() throws Exception {
        File f = new File(app.getFilesDir(), "a.mp4");
        // 2048 bytes, so the group size reads 2.00KB once the file is in the group.
        Files.write(f.toPath(), new byte[2048]);
        FavoriteBean fav = new FavoriteBean();
        fav.setVid(f.getPath());
        fav.setFilePath(f.getPath());
        fav.setName("a.mp4");
        fav.setName_cid("a.mp4");
        fav.setFileSize(2048);
        return new Intent(app, MoveToGroupingActivity.class).putExtra("EXTRA_TYPE", "TYPE_ADD").putExtra("EXTRA_DATA", fav);
    }

    @Test
    public void createGroupRefusesEmptyAndDuplicate() throws Exception {
        ActivityController<MoveToGroupingActivity> c = open(add());
        // A name made only of whitespace counts as empty.
        create(c.get(), " ", "名称不能为空", true);
        create(c.get(), "A", "创建成功", false);
        row(c.get(), "A", "0B", false);
        create(c.get(), "A", "该名称的文件夹已存在", true);
        // The default group plus A; the refused duplicate was not stored.
        assertEquals(2, db.queryGroupingBeans().size());
        c.destroy();
    }

    @Test
    public void addThenMoveFromFavorites() throws Exception {
        db.insertGroupingBean(new GroupingBean("A", 0L));
        Intent add = add();
        ActivityController<MoveToGroupingActivity> c = open(add);
        row(c.get(), "A", "0B", false).performClick();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // 1001 is the result code returned after a successful add or move.
        assertEquals(1001, shadowOf(c.get()).getResultCode());
        assertTrue(c.get().isFinishing());
        c.destroy();

        // Reopening with the same intent shows A greyed with 2048 bytes as 2.00KB, and choosing A
        // is refused.
        c = open(add);
        row(c.get(), "默认分组", "0B", false);
        row(c.get(), "A", "2.00KB", true).performClick();
        assertEquals("已存在该文件夹中，不能重复添加", ShadowToast.getTextOfLatestToast());
        assertFalse(c.get().isFinishing());
        c.destroy();

        List<GroupingBean> groups = db.queryGroupingBeans();
        // groups.get(1) is A, which relies on the query listing the default group first.
        ActivityController<FavoriteActivity> fc = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class).putExtra("EXTRA_DATA", groups.get(1))).setup();
        idle();
        fc.get().<android.widget.ListView>findViewById(R.id.gridView).getChildAt(0).findViewById(R.id.ivEdit).performClick();
        TextView tvMove = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvMove);
        assertEquals("移动", tvMove.getText().toString());
        tvMove.performClick();
        // The move screen is started for a result so FavoriteActivity can refresh when it returns.
        Intent move = shadowOf(fc.get()).getNextStartedActivityForResult().intent;
        assertEquals("TYPE_MOVE", move.getStringExtra("EXTRA_TYPE"));
        c = open(move);
        // In move mode the source group is greyed as well.
        row(c.get(), "A", "2.00KB", true);
        row(c.get(), "默认分组", "0B", false).performClick();
        assertEquals(1001, shadowOf(c.get()).getResultCode());
        c.destroy();
        groups = db.queryGroupingBeans();
        // After the move the default group holds the 2048 bytes and A is back at 0.
        assertEquals(2048, groups.get(0).getFileSize());
        assertEquals(0, groups.get(1).getFileSize());
        assertEquals(1, db.queryFavoriteBeansByGroupId(groups.get(0).get_id()).size());
        // Delivering 1001 makes FavoriteActivity reload; A is now empty, so its hint is shown.
        shadowOf(fc.get()).receiveResult(move, 1001, null);
        idle();
        assertEquals(View.VISIBLE, fc.get().findViewById(R.id.llHint).getVisibility());
        fc.destroy();
    }
}
