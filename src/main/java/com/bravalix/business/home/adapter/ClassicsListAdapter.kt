/*
 * Fills each list row from a BaseListData in one of two modes chosen by mIsSearch. Search rows
 * hide the collection view and show a title·author heading, HTML-rendered content and the author.
 * Home rows load the thumbnail and show the content with paragraph tags removed. convert hands
 * every row to convertItem.
 */
package com.bravalix.business.home.adapter

import android.text.Html
import android.text.Spanned
import android.widget.ImageView
import com.baiju.bjlib.picture.loader.ImageLoader
import com.baiju.poetry.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bravalix.business.home.bean.BaseListData

class ClassicsListAdapter(var mIsSearch: Boolean, layoutResId: Int, data: MutableList<BaseListData>?)
    : BaseQuickAdapter<BaseListData, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: BaseListData) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: BaseListData) {

        if (mIsSearch) {// 搜索

            helper.setGone(R.id.rec_item_collection_tv, false)

            // With no title, the heading is only the trimmed author; otherwise, for title "T" and
            // author " A ", it reads "T·A".
            if (item.title.isNullOrEmpty()) {
                helper.setText(R.id.rec_item_title_tv, item.author.trim())
            } else {
                helper.setText(R.id.rec_item_title_tv, item.title.trim() + "·" + item.author.trim())
            }


            val htmlContent: Spanned = Html.fromHtml(item.content)
            helper.setText(R.id.rec_item_content_tv, htmlContent.trim())

            helper.setText(R.id.rec_item_author_tv, item.author.trim())


        } else {// 首页

            ImageLoader.with(mContext)
                    .load(item.thumb)
                    .into(helper.getView<ImageView>(R.id.class_icon_iv))

            // Only paragraph tags are removed; any other markup stays as literal text because this
            // branch does no HTML parsing.
            val content = item.content.replace("</p>", "").replace("<p>", "")

            helper.setText(R.id.class_content_tv, content.trim())

        }


    }
}
