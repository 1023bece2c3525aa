package com.bravalix.data

import android.content.Context

/**
 * 播放历史
 */
val Context.playdatabase: PlayDatabaseOpenHelper
    get() = PlayDatabaseOpenHelper.getInstance(applicationContext)
