/*
 * Reads the device's brand, model and Android release from Build and names the platform with the
 * fixed string "android"; the device name is brand and model joined by one space.
 */
package com.pelmevex.app76899.util;

import android.os.Build;

/**
 * The device facts sent with requests and posts.
 */
public class DeviceInfo {

    public static String getPlatform() {
        return "android";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
