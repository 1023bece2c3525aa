/*
 * Plays a 300 ms show or hide animation on a view; the three anim functions only return the
 * matching enum values for callers.
 */
package com.bravalix.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

object ViewUtils {

    enum class Anim { RIGHT, LEFT, FADE }

    fun animRight() = Anim.RIGHT

    fun animLeft() = Anim.LEFT

    fun animFade() = Anim.FADE

    /**
     * Shows or hides the view, sliding it in from or out to its side, or fading it.
     */
    fun toggleVisibility(view: View, show: Boolean, anim: Anim) {
        val animation = if (anim == Anim.FADE) {
            if (show) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
        } else {
            // Slides are measured in the view's own width. RIGHT shows by moving from +1 width to
            // 0 and hides by moving from 0 to +1; LEFT mirrors this with -1.
            val side = if (anim == Anim.RIGHT) 1f else -1f
            TranslateAnimation(Animation.RELATIVE_TO_SELF, if (show) side else 0f,
                    Animation.RELATIVE_TO_SELF, if (show) 0f else side,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        }
        animation.duration = 300
        view.visibility = if (show) View.VISIBLE else View.GONE
        view.startAnimation(animation)
    }
}
