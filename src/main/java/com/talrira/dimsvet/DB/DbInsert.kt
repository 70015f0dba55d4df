/*
 * Writes rows into the app's local SQLite tables, with one method per table. Each method packs its
 * arguments into ContentValues keyed by column constants from DbHelper's companion, then calls
 * insert. A caller must call open() first, which takes a writable database from the DbHelper built
 * in init. After that it can make any number of insert calls on that shared handle, and then call
 * close(). Most lookup-table methods first query for a row with the same key; when one is found
 * they log the name and skip the insert, while INSERT_FAVORITE, INSERT_ADDVERTISEMENT,
 * INSERT_THANA and the two history methods write without that check.
 */
package com.talrira.dimsvet.DB

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.talrira.dimsvet.DB.DbHelper.Companion.ADDVERTISEMENT
import com.talrira.dimsvet.DB.DbHelper.Companion.ADS_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.BANGLA_IMAGE
import com.talrira.dimsvet.DB.DbHelper.Companion.BRAND_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.BRAND_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.COMPANY_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.COMPANY_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.COMPANY_ORDER
import com.talrira.dimsvet.DB.DbHelper.Companion.CONTRA_INDICATION
import com.talrira.dimsvet.DB.DbHelper.Companion.CREATED_AT
import com.talrira.dimsvet.DB.DbHelper.Companion.DIST_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.DOSE
import com.talrira.dimsvet.DB.DbHelper.Companion.ENGLISH_IMAGE
import com.talrira.dimsvet.DB.DbHelper.Companion.FORM
import com.talrira.dimsvet.DB.DbHelper.Companion.GENERIC_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.GENERIC_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.ID
import com.talrira.dimsvet.DB.DbHelper.Companion.IMAGE
import com.talrira.dimsvet.DB.DbHelper.Companion.INDICATION
import com.talrira.dimsvet.DB.DbHelper.Companion.INDICATION_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.INDICATION_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.LINK
import com.talrira.dimsvet.DB.DbHelper.Companion.NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.PACKSIZE
import com.talrira.dimsvet.DB.DbHelper.Companion.PHARMACOLOGY
import com.talrira.dimsvet.DB.DbHelper.Companion.PRECAUTION
import com.talrira.dimsvet.DB.DbHelper.Companion.PREGNANCY_DESCRIPTION
import com.talrira.dimsvet.DB.DbHelper.Companion.PREGNANCY_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.PREGNANCY_LACTATION
import com.talrira.dimsvet.DB.DbHelper.Companion.PREGNANCY_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.PRICE
import com.talrira.dimsvet.DB.DbHelper.Companion.SIDE_EFFECT
import com.talrira.dimsvet.DB.DbHelper.Companion.SPECIALTY
import com.talrira.dimsvet.DB.DbHelper.Companion.STRENGTH
import com.talrira.dimsvet.DB.DbHelper.Companion.SYSTEMIC_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.SYSTEMIC_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.SYSTEMIC_PARENT_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.THERAPITIC_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.THERAPITIC_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.THERAPITIC_SYSTEMIC_CLASS_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.TYPE
import com.talrira.dimsvet.DB.DbHelper.Companion.T_ADDVERTISEMENT
import com.talrira.dimsvet.DB.DbHelper.Companion.T_BRAND_HISTORY
import com.talrira.dimsvet.DB.DbHelper.Companion.T_COMPANY_NAME
import com.talrira.dimsvet.DB.DbHelper.Companion.T_DISTRICT
import com.talrira.dimsvet.DB.DbHelper.Companion.T_DRUG_BRAND
import com.talrira.dimsvet.DB.DbHelper.Companion.T_DRUG_GENERIC
import com.talrira.dimsvet.DB.DbHelper.Companion.T_FAVORITE
import com.talrira.dimsvet.DB.DbHelper.Companion.T_GENERIC_HISTORY
import com.talrira.dimsvet.DB.DbHelper.Companion.T_INDICATION
import com.talrira.dimsvet.DB.DbHelper.Companion.T_INDICATION_GENERIC_INDEX
import com.talrira.dimsvet.DB.DbHelper.Companion.T_OCCUPATION
import com.talrira.dimsvet.DB.DbHelper.Companion.T_PREGNANCY_CATEGORY
import com.talrira.dimsvet.DB.DbHelper.Companion.T_SPECIALTY
import com.talrira.dimsvet.DB.DbHelper.Companion.T_SPONSORED_BRAND
import com.talrira.dimsvet.DB.DbHelper.Companion.T_SYSTEMIC
import com.talrira.dimsvet.DB.DbHelper.Companion.T_THANA
import com.talrira.dimsvet.DB.DbHelper.Companion.T_THERAPITIC
import com.talrira.dimsvet.DB.DbHelper.Companion.T_THERAPITIC_GENERIC
import com.talrira.dimsvet.DB.DbHelper.Companion.UPDATED_AT
import com.talrira.dimsvet.DB.DbHelper.Companion.URL
import com.talrira.dimsvet.DB.DbHelper.Companion.USER_ID
import com.talrira.dimsvet.DB.DbHelper.Companion.VALID_TILL
import com.talrira.dimsvet.DB.DbHelper.Companion.WITHDRAWAL

