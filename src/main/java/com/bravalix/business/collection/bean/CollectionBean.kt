package com.bravalix.business.collection.bean

/**
 * A row of the collection table, in its column order.
 */
data class CollectionBean(val id: String, val title: String, val content: String, val type: String)
