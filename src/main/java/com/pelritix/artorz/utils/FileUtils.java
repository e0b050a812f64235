/*
 * Maps a picture URL's hash to a .jpg in the app's cache directory, and copies streams into files
 * with optional progress reports. writeToFile is the form of writeToFileWithProgress that has no
 * notifier and a total of 0.
 */
package com.pelritix.artorz.utils;

import android.content.Context;

import com.pelritix.artorz.itfs.DownloadNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file a downloaded picture is kept in, named by its URL's hash.
     */
    public static File getCacheFile(Context context, int hash) {
        return getFile(context, getFileName(hash));
    }

    public static String getFileName(int hash) {
        // For example, hash -12345 gives the name -12345.jpg.
        return hash + ".jpg";
    }

    public static File getFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static void writeToFile(InputStream in, File file) throws IOException {
        writeToFileWithProgress(in, file, 0, null);
    }

    /**
     * Reports the bytes written so far to the notifier, when there is one.
     */
    public static void writeToFileWithProgress(InputStream in, File file, long total, DownloadNotifier notifier) throws IOException {
        // Creates missing parent folders; the mkdirs result is ignored, so a failure shows up as
        // FileOutputStream's FileNotFoundException.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KiB chunks and reports the running count after each one; a 20000-byte
            // stream read in full buffers reports 8192, 16384, then 20000. total is passed through
            // unchanged.
            byte[] buffer = new byte[8192];
            long written = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (notifier != null)
                    notifier.updateProgress(written, total);
            }
        } finally {
            // Both streams are closed here once copying ends or fails, so the caller hands over
            // the input stream.
            out.close();
            in.close();
        }
    }
}
