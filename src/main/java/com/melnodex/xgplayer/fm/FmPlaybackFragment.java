/*
 * Shows the replay program list for one channel and one day, and hands a tapped program to an
 * FMListener. The first time a view is created, a worker thread fetches the channel's program JSON
 * and parses the array under the day key into FMNodesBean rows in fmNodesBeans. Handler messages
 * bracket the load: 900 shows the progress bar, and 1000 shows the list, copies fmNodesBeans into
 * adapterBeans and refreshes the adapter. A tap checks the row's play state through TimeUtil
 * before calling the listener.
 */
package com.melnodex.xgplayer.fm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.FMNodesBean;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.fm.adapter.FMContentAdapter;
import com.melnodex.xgplayer.fm.data.DataProviderFactory;
import com.melnodex.xgplayer.utils.Logger;
import com.melnodex.xgplayer.utils.TimeUtil;
import com.melnodex.xgplayer.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回播
 */
public class FmPlaybackFragment extends Fragment implements IData {
    /**
     * Copied onto each parsed bean as its play date.
     */
    private String date = "";
    /**
     * The JSON key that getDay makes; it selects the array in parseJson, is passed to
     * TimeUtil.getPlayState, and is stored on each bean as its day of week.
     */
    private String day = "";
    private Activity context ;
    private String channel = "";
    private String name = "";
    private FMContentAdapter adapter;
    private ListView listView;
    private FMListener fmListener;
    /**
     * Filled on the worker thread; the bean passed to the listener on a tap is read from here.
     */
    private List<FMNodesBean> fmNodesBeans = new ArrayList<>();
    /**
     * The list the adapter shows; it is refilled from fmNodesBeans when message 1000 is handled.
     */
    private List<FMNodesBean> adapterBeans = new ArrayList<>();
    private ProgressBar bar;
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * onCreateView can run again on the same instance, for example when the fragment comes back
     * from the back stack; this flag keeps the data from loading twice, and adapterBeans still
     * holds the earlier rows.
     */
    private boolean isInitData = false;

    /**
     * The system uses this no-argument form when it recreates the fragment; onCreate then restores
     * the fields from the arguments.
     */
    public FmPlaybackFragment() {
    }

    /**
     * The int day is turned into the JSON key used by parseJson; see getDay for the mapping. The
     * values are kept as arguments too, so a fragment the system recreates gets them back.
     */
    public FmPlaybackFragment(String channel, String name, String date, int day, FMListener fmListener) {
        this.date = date;
        this.channel = channel;
        this.name = name;
        this.fmListener = fmListener;
        this.day = getDay(day);
        Bundle args = new Bundle();
        args.putString("channel", channel);
        args.putString("name", name);
        args.putString("date", date);
        args.putString("day", this.day);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Arguments override the fields, so a recreated fragment, whose fields are empty, gets the
        // same values.
        if (getArguments() != null) {
            channel = getArguments().getString("channel");
            name = getArguments().getString("name");
            date = getArguments().getString("date");
            day = getArguments().getString("day");
        }
        // A recreated fragment has lost the listener given to the constructor, so the host
        // activity is used if it implements FMListener.
        if (fmListener == null && context instanceof FMListener) {
            fmListener = (FMListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_playback, container, false);
        listView = view.findViewById(R.id.listView);
        bar = view.findViewById(R.id.progressBar);
        // The callback gets the tapped row position; it reads the row from adapterBeans but passes
        // the same position into fmNodesBeans, which holds the same beans in the same order after
        // message 1000.
        adapter = new FMContentAdapter(context, adapterBeans, where -> {
            if (fmListener != null) {
                FMListener.FM fm = TimeUtil.getPlayState(day, adapterBeans.get(where).getStart_time(), adapterBeans.get(where).getDuration());
                // A program that has not started yet shows a toast and is not passed on.
                if (fm == FMListener.FM.yuyue) {
                    ToastUtil.show(context,"节目还未开播");
                    return;
                }
                // A row named with the placeholder text is ignored.
                if("暂无节目单".equals(adapterBeans.get(where).getName())){
                    return;
                }
                fmListener.clickWhere(fmNodesBeans.get(where), where, fm, true);
            }
        });
        listView.setAdapter(adapter);
        if(!isInitData){
            initData();
            isInitData = true;
        }
        return view;
    }

    private void initData(){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Sent before the fetch so the progress bar shows while it runs.
                uiHandler.sendEmptyMessage(900);
                fmNodesBeans.clear();
                try {
                    List<FMNodesBean> nodesBeanList = getFmNodesBeans();
                    fmNodesBeans.addAll(nodesBeanList);
                    System.out.println("fmnodesbeans.size=" + nodesBeanList.size());
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.error(e);
                }
                uiHandler.sendEmptyMessage(1000);
            }
        });
    }
    /**
     * With no Looper argument, the handler uses the thread that builds the fragment, so
     * handleMessage can touch the views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 900:
                    listView.setVisibility(View.GONE);
                    bar.setVisibility(View.VISIBLE);
                    break;
                case 1000:
                    listView.setVisibility(View.VISIBLE);
                    bar.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapterBeans.clear();
                        // adapterBeans is rebuilt from scratch, so an empty fetch leaves the list
                        // empty rather than stale.
                        for (int i = 0; i < fmNodesBeans.size(); i++) {
                            adapterBeans.add(fmNodesBeans.get(i));
                        }
                        Logger.debug("fminfo fragment adapterbeans size() :"+adapterBeans.size());
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private List<FMNodesBean> getFmNodesBeans() throws IOException {
        // The provider returns the channel's whole program JSON; picking the day happens in
        // parseJson.
        String msgJson = DataProviderFactory.getProvider().getProgram(channel);
        Logger.debug("fm info json:"+msgJson);
        return parseJson(msgJson);
    }

    /**
     * Returns an empty list for empty input, a missing or null day key, or a parse error at the
     * start; an error partway keeps the rows already added. For example, {"5":[{"title":"A"}]}
     * with day "5" gives one bean titled "A" whose times and duration are empty strings, since
     * optString returns "" for missing keys.
     */
    private List<FMNodesBean> parseJson(String msgJson) {
        List<FMNodesBean> nodesBeanList = new ArrayList<>();
        if (TextUtils.isEmpty(msgJson)) return nodesBeanList;
        try {
            JSONObject jsonObject = new JSONObject(msgJson);
            if (haveKey(jsonObject, day)) {
                JSONArray arr = jsonObject.getJSONArray(day);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    FMNodesBean fmNodesBean = new FMNodesBean();
                    fmNodesBean.setPlayDate(date);
                    fmNodesBean.setName(name);
                    fmNodesBean.setTitle(object.optString("title"));
                    fmNodesBean.setChannelId(channel);
                    fmNodesBean.setStart_time(object.optString("start_time"));
                    fmNodesBean.setEnd_time(object.optString("end_time"));
                    fmNodesBean.setDuration(object.optString("duration"));
                    fmNodesBean.setDayofweek(day);
                    nodesBeanList.add(fmNodesBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodesBeanList;
    }

    /**
     * A key whose value is JSON null counts as absent, so getJSONArray is never called on it.
     */
    private boolean haveKey(JSONObject obj, String key) {
        return obj.has(key) && !obj.isNull(key);
    }

    /**
     * Maps the constructor's day index to a key: 0 gives "4", 2 gives "6", and 1 or any other
     * value gives "5".
     */
    private String getDay(int day) {
        if(day==0) return "4";
        if (day == 1) {
            return "5";
        }
        if (day == 2) {
            return "6";
        }
        return "5";
    }
}
