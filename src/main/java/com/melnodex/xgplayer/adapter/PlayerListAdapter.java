/*
 * A RecyclerView adapter for the player's playlist of FavoriteBean entries that highlights the row
 * at index currentPlay with a different background. setSelectedItem moves the highlight by
 * rebinding every row. Each bind also sets the icon, name, size and a duration view chosen by file
 * type, and stores the index so that a row click can report that position and its bean to the
 * listener. The constructor casts the context to Activity to read the display.
 */
package com.melnodex.xgplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.utils.TextFileUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elnorex.ad.config.AppConfig;

import java.util.List;

/**
 * <pre>
 *     desc  : 播放器列表
 * </pre>
 */
public class PlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private PlayerListAdapterListener listener;
    private List<FavoriteBean> datas;
    /**
     * The row index drawn with the checked background; any index outside the list simply
     * highlights nothing.
     */
    private int currentPlay;
    private int type;
    private Display display;

    public PlayerListAdapter(Context context, List<FavoriteBean> datas, int type, int currentPlay, PlayerListAdapterListener listener) {
        this.context = context;
        this.datas = datas;
        this.type = type;
        this.currentPlay = currentPlay;
        this.listener = listener;
        display = ((Activity) context).getWindowManager().getDefaultDisplay();
    }

    public PlayerListAdapter setDatas(List<FavoriteBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    /**
     * A full notifyDataSetChanged is used, so both the old and the new highlighted rows are
     * redrawn; returns this for chaining.
     */
    public PlayerListAdapter setSelectedItem(int currentPlay) {
        this.currentPlay = currentPlay;
        notifyDataSetChanged();
        return this;
    }

    public List<FavoriteBean> getDatas() {
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_player_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        setFavoriteData(viewHolder, datas.get(position));
        // Only the row whose index equals currentPlay gets the checked selector; all others get
        // the normal one, so recycled views never keep a stale highlight.
        viewHolder.itemRoot.setBackgroundResource(position == currentPlay ? R.drawable.player_list_check_background_selector : R.drawable.player_list_background_selector);
        viewHolder.position = position;
    }

    private void setFavoriteData(ViewHolder holder, FavoriteBean favoriteBean) {
        // The thumbnail is set for every entry; file type 0 sets it again below with a background
        // colour, and type 1 replaces it, so any other type keeps just this image.
        holder.simpleDraweeIcon.setImageURI(AppConfig.isshowHDPicture ? favoriteBean.getVid_bigThumbnail() : favoriteBean.getVid_thumbnail());

        // file type 0 is video, 1 is audio
        if (favoriteBean.getFileType()==0) {
            holder.simpleDraweeIcon.setImageURI(AppConfig.isshowHDPicture ? favoriteBean.getVid_bigThumbnail() : favoriteBean.getVid_thumbnail());
            holder.simpleDraweeIcon.setBackgroundColor(context.getResources().getColor(R.color.player_setting_background));
        } else if (favoriteBean.getFileType()==1) {
            // Audio entries show a fixed resource URI, not a per-file thumbnail, drawn over the
            // voice background colour.
            Uri uri = Uri.parse("res://com.xgyybfq1.oppo.va/2131165534");
            holder.simpleDraweeIcon.setImageURI(uri);
            holder.simpleDraweeIcon.setBackgroundColor(context.getResources().getColor(R.color.voice_background));
        }


        // Unlike the local adapters, the name comes only from name_cid, with no fallback to
        // another field.
        holder.tvName.setText(favoriteBean.getName_cid());
        holder.tvFileSize.setText(TextFileUtil.getFileSize(favoriteBean.getFileSize()));

        // Type 0 shows the play-duration view; every other type, not just 1, shows the
        // voice-duration view, and both get the same text.
        holder.tvPlayDuration.setVisibility(favoriteBean.getFileType()==0 ? View.VISIBLE : View.GONE);
        holder.tvPlayDuration.setText(favoriteBean.getAllTime());
        holder.tvVoiceDuration.setVisibility(favoriteBean.getFileType()==0 ? View.GONE : View.VISIBLE);
        holder.tvVoiceDuration.setText(favoriteBean.getAllTime());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface PlayerListAdapterListener {
        void onSelect(int position, FavoriteBean favoriteBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvFileSize, tvPlayDuration, tvVoiceDuration;
        private SimpleDraweeView simpleDraweeIcon;
        public int position;
        private View itemRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlayDuration = itemView.findViewById(R.id.tvPlayDuration);
            tvVoiceDuration = itemView.findViewById(R.id.tvVoiceDuration);
            tvName = itemView.findViewById(R.id.tvName);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
            simpleDraweeIcon = itemView.findViewById(R.id.simpleDraweeIcon);
            itemRoot = itemView.findViewById(R.id.itemRoot);
            itemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemRoot:
                    // The position comes from the last bind, so the data must be changed only
                    // through setDatas or a notify call to keep it in step.
                    listener.onSelect(position,datas.get(position));
                    break;
            }
        }
    }
}
