/*
 * Builds a two-column grid menu of online video sources from AppConfig.videoBeans, followed by one
 * fixed FM radio entry. Selecting an entry with a platform opens OnlineVideoContentActivity with
 * that entry's details as extras; entries without one are handled in place, where only the FM
 * entry starts a screen. A separate button opens DaShangActivity, and the back press is handed to
 * the ad control.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.adapter.OnlineVideoMenuAdapter;
import com.melnodex.xgplayer.bean.OnlineVideoInfo;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.ds.DaShangActivity;
import com.melnodex.xgplayer.fm.FmActivity;
import com.elnorex.ad.bean.VideoBean;
import com.elnorex.ad.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class OnlineVideoActivity extends BaseActivity implements IData, View.OnClickListener, OnlineVideoMenuAdapter.OnlineVideoAdapterListener {
    private OnlineVideoMenuAdapter adapter;
    private List<OnlineVideoInfo> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Needs the adapter from initView, so initView must have run before onCreate reaches this
     * call.
     */
    private void initData() {
        for (VideoBean videoBean : AppConfig.videoBeans) {
            // Three known platforms get their own icon, label, content drawable and color; youku
            // reuses its icon as the content drawable.
            if (videoBean.platform.equals("iqiyi")) {
                datas.add(new OnlineVideoInfo(R.drawable.online_aiqiyi, "爱奇艺",
                        R.drawable.online_aiqiyi_content, context.getResources().getColor(R.color.aiqiyi_color),
                        videoBean.platform, videoBean.name));
            } else if (videoBean.platform.equals("youku")) {
                datas.add(new OnlineVideoInfo(R.drawable.online_youku, "优酷",
                        R.drawable.online_youku, context.getResources().getColor(R.color.youku_color),
                        videoBean.platform, videoBean.name));
            } else if (videoBean.platform.equals("leshi")) {
                datas.add(new OnlineVideoInfo(R.drawable.online_leshi, "乐视",
                        R.drawable.online_leshi_content, context.getResources().getColor(R.color.leshi_color),
                        videoBean.platform, videoBean.name));
            } else {
                // Any other platform falls back to the generic icon, the bean's own name as the
                // label and the youku color.
                datas.add(new OnlineVideoInfo(R.drawable.icon, videoBean.name,
                        R.drawable.icon, context.getResources().getColor(R.color.youku_color),
                        videoBean.platform, videoBean.name));
            }
        }
        // The FM entry is appended after all configured sources and has an empty platform, which
        // onSelect treats as a local entry.
        datas.add(new OnlineVideoInfo(R.drawable.ic_online_fm, "FM电台",
                R.drawable.ic_online_fm, context.getResources().getColor(R.color.colorTheme),
                "", "FM电台"));
        adapter.setDatas(datas);
    }

    @Override
    protected void initView() {
        findViewById(R.id.tvGiveReward).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        adapter = new OnlineVideoMenuAdapter(context, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGiveReward:
                startActivity(new Intent(context, DaShangActivity.class));
                break;
        }
    }

    @Override
    public void onSelect(int position, OnlineVideoInfo bean) {
        // Null, empty or blank platforms mean the entry is not a video source; of these only the
        // FM name opens a screen, the other names do nothing.
        if (bean.getPlatform() == null || bean.getPlatform().trim().equals("")) {
            if (bean.getName().equals("FM电台")) {
                startActivity(new Intent(context, FmActivity.class));
            } else if (bean.getName().equals("热点")) {

            } else if (bean.getName().equals("更多期待")) {

            }
            return;
        }
        // Example: an entry built from a bean with platform "iqiyi" reaches here with that
        // platform, its content drawable and the aiqiyi color.
        jumpVideo(bean.getName(), bean.getPlatform(), bean.getContentDrawable(), bean.getThemeColor(), bean.getTitle());
    }


    /**
     * 跳转视频聚合页
     *
     * @param logo 页面logo
     */
    private void jumpVideo(String type, String platform, int logo, int color, String title) {
        Intent intent = new Intent(context, OnlineVideoContentActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_PLATFORM", platform);
        intent.putExtra("EXTRA_LOGO", logo);
        intent.putExtra("EXTRA_COLOR", color);
        intent.putExtra("EXTRA_TITLE", title);
        startActivity(intent);
    }

    /**
     * Does not call the default handling, so back does not finish the activity by itself; what
     * follows is up to showTPAD.
     */
    @Override
    public void onBackPressed() {
        adControl.showTPAD(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        adControl.addAd(findViewById(R.id.ad_layout), this);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_online_video;
    }
}
