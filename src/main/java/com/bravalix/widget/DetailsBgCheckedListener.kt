/*
 * Reacts to a choice in the reading-background radio group. It writes the chosen drawable and
 * stored name into refs that it shares with showDetailsBgDialog and DetailsBgSaveListener, then
 * repaints the dialog container as a live preview; nothing is persisted here.
 */
package com.bravalix.widget

import android.app.Activity
import android.view.View
import android.widget.RadioGroup

import com.baiju.poetry.R

import kotlin.jvm.internal.Ref

internal class DetailsBgCheckedListener(private val bgRes: Ref.IntRef, private val bgName: Ref.ObjectRef<String>, private val container: View, private val context: Activity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

        // An id outside these four buttons leaves both refs unchanged, but the background below is
        // still reapplied from them.
        when (checkedId) {
            R.id.details_bg1_rb -> {
                bgRes.element = R.mipmap.read_bg_01
                // These names are what gets persisted and must match the tags showDetailsBgDialog
                // reads back.
                bgName.element = "背景一"
            }
            R.id.details_bg2_rb -> {
                bgRes.element = R.mipmap.read_bg_02
                bgName.element = "背景二"
            }
            R.id.details_bg3_rb -> {
                bgRes.element = R.mipmap.read_bg_03
                bgName.element = "背景三"
            }
            R.id.details_bg_default_rb -> {
                bgRes.element = 0
                bgName.element = "无"
            }
        }
        // Zero marks the default choice, so switching back from an image replaces it with the
        // solid base colour.
        if (bgRes.element != 0) {//有背景图
            container.setBackgroundResource(bgRes.element)
        } else {//无背景图
            container.setBackgroundColor(context.resources.getColor(R.color.base_bottom_bg_color))

        }
    }
}
