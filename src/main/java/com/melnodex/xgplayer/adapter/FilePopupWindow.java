/*
 * Popup menu with rename, move and delete entries, placed at the top right near a tapped view.
 * Callers chain setOnItemClickListener, setClickView and optionally setMove, then call show. show
 * takes a position from PopupWindowSizeUtil and lifts it. Each tap on an entry dismisses the popup
 * before passing the choice to the listener, if one is set.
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
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.help.PopupWindowSizeUtil;
import com.melnodex.xgplayer.utils.DensityUtil;
import com.melnodex.xgplayer.utils.ScreenUtils;

public class FilePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private View clickView;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only by the two-argument constructor; the attribute-set constructors leave it false, so
     * they never apply the status bar offset.
     */
    private boolean hasNotchScreen;
    private TextView tvMove;

    public interface OnItemClickListener {
        void onRename();

        void onMove();

        void onDelete();
    }

    /**
     * Returns this so that setup calls can be chained before show.
     */
    public FilePopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public FilePopupWindow(Context context, boolean hasNotchScreen) {
        super(context);
        this.context = context;
        this.hasNotchScreen=hasNotchScreen;
        init();

    }

    public FilePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FilePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Shared by all three constructors; the popup wraps its content in both directions, so its
     * size follows the popup_file layout.
     */
    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_file, null);
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
        tvMove = contentView.findViewById(R.id.tvMove);
        contentView.findViewById(R.id.tvRename).setOnClickListener(this);
        tvMove.setOnClickListener(this);
        contentView.findViewById(R.id.tvDelete).setOnClickListener(this);
    }

    /**
     * Relabels the move entry as 移动; the other labels keep their text from the layout.
     */
    public FilePopupWindow setMove() {
        if (tvMove != null) {
            tvMove.setText("移动");
        }
        return this;
    }

    public FilePopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    /**
     * clickView should be set before this call; the returned y is raised by 10dp, for example
     * 500px minus 30px at density 3 gives 470, and with a notch the status bar height is also
     * subtracted.
     */
    public void show() {

        int[] location = PopupWindowSizeUtil.calculatePopWindowPos(clickView, contentView);
        int y = location[1] - DensityUtil.dp2px(10f);
        // 如果是刘海屏
        if (hasNotchScreen) {
            y -= ScreenUtils.getStatusHeight(context);
        }
        if (clickView != null) {
            // Top-right gravity with an x of 0 pins the popup to the right edge; y counts down
            // from the top.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(0f), y);
        } else {
            // Without a click view the popup is anchored to the decor view, which requires the
            // context to be an Activity.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(0f), y);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup closes even when no listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.tvRename:
                if (onItemClickListener != null) {
                    onItemClickListener.onRename();
                }
                break;
            case R.id.tvMove:
                if (onItemClickListener != null) {
                    onItemClickListener.onMove();
                }
                break;
            case R.id.tvDelete:
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete();
                }
                break;

        }
    }
}
