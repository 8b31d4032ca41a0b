/*
 * Lists AppConfig.tuijianBeans through an ArrayAdapter over that same list. Each row shows the ad
 * icon, name and description, and a tap passes the item to AppConfig.openAD.
 */
package com.melnodex.xgplayer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnorex.ad.bean.VideoDataListBean;
import com.elnorex.ad.config.AppConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnodex.xgplayer.R;

/**
 * The recommended apps of AppConfig; a tap opens the app's link.
 */
public class TuijianActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_tuijian;
    }

    @Override
    protected void initView() {
        setTitle("推荐应用");
        ListView listView = findViewById(R.id.listView);
        // With no recommended apps the tvEmpty view shows in place of the list.
        listView.setEmptyView(findViewById(R.id.tvEmpty));
        listView.setAdapter(new ArrayAdapter<VideoDataListBean>(context, R.layout.item_tuijian, AppConfig.tuijianBeans) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled row views are refilled, not inflated again.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.item_tuijian, parent, false);
                VideoDataListBean bean = getItem(position);
                SimpleDraweeView ivIcon = view.findViewById(R.id.ivIcon);
                ivIcon.setImageURI(bean.getAd_thumbnail());
                TextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(bean.getAd_name());
                TextView tvDesc = view.findViewById(R.id.tvDesc);
                tvDesc.setText(bean.getAd_description());
                return view;
            }
        });
        // The position indexes tuijianBeans directly, since the list has no header rows. Items
        // without a link do nothing when tapped.
        listView.setOnItemClickListener((parent, view, position, id) ->
                AppConfig.openAD(context, AppConfig.tuijianBeans.get(position), "tuijian"));
    }
}
