/*
 * Shows favorite entries as list rows and starts playback when a row is tapped. getView inflates a
 * row or reuses one, with its child views cached in a holder kept in the view's tag.
 * fillNormalData then sets the texts and the thumbnail according to the file type and wires the
 * play and edit clicks. play sends entries marked as ads to AppConfig.openAD. For every other
 * entry it builds an Intent for PlayActivity, first checking on disk that a downloaded entry's
 * file still exists and reporting a missing file through the listener instead.
 */
package com.melnodex.xgplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.PlayActivity;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.utils.DataUtil;
import com.melnodex.xgplayer.utils.TextFileUtil;
import com.melnodex.xgplayer.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elnorex.ad.config.AppConfig;

import java.io.File;
import java.util.List;

/**
 * 描    述: 收藏Adapter
 */

public class FavoriteAdapter extends BaseAdapter implements IData {
    /**
     * Callbacks supplied by the host: onItemEdit fires from the edit icon, and onFileNotExist
     * fires from play when a downloaded entry's file is gone.
     */
    public interface FavoriteAdapterListener {
        void onItemEdit(int position, FavoriteBean bean, View view);

        void onFileNotExist(int position, FavoriteBean baseBean, View view);
    }

    /**
     * Held by reference from the caller; getCount treats null as empty, but getItem and
     * fillNormalData index it directly.
     */
    private List<FavoriteBean> dataBeans;// 总数据
    private FavoriteAdapterListener listener;
    private Context context;
    private  LayoutInflater inflater;

