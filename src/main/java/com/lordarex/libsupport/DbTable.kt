/*
 * Maps an annotated row class onto one SQLite table by reflection, using the Java field names as
 * column names. The constructor reads the table name, gathers the Column fields of the class and
 * each superclass, and creates the table if it is missing. insertOrReplace writes a row's fields
 * as values and copies a generated key back into the object. query builds a new object from each
 * cursor row, and delete removes rows by one column's value.
 */
package com.lordarex.libsupport

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Field

/**
 * The table of the annotated row class T: its columns are the fields marked Column (String,
 * Integer/Int, Long, Boolean), sorted by the fields marked Order.
 */
class DbTable<T : Any>(private val db: SQLiteDatabase, private val type: Class<T>) {
    /**
     * The !! throws when the class lacks Table, so an unannotated type fails at construction.
     */
    private val table = type.getAnnotation(DbAnnotations.Table::class.java)!!.name
    /**
     * Walks from T up through each superclass, subclass fields first, and opens every column field
     * to reflective get and set.
     */
    private val columns: List<Field> = generateSequence<Class<*>>(type) { it.superclass }
        .flatMap { it.declaredFields.asSequence() }
        .filter { it.isAnnotationPresent(DbAnnotations.Column::class.java) }
        .onEach { it.isAccessible = true }
        .toList()
    /**
     * Only the first PrimaryKey field found counts; any later one is treated as a plain column.
     */
    private val primaryKey = columns.firstOrNull { it.isAnnotationPresent(DbAnnotations.PrimaryKey::class.java) }
    /**
     * Builds ORDER BY text such as "score DESC, name ASC" from Order indexes 0 and 1. It is null
     * when no field has Order, so queries then keep the database's own order.
     */
    private val orderBy = columns.filter { it.isAnnotationPresent(DbAnnotations.Order::class.java) }
        .sortedBy { it.getAnnotation(DbAnnotations.Order::class.java)!!.index }
        .joinToString(", ") { it.name + if (it.getAnnotation(DbAnnotations.Order::class.java)!!.ascend) " ASC" else " DESC" }
        .ifEmpty { null }

    init {
        val defs = columns.joinToString(", ") { field ->
            val sqlType = when (field.type) {
                // Only String maps to TEXT; every other type, Boolean and Long included, is stored
                // as INTEGER.
                String::class.java -> "TEXT"
                else -> "INTEGER"
            }
            val key = when {
                field == primaryKey -> " PRIMARY KEY AUTOINCREMENT"
                field.isAnnotationPresent(DbAnnotations.Unique::class.java) -> " UNIQUE ON CONFLICT REPLACE"
                else -> ""
            }
            "${field.name} $sqlType$key"
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS $table ($defs)")
    }

    fun insertOrReplace(row: T) {
        val values = ContentValues()
        for (field in columns) {
            when (val value = field.get(row)) {
                // A null key is left out so the database assigns one; other nulls are written as
                // NULL.
                null -> if (field != primaryKey) values.putNull(field.name)
                is String -> values.put(field.name, value)
                is Boolean -> values.put(field.name, if (value) 1 else 0)
                is Int -> values.put(field.name, value)
                is Long -> values.put(field.name, value)
            }
        }
        // CONFLICT_REPLACE, together with the UNIQUE columns' ON CONFLICT REPLACE, makes a row
        // with an existing key or unique value replace the stored one; id is -1 on failure.
        val id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        if (primaryKey != null && primaryKey.get(row) == null && id >= 0) {
            // The row id is a Long, and it is narrowed for an Integer key field.
            primaryKey.set(row, if (primaryKey.type == Long::class.javaObjectType) id else id.toInt())
        }
    }

    /**
     * The rows where column equals value, or all rows when column is null, in table order.
     */
    fun query(column: String? = null, value: String? = null): List<T> {
        val selection = column?.let { "$it = ?" }
        val args = value?.let { arrayOf(it) }
        return db.query(table, null, selection, args, null, null, orderBy).use { cursor ->
            val rows = mutableListOf<T>()
            while (cursor.moveToNext()) rows.add(read(cursor))
            rows
        }
    }

    fun delete(column: String, value: String): Int = db.delete(table, "$column = ?", arrayOf(value))

    private fun read(cursor: Cursor): T {
        val row = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        for (field in columns) {
            val index = cursor.getColumnIndex(field.name)
            // Missing columns and NULLs leave the field at whatever value the no-argument
            // constructor gave it.
            if (index < 0 || cursor.isNull(index)) continue
            field.set(row, when (field.type) {
                String::class.java -> cursor.getString(index)
                Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> cursor.getInt(index) != 0
                Long::class.javaObjectType, Long::class.javaPrimitiveType -> cursor.getLong(index)
                else -> cursor.getInt(index)
            })
        }
        return row
    }
}
