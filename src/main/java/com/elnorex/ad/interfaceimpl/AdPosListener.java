/*
 * Callback contract for ad loading: delivers loaded native media data or express views, present
 * and failure messages, status changes, and express-view closing.
 */
package com.elnorex.ad.interfaceimpl;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

public interface AdPosListener {
    void onCustomADLoaded(List<NativeMediaADData> nativeMediaADData);

    void onModelADLoaded(List<NativeExpressADView> modelADViewList);

    void onAdPresent(String msg);

    void onAdFailed(String msg);

    void onADStatusChanged(NativeMediaADData nativeMediaADData);

    void onModelADClosed(NativeExpressADView view);


}
