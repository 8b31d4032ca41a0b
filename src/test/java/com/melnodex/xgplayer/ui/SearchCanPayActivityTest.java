/*
 * Tests the paid search screen SearchCanPayActivity, whose SearchJpFragment and SearchZhFragment
 * tabs are each a ListView. A search types into et_search and taps la_search. It is gated first on
 * login and then on VIP, and each gate shows a dialog whose positive button opens LoginActivity or
 * SearchPayVipActivity. Adapter counts are read minus two for rows that are not results. With ten
 * results, position 1 holds the first title and position 11 the load-more row.
 */
package com.melnodex.xgplayer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.LoginActivity;
import com.melnodex.xgplayer.activity.PlayActivity;
import com.melnodex.xgplayer.ds.SearchPayVipActivity;
import com.melnodex.xgplayer.pay.CacheUtils;
import com.melnodex.xgplayer.pay.HttpUtils;
import com.melnodex.xgplayer.pay.common.CommonApiService;
import com.melnodex.xgplayer.pay.common.dto.MergeFeatureFromOrderDto;
import com.melnodex.xgplayer.pay.common.dto.RegisterUserDto;
import com.melnodex.xgplayer.pay.common.vo.LoginVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SearchCanPayActivityTest extends AppTestBase {
    /**
     * Set by open and read by every other helper, so open must run before search, tapPositive or
     * list.
     */
    private ActivityController<SearchCanPayActivity> c;

    private SearchCanPayActivity open(String platform) {
        c = Robolectric.buildActivity(SearchCanPayActivity.class,
                new Intent().putExtra("EXTRA_PLATFORM", platform)).setup();
        idle();
        return c.get();
    }

    private void search(String query) {
        ((TextView) c.get().findViewById(R.id.et_search)).setText(query);
        c.get().findViewById(R.id.la_search).performClick();
        idle();
    }

    /**
     * Presses the newest dialog's positive button and asserts the next started activity is the
     * given class. The dialog is returned so its message can be checked.
     */
    private AlertDialog tapPositive(Class<?> opens) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(opens.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        return dialog;
    }

    /**
     * markOrderPaid has to come before mergeFeatureFromOrder so the server has a paid order to
     * merge. The features it returns replace those in the cached login data.
     */
    private void login(boolean vip) {
        CommonApiService api = HttpUtils.getService(CommonApiService.class);
        RegisterUserDto user = new RegisterUserDto("u1", "p1");
        api.register(user);
        CacheUtils.setLoginData(api.login(user).getData());
        if (vip) {
            server.accounts.markOrderPaid("o1");
            LoginVO data = CacheUtils.getLoginData();
            data.setUserFeatures(api.mergeFeatureFromOrder(new MergeFeatureFromOrderDto("o1")).getData());
            CacheUtils.setLoginData(data);
        }
    }

    /**
     * Returns the root view, as a ListView, of the first fragment held by the activity's
     * FragmentManager that is an instance of tab; returns null if none is.
     */
    private ListView list(Class<?> tab) {
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return (ListView) f.getView();
        }
        return null;
    }

    @Test
    public void searchNeedsLoginThenVipAndBuyingEndsUnpaid() {
        open("iqiyi");
        ListView jp = list(SearchJpFragment.class), zh = list(SearchZhFragment.class);
        // Before any search, clicking the first jp row and the last zh row adds no results to
        // either list.
        jp.getAdapter().getView(0, null, jp).performClick();
        zh.getAdapter().getView(zh.getAdapter().getCount() - 1, null, zh).performClick();
        idle();
        assertEquals(0, jp.getAdapter().getCount() - 2);
        assertEquals(0, zh.getAdapter().getCount() - 2);
        search("电影");
        // When the user is not logged in, the login gate comes before the VIP gate.
        assertEquals("当前页面需要登录才能操作，请您先登录", shadowOf(tapPositive(LoginActivity.class)).getMessage());

        login(false);
        search("电影");
        assertEquals("搜索功能需要VIP权限", shadowOf(tapPositive(SearchPayVipActivity.class)).getMessage());
        assertEquals(0, list(SearchJpFragment.class).getAdapter().getCount() - 2);

        // The pay screen is opened directly. Payment ends unpaid in both the label and a toast,
        // and the screen stays open without granting VIP.
        ActivityController<SearchPayVipActivity> pay = Robolectric.buildActivity(SearchPayVipActivity.class).setup();
        pay.get().findViewById(R.id.btnPay).performClick();
        assertEquals("支付未完成", ((TextView) pay.get().findViewById(R.id.tvResult)).getText().toString());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.get().isFinishing());
        assertFalse(CacheUtils.isVIP());
        pay.destroy();
        c.destroy();
    }

    @Test
    public void vipSearchPagesPlaysAndFallsBackToAllResults() {
        login(true);
        open("iqiyi");
        search("电影");
        ListView jp = list(SearchJpFragment.class);
        // A VIP search fills a first page of ten. One load-more adds a single result, making
        // eleven, and the next one only toasts the last-page message.
        assertEquals(10, jp.getAdapter().getCount() - 2);
        assertEquals("流浪星球", ((TextView) jp.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        jp.getAdapter().getView(11, null, jp).performClick();
        idle();
        assertEquals(11, jp.getAdapter().getCount() - 2);
        jp.getAdapter().getView(12, null, jp).performClick();
        idle();
        assertEquals("最后一页了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, jp.getAdapter().getCount() - 2);

        jp.getChildAt(1).performClick();
        Intent play = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Tapping a result opens PlayActivity with the result's URL as EXTRA_VID and its name as
        // EXTRA_TITLE.
        assertEquals("https://media.example.com/iqiyi/1001.mp4", play.getStringExtra("EXTRA_VID"));
        assertEquals("流浪星球", play.getStringExtra("EXTRA_TITLE"));

        // When the jp tab finds nothing, it toasts, empties its list and the pager moves to item
        // 1. There the zh search shows one result.
        search("纪录片");
        assertEquals("没有搜索到精品视频,请查看综合搜索!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager) c.get().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(0, jp.getAdapter().getCount() - 2);
        ListView zh = list(SearchZhFragment.class);
        assertEquals(1, zh.getAdapter().getCount() - 2);
        assertEquals("舌尖上的家乡", ((TextView) zh.getAdapter().getView(1, null, zh).findViewById(R.id.tvName)).getText().toString());

        // With no active network, the search only toasts and keeps the previous zh results.
        shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("电影");
        assertEquals("当前无网络连接!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, zh.getAdapter().getCount() - 2);
        c.destroy();
    }

    /**
     * Offline, the load-more row keeps its label and adds nothing. Online, it loads the next page.
     * After the server stops, the failed request only toasts and the eleven results stay.
     */
    @Test
    public void offlineOrFailedLoadMoreKeepsListAndPage() {
        login(true);
        open("iqiyi");
        search("电影");
        ListView jp = list(SearchJpFragment.class);
        // A footer view built once from the adapter and clicked repeatedly below.
        TextView more = (TextView) jp.getAdapter().getView(11, null, jp);
        ConnectivityManager cm = (ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        more.performClick();
        assertEquals("加载更多", more.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        more.performClick();
        idle();
        assertEquals(11, jp.getAdapter().getCount() - 2);
        server.stop();
        more.performClick();
        idle();
        assertEquals("数据加载失败了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, jp.getAdapter().getCount() - 2);
        // Clicking once more and destroying before idling lets any work that click started finish
        // after the activity is gone.
        more.performClick();
        c.destroy();
        idle();
    }
}
