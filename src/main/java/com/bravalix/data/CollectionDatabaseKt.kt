package com.bravalix.data

import android.content.Context

/**
 * 收藏信息
 */
val Context.database: CollectionDatabaseOpenHelper
    get() = CollectionDatabaseOpenHelper.getInstance(applicationContext)
