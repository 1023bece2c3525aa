package com.bravalix.business.collection.bean

/**
 * Posted when a poem is added (type 1) to or removed (type 2) from the collection or play list;
 * isPlaying marks a recitation that started on the details screen.
 */
data class CollectionEvent(val id: String, val type: Int, val isPlaying: Boolean = false)
