package com.bravalix.business.palylist.bean

/**
 * A row of the play table, in its column order; isPlaying is "true" or "false".
 */
data class PlayListBean(val id: String, val title: String, val author: String, val langsongzhe: String,
                        val mp3Url: String, var isPlaying: String)
