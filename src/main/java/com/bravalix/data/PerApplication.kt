package com.bravalix.data

import android.content.Context

/**
 * One database helper per application, made by create from the application context.
 */
class PerApplication<T : Any>(private val create: (Context) -> T) {
    private var app: Context? = null
    private lateinit var instance: T

    @Synchronized
    fun get(ctx: Context): T {
        if (app !== ctx.applicationContext) {
            app = ctx.applicationContext
            instance = create(ctx.applicationContext)
        }
        return instance
    }
}
