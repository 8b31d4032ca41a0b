/*
 * Adapts VideoDataListBean results to a ListView through the static bindRow, which JpAdapter also
 * calls. bindRow inflates item_search only when no view is recycled. It then sets the thumbnail,
 * title and description again and replaces the click listener, so a recycled row never keeps the
 * previous result's data or tap target.
 */
package com.melnodex.xgplayer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnorex.ad.bean.VideoDataListBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.PlayActivity;

import java.util.List;

/**
 * Rows of the 综合 search tab. {@link #bindRow} also draws the rows of {@link JpAdapter}.
 */
public class ZhAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held as given, not copied, so the caller's changes show after
     * notifyDataSetChanged.
     */
    private List<VideoDataListBean> beans;

    public ZhAdapter(Context context, List<VideoDataListBean> beans) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(context, convertView, parent, beans.get(position));
    }

    /**
     * One result row: thumbnail, title and description; a tap plays the result.
     */
    static View bindRow(Context context, View view, ViewGroup parent, VideoDataListBean bean) {
        if (view == null) {
            // parent supplies layout params; attachToRoot is false because the ListView adds the
            // row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        }
        SimpleDraweeView ivThumbnail = view.findViewById(R.id.ivThumbnail);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        // SimpleDraweeView loads the thumbnail from this URI string itself.
        ivThumbnail.setImageURI(bean.getVid_thumbnail());
        tvName.setText(bean.getName_cid());
        tvDescription.setText(bean.getDescription());
        // The lambda captures this call's bean and context, so each bind must set a fresh
        // listener.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayActivity.class);
            // These three extras carry the chosen result to PlayActivity under these keys.
            intent.putExtra("EXTRA_VID", bean.getVid());
            intent.putExtra("EXTRA_TITLE", bean.getName_cid());
            intent.putExtra("EXTRA_PLATFORM", bean.getPlatform());
            context.startActivity(intent);
        });
        return view;
    }
}
