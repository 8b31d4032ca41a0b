/*
 * Shows the local media library as two switchable lists, video and audio, each in a fragment
 * created the first time its tab is chosen and afterwards only hidden or shown. Every tab switch
 * goes through the storage permission request first, and the tab changes only when PermissionUtils
 * reports consent. When opened with a GroupingBean the screen works in add-files mode and passes
 * that group to both fragments; a result of 1002 from a child screen is passed back to the caller
 * and closes this one.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.fragment.VideoFragment;
import com.melnodex.xgplayer.fragment.VoiceFragment;
import com.melnodex.xgplayer.utils.PermissionUtils;

public class MediaLocalActivity extends BaseActivity implements IData, View.OnClickListener {

    /**
     * Null when opened as the plain library; otherwise the group that files are added to, handed
     * to each fragment when it is created.
     */
    private GroupingBean groupingBean;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView tvVideo;
    private TextView tvVoice;
    /**
     * Index of the tab now shown; -1 means none yet, so the first selection of tab 0 is not
     * skipped as a repeat.
     */
    private int position = -1;
    private VideoFragment videoFragment;
    private VoiceFragment voiceFragment;

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        tvVideo = findViewById(R.id.tvVideo);
        tvVoice = findViewById(R.id.tvVoice);
        tvVideo.setOnClickListener(this);
        tvVoice.setOnClickListener(this);
        findViewById(R.id.llRight).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupingBean = (GroupingBean) getIntent().getSerializableExtra("EXTRA_GROUP_DATA");
        setTitle(groupingBean == null ? "媒体库" : "添加文件");
        // Relies on initView having set the views and fragmentManager, since the consent callback
        // touches both.
        requestPermission(0);
    }

    private void requestPermission(int position) {
        PermissionUtils.requestPermission(this, new PermissionUtils.OnGrantedListener() {
            @Override
            public void onConsent() {
                // Until consent arrives the right title action is not set and no fragment is
                // shown; onReject leaves the screen as it is.
                setTitleRight("重新获取");
                setSelectorTabButton(position);
            }

            @Override
            public void onReject() {

            }
        }, PermissionUtils.writeReadPermissionDescribe, PermissionUtils.writeReadPermission);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvVideo:
                requestPermission(0);
                break;
            case R.id.tvVoice:
                requestPermission(1);
                break;
            case R.id.llRight:
                // When the video fragment is absent or hidden, the voice list is the one reloaded.
                if (videoFragment != null && videoFragment.isVisible()) {
                    videoFragment.clearAndReloadData();
                } else {
                    voiceFragment.clearAndReloadData();
                }
                break;
        }
    }

    private void setSelectorTabButton(int position) {
        // Re-selecting the tab already shown does nothing here, though the permission request
        // before it still runs.
        if (this.position == position) {
            return;
        }
        this.position = position;
        // Example: position 1 gives the audio label the filled oval and white text, and the video
        // label no background and theme-colored text.
        tvVideo.setBackgroundResource(position == 0 ? R.drawable.oval_theme : R.drawable.not_background);
        tvVoice.setBackgroundResource(position == 0 ? R.drawable.not_background : R.drawable.oval_theme);
        tvVideo.setTextColor(position == 0 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.colorTheme));
        tvVoice.setTextColor(position == 0 ? getResources().getColor(R.color.colorTheme) : getResources().getColor(R.color.white));

        setTabSelection(position);
    }

    private void setTabSelection(int position) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Both fragments are hidden first, then only the chosen one is added or shown, so exactly
        // one is visible after the commit.
        hideFragments(fragmentTransaction);
        switch (position) {
            case 0:
                if (videoFragment == null) {
                    videoFragment = VideoFragment.newInstance(groupingBean);
                    fragmentTransaction.add(R.id.fragment_container, videoFragment);
                } else {
                    fragmentTransaction.show(videoFragment);
                }
                break;
            // Any position other than 0 selects the audio fragment.
            default:
                if (voiceFragment == null) {
                    voiceFragment = VoiceFragment.newInstance(groupingBean);
                    fragmentTransaction.add(R.id.fragment_container, voiceFragment);
                } else {
                    fragmentTransaction.show(voiceFragment);
                }
                break;
        }
        // Allows the commit even after the activity state was saved, at the cost of the change
        // being lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        hideKeyboard();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (videoFragment != null) {
            fragmentTransaction.hide(videoFragment);
        }
        if (voiceFragment != null) {
            fragmentTransaction.hide(voiceFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the child's 1002 result on to this screen's caller, then closes; other results
        // are ignored.
        if (resultCode == 1002) {
            setResult(1002);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to PermissionUtils, which holds the listener given in
        // requestPermission.
        PermissionUtils.onRequestPermissionsResult(this, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        adControl.addAd(findViewById(R.id.ad_layout), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoFragment != null) {
            videoFragment = null;
        }
        if (voiceFragment != null) {
            voiceFragment = null;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_media_local;
    }

}
