/*
 * Lets the user move a favorite into another group or add it to one, depending on the EXTRA_TYPE
 * it was started with. Groups are loaded on a single background thread, each marked by whether the
 * favorite's vid is already in it, and the list is then handed to the adapter on the main thread
 * through a handler message. Picking a group saves the favorite, adjusts the stored file-size
 * totals of the groups involved and finishes with result 1001. A dialog can create a new, empty
 * group, after which the list reloads.
 */
package com.melnodex.xgplayer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.adapter.MoveToGroupingAdapter;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.db.DBHelper;
import com.melnodex.xgplayer.dialog.CreateFilesDialog;
import com.melnodex.xgplayer.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoveToGroupingActivity extends BaseActivity implements IData, View.OnClickListener, CreateFilesDialog.CreateFilesDialogListener, MoveToGroupingAdapter.GroupingListener {
    /**
     * Holds the activity weakly so a queued message does not keep a destroyed activity reachable;
     * if it has been collected the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<MoveToGroupingActivity> weakReference;

        private MyHandler(MoveToGroupingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MoveToGroupingActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Sent by getGroupingData once groupingBeanList is filled, so the adapter is only
                // updated on the main thread.
                case 1001:
                    if (activity.groupingAdapter != null) {
                        activity.groupingAdapter.setDatas(activity.groupingBeanList);
                    }
                    break;
            }
        }
    }

    private MoveToGroupingAdapter groupingAdapter;
    private RecyclerView recyclerGrouping;
    /**
     * A single thread runs the reloads one after another, in the order they were submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private List<GroupingBean> groupingBeanList = new ArrayList<>();
    private FavoriteBean favoriteBean;
    private DBHelper dbHelper;
    private String handlerType;
    /**
     * The group the favorite leaves; only read when moving.
     */
    private GroupingBean previousGroupingBean;
    private MyHandler uiHandler;

    @Override
    protected void initView() {
        recyclerGrouping = findViewById(R.id.recyclerGrouping);
        findViewById(R.id.ivCreateFile).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        groupingAdapter = new MoveToGroupingAdapter(context, this);
        recyclerGrouping.setAdapter(groupingAdapter);
        recyclerGrouping.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread before initData, because the first load posts to it.
        uiHandler = new MyHandler(this);
        initData();
    }

    private void initData() {
        favoriteBean = (FavoriteBean) getIntent().getSerializableExtra("EXTRA_DATA");
        handlerType = getIntent().getStringExtra("EXTRA_TYPE");
        previousGroupingBean = (GroupingBean) getIntent().getSerializableExtra("EXTRA_PREVIOUS");
        dbHelper = DBHelper.getInstance(context);
        if (handlerType.equals("TYPE_MOVE")) {
            setTitle("移动到");
        } else if (handlerType.equals("TYPE_ADD")) {
            setTitle("加入到");
        }
        getGroupingData();
    }

    @Override
    public void onSelect(GroupingBean groupingBean) {
        favoriteBean.setGroupId(groupingBean.get_id());
        boolean isSuccess = setFavoriteBean();
        ToastUtil.show(context, isSuccess ? "成功" : "失败");
        // On failure only the toast appears and the screen stays open for another choice.
        if (isSuccess) {
            // Example: moving a favorite of size 200 from a group at 500 into a group at 300
            // leaves the target at 500 and the previous group at 300.
            groupingBean.setFileSize(groupingBean.getFileSize() + favoriteBean.getFileSize());
            dbHelper.updateGroupingBean(groupingBean);
            if (handlerType.equals("TYPE_MOVE")) {
                long fileSize = previousGroupingBean.getFileSize() - favoriteBean.getFileSize();
                previousGroupingBean.setFileSize(fileSize);
                dbHelper.updateGroupingBean(previousGroupingBean);
            }
            setResult(1001);
            finish();
        }
    }

    /**
     * 保存收藏记录：移动时更新，否则插入
     *
     * @return true成功
     */
    private boolean setFavoriteBean() {
        // Moving rewrites the existing record with its new group id, while adding stores a new
        // record.
        if (handlerType.equals("TYPE_MOVE")) {
            return dbHelper.updateFavoriteBean(favoriteBean);
        } else {
            return dbHelper.insertFavoriteBean(favoriteBean);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCreateFile:
                new CreateFilesDialog(context).setListener(this).show();
                break;
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    @Override
    public void onComfirm(String title, CreateFilesDialog dialog) {
        GroupingBean groupingBean = new GroupingBean(title, 0L);
        // A clash keeps the dialog open so the user can enter another name.
        if (dbHelper.queryIsExistGroupingBean(groupingBean)) {
            ToastUtil.show(context, "该名称的文件夹已存在");
            return;
        }
        boolean result = dbHelper.insertGroupingBean(groupingBean);
        // The dialog is dismissed and the list reloaded whether or not the insert succeeded.
        ToastUtil.show(context, result ? "创建成功" : "创建失败");
        dialog.dismiss();
        getGroupingData();
    }

    private void getGroupingData() {
        executorService.execute(() -> {
            // The shared list is cleared and refilled on the worker thread; the adapter receives
            // it only through message 1001.
            groupingBeanList.clear();
            List<GroupingBean> list = dbHelper.queryGroupingBeans();
            // When the query returns null the list stays empty, and the message is still sent.
            if (list != null) {
                for (GroupingBean groupingBean : list) {
                    groupingBean.setExist(dbHelper.queryFavoriteBeanIsExisFromVidAndGroupId(favoriteBean.getVid(), groupingBean.get_id()));
                }
                groupingBeanList.addAll(list);
            }
            uiHandler.sendEmptyMessage(1001);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        adControl.addAd(findViewById(R.id.ad_layout), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops accepting new loads; a load already queued still runs and posts through the weak
        // handler.
        executorService.shutdown();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_move_to_grouping;
    }
}