class DbInsert(context: Context) {

    /**
     * Built once in init from the constructor's context and kept for the object's life; open() is
     * the only place that reads it.
     */
    internal var dbHelper: DbHelper
    /**
     * Set only by open(). Every insert and close() read it, so Kotlin throws
     * UninitializedPropertyAccessException if any of them runs before open().
     */
    lateinit var database: SQLiteDatabase
    internal var TAG = "DBInsert"

    init {
        this.dbHelper = DbHelper(context)
    }

    /**
     * Must run before any insert. Calling it again just reassigns the handle to whatever the
     * helper returns; the class keeps no count of opens.
     */
    fun open() {
        database = dbHelper.writableDatabase
    }

    /**
     * Closes the handle taken by open(), so further inserts on this object need another open()
     * first.
     */
    fun close() {
        database.close()
    }

    /**
     * Stores a full copy of the drug's details in T_FAVORITE, so a favorite row carries its names,
     * form, strength, price and pack size itself. Price and pack size arrive as strings and are
     * put as given. There is no duplicate check, so saving the same drug twice adds two rows.
     */
    fun INSERT_FAVORITE(
        generic_id: String, generic_name: String, company_name: String,
        brand_name: String, form: String, strength: String, price: String, packsize: String
    ) {

        val values = ContentValues()
        values.put(GENERIC_ID, generic_id)
        values.put(GENERIC_NAME, generic_name)
        values.put(COMPANY_NAME, company_name)
        values.put(BRAND_NAME, brand_name)
        values.put(FORM, form)
        values.put(STRENGTH, strength)
        values.put(PRICE, price)
        values.put(PACKSIZE, packsize)

        // The row id that insert returns, or -1 when the insert fails, is not used, so the caller
        // gets no result either way.
        database.insert(T_FAVORITE, null, values)

    }


    /**
     * Overload keyed by user and brand. Only USER_ID and BRAND_ID are set, so the columns the
     * other overload fills are left to the table's defaults. Nothing checks for an existing pair.
     */
    fun INSERT_FAVORITE(brand_id: String, userId: String) {
        val values = ContentValues()
        values.put(USER_ID, userId)
        values.put(BRAND_ID, brand_id)
        database.insert(T_FAVORITE, null, values)

    }

    /**
     * Writes to the table named by ADDVERTISEMENT, a different constant from the T_ADDVERTISEMENT
     * used by INSERT_T_ADDVERTISEMENT. It inserts without looking for an existing id.
     */
    fun INSERT_ADDVERTISEMENT(id: String, name: String, img: String, link: String, validTill: String, updateAt: String, createdAt: String) {
        val values = ContentValues()
        values.put(ID, id)
        values.put(NAME, name)
        values.put(IMAGE, img)
        values.put(LINK, link)
        values.put(VALID_TILL, validTill)
        values.put(UPDATED_AT, updateAt)
        values.put(CREATED_AT, createdAt)

        database.insert(ADDVERTISEMENT, null, values)

    }

    fun INSERT_SPECIALTY(id: String, speciality: String) {
        // Any matching row, seen through cursor.count, turns the call into a log-only no-op. The
        // id is bound as a ? parameter rather than spliced into the SQL text.
        val cursor = database.rawQuery("select * from $T_SPECIALTY where $ID = ?", arrayOf(id))

        if (cursor.count > 0) {
            Log.e("$T_SPECIALTY", "$speciality <- already exist")
        } else {
            val values = ContentValues()
            values.put(ID, id)
            values.put(SPECIALTY, speciality)
            database.insert(T_SPECIALTY, null, values)
        }

        // The cursor is opened before the branch, so it is closed here on both the duplicate and
        // the insert path.
        cursor.close()
    }

