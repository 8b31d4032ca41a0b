/*
 * Plays FM streams in a floating window and counts the seconds played. onCreate sizes the window
 * from the screen height and builds the player with its listeners. playFm picks a live or replay
 * URL and prepares it asynchronously; onPrepared starts playback and the one-second timer.
 * Buffering updates, pause, resume and stop start or stop the timer, which adds to seekProcess on
 * each tick while isTimerWait is false. onDestroy stops the timer and releases the player.
 */
package com.melnodex.xgplayer.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FMNodesBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.ds.util.PublicUtil;
import com.melnodex.xgplayer.utils.Logger;
import com.cyvirel.standout.StandOutWindowService;
import com.cyvirel.standout.constants.StandOutFlagsPublic;
import com.cyvirel.standout.ui.WindowLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 电台 悬浮窗实现
 */
public class FmRealizeService extends FmHandlerService implements IData {

    /**
     * Static, so it is shared by every instance of the service; onDestroy releases it and sets it
     * to null, and playFm makes a new one when it is null.
     */
    private static BDCloudMediaPlayer mediaPlayer;
    private Context context;
    private Timer timer;
    private MyTimerTask timerTask;
    /**
     * Read by MyTimerTask on the timer thread; while true, ticks do not count.
     */
    private static boolean isTimerWait;
    private String type = "";
    private String url = "";
    private FMNodesBean fmNodesBean;
    private final String time = "";
    private final String duration = "0";
    private final int position = 0;
    /**
     * Reference screen height for scaling the window height.
     */
    private final float baseHeight = 1280.0f;
    private int heightPixels, widthPixels, winHeight;
    private float bili = 1;
    /**
     * Seconds counted while the timer runs; startTimer does not clear it, so pausing and resuming
     * keeps the count.
     */
    private int seekProcess = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        heightPixels = dm.heightPixels;
        widthPixels = dm.widthPixels;
        // baseHeight is a float, so the ratio keeps its fraction: a 1920 px high screen gives 1.5
        // and a window 300 px high, while 720 px gives 0.5625 and 112 px after the int cast.
        bili = heightPixels / baseHeight;
        winHeight = (int) (200 * bili);
        initPlayer();
    }

    private void initPlayer() {
        mediaPlayer = new BDCloudMediaPlayer(context);
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer player, int percent) {
                // Full buffer starts the timer unless one is running, which keeps repeated 100
                // percent updates from replacing the task; any lower percent stops it, so
                // buffering time is not counted.
                if (percent == 100) {//开始播放
                    if (timer == null) {
                        startTimer();
                    }
                } else {//缓冲中
                    stopTimer();
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // playFm calls prepareAsync, so playback and counting start here once preparing
                // ends.
                mediaPlayer.start();
                System.out.println("准备完成:" + iMediaPlayer.getDataSource());
                startTimer();
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                System.out.println("播放完成:" + iMediaPlayer.getDataSource());
                // The completion toast text differs for live and replay streams.
                if ("PLAY_TYPE_LIVE".equals(type)) {
                    Toast.makeText(context, "节目正在维护，暂时不能播放哦", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "已经播放完了或者不支持回播哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                System.out.println("fm setOnErrorListener");
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the player is released.
        stopTimer();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public String getAppName() {
        return "FM";
    }

    @Override
    public int getAppIcon() {
        try {
            // Any failure reading the app info falls back to the bundled icon.
            return PublicUtil.getAppInfo().applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
            return R.drawable.icon;
        }
    }

    @Override
    public void createAndAttachView(int id, RelativeLayout frame) {
        Logger.debug("createAndAttachView");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout params are set by hand: full width and the scaled
        // winHeight.
        View view = inflater.inflate(R.layout.fm_bottom, null, true);
        LinearLayout laXia = view.findViewById(R.id.la_xia);

        ViewGroup.LayoutParams params = new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, winHeight);
        view.setLayoutParams(params);
        frame.addView(view);
    }

    @Override
    public StandOutWindowService.StandOutLayoutParams getParams(int id, WindowLayout window) {
        return new StandOutWindowService.StandOutLayoutParams(id, 1,
                1, 0, 0);
    }

    @Override
    public int getFlags(int id) {
        // Adds onto the base flags: close, maximize, title and resize decorations and the focus
        // indicator are turned off, and hiding the window is turned on.
        return super.getFlags(id)
                | StandOutFlagsPublic.FLAG_DECORATION_CLOSE_DISABLE
                | StandOutFlagsPublic.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
                | StandOutFlagsPublic.FLAG_DECORATION_MAXIMIZE_DISABLE
                | StandOutFlagsPublic.FLAG_DECORATION_TITLE_DISABLE
                | StandOutFlagsPublic.FLAG_DECORATION_RESIZE_DISABLE
                | StandOutFlagsPublic.FLAG_WINDOW_HIDE_ENABLE;
    }

    /**
     * Picks the live or replay URL from fmtype and resets the second counter. The player is
     * stopped and reset before setDataSource. If setDataSource fails, the error is only logged and
     * nothing is prepared.
     */
    @Override
    protected void playFm(FMNodesBean fmNodesBean, String fmtype) {//播放一个fm时
        this.type = fmtype;
        this.fmNodesBean = fmNodesBean;
        if ("PLAY_TYPE_LIVE".equals(type)) {
            url = fmNodesBean.getLiveUrl();
        } else {
            url = fmNodesBean.getReplayUrl();
        }
        seekProcess = 0;
        if (mediaPlayer == null) {
            mediaPlayer = new BDCloudMediaPlayer(context);
        }
        System.out.println("fm url :" + url);
        mediaPlayer.stop();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isPlayFm() {
        // False when no player exists.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    protected void pauseFm() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Pausing stops the timer so the paused time is not counted.
            stopTimer();
        }
    }

    @Override
    protected void resumeFm() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // startTimer builds a fresh timer; seekProcess keeps its value.
            startTimer();
        }
    }

    @Override
    protected void stopFm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // stop leaves seekProcess as it is; only playFm clears it.
            stopTimer();
        }
    }

    /**
     * Ignored for live streams. The seek is posted 200 ms after pause, and playback then goes on.
     * new Handler() needs a Looper on the calling thread.
     */
    @Override
    protected void seekTo(final int position) {
        if ("PLAY_TYPE_LIVE".equals(type)) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.seekTo(position);
                    mediaPlayer.start();
                }
            }, 200);
        }
    }

    /**
     * Same test as the inline live checks in playFm, onCompletion and seekTo.
     */
    private boolean isLive() {
        return "PLAY_TYPE_LIVE".equals(type);
    }

    @Override
    protected int getWindowWidth() {
        return widthPixels;
    }

    @Override
    protected int getWindowHeight() {
        return winHeight;
    }

    @Override
    protected void restartFm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer's own thread; start and stop only flip the static flag, and the task
     * itself is cancelled in stopTimer and startTimer.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!isTimerWait) {
                seekProcess++;
            }
        }

        public void start() {
            isTimerWait = false;
        }

        public void stop() {
            isTimerWait = true;
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are always cancelled and
     * rebuilt; the first tick comes after one second and then every second.
     */
    private void startTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        // After the block above, both fields are always null here, so a new timer and task are
        // always made.
        if (null == timer) {
            timer = new Timer();
        }
        if (null == timerTask) {
            timerTask = new MyTimerTask();
        }
        timerTask.start();
        timer.schedule(timerTask, 1 * 1000, 1 * 1000);
    }

    /**
     * Sets both fields to null, so the buffering listener's null check sees the timer as stopped
     * and can start it again.
     */
    private void stopTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask.stop();
            timerTask = null;
        }
    }
}
