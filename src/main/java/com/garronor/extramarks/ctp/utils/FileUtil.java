/*
 * Checks network connectivity and deletes files by path.
 */
package com.garronor.extramarks.ctp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class FileUtil {

    /** True while the system has a connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, so the result is false rather than a
        // crash.
        return info != null && info.isConnected();
    }

    public static void deleteFile(String path) {
        // Deleting a path that does not exist simply does nothing.
        new File(path).delete();
    }
}