    fun INSERT_DISTRICT(id: String, name: String) {

        // Same check-then-insert as INSERT_SPECIALTY. Two calls with id 5 store one row and log
        // the name on the second call, even if the second name differs from the stored one.
        val cursor = database.rawQuery("select * from $T_DISTRICT where $ID = ?", arrayOf(id))

        if (cursor.count > 0) {
            Log.e("$T_DISTRICT", "$name<- already exist")
        } else {
            val values = ContentValues()
            values.put(ID, id)
            values.put(NAME, name)
            database.insert(T_DISTRICT, null, values)
        }

        cursor.close()

    }

    /**
     * Same pattern keyed on ID; a repeated id keeps the first stored name.
     */
    fun INSERT_OCCUPATION(id: String, name: String) {
        val cursor = database.rawQuery("select * from $T_OCCUPATION where $ID = ?", arrayOf(id))

        if (cursor.count > 0) {
            Log.e("$T_OCCUPATION", "$name<- already exist")
        } else {
            val values = ContentValues()
            values.put(ID, id)
            values.put(NAME, name)
            database.insert(T_OCCUPATION, null, values)
        }

        cursor.close()

    }

    fun INSERT_T_ADDVERTISEMENT(
        ads_id: String?,
        compId: String?,
        genId: String?,
        name: String?,
        type: String?,
        bangla_image: String?,
        english_image: String?,
        url: String?
    ) {
        // Logs every incoming ads_id before the lookup, not only the duplicates.
        Log.e("ads_id", ads_id.toString())
        // ads_id.toString() turns a null id into the text "null", while put stores a null as SQL
        // NULL. So a null id is searched as that text, does not match a stored NULL, and each such
        // call inserts another row.
        val cursor =
            database.rawQuery("select * from " + T_ADDVERTISEMENT + " where " + ADS_ID + " = ?", arrayOf(ads_id.toString()))

        if (cursor.count > 0) {
            Log.e(T_ADDVERTISEMENT, "$name <- already exist")
        } else {
            val values = ContentValues()
            values.put(ADS_ID, ads_id)
            values.put(COMPANY_ID, compId)
            values.put(GENERIC_ID, genId)
            values.put(NAME, name)
            values.put(TYPE, type)
            values.put(BANGLA_IMAGE, bangla_image)
            values.put(ENGLISH_IMAGE, english_image)
            values.put(URL, url)

            database.insert(T_ADDVERTISEMENT, null, values)

        }
        cursor.close()

    }

    fun INSERT_COMPANY_NAME(compId: String?, compName: String?, compOrder: String?) {
        // Keyed on COMPANY_ID. A second call with the same id keeps the first name and order, so a
        // changed order is not written by this method.
        val cursor = database.rawQuery("select * from $T_COMPANY_NAME where $COMPANY_ID = ?", arrayOf(compId.toString()))
        if (cursor.count > 0) {
            Log.e(T_COMPANY_NAME, "$compName<- already exists")
        } else {
            val values = ContentValues()
            values.put(COMPANY_ID, compId)
            values.put(COMPANY_NAME, compName)
            values.put(COMPANY_ORDER, compOrder)

            database.insert(T_COMPANY_NAME, null, values)
        }

        cursor.close()

    }

    fun INSERT_DRUG_BRAND(
        brandId: String?,
        genId: String?,
        compId: String?,
        brandName: String?,
        form: String?,
        strength: String?,
        price: String?,
        packSize: String?
    ) {
        // Keyed on BRAND_ID alone. genId and compId are stored as given, without looking them up
        // in the generic or company tables.
        val cursor = database.rawQuery("select * from $T_DRUG_BRAND where $BRAND_ID = ?", arrayOf(brandId.toString()))
        if (cursor.count > 0) {
            Log.e(T_DRUG_BRAND, "$brandName<- already exist")
        } else {
            val values = ContentValues()
            values.put(BRAND_ID, brandId)
            values.put(GENERIC_ID, genId)
            values.put(COMPANY_ID, compId)
            values.put(BRAND_NAME, brandName)
            values.put(FORM, form)
            values.put(STRENGTH, strength)
            values.put(PRICE, price)
            values.put(PACKSIZE, packSize)

            database.insert(T_DRUG_BRAND, null, values)

        }
        cursor.close()
    }

