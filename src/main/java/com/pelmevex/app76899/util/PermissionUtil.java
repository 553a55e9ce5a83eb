/*
 * Checks Android runtime permissions in groups and requests the whole group when any member is
 * missing. Every activity check goes through check, and the fragment check repeats the same
 * pattern; both rely on granted, which needs every permission of the array. The answer comes back
 * asynchronously, so a false return means the caller must wait for its onRequestPermissionsResult
 * callback and act there.
 */
package com.pelmevex.app76899.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks. Each returns true when the permissions are granted; otherwise it asks
 * for them and returns false, and the screen's onRequestPermissionsResult gets the answer under the
 * request code: 124 location, 125 camera, 126 microphone.
 */
public class PermissionUtil {

    public static final int REQUEST_LOCATION = 124;
    public static final int REQUEST_CAMERA = 125;
    public static final int REQUEST_RECORD = 126;

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The camera group also includes storage writing, so a denied storage permission makes the
     * camera check fail too.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};

    public static boolean checkLocationPermission(Activity activity) {
        return check(activity, LOCATION, REQUEST_LOCATION);
    }

    /**
     * Lets a screen pick its own request code, so its result callback can tell this request apart
     * from one sent with the default 124.
     */
    public static boolean checkLocationPermission(Activity activity, int requestCode) {
        return check(activity, LOCATION, requestCode);
    }

    /**
     * Location for the pos (payment terminal) page.
     */
    public static boolean checkPosPermission(Activity activity) {
        return check(activity, LOCATION, REQUEST_LOCATION);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, CAMERA, REQUEST_CAMERA);
    }

    public static boolean checkRecordPermission(Activity activity) {
        return check(activity, RECORD, REQUEST_RECORD);
    }

    /**
     * The camera, asked for by a fragment (for scanning).
     */
    public static boolean checkPermission(Context context, Fragment fragment) {
        // Requesting through the fragment rather than its activity delivers the answer to the
        // fragment's own onRequestPermissionsResult.
        if (granted(context, CAMERA)) {
            return true;
        }
        fragment.requestPermissions(CAMERA, REQUEST_CAMERA);
        return false;
    }

    private static boolean check(Activity activity, String[] permissions, int requestCode) {
        if (granted(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    /**
     * Fails on the first permission that is not granted; an empty array returns true because the
     * loop never runs.
     */
    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
