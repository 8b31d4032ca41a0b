package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.List;

/**
 * Stands for the template ad loader of the GDT (Tencent) ad SDK, which cannot be had here. It
 * loads no ads: every request reports failure.
 */
public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        listener.onNoAD("无广告");
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(String msg);
    }
}
