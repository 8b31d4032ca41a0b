/*
 * Gives every screen the same start-up path: onCreate sets the layout from layoutId, stores the
 * activity as context, binds the optional title bar views and only then calls initView, so the
 * title helpers work inside initView. Every title helper checks its views for null, because a
 * layout may leave any of them out. It also holds one lazily built progress dialog and an ad
 * controller for subclasses, and onDestroy tears both down.
 */
package com.melnodex.xgplayer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.ds.util.PublicUtil;
import com.elnorex.ad.ADControl;
import com.elnorex.ad.config.AppConfig;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each activity has its own dialog, shown in its own window. It is created on the first
     * showProgress and kept until destroyProgress clears the field.
     */
    private ProgressDialog loadingDialog;
    /**
     * Subclasses call addAd on this from onResume; onDestroy below calls destroyView on it.
     */
    protected ADControl adControl = new ADControl();
    private View llReturn;
    private View llRight;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    /**
     * Both point at this activity and are set in onCreate before initView, so they are still null
     * in field initializers.
     */
    protected Context context;
    protected Activity mActivity;
    private TextView tvGiveReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        // setContentView must come before initTitle and initView, otherwise each findViewById
        // there would return null.
        setContentView(layoutId());
        context = this;
        mActivity = this;
        initTitle();
        initView();
    }

    protected abstract int layoutId();

    protected abstract void initView();

    private void setFullScreen() {
    }


    private void initTitle() {
        llReturn = findViewById(R.id.llReturn);
        llRight = findViewById(R.id.llRight);
        tvTitle = findViewById(R.id.tvTitle);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        tvGiveReward = findViewById(R.id.tvGiveReward);
        if (llReturn != null) {
            // The back area in the title bar acts like the system back key.
            llReturn.setOnClickListener(view -> onBackPressed());
        }

        if (tvGiveReward != null) {
            // The reward view's visibility comes from a global config flag read once, when the
            // screen is created.
            tvGiveReward.setVisibility(AppConfig.isShowDs() ? View.VISIBLE : View.GONE);
        }

    }

    protected void showProgress() {
        showProgress("", "加载中...", true);
    }

    /**
     * One dialog is reused per activity; calling again while it is showing only updates title,
     * message and cancel flag instead of stacking a second dialog. The third argument goes to
     * setCancelable, so it also governs cancelling with the back key.
     */
    protected void showProgress(String title, String msg, boolean canceledOnTouchOutside) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(canceledOnTouchOutside);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dropping the instance makes the next showProgress build a new dialog.
     */
    protected void destroyProgress() {
        hideProgress();
        loadingDialog = null;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setRightShow(boolean isShow) {
        if (llRight != null) {
            llRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true shows the icon and hides the text, false does the reverse; nothing changes unless both
     * views exist.
     */
    public void setRightShowImageView(boolean isShow) {
        if (tvRight != null && ivRight != null) {
            tvRight.setVisibility(isShow ? View.GONE : View.VISIBLE);
            ivRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Showing text hides the icon, so at most one of the two right-side items is visible.
     */
    public void setTitleRight(CharSequence string) {
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            if (ivRight != null) {
                ivRight.setVisibility(View.GONE);
            }
            tvRight.setText(string);
        }
    }

    /**
     * Mirror of setTitleRight: the icon is shown and the text hidden, and nothing happens if the
     * layout has no icon view.
     */
    public void setTitleRightImageView(int resId) {
        if (ivRight != null) {
            if (tvRight != null) {
                tvRight.setVisibility(View.GONE);
            }
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
        }
    }

    protected void setTitleBold() {
        if (tvTitle != null) {
            PublicUtil.setTextViewBold(tvTitle);
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The input method must be active and a focused view must have a window token before
            // hiding; any exception here is printed and ignored.
            if (manager.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the destroyed window, then releases the ad
        // view.
        destroyProgress();
        adControl.destroyView();
    }
}
