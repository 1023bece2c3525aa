// Stand-in for Anko SQLite (org.jetbrains.anko.db): turning cursor rows into objects.
package org.jetbrains.anko.db

import android.database.Cursor

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

inline fun <reified T : Any> classParser(): RowParser<T> = classParser(T::class.java)

@PublishedApi
internal fun <T : Any> classParser(clazz: Class<T>): RowParser<T> = object : RowParser<T> {
    // Unlike Anko, which casts values to parameter types (Long to Int), this stub passes raw Long
    // and Double values.
    override fun parseRow(columns: Array<Any?>): T {
        val ctor = clazz.declaredConstructors.firstOrNull { !it.isSynthetic && it.parameterTypes.size == columns.size }
            ?: throw IllegalArgumentException("${clazz.name} has no constructor with ${columns.size} parameters")
        try {
            @Suppress("UNCHECKED_CAST")
            return ctor.newInstance(*columns) as T
        } catch (e: IllegalArgumentException) {
            val types = columns.joinToString { it?.javaClass?.simpleName ?: "null" }
            throw IllegalArgumentException("Can't build ${clazz.name} from row values ($types)", e)
        }
    }
}

private fun Cursor.readRow(): Array<Any?> = Array(columnCount) { i ->
    when (getType(i)) {
        Cursor.FIELD_TYPE_INTEGER -> getLong(i)
        Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
        Cursor.FIELD_TYPE_STRING -> getString(i)
        Cursor.FIELD_TYPE_BLOB -> getBlob(i)
        else -> null
    }
}

/**
 * Unlike Anko, neither parser here closes the cursor.
 */
fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> {
    val list = ArrayList<T>(count)
    if (moveToFirst()) {
        do {
            list.add(parser.parseRow(readRow()))
        } while (moveToNext())
    }
    return list
}

fun <T : Any> Cursor.parseOpt(parser: RowParser<T>): T? {
    if (count > 1) throw IllegalStateException("parseOpt: expected at most one row, got $count")
    return if (moveToFirst()) parser.parseRow(readRow()) else null
}
