/*
 * Pop-up menu with rename and delete entries for a group, shown near a tapped view. Callers chain
 * setClickView and setOnItemClickListener, then call show(). A tap on either entry dismisses the
 * window first and then forwards the choice to the listener, if one is set.
 */
package com.melnodex.xgplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.help.PopupWindowSizeUtil;
import com.melnodex.xgplayer.utils.DensityUtil;
import com.melnodex.xgplayer.utils.ScreenUtils;

public class GroupingPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private OnItemClickListener onItemClickListener;
    private View clickView;
    private boolean hasNotchScreen;

    /**
     * Returns this for chaining. With no listener set, a tap only dismisses the menu.
     */
    public GroupingPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Only this constructor sets hasNotchScreen. The attribute-based constructors leave it false,
     * so they get no status-bar offset.
     */
    public GroupingPopupWindow(Context context, boolean hasNotchScreen) {
        super(context);
        this.context = context;
        this.hasNotchScreen = hasNotchScreen;
        init();
    }

    public GroupingPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GroupingPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The window is focusable so it takes key and touch focus, outside touches are disabled, and
     * new ColorDrawable() gives it a transparent background.
     */
    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_grouping, null);
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.tvRename).setOnClickListener(this);
        contentView.findViewById(R.id.tvDelete).setOnClickListener(this);
    }

    /**
     * Sets the anchor for show(). When it is null, the Activity's decor view is used instead.
     */
    public GroupingPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    public void show() {
        // 以相对于Button位置显示PopView
        int pos[] = PopupWindowSizeUtil.calculatePopWindowPos(clickView, contentView);
        // The y offset is the second entry of the computed position, raised by 10 dp.
        int y = pos[1] - DensityUtil.dp2px(10);
        // On notched screens the status bar height is also subtracted, so the menu sits higher by
        // that amount.
        if (hasNotchScreen) {
            y -= ScreenUtils.getStatusHeight(context);
        }
        if (clickView != null) {
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(0), y);
        } else {
            // This path casts context to Activity, so a non-Activity context only works while a
            // click view is set.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(0), y);
        }

    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before the callback runs, so it closes whichever entry is chosen,
        // even with no listener.
        dismiss();
        switch (v.getId()) {
            case R.id.tvRename:
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupRename();
                }
                break;
            case R.id.tvDelete:
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupDelete();
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void onGroupRename();

        void onGroupDelete();
    }
}
