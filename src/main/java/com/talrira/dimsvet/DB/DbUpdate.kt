/*
 * Applies keyed edits to tables of a local SQLite database through one shared connection. open()
 * must run before any UPDATE_ method, because each one reads the lateinit database field and
 * throws if it was never set; close() ends that connection. Each update method fills a
 * ContentValues with the new column values and calls SQLiteDatabase.update with a "column = ?"
 * clause, binding the key as an argument rather than splicing it into the SQL. No method inserts a
 * row, so a key that matches nothing changes nothing, and the returned count of changed rows is
 * discarded.
 */
package com.talrira.dimsvet.DB

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DbUpdate(context: Context) {

    /**
     * Created with the class and used only by open() to obtain the writable database.
     */
    internal var dbHelper: DbHelper = DbHelper(context)
    /**
     * Set only by open(); reading it earlier throws UninitializedPropertyAccessException, and
     * after close() any update runs against a closed connection.
     */
    lateinit var database: SQLiteDatabase

    //Open database
    fun open() {
        database = dbHelper.writableDatabase
    }

    //Close database
    fun close() {
        database.close()
    }

    /**
     * Rewrites only the BRAND_ID of the favorite row whose ID equals id; a missing row is not
     * created.
     */
    fun UPDATE_FAVORITE(brandId: String, id: String) {

        val cv = ContentValues()
        cv.put(DbHelper.BRAND_ID, brandId)
        database.update(DbHelper.T_FAVORITE, cv, DbHelper.ID + " = ?", arrayOf(id))
    }

    /**
     * Overwrites six columns of the advertisement row matched by ID; every column is written, so a
     * caller wanting to keep one must pass its current value.
     */
    fun UPDATE_ADDVERTISEMENT(name: String, img: String, link: String, validTill: String, updateAt: String, createdAt: String, id: String) {

        val cv = ContentValues()
        cv.put(DbHelper.NAME, name)
        cv.put(DbHelper.IMAGE, img)
        cv.put(DbHelper.LINK, link)
        cv.put(DbHelper.VALID_TILL, validTill)
        cv.put(DbHelper.UPDATED_AT, updateAt)
        cv.put(DbHelper.CREATED_AT, createdAt)
        database.update(DbHelper.T_ADDVERTISEMENT, cv, DbHelper.ID + " = ?", arrayOf(id))

    }

    /**
     * The Int key is turned to text for binding, so UPDATE_SPECIALTY(5, "Surgery") runs with the
     * argument "5" in ID = ?.
     */
    fun UPDATE_SPECIALTY(id: Int, speciality: String) {

        val cv = ContentValues()
        cv.put(DbHelper.SPECIALTY, speciality)
        database.update(DbHelper.T_SPECIALTY, cv, DbHelper.ID + " = ?", arrayOf(id.toString()))

    }

    fun UPDATE_DISTRICT(id: Int, name: String) {

        val cv = ContentValues()
        cv.put(DbHelper.NAME, name)
        database.update(DbHelper.T_DISTRICT, cv, DbHelper.ID + " = ?", arrayOf(id.toString()))

    }

    fun UPDATE_OCCUPATION(id: Int, name: String) {

        val cv = ContentValues()
        cv.put(DbHelper.NAME, name)
        database.update(DbHelper.T_OCCUPATION, cv, DbHelper.ID + " = ?", arrayOf(id.toString()))

    }

    /**
     * Edits the same advertisement table as UPDATE_ADDVERTISEMENT but matches on ADS_ID and writes
     * a different column set; a null value argument is stored as SQL NULL.
     */
    fun UPDATE_T_ADDVERTISEMENT(compId: String?, genId: String?, name: String?, type: String?, bangla_image: String?, english_image: String?, url: String?, ads_id: String?) {

        val cv = ContentValues()
        cv.put(DbHelper.COMPANY_ID, compId)
        cv.put(DbHelper.GENERIC_ID, genId)
        cv.put(DbHelper.NAME, name)
        cv.put(DbHelper.TYPE, type)
        cv.put(DbHelper.BANGLA_IMAGE, bangla_image)
        cv.put(DbHelper.ENGLISH_IMAGE, english_image)
        cv.put(DbHelper.URL, url)

        database.update(DbHelper.T_ADDVERTISEMENT, cv, DbHelper.ADS_ID + " = ?", arrayOf(ads_id.toString()))

    }

    /**
     * Keyed by COMPANY_ID rather than ID; name and order are always written together.
     */
    fun UPDATE_COMPANY_NAME(compId: String, compName: String, compOrder: String) {

        val cv = ContentValues()
        cv.put(DbHelper.COMPANY_NAME, compName)
        cv.put(DbHelper.COMPANY_ORDER, compOrder)

        database.update(DbHelper.T_COMPANY_NAME, cv, DbHelper.COMPANY_ID + " = ?", arrayOf(compId))

    }

    /**
     * BRAND_ID is only the match key and is not itself changed; the other seven columns are
     * replaced.
     */
    fun UPDATE_DRUG_BRAND(brandId: String, genId: String, compId: String, brandName: String, form: String, strength: String, price: String, packSize: String) {

        val cv = ContentValues()
        cv.put(DbHelper.GENERIC_ID, genId)
        cv.put(DbHelper.COMPANY_ID, compId)
        cv.put(DbHelper.BRAND_NAME, brandName)
        cv.put(DbHelper.FORM, form)
        cv.put(DbHelper.STRENGTH, strength)
        cv.put(DbHelper.PRICE, price)
        cv.put(DbHelper.PACKSIZE, packSize)

        database.update(DbHelper.T_DRUG_BRAND, cv, DbHelper.BRAND_ID + " = ?", arrayOf(brandId))

    }

    /**
     * Replaces nine text columns of the generic matched by GENERIC_ID; any null argument becomes
     * NULL in its column.
     */
    fun UPDATE_DRUG_GENERIC(genId: String?, genName: String?, precaution: String?, contraIndication: String?, sideEffect: String?, indication: String?, dose: String?, withdrawal: String?, pregnancyLactation: String?, pharmacology: String?) {

        val cv = ContentValues()
        cv.put(DbHelper.GENERIC_NAME, genName)
        cv.put(DbHelper.PRECAUTION, precaution)
        cv.put(DbHelper.CONTRA_INDICATION, contraIndication)
        cv.put(DbHelper.SIDE_EFFECT, sideEffect)
        cv.put(DbHelper.INDICATION, indication)
        cv.put(DbHelper.DOSE, dose)
        cv.put(DbHelper.WITHDRAWAL, withdrawal)
        cv.put(DbHelper.PREGNANCY_LACTATION, pregnancyLactation)
        cv.put(DbHelper.PHARMACOLOGY, pharmacology)

        database.update(DbHelper.T_DRUG_GENERIC, cv, DbHelper.GENERIC_ID + " = ?", arrayOf(genId.toString()))

    }

    fun UPDATE_INDICATION(indicationId: String?, indicationName: String?) {
        val cv = ContentValues()
        cv.put(DbHelper.INDICATION_NAME, indicationName)
        database.update(DbHelper.T_INDICATION, cv, DbHelper.INDICATION_ID + " = ?", arrayOf(indicationId.toString()))
    }

    /**
     * Matches every index row with this GENERIC_ID, so all of them end up pointing at the one
     * indicationId.
     */
    fun UPDATE_INDICATION_GENERIC_INDEX(genId: String?, indicationId: String?) {
        val cv = ContentValues()
        cv.put(DbHelper.INDICATION_ID, indicationId)
        database.update(DbHelper.T_INDICATION_GENERIC_INDEX, cv, DbHelper.GENERIC_ID + " = ?", arrayOf(genId.toString()))
    }

    fun UPDATE_PREGNANCY_CATEGORY(pregnancId: String, pregnancName: String, pregnancDescription: String) {
        val cv = ContentValues()
        cv.put(DbHelper.PREGNANCY_NAME, pregnancName)
        cv.put(DbHelper.PREGNANCY_DESCRIPTION, pregnancDescription)
        database.update(DbHelper.T_PREGNANCY_CATEGORY, cv, DbHelper.PREGNANCY_ID + " = ?", arrayOf(pregnancId))
    }

    /**
     * Every sponsored row with this BRAND_ID gets the new GENERIC_ID.
     */
    fun UPDATE_SPONSORED_BRAND(brandId: String?, genId: String?) {

        val cv = ContentValues()
        cv.put(DbHelper.GENERIC_ID, genId)

        database.update(DbHelper.T_SPONSORED_BRAND, cv, DbHelper.BRAND_ID + " = ?", arrayOf(brandId.toString()))

    }

    /**
     * Name and parent id are replaced together for the row matched by SYSTEMIC_ID.
     */
    fun UPDATE_SYSTEMIC(sysId: String?, sysName: String?, sysParentId: String?) {
        val cv = ContentValues()
        cv.put(DbHelper.SYSTEMIC_NAME, sysName)
        cv.put(DbHelper.SYSTEMIC_PARENT_ID, sysParentId)
        database.update(DbHelper.T_SYSTEMIC, cv, DbHelper.SYSTEMIC_ID + " = ?", arrayOf(sysId.toString()))
    }

    fun UPDATE_THERAPITIC(therapId: String?, therapName: String?, therapSysClassId: String?) {
        val cv = ContentValues()
        cv.put(DbHelper.THERAPITIC_NAME, therapName)
        cv.put(DbHelper.THERAPITIC_SYSTEMIC_CLASS_ID, therapSysClassId)
        database.update(DbHelper.T_THERAPITIC, cv, DbHelper.THERAPITIC_ID + " = ?", arrayOf(therapId.toString()))
    }

    fun UPDATE_THERAPITIC_GENERIC(genId: String?, therapId: String?) {
        val cv = ContentValues()
        cv.put(DbHelper.THERAPITIC_ID, therapId)
        // All rows for this generic are pointed at one THERAPITIC_ID.
        database.update(DbHelper.T_THERAPITIC_GENERIC, cv, DbHelper.GENERIC_ID + " = ?", arrayOf(genId.toString()))
    }

    /**
     * Besides the name, sets the row's DIST_ID to distId; the Int id is bound as text.
     */
    fun UPDATE_THANA(id: Int, name: String, distId: String) {

        val cv = ContentValues()
        cv.put(DbHelper.NAME, name)
        cv.put(DbHelper.DIST_ID, distId)
        database.update(DbHelper.T_THANA, cv, DbHelper.ID + " = ?", arrayOf(id.toString()))

    }
}
