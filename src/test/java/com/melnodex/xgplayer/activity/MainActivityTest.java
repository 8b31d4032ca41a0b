/*
 * Launches MainActivity, whose TabHost shows child activities through its LocalActivityManager. It
 * checks tab switching, the exit prompt on back and the download broadcast. Tabs are switched by
 * clicking radio buttons, and the child now shown is read back after idle(). The download test
 * follows the broadcast to the service it starts and runs that service by hand.
 */
package com.melnodex.xgplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.elnorex.ad.config.AppConfig;
import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.service.UnusedDownLoadService;
import com.melnodex.xgplayer.ui.WebPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Clicks a tab's radio button and returns the child activity the manager now shows.
     */
    private Activity tab(int radio) {
        main.findViewById(radio).performClick();
        idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void tabsShowTheirScreens() {
        // Guards the loop's precondition: it expects all five radios visible, and both of these
        // config flags must be true for that.
        assertTrue(AppConfig.isShowOnlineVideo() && AppConfig.isShowCpuWeb());
        TabHost host = main.getTabHost();
        assertEquals(5, host.getTabWidget().getTabCount());
        // radios[i] maps to screens[i]. radio_one comes last, so the loop also checks returning to
        // the first tab after leaving it.
        int[] radios = {R.id.radio_two, R.id.radio_three, R.id.radio_four, R.id.radio_five, R.id.radio_one};
        Class<?>[] screens = {MediaLocalActivity.class, OnlineVideoActivity.class, WebPageActivity.class,
                SettingActivity.class, HomePageActivity.class};
        for (int i = 0; i < radios.length; i++) {
            assertEquals(View.VISIBLE, main.findViewById(radios[i]).getVisibility());
            Activity child = tab(radios[i]);
            assertEquals(screens[i], child.getClass());
            assertSame(main, child.getParent());
            // The child's decor view must be what the TabHost displays, so the right screen is on
            // top and not merely created.
            assertSame(child.getWindow().getDecorView(), host.getCurrentView());
            assertTrue(host.getCurrentView().isShown());
        }
    }

    @Test
    public void backOnSettingsAsksThenExits() {
        Activity settings = tab(R.id.radio_five);
        settings.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses the prompt, and main keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        settings.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second prompt's positive button is labelled exit and finishes main, the parent, not
        // just the settings child.
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadBroadcastWritesTheCopy() throws Exception {
        File source = File.createTempFile("src", ".mp4");
        Files.write(source.toPath(), "video bytes".getBytes());
        File copy = new File(source.getParent(), "copy-" + source.getName());
        copy.deleteOnExit();
        DownloadInfo info = new DownloadInfo();
        // A file URL lets the download read the local source without a network, and dir is the
        // full target path of the copy.
        info.setUrl(source.toURI().toURL().toString());
        info.setDir(copy.getPath());
        ArrayList<DownloadInfo> list = new ArrayList<>();
        list.add(info);
        // The receiver must start UnusedDownLoadService, which Robolectric only records, so the
        // test builds and starts it by hand with the same intent.
        main.sendBroadcast(new Intent("com.duoduoapp.nbplayer.ACTION_DOWNLOAD").putExtra("EXTRA_DOWNINFO", list));
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UnusedDownLoadService.class.getName(), started.getComponent().getClassName());
        UnusedDownLoadService service = Robolectric.buildService(UnusedDownLoadService.class, started).create().startCommand(0, 1).get();
        idle();
        assertEquals("video bytes", new String(Files.readAllBytes(copy.toPath())));
        // After copying its single queued item the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
