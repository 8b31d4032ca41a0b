package com.elnorex.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.elnorex.ad.interfaceimpl.AdPosListener;
import com.elnorex.ad.utils.GDTManager;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

/**
 * The app's ads over the GDT SDK: a banner per screen, the native ads GDTManager keeps, and the
 * exit prompt of the tab screens.
 */
public class ADControl {
    private static final int AD_COUNT = 3;
    private LinearLayout container;
    private NativeExpressADView bannerView;

    /**
     * Asks for one banner into container, replacing the one this object showed before.
     */
    public void addAd(LinearLayout container, Activity activity) {
        destroyView();
        this.container = container;
        new NativeExpressAD(activity, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // A later addAd or destroyView has taken the container back.
                if (ADControl.this.container != container || views.isEmpty()) {
                    return;
                }
                bannerView = views.get(0);
                container.addView(bannerView);
                bannerView.render();
            }

            @Override
            public void onNoAD(String msg) {
            }
        }).loadAD(1);
    }

    public void destroyView() {
        if (container != null && bannerView != null) {
            container.removeView(bannerView);
        }
        container = null;
        bannerView = null;
    }

    /**
     * The exit prompt of a tab screen: "退出" finishes its TabActivity (and so the tab), or the
     * screen itself when it has no parent; "取消" stays.
     */
    public void showTPAD(Activity activity) {
        // A tab's own window cannot hold a dialog, so it goes on the TabActivity's.
        Activity host = activity.getParent() != null ? activity.getParent() : activity;
        new AlertDialog.Builder(host)
                .setTitle("退出提示")
                .setMessage("确定要退出吗？")
                .setPositiveButton("退出", (dialog, which) -> host.finish())
                .setNegativeButton("取消", null)
                .show();
    }

    public static void update(Activity activity) {
        GDTManager.getInsatance().getAD(activity);
    }

    /**
     * Loads native ads: custom-rendered ones and template views, each reported to listener.
     */
    public static void ShowPosAd(Context context, AdPosListener listener) {
        new NativeMediaAD(context, new NativeMediaAD.NativeMediaADListener() {
            @Override
            public void onADLoaded(List<NativeMediaADData> ads) {
                listener.onCustomADLoaded(ads);
            }

            @Override
            public void onNoAD(String msg) {
                listener.onAdFailed(msg);
            }
        }).loadAD(AD_COUNT);
        new NativeExpressAD(context, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                listener.onModelADLoaded(views);
            }

            @Override
            public void onNoAD(String msg) {
                listener.onAdFailed(msg);
            }
        }).loadAD(AD_COUNT);
    }
}