    fun INSERT_DRUG_GENERIC(
        genId: String?,
        genName: String?,
        precaution: String?,
        contraIndication: String?,
        sideEffect: String?,
        indication: String?,
        dose: String?,
        withdrawal: String?,
        pregnancyLactation: String?,
        pharmacology: String?
    ) {
        // Keyed on GENERIC_ID. Any of the nine text fields may be null, and put stores each null
        // as SQL NULL.
        val cursor = database.rawQuery("select * from $T_DRUG_GENERIC where $GENERIC_ID = ?", arrayOf(genId.toString()))

        if (cursor.count > 0) {
            Log.e(T_DRUG_GENERIC, "$genName<- already exist")
        } else {
            val values = ContentValues()
            values.put(GENERIC_ID, genId)
            values.put(GENERIC_NAME, genName)
            values.put(PRECAUTION, precaution)
            values.put(CONTRA_INDICATION, contraIndication)
            values.put(SIDE_EFFECT, sideEffect)
            values.put(INDICATION, indication)
            values.put(DOSE, dose)
            values.put(WITHDRAWAL, withdrawal)
            values.put(PREGNANCY_LACTATION, pregnancyLactation)
            values.put(PHARMACOLOGY, pharmacology)

            database.insert(T_DRUG_GENERIC, null, values)

        }
        cursor.close()

    }

    fun INSERT_INDICATION(indicationId: String?, indicationName: String?) {
        // Keyed on INDICATION_ID; a repeated id keeps the first stored name.
        val cursor = database.rawQuery("select * from $T_INDICATION where $INDICATION_ID = ?", arrayOf(indicationId.toString()))

        if (cursor.count > 0) {
            Log.e(T_INDICATION, "$indicationName<- already exist")
        } else {
            val values = ContentValues()
            values.put(INDICATION_ID, indicationId)
            values.put(INDICATION_NAME, indicationName)

            database.insert(T_INDICATION, null, values)

        }
        cursor.close()
    }

    fun INSERT_INDICATION_GENERIC_INDEX(genId: String?, indicationId: String?) {
        // The duplicate test is on the pair. Generic 3 with indication 7 is stored once, while
        // generic 3 with indication 8 becomes a new row.
        val cursor = database.rawQuery(
            "select * from " + T_INDICATION_GENERIC_INDEX + " where " + GENERIC_ID + " = ? and "
                    + INDICATION_ID + " = ?", arrayOf(genId.toString(), indicationId.toString())
        )

        if (cursor.count > 0) {
            Log.e("IN_GN_I", "$indicationId and $genId <- already exist")
        } else {
            val values = ContentValues()
            values.put(GENERIC_ID, genId)
            values.put(INDICATION_ID, indicationId)
            database.insert(T_INDICATION_GENERIC_INDEX, null, values)

        }
        cursor.close()
    }

    fun INSERT_PREGNANCY_CATEGORY(pregnancId: String, pregnancName: String, pregnancDescription: String) {
        // Unlike most methods here, the parameters are non-null, so the id is bound directly
        // without toString().
        val cursor =
            database.rawQuery("select * from " + T_PREGNANCY_CATEGORY + " where " + PREGNANCY_ID + " = ?", arrayOf(pregnancId))
        if (cursor.count > 0) {
            Log.e(T_PREGNANCY_CATEGORY, "$pregnancName<- already exist")
        } else {
            val values = ContentValues()
            values.put(PREGNANCY_ID, pregnancId)
            values.put(PREGNANCY_NAME, pregnancName)
            values.put(PREGNANCY_DESCRIPTION, pregnancDescription)

            database.insert(T_PREGNANCY_CATEGORY, null, values)

        }
        cursor.close()
    }

    fun INSERT_SPONSORED_BRAND(brandId: String?, genId: String?) {
        // Only BRAND_ID decides a duplicate, so a brand already stored under one generic is not
        // added again under another. The log line shows genId, not the brand.
        val cursor = database.rawQuery("select * from " + T_SPONSORED_BRAND + " where " + BRAND_ID + " = ?", arrayOf(brandId.toString()))

        if (cursor.count > 0) {
            Log.e(T_SPONSORED_BRAND, "$genId<- already exist")
        } else {
            val values = ContentValues()
            values.put(BRAND_ID, brandId)
            values.put(GENERIC_ID, genId)

            database.insert(T_SPONSORED_BRAND, null, values)

        }
        cursor.close()
    }

