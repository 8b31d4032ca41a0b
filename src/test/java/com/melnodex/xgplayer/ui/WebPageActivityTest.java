/*
 * Drives WebPageActivity through Robolectric to check that its tab bar lists nine channels and
 * that the shared toolbar and share button act on the WebView of the selected page. It selects the
 * third tab, clicks each toolbar button and counts the calls on that page's ShadowWebView while
 * the first page's counts stay at zero. It then recreates the activity to check that the selected
 * page comes back on its home URL and still answers the toolbar.
 */
package com.melnodex.xgplayer.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebPageActivityTest extends AppTestBase {
    /**
     * Each channel page loads this prefix plus its channel number, for example "1022&from=list"
     * for the first tab.
     */
    private static final String CHN = "https://cpu.baidu.com/?chn=";

    /**
     * The WebView sits somewhere below the fragment's root view, so the tree is searched
     * depth-first in child order; the first WebView found is returned, or null when the subtree
     * has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + item id, and
     * the item id is the position by default; only pages the pager has already created can be
     * looked up this way.
     */
    private static View page(WebPageActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    @Test
    public void toolbarActsOnTheSelectedPage() {
        // setup() takes the activity through create, start and resume, so the tabs and the first
        // page exist before the checks.
        ActivityController<WebPageActivity> controller = Robolectric.buildActivity(WebPageActivity.class,
                WebPageActivity.getInstance(RuntimeEnvironment.getApplication(), true)).setup();
        WebPageActivity activity = controller.get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.indicator);
        String[] names = {"推荐", "热点", "娱乐", "科技", "社会", "财经", "体育", "汽车", "游戏"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        // The first page loads channel 1022 as soon as the activity starts.
        ShadowWebView first = shadowOf(webView(page(activity, 0)));
        assertEquals(CHN + "1022&from=list", first.getLastLoadedUrl());

        // Selecting the third tab moves the pager, so page 2 is created and loads channel 1001.
        tabs.getTabAt(2).select();
        idle();
        ShadowWebView shadow = shadowOf(webView(page(activity, 2)));
        String home = CHN + "1001&from=list";
        assertEquals(home, shadow.getLastLoadedUrl());
        // Two history entries, the home URL and a detail page, give the shadow something to go
        // back and forward over.
        shadow.pushEntryToHistory(home);
        shadow.pushEntryToHistory(CHN + "1001&id=7");
        // Each toolbar click must add exactly one call to page 2's shadow.
        activity.findViewById(R.id.llRefresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        activity.findViewById(R.id.llReturn).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        activity.findViewById(R.id.llForward).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        // Home clears the history and loads the home URL again.
        activity.findViewById(R.id.llHome).performClick();
        assertTrue(shadow.wasClearHistoryCalled());
        assertEquals(home, shadow.getLastLoadedUrl());
        // The toolbar must leave the unselected first page alone.
        assertEquals(0, first.getReloadInvocations() + first.getGoBackInvocations() + first.getGoForwardInvocations());

        // The share button lives inside the page's own fragment view; the text it sends wraps the
        // page URL in 【】.
        page(activity, 2).findViewById(R.id.btn_fenxiang).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("【" + home + "】"));

        // After Home cleared the history, Return no longer calls goBack (the count stays 1) and an
        // alert dialog is shown instead.
        activity.findViewById(R.id.llReturn).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // recreate() destroys the activity and builds a new one; the restored page 2 must load the
        // home URL again and take the toolbar's Refresh.
        controller.recreate();
        idle();
        ShadowWebView restored = shadowOf(webView(page(controller.get(), 2)));
        assertEquals(home, restored.getLastLoadedUrl());
        controller.get().findViewById(R.id.llRefresh).performClick();
        assertEquals(1, restored.getReloadInvocations());
        controller.destroy();
    }
}
