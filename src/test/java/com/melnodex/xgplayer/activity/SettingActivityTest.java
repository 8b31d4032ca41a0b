/*
 * Exercises the account flows reached from SettingActivity: register, login, logout, account
 * deletion and VIP recovery by order number. The tests also call the backend themselves through a
 * CommonApiService from HttpUtils, both to seed accounts and to check server state afterwards.
 * After each tap that starts work, await queues a marker job on AppExecutors' network executor and
 * waits for it, then idles before toasts or views are read. Dialogs are driven through click and
 * confirm, and both return the newest AlertDialog.
 */
package com.melnodex.xgplayer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnorex.ad.config.AppConfig;
import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.pay.AppExecutors;
import com.melnodex.xgplayer.pay.CacheUtils;
import com.melnodex.xgplayer.pay.HttpUtils;
import com.melnodex.xgplayer.pay.common.CommonApiService;
import com.melnodex.xgplayer.pay.common.dto.RegisterUserDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {
    /**
     * Used synchronously by the tests to seed users and to read results straight from the server.
     */
    private final CommonApiService api = HttpUtils.getService(CommonApiService.class);

    /**
     * Queues a latch countdown through AppExecutors.runNetworkIO and waits up to 10 seconds for
     * it, failing the test on a timeout. It then idles so callbacks posted to the main thread run
     * before the assertions.
     */
    private static void await() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AppExecutors.runNetworkIO(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void text(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Returns whatever dialog was shown last, so if the click opened none the result is an earlier
     * dialog.
     */
    private static AlertDialog click(View v) {
        v.performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Types into the dialog's custom view, taken as the first child of android.R.id.custom, then
     * presses the positive button. Null skips typing, which suits plain yes/no confirmations. An
     * empty string still types, which is how empty input is tested.
     */
    private static AlertDialog confirm(AlertDialog d, String input) {
        if (input != null) {
            ((EditText) ((FrameLayout) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(input);
        }
        return click(d.getButton(Dialog.BUTTON_POSITIVE));
    }

    /**
     * With login true, registers bob and caches the login response before the activity is built,
     * so it opens logged in.
     */
    private ActivityController<SettingActivity> settings(boolean login) {
        if (login) {
            api.register(new RegisterUserDto("bob", "abc123"));
            CacheUtils.setLoginData(api.login(new RegisterUserDto("bob", "abc123")).getData());
        }
        return Robolectric.buildActivity(SettingActivity.class).setup();
    }

    /**
     * Walks the whole chain by replaying each started Intent into the next activity. A successful
     * registration finishes RegisterActivity and reserves the name on the server. Login rejects
     * empty fields, stays open on a wrong password, and on success finishes and updates the
     * original SettingActivity.
     */
    @Test
    public void registerThenLoginShowsUserInSettings() throws Exception {
        ActivityController<SettingActivity> sc = settings(false);
        SettingActivity s = sc.get();
        TextView name = s.findViewById(R.id.tvUsername);
        assertEquals("注册/登录", name.getText().toString());
        name.performClick();
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class, shadowOf(s).getNextStartedActivity()).setup();
        LoginActivity l = lc.get();
        l.findViewById(R.id.tvRegister).performClick();
        ActivityController<RegisterActivity> rc = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(l).getNextStartedActivity()).setup();
        RegisterActivity r = rc.get();
        text(r, R.id.etUserName, "alice");
        text(r, R.id.etPassword, "abc123");
        text(r, R.id.etPasswordConfirm, "abc123");
        ((CheckBox) r.findViewById(R.id.cbProtocol)).setChecked(true);
        r.findViewById(R.id.btnRegister).performClick();
        await();
        assertEquals("注册成功！", toast());
        assertTrue(r.isFinishing());
        // The same name with another password is refused, so user names are unique on the server.
        assertFalse(api.register(new RegisterUserDto("alice", "x12345")).success());

        l.findViewById(R.id.btnLogin).performClick();
        // This toast is checked without await, so the empty-field check answers before any network
        // work.
        assertEquals("请输入用户名和密码", toast());
        text(l, R.id.etUserName, "alice");
        text(l, R.id.etPassword, "wrong1");
        l.findViewById(R.id.btnLogin).performClick();
        await();
        assertEquals("用户名或密码错误", toast());
        assertFalse(l.isFinishing() || CacheUtils.isLogin());
        text(l, R.id.etPassword, "abc123");
        l.findViewById(R.id.btnLogin).performClick();
        await();
        assertTrue(l.isFinishing());
        // name is the view read from the SettingActivity built at the start, so that same instance
        // now shows the user.
        assertEquals("alice", name.getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.llLogout).getVisibility());

        // With serverUrl on an unreachable port, login returns a result carrying the network error
        // message rather than throwing.
        AppConfig.serverUrl = "http://127.0.0.1:1/";
        assertEquals("网络连接失败，请稍后重试", api.login(new RegisterUserDto("alice", "abc123")).getMessage());
        rc.destroy();
        lc.destroy();
        sc.destroy();
    }

    /**
     * Confirming the logout dialog clears the cached login, resets the label and hides VIP
     * recovery.
     */
    @Test
    public void logout() {
        ActivityController<SettingActivity> sc = settings(true);
        SettingActivity s = sc.get();
        assertEquals("bob", ((TextView) s.findViewById(R.id.tvUsername)).getText().toString());
        confirm(click(s.findViewById(R.id.llLogout)), null);
        assertFalse(CacheUtils.isLogin());
        assertEquals("注册/登录", ((TextView) s.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.llRegainVip).getVisibility());
        sc.destroy();
    }

    /**
     * The first dialog is a plain confirmation, and confirming it returns a second dialog that
     * asks for the password. A wrong password keeps the user logged in. The right one logs out,
     * closes the dialog, hides the delete entry and removes the account on the server.
     */
    @Test
    public void deleteAccountWithPassword() throws Exception {
        ActivityController<SettingActivity> sc = settings(true);
        SettingActivity s = sc.get();
        AlertDialog d = confirm(click(s.findViewById(R.id.llDeleteAccount)), null);
        confirm(d, "bad123");
        await();
        assertEquals("密码错误", toast());
        assertTrue(CacheUtils.isLogin());
        d = confirm(click(s.findViewById(R.id.llDeleteAccount)), null);
        confirm(d, "abc123");
        await();
        assertEquals("注销账号成功！", toast());
        assertFalse(d.isShowing() || CacheUtils.isLogin());
        assertEquals(View.GONE, s.findViewById(R.id.llDeleteAccount).getVisibility());
        assertFalse(api.login(new RegisterUserDto("bob", "abc123")).success());
        sc.destroy();
    }

    /**
     * The recovery dialog stays open on an empty order number, which is checked without await, and
     * on an unpaid order. Once the server marks NO1 paid, the same dialog grants VIP and closes.
     * Another account then gets the already-used message for NO1, so an order binds to the account
     * that first recovers it.
     */
    @Test
    public void regainVipNeedsPaidOrder() throws Exception {
        ActivityController<SettingActivity> sc = settings(true);
        AlertDialog d = click(sc.get().findViewById(R.id.llRegainVip));
        confirm(d, "");
        assertEquals("请输入订单号", toast());
        confirm(d, "NO1");
        await();
        assertEquals("订单不存在或未支付", toast());
        assertFalse(CacheUtils.isVIP());
        assertTrue(d.isShowing());
        server.accounts.markOrderPaid("NO1");
        confirm(d, "NO1");
        await();
        assertEquals("恢复成功", toast());
        assertTrue(CacheUtils.isVIP());
        assertFalse(d.isShowing());
        // Only the cached login changes; the already-open SettingActivity is reused for the second
        // user.
        api.register(new RegisterUserDto("carol", "abc123"));
        CacheUtils.setLoginData(api.login(new RegisterUserDto("carol", "abc123")).getData());
        confirm(click(sc.get().findViewById(R.id.llRegainVip)), "NO1");
        await();
        assertEquals("该订单已被其他账号使用", toast());
        assertFalse(CacheUtils.isVIP());
        sc.destroy();
    }
}
