// Stand-in for the maker's base library (com.baiju.bjlib): holder of the application instance.
package com.baiju.bjlib.util;

import android.app.Application;

public class AppUtil {
    public static Application INSTANCE;
}
