package com.bravalix.widget

import android.app.AlertDialog
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Closes the directory and hands on a chapter other than the current one.
 */
internal class MuLuItemClickListener(private val selectIndex: Int, private val listener: (Int) -> Unit, private val dialog: AlertDialog?) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        dialog?.dismiss()
        if (position != selectIndex) listener(position)
    }
}
