/*
 * Opens play.db through Anko's managed helper and creates the playlist table on first open, keyed
 * by the poem id so a poem appears at most once. getInstance returns the helper shared per
 * application context through PerApplication.
 */
package com.bravalix.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

/**
 * The play list, one row per poem id, with its reciter and mp3.
 */
class PlayDatabaseOpenHelper private constructor(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "play.db") {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_NAME (id TEXT PRIMARY KEY, title TEXT, author TEXT, " +
                "langsongzhe TEXT, map3url TEXT, isPlaying TEXT)")
    }

    /**
     * Left empty, so a version change keeps the existing table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val TABLE_NAME = "playlist"
        private val helpers = PerApplication { PlayDatabaseOpenHelper(it) }

        fun getInstance(ctx: Context) = helpers.get(ctx)
    }
}
