/*
 * Opens collection.db through Anko's managed helper and creates its one table on first open, with
 * the poem id as primary key so a poem is stored at most once. Instances come only from
 * getInstance, which shares one helper per application context through PerApplication.
 */
package com.bravalix.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

/**
 * The collected poems, one row per id.
 */
class CollectionDatabaseOpenHelper private constructor(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "collection.db") {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_NAME (id TEXT PRIMARY KEY, title TEXT, content TEXT, type TEXT)")
    }

    /**
     * Left empty, so a version change keeps the existing table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val TABLE_NAME = "collection"
        private val helpers = PerApplication { CollectionDatabaseOpenHelper(it) }

        fun getInstance(ctx: Context) = helpers.get(ctx)
    }
}
