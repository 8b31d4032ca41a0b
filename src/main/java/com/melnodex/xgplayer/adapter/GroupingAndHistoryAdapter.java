/*
 * Backs a ListView whose rows are a mixed list of AdAddBean items: group folders, play-history
 * entries and two kinds of native ad, each picked by the bean's type string. getItemViewType maps
 * that string to one of five row types. getView inflates or reuses a holder that matches the type,
 * and one fill method per type binds it. groupSum, counted from the database in the constructor
 * and again in setDataBeans, marks where the group dividers stop and where the history hint
 * appears. Taps on history rows start playback or open an ad, and edit icons are forwarded to the
 * caller's GroupingAndHistoryAdapterListener.
 */
package com.melnodex.xgplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.FavoriteActivity;
import com.melnodex.xgplayer.activity.PlayActivity;
import com.melnodex.xgplayer.bean.AdAddBean;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.bean.HistoryBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.db.DBHelper;
import com.melnodex.xgplayer.utils.DataUtil;
import com.melnodex.xgplayer.utils.DensityUtil;
import com.melnodex.xgplayer.utils.TextFileUtil;
import com.melnodex.xgplayer.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.elnorex.ad.config.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GroupingAndHistoryAdapter extends BaseAdapter implements IData {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Rows in display order. Null is allowed and gives an empty adapter, but getItem,
     * getItemViewType and the fill methods index it directly.
     */
    private List<AdAddBean> beans;

    /**
     * context must be an Activity, because the cast reads its default display, which sizes ad
     * thumbnails. groupSum is counted here so rows bound before the first setDataBeans call
     * already know the group count.
     */
    public GroupingAndHistoryAdapter(Context context, List<AdAddBean> beans, GroupingAndHistoryAdapterListener groupingAndHistoryAdapterListener) {
        this.context = context;
        this.beans = beans;
        this.groupingAndHistoryAdapterListener = groupingAndHistoryAdapterListener;
        inflater = LayoutInflater.from(context);
        display = ((Activity) context).getWindowManager().getDefaultDisplay();
        groupSum = DBHelper.getInstance(context).queryGroupingBeans().size();
    }

    private GroupingAndHistoryAdapterListener groupingAndHistoryAdapterListener;

    /**
     * Receives edit-icon taps with the row position, the bean bound to that row and the tapped
     * view.
     */
    public interface GroupingAndHistoryAdapterListener {
        void onGroupEdit(int position, GroupingBean groupingBean, View view);

        void onFileEdit(int position, HistoryBean dataBean, View view);
    }

    /**
     * Number of groups stored in the database, used as a row boundary. The row at groupSum - 1
     * hides its divider, and the row at groupSum shows the history hint. With 3 groups, row 2 has
     * no divider and row 3 carries the hint.
     */
    private int groupSum;

    /**
     * Re-counts groups before swapping the lists so the boundary matches the new data.
     * notifyDataSetChanged then makes the ListView rebind its visible rows.
     */
    public void setDataBeans(List<AdAddBean> beans, List<HistoryBean> dataBeans) {
        groupSum = DBHelper.getInstance(context).queryGroupingBeans().size();
        this.beans = beans;
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * Destroys the native media ad data of every gdt row. Other row types, including gdtmb express
     * views, are left alone. A null beans list is skipped.
     */
    public void destroyVideo() {
        if (null != beans) {
            for (int i = 0; i < beans.size(); i++) {
                if (isAd(i)) {
                    NativeMediaADData nativeMediaADData = beans.get(i).getAdData();
                    if (nativeMediaADData != null) {
                        nativeMediaADData.destroy();
                    }
                }
            }
        }
    }

    /**
     * True only for gdt rows. gdtmb express ads and self rows return false.
     */
    public boolean isAd(int index) {
        int type = getItemViewType(index);
        return type != TYPE_DATA && type == TYPE_GDT;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    /**
     * ListView's recycler indexes its scrap lists by these ids, so they must stay in the range 0
     * to getViewTypeCount() - 1.
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_GDT = 1;
    private static final int TYPE_GDTMB = 2;
    private static final int TYPE_SELF = 3;
    private static final int TYPE_GROUP = 4;

    @Override
    public int getViewTypeCount() {
        // Must match the five type constants. Self rows share the data layout but still have their
        // own recycling pool.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown or null type strings fall through to TYPE_DATA, because "gdt".equals(null) is
        // false. Plain history rows therefore need no type marker.
        String type = beans.get(position).getType();
        if ("gdt".equals(type)) {
            return TYPE_GDT;
        } else if ("gdtmb".equals(type)) {
            return TYPE_GDTMB;
        } else if ("self".equals(type)) {
            return TYPE_SELF;
        } else if ("grouping".equals(type)) {
            return TYPE_GROUP;
        }
        return TYPE_DATA;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        ViewHolder viewHolder = null;
        ViewHolderGDT gdtHolder = null;
        ViewHolderGDTMB viewHolderGDTMB = null;
        ViewHolderGroup viewHolderGroup = null;
        // A new view gets the holder for its type stored as its tag. ListView only hands back a
        // recycled view for a row of the same view type, so the casts in the else branch match the
        // layout.
        if (view == null) {
            switch (type) {
                case TYPE_DATA:
                case TYPE_SELF:
                    viewHolder = new ViewHolder();
                    // The layout is inflated without a parent, so its root layout params are not
                    // applied.
                    view = inflater.inflate(R.layout.item_historyadapter, null);
                    viewHolder.la_content = view.findViewById(R.id.la_content);
                    viewHolder.my_image_view = view.findViewById(R.id.my_image_view);
                    viewHolder.tv_text = view.findViewById(R.id.tv_text);
                    viewHolder.tv_name = view.findViewById(R.id.tv_name);
                    viewHolder.fileSize = view.findViewById(R.id.fileSize);
                    viewHolder.tvVoiceDuration = view.findViewById(R.id.tvVoiceDuration);
                    viewHolder.tvHistoryHint = view.findViewById(R.id.tvHistoryHint);
                    viewHolder.ivPlay = view.findViewById(R.id.ivPlay);
                    viewHolder.ivEdit = view.findViewById(R.id.ivEdit);
                    viewHolder.ad_log = view.findViewById(R.id.ad_log);
                    viewHolder.tv_secondName = view.findViewById(R.id.tv_secondName);
                    viewHolder.tv_dijiji = view.findViewById(R.id.tv_dijiji);
                    viewHolder.tv_createTime = view.findViewById(R.id.tv_createTime);
                    view.setTag(viewHolder);
                    break;
                case TYPE_GDT:
                    view = inflater.inflate(R.layout.item_ad, null);
                    gdtHolder = new ViewHolderGDT();
                    gdtHolder.mediaView = view.findViewById(R.id.gdt_media_view);
                    gdtHolder.adInfoContainer = view.findViewById(R.id.ad_info);
                    gdtHolder.logo = view.findViewById(R.id.img_logo);
                    gdtHolder.poster = view.findViewById(R.id.img_poster);
                    gdtHolder.name = view.findViewById(R.id.text_title);
                    gdtHolder.desc = view.findViewById(R.id.text_desc);
                    gdtHolder.download = view.findViewById(R.id.btn_download);
                    gdtHolder.play = view.findViewById(R.id.btn_play);
                    view.setTag(gdtHolder);
                    break;
                case TYPE_GDTMB:
                    view = inflater.inflate(R.layout.item_express_ad, null);
                    viewHolderGDTMB = new ViewHolderGDTMB();
                    viewHolderGDTMB.container = view.findViewById(R.id.express_ad_container);
                    view.setTag(viewHolderGDTMB);
                    break;
                case TYPE_GROUP:
                    view = inflater.inflate(R.layout.item_grouping, null);
                    viewHolderGroup = new ViewHolderGroup();
                    viewHolderGroup.itemRoot = view.findViewById(R.id.itemRoot);
                    viewHolderGroup.tvName = view.findViewById(R.id.tvName);
                    viewHolderGroup.tvSize = view.findViewById(R.id.tvSize);
                    viewHolderGroup.tvDefault = view.findViewById(R.id.tvDefault);
                    viewHolderGroup.view = view.findViewById(R.id.view);
                    viewHolderGroup.ivEdit = view.findViewById(R.id.ivEdit);
                    viewHolderGroup.ivLogo = view.findViewById(R.id.ivLogo);
                    view.setTag(viewHolderGroup);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_DATA:
                case TYPE_SELF:
                    viewHolder = (ViewHolder) view.getTag();
                    break;
                case TYPE_GDT:
                    gdtHolder = (ViewHolderGDT) view.getTag();
                    break;
                case TYPE_GDTMB:
                    viewHolderGDTMB = (ViewHolderGDTMB) view.getTag();
                    break;
                case TYPE_GROUP:
                    viewHolderGroup = (ViewHolderGroup) view.getTag();
                    break;
            }
        }
        // Binding runs on every call, for new and reused views alike. Each fill method must
        // therefore set every field it shows, or stale values from an earlier row remain.
        switch (type) {
            case TYPE_DATA:
            case TYPE_SELF:
                fillNormalData(i, viewHolder);
                break;
            case TYPE_GDT:
                fillGDTData(i, gdtHolder);
                break;
            case TYPE_GDTMB:
                fillGDTMBData(i, view, viewHolderGDTMB);
                break;
            case TYPE_GROUP:
                groupingData(i, viewHolderGroup);
                break;
        }
        return view;
    }

    /**
     * A null bean or grouping bean returns early and leaves whatever the reused view last showed.
     */
    private void groupingData(int position, ViewHolderGroup holder) {
        AdAddBean bean = beans.get(position);
        if (bean == null) {
            return;
        }
        GroupingBean groupingBean = bean.getGroupingBean();
        if (groupingBean == null) {
            return;
        }
        holder.tvName.setText(groupingBean.getName());
        holder.tvSize.setText(TextFileUtil.getFileSize(groupingBean.getFileSize()));
        holder.tvDefault.setVisibility(groupingBean.isDefault() ? View.VISIBLE : View.GONE);
        holder.view.setVisibility(groupSum - 1 == position ? View.GONE : View.VISIBLE);
        // Listeners are replaced on every bind, so a reused view always acts on the group captured
        // for this position.
        holder.itemRoot.setOnClickListener(v -> {
            Intent intent = new Intent(context, FavoriteActivity.class);
            // The group travels as an intent extra, which this putExtra overload accepts only as
            // Serializable or Parcelable.
            intent.putExtra("EXTRA_DATA", groupingBean);
            context.startActivity(intent);
        });
        holder.ivEdit.setOnClickListener(v -> {
            groupingAndHistoryAdapterListener.onGroupEdit(position, groupingBean, v);
        });
        holder.position = position;
    }

    private List<HistoryBean> dataBeans;

    /**
     * Binds both data and self rows. Ad history entries and local entries set the same fields
     * differently.
     */
    private void fillNormalData(int i, ViewHolder viewHolder) {
        AdAddBean bean = beans.get(i);
        if (bean == null) {
            return;
        }
        HistoryBean dataBean = bean.getHistoryBean();
        if (dataBean == null) {
            return;
        }
        // Only the first row after the groups shows the history hint.
        viewHolder.tvHistoryHint.setVisibility(i == groupSum ? View.VISIBLE : View.GONE);
        if ("ad".equals(dataBean.getAd_platform())) {
            // 广告大小
            ViewGroup.LayoutParams params = viewHolder.my_image_view.getLayoutParams();
            // The thumbnail is a quarter of the display width, and its height follows the bean's
            // ratio. On a 1080 px display with ratio 0.75, the width is 270 and the height is
            // (int) 202.5 = 202.
            params.width = display.getWidth() / 4;
            params.height = (int) (params.width * dataBean.getAd_thumbnailscal());
            viewHolder.my_image_view.setLayoutParams(params);
            viewHolder.ad_log.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(dataBean.getAd_name());
            viewHolder.tv_text.setVisibility(View.GONE);
            viewHolder.tvVoiceDuration.setVisibility(View.GONE);
            // Fields that ad entries do not use are blanked, because the view may be recycled from
            // a local entry.
            viewHolder.fileSize.setText("");
            viewHolder.tv_secondName.setText(dataBean.getAd_description());
            viewHolder.tv_dijiji.setText("");
            viewHolder.tv_createTime.setText("");
            viewHolder.my_image_view.setImageURI(dataBean.getAd_thumbnail());
        } else {
            // 非广告大小: the layout's 100 x 75 dp thumbnail, as an ad row may have resized it.
            ViewGroup.LayoutParams params = viewHolder.my_image_view.getLayoutParams();
            // Restores the fixed size, since a recycled view may carry the ad branch's computed
            // size.
            params.width = DensityUtil.dp2px(100);
            params.height = DensityUtil.dp2px(75);
            viewHolder.my_image_view.setLayoutParams(params);
            viewHolder.ad_log.setVisibility(View.GONE);
            viewHolder.tv_name.setText(dataBean.getName_cid());
            viewHolder.fileSize.setText(TextFileUtil.getFileSize(dataBean.getFileSize()));
            // fileType 0 shows the duration in tv_text, and any other value shows it in
            // tvVoiceDuration. Both get the same text, so only visibility differs.
            viewHolder.tv_text.setVisibility(dataBean.getFileType() == 0 ? View.VISIBLE : View.GONE);
            viewHolder.tv_text.setText(dataBean.getAllTime());
            viewHolder.tvVoiceDuration.setVisibility(dataBean.getFileType() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.tvVoiceDuration.setText(dataBean.getAllTime());
            // Without a cid, the series name and episode label are blanked. Otherwise the label is
            // index + 1, so index 0 reads as episode 1.
            if (TextUtils.isEmpty(dataBean.getCid())) {
                viewHolder.tv_secondName.setText("");
                viewHolder.tv_dijiji.setText("");
            } else {
                viewHolder.tv_secondName.setText(dataBean.getName());
                viewHolder.tv_dijiji.setText(String.format("第%s集 ", dataBean.getIndex() + 1));
            }
            viewHolder.tv_createTime.setText(TimeUtil.getTime(dataBean.getTime()));
            // 判断是视频还是语音
            if (dataBean.getFileType() == 0) {
                // AppConfig.isshowHDPicture picks the big thumbnail over the regular one.
                viewHolder.my_image_view.setImageURI(AppConfig.isshowHDPicture ? dataBean.getVid_bigThumbnail() : dataBean.getVid_thumbnail());
                viewHolder.my_image_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else if (dataBean.getFileType() == 1) {
                Uri uri = Uri.parse("res://com.xgyybfq1.oppo.va/2131165534");
                viewHolder.my_image_view.setImageURI(uri);
                viewHolder.my_image_view.setBackgroundColor(context.getResources().getColor(R.color.voice_background));
            }
        }
        // The content area and the play icon both go through play, so both follow the same ad or
        // local-file path.
        viewHolder.la_content.setOnClickListener(v -> {
            play(dataBean);
        });
        viewHolder.ivPlay.setOnClickListener(v -> {
            play(dataBean);
        });

        // The listener captures the position and bean from this bind, so the callback always gets
        // the row that was tapped.
        viewHolder.ivEdit.setOnClickListener(v -> {
            groupingAndHistoryAdapterListener.onFileEdit(i, dataBean, v);
        });

    }

    /**
     * Ad entries open through AppConfig.openAD. Every other entry launches PlayActivity with the
     * bean's fields as extras.
     */
    private void play(HistoryBean dataBean) {
        if ("ad".equals(dataBean.getAd_platform())) {
            AppConfig.openAD(context, dataBean, "yuansheng_count");
        } else {
            DownloadInfo downloadBean = null;
            // Only entries without a platform are checked as local files. When a platform is set
            // or filePath is empty, downloadBean stays null and is still passed as EXTRA_DATA.
            if (TextUtils.isEmpty(dataBean.getPlatform())) {
                if (!TextUtils.isEmpty(dataBean.getFilePath())) {
                    File file = new File(dataBean.getFilePath());
                    // 判断文件是否存在
                    if (!file.exists()) {
                        // A missing file shows a toast, deletes its history record from the
                        // database and returns without starting playback.
                        Toast.makeText(context, "已经删除本地影片不存在的历史记录!", Toast.LENGTH_SHORT).show();
                        DBHelper.getInstance(context).deleteHistoryBean(dataBean);
                        return;
                    }
                    // Built only after the file is confirmed to exist.
                    downloadBean = DataUtil.historyToDownloadBean(dataBean);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("EXTRA_CVID", dataBean.getCid());
            intent.putExtra("EXTRA_VID", dataBean.getVid());
            intent.putExtra("EXTRA_TITLE", dataBean.getName_cid());
            intent.putExtra("EXTRA_TYPE", dataBean.getType());
            intent.putExtra("EXTRA_DATA", downloadBean);
            intent.putExtra("EXTRA_PROGRESS", dataBean.getProgress());
            intent.putExtra("EXTRA_PLATFORM", dataBean.getPlatform());
            intent.putExtra("cid_scal_big", dataBean.getCid_scal_big());
            intent.putExtra("cid_scal_small", dataBean.getCid_scal_small());
            intent.putExtra("cid_bigThumbnail", dataBean.getCid_bigThumbnail());
            intent.putExtra("cid_thumbnail", dataBean.getCid_thumbnail());
            intent.putExtra("EXTRA_PLAY_TYPE", 2);
            intent.setClass(context, PlayActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Binds a gdt row. A null bean or null ad data returns early, leaving the recycled view's
     * previous content.
     */
    private void fillGDTData(int i, ViewHolderGDT viewHolder) {
        if (beans.get(i) == null) {
            return;
        }
        NativeMediaADData ad = beans.get(i).getAdData();
        if (ad == null) {
            return;
        }
        // Prefers the icon URL and falls back to the main image URL when the icon is empty.
        viewHolder.logo.setImageURI(TextUtils.isEmpty(ad.getIconUrl()) ? ad.getImgUrl() : ad.getIconUrl());
        viewHolder.name.setText(ad.getTitle());
        viewHolder.desc.setText(ad.getDesc());
        // 数据准备完毕后注册曝光
        ad.onExposured(viewHolder.adInfoContainer);
        // The download button and the info container both forward taps to ad.onClicked with the
        // tapped view.
        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.onClicked(view);
            }
        });
        viewHolder.adInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.onClicked(view);
            }
        });
        // The app status code picks the button label. For example, status 4 with progress 37 shows
        // "37%". Unlisted codes and non-app ads show the browse label. updateDownloadingItem
        // repeats this table, so both must change together.
        if (ad.isAPP()) {
            switch (ad.getAPPStatus()) {
                case 0:
                    viewHolder.download.setText("下载");
                    break;
                case 4:
                    viewHolder.download.setText((ad.getProgress() + "%"));
                    break;
                case 8:
                    viewHolder.download.setText("安装");
                    break;
                case 16:
                    viewHolder.download.setText("下载失败，重新下载");
                    break;
                case 1:
                    viewHolder.download.setText("启动");
                    break;
                case 2:
                    viewHolder.download.setText("更新");
                    break;
                default:
                    viewHolder.download.setText("浏览");
                    break;
            }
        } else {
            viewHolder.download.setText("浏览");
        }
    }

    /**
     * Moves the row's prebuilt express ad view into this row's container and renders it. A null
     * bean or null view returns early.
     */
    private void fillGDTMBData(int i, View view, ViewHolderGDTMB gdtmb) {
        if (beans.get(i) == null) {
            return;
        }
        NativeExpressADView adView = beans.get(i).getAdView();
        if (adView == null) {
            return;
        }
        // Records the position on every bind, so the map holds the last position each express view
        // was shown at.
        mAdViewPositionMap.put(adView, i);
        // If this container already holds this ad view, the bind stops here and the view is not
        // rendered again while scrolling.
        if (gdtmb.container.getChildCount() > 0 && gdtmb.container.getChildAt(0) == adView) {
            return;
        }
        if (gdtmb.container.getChildCount() > 0) {
            gdtmb.container.removeAllViews();
        }
        // A view can have only one parent, and addView throws if the ad view is still inside
        // another recycled row's container. It is therefore detached first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        gdtmb.container.addView(adView);
        // Rendered only after being attached to the new container.
        adView.render();
    }

    /**
     * Maps each express ad view to the last position it was bound at. It is written in
     * fillGDTMBData.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    /**
     * Replaces the map, so later binds write positions into the caller's map.
     */
    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.mAdViewPositionMap = mAdViewPositionMap;
    }

    /**
     * Cached in the constructor from the Activity's window manager and read when sizing ad
     * thumbnails.
     */
    private Display display;

    /**
     * Updates only the download label of the visible row holding the given ad, without a full
     * rebind. The child index is the position minus the first visible position: with first = 5,
     * row 7 is child 2.
     */
    public void updateDownloadingItem(NativeMediaADData currentDowloadAdData, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        for (int i = first; i <= last; i++) {
            if (isAd(i)) {
                if (null != currentDowloadAdData) {
                    if (currentDowloadAdData.equals(beans.get(i).getAdData())) {
                        View view = listView.getChildAt(i - first);
                        // The tag check skips a child whose holder is not a gdt holder, so the
                        // cast cannot fail.
                        if (view.getTag() instanceof ViewHolderGDT) {
                            ViewHolderGDT gdtHolder = (ViewHolderGDT) view
                                    .getTag();
                            if (currentDowloadAdData.isAPP()) {
                                switch (currentDowloadAdData.getAPPStatus()) {
                                    case 0:
                                        gdtHolder.download.setText("下载");
                                        break;
                                    case 4:
                                        gdtHolder.download
                                                .setText((currentDowloadAdData.getProgress() + "%"));
                                        break;
                                    case 8:
                                        gdtHolder.download.setText("安装");
                                        break;
                                    case 16:
                                        gdtHolder.download
                                                .setText("下载失败，重新下载");
                                        break;
                                    case 1:
                                        gdtHolder.download.setText("启动");
                                        break;
                                    case 2:
                                        gdtHolder.download.setText("更新");
                                        break;
                                    default:
                                        gdtHolder.download.setText("浏览");
                                        break;
                                }
                            } else {
                                gdtHolder.download.setText("浏览");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holder for gdtmb rows. The container receives the express ad view.
     */
    private class ViewHolderGDTMB {
        ViewGroup container;
    }

    /**
     * Holder for data and self rows. Its fields are looked up once at inflation and reused on
     * every bind.
     */
    private class ViewHolder {
        public LinearLayout la_content;
        SimpleDraweeView my_image_view;
        View ad_log;
        private TextView fileSize;
        private ImageView ivEdit;
        private ImageView ivPlay;
        private TextView tvVoiceDuration;
        private TextView tvHistoryHint;
        private TextView tv_text;
        private TextView tv_name;
        private TextView tv_secondName;
        private TextView tv_dijiji;
        private TextView tv_createTime;
    }

    /**
     * Holder for gdt native ad rows, set as the view's tag at inflation.
     */
    private class ViewHolderGDT {
        MediaView mediaView;
        RelativeLayout adInfoContainer;
        ImageView poster;
        SimpleDraweeView logo;
        TextView name;
        TextView desc;
        TextView title;
        Button play;
        Button download;
    }

    /**
     * Holder for group rows. view is the divider hidden on the row at groupSum - 1.
     */
    private class ViewHolderGroup {
        public int position;
        private TextView tvName;
        private TextView tvSize;
        private View view;
        private TextView tvDefault;
        private ImageView ivEdit;
        private View itemRoot;
        private ImageView ivLogo;
    }
}
