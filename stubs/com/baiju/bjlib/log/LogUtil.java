// Stand-in for the maker's base library (com.baiju.bjlib): error logging.
package com.baiju.bjlib.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "bjlib";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
