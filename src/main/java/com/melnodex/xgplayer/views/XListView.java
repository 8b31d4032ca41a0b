/*
 * The header and footer are plain TextViews whose text shows the state. refresh and loadMore set a
 * busy label and call the listener, and the owner calls stopRefresh or stopLoadMore to restore the
 * idle text. A pull is judged only when the finger lifts, by the vertical distance from where it
 * went down, and every touch event still reaches ListView.
 */
package com.melnodex.xgplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header and a load-more footer. Tapping the header or pulling the list
 * down from its top refreshes; tapping the footer or pulling up at the bottom loads the next page,
 * and with auto load on, so does scrolling to the end.
 */
public class XListView extends ListView {
    private final TextView header;
    private final TextView footer;
    /**
     * Without a listener, refresh and loadMore do nothing, not even change the labels.
     */
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * Off by default, unlike the two pull flags.
     */
    private boolean autoLoadEnable;
    /**
     * Empty until setRefreshTime is called, so stopRefresh restores the plain label.
     */
    private String refreshTime = "";
    /**
     * Y of the latest ACTION_DOWN, compared with the Y at ACTION_UP.
     */
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "下拉刷新");
        footer = row(context, "加载更多");
        header.setOnClickListener(view -> refresh());
        footer.setOnClickListener(view -> loadMore());
        // Both rows are added in the constructor, before any adapter can be set.
        addHeaderView(header);
        addFooterView(footer);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer, so this holds only once the footer row
                // is on screen.
                if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw px, not dp.
        view.setPadding(0, 30, 0, 30);
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // A pull needs more than 150 px of travel. Example: down at y 200 and up at y 400
            // gives dy 200, which refreshes if the header row is visible.
            if (dy > 150 && getFirstVisiblePosition() == 0) {
                refresh();
            } else if (dy < -150 && getLastVisiblePosition() == getCount() - 1) {
                loadMore();
            }
        }
        // The event always goes on to ListView, so taps and scrolling keep working; a tap barely
        // moves, so it never counts as a pull.
        return super.dispatchTouchEvent(ev);
    }

    private void refresh() {
        if (pullRefreshEnable && listener != null) {
            header.setText("正在刷新...");
            listener.onRefresh();
        }
    }

    private void loadMore() {
        if (pullLoadEnable && listener != null) {
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Besides hiding the header, the flag makes refresh ignore both pulls and taps.
        header.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        // Call when the listener's refresh is done, to show the idle label again.
        header.setText("下拉刷新" + refreshTime);
    }

    public void stopLoadMore() {
        footer.setText("加载更多");
    }

    public void setRefreshTime(String time) {
        // The time is kept and appended to every later idle label.
        refreshTime = "  最近更新：" + time;
        header.setText("下拉刷新" + refreshTime);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
