/*
 * Seeds the database with one extra group holding a favorite and two history entries, then opens
 * HomePageActivity and checks its single ListView. Group rows come first, then history rows with
 * the newest first. Tests read rows by position, open a row's popup menu to rename or delete, and
 * check the dialog, toast, list and database together.
 */
package com.melnodex.xgplayer.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.bean.HistoryBean;
import com.melnodex.xgplayer.db.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets all four rows get views; getChildAt only sees rows that have been laid out.
 */
@Config(qualifiers = "h1600dp")
public class HomePageActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = DBHelper.getInstance(app);
    private ActivityController<HomePageActivity> c;
    /**
     * Named "G" with a size of 100, which the list shows as "100B". Its id is read after
     * insertion, so insertGroupingBean must set it.
     */
    private GroupingBean g = new GroupingBean("G", 100L);

    @Before
    public void fill() {
        db.insertGroupingBean(g);
        FavoriteBean fav = new FavoriteBean();
        fav.setVid("v");
        fav.setGroupId(g.get_id());
        db.insertFavoriteBean(fav);
        // Saved oldest first, so a list that shows the newest first puts new.mp4 above old.mp4.
        for (String name : new String[]{"old.mp4", "new.mp4"}) {
            HistoryBean h = new HistoryBean();
            h.setVid(new File(app.getFilesDir(), name).getPath());
            h.setName_cid(name);
            db.saveHistoryBean(h);
        }
        // Built after seeding so the screen loads these rows when it is created.
        c = Robolectric.buildActivity(HomePageActivity.class).setup();
        idle();
    }

    @After
    public void close() {
        c.destroy();
    }

    private View row(int i) {
        return c.get().<ListView>findViewById(R.id.listView).getChildAt(i);
    }

    private String text(int i, int id) {
        View v = row(i).findViewById(id);
        // Returns null for a hidden view, so one helper can assert both text and absence.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    private AlertDialog edit(int i, int item) {
        row(i).findViewById(R.id.ivEdit).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
        // Returns the latest dialog even when the chosen item opened none. This happens when
        // deleting the default group, and that call ignores the result.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsGroupsThenHistory() {
        // The rows are the default group, G, then two history rows. The default badge and the
        // history header each appear only on the first row of their kind.
        assertEquals(4, c.get().<ListView>findViewById(R.id.listView).getChildCount());
        assertEquals("默认分组", text(0, R.id.tvName));
        assertNotNull(text(0, R.id.tvDefault));
        assertEquals("G", text(1, R.id.tvName));
        assertEquals("100B", text(1, R.id.tvSize));
        assertNull(text(1, R.id.tvDefault));
        assertEquals("new.mp4", text(2, R.id.tv_name));
        assertEquals("历史记录", text(2, R.id.tvHistoryHint));
        assertEquals("old.mp4", text(3, R.id.tv_name));
        assertNull(text(3, R.id.tvHistoryHint));
        assertEquals(View.GONE, c.get().findViewById(R.id.tvHint).getVisibility());
    }

    @Test
    public void renameAndDeleteGroup() {
        AlertDialog d = edit(1, R.id.tvRename);
        EditText input = (EditText) shadowOf(d).getView();
        input.setText("默认分组");
        // A name equal to the default group's name is refused with a toast and the dialog stays
        // open, so the same input is reused.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("该名称的文件夹已存在", ShadowToast.getTextOfLatestToast());
        input.setText("H");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("H", text(1, R.id.tvName));
        assertEquals("H", db.queryGroupingBeanById(g.get_id()).getName());
        edit(0, R.id.tvDelete);
        assertEquals("默认分组不能删除", ShadowToast.getTextOfLatestToast());
        // Confirming deletion of G also removes its favorite and moves the first history row up to
        // position 1.
        edit(1, R.id.tvDelete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.queryGroupingBeans().size());
        assertTrue(db.queryFavoriteBeansByGroupId(g.get_id()).isEmpty());
        assertEquals("new.mp4", text(1, R.id.tv_name));
    }

    @Test
    public void historyAddToGroupAndDelete() {
        row(2).findViewById(R.id.ivEdit).performClick();
        TextView move = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvMove);
        // For a history row the move item reads as adding to a group, and its click passes a
        // FavoriteBean built from the history entry.
        assertEquals("加入分组", move.getText().toString());
        move.performClick();
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MoveToGroupingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TYPE_ADD", intent.getStringExtra("EXTRA_TYPE"));
        assertEquals("new.mp4", ((FavoriteBean) intent.getSerializableExtra("EXTRA_DATA")).getName_cid());
        edit(2, R.id.tvDelete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, db.queryHistoryBeans().size());
        // With new.mp4 gone, old.mp4 becomes the first history row and takes over the header.
        assertEquals("old.mp4", text(2, R.id.tv_name));
        assertEquals("历史记录", text(2, R.id.tvHistoryHint));
    }
}
