/*
 * A RecyclerView adapter for local audio files whose rows show only the title and duration. Each
 * bind stores the row index in the holder, and the play and edit buttons use that index to look up
 * the DownloadInfo in the same list. Before play or edit, the path from getDir() is checked on
 * disk, and if the file is gone the listener gets onItemDelete instead. Unlike LocalListAdapter,
 * this adapter has no selection mode and tapping the row itself does nothing.
 */
package com.melnodex.xgplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.data.IData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     desc  : 本地音频
 * </pre>
 */
public class LocalVoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IData {

    private Context context;
    private VoiceLocalAdapterListener listener;
    private List<DownloadInfo> infos;

    /**
     * The list may be null until setInfos is called; getItemCount then reports zero rows.
     */
    public LocalVoiceListAdapter(Context context, List<DownloadInfo> infos, VoiceLocalAdapterListener userListener) {
        this.context = context;
        this.infos = infos;
        this.listener = userListener;
    }

    /**
     * Stores the reference and rebinds all rows so that positions saved in holders match the new
     * list; returns this for chaining.
     */
    public LocalVoiceListAdapter setInfos(List<DownloadInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
        return this;
    }

    public List<DownloadInfo> getInfos() {
        return infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_voice_locale, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DownloadInfo info = infos.get(position);
        // A null or empty name_cid falls back to getName(), the same rule LocalListAdapter uses.
        String title = TextUtils.isEmpty(info.getName_cid()) ? info.getName() : info.getName_cid();
        viewHolder.tv_name.setText(title);
        viewHolder.tvVoiceDuration.setText(info.getAllTime());

        // Read back by onClick, so the list must stay in step with notify calls or clicks will
        // resolve to the wrong item.
        viewHolder.position = position;
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    public interface VoiceLocalAdapterListener {
        void onItemEdit(int position, DownloadInfo downloadInfo, View v);

        void onItemDelete(int position, DownloadInfo downloadInfo, View v);

        void onPlay(int position, DownloadInfo downloadInfo, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView iv_img;
        TextView tv_name;
        TextView tv_size;
        public int position;
        LinearLayout la_content;
        ImageView ivEdit, ivPlay;

        TextView tvVoiceDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            tvVoiceDuration = itemView.findViewById(R.id.tvVoiceDuration);
            la_content = itemView.findViewById(R.id.fileLl);
            tv_name = itemView.findViewById(R.id.fileName);
            tv_size = itemView.findViewById(R.id.fileSize);
            iv_img = itemView.findViewById(R.id.fileType);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            // Only these two buttons get click handling here; the row container found above is not
            // wired up.
            ivEdit.setOnClickListener(this);
            ivPlay.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivPlay:
                    DownloadInfo downloadInfo = infos.get(position);
                    File file = new File(downloadInfo.getDir());
                    // A missing file routes to onItemDelete and stops there, so onPlay only ever
                    // sees files that existed at click time.
                    if (!file.exists()) {
                        listener.onItemDelete(position, downloadInfo, v);
                        return;
                    }
                    listener.onPlay(position, downloadInfo, v);
                    break;
                case R.id.ivEdit:
                    DownloadInfo downloadInfo1 = infos.get(position);
                    File file1 = new File(downloadInfo1.getDir());
                    // Edit uses the same existence check; onItemEdit then receives the item looked
                    // up again at the same position.
                    if (!file1.exists()) {
                        listener.onItemDelete(position, downloadInfo1, v);
                        return;
                    }
                    listener.onItemEdit(position, infos.get(position), v);
                    break;
            }
        }
    }
}
