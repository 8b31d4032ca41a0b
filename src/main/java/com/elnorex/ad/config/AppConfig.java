package com.elnorex.ad.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnorex.ad.bean.PublicConfigBean;
import com.elnorex.ad.bean.VideoBean;
import com.elnorex.ad.bean.VideoDataListBean;
import com.elnorex.ad.bean.WXGZHBean;
import com.elnorex.ad.utils.GDTManager;
import com.google.gson.Gson;
import com.melnodex.xgplayer.R;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's switches and lists, read by init from res/raw/app_config.json.
 */
public class AppConfig {
    /** Base URL of all back ends, with a trailing slash. */
    public static String serverUrl = "http://127.0.0.1:18080/";
    public static PublicConfigBean publicConfigBean;
    public static List<WXGZHBean> wxgzhBeans = new ArrayList<>();
    public static List<VideoBean> videoBeans = new ArrayList<>();
    /** The recommended apps (ad_name, ad_description, ad_thumbnail, ad_url). */
    public static List<VideoDataListBean> tuijianBeans = new ArrayList<>();
    public static boolean isshowHDPicture;
    /** Directory of the official accounts' QR images. */
    public static String GZHPath;
    /** Where the FM dex jar is copied. */
    public static String fmlibPath;
    private static Settings settings = new Settings();

    /** The settings file; its keys are these field names. */
    private static class Settings {
        String server_url;
        boolean show_online_video;
        boolean show_cpu_web;
        boolean show_ds;
        boolean show_self_ad;
        boolean fengxiang;
        boolean isshowHDPicture;
        PublicConfigBean public_config;
        List<WXGZHBean> wxgzh;
        List<VideoBean> video_platforms;
        List<VideoDataListBean> tuijian;
    }

    public static void init(Context context) {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.app_config), "UTF-8")) {
            settings = new Gson().fromJson(reader, Settings.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        serverUrl = settings.server_url;
        publicConfigBean = settings.public_config;
        wxgzhBeans = settings.wxgzh;
        videoBeans = settings.video_platforms;
        tuijianBeans = settings.tuijian;
        isshowHDPicture = settings.isshowHDPicture;
        GZHPath = context.getFilesDir() + "/gzh/";
        fmlibPath = context.getFilesDir() + "/libfm.jar";
    }

    public static boolean isShowOnlineVideo() {
        return settings.show_online_video;
    }

    public static boolean isShowCpuWeb() {
        return settings.show_cpu_web;
    }

    public static boolean isShowDs() {
        return settings.show_ds;
    }

    public static boolean isShowSelfAD() {
        return settings.show_self_ad;
    }

    public static boolean isFengxiang() {
        return settings.fengxiang;
    }

    /**
     * Returns the search results with one native ad after every 5 of them, as long as GDTManager
     * holds ads; null stays null.
     */
    public static List<VideoDataListBean> getMIXVideoDataListBeans(Context context, List<VideoDataListBean> beans) {
        List<NativeMediaADData> ads = GDTManager.getInsatance().getCustomADList();
        if (beans == null || ads == null || ads.isEmpty()) {
            return beans;
        }
        List<VideoDataListBean> mixed = new ArrayList<>(beans);
        for (int i = 0; i < ads.size() && 5 * (i + 1) + i <= mixed.size(); i++) {
            VideoDataListBean ad = new VideoDataListBean();
            ad.setAd_platform("gdt");
            ad.setAd_name(ads.get(i).getTitle());
            ad.setAd_description(ads.get(i).getDesc());
            ad.setAd_thumbnail(ads.get(i).getImgUrl());
            mixed.add(5 * (i + 1) + i, ad);
        }
        return mixed;
    }

    /**
     * Opens the ad's link, if it has one. key names the place the ad was shown.
     */
    public static void openAD(Context context, VideoDataListBean bean, String key) {
        if (TextUtils.isEmpty(bean.getAd_url())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getAd_url()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
