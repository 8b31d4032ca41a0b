/*
 * Settings screen that reflects the cached login state, opens the information, agreement and
 * feedback screens, and runs account actions: logout, account deletion and restoring features from
 * an order number. initLoginInfo reads CacheUtils and sets the username label and the login-only
 * rows. It runs at start-up, after logout or deletion, and whenever a LoginEvent arrives on
 * EventBus. Account deletion spans several calls: a confirmation dialog leads to a password
 * dialog, requestApi keeps that dialog and sends the request, and deleteAccountBus later receives
 * the DeleteAccountResponse, dismisses the kept dialog and logs out on success. Restoring features
 * runs its request on a network executor and returns to the UI thread to update the cached
 * LoginVO.
 */
package com.melnodex.xgplayer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.data.IData;
import com.melnodex.xgplayer.dialog.DialogInputPassword;
import com.melnodex.xgplayer.dialog.DialogRegainVip;
import com.melnodex.xgplayer.dialog.DialogTextViewBuilder;
import com.melnodex.xgplayer.ds.DaShangActivity;
import com.melnodex.xgplayer.ds.DsRankingActivity;
import com.melnodex.xgplayer.ds.util.PublicUtil;
import com.melnodex.xgplayer.eventbus.LoginEvent;
import com.melnodex.xgplayer.pay.AppExecutors;
import com.melnodex.xgplayer.pay.CacheUtils;
import com.melnodex.xgplayer.pay.DataResponse;
import com.melnodex.xgplayer.pay.DeleteAccountResponse;
import com.melnodex.xgplayer.pay.HttpUtils;
import com.melnodex.xgplayer.pay.common.CommonApiService;
import com.melnodex.xgplayer.pay.common.dto.DeleteUserBySelfDto;
import com.melnodex.xgplayer.pay.common.dto.MergeFeatureFromOrderDto;
import com.melnodex.xgplayer.pay.common.vo.LoginVO;
import com.melnodex.xgplayer.pay.interfaces.LoginInterfaces;
import com.melnodex.xgplayer.utils.ToastUtil;
import com.elnorex.ad.bean.WXGZHBean;
import com.elnorex.ad.config.AppConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements IData {

    private LinearLayout la_tuijian, la_cai, la_re, dashang, dashangRanking;
    private View llDeleteAccount;
    private View llLogout;
    private View llRegainVip;
    /**
     * Set by requestApi so that deleteAccountBus, which later receives only the response, can
     * close the dialog that started the request. It stays null until the first deletion attempt.
     */
    private DialogInputPassword dialogInputPassword;
    private TextView tvUsername;
    private LinearLayout llProtocol;

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; deleteAccountBus and loginBus depend on it.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tvTitle)).setText("设置");
        tvUsername = findViewById(R.id.tvUsername);
        llProtocol = findViewById(R.id.llProtocol);
        la_cai = findViewById(R.id.la_cai);
        dashang = findViewById(R.id.la_dashang);
        dashangRanking = findViewById(R.id.la_dashang_ranking);
        la_tuijian = findViewById(R.id.la_tuijian);
        la_re = findViewById(R.id.la_re);
        llRegainVip = findViewById(R.id.llRegainVip);
        llDeleteAccount = findViewById(R.id.llDeleteAccount);
        llLogout = findViewById(R.id.llLogout);
        if (AppConfig.isShowSelfAD()) {
            la_tuijian.setVisibility(View.VISIBLE);
        } else {
            la_tuijian.setVisibility(View.GONE);
        }
        // Must run after the views are looked up, since it writes to tvUsername and the three
        // login-only rows.
        initLoginInfo();
        setOnclick();
    }

    private void setOnclick() {
        tvUsername.setOnClickListener(v -> {
            // Once logged in, tapping the name does nothing.
            if (!CacheUtils.isLogin()) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });
        llRegainVip.setOnClickListener(v -> {
            DialogRegainVip dialogRegainVip = new DialogRegainVip(context);
            // The merge request runs off the main thread, and its response is handled on the UI
            // thread because it touches toasts and dialogs.
            dialogRegainVip.setListener((orderNo, vip) -> AppExecutors.runNetworkIO(() -> {
                DataResponse response = HttpUtils.getService(CommonApiService.class).
                        mergeFeatureFromOrder(new MergeFeatureFromOrderDto(orderNo));
                runOnUiThread(() -> {
                    if (response.success()) {
                        // Replaces the cached login data's feature list with the returned data and
                        // writes it back, so later CacheUtils reads see the restored features. The
                        // restore dialog is dismissed only on success, which leaves it open for
                        // another order number after a failure.
                        LoginVO loginData = CacheUtils.getLoginData();
                        loginData.setUserFeatures((List) response.getData());
                        CacheUtils.setLoginData(loginData);
                        ToastUtil.show(context, "恢复成功");
                        if (vip != null) {
                            vip.dismiss();
                        }
                    } else {
                        ToastUtil.show(context, response.getMessage());
                    }
                });

            }));
            dialogRegainVip.show();
        });
        findViewById(R.id.llAbout).setOnClickListener(v -> startActivity(new Intent(context, AboutMeActivity.class)));
        llProtocol.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, ProtocolActivity.class)));
        findViewById(R.id.llPrivacyProtocol).setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, PrivacyProtocolActivity.class)));
        la_tuijian.setOnClickListener(v -> {
            Intent intent = new Intent(context, TuijianActivity.class);
            context.startActivity(intent);
        });
        // Both reward rows follow the same AppConfig.isShowDs flag.
        if (AppConfig.isShowDs()) {
            dashang.setVisibility(View.VISIBLE);
        } else {
            dashang.setVisibility(View.GONE);
        }
        if (AppConfig.isShowDs()) {
            dashangRanking.setVisibility(View.VISIBLE);
        } else {
            dashangRanking.setVisibility(View.GONE);
        }
        dashang.setOnClickListener(v -> {
            startActivity(new Intent(SettingActivity.this, DaShangActivity.class));

        });
        dashangRanking.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, DsRankingActivity.class)));
        la_cai.setOnClickListener(v -> startActivity(new Intent(context, FeedbackActivity.class)));
        la_re.setOnClickListener(v -> {
            showProgress();
            new Handler().postDelayed(() -> {
                hideProgress();
                ToastUtil.show(context, "清除缓存成功");

            }, 1500);

        });
        // Logs out only after the user confirms. onClose is empty, so cancelling leaves the
        // session untouched.
        llLogout.setOnClickListener(v -> new DialogTextViewBuilder.Builder(context, "退出提示", "是否退出账号？", "是").twoButton("否").listener(new DialogTextViewBuilder.OnTwoButtonClickListener() {
            @Override
            public void onSubmitClick() {
                exitApp();
            }

            @Override
            public void onClose() {

            }
        }).build(false));
        llDeleteAccount.setOnClickListener(v -> new DialogTextViewBuilder.Builder(context, "注销账号提示",
                "注销账号后，该账号的所有信息将被永久删除，所有数据不再保存且不能恢复，请您谨慎操作！",
                "确定注销").twoButton("取消注销").listener(new DialogTextViewBuilder.OnTwoButtonClickListener() {
            @Override
            public void onSubmitClick() {
                // Second step of deletion: the password dialog passes the entered password and
                // itself to requestApi.
                DialogInputPassword dialog = new DialogInputPassword(context,
                        (password, inputDialog) -> requestApi(password, inputDialog));
                dialog.show();
            }

            @Override
            public void onClose() {

            }
        }).build(false));
    }

    /**
     * Clears the cached login and refreshes the views at once, which hides the logout, delete and
     * restore rows.
     */
    final void exitApp() {
        CacheUtils.exitLogin();
        initLoginInfo();
    }

    /**
     * Stores the dialog before sending, because the reply arrives asynchronously through
     * deleteAccountBus.
     */
    final void requestApi(String password, DialogInputPassword dialogInputPassword) {
        this.dialogInputPassword = dialogInputPassword;
        LoginInterfaces.deleteAccount(new DeleteUserBySelfDto(password));
    }

    private void shareApplication(final Activity context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        if (AppConfig.isFengxiang()) {
            if (AppConfig.publicConfigBean != null) {
                if (AppConfig.publicConfigBean.fenxiangInfo != null) {
                    if (AppConfig.wxgzhBeans != null && AppConfig.wxgzhBeans.size() > 0) {
                        if (initSharePengYouQuanIntent(AppConfig.wxgzhBeans.get(0))) {
                            return;
                        }
                        if (initSharePengYouIntent(AppConfig.wxgzhBeans.get(0))) {
                            return;
                        }

                        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.publicConfigBean.fenxiangInfo);
                    } else {
                        if (initSharePengYouIntent(new WXGZHBean())) {
                            return;
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.publicConfigBean.fenxiangInfo);
                    }
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "推荐您使用一款非常强大的杀毒软件:" + "\n名称：" + PublicUtil.getAppName() + "\n包名:" + context.getPackageName());
                }
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "推荐您使用一款非常强大的杀毒软件:" + "\n名称：" + PublicUtil.getAppName() + "\n包名:" + context.getPackageName());
            }
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, "推荐您使用一款非常强大的杀毒软件:" + "\n名称：" + PublicUtil.getAppName() + "\n包名:" + context.getPackageName());
        }
        startActivity(intent);
    }

    private boolean initSharePengYouIntent(WXGZHBean wxgzhBean) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> listAllMsgApps = pm.queryIntentActivities(intent, 0);
        if (!listAllMsgApps.isEmpty()) {
            Boolean isHasWx = false;
            for (ResolveInfo resolveInfo : listAllMsgApps) {
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.tencent.mm")
                        || resolveInfo.activityInfo.name.toLowerCase().contains("com.tencent.mm")) {
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    String shareText = "";
                    // Configured share text takes precedence when it is non-empty. Otherwise the
                    // text is built from the bean's introduction, display name and url.
                    if (AppConfig.publicConfigBean != null && AppConfig.publicConfigBean.fenxiangInfo != null && !"".equals(AppConfig.publicConfigBean.fenxiangInfo)) {
                        shareText = AppConfig.publicConfigBean.fenxiangInfo;
                    } else {
                        shareText = wxgzhBean.introduction + "\n"
                                + String.format("您可以点击以下网站，在随后界面中点击右上方蓝色文字\"%s\"进行关注，关注之后即可免费为您提供以上服务。\n",
                                wxgzhBean.displayName) +
                                "网址:" + wxgzhBean.url;
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    // The break stops at the first match, so only one package is targeted.
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    isHasWx = true;
                    break;
                }
            }
            if (isHasWx) {
                startActivity(Intent.createChooser(intent, "选择"));
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Uses the same matching as initSharePengYouIntent but targets ShareToTimeLineUI. The text
     * goes in the "Kdescription" extra, and the image goes in EXTRA_STREAM as a file Uri built
     * from AppConfig.GZHPath + id + ".jpg", so an id of 7 gives GZHPath + "7.jpg".
     */
    private Boolean initSharePengYouQuanIntent(WXGZHBean wxgzhBean) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> listAllMsgApps = pm.queryIntentActivities(intent, 0);
        if (!listAllMsgApps.isEmpty()) {
            Boolean isHasWx = false;
            for (ResolveInfo resolveInfo : listAllMsgApps) {
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.tencent.mm")
                        || resolveInfo.activityInfo.name.toLowerCase().contains("com.tencent.mm")) {
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    intent.setAction(Intent.ACTION_SEND);
                    String shareText = "";
                    if (AppConfig.publicConfigBean != null && AppConfig.publicConfigBean.fenxiangInfo != null && !"".equals(AppConfig.publicConfigBean.fenxiangInfo)) {
                        shareText = AppConfig.publicConfigBean.fenxiangInfo;
                    } else {
                        shareText = wxgzhBean.introduction + "\n"
                                + String.format("您可以点击以下网站，在随后界面中点击右上方蓝色文字\"%s\"进行关注，也可点击二维码，在随后的界面中长按二维码进行关注，关注之后即可免费为您提供以上服务。\n",
                                wxgzhBean.displayName) +
                                "网站:" + wxgzhBean.url;
                    }
                    intent.putExtra("Kdescription", shareText);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConfig.GZHPath + wxgzhBean.id + ".jpg")));
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    isHasWx = true;
                    break;
                }
            }
            if (isHasWx) {
                startActivity(Intent.createChooser(intent, "选择"));
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteAccountBus(DeleteAccountResponse deleteAccountResponse) {
        // Dismissed on either outcome, so the password dialog does not stay open after a reply.
        if (dialogInputPassword != null) {
            dialogInputPassword.dismiss();
        }
        if (deleteAccountResponse.success()) {
            ToastUtil.show(context, "注销账号成功！");
            // On success the local login is cleared too, hiding the account rows.
            exitApp();
        } else {
            ToastUtil.show(context, deleteAccountResponse.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginBus(LoginEvent loginEvent) {
        // Refreshes the label and rows whenever a LoginEvent is posted.
        initLoginInfo();
    }

    private void initLoginInfo() {
        boolean isLogin = CacheUtils.isLogin();
        tvUsername.setText(isLogin ? CacheUtils.getLoginData().getUserName() : "注册/登录");
        llLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        llDeleteAccount.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        llRegainVip.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        // Adds the ad on every resume, before super.onResume.
        AddBaiduAd();
        super.onResume();
    }

    private void AddBaiduAd() {
        adControl.addAd(findViewById(R.id.baiduad), this);
    }

    @Override
    public void onBackPressed() {
        adControl.showTPAD(this);

    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
