/*
 * Builds three date tabs around today, then loads the station list on a background thread once
 * DataProviderFactory has prepared its jar. The first station is picked automatically, and each
 * station click or tab change replaces the content with an FmPlaybackFragment for the current
 * station and day. That fragment reports programme clicks back through FMListener, and they are
 * forwarded to FmRealizeService as a play intent.
 */
package com.melnodex.xgplayer.fm;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.BaseActivity;
import com.melnodex.xgplayer.bean.FMNodesBean;
import com.melnodex.xgplayer.bean.FMTypeData;
import com.melnodex.xgplayer.fm.adapter.FmLeftAdapter;
import com.melnodex.xgplayer.fm.data.DataProviderFactory;
import com.melnodex.xgplayer.utils.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * FM电台: the stations on the left; for the chosen one its programmes of yesterday, today and
 * tomorrow (days 0, 1, 2), one tab each.
 */
public class FmActivity extends BaseActivity implements FMListener {
    private static final String[] DAYS = {"昨天", "今天", "明天"};
    private final String[] dates = new String[3];
    private TabLayout tabLayout;
    /**
     * Station whose programmes are shown; null until the list has loaded.
     */
    private FMTypeData station;

    @Override
    protected int layoutId() {
        return R.layout.activity_fm;
    }

    @Override
    protected void initView() {
        setTitle("FM电台");
        tabLayout = findViewById(R.id.tabLayout);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Starts one day back and advances after each use, so dates[0], dates[1] and dates[2] hold
        // yesterday, today and tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 3; i++) {
            dates[i] = format.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // substring(5) drops the year and its dash, keeping month-day; the second argument
            // selects only the today tab.
            tabLayout.addTab(tabLayout.newTab().setText(DAYS[i] + " " + dates[i].substring(5)), i == 1);
        }
        // Added after the tabs, so selecting today above does not trigger showDay.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showDay(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ListView lvStation = findViewById(R.id.lvStation);
        new Thread(() -> {
            DataProviderFactory.downloadJarIfNeed();
            List<FMTypeData> stations = new ArrayList<>();
            try {
                // An IOException is logged and leaves the list empty, so the UI step below returns
                // without setting an adapter.
                stations.addAll(Arrays.asList(new Gson().fromJson(DataProviderFactory.getProvider().getChannelList(), FMTypeData[].class)));
            } catch (IOException e) {
                Logger.error(e);
            }
            runOnUiThread(() -> {
                // The activity may be gone by the time the download finishes.
                if (isDestroyed() || stations.isEmpty()) {
                    return;
                }
                List<Boolean> filters = new ArrayList<>();
                // One flag per station, set only for the first, matching the station picked on the
                // next line.
                for (int i = 0; i < stations.size(); i++) {
                    filters.add(i == 0);
                }
                lvStation.setAdapter(new FmLeftAdapter(this, stations, filters, this));
                clickWhere(stations.get(0), 0);
            });
        }).start();
    }

    private void showDay(int day) {
        if (station == null) {
            return;
        }
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FmPlaybackFragment(station.getId(), station.getName(), dates[day], day, this))
                .commitAllowingStateLoss();
    }

    @Override
    public void clickWhere(FMTypeData bean, int position) {
        station = bean;
        showDay(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void clickWhere(FMNodesBean bean, int position, FM fm, boolean isClick) {
        Intent intent = new Intent(this, FmRealizeService.class);
        intent.setAction(FmHandlerService.ACTION_PLAY);
        intent.putExtra(FmHandlerService.EXTRA_DATA, bean);
        // Only FM.live is sent as live; yuyue and huifang are both sent as replay.
        intent.putExtra(FmHandlerService.EXTRA_PLAY_TYPE, fm == FM.live ? "PLAY_TYPE_LIVE" : "PLAY_TYPE_REPLAY");
        startService(intent);
    }
}
