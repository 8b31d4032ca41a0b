/*
 * A background thread downloads the JSON ranking and turns each amount into display text, then the
 * UI thread binds the rows' name and amount keys to the two text views of each list row.
 */
package com.melnodex.xgplayer.ds;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elnorex.ad.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.BaseActivity;
import com.melnodex.xgplayer.utils.Logger;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tip ranking from the server: name and amount (yuan), largest first.
 */
public class DsRankingActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_ds_ranking;
    }

    @Override
    protected void initView() {
        setTitle("打赏排行");
        ListView listView = findViewById(R.id.listView);
        // Network access runs off the main thread, and runOnUiThread brings the rows back before
        // any view is touched.
        new Thread(() -> {
            List<Map<String, String>> rows = loadRanking();
            runOnUiThread(() -> {
                // Set only now, so the hint does not show while loading.
                listView.setEmptyView(findViewById(R.id.tvEmpty));
                listView.setAdapter(new SimpleAdapter(context, rows, R.layout.item_ds_ranking,
                        new String[]{"name", "amount"}, new int[]{R.id.tvName, R.id.tvAmount}));
            });
        }).start();
    }

    /** Empty when the server has none or cannot be reached. */
    private List<Map<String, String>> loadRanking() {
        // Any failure, from connecting to parsing, lands in the catch below and yields an empty
        // list, which makes the empty view appear.
        try (Reader reader = new InputStreamReader(new URL(AppConfig.serverUrl + "ds/ranking").openStream(), "UTF-8")) {
            Type type = new TypeToken<List<Map<String, String>>>() { }.getType();
            List<Map<String, String>> rows = new Gson().fromJson(reader, type);
            for (Map<String, String> row : rows) {
                // Rewrites the value in place, so "20" becomes "20元"; a JSON null parses to a null
                // list, which throws here and also ends in the empty list.
                row.put("amount", row.get("amount") + "元");
            }
            return rows;
        } catch (Exception e) {
            Logger.error(e);
            return new ArrayList<>();
        }
    }
}
