// Stand-in for the maker's base library (com.baiju.bjlib): dp to pixel conversion.
package com.baiju.bjlib.util;

public class DensityUtil {
    public static int dp2px(float dp) {
        float density = AppUtil.INSTANCE.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
