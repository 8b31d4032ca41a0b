package com.melnodex.xgplayer.fm;

import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;

import com.cyvirel.standout.StandOutWindowService;
import com.cyvirel.standout.ui.WindowLayout;
import com.melnodex.xgplayer.bean.FMNodesBean;

/**
 * Shows the floating FM window and turns the commands it is started with (the Intent action)
 * into the player calls its subclass implements. ACTION_PLAY takes EXTRA_DATA (FMNodesBean) and
 * EXTRA_PLAY_TYPE ("PLAY_TYPE_LIVE", anything else replays); ACTION_SEEK takes EXTRA_POSITION (ms).
 */
public abstract class FmHandlerService extends StandOutWindowService {
    public static final String ACTION_PLAY = "com.melnodex.xgplayer.fm.PLAY";
    public static final String ACTION_PAUSE = "com.melnodex.xgplayer.fm.PAUSE";
    public static final String ACTION_RESUME = "com.melnodex.xgplayer.fm.RESUME";
    public static final String ACTION_STOP = "com.melnodex.xgplayer.fm.STOP";
    public static final String ACTION_SEEK = "com.melnodex.xgplayer.fm.SEEK";
    public static final String ACTION_RESTART = "com.melnodex.xgplayer.fm.RESTART";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_PLAY_TYPE = "EXTRA_PLAY_TYPE";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    private static final int WINDOW_ID = 1;
    private WindowLayout window;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            showWindow();
            playFm((FMNodesBean) intent.getSerializableExtra(EXTRA_DATA), intent.getStringExtra(EXTRA_PLAY_TYPE));
        } else if (ACTION_PAUSE.equals(action) && isPlayFm()) {
            pauseFm();
        } else if (ACTION_RESUME.equals(action) && !isPlayFm()) {
            resumeFm();
        } else if (ACTION_SEEK.equals(action)) {
            seekTo(intent.getIntExtra(EXTRA_POSITION, 0));
        } else if (ACTION_RESTART.equals(action)) {
            restartFm();
        } else if (ACTION_STOP.equals(action)) {
            stopFm();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * The window is added with the subclass's params, then sized to getWindowWidth() x
     * getWindowHeight() at the bottom of the screen.
     */
    private void showWindow() {
        if (window != null) {
            return;
        }
        window = show(WINDOW_ID);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        params.width = getWindowWidth();
        params.height = getWindowHeight();
        params.gravity = Gravity.BOTTOM;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).updateViewLayout(window, params);
    }

    @Override
    public void onDestroy() {
        if (window != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
        }
        super.onDestroy();
    }

    protected abstract void playFm(FMNodesBean fmNodesBean, String fmtype);

    protected abstract boolean isPlayFm();

    protected abstract void pauseFm();

    protected abstract void resumeFm();

    protected abstract void stopFm();

    protected abstract void seekTo(int position);

    protected abstract int getWindowWidth();

    protected abstract int getWindowHeight();

    protected abstract void restartFm();
}
