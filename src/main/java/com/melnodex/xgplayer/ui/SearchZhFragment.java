/*
 * Shows search results in a pull-to-refresh list, ten items to a page. A search broadcast or a
 * pull-down asks for page 1, and a pull-up asks for the next page. loadData runs the query on one
 * background thread, stores the page in beans and posts a code to uiHandler: 2000 for results,
 * 4000 for an empty page, 3000 for a null result. The handler then hides the progress dialog,
 * copies beans into adapterBeans for the adapter and stops the list indicators. startIndex tracks
 * the page, and isLoadOver blocks load-more while a request is pending.
 */
package com.melnodex.xgplayer.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.QueryParam;
import com.melnodex.xgplayer.data.DataHelper;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.ui.adapter.ZhAdapter;
import com.melnodex.xgplayer.utils.Tools;
import com.melnodex.xgplayer.views.XListView;
import com.elnorex.ad.bean.VideoDataListBean;
import com.elnorex.ad.config.AppConfig;
import com.elnorex.ad.utils.LoadType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchZhFragment extends Fragment implements IData{
	/**
	 * The list the adapter displays. It is changed only in uiHandler, from beans.
	 */
	private List<VideoDataListBean> adapterBeans = new ArrayList<>();
	/**
	 * The latest page. The worker thread replaces it before posting its code, and the handler
	 * reads it afterwards.
	 */
	private List<VideoDataListBean>  beans = new ArrayList<VideoDataListBean>();
	private Context context;
	private XListView mXListView;
	private ZhAdapter adapter;
	/**
	 * A single thread, so queries run one at a time in the order they were submitted.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(1);
	private ProgressDialog progressDialog;
	private DataHelper dataHelper;
	private SearchRecevier receiver;
	private String searchKey = "";
	private String platform;
	/**
	 * Offset of the last requested page, in steps of 10. Page number is startIndex/10 + 1.
	 */
	private int startIndex = 0;
	private int endIndex = startIndex + 10;
	/**
	 * Tells the handler whether a reply replaces the list (REFRESH) or is appended to it (LOAD).
	 */
	private LoadType loadType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		this.receiver = new SearchRecevier();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.duoduoapp.nbplayer.ACTION_SEARCH");
		// Registered on the activity context, and removed again in onDestroy.
		context.registerReceiver(this.receiver,intentFilter);
		this.dataHelper = DataHelper.getInstance(context);

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the receiver after unregistering keeps a second onDestroy from unregistering it
		// twice.
		if(receiver != null){
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_jp, container,false);
		mXListView = view.findViewById(R.id.xlistview);
		adapter = new ZhAdapter(context,adapterBeans);
		mXListView.setAdapter(adapter);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setAutoLoadEnable(false);
		mXListView.setXListViewListener(listener);
		return view;
	}
	Handler uiHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 3000:
					isLoadOver = true;
					hideLoadDialog();
					onLoad();
					// Takes back the step onLoadMore made before the request. For example, a
					// failed page 3 returns startIndex from 20 to 10.
					if(loadType == LoadType.LOAD){
						startIndex = startIndex - 10;
						endIndex = startIndex + 10;
					}
					Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
					break;
				case 4000:
					isLoadOver = true;
					hideLoadDialog();
					onLoad();
					// Only a load-more is stepped back and reported as the last page. An empty
					// refresh leaves the shown list as it was.
					if(loadType == LoadType.LOAD){
						startIndex = startIndex - 10;
						endIndex = startIndex + 10;
						Toast.makeText(context, "最后一页了!", Toast.LENGTH_SHORT).show();
					}
					break;

				case 2000:
					isLoadOver = true;
					hideLoadDialog();
					if(adapter==null){
						// Returning here skips onLoad, so the list's indicators keep running.
						return;
					}
					// A refresh replaces the whole list and returns paging to page 1.
					if(loadType == LoadType.REFRESH){
						startIndex = 0;
						endIndex = startIndex + 10;
						adapterBeans.clear();
						if(beans.size()>0){
							adapterBeans.addAll(beans);
						}
						adapter.notifyDataSetChanged();
					}else if (loadType == LoadType.LOAD){
						adapterBeans.addAll(beans);
						adapter.notifyDataSetChanged();
					}
					onLoad();
					break;
				// Sent by the search receiver. The dialog is shown before loading starts.
				case 1000:
					isLoadOver = false;
					showLoadDialog();
					loadData((QueryParam) msg.obj);
					break;

				default:
					hideLoadDialog();
					break;
			}
		};
	};
	private void loadData(final QueryParam searchParam){
		// With no network, nothing is queued and no message is sent, so the load ends here: the
		// list indicators stop, load-more is allowed again and a load-more's page is given back.
		if(!Tools.isNetworkAvailable(context)){
			Toast.makeText(context,"当前无网络连接!", Toast.LENGTH_SHORT).show();
			hideLoadDialog();
			isLoadOver = true;
			onLoad(false);
			if(loadType == LoadType.LOAD){
				startIndex = startIndex - 10;
				endIndex = startIndex + 10;
			}
			return;
		}
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread. The three outcomes map to the codes handled above.
				beans  = AppConfig.getMIXVideoDataListBeans(context, dataHelper.getVideoSearchBeans(searchParam));

				if(beans == null) {
					uiHandler.sendEmptyMessage(3000);
				}else if(beans.size()>0) {
					uiHandler.sendEmptyMessage(2000);
				}else {
					uiHandler.sendEmptyMessage(4000);
				}

			}
		});
	}

	private class SearchRecevier extends BroadcastReceiver {  

		@Override  
		public void onReceive(Context context, Intent intent) {
			if(intent == null){
				return;
			}
			loadType = LoadType.REFRESH;
			// The key and platform are kept so that later refreshes and load-mores repeat the same
			// search.
			searchKey = intent.getStringExtra("EXTRA_SEARCH");
			platform  = intent.getStringExtra("EXTRA_PLATFORM");
			QueryParam queryParam = new QueryParam();
			queryParam.setQuery(searchKey);
			queryParam.setPage_no("1");
			queryParam.setPlatform(platform);
			// Sent through the handler as code 1000 instead of calling loadData directly, so the
			// dialog is shown first.
			Message message = new Message();
			message.what = 1000;
			message.obj = queryParam;
			uiHandler.sendMessage(message);

		}

	}
	private void showLoadDialog(){
		// At most one dialog. A second request while one is showing does not open another.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("加载数据中,请稍后...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

	}
	private void hideLoadDialog(){
		if(progressDialog != null){
			progressDialog.cancel();
			// Cleared so that the next showLoadDialog builds a new dialog.
			progressDialog = null;
		}

	}
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(System.currentTimeMillis()));
	}

	private void onLoad() {
		onLoad(true);
	}

	/**
	 * isChangeTime is false only for the offline case, which keeps the last successful refresh
	 * time on the list.
	 */
	private void onLoad(boolean isChangeTime) {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		if(isChangeTime){
			mXListView.setRefreshTime(getTime());
		}
	}

	private boolean isLoadOver = true;
	XListView.IXListViewListener listener  = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			// Always asks for page 1; startIndex is reset only once results arrive (code 2000).
			// Load-more waits for this reply.
			isLoadOver = false;
			loadType = LoadType.REFRESH;
			QueryParam queryParam = new QueryParam();
			queryParam.setQuery(searchKey);
			queryParam.setPage_no("1");
			queryParam.setPlatform(platform);
			loadData(queryParam);
		}
		
		@Override
		public void onLoadMore() {
			// Ignored while a search or refresh is still pending.
			if(isLoadOver){
				loadType = LoadType.LOAD;
				// startIndex moves forward before the result is known; a failed, empty or offline
				// page moves it back.
				startIndex = startIndex + 10;
				endIndex = startIndex + 10;
				QueryParam queryParam = new QueryParam();
				queryParam.setQuery(searchKey);
				// For example, startIndex 10 gives page "2".
				queryParam.setPage_no(""+(startIndex/10 + 1));
				queryParam.setPlatform(platform);
				loadData(queryParam);
			}
		}
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
	}


}
