/*
 * Checks the storage-write permission and, when it is missing, starts the system request; the
 * answer arrives later in the activity's onRequestPermissionsResult.
 */
package com.pelritix.artorz.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * Whether the app may write external storage; when not, asks for it with request code 2049.
     */
    public static boolean hasPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2049);
        // false means the permission was requested, not refused; the outcome is known only when
        // the result callback runs.
        return false;
    }
}
