package com.bravalix.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.view.View

import com.baiju.bjlib.util.AppUtil
import com.bravalix.business.setting.bean.SettingEvent
import com.bravalix.utils.FontsUtils
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus

import kotlin.jvm.internal.Ref

/**
 * Saves the picked typeface, applies it to the app font and the open screen, and tells the settings
 * label. Nothing is saved when no typeface was picked.
 */
internal class TypefaceSaveListener(private val typefaceName: Ref.ObjectRef<String>, private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (typefaceName.element.isNotEmpty()) {
            MMKV.defaultMMKV()?.encode(MMKVManager.TYPEFACE_TAG, typefaceName.element)
            val isDefault = "default" == typefaceName.element
            val fontAsset = if (isDefault) "" else "fonts/huawen.ttf"
            FontsUtils.setDefaultFont(AppUtil.INSTANCE, "SERIF", fontAsset)
            var context = v?.context
            while (context is ContextWrapper && context !is Activity) context = context.baseContext
            (context as? Activity)?.let { FontsUtils.changeFonts(it, fontAsset) }
            EventBus.getDefault().post(SettingEvent(0, if (isDefault) "默认" else "华文中宋"))
        }
        dialog?.dismiss()
    }
}