    fun INSERT_SYSTEMIC(sysId: String?, sysName: String?, sysParentId: String?) {
        // SYSTEMIC_PARENT_ID is stored as given. Nothing here checks that the parent row exists or
        // that it differs from sysId.
        val cursor = database.rawQuery("select * from " + T_SYSTEMIC + " where " + SYSTEMIC_ID + " = ?", arrayOf(sysId.toString()))

        if (cursor.count > 0) {
            Log.e(T_SYSTEMIC, "$sysName<- already exist")
        } else {
            val values = ContentValues()
            values.put(SYSTEMIC_ID, sysId)
            values.put(SYSTEMIC_NAME, sysName)
            values.put(SYSTEMIC_PARENT_ID, sysParentId)


            database.insert(T_SYSTEMIC, null, values)

        }
        cursor.close()
    }

    /**
     * Keyed on THERAPITIC_ID. The systemic class id is stored without checking that it exists in
     * T_SYSTEMIC.
     */
    fun INSERT_THERAPITIC(therapId: String?, therapName: String?, therapSysClassId: String?) {
        val cursor = database.rawQuery("select * from " + T_THERAPITIC + " where " + THERAPITIC_ID + " = ?", arrayOf(therapId.toString()))

        if (cursor.count > 0) {
            Log.e(T_THERAPITIC, "$therapName<- already exist")
        } else {
            val values = ContentValues()
            values.put(THERAPITIC_ID, therapId)
            values.put(THERAPITIC_NAME, therapName)
            values.put(THERAPITIC_SYSTEMIC_CLASS_ID, therapSysClassId)


            database.insert(T_THERAPITIC, null, values)

        }
        cursor.close()
    }

    fun INSERT_THERAPITIC_GENERIC(genId: String?, therapId: String?) {
        // Same pair test as INSERT_INDICATION_GENERIC_INDEX, here over GENERIC_ID and
        // THERAPITIC_ID, so one generic can link to several THERAPITIC_ID values.
        val cursor = database.rawQuery(
            "select * from " + T_THERAPITIC_GENERIC + " where " + GENERIC_ID + " = ? and " + THERAPITIC_ID + " = ?",
            arrayOf(genId.toString(), therapId.toString())
        )

        if (cursor.count > 0) {
            Log.e("Therapitic generic", "$genId<- already exist")
        } else {
            val values = ContentValues()
            values.put(GENERIC_ID, genId)
            values.put(THERAPITIC_ID, therapId)


            database.insert(T_THERAPITIC_GENERIC, null, values)

        }
        cursor.close()
    }

    /**
     * Inserts with no existence check. distId is stored without looking it up in T_DISTRICT.
     */
    fun INSERT_THANA(id: String, name: String, distId: String) {
        val values = ContentValues()
        values.put(ID, id)
        values.put(NAME, name)
        values.put(DIST_ID, distId)

        database.insert(T_THANA, null, values)

    }

    /**
     * The trim runs before the insert and keeps nine rows, so the table settles at ten. For example,
     * with ids 1..10 present, the delete removes id 1 and the insert adds id 11. The subquery uses
     * the literal column name id and treats a higher id as newer.
     */
    fun INSERT_BRAND_HISTORY(brand_id: String) {
        // Keep only the nine newest history rows, so the new one makes ten
        database.delete(T_BRAND_HISTORY, " id not in (select id from " + T_BRAND_HISTORY + " order by id desc limit 9)", null)
        // Only BRAND_ID is put. The id that the trim orders by is not set here, so its value comes
        // from the table itself. With no duplicate check, opening the same brand twice adds two
        // rows, and both count toward the ten kept.
        val values = ContentValues()
        values.put(BRAND_ID, brand_id)

        database.insert(T_BRAND_HISTORY, null, values)

    }

    /**
     * Same trimming as the brand history. The delete happens first, so the table holds up to
     * ten rows after this call.
     */
    fun INSERT_GENERIC_HISTORY(generic_id: String) {

        // Keep only the nine newest history rows, so the new one makes ten
        database.delete(
            T_GENERIC_HISTORY,
            " id not in (select id from " + T_GENERIC_HISTORY + " order by id desc limit 9)",
            null
        )

        // As with brands, a repeated generic_id gives another row. After calls for generics A, B,
        // A, the table holds three rows, and the first A is the oldest to be trimmed.
        val values = ContentValues()
        values.put(GENERIC_ID, generic_id)

        database.insert(T_GENERIC_HISTORY, null, values)

    }
}
