// Stand-in for the maker's base library (com.baiju.bjlib): app version and network type.
package com.baiju.bjlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baiju.bjlib.util.AppUtil;

public class AppUtils {
    public static String getVersionName() {
        try {
            Context app = AppUtil.INSTANCE;
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppUtil.INSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NONE";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "MOBILE";
        return "NONE";
    }
}
