package com.bravalix.base

object BaseConstants {

    /**
     * Intent extra keys; each value travels under one key from writer to reader.
     */
    object ExtraKeys {
        val detailIdKey = "detail_id"
        val urlKey = "url"
        val titleKey = "title"
    }
}
