/*
 * A RecyclerView adapter that lists local media files (DownloadInfo) in one of two modes fixed at
 * construction: a browse mode with play and edit buttons, or an add-file mode that shows only a
 * selection icon. Each bind fills in the title, duration, size, date label and thumbnail, and
 * stores the row index in the holder. A later click reads that index back, looks the item up in
 * the same list and forwards it to the Listener. Before play or edit, the file at getDir() is
 * checked on disk, and a missing file is reported through onItemDelete instead.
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
import com.melnodex.xgplayer.utils.TextFileUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elnorex.ad.config.AppConfig;

import java.io.File;
import java.util.List;

public class LocalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IData {

    private Context context;
    private Listener listener;
    private List<DownloadInfo> infos;
    /**
     * Chosen once in the constructor; when true, every row shows the selection icon in place of
     * the play and edit buttons.
     */
    private boolean isAddFile;

    public LocalListAdapter(Context context, List<DownloadInfo> infos, Listener userListener, boolean isAddFile) {
        this.context = context;
        this.infos = infos;
        this.listener = userListener;
        this.isAddFile = isAddFile;
    }

    /**
     * Stores the given list reference and rebinds every row, so positions kept in existing holders
     * point into the new list; returns this for chaining.
     */
    public LocalListAdapter setInfos(List<DownloadInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
        return this;
    }

    public List<DownloadInfo> getInfos() {
        return infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_locale_media, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DownloadInfo info = infos.get(position);
        // name_cid is preferred, and TextUtils.isEmpty treats both null and "" as empty, so either
        // case falls back to getName().
        String title = TextUtils.isEmpty(info.getName_cid()) ? info.getName() : info.getName_cid();
        viewHolder.tv_name.setText(title);
        // Both duration views get the same text; the file-type checks below leave only one of them
        // visible.
        viewHolder.tvPlayDuration.setText(info.getAllTime());
        viewHolder.tvVoiceDuration.setText(info.getAllTime());
        viewHolder.tv_size.setText(TextFileUtil.getFileSize(info.getFileSize()));


        viewHolder.tvDateType.setText(info.getDateType());
        // equals is called on getDateType(), so it must not return null; an empty date label
        // removes the view from layout rather than leaving a blank gap.
        viewHolder.tvDateType.setVisibility(info.getDateType().equals("") ? View.GONE : View.VISIBLE);
        // file type 0 is video, anything else is audio
        viewHolder.tvPlayDuration.setVisibility(info.getFileType() == 0 ? View.VISIBLE : View.GONE);
        viewHolder.tvVoiceDuration.setVisibility(info.getFileType() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.rlVideo.setVisibility(info.getFileType() == 0 ? View.VISIBLE : View.GONE);
        viewHolder.rlVoice.setVisibility(info.getFileType() == 0 ? View.GONE : View.VISIBLE);

        // The global HD flag picks the big thumbnail over the small one for every row.
        viewHolder.iv_img.setImageURI(AppConfig.isshowHDPicture ? info.getCid_bigThumbnail() : info.getCid_thumbnail());
        if (isAddFile) {
            viewHolder.ivPlay.setVisibility(View.GONE);
            viewHolder.ivEdit.setVisibility(View.GONE);
            viewHolder.ivAdd.setVisibility(View.VISIBLE);
            // The icon only mirrors isCheck at bind time; the adapter never toggles the flag, so
            // the caller must change it and rebind for the icon to update.
            viewHolder.ivAdd.setImageResource(info.isCheck() ? R.drawable.ic_selector_check : R.drawable.ic_selector_default);
        } else {
            viewHolder.ivAdd.setVisibility(View.GONE);
            viewHolder.ivPlay.setVisibility(View.VISIBLE);
            viewHolder.ivEdit.setVisibility(View.VISIBLE);
        }

        // The click handler uses this saved index, so the list must not change without a notify
        // call, or clicks will hit the wrong item or go past the end.
        viewHolder.position = position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        return infos == null ? 0 : infos.size();
    }

    public interface Listener {
        void onItemEdit(int position, DownloadInfo downloadInfo, View v);

        void onItemDelete(int position, DownloadInfo downloadInfo, View v);

        void onPlay(int position, DownloadInfo downloadInfo, View v);

        /**
         * isCheck is the item's state before this click, not the toggled value.
         */
        void onSelector(int position, boolean isCheck);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView iv_img;
        TextView tv_name;
        TextView tv_size;
        public int position;
        LinearLayout la_content;
        ImageView ivEdit, ivPlay, ivAdd;
        TextView tvPlayDuration, tvVoiceDuration, tvDateType;
        View rlVideo, rlVoice;

        public ViewHolder(View itemView) {
            super(itemView);
            rlVoice = itemView.findViewById(R.id.rlVoice);
            rlVideo = itemView.findViewById(R.id.rlVideo);
            tvPlayDuration = itemView.findViewById(R.id.tvPlayDuration);
            tvDateType = itemView.findViewById(R.id.tvDateType);
            la_content = itemView.findViewById(R.id.la_content);
            tv_name = itemView.findViewById(R.id.fileName);
            tv_size = itemView.findViewById(R.id.fileSize);
            iv_img = itemView.findViewById(R.id.fileType);
            tvPlayDuration = itemView.findViewById(R.id.tvPlayDuration);
            tvVoiceDuration = itemView.findViewById(R.id.tvVoiceDuration);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            ivAdd = itemView.findViewById(R.id.ivAdd);
            // The whole row content and the play button share one handler below, so tapping the
            // row plays the file.
            la_content.setOnClickListener(this);
            ivEdit.setOnClickListener(this);
            ivPlay.setOnClickListener(this);
            ivAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivPlay:
                case R.id.la_content:
                    // getDir() is treated as a file path; if nothing exists there, onItemDelete is
                    // called and onPlay is skipped, which lets the caller drop a stale entry.
                    DownloadInfo downloadInfo = infos.get(position);
                    File file = new File(downloadInfo.getDir());
                    if (!file.exists()) {
                        listener.onItemDelete(position, downloadInfo, v);
                        return;
                    }
                    listener.onPlay(position, downloadInfo, v);
                    break;
                case R.id.ivEdit:
                    // Edit follows the same existence check as play, so a missing file never
                    // reaches onItemEdit.
                    DownloadInfo downloadInfo1 = infos.get(position);
                    File file1 = new File(downloadInfo1.getDir());
                    if (!file1.exists()) {
                        listener.onItemDelete(position, downloadInfo1, v);
                        return;
                    }
                    listener.onItemEdit(position, downloadInfo1, v);
                    break;
                case R.id.ivAdd:
                    // Selection skips the disk check, so missing files can still be selected in
                    // add mode.
                    listener.onSelector(position, infos.get(position).isCheck());
                    break;
            }
        }
    }
}
