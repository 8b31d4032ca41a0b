package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.List;

/**
 * Stands for the native media ad loader of the GDT (Tencent) ad SDK, which cannot be had here. It
 * loads no ads: every request reports failure.
 */
public class NativeMediaAD {
    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, NativeMediaADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        listener.onNoAD("无广告");
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onNoAD(String msg);
    }
}
