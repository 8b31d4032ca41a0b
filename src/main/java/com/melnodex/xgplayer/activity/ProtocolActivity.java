package com.melnodex.xgplayer.activity;

import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.ds.util.PublicUtil;

/**
 * Shows the user agreement; PrivacyProtocolActivity shows the privacy policy the same way.
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        show("用户协议", R.string.user_protocol);
    }

    /** The text resource takes the app name as its argument. */
    protected void show(String title, int textRes) {
        setTitle(title);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(getString(textRes, PublicUtil.getAppName()));
    }
}
