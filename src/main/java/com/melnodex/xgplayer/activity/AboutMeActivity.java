/*
 * Fills the about screen with the installed version name prefixed by "V", the app name and the app
 * icon, and attaches an ad view each time the screen resumes. The base class inflates the layout
 * and binds the title bar before initView runs, so setTitle here already has its view.
 */
package com.melnodex.xgplayer.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.ds.util.PublicUtil;

public class AboutMeActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initView() {
        setTitle("关于应用");
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        // A failed lookup of this app's own package info only prints a stack trace and leaves the
        // version text as the layout defines it.
        try {
            String versionName = getVersionName(this, getPackageName());
            tvVersionName.setText("V" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvAppName = findViewById(R.id.tvAppName);
        tvAppName.setText(PublicUtil.getAppName());
        ImageView ivIcon = findViewById(R.id.ivIcon);
        ivIcon.setImageResource(PublicUtil.getAppInfo().applicationInfo.icon);
    }


    /**
     * Reads versionName from the package manager with no flags; declaring Exception lets the
     * caller's catch cover the lookup's checked exception.
     */
    private String getVersionName(Context context, String pkName) throws Exception {
        return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the ad is added again whenever the screen returns to the
        // foreground; the base class releases the ad view in onDestroy.
        adControl.addAd(findViewById(R.id.ad_layout), this);
    }

}
