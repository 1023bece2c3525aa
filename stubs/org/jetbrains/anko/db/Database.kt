// Stand-in for Anko SQLite (org.jetbrains.anko.db): select, insert and delete helpers.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class SelectQueryBuilder(private val db: SQLiteDatabase, private val table: String) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null

    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        selectionArgs = arrayOf(*args)
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T =
        db.query(table, null, selection, selectionArgs, null, null, null).use { it.f() }
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = exec { parseList(parser) }

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    val cv = ContentValues()
    for ((key, value) in values) {
        // Short and Byte values throw here, though Anko stores both; any CharSequence is stored as
        // its string.
        when (value) {
            null -> cv.putNull(key)
            is CharSequence -> cv.put(key, value.toString())
            is Int -> cv.put(key, value)
            is Long -> cv.put(key, value)
            is Double -> cv.put(key, value)
            is Float -> cv.put(key, value)
            is Boolean -> cv.put(key, value)
            is ByteArray -> cv.put(key, value)
            else -> throw IllegalArgumentException("Unsupported value type for $key: ${value.javaClass.name}")
        }
    }
    return insert(tableName, null, cv)
}

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val named = args.toMap()
    val bound = ArrayList<Any>()
    // Placeholders become bound ? parameters, where Anko pastes escaped values into the SQL text;
    // a missing name throws IllegalArgumentException, not Anko's IllegalStateException.
    val where = Regex("\\{([^}]+)\\}").replace(whereClause) { match ->
        val name = match.groupValues[1]
        bound.add(named[name] ?: throw IllegalArgumentException("No value given for {$name}"))
        "?"
    }
    val sql = if (where.isBlank()) "DELETE FROM $tableName" else "DELETE FROM $tableName WHERE $where"
    val statement = compileStatement(sql)
    try {
        bound.forEachIndexed { i, value ->
            val index = i + 1
            when (value) {
                is Int, is Long, is Short, is Byte -> statement.bindLong(index, (value as Number).toLong())
                is Boolean -> statement.bindLong(index, if (value) 1L else 0L)
                is Float, is Double -> statement.bindDouble(index, (value as Number).toDouble())
                is ByteArray -> statement.bindBlob(index, value)
                else -> statement.bindString(index, value.toString())
            }
        }
        return statement.executeUpdateDelete()
    } finally {
        statement.close()
    }
}
