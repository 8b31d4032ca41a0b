package com.melnodex.xgplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.BaseActivity;
import com.melnodex.xgplayer.cache.IMediaMemoryCache;
import com.melnodex.xgplayer.cache.MediaMemoryCache;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.ds.DaShangActivity;
import com.elnorex.ad.ADControl;
import com.elnorex.ad.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows web pages in tabs: each tab is a WebPageFragment with a fixed start URL from CONTENT,
 * paged by a ViewPager under a TabLayout. TabPagerAdapter takes its count and titles from CONTENT
 * and its fragments from getFragment, which caches them by position. currentPage follows page
 * selection, and the forward, refresh, home and back controls act on the fragment at that
 * position. Back first walks the page's own history. After that it shows an ad through adControl
 * when isShowTPDialog is set, or otherwise leaves normally. The ad view is added on each resume
 * and destroyed in onDestroy.
 */
public class WebPageActivity extends BaseActivity implements IData {
    private EditText et_search;
    private LinearLayout llReturn;

    //内存缓存信息
    private IMediaMemoryCache<Fragment> iMemoryCache = new MediaMemoryCache<>();
    private FragmentManager fManager;
    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    private TabLayout indicator;
    /**
     * Updated by onPageSelected. It is used as an index into the cache and into CONTENT.
     */
    private int currentPage = 0;

    /**
     * Builds the intent that starts this activity. When isShowTPDialog is true, the title back
     * button is hidden and leaving by back shows an ad instead.
     */
    public static Intent getInstance(Context context, boolean isShowTPDialog) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("isShowTPDialog", isShowTPDialog);
        return intent;
    }

    private boolean isShowTPDialog;

    @Override
    public void initView() {
        if (getIntent() != null) {
            // Read before initTitle, which uses it to hide or show the title back button.
            isShowTPDialog = getIntent().getBooleanExtra("isShowTPDialog", false);
        }
        // The insertion order sets each tab's position and title. CONTENT must be filled before
        // the adapter is set, because getCount reads its size.
        CONTENT.add(new TabItem("推荐", "https://cpu.baidu.com/?chn=1022&from=list"));
        CONTENT.add(new TabItem("热点", "https://cpu.baidu.com/?chn=1021&from=list"));
        CONTENT.add(new TabItem("娱乐", "https://cpu.baidu.com/?chn=1001&from=list"));
        CONTENT.add(new TabItem("科技", "https://cpu.baidu.com/?chn=1013&from=list"));
        CONTENT.add(new TabItem("社会", "https://cpu.baidu.com/?chn=1048&from=list"));
        CONTENT.add(new TabItem("财经", "https://cpu.baidu.com/?chn=1006&from=list"));
        CONTENT.add(new TabItem("体育", "https://cpu.baidu.com/?chn=1002&from=list"));
        CONTENT.add(new TabItem("汽车", "https://cpu.baidu.com/?chn=1007&from=list"));
        CONTENT.add(new TabItem("游戏", "https://cpu.baidu.com/?chn=1040&from=list"));
        initTitle();
        view = findViewById(R.id.include);
        llReturn = findViewById(R.id.llReturn);
        et_search = findViewById(R.id.et_search);
        et_search.setVisibility(View.INVISIBLE);
        pager = findViewById(R.id.pager);
        // Keeps one neighbouring page on each side alive, so its WebView does not have to be
        // rebuilt when swiping back.
        pager.setOffscreenPageLimit(1);
        indicator = findViewById(R.id.indicator);
        fManager = getSupportFragmentManager();
        adapter = new TabPagerAdapter(fManager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tab labels come from getPageTitle, that is, from CONTENT names.
        indicator.setupWithViewPager(pager);
        pager.setCurrentItem(0);
        initClick();
    }

    private void initTitle() {
        TextView textTitle = findViewById(R.id.tv_title);
        textTitle.setText("热点资讯");
        TextView tvDashang = findViewById(R.id.tvDashang);
        // The reward entry is shown only when AppConfig.isShowDs() is true.
        if (AppConfig.isShowDs()) {
            tvDashang.setVisibility(View.VISIBLE);
        } else {
            tvDashang.setVisibility(View.GONE);
        }
        tvDashang.setOnClickListener(view -> {
            Intent intentDs = new Intent(WebPageActivity.this, DaShangActivity.class);
            startActivity(intentDs);
        });
        // INVISIBLE rather than GONE, so the title keeps its place when the button is hidden.
        findViewById(R.id.title_layout_back).setVisibility(isShowTPDialog ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.title_layout_back).setOnClickListener(view -> finish());
    }

    private void initClick() {
        llReturn.setOnClickListener(view -> onBackPressed());

        findViewById(R.id.llForward).setOnClickListener(view -> {
            // Goes through getFragment, so a tab the pager has not built yet is created and cached
            // here.
            WebPageFragment baseFragment = (WebPageFragment) getFragment(currentPage);
            if (baseFragment != null) {
                baseFragment.goForward();
            }
        });
        findViewById(R.id.llRefresh).setOnClickListener(view -> {
            WebPageFragment baseFragment = (WebPageFragment) getFragment(currentPage);
            if (baseFragment != null) {
                baseFragment.reload();
            }
        });

        findViewById(R.id.llHome).setOnClickListener(view -> {
            WebPageFragment baseFragment = (WebPageFragment) getFragment(currentPage);
            if (baseFragment != null) {
                baseFragment.goHomePage();
            }
        });
    }

    /**
     * Caches fragments by position, so the toolbar buttons and back reach the same instance the
     * pager was given. A fragment the system restored after recreation is found under the tag the
     * pager adapter gave it. Otherwise the first call for a position creates and stores it, even if
     * the pager has not asked for that position yet.
     */
    private Fragment getFragment(int position) {
        // Both checks are needed, since a key may be present with a null value.
        if (iMemoryCache.containsKey(position) && iMemoryCache.get(position) != null) {
                System.out.println("页面来自缓存");
                return iMemoryCache.get(position);
            }
            // The pager adapter tags its fragments with the pager id and the position, so the same
            // tag finds a fragment the system restored.
            Fragment restored = fManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
            if (restored != null) {
                iMemoryCache.put(position, restored);
                return restored;
            }
            WebPageFragment fragment = new WebPageFragment(CONTENT.get(position).url);
            iMemoryCache.put(position, fragment);

        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web_page;
    }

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
            return CONTENT.get(position).name;
        }

        @Override
        public int getCount() {
            return CONTENT.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    class TabItem {
        String name;
        String url;

        public TabItem(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    /**
     * Declared here but filled in initView. Field initializers run before initView, so it is empty
     * but never null there.
     */
    private List<TabItem> CONTENT = new ArrayList<>();
    private ADControl adControl = new ADControl();
    public View view;


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start.
        AddBaiduAd();
    }


    @Override
    public void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        adControl.destroyView();
        super.onDestroy();
    }

    private void AddBaiduAd() {
        adControl.addAd(findViewById(R.id.baiduad), this);
    }

    @Override
    public void onBackPressed() {
        // The page's history comes first. Only when it cannot go back does back leave or show an
        // ad.
        WebPageFragment fragment = (WebPageFragment) getFragment(currentPage);
        if (fragment != null && fragment.canGoBack()) {
            fragment.goBack();
        } else {
            if (isShowTPDialog) {
                adControl.showTPAD(this);
            } else {
                super.onBackPressed();
            }
        }

    }
}
