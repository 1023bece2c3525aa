// Stand-in for the maker's base library (com.baiju.bjlib): device description.
package com.baiju.bjlib.utils;

import android.os.Build;

public class DeviceUtils {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
