package com.melnodex.xgplayer.fm.data;

import android.content.Context;
import android.util.Log;

import com.melnodex.xgplayer.activity.mApplication;
import com.xly.net.HttpUtil;
import com.xly.sdk.DataProvider;
import com.xly.sdk.response.BaseDataResponseBean;
import com.xly.sdk.response.BaseResponseBean;
import com.elnorex.ad.config.AppConfig;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

public final class DataProviderFactory {

    private static DataProvider dataProvider;
    private static ReentrantLock reentrantLock = new ReentrantLock();

    /**
     * 获取DataProvider
     */
    public static DataProvider getProvider() {
        reentrantLock.lock();

        try {
            if (dataProvider == null) {
                final String absolutePath = getDexJarPath();
                File file = new File(absolutePath);
                try {
                    if (!file.exists()) {
                        copyLocal(absolutePath);
                    }
                    String dexdir = mApplication.getContext().getCacheDir() + File.separator;
                    DexClassLoader classLoader = new DexClassLoader(absolutePath, dexdir, dexdir, mApplication.getContext().getClassLoader());
                    dataProvider = (DataProvider) classLoader.loadClass("com.safe.melnodex.dataprovider.FMSDK").newInstance();

                    dataProvider.init(mApplication.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            return dataProvider;
        } finally {
            reentrantLock.unlock();
        }
    }

    public static void copyLocal(String absolutePath) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = mApplication.getContext().getAssets().open("libfm-1.0.0.so");
            os = new FileOutputStream(absolutePath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取jar的路径
     */
    private static String getDexJarPath() {
        return AppConfig.fmlibPath;
    }

    /**
     * 如果需要从服务器下载jar包，先下载，再覆盖本地包
     */
    public static void downloadJarIfNeed() {
        reentrantLock.lock();

        try {
            BaseDataResponseBean<JarVersion> jarVersion = HttpManager.getJarVersion();
            if (!jarVersion.isOk()) {
                return;
            }
            final String absolutePath = getDexJarPath();
            File file = new File(absolutePath);
            JarVersion data = jarVersion.getData();
            // Only a jar on the app's own server is taken.
            if (data.getDownloadurl() == null || !data.getDownloadurl().startsWith(AppConfig.serverUrl)) {
                return;
            }
            String dirpath = mApplication.getContext().getDir("libfm", Context.MODE_PRIVATE) + File.separator;

            String targetPath = dirpath + data.getVersionname() + File.separator + "libfm.jar";
            File targetFile = new File(targetPath);
            if (targetFile.exists()) {
                //使用缓存的jar包
                if (file.exists()) {
                    file.delete();
                }
                FileUtils.copyFile(targetFile, file);
                return;
            }

            BaseResponseBean stdResponseObject = HttpUtil.downloadFile(data.getDownloadurl(), targetFile.getAbsolutePath());

            if (!stdResponseObject.isOk()) {
                if (stdResponseObject.getCause() != null) {
                    Log.e("http", stdResponseObject.getCause() + stdResponseObject.getResmsg());
                }

                return;
            }

            FileInputStream in = null;
            FileOutputStream fos = null;
            try {
                in = new FileInputStream(targetPath);
                fos = new FileOutputStream(absolutePath);
                byte[] buf = new byte[1024];
                while (true) {
                    int c = in.read(buf);
                    if (c == -1) {
                        break;
                    } else {
                        fos.write(buf, 0, c);
                    }
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            dataProvider = null;

        } finally {
            reentrantLock.unlock();
        }
    }
}
