/*
 * Fills one list with a single row type per entry, in this order: groups, play history, custom
 * native ads and template ad views. The list is rebuilt on resume and when DBHelper calls back. A
 * tap on a row's edit control stores that group or history item in a field. A popup then calls the
 * matching rename, move or delete method, which acts on the stored item. Writes go straight to
 * DBHelper, and the list then refreshes through the change listener, not through these methods.
 */
package com.melnodex.xgplayer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elnorex.ad.utils.GDTManager;
import com.google.gson.Gson;
import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.adapter.FilePopupWindow;
import com.melnodex.xgplayer.adapter.GroupingAndHistoryAdapter;
import com.melnodex.xgplayer.adapter.GroupingPopupWindow;
import com.melnodex.xgplayer.bean.AdAddBean;
import com.melnodex.xgplayer.bean.FavoriteBean;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.bean.HistoryBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.db.DBHelper;
import com.melnodex.xgplayer.dialog.DeleteDialog;
import com.melnodex.xgplayer.dialog.RenameDialog;
import com.melnodex.xgplayer.utils.DataUtil;
import com.melnodex.xgplayer.utils.ScreenAdapterUtil;
import com.melnodex.xgplayer.utils.ToastUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab ONE: the groups, then the play history, then any native ads GDTManager holds. The list
 * reloads on resume and whenever DBHelper reports a change.
 */
