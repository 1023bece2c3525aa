/*
 * Sets the window's status bar colour from a colour resource and, on API 23 and up, picks light or
 * dark icons.
 */
package com.bravalix.utils

import android.app.Activity
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager

object StatusBarUtil {

    /**
     * Colours the status bar; a light bar gets dark icons.
     */
    fun setStatusBarColor(activity: Activity, isLightBar: Boolean, colorRes: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        if (Build.VERSION.SDK_INT >= 23) {
            // Replaces all system UI visibility flags at once, so any other flag set earlier is
            // cleared.
            window.decorView.systemUiVisibility = if (isLightBar) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        }
    }
}
