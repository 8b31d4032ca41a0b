/*
 * Reads title, color, logo, type and platform from the starting Intent's extras. Only the platform
 * is forwarded when the search entry is tapped.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.ui.SearchCanPayActivity;

/**
 * The page of one video platform, drawn from the extras OnlineVideoActivity sends; its search
 * entry opens the search screen for that platform.
 */
public class OnlineVideoContentActivity extends BaseActivity {

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String platform = intent.getStringExtra("EXTRA_PLATFORM");
        setTitle(intent.getStringExtra("EXTRA_TITLE"));
        // Without EXTRA_COLOR the bar uses the theme color.
        findViewById(R.id.llTitleBar).setBackgroundColor(intent.getIntExtra("EXTRA_COLOR", getResources().getColor(R.color.colorTheme)));
        ImageView ivLogo = findViewById(R.id.ivLogo);
        // Without EXTRA_LOGO the app icon is shown.
        ivLogo.setImageResource(intent.getIntExtra("EXTRA_LOGO", R.drawable.icon));
        TextView tvSearch = findViewById(R.id.tvSearch);
        // For example, type "电影" reads "搜索电影视频".
        tvSearch.setText("搜索" + intent.getStringExtra("EXTRA_TYPE") + "视频");
        tvSearch.setOnClickListener(view -> startActivity(new Intent(context, SearchCanPayActivity.class)
                .putExtra("EXTRA_PLATFORM", platform)));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_online_video_content;
    }
}
