/*
 * Fetches one page of search results from AppConfig.serverUrl with an HTTP GET and parses the JSON
 * array into VideoDataListBean objects with Gson. The two public methods differ only in path and
 * both go through search. search builds the query string, sets 10-second timeouts and turns every
 * failure into null.
 */
package com.melnodex.xgplayer.data;

import android.content.Context;

import com.elnorex.ad.bean.VideoDataListBean;
import com.elnorex.ad.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnodex.xgplayer.bean.QueryParam;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Asks the search back end for one page of results. Runs on worker threads: the answer is the
 * page (empty when nothing matches) or null when the request fails.
 */
public class DataHelper {
    private static DataHelper instance;

    /**
     * The context is ignored; the lock only ensures that a single instance is created.
     */
    public static synchronized DataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    /** 精品: programs only. */
    public List<VideoDataListBean> getProgramSearchBeans(QueryParam param) {
        return search("search/program", param);
    }

    /** 综合: every video. */
    public List<VideoDataListBean> getVideoSearchBeans(QueryParam param) {
        return search("search/video", param);
    }

    private List<VideoDataListBean> search(String path, QueryParam param) {
        try {
            // Each parameter is URL-encoded as UTF-8, and a null is sent as empty: query "a b",
            // page "2" and a null platform give ?query=a+b&page_no=2&platform=.
            URL url = new URL(AppConfig.serverUrl + path + "?query=" + encode(param.getQuery())
                    + "&page_no=" + encode(param.getPage_no()) + "&platform=" + encode(param.getPlatform()));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                // An empty JSON array gives an empty list. A status of 400 or above makes
                // getInputStream throw, which ends as null.
                return new Gson().fromJson(reader, new TypeToken<List<VideoDataListBean>>() {
                }.getType());
            } finally {
                // Runs after parsing succeeds or fails, releasing the connection in both cases.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
