/*
 * A page of videos, with a page count as for the poem lists.
 */
package com.bravalix.business.home.bean

class VideoBean(val data: Data = Data()) {

    class Data(val list: MutableList<Video> = mutableListOf(), val pager: RecommendBean.Pager = RecommendBean.Pager())
}
