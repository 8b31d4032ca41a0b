/*
 * BaseAdapter over a list of programmes: each row shows the title, the start and end times and a
 * state label that TimeUtil computes from the weekday, start time and duration, and a tap reports
 * the row's position to the listener.
 */
package com.melnodex.xgplayer.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FMNodesBean;
import com.melnodex.xgplayer.fm.FMListener;
import com.melnodex.xgplayer.utils.TimeUtil;

import java.util.List;

/**
 * Programme rows: title, time and whether it is on now, over or still to come.
 */
public class FMContentAdapter extends BaseAdapter {
    private Context context;
    private List<FMNodesBean> beans;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int where);
    }

    public FMContentAdapter(Context context, List<FMNodesBean> beans, OnItemClickListener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; the views are looked up again on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_content, parent, false);
        }
        FMNodesBean bean = beans.get(position);
        TextView tvFmTitle = convertView.findViewById(R.id.tvFmTitle);
        TextView tvFmTime = convertView.findViewById(R.id.tvFmTime);
        TextView tvFmState = convertView.findViewById(R.id.tvFmState);
        tvFmTitle.setText(bean.getTitle());
        tvFmTime.setText(bean.getStart_time() + " - " + bean.getEnd_time());
        FMListener.FM fm = TimeUtil.getPlayState(bean.getDayofweek(), bean.getStart_time(), bean.getDuration());
        // live shows 直播中, huifang shows 回放, and yuyue, the remaining value, falls through to 未开播.
        tvFmState.setText(fm == FMListener.FM.live ? "直播中" : fm == FMListener.FM.huifang ? "回放" : "未开播");
        // Set on every bind so a recycled row reports its new position, not the one it was first
        // shown at.
        convertView.setOnClickListener(v -> listener.onItemClick(position));
        return convertView;
    }
}
