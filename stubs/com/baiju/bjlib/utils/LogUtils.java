// Stand-in for the maker's base library (com.baiju.bjlib): debug logging.
package com.baiju.bjlib.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "bjlib";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
