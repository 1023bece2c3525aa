/*
 * Persists the selected reading-background name, announces it on the EventBus and then closes the
 * dialog.
 */
package com.bravalix.widget

import android.app.AlertDialog
import android.view.View

import com.bravalix.business.setting.bean.SettingEvent
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus

import kotlin.jvm.internal.Ref

internal class DetailsBgSaveListener(private val bgName: Ref.ObjectRef<String>, private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // bgName is read at click time, so it holds whatever DetailsBgCheckedListener last wrote;
        // a null defaultMMKV skips the write but still posts the event.
        MMKV.defaultMMKV()?.encode(MMKVManager.DETAILS_BG_TAG, bgName.element)

        EventBus.getDefault().post(SettingEvent(1, bgName.element))
        dialog?.dismiss()
    }
}
