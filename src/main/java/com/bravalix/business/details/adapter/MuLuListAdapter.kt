/*
 * Binds each chapter title into a directory row and colours it red when its position equals
 * selectIndex, and the base text colour otherwise.
 */
package com.bravalix.business.details.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.baiju.poetry.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Chapter titles; the one at selectIndex is marked.
 */
class MuLuListAdapter(layoutResId: Int, data: MutableList<String>?, private val selectIndex: Int)
    : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mulu_item_tv, item)
        // The colour is set on every bind, so a recycled row never keeps the red of another
        // position.
        val color = if (helper.layoutPosition == selectIndex) R.color.base_red else R.color.base_text_color
        helper.getView<TextView>(R.id.mulu_item_tv).setTextColor(ContextCompat.getColor(mContext, color))
    }
}
