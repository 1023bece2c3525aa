package com.bravalix.business.home.bean

/**
 * The daily poem: a line and the poem it comes from, split into sentences.
 */
class DayRecommendBean(val data: Data = Data()) {

    class Data(val content: String = "", val origin: Origin = Origin())

    class Origin(val title: String = "", val dynasty: String = "", val author: String = "",
                 val content: List<String> = emptyList())
}
