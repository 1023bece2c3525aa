package com.bravalix.business.details.bean

/**
 * A classic and its directory of chapters.
 */
class DianJiIntroduceBean(val data: Data = Data()) {

    class Data(val id: String = "", val title: String = "", val list: List<Chapter> = emptyList())

    class Chapter(val id: String = "", val title: String = "")
}
