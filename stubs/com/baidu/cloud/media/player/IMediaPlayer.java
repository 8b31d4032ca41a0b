package com.baidu.cloud.media.player;

/**
 * Stand-in for the Baidu Cloud player interface: the listener types and getDataSource.
 */
public interface IMediaPlayer {

    String getDataSource();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }
}
