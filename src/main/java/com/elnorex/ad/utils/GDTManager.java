/*
 * Keeps one shared store of loaded ads. getAD hands a listener to ADControl.ShowPosAd, and its two
 * loaded callbacks replace the stored custom or express list. Callers read those lists through the
 * getters, which return empty lists before any load. Present, failure, status and close callbacks
 * do nothing.
 */
package com.elnorex.ad.utils;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.elnorex.ad.ADControl;
import com.elnorex.ad.interfaceimpl.AdPosListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通广告管理类
 */

public class GDTManager {
    private List<NativeExpressADView> modelADList = new ArrayList<>();
    private List<NativeMediaADData> mADDataList = new ArrayList<>();

    private GDTManager() {

    }

    /**
     * Holder idiom: class initialization creates the instance once, on the first call to
     * getInsatance.
     */
    private static class SingletonHolder {
        private static final GDTManager instance = new GDTManager();
    }

    public static GDTManager getInsatance() {
        return SingletonHolder.instance;
    }

    public void getAD(Context context) {
        ADControl.ShowPosAd(context, new AdPosListener() {
            @Override
            public void onCustomADLoaded(List<NativeMediaADData> nativeMediaADData) {
                // Replaces the whole stored list instead of appending, so ads from an earlier load
                // are dropped.
                setCustomADList(nativeMediaADData);
            }

            @Override
            public void onModelADLoaded(List<NativeExpressADView> modelADViewList) {
                setModelADList(modelADViewList);
            }

            @Override
            public void onAdPresent(String spaceId) {

            }

            @Override
            public void onAdFailed(String spaceId) {

            }


            @Override
            public void onADStatusChanged(NativeMediaADData nativeMediaADData) {

            }

            @Override
            public void onModelADClosed(NativeExpressADView adView) {

            }
        });
    }

    public List<NativeExpressADView> getModelADList() {
        // Returns the stored list itself, not a copy, so callers share it with the singleton.
        return modelADList;
    }

    public void setModelADList(List<NativeExpressADView> modelADList) {
        // Stores the given reference as is; passing null makes the getter return null.
        this.modelADList = modelADList;
    }

    public List<NativeMediaADData> getCustomADList() {
        return mADDataList;
    }

    public void setCustomADList(List<NativeMediaADData> mADDataList) {
        this.mADDataList = mADDataList;
    }
}
