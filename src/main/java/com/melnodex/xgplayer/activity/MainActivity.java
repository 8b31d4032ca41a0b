/*
 * Hosts the app's main tabbed screen: a TabHost whose tabs each launch a separate activity, driven
 * by a RadioGroup of five buttons that switch tabs by tag. The online video and web tabs are added
 * only when AppConfig enables them, and their buttons are hidden otherwise. While the activity
 * lives it also holds a broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * that forwards download requests to UnusedDownLoadService. On resume it refreshes ADControl at
 * most once every three minutes.
 */
package com.melnodex.xgplayer.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.service.UnusedDownLoadService;
import com.melnodex.xgplayer.ui.WebPageActivity;
import com.melnodex.xgplayer.utils.PermissionUtils;
import com.elnorex.ad.ADControl;
import com.elnorex.ad.config.AppConfig;

import java.util.ArrayList;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, IData {

    private RadioGroup radioGroup = null;

    private RadioButton radio_three;

    private Activity context;

    private RadioButton radio_one;

    private RadioButton radio_two;

    private RadioButton radio_four;

    private RadioButton radio_five;

    private TabHost mTabHost;

    /**
     * Time in milliseconds of the last ADControl.update call; starting at 0 makes the first
     * onResume always trigger an update.
     */
    private long time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before initReceiver and initView, since both register or build intents
        // through it.
        context = this;
        // The receiver is registered before the views are built, so it is active for the whole
        // life of the activity up to onDestroy.
        initReceiver();
        initView();
    }

    private void initView() {
        radioGroup = findViewById(R.id.radio_group1);
        radio_one = findViewById(R.id.radio_one);
        radio_two = findViewById(R.id.radio_two);
        radio_three = findViewById(R.id.radio_three);
        radio_four = findViewById(R.id.radio_four);
        radio_five = findViewById(R.id.radio_five);
        radioGroup.setOnCheckedChangeListener(this);

        // Tabs are reached by tag, not index, so skipping THREE or FOUR shifts later indices
        // without breaking onCheckedChanged.
        mTabHost = getTabHost();
        mTabHost.addTab(mTabHost.newTabSpec("ONE").setIndicator("ONE")
                .setContent(new Intent(this, HomePageActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("TWO").setIndicator("TWO")
                .setContent(new Intent(context, MediaLocalActivity.class)));
        if (AppConfig.isShowOnlineVideo()) {
            mTabHost.addTab(mTabHost.newTabSpec("THREE").setIndicator("THREE")
                    .setContent(new Intent(this, OnlineVideoActivity.class)));
        } else {
            radio_three.setVisibility(View.GONE);
        }
        if (AppConfig.isShowCpuWeb()) {
            mTabHost.addTab(mTabHost.newTabSpec("FOUR").setIndicator("FOUR")
                    .setContent(WebPageActivity.getInstance(context, true)));
        } else {
            radio_four.setVisibility(View.GONE);
        }
        mTabHost.addTab(mTabHost.newTabSpec("FIVE").setIndicator("FIVE").setContent(new Intent(this, SettingActivity.class)));
        // Index 0 is always the ONE tab because it is added first, whatever the config flags say.
        mTabHost.setCurrentTab(0);
        // Checking the first button keeps the RadioGroup in step with the tab just shown.
        radio_one.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a resume 2 minutes after the last update is skipped; one at 3 minutes (180000
        // ms) or later updates and resets the timer.
        if (System.currentTimeMillis() - time >= 3 * 60 * 1000) {
            time = System.currentTimeMillis();
            ADControl.update(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to the tab with the same tag; ids not listed are ignored.
        switch (checkedId) {
            case R.id.radio_five:
                mTabHost.setCurrentTabByTag("FIVE");
                radio_five.setChecked(true);
                break;
            case R.id.radio_four:
                mTabHost.setCurrentTabByTag("FOUR");
                radio_four.setChecked(true);
                break;
            case R.id.radio_one:
                mTabHost.setCurrentTabByTag("ONE");
                radio_one.setChecked(true);
                break;
            case R.id.radio_three:
                mTabHost.setCurrentTabByTag("THREE");
                radio_three.setChecked(true);
                break;
            case R.id.radio_two:
                mTabHost.setCurrentTabByTag("TWO");
                radio_two.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * 下载广播
     */
    DownLoadReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        removeReceiver();
    }

    private void initReceiver() {
        receiver = new DownLoadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.duoduoapp.nbplayer.ACTION_DOWNLOAD");
        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it. Older versions take only senders that hold the app's signature
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, getPackageName() + ".permission.DOWNLOAD", null);
        }
    }

    /**
     * Tab screens ask for permissions through this activity, so the answer arrives here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, grantResults);
    }

    private void removeReceiver() {
        // The null check and reset make a second call a no-op instead of unregistering a receiver
        // that was already removed.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 收到下载广播后把下载信息转交给下载服务
     */
    class DownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The list is passed on to the service as received, including null when the extra is
            // absent.
            ArrayList downInfo = (ArrayList) intent.getSerializableExtra("EXTRA_DOWNINFO");
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, UnusedDownLoadService.class);
            // EXTRA_TYPE is 0 when it is missing, also when the broadcast carries no extras.
            serviceIntent.putExtra("EXTRA_TYPE", intent.getIntExtra("EXTRA_TYPE", 0));
            serviceIntent.putExtra("EXTRA_DOWNINFO", downInfo);
            // The service gets both the type and the list in one explicit intent; the receiver
            // itself keeps no state between broadcasts.
            context.startService(serviceIntent);
        }
    }
}