public class HomePageActivity extends BaseActivity implements IData, GroupingAndHistoryAdapter.GroupingAndHistoryAdapterListener,
        GroupingPopupWindow.OnItemClickListener, FilePopupWindow.OnItemClickListener {
    private ListView listView;
    private View tvHint;
    private GroupingAndHistoryAdapter adapter;
    private DBHelper dbHelper;
    /**
     * The group whose popup was opened last; onGroupRename and onGroupDelete act on it.
     */
    private GroupingBean groupingBean;
    /**
     * The history item whose popup was opened last; onRename, onMove and onDelete act on it.
     */
    private HistoryBean historyBean;
    /**
     * Writes may come from worker threads (a rename in FavoriteActivity), so the reload is posted.
     */
    DBHelper.DBChangeListener listener = () -> runOnUiThread(this::initData);

    @Override
    protected int layoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        tvHint = findViewById(R.id.tvHint);
        dbHelper = DBHelper.getInstance(context);
        // The class name is the key; onDestroy removes the listener with the same key.
        dbHelper.setListener(getClass().getName(), listener);
        // The adapter starts empty and is filled by initData from onResume.
        adapter = new GroupingAndHistoryAdapter(context, new ArrayList<>(), this);
        listView.setAdapter(adapter);
    }

    /**
     * The adapter counts the groups itself and expects exactly that many grouping rows first.
     */
    private void initData() {
        // Example: 2 groups, 4 history items and 3 custom ads give 9 rows, in that order.
        List<AdAddBean> beans = new ArrayList<>();
        for (GroupingBean grouping : dbHelper.queryGroupingBeans()) {
            AdAddBean bean = new AdAddBean("grouping");
            bean.setGroupingBean(grouping);
            beans.add(bean);
        }
        // The adapter also receives the history list on its own, next to the mixed rows.
        List<HistoryBean> histories = dbHelper.queryHistoryBeans();
        for (HistoryBean history : histories) {
            AdAddBean bean = new AdAddBean("history");
            bean.setHistoryBean(history);
            beans.add(bean);
        }
        // The ad lists are null until ads are held, and then they add no rows.
        List<NativeMediaADData> adDatas = GDTManager.getInsatance().getCustomADList();
        if (adDatas != null) {
            for (NativeMediaADData adData : adDatas) {
                AdAddBean bean = new AdAddBean("gdt");
                bean.setAdData(adData);
                beans.add(bean);
            }
        }
        List<NativeExpressADView> adViews = GDTManager.getInsatance().getModelADList();
        if (adViews != null) {
            for (NativeExpressADView adView : adViews) {
                AdAddBean bean = new AdAddBean("gdtmb");
                bean.setAdView(adView);
                beans.add(bean);
            }
        }
        // The hint depends on history alone, so it shows even when groups or ads fill the list.
        tvHint.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setDataBeans(beans, histories);
    }

    @Override
    public void onGroupEdit(int position, GroupingBean groupingBean, View view) {
        this.groupingBean = groupingBean;
        // The popup is told whether the screen has a notch.
        new GroupingPopupWindow(context, ScreenAdapterUtil.hasNotchScreen(this))
                .setOnItemClickListener(this)
                .setClickView(view)
                .show();
    }

    @Override
    public void onGroupRename() {
        new RenameDialog(context, groupingBean.getName()).setListener((input, dialog) -> {
            // A taken name keeps the dialog open with a toast, so the user can type another.
            if (dbHelper.queryIsExistGroupingBean(new GroupingBean(input, 0L))) {
                ToastUtil.show(context, "该名称的文件夹已存在");
                return;
            }
            groupingBean.setName(input);
            // No reload here: the list refreshes through the DBHelper listener.
            dbHelper.updateGroupingBean(groupingBean);
            dialog.dismiss();
            ToastUtil.show(context, "重命名成功");
        }).show();
    }

    @Override
    public void onGroupDelete() {
        // The default group can only be renamed.
        if (groupingBean.isDefault()) {
            ToastUtil.show(context, "默认分组不能删除");
            return;
        }
        new DeleteDialog(context).setContent("是否删除该分组及分组中的文件记录？").setListener(dialog -> {
            // The group and its file records go only after the user confirms.
            dbHelper.deleteGroupingBean(groupingBean);
            ToastUtil.show(context, "删除成功");
        }).show();
    }

    @Override
    public void onFileEdit(int position, HistoryBean dataBean, View view) {
        this.historyBean = dataBean;
        // Without setMove the middle item reads "加入分组" and onMove adds the item to a group.
        new FilePopupWindow(context, ScreenAdapterUtil.hasNotchScreen(this))
                .setOnItemClickListener(this)
                .setClickView(view)
                .show();
    }

    @Override
    public void onRename() {
        // The user edits the name without its extension: "movie.mp4" gives "movie", "a.b.mkv"
        // gives "a.b", and a name without a dot is kept whole. A null name gives "".
        String name = historyBean.getName() == null ? "" : historyBean.getName();
        int dot = name.lastIndexOf('.');
        new RenameDialog(context, dot < 0 ? name : name.substring(0, dot)).setListener((input, dialog) -> {
            // The typed base name, the file path and the vid go to DataUtil. On failure the dialog
            // stays open for another try.
            boolean renamed = DataUtil.renameAndUpdateData(context, historyBean.getFilePath(), input, historyBean.getVid());
            if (renamed) {
                dialog.dismiss();
            }
            ToastUtil.show(context, renamed ? "重命名成功" : "重命名失败");
        }).show();
    }

    @Override
    public void onMove() {
        Gson gson = new Gson();
        Intent intent = new Intent(context, MoveToGroupingActivity.class);
        intent.putExtra("EXTRA_TYPE", "TYPE_ADD");
        // A Gson round trip turns the history item into a FavoriteBean by matching field names.
        // Fields FavoriteBean lacks are dropped.
        intent.putExtra("EXTRA_DATA", gson.fromJson(gson.toJson(historyBean), FavoriteBean.class));
        startActivity(intent);
    }

    @Override
    public void onDelete() {
        new DeleteDialog(context).setContent("是否删除该播放记录？").setListener(dialog -> {
            dbHelper.deleteHistoryBean(historyBean);
            ToastUtil.show(context, "删除成功");
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here also picks up ads GDTManager has received since the last build.
        initData();
        // Each resume replaces the banner this screen showed before.
        adControl.addAd(findViewById(R.id.ad_layout), this);
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit prompt in place of the default back step.
        adControl.showTPAD(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, DBHelper would go on calling initData on a destroyed screen.
        dbHelper.removeListner(getClass().getName());
    }
}
