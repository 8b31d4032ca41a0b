/*
 * Shows a list of OnlineVideoInfo entries as cells inflated from item_online_video, each with its
 * logo resource and name. A tap on a cell passes its position and entry to the
 * OnlineVideoAdapterListener given at construction. setDatas replaces the whole list and redraws
 * every cell; until it is called the grid is empty.
 */
package com.melnodex.xgplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.OnlineVideoInfo;

import java.util.List;

/**
 * Grid of the online entries: logo and name; a tap hands the entry to the listener.
 */
public class OnlineVideoMenuAdapter extends RecyclerView.Adapter<OnlineVideoMenuAdapter.ViewHolder> {
    private Context context;
    private OnlineVideoAdapterListener listener;
    private List<OnlineVideoInfo> datas;

    public OnlineVideoMenuAdapter(Context context, OnlineVideoAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDatas(List<OnlineVideoInfo> datas) {
        // The caller's list is kept by reference, so later edits to it appear only after another
        // notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_online_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OnlineVideoInfo bean = datas.get(position);
        // getLogo is a drawable resource id.
        holder.ivLogo.setImageResource(bean.getLogo());
        holder.tvName.setText(bean.getName());
        // Position and bean are captured when the cell is bound, so a tap reports the values from
        // the most recent bind.
        holder.itemView.setOnClickListener(view -> listener.onSelect(position, bean));
    }

    @Override
    public int getItemCount() {
        // A null list, before setDatas is called, counts as zero items, so onBindViewHolder is
        // never asked for a row.
        return datas == null ? 0 : datas.size();
    }

    public interface OnlineVideoAdapterListener {
        void onSelect(int position, OnlineVideoInfo bean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
