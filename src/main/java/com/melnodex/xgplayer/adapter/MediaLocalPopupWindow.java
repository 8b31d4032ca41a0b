/*
 * A popup menu with rename, add and delete entries, inflated and wired up in init() by every
 * constructor. Callers set the anchor with setClickView and, optionally, a listener, then call
 * show(), which places the window at the top right using a y offset derived from the anchor.
 * Tapping any entry first dismisses the popup and then forwards to the matching listener method,
 * if one is set.
 */
package com.melnodex.xgplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.help.PopupWindowSizeUtil;
import com.melnodex.xgplayer.utils.DensityUtil;
import com.melnodex.xgplayer.utils.ScreenUtils;

public class MediaLocalPopupWindow extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private View clickView;
    /**
     * Only the two-argument constructor sets this; the AttributeSet constructors leave it false,
     * so no status-bar adjustment is made for them.
     */
    private boolean hasNotchScreen;

    public MediaLocalPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public MediaLocalPopupWindow(Context context,boolean hasNotchScreen) {
        super(context);
        this.context = context;
        this.hasNotchScreen=hasNotchScreen;
        init();
    }

    public MediaLocalPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MediaLocalPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_media_local, null);
        setContentView(contentView);
        // The content view and the window both take focus so the popup receives key events, such
        // as back, while it is shown.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // A non-null background drawable is installed with the window sized to wrap its content;
        // touches outside are not delivered to the popup because outside-touchable is off.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.tvRename).setOnClickListener(this);
        contentView.findViewById(R.id.tvAdd).setOnClickListener(this);
        contentView.findViewById(R.id.tvDelete).setOnClickListener(this);
    }

    public MediaLocalPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    /**
     * Call setClickView first; without it the window is placed on the activity's decor view, and
     * the cast to Activity below then requires an Activity context.
     */
    public void show() {
        int[] pos = PopupWindowSizeUtil.calculatePopWindowPos(clickView, contentView);
        // Raises the popup 10dp above the computed y; for example, pos[1] = 500 px at a density
        // where 10dp = 30 px gives y = 470.
        int y=pos[1] - DensityUtil.dp2px(10);
        if (hasNotchScreen) {
            // On notch screens the status bar height is also subtracted; with an 80 px status bar,
            // 470 becomes 390.
            y=y-ScreenUtils.getStatusHeight(context);
        }
        // Without a clickView, the activity's window serves as the parent for showAtLocation.
        if (clickView != null) {
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(0), y);
        } else {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(0), y);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch means a listener that opens a dialog or another popup does
        // not stack it over this one.
        dismiss();
        switch (v.getId()) {
            case R.id.tvRename:
                // Every entry null-checks the listener, so clicks are silently dropped when none
                // was set.
                if (onItemClickListener != null) {
                    onItemClickListener.onRename();
                }
                break;
            case R.id.tvAdd:
                if (onItemClickListener != null) {
                    onItemClickListener.onAdd();
                }
                break;
            case R.id.tvDelete:
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete();
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void onRename();

        void onAdd();

        void onDelete();
    }
}
