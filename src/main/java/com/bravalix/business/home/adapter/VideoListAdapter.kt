/*
 * Binds each Video into a row of the video tab, showing only its title; the url is not displayed.
 */
package com.bravalix.business.home.adapter

import com.baiju.poetry.R
import com.bravalix.business.home.bean.Video
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VideoListAdapter(layoutResId: Int, data: MutableList<Video>?)
    : BaseQuickAdapter<Video, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Video) {
        helper.setText(R.id.video_item_title_tv, item.title)
    }
}
