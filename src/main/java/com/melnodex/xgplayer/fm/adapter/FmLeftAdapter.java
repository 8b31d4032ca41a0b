package com.melnodex.xgplayer.fm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FMTypeData;
import com.melnodex.xgplayer.fm.FMListener;

import java.util.List;

public class FmLeftAdapter extends BaseAdapter {
    private List<FMTypeData> beans;
    private List<Boolean> filters;
    private LayoutInflater inflater;
    private Activity context;
    private ViewHolder holder;
    private FMListener fmListener;

    public FmLeftAdapter(Activity context, List<FMTypeData> beans, List<Boolean> filters, FMListener
            fmListener) {
        this.context = context;
        this.beans = beans;
        this.filters = filters;
        this.inflater = LayoutInflater.from(context);
        this.fmListener = fmListener;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fm_left, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name.setText(beans.get(position).getName());

        if (filters.get(position)) {
            holder.content.setBackgroundColor(context.getResources().getColor(R.color
                    .fm_selected));
            holder.name.setTextColor(context.getResources().getColor(R.color.fm_text));
        } else {
            holder.content.setBackgroundColor(context.getResources().getColor(R.color
                    .fm_background));
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
        }

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fmListener != null) {
                    fmListener.clickWhere(beans.get(position), position);
                }
                for (int i = 0; i < filters.size(); i++) {
                    if (i == position)
                        filters.set(i, true);
                    else
                        filters.set(i, false);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public LinearLayout content;
        public View kuai;
    }
}
