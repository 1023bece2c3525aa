/*
 * Updates the shared typeface tag that TypefaceSaveListener saves, and previews the font on the
 * sample text whenever the radio choice changes.
 */
package com.bravalix.widget

import android.graphics.Typeface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import com.baiju.poetry.R

import kotlin.jvm.internal.Ref

/**
 * Keeps the picked typeface's tag and previews it on the sample text.
 */
internal class TypefaceCheckedListener(private val typefaceName: Ref.ObjectRef<String>, private val container: View, private val typefaceTv: TextView) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.typeface_default_rb -> {
                typefaceName.element = "default"
                // A null typeface makes the text view fall back to its default font.
                typefaceTv.typeface = null
            }
            R.id.typeface_huawen_rb -> {
                typefaceName.element = "huawen"
                // The asset is loaded again on each check, through the container's context.
                typefaceTv.typeface = Typeface.createFromAsset(container.context.assets, "fonts/huawen.ttf")
            }
        }
    }
}
