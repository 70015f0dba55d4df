/*
 * Removes rows from the app's tables, one method per table. Each method deletes every row whose
 * key column equals the given id, which is passed as a bound argument. Call open() before any
 * delete and close() afterwards, because database is lateinit and using it before open() throws.
 * The key column differs by table (ID, BRAND_ID, GENERIC_ID and others). An id that matches
 * nothing leaves the table unchanged, and the row count returned by SQLiteDatabase.delete is
 * ignored.
 */
package com.talrira.dimsvet.DB

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DbDelete(context: Context) {

    internal var dbHelper = DbHelper(context)
    lateinit var database: SQLiteDatabase

    fun open() {
        database = dbHelper.writableDatabase
    }

    fun close() {
        database.close()
    }

    /**
     * Has the same effect as DELETE_FAVORITE: it matches favorites by BRAND_ID, so that brand's
     * rows are removed for every USER_ID.
     */
    fun delete(id:String) {

            database.delete(
                DbHelper.T_FAVORITE,
                DbHelper.BRAND_ID + " = ?", arrayOf(id)
            )

    }

    fun DELETE_FAVORITE(id:String) {
        database.delete(DbHelper.T_FAVORITE,
                DbHelper.BRAND_ID+ " = ?", arrayOf(id))

    }

    /**
     * Targets ADDVERTISEMENT by ID; T_ADDVERTISEMENT below is a separate table keyed by ADS_ID.
     */
    fun DELETE_ADDVERTISEMENT(id:String) {
        database.delete(DbHelper.ADDVERTISEMENT,
                DbHelper.ID+ " = ?", arrayOf(id))

    }

    fun DELETE_SPECIALTY(id:String) {
        database.delete(DbHelper.T_SPECIALTY,
                DbHelper.ID+ " = ?", arrayOf(id))

    }

    fun DELETE_DISTRICT(id:String) {
        database.delete(DbHelper.T_DISTRICT,
                DbHelper.ID+ " = ?", arrayOf(id))

    }

    fun DELETE_OCCUPATION(id:String) {
        database.delete(DbHelper.T_OCCUPATION,
                DbHelper.ID+ " = ?", arrayOf(id))

    }

    fun DELETE_T_ADDVERTISEMENT(id:String) {
        database.delete(DbHelper.T_ADDVERTISEMENT,
                DbHelper.ADS_ID+ " = ?", arrayOf(id))

    }

    fun DELETE_COMPANY_NAME(id:String) {
        database.delete(DbHelper.T_COMPANY_NAME,
                DbHelper.COMPANY_ID+ " = ?", arrayOf(id))

    }

    fun DELETE_DRUG_BRAND(id:String) {
        database.delete(DbHelper.T_DRUG_BRAND,
                DbHelper.BRAND_ID+ " = ?", arrayOf(id))

    }

    fun DELETE_DRUG_GENERIC(id:String) {
        database.delete(DbHelper.T_DRUG_GENERIC,
                DbHelper.GENERIC_ID+ " = ?", arrayOf(id))

    }

    fun DELETE_INDICATION(id:String) {
        database.delete(DbHelper.T_INDICATION,
                DbHelper.INDICATION_ID+ " = ?", arrayOf(id))

    }

    /**
     * Keyed by GENERIC_ID, so every row carrying that generic is removed at once.
     */
    fun DELETE_INDICATION_GENERIC_INDEX(id:String) {
        database.delete(DbHelper.T_INDICATION_GENERIC_INDEX,
                DbHelper.GENERIC_ID+ " = ?", arrayOf(id))

    }


    fun DELETE_PREGNANCY_CATEGORY(id:String) {

        database.delete(DbHelper.T_PREGNANCY_CATEGORY,
                DbHelper.PREGNANCY_ID+ " = ?", arrayOf(id))

    }

    fun DELETE_SPONSORED_BRAND(id:String) {

        database.delete(DbHelper.T_SPONSORED_BRAND,
                DbHelper.BRAND_ID + " = ?", arrayOf(id))
    }

    fun DELETE_SYSTEMIC(id:String) {
        database.delete(DbHelper.T_SYSTEMIC,
                DbHelper.SYSTEMIC_ID+ " = ?", arrayOf(id))

    }

    fun DELETE_THERAPITIC(id:String) {

        database.delete(DbHelper.T_THERAPITIC,
                DbHelper.THERAPITIC_ID+ " = ?", arrayOf(id))

    }

    /**
     * Like the indication index, this removes all rows for the generic, not a single pair.
     */
    fun DELETE_THERAPITIC_GENERIC(id:String) {

        database.delete(DbHelper.T_THERAPITIC_GENERIC,
                DbHelper.GENERIC_ID+ " = ?", arrayOf(id))

    }

    fun DELETE_THANA(id:String) {

        database.delete(DbHelper.T_THANA,
                DbHelper.ID+ " = ?", arrayOf(id))

    }

}
