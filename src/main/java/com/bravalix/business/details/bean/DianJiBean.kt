package com.bravalix.business.details.bean

/**
 * One chapter of a classic.
 */
class DianJiBean(val data: Data = Data()) {

    class Data(val id: String = "", val title: String = "", val content: String = "")
}
