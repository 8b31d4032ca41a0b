/*
 * Builds a HistoryBean from the download row and the extras, then plays it. With play type 3, each
 * tap in the favorites list first saves the outgoing item's progress and then plays the new one.
 * The field historyBean links play and saveHistory: play sets it, or clears it when nothing can
 * play, and saveHistory stores it with the current position on every pause and switch.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elnorex.ad.bean.VideoDataListBean;
import com.google.gson.Gson;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.adapter.PlayerListAdapter;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.HistoryBean;
import com.melnodex.xgplayer.db.DBHelper;
import com.melnodex.xgplayer.utils.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * Plays a local file (EXTRA_DATA) or an online URL (EXTRA_VID) and keeps its play history. With
 * EXTRA_PLAY_TYPE 3 the favorites of group EXTRA_GROUP_ID are listed to switch between.
 */
public class PlayActivity extends BaseActivity {

    private VideoView videoView;
    private PlayerListAdapter adapter;
    /**
     * The history record of the item playing; null when nothing could be played.
     */
    private HistoryBean historyBean;

    @Override
    protected int layoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Returning true marks the error as handled, after the toast.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtil.show(context, "无法播放该文件");
            return true;
        });
        Intent intent = getIntent();
        DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("EXTRA_DATA");
        // Extras then overwrite the copied fields; an absent extra sets null.
        HistoryBean bean = info == null ? new HistoryBean() : toHistory(info);
        bean.setVid(intent.getStringExtra("EXTRA_VID"));
        bean.setCid(intent.getStringExtra("EXTRA_CVID"));
        bean.setName_cid(intent.getStringExtra("EXTRA_TITLE"));
        bean.setType(intent.getStringExtra("EXTRA_TYPE"));
        bean.setPlatform(intent.getStringExtra("EXTRA_PLATFORM"));
        bean.setCid_scal_big(intent.getStringExtra("cid_scal_big"));
        bean.setCid_scal_small(intent.getStringExtra("cid_scal_small"));
        bean.setCid_bigThumbnail(intent.getStringExtra("cid_bigThumbnail"));
        bean.setCid_thumbnail(intent.getStringExtra("cid_thumbnail"));
        // A download plays from its directory, anything else from vid; the start position defaults
        // to 0.
        play(bean, info == null ? bean.getVid() : info.getDir(), intent.getIntExtra("EXTRA_PROGRESS", 0));

        if (intent.getIntExtra("EXTRA_PLAY_TYPE", 0) == 3) {
            List<FavoriteBean> favorites = DBHelper.getInstance(context).queryFavoriteBeansByGroupId(intent.getLongExtra("EXTRA_GROUP_ID", 0));
            int current = -1;
            // Without a break the last matching vid wins; current stays -1 if none matches.
            for (int i = 0; i < favorites.size(); i++) {
                if (TextUtils.equals(favorites.get(i).getVid(), bean.getVid())) {
                    current = i;
                }
            }
            RecyclerView recyclerView = findViewById(R.id.recyclerPlayer);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The outgoing item is saved before the switch, so its position is not lost.
            adapter = new PlayerListAdapter(this, favorites, 3, current, (position, favoriteBean) -> {
                saveHistory();
                adapter.setSelectedItem(position);
                String source = TextUtils.isEmpty(favoriteBean.getFilePath()) ? favoriteBean.getVid() : favoriteBean.getFilePath();
                play(toHistory(favoriteBean), source, favoriteBean.getProgress());
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void play(HistoryBean bean, String source, int progress) {
        setTitle(bean.getName_cid());
        // A local path must exist; an unreadable file or URL reaches the error listener instead.
        if (TextUtils.isEmpty(source) || source.startsWith("/") && !new File(source).exists()) {
            // Cleared so saveHistory writes nothing while nothing plays.
            historyBean = null;
            videoView.stopPlayback();
            ToastUtil.show(context, "文件不存在，无法播放");
            return;
        }
        historyBean = bean;
        videoView.setVideoPath(source);
        // Seeking before start resumes from the stored millisecond position.
        videoView.seekTo(progress);
        videoView.start();
    }

    private void saveHistory() {
        if (historyBean != null) {
            historyBean.setProgress(videoView.getCurrentPosition());
            DBHelper.getInstance(context).saveHistoryBean(historyBean);
        }
    }

    /**
     * Copies the shared video fields of a download row or favorite into a new history record.
     */
    private static HistoryBean toHistory(VideoDataListBean bean) {
        Gson gson = new Gson();
        HistoryBean history = gson.fromJson(gson.toJson(bean), HistoryBean.class);
        // Drops the id copied from the download or favorite row.
        history.set_id(0);
        return history;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause stores the current position of the playing item.
        saveHistory();
    }
}
