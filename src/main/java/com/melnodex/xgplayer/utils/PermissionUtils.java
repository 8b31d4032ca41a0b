package com.melnodex.xgplayer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests. The activity that asked (MediaLocalActivity, or MainActivity for
 * its tabs) forwards its onRequestPermissionsResult to {@link #onRequestPermissionsResult}, which
 * answers the pending listener.
 */
public class PermissionUtils {

    public static final String[] writeReadPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String writeReadPermissionDescribe = "需要存储权限才能查找本地视频和音频，请在设置中允许";
    private static OnGrantedListener pendingListener;
    private static String pendingDescribe;

    public static void requestPermission(Activity activity, OnGrantedListener listener, String describe, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                pendingListener = listener;
                pendingDescribe = describe;
                // A tab's screen asks through its TabActivity, as a child activity cannot.
                ActivityCompat.requestPermissions(activity.getParent() == null ? activity : activity.getParent(), permissions, 100);
                return;
            }
        }
        listener.onConsent();
    }

    public static void onRequestPermissionsResult(Context context, int[] grantResults) {
        OnGrantedListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        // An empty result means the request was interrupted: treated as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onConsent();
        } else {
            ToastUtil.show(context, pendingDescribe);
            listener.onReject();
        }
    }

    public interface OnGrantedListener {
        void onConsent();

        void onReject();
    }
}
