package com.bravalix.widget

import android.app.Activity
import android.app.AlertDialog
import android.view.View

import com.bravalix.utils.CacheUtils
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

/**
 * Remembers that the user rated the app, so the dialog no longer shows, and opens the store page.
 */
internal class EvaluationOkListener(private val dialog: AlertDialog?, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        MMKV.defaultMMKV()?.encode(MMKVManager.IS_EVALUATIONED_TAG, true)
        dialog?.dismiss()
        CacheUtils.praise(activity)
    }
}
