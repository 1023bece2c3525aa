/*
 * Binds a play table row: the title, the author with the reciter, and a state button whose image
 * follows isPlaying.
 */
package com.bravalix.business.palylist.adapter

import com.baiju.poetry.R
import com.bravalix.business.palylist.bean.PlayListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PlayListAdapter(layoutResId: Int, data: MutableList<PlayListBean>?)
    : BaseQuickAdapter<PlayListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PlayListBean) {
        helper.setText(R.id.play_item_title_tv, item.title)
        helper.setText(R.id.play_item_author_tv, "${item.author}  朗诵：${item.langsongzhe}")
        // Only the exact string "true" shows the stop image; any other value shows start.
        helper.setBackgroundRes(R.id.play_item_state_tv,
                if ("true" == item.isPlaying) R.mipmap.sound_stop else R.mipmap.sound_start)
        // Registers the button so its taps reach the adapter's item child click listener.
        helper.addOnClickListener(R.id.play_item_state_tv)
    }
}
