package com.bravalix.widget

import android.app.Activity
import android.app.AlertDialog
import android.view.View

import com.bravalix.base.PMainActivity
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

import skin.support.SkinCompatManager

import kotlin.jvm.internal.Ref

/**
 * Saves the picked theme, loads it as the skin and recolours the status bar. Nothing is saved when
 * no theme was picked.
 */
internal class ThemeSaveListener(private val themeName: Ref.ObjectRef<String>, private val activity: Activity, private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (themeName.element.isNotEmpty()) {
            MMKV.defaultMMKV()?.encode(MMKVManager.THEME_TAG, themeName.element)
            SkinCompatManager.getInstance().loadSkin(themeName.element, 1)
            (activity as? PMainActivity<*>)?.setStatusBar("night" == MMKV.defaultMMKV()?.decodeString(MMKVManager.SKIN_TAG))
        }
        dialog?.dismiss()
    }
}
