package com.bravalix.business.home.bean

/**
 * A page of a list, with the number of pages.
 */
class RecommendBean(val data: Data = Data()) {

    class Data(val list: MutableList<BaseListData> = mutableListOf(), val pager: Pager = Pager())

    class Pager(val max: Int = 1)
}
