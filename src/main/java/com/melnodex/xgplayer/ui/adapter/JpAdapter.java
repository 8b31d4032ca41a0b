/*
 * Adapts a list of ADVideoDataListBean to a ListView. Each row is drawn by ZhAdapter.bindRow from
 * the bean's inner VideoDataListBean, so both search tabs share one row layout and tap action.
 */
package com.melnodex.xgplayer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnorex.ad.bean.ADVideoDataListBean;

import java.util.List;

/**
 * Rows of the 精品 search tab, drawn like the 综合 rows.
 */
public class JpAdapter extends BaseAdapter {
    private Context context;
    private List<ADVideoDataListBean> beans;

    public JpAdapter(Context context, List<ADVideoDataListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindRow reuses convertView when it is non-null.
        return ZhAdapter.bindRow(context, convertView, parent, beans.get(position).getVideoDataListBean());
    }
}
