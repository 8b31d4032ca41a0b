/*
 * Shows tab 0 search results as a list with pull-to-refresh and pull-up paging. A search broadcast
 * sets the query and posts a start message. The query then runs on a single worker thread, which
 * turns the result into a page of wrapped items and posts it back to a handler on the main thread.
 * The handler replaces or extends the list depending on loadType. The handler uses message codes
 * 1000 (start a search), 2000 (a page arrived), 3000 (failure) and 4000 (no items). The receiver,
 * the list listener and the handler share loadType, startIndex, isLoadOver, searchKey and
 * platform. When a refresh finds nothing, the parent activity is switched to tab 1.
 */
package com.melnodex.xgplayer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.QueryParam;
import com.melnodex.xgplayer.data.DataHelper;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.ui.adapter.JpAdapter;
import com.melnodex.xgplayer.utils.Tools;
import com.melnodex.xgplayer.views.XListView;
import com.elnorex.ad.bean.ADVideoDataListBean;
import com.elnorex.ad.bean.VideoDataListBean;
import com.elnorex.ad.config.AppConfig;
import com.elnorex.ad.utils.LoadType;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchJpFragment extends Fragment implements IData {
    // UI
    private ProgressDialog progressDialog;
    private MyUiHandle uiHandler;
    private JpAdapter adapter;
    private Activity context;
    private DataHelper dataHelper;
    private SearchRecevier receiver;


    //View
    private XListView mXListView;
    /**
     * Counts items in steps of 10, and the page number sent is startIndex / 10 + 1. Example: after
     * two load-mores startIndex is 20, so page_no is "3".
     */
    private int startIndex = 0;
    private int endIndex = startIndex + 10;
    /**
     * Starts true, so load-more is allowed before the first search.
     */
    private boolean isLoadOver = true;
    XListView.IXListViewListener listener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Blocks load-more until this refresh replies.
            isLoadOver = false;
            loadType = LoadType.REFRESH;
            QueryParam param = new QueryParam();
            // Repeats the last broadcast query and platform from page 1. It does not use the
            // worker thread queue any differently from a broadcast search.
            param.setQuery(searchKey);
            param.setPage_no("1");
            param.setPlatform(platform);
            loadData(param);
        }

        @Override
        public void onLoadMore() {
            // isLoadOver is false only between a broadcast search (1000) or a refresh and its
            // reply (2000/3000/4000). Load-more is ignored during that time.
            if (isLoadOver) {
                loadType = LoadType.LOAD;
                // startIndex moves forward before the result arrives. A REFRESH result resets it
                // to 0; a failed, empty or offline load-more moves it back.
                startIndex += 10;
                endIndex = startIndex + 10;
                QueryParam param = new QueryParam();
                param.setQuery(searchKey);
                param.setPage_no(startIndex / 10 + 1 + "");
                param.setPlatform(platform);
                loadData(param);
            }
        }
    };
    //开辟一条线程用来执行异步任务
    private final ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * This is the list the adapter shows. It is changed only inside handler cases, on the main
     * thread. adBeans is the page the worker thread hands over with 2000, copied in there.
     */
    private final List<ADVideoDataListBean> adapterBeans = new ArrayList<>();
    /**
     * Written only by the worker thread. It holds the raw result of the latest load.
     */
    private List<VideoDataListBean> beans = new ArrayList<>();
    /**
     * Replaced by each 2000 message, then copied into adapterBeans.
     */
    private List<ADVideoDataListBean> adBeans = new ArrayList<>();
    /**
     * Set by the receiver, onRefresh and onLoadMore. The handler reads it when a reply arrives to
     * choose between replacing the list, appending to it, or giving back a page.
     */
    private LoadType loadType;
    /**
     * Both fields are overwritten by each search broadcast. getStringExtra gives null when an
     * extra is absent.
     */
    private String searchKey = "";
    private String platform = "";
    private View view = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        uiHandler = new MyUiHandle(this);
        receiver = new SearchRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.duoduoapp.nbplayer.ACTION_SEARCH");
        // Registered in onCreate and unregistered in onDestroy, so searches are received for the
        // whole life of the fragment, even while its page is off screen.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        dataHelper = DataHelper.getInstance(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks already queued can still finish. Their replies then meet the handler's check for a
        // missing activity.
        executorService.shutdown();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so the list and its
        // contents survive when the pager tears down and rebuilds this page's view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_jp, container, false);
            mXListView = view.findViewById(R.id.xlistview);
            // The adapter reads adapterBeans directly, so the handler's edits show after
            // notifyDataSetChanged.
            adapter = new JpAdapter(context, adapterBeans);
            mXListView.setAdapter(adapter);
            mXListView.setPullLoadEnable(true);
            mXListView.setPullRefreshEnable(true);
            // Auto load is off, so load-more happens only when the user pulls up, not when the
            // list reaches its end.
            mXListView.setAutoLoadEnable(false);
            mXListView.setXListViewListener(listener);
        }
        return view;
    }

    /**
     * 加载数据
     */
    private void loadData(QueryParam searchParam) {
        // Returns before any message is posted, so it ends the load itself: the list indicators
        // stop, load-more is allowed again and a load-more's page is given back.
        if (!Tools.isNetworkAvailable(context)) {
            Toast.makeText(context, "当前无网络连接!", Toast.LENGTH_SHORT).show();
            hideLoadDialog();
            isLoadOver = true;
            onLoad(false);
            if (loadType == LoadType.LOAD) {
                startIndex -= 10;
                endIndex = startIndex + 10;
            }
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (searchParam == null) {
                    return;
                }
                //获取数据
                beans = AppConfig.getMIXVideoDataListBeans(context, dataHelper.getProgramSearchBeans(searchParam));
                if (beans == null) {
                    uiHandler.sendEmptyMessage(3000);
                } else if (beans.size() > 0) {
                    // Each load builds its own page and hands it over with 2000, so a following
                    // load never changes the list the main thread reads.
                    List<ADVideoDataListBean> page = new ArrayList<>();
                    for (VideoDataListBean bean : beans) {
                        ADVideoDataListBean adVideoDataListBean = new ADVideoDataListBean();
                        adVideoDataListBean.setVideoDataListBean(bean);
                        page.add(adVideoDataListBean);
                    }
                    uiHandler.obtainMessage(2000, page).sendToTarget();
                } else {
                    uiHandler.sendEmptyMessage(4000);
                }
            }
        });
    }

    /**
     * 显示加载框
     */
    private void showLoadDialog() {
        // Only one dialog exists at a time, so repeated calls while it is shown change nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载数据中,请稍后...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    private void hideLoadDialog() {
        if (progressDialog != null) {
            // Cleared after cancelling, so the next showLoadDialog creates a fresh dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private String getTime() {
        // Formats the current local time for the list header's "last refreshed" text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    private void onLoad() {
        onLoad(true);
    }

    /**
     * 停止刷新动画
     */
    private void onLoad(boolean isChangeTime) {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        if (isChangeTime) {
            mXListView.setRefreshTime(getTime());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * UI消息处理
     */
    private static class MyUiHandle extends Handler {

        /**
         * Held weakly so that a queued message does not keep a released fragment alive.
         */
        WeakReference<SearchJpFragment> weakReference;

        public MyUiHandle(SearchJpFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Held weakly so a pending message does not keep a released fragment. Messages that
            // arrive after release, or after the fragment has left its activity, are dropped.
            SearchJpFragment fragment = weakReference.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // Every case runs on the main thread. That is why only this method changes
            // adapterBeans and the list indicators.
            switch (msg.what) {
                case 1000:
                    // 1000 comes from the receiver. From here the load is in progress: load-more
                    // is blocked and the dialog shows until a 2000, 3000 or 4000 reply arrives.
                    fragment.isLoadOver = false;
                    fragment.showLoadDialog();
                    fragment.loadData((QueryParam) msg.obj);
                    break;
                case 2000:
                    // This page was built by the worker thread and handed over only through this
                    // message.
                    fragment.adBeans = (List<ADVideoDataListBean>) msg.obj;
                    fragment.isLoadOver = true;
                    fragment.hideLoadDialog();
                    if (fragment.adapter == null) {
                        // The adapter is null until the view is created. Returning here also skips
                        // onLoad, which needs the list view created at the same time.
                        return;
                    }
                    // A refresh replaces the whole list and resets paging. Example: after
                    // startIndex reached 30, a refresh sets it to 0, so the next load-more asks
                    // for page 2.
                    if (fragment.loadType == LoadType.REFRESH) {
                        fragment.startIndex = 0;
                        fragment.endIndex = fragment.startIndex + 10;
                        fragment.adapterBeans.clear();
                        if (fragment.adBeans.size() > 0) {
                            fragment.adapterBeans.addAll(fragment.adBeans);
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } else if (fragment.loadType == LoadType.LOAD) {
                        fragment.adapterBeans.addAll(fragment.adBeans);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.onLoad();
                    if (fragment.adapterBeans.size() == 0) {
                        Toast.makeText(fragment.getActivity(), "没有搜索到精品视频,请查看综合搜索!", Toast.LENGTH_SHORT).show();
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null && activity instanceof SearchCanPayActivity) {
                            ((SearchCanPayActivity) activity).setViewPagerCurrentItem(1);
                        }
                    }
                    break;
                case 3000:
                    fragment.isLoadOver = true;
                    fragment.hideLoadDialog();
                    fragment.onLoad();
                    // A failed load-more keeps the list and asks for the same page next time.
                    if (fragment.loadType == LoadType.LOAD) {
                        fragment.startIndex -= 10;
                        fragment.endIndex = fragment.startIndex + 10;
                    } else if (fragment.adapter != null) {
                        fragment.adapterBeans.clear();
                        fragment.adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(fragment.getActivity(), "数据加载失败了", Toast.LENGTH_SHORT).show();
                    break;
                case 4000:
                    fragment.isLoadOver = true;
                    fragment.hideLoadDialog();
                    fragment.onLoad();
                    // On LOAD, an empty page means the end of the results: the existing list is
                    // kept and the page is given back. On REFRESH, the list is cleared and the view
                    // moves to tab 1.
                    if (fragment.loadType == LoadType.LOAD) {
                        fragment.startIndex -= 10;
                        fragment.endIndex = fragment.startIndex + 10;
                        Toast.makeText(fragment.getActivity(), "最后一页了", Toast.LENGTH_SHORT).show();
                    } else if (fragment.adapter != null) {
                        fragment.adapterBeans.clear();
                        fragment.adapter.notifyDataSetChanged();
                        Toast.makeText(fragment.getActivity(), "没有搜索到精品视频,请查看综合搜索!", Toast.LENGTH_SHORT).show();
                        //切换到综合搜索
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null && activity instanceof SearchCanPayActivity) {
                            ((SearchCanPayActivity) activity).setViewPagerCurrentItem(1);
                        }
                    }
                    break;
                default:
                    // Codes not listed above only close the dialog and leave the list and paging
                    // state unchanged.
                    fragment.hideLoadDialog();
                    break;
            }
        }

    }

    /**
     * 广播接收获取到的关键字
     */
    private class SearchRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Set before the start message is posted, so the reply to this search replaces the
            // list instead of appending to it.
            loadType = LoadType.REFRESH;
            searchKey = intent.getStringExtra("EXTRA_SEARCH");
            platform = intent.getStringExtra("EXTRA_PLATFORM");
            QueryParam param = new QueryParam();
            param.setQuery(searchKey);
            param.setPage_no("1");
            param.setPlatform(platform);
            // Goes through the handler instead of loading at once, so the start of the load
            // (blocking load-more, showing the dialog) happens in the same place as the rest of
            // the message handling.
            Message message = new Message();
            message.what = 1000;
            message.obj = param;
            uiHandler.sendMessage(message);
        }
    }
}
