/*
 * Scans external storage on a single background thread for files whose lower-cased names end in a
 * video or audio suffix, sorts them newest first and builds DownloadInfo rows, with a day label on
 * each day's first row. The rows are posted to the main thread and replace the list the adapter
 * was built on. Adapter and popup callbacks then play, check, rename, delete or group rows, and
 * current carries the row from opening the menu to the chosen action.
 */
package com.melnodex.xgplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.activity.MoveToGroupingActivity;
import com.melnodex.xgplayer.activity.PlayActivity;
import com.melnodex.xgplayer.adapter.LocalListAdapter;
import com.melnodex.xgplayer.adapter.LocalVoiceListAdapter;
import com.melnodex.xgplayer.adapter.MediaLocalPopupWindow;
import com.melnodex.xgplayer.bean.DownloadInfo;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.db.DBHelper;
import com.melnodex.xgplayer.dialog.DeleteDialog;
import com.melnodex.xgplayer.dialog.RenameDialog;
import com.melnodex.xgplayer.utils.DataUtil;
import com.melnodex.xgplayer.utils.ScreenAdapterUtil;
import com.melnodex.xgplayer.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device's video files, found under external storage (VoiceFragment reuses it for audio).
 * With a group passed in it works in add mode: rows are checked and the confirm button adds them
 * to that group.
 */
