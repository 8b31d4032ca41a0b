package com.xly.net;

import com.xly.sdk.response.BaseResponseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the FM SDK's HTTP helper: a plain download.
 */
public class HttpUtil {

    /** Downloads url to destPath (making its folders); a failed download leaves no file. */
    public static BaseResponseBean downloadFile(String url, String destPath) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new BaseResponseBean();
        } catch (IOException e) {
            dest.delete();
            return new BaseResponseBean(-1, "下载失败", e);
        }
    }
}
