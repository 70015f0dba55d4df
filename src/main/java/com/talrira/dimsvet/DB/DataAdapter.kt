/*
 * Writes rows of the favorites table through a writable database taken from DbHelper. Call open()
 * before any other method and close() when done, because database is lateinit and every method
 * uses it. insert stores a brand and user pair, while update and delete find the row by its ID
 * column.
 */
package com.talrira.dimsvet.DB

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DataAdapter(context: Context) {

    internal var dbHelper = DbHelper(context)
    lateinit var database: SQLiteDatabase

    fun open() {
        database = dbHelper.writableDatabase
    }

    fun close() {
        database.close()
    }

    fun insert(brandId:String, userId:String) {

        val cv = ContentValues()
        cv.put(DbHelper.BRAND_ID, brandId)
        cv.put(DbHelper.USER_ID, userId)

        database.insert(DbHelper.T_FAVORITE, null, cv)

    }

    fun delete(id: String) {

        database.delete(
            DbHelper.T_FAVORITE,
            DbHelper.ID + " = " + id + "", null
        )

    }

    /**
     * Overwrites both columns of the row with that ID; if no row matches, nothing changes.
     */
    fun update(brandId:String, id:String, userId:String) {

        val cv = ContentValues()
        cv.put(DbHelper.BRAND_ID, brandId)
        cv.put(DbHelper.USER_ID, userId)

        database.update(
            DbHelper.T_FAVORITE,
            cv,
            DbHelper.ID + " = " + id + "",
            null
        )
    }
}