    public FavoriteAdapter(Context context, List<FavoriteBean> dataBeans, FavoriteAdapterListener listener) {
        super();
        this.context = context;
        this.dataBeans = dataBeans;
        this.listener = listener;
        inflater= LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and notifies nothing, so the list shows the new data after the
     * caller refreshes it.
     */
    public void setDataBeans(List<FavoriteBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @Override
    public int getCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the row index rather than the entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row has each child looked up once and stored in a holder; a recycled row gets that
        // holder back from its tag, so findViewById is skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_historyadapter, null);
            viewHolder.la_content = convertView.findViewById(R.id.la_content);
            viewHolder.my_image_view = convertView.findViewById(R.id.my_image_view);
            viewHolder.tv_text = convertView.findViewById(R.id.tv_text);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.fileSize = convertView.findViewById(R.id.fileSize);
            viewHolder.tvVoiceDuration = convertView.findViewById(R.id.tvVoiceDuration);
            viewHolder.ivPlay = convertView.findViewById(R.id.ivPlay);
            viewHolder.ivEdit = convertView.findViewById(R.id.ivEdit);

            viewHolder.ad_log = convertView.findViewById(R.id.ad_log);

            viewHolder.tv_secondName = convertView.findViewById(R.id.tv_secondName);
            viewHolder.tv_dijiji = convertView.findViewById(R.id.tv_dijiji);
            viewHolder.tv_createTime = convertView.findViewById(R.id.tv_createTime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every bound field is set again and takes this
        // position's values.
        fillNormalData(position, viewHolder);
        return convertView;
    }

    private void fillNormalData(final int position, ViewHolder viewHolder) {
        final FavoriteBean bean = dataBeans.get(position);
        if (bean == null)
            return;
        viewHolder.ad_log.setVisibility(View.GONE);
        viewHolder.tv_name.setText(bean.getName_cid());
        viewHolder.fileSize.setText(TextFileUtil.getFileSize(bean.getFileSize()));
        // File type 0 shows the duration in tv_text and any other type in tvVoiceDuration; both
        // get the same text, so only their visibility differs.
        viewHolder.tv_text.setVisibility(bean.getFileType() == 0 ? View.VISIBLE : View.GONE);
        viewHolder.tv_text.setText(bean.getAllTime());
        viewHolder.tvVoiceDuration.setVisibility(bean.getFileType() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.tvVoiceDuration.setText(bean.getAllTime());

        // Without a cid only the main name is shown; with one, the secondary name and an episode
        // label appear, with the index shifted by one so index 0 reads 第1集.
        if (TextUtils.isEmpty(bean.getCid())) {
            viewHolder.tv_secondName.setText("");
            viewHolder.tv_dijiji.setText("");
        } else {
            viewHolder.tv_secondName.setText(bean.getName());
            viewHolder.tv_dijiji.setText(String.format("第%s集 ", bean.getIndex()+1));
        }
        viewHolder.tv_createTime.setText(TimeUtil.getTime(bean.getTime()));
        // Type 0 loads the entry's own thumbnail, the big one when AppConfig.isshowHDPicture is
        // set, on white; type 1 uses a fixed resource URI on the voice background; other types set
        // no image here.
        if (bean.getFileType() == 0) {
            viewHolder.my_image_view.setImageURI(AppConfig.isshowHDPicture ? bean.getVid_bigThumbnail() : bean.getVid_thumbnail());
            viewHolder.my_image_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else if (bean.getFileType() == 1) {
            Uri uri = Uri.parse("res://com.xgyybfq1.oppo.va/2131165534");
            viewHolder.my_image_view.setImageURI(uri);
            viewHolder.my_image_view.setBackgroundColor(context.getResources().getColor(R.color.voice_background));
        }
        // Listeners are set again on every bind and capture this row's position and bean, so a
        // recycled view acts on the entry it currently shows.
        viewHolder.ivPlay.setOnClickListener(v -> {
            play(position, bean, v);
        });
        viewHolder.la_content.setOnClickListener(v -> {
            play(position, bean, v);
        });
        viewHolder.ivEdit.setOnClickListener(v -> {
            // The listener is called without a null check, so a listener must be supplied for the
            // edit icon to work.
            listener.onItemEdit(position, bean, v);
        });
    }

    private void play(int position, FavoriteBean bean, View v) {
        // Entries whose ad platform equals "ad" are opened through AppConfig and never reach the
        // player.
        if ("ad".equals(bean.getAd_platform())) {
            AppConfig.openAD(context, bean, "yuansheng_count");
        } else {
            DownloadInfo downloadInfo = null;
            // An entry with no platform but with a file path counts as a local download; if its
            // file is missing, onFileNotExist fires and nothing is launched.
            if (TextUtils.isEmpty(bean.getPlatform()) && !TextUtils.isEmpty(bean.getFilePath())) { // 下载数据
                File file=new File(bean.getFilePath());
                if(!file.exists()){ // 文件不存在
                    listener.onFileNotExist(position,bean,v);
                    return;
                }
                // Only local downloads get a DownloadInfo; for all other entries EXTRA_DATA stays
                // null.
                downloadInfo = DataUtil.favoriteToDownloadBean(bean);
            }
            Intent intent = new Intent();
            intent.putExtra("EXTRA_CVID", bean.getCid());
            intent.putExtra("EXTRA_VID", bean.getVid());
            intent.putExtra("EXTRA_TITLE", bean.getName_cid());
            intent.putExtra("EXTRA_TYPE", bean.getType());
            intent.putExtra("EXTRA_DATA", downloadInfo);
            intent.putExtra("EXTRA_PROGRESS",bean.getProgress());
            intent.putExtra("EXTRA_PLATFORM", bean.getPlatform());
            intent.putExtra("cid_scal_big", bean.getCid_scal_big());
            intent.putExtra("cid_scal_small", bean.getCid_scal_small());
            intent.putExtra("cid_bigThumbnail", bean.getCid_bigThumbnail());
            intent.putExtra("cid_thumbnail", bean.getCid_thumbnail());
            // The group id comes from the first entry of the list whichever row was tapped; a tap
            // implies at least one row, so the list is not empty here.
            intent.putExtra("EXTRA_GROUP_ID", dataBeans.get(0).getGroupId());
            intent.putExtra("EXTRA_PLAY_TYPE", 3);
            intent.setClass(context, PlayActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Caches the child views of one row so that binding skips repeated lookups; one holder is
     * stored in each row's tag.
     */
    private static class ViewHolder {
        public LinearLayout la_content;
        SimpleDraweeView my_image_view;
        private TextView tv_text, tv_name, fileSize, tvVoiceDuration, tv_secondName, tv_dijiji, tv_createTime;
        private ImageView ivPlay, ivEdit;
        View ad_log;
    }
}
