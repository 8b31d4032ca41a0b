package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stands for one native media ad of the GDT (Tencent) ad SDK, which cannot be had here; the
 * stand-in loaders never produce one.
 */
public interface NativeMediaADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    void onExposured(View view);

    void onClicked(View view);

    void destroy();
}
