/*
 * Holds one row of the home list: a type string plus the payload that type uses, which is a native
 * media ad, a native express ad view, a group or a history record. Only type is set at
 * construction; each other field stays null until its setter is called.
 */
package com.melnodex.xgplayer.bean;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;

/**
 * One row of the home list: type "grouping", "gdt", "gdtmb", "self", or "history".
 */
public class AdAddBean {
    /**
     * Set only in the constructor and has no setter, so a row never changes kind.
     */
    private String type;
    private NativeMediaADData adData;
    private NativeExpressADView adView;
    private GroupingBean groupingBean;
    private HistoryBean historyBean;

    public AdAddBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public NativeMediaADData getAdData() {
        return adData;
    }

    public void setAdData(NativeMediaADData adData) {
        this.adData = adData;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }

    public GroupingBean getGroupingBean() {
        return groupingBean;
    }

    public void setGroupingBean(GroupingBean groupingBean) {
        this.groupingBean = groupingBean;
    }

    public HistoryBean getHistoryBean() {
        return historyBean;
    }

    public void setHistoryBean(HistoryBean historyBean) {
        this.historyBean = historyBean;
    }
}
