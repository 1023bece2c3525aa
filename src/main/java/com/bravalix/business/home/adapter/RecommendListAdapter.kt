/*
 * Binds each recommended item's title, its dynasty·author and its content cut to the first
 * sentence. It colours the collection button red or black depending on whether a row with the
 * item's id exists in the local collection table, and writes that flag onto the matching mData
 * entry so mData holds the state last shown. Clicks on the button go to the adapter's child-click
 * listener.
 */
package com.bravalix.business.home.adapter

import android.text.Html
import com.baiju.bjlib.util.AppUtil
import com.baiju.poetry.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.home.bean.BaseListData
import com.bravalix.data.CollectionDatabaseOpenHelper
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.select

class RecommendListAdapter(layoutResId: Int, data: MutableList<BaseListData>?)
    : BaseQuickAdapter<BaseListData, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: BaseListData) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: BaseListData) {
        helper.setText(R.id.rec_item_title_tv, item.title)
        helper.setText(R.id.rec_item_author_tv, item.dynasty + "·" + item.author)
        // Tags are stripped before truncating, so "<p>A。B。</p>" becomes "A。": the substring keeps
        // everything up to and including the first "。". Content with no "。" is kept whole.
        var content = item.content.replace("<br />", "").replace("</p>", "").replace("<p>", "")
        if (content.indexOf("。") != -1) {
            content = content.substring(0, content.indexOf("。") + 1)
        }
        helper.setText(R.id.rec_item_content_tv, Html.fromHtml(content.trim()))
        helper.addOnClickListener(R.id.rec_item_collection_tv)

        // 设置收藏状态
        val collection = CollectionDatabaseOpenHelper.getInstance(AppUtil.INSTANCE).use {
            // whereSimple binds item.id to the placeholder, and parseOpt yields null when no row
            // matches, which selects the black icon below.
            select(CollectionDatabaseOpenHelper.TABLE_NAME).whereSimple("id = ?", item.id).exec { parseOpt(classParser<CollectionBean>()) }
        }
        if (collection != null) {
            mData[mData.indexOf(item)].setCollected(true)
            helper.setBackgroundRes(R.id.rec_item_collection_tv, R.mipmap.base_quan_red)
        } else {
            mData[mData.indexOf(item)].setCollected(false)
            helper.setBackgroundRes(R.id.rec_item_collection_tv, R.mipmap.base_quan_black)
        }

    }
}
