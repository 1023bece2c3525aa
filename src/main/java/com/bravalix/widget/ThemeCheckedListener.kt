/*
 * Records the theme picked in a radio group into a shared reference that ThemeSaveListener reads;
 * any other button id leaves the value unchanged.
 */
package com.bravalix.widget

import android.widget.RadioGroup

import com.baiju.poetry.R

import kotlin.jvm.internal.Ref

internal class ThemeCheckedListener(private val themeName: Ref.ObjectRef<String>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.theme_default_rb -> themeName.element = "default"
            R.id.theme_yellow_rb -> themeName.element = "yellow"
        }
    }
}
