/*
 * Shows the files saved in one favorites group, received as the serialized "EXTRA_DATA" extra, and
 * lets the user add, rename, move or remove them. Database reads run on a single background
 * thread; results are copied into dataBeans on the UI thread, and message 2000 to MyHandler then
 * switches between the list and an empty hint. A DBHelper change listener, registered under the
 * class name, reloads the list when the database reports changes and is removed in onDestroy. The
 * group's stored total file size is adjusted whenever entries are removed.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.adapter.FavoriteAdapter;
import com.melnodex.xgplayer.adapter.FilePopupWindow;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.db.DBHelper;
import com.melnodex.xgplayer.dialog.DeleteDialog;
import com.melnodex.xgplayer.dialog.RenameDialog;
import com.melnodex.xgplayer.utils.DataUtil;
import com.melnodex.xgplayer.utils.ScreenAdapterUtil;
import com.melnodex.xgplayer.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivity extends BaseActivity implements IData, View.OnClickListener, FavoriteAdapter.FavoriteAdapterListener, FilePopupWindow.OnItemClickListener {
    /**
     * The adapter receives this same list, and it is only changed on the UI thread.
     */
    private List<FavoriteBean> dataBeans = new ArrayList<>();
    private View llHint;
    private LinearLayout adLayout;
    private ListView gridView;
    private FavoriteAdapter adapter;
    private GroupingBean groupingBean;
    private MyHandler uiHandler;
    private DBHelper dbHelper;
    /**
     * A single thread, so queries and renames run one at a time in the order they were submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * The entry whose menu was opened last; onRename, onMove and onDelete all act on it.
     */
    private FavoriteBean favoriteBean;
    DBHelper.DBChangeListener listener = this::initData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group extra must be present, or the next line throws; the views already exist
        // because super.onCreate ran initView.
        groupingBean = (GroupingBean) getIntent().getSerializableExtra("EXTRA_DATA");
        setTitle(groupingBean.getName());
        uiHandler = new MyHandler(this);
        dbHelper = DBHelper.getInstance(context);
        dbHelper.setListener(getClass().getName(), listener);
        initData();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void initView() {
        setTitleRightImageView(R.drawable.ic_add);
        findViewById(R.id.llRight).setOnClickListener(this);
        findViewById(R.id.tvAdd).setOnClickListener(this);
        llHint = findViewById(R.id.llHint);
        adLayout = findViewById(R.id.AdLinearLayout);
        gridView = findViewById(R.id.gridView);
        adapter = new FavoriteAdapter(context, dataBeans, this);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Queries on the executor, then refills dataBeans on the UI thread and posts message 2000 so
     * the views refresh. A null query result leaves the list empty.
     */
    private void initData() {
        executorService.execute(() -> {
            List<FavoriteBean> favoriteBeans = dbHelper.queryFavoriteBeansByGroupId(groupingBean.get_id());
            runOnUiThread(() -> {
                dataBeans.clear();
                if (favoriteBeans != null) {
                    dataBeans.addAll(favoriteBeans);
                }
                // Refreshing goes through the handler, which also saves a size of zero for the
                // group when the list comes back empty.
                uiHandler.sendEmptyMessage(2000);
            });
        });
    }

    @Override
    public void onItemEdit(int pos, FavoriteBean favoriteBean, View v) {
        this.favoriteBean = favoriteBean;
        // The popup receives whether the screen has a notch, and the entry saved above is what the
        // chosen menu action works on.
        new FilePopupWindow(context, ScreenAdapterUtil.hasNotchScreen(this))
                .setOnItemClickListener(this)
                .setMove()
                .setClickView(v)
                .show();
    }

    @Override
    public void onFileNotExist(int pos, FavoriteBean favoriteBean, View v) {
        // Drops the record whose file is gone and shrinks the group size; unlike onDelete, this
        // path does not call initData itself.
        deleteFile(favoriteBean);
        ToastUtil.show(context, "已经删除不存在的记录");
    }

    @Override
    public void onRename() {
        // The dialog is prefilled with the name up to its last dot, for example "clip.mp4" gives
        // "clip", so the name must contain a dot.
        new RenameDialog(context, favoriteBean.getName().substring(0, favoriteBean.getName().lastIndexOf(".")))
                .setListener((input, dialog) -> {
                    showProgress();
                    executorService.execute(() -> {
                        // The rename runs off the UI thread; on failure the dialog stays open so
                        // the user can try another name.
                        boolean renameAndUpdateData = DataUtil.renameAndUpdateData(FavoriteActivity.this, favoriteBean.getFilePath(), input, favoriteBean.getVid());
                        runOnUiThread(() -> {
                            hideProgress();
                            if (renameAndUpdateData) {
                                dialog.dismiss();
                                initData();
                            }
                            ToastUtil.show(context, renameAndUpdateData ? "重命名成功" : "重命名失败");
                        });
                    });
                }).show();

    }

    @Override
    public void onMove() {
        Intent intent = new Intent(context, MoveToGroupingActivity.class);
        intent.putExtra("EXTRA_TYPE", "TYPE_MOVE");
        intent.putExtra("EXTRA_DATA", favoriteBean);
        intent.putExtra("EXTRA_PREVIOUS", groupingBean);
        // Only the result code is checked when this returns, so the target screen must report 1001
        // for a refresh.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onDelete() {
        new DeleteDialog(context).setContent("是否将文件从分组中删除？").setListener(dialog -> {
            deleteFile(favoriteBean);
            ToastUtil.show(context, "删除成功");
            initData();
        }).show();
    }

    private void deleteFile(FavoriteBean favoriteBean) {
        dbHelper.deleteFavoriteBean(favoriteBean);
        // For example, a group holding 500 bytes that loses a 120-byte entry is saved with 380;
        // the database row and the in-memory group stay equal.
        long fileSize = groupingBean.getFileSize() - favoriteBean.getFileSize();
        groupingBean.setFileSize(fileSize);
        dbHelper.updateGroupingBean(groupingBean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAdd: //添加视频
            case R.id.llRight:
                Intent intent = new Intent(context, MediaLocalActivity.class);
                intent.putExtra("EXTRA_GROUP_DATA", groupingBean);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.removeListner(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so child screens must set 1001 or 1002 as their
        // result. The group is read again from the database because the child may have changed its
        // size.
        if (resultCode == 1001) {
            groupingBean = dbHelper.queryGroupingBeanById(groupingBean.get_id());
            initData();
        } else if (resultCode == 1002) {
            ToastUtil.show(context, "添加成功");
            groupingBean = dbHelper.queryGroupingBeanById(groupingBean.get_id());
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adControl.addAd(adLayout, this);
    }

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed screen alive; once
     * the activity is collected the message is ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<FavoriteActivity> weakReference;

        private MyHandler(FavoriteActivity activity) {
            this.weakReference = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            FavoriteActivity activity = weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 2000:
                    // Also closes the dialog opened by onRename's flow if a reload arrives while
                    // it is showing.
                    activity.hideProgress();
                    if (activity.dataBeans == null || activity.dataBeans.size() == 0) {
                        // An empty group is saved with size 0, keeping the stored total in step
                        // with the list.
                        activity.groupingBean.setFileSize(0);
                        activity.dbHelper.updateGroupingBean(activity.groupingBean);
                        activity.llHint.setVisibility(View.VISIBLE);
                        activity.gridView.setVisibility(View.GONE);
                    } else {
                        activity.gridView.setVisibility(View.VISIBLE);
                        activity.llHint.setVisibility(View.GONE);
                        if (activity.adapter != null) {
                            // The adapter already shares dataBeans, so this mainly tells it to
                            // redraw.
                            activity.adapter.setDataBeans(activity.dataBeans);
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
}
