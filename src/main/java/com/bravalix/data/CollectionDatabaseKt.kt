package com.bravalix.data

import android.content.Context

/**
 * 收藏信息
 */
val Context.collectionDatabase: CollectionDatabaseOpenHelper
    get() = CollectionDatabaseOpenHelper.getInstance(applicationContext)
