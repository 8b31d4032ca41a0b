/*
 * Copies a file through an 8 KB buffer.
 */
package com.melnodex.xgplayer.fm.data;

import com.melnodex.xgplayer.utils.Logger;

import java.io.FileInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                // Writes only the bytes read, so a short final chunk adds no stale buffer data.
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Errors are logged and not rethrown, so the method returns normally either way.
            Logger.error(e);
        }
    }
}
