package com.bravalix.business.home.bean

/**
 * An entry of the poem, classics or search lists; the collected flag is set when a row is shown.
 */
class BaseListData(val id: String = "", val title: String = "", val author: String = "", val dynasty: String = "",
                   val content: String = "", val thumb: String = "") {

    private var collected = false

    fun setCollected(collected: Boolean) {
        this.collected = collected
    }

    fun isCollected() = collected
}
