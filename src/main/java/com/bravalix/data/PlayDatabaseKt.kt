package com.bravalix.data

import android.content.Context

/**
 * 播放历史
 */
val Context.playDatabase: PlayDatabaseOpenHelper
    get() = PlayDatabaseOpenHelper.getInstance(applicationContext)