public class VideoFragment extends Fragment implements LocalListAdapter.Listener,
        LocalVoiceListAdapter.VoiceLocalAdapterListener, MediaLocalPopupWindow.OnItemClickListener {

    /**
     * Lower-case suffixes including the dot, compared against lower-cased file names, so .MP4
     * matches too.
     */
    private static final String[] VIDEO = {".mp4", ".3gp", ".mkv", ".avi", ".flv", ".mov", ".wmv", ".rmvb", ".ts", ".webm", ".m4v"};
    private static final String[] VOICE = {".mp3", ".wav", ".aac", ".m4a", ".flac", ".ogg", ".amr", ".wma", ".ape"};
    /**
     * Target group read from the arguments; null outside add mode.
     */
    protected GroupingBean groupingBean;
    /**
     * Handed to the adapter at creation; each change here is followed by a notify call.
     */
    protected final List<DownloadInfo> infos = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView tvHint;
    /**
     * The row whose popup menu is open.
     */
    private DownloadInfo current;
    /**
     * One worker, so scans and renames run one at a time in the order queued, and a later scan's
     * result is posted after an earlier one's.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VideoFragment newInstance(GroupingBean groupingBean) {
        return withGroup(new VideoFragment(), groupingBean);
    }

    /**
     * Generic so a subclass instance gets the same group argument and comes back with its own
     * type.
     */
    static <T extends VideoFragment> T withGroup(T fragment, GroupingBean groupingBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_GROUP_DATA", groupingBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 0 video, 1 audio.
     */
    protected int fileType() {
        // Also picks the suffix list in clearAndReloadData and is stored on each row.
        return 0;
    }

    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        return new LocalListAdapter(getContext(), infos, this, groupingBean != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Requires arguments, so the fragment must be created through newInstance or withGroup
        // even when the group is null.
        groupingBean = (GroupingBean) getArguments().getSerializable("EXTRA_GROUP_DATA");
        tvHint = view.findViewById(R.id.tvHint);
        View tvConfirm = view.findViewById(R.id.tvConfirm);
        tvConfirm.setVisibility(groupingBean == null ? View.GONE : View.VISIBLE);
        tvConfirm.setOnClickListener(v -> addToGroup());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        clearAndReloadData();
        return view;
    }

    public void clearAndReloadData() {
        // Clearing and hiding the hint first shows an empty list, without the empty-state hint,
        // while the scan runs.
        infos.clear();
        adapter.notifyDataSetChanged();
        tvHint.setVisibility(View.GONE);
        String[] extensions = fileType() == 0 ? VIDEO : VOICE;
        executorService.execute(() -> {
            List<File> files = new ArrayList<>();
            findFiles(Environment.getExternalStorageDirectory(), extensions, files);
            // Comparing b with a gives descending last-modified order, newest first.
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<DownloadInfo> found = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String lastDay = null;
            for (File file : files) {
                String path = file.getAbsolutePath();
                String day = format.format(new Date(file.lastModified()));
                DownloadInfo info = new DownloadInfo();
                // Only the first (newest) file of each day carries the day label.
                info.setDateType(day.equals(lastDay) ? "" : day);
                // For files of days D1, D1, D2 in sorted order the labels become D1, empty, D2,
                // since lastDay holds the previous row's day.
                lastDay = day;
                info.setName(file.getName());
                info.setName_cid(file.getName());
                info.setDir(path);
                // The absolute path also serves as the vid, the key used below for database
                // lookups and deletes.
                info.setVid(path);
                info.setFilePath(path);
                info.setFileSize(file.length());
                info.setFileType(fileType());
                found.add(info);
            }
            handler.post(() -> {
                infos.clear();
                infos.addAll(found);
                adapter.notifyDataSetChanged();
                showHint();
            });
        });
    }

    private static void findFiles(File dir, String[] extensions, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable directories or on I/O errors, and such branches
        // are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                // Directories whose names start with a dot are not entered, and directories are
                // never matched as files.
                if (!name.startsWith(".")) {
                    findFiles(file, extensions, out);
                }
                continue;
            }
            for (String extension : extensions) {
                if (name.endsWith(extension)) {
                    out.add(file);
                    break;
                }
            }
        }
    }

    private void showHint() {
        tvHint.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlay(int position, DownloadInfo downloadInfo, View v) {
        // In add mode a tap on the row toggles its check instead of playing.
        if (groupingBean != null) {
            onSelector(position, downloadInfo.isCheck());
            return;
        }
        Intent intent = new Intent(getContext(), PlayActivity.class);
        intent.putExtra("EXTRA_DATA", downloadInfo);
        intent.putExtra("EXTRA_VID", downloadInfo.getVid());
        intent.putExtra("EXTRA_TITLE", downloadInfo.getName_cid());
        startActivity(intent);
    }

    @Override
    public void onSelector(int position, boolean isCheck) {
        // isCheck is the state before the tap; the row gets its opposite and only that row is
        // redrawn.
        infos.get(position).setCheck(!isCheck);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemDelete(int position, DownloadInfo downloadInfo, View v) {
        // The adapters call this when the row's file is gone.
        removeRow(downloadInfo);
        ToastUtil.show(getContext(), "文件不存在，已移除");
    }

    private void removeRow(DownloadInfo info) {
        int index = infos.indexOf(info);
        // Only a day's first row carries its label; the next row of that day takes it over.
        if (infos.remove(info) && index < infos.size() && infos.get(index).getDateType().isEmpty()) {
            // Rows D1, empty, D2: removing the first leaves the empty row at index 0, which now
            // gets D1; if the next row has its own label or the removed row was last, nothing
            // moves.
            infos.get(index).setDateType(info.getDateType());
        }
        adapter.notifyDataSetChanged();
        showHint();
    }

    @Override
    public void onItemEdit(int position, DownloadInfo downloadInfo, View v) {
        // Remembered for the popup's callbacks, which receive no row.
        current = downloadInfo;
        new MediaLocalPopupWindow(getContext(), ScreenAdapterUtil.hasNotchScreen(getContext()))
                .setOnItemClickListener(this)
                .setClickView(v)
                .show();
    }

    @Override
    public void onRename() {
        // Copied to locals so a later popup changing current does not redirect this rename.
        DownloadInfo info = current;
        Context context = getContext();
        // Every scanned name ends in a suffix with a dot, so lastIndexOf finds one, and clip.mp4
        // is offered as clip.
        new RenameDialog(context, info.getName().substring(0, info.getName().lastIndexOf(".")))
                .setListener((input, dialog) -> executorService.execute(() -> {
                    boolean renamed = DataUtil.renameAndUpdateData(context, info.getDir(), input, info.getVid());
                    handler.post(() -> {
                        // The dialog stays open on failure so the name can be corrected, and
                        // success rescans to pick up the new path.
                        if (renamed) {
                            dialog.dismiss();
                            clearAndReloadData();
                        }
                        ToastUtil.show(context, renamed ? "重命名成功" : "重命名失败");
                    });
                })).show();
    }

    @Override
    public void onAdd() {
        Intent intent = new Intent(getContext(), MoveToGroupingActivity.class);
        intent.putExtra("EXTRA_TYPE", "TYPE_ADD");
        intent.putExtra("EXTRA_DATA", toFavorite(current));
        startActivity(intent);
    }

    @Override
    public void onDelete() {
        DownloadInfo info = current;
        new DeleteDialog(getContext()).setContent("是否删除该文件？").setListener(dialog -> {
            // A failed delete keeps both the row and the database records.
            if (!new File(info.getDir()).delete()) {
                ToastUtil.show(getContext(), "删除失败");
                return;
            }
            // Database records for the file are removed by its vid before the list row goes.
            DBHelper.getInstance(getContext()).deleteRecordsByVid(info.getVid());
            removeRow(info);
            ToastUtil.show(getContext(), "删除成功");
        }).show();
    }

    /**
     * Add mode: stores the checked files in the group (skipping ones already there), adds their
     * sizes to it and ends the screen with result 1002.
     */
    private void addToGroup() {
        DBHelper dbHelper = DBHelper.getInstance(getContext());
        // checked tells whether any row was ticked; size sums only files newly inserted.
        boolean checked = false;
        long size = 0;
        for (DownloadInfo info : infos) {
            if (!info.isCheck()) {
                continue;
            }
            checked = true;
            // Present or failed inserts add no size: with two checked files of 10 and 20 bytes and
            // the first already in the group, size becomes 20.
            if (!dbHelper.queryFavoriteBeanIsExisFromVidAndGroupId(info.getVid(), groupingBean.get_id())
                    && dbHelper.insertFavoriteBean(toFavorite(info))) {
                size += info.getFileSize();
            }
        }
        if (!checked) {
            ToastUtil.show(getContext(), "请先选择文件");
            return;
        }
        // Updated even when nothing new was inserted, in which case size is zero.
        groupingBean.setFileSize(groupingBean.getFileSize() + size);
        dbHelper.updateGroupingBean(groupingBean);
        getActivity().setResult(1002);
        getActivity().finish();
    }

    private FavoriteBean toFavorite(DownloadInfo info) {
        FavoriteBean bean = new FavoriteBean();
        bean.setVid(info.getVid());
        bean.setName(info.getName());
        bean.setName_cid(info.getName_cid());
        bean.setFilePath(info.getFilePath());
        bean.setFileSize(info.getFileSize());
        bean.setFileType(info.getFileType());
        if (groupingBean != null) {
            bean.setGroupId(groupingBean.get_id());
        }
        return bean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued scans or renames finish but accepts no new ones, and their posted
        // results may still arrive.
        executorService.shutdown();
    }
}
