/*
 * Shows a two-tab search screen: a ViewPager whose tab 0 and tab 1 fragments show results, a
 * search box, a back button and an ad area. A search starts from the Enter key or the search
 * button. It passes a login check, then a VIP check, then a network check, and is then sent out as
 * a broadcast that carries the query and the platform read from the launching intent. The tab
 * fragments listen for that broadcast and run the query themselves. A touch outside the focused
 * EditText hides the soft keyboard, and ads are added on each resume and torn down on destroy.
 */
package com.melnodex.xgplayer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.LoginActivity;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.dialog.DialogTextViewBuilder;
import com.melnodex.xgplayer.ds.SearchPayVipActivity;
import com.melnodex.xgplayer.ds.util.PreferenceUtils;
import com.melnodex.xgplayer.pay.CacheUtils;
import com.melnodex.xgplayer.utils.Tools;
import com.elnorex.ad.ADControl;

import java.util.ArrayList;
import java.util.List;

public class SearchCanPayActivity extends FragmentActivity implements IData {
    /**
     * Tab titles. The size of this list sets the page count, and its order must match the
     * positions handled in getFragment.
     */
    private static final List<String> CONTENT = new ArrayList<>();
    private TabLayout indicator;
    private ViewPager pager;
    private FragmentManager fManager;
    private FragmentPagerAdapter adapter;
    private Activity context;
    private LinearLayout la_back;
    private LinearLayout la_search;
    private EditText et_search;
    public View view;
    private LinearLayout adLayout;
    private ADControl adControl = new ADControl();
    private InputMethodManager manager;

    static {
        CONTENT.clear();
        CONTENT.add("精品");
        CONTENT.add("综合");
    }

    /**
     * Read once from the launching intent's extras and passed unchanged in every search broadcast.
     * It stays null when the intent has no extras.
     */
    private String platform;
    private PreferenceUtils preferenceUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_can_pay);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            platform = extras.getString("EXTRA_PLATFORM");
        }
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        preferenceUtils = new PreferenceUtils(this);
        initView();
        initClick();
        searchListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        adLayout = findViewById(R.id.AdLinearLayout);
        view = findViewById(R.id.include);
        la_back = findViewById(R.id.la_back);
        la_search = findViewById(R.id.la_search);
        et_search = findViewById(R.id.et_search);
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        //ViewPager
        fManager = getSupportFragmentManager();
        // The adapter builds each page through getFragment and titles it from CONTENT.
        // setupWithViewPager then makes one tab per page.
        adapter = new TabPagerAdapter(fManager);
        pager.setAdapter(adapter);
        indicator.setupWithViewPager(pager);
        pager.setCurrentItem(0);
    }

    private void searchListener() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on ACTION_DOWN, so one Enter press searches once rather than once
                // for down and again for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }
                    searchHandle();
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    /**
     * 搜索页 ViewPager 的适配器
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT.get(position);
        }

        @Override
        public int getCount() {
            return CONTENT.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as no longer in place, so a notifyDataSetChanged call makes the
            // ViewPager set up each page again instead of keeping the current ones.
            return POSITION_NONE;
        }
    }

    /**
     * Public so a tab fragment can switch pages. Tab 0 calls it with 1 when a refresh finds no
     * results.
     */
    public void setViewPagerCurrentItem(int position) {
        pager.setCurrentItem(position);
    }

    private void initClick() {
        la_back.setOnClickListener(view -> finish());
        la_search.setOnClickListener(view -> searchHandle());
    }

    /**
     * 一. 登录后才能继续搜索
     * 二. 没有VIP权限，提示购买VIP
     * 三. 检查网络状态
     * 四. 以上都没有问题，开始搜索
     */
    private void searchHandle() {
        // The text is trimmed, so input made only of spaces counts as empty and shows the prompt.
        String query = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(context, "请输入关键字后点击搜索", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The checks run in a fixed order: login, then VIP, then network. The first one that
            // fails shows its own prompt and ends the search, so a user who is not logged in never
            // sees the VIP dialog.
            if (!CacheUtils.isLogin()) {
                loginTip();
                return;
            }
            if (!CacheUtils.isVIP()) {
                searchPayDialog();
                return;
            }
            if (!Tools.isNetworkAvailable(context)) {
                Toast.makeText(context, "当前无网络连接!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setAction("com.duoduoapp.nbplayer.ACTION_SEARCH");
            intent.putExtra("EXTRA_SEARCH", query);
            intent.putExtra("EXTRA_PLATFORM", platform);
            // With the package set, the system broadcast sent below reaches only receivers in this
            // app. The same intent also goes through LocalBroadcastManager, which is where the tab
            // 0 fragment registers.
            intent.setPackage(context.getPackageName());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            context.sendBroadcast(intent);
        }
    }

    /**
     * The first button opens LoginActivity and the second does nothing. In both cases the search
     * is not retried.
     */
    private void loginTip() {
        new DialogTextViewBuilder.Builder(context, "温馨提示", "当前页面需要登录才能操作，请您先登录", "登录")
                .twoButton("取消")
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void twoClick() {

                    }
                }).build(false);
    }

    /**
     * Offered to logged-in users without VIP. The positive button opens SearchPayVipActivity, and
     * the negative button simply closes the dialog.
     */
    private void searchPayDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("搜索功能需要VIP权限")
                .setPositiveButton("去开通", (dialog, which) -> {
                    startActivity(new Intent(this, SearchPayVipActivity.class));
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.setCancelable(true);
        // The back key can close the dialog, but a touch outside it cannot.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Creates a new fragment for position 0 or 1. Any other position gives null, which cannot
     * happen while CONTENT holds two titles.
     */
    private Fragment getFragment(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = new SearchJpFragment();
        } else if (position == 1) {
            fragment = new SearchZhFragment();
        }
        return fragment;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, before the normal dispatch, so the touch still reaches the
        // view under it after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 点击位置在输入框之外时返回 true
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so the ad area is filled again each time
        // the screen returns to the front.
        adControl.addAd(adLayout, context);
    }

    @Override
    public void onDestroy() {
        adControl.destroyView();
        super.onDestroy();
    }
}
