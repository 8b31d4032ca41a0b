/*
 * Base service for FM playback in a floating window. A play intent creates the window once, resets
 * its pause label and hands the programme to the subclass's playFm. The window's buttons drive the
 * subclass's pause, resume and stop methods, and onDestroy takes the window off the screen.
 */
package com.melnodex.xgplayer.fm;

import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvirel.standout.StandOutWindowService;
import com.cyvirel.standout.ui.WindowLayout;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FMNodesBean;

/**
 * Shows the floating FM window, whose pause/resume and close buttons call the player its subclass
 * implements. ACTION_PLAY takes EXTRA_DATA (FMNodesBean) and EXTRA_PLAY_TYPE ("PLAY_TYPE_LIVE",
 * anything else replays).
 */
public abstract class FmHandlerService extends StandOutWindowService {
    public static final String ACTION_PLAY = "com.melnodex.xgplayer.fm.PLAY";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_PLAY_TYPE = "EXTRA_PLAY_TYPE";
    private static final int WINDOW_ID = 1;
    /**
     * Created on the first play request and reused after that; null until then.
     */
    private WindowLayout window;
    private TextView pause;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents and any other action are ignored.
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            showWindow();
            // A new programme starts playing, so the button offers pausing again even if the
            // previous one was paused.
            pause.setText("暂停");
            playFm((FMNodesBean) intent.getSerializableExtra(EXTRA_DATA), intent.getStringExtra(EXTRA_PLAY_TYPE));
        }
        // START_NOT_STICKY: after the process is killed, the service is not recreated unless start
        // intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * The window is added with the subclass's params, then sized to getWindowWidth() x
     * getWindowHeight() at the bottom of the screen. Close stops the player and ends the service.
     */
    private void showWindow() {
        // Later play requests only switch the programme inside the existing window.
        if (window != null) {
            return;
        }
        window = show(WINDOW_ID);
        pause = window.findViewById(R.id.btnFmPause);
        pause.setOnClickListener(v -> {
            // State is read before toggling, so the label names the action now available: pausing
            // a playing stream shows 继续.
            boolean playing = isPlayFm();
            if (playing) {
                pauseFm();
            } else {
                resumeFm();
            }
            pause.setText(playing ? "继续" : "暂停");
        });
        window.findViewById(R.id.btnFmClose).setOnClickListener(v -> {
            stopFm();
            stopSelf();
        });
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        params.width = getWindowWidth();
        params.height = getWindowHeight();
        params.gravity = Gravity.BOTTOM;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).updateViewLayout(window, params);
    }

    @Override
    public void onDestroy() {
        // Removes the view only if a play request ever created it.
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
