/*
 * Copies reference data table by table from the SQLite database that ExternalDbHelper opens into
 * the store that DbInsert writes, recording progress in PrefManager as it goes. open() must run
 * first to set database. INSERT_ADD_DATA then starts a chain in which each method posts one
 * delayed task on the main looper. That task reads every row of one source table, hands each row
 * to the matching DbInsert method, raises the stored copy status and calls the next method. The
 * next step is posted only after the current task's work ends, so tables are copied one after
 * another in the order written here. The chain stops after INSERT_THANA, and close() is left to
 * the caller.
 */
package com.talrira.dimsvet.DB

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import com.talrira.dimsvet.sharedprefrences.PrefManager

/**
 * All seventeen steps share the database field and the dbInsert writer, so two chains started on
 * one instance would interleave their tasks on the same main looper and write progress over each
 * other.
 */
class ExternalDBAdapter(context: Context) {

    /**
     * lateinit: reading it before open() has run throws UninitializedPropertyAccessException, and
     * every posted step reads it when its task runs.
     */
    lateinit var database: SQLiteDatabase
    /**
     * Source side of the copy; its open() supplies the handle that every step queries.
     */
    internal var dbHelper: ExternalDbHelper = ExternalDbHelper(context)
    /**
     * Destination writer; each step opens it only when its source table has rows, and closes it
     * after that table's last row.
     */
    internal var dbInsert: DbInsert = DbInsert(context)
    /**
     * Holds the progress value that the first step sets and each later step raises.
     */
    internal var prefManager: PrefManager
    internal var time: Int = 500

    init {
        prefManager = PrefManager(context)
    }

    /**
     * Must run before INSERT_ADD_DATA or any single step is called, because each posted task reads
     * database when it executes 500 ms later. A second call replaces the field without closing the
     * handle it held.
     */
    fun open() {
        database = dbHelper.open()
    }

    /**
     * Closes only the source handle. Call it after INSERT_THANA's task has executed, because any
     * task still queued would call rawQuery on the closed database.
     */
    fun close() {
        database.close()
    }

    /**
     * Entry point of the chain. Progress is set to 5 here and then raised by 5 per step, except by
     * 20 after the brand table. With all seventeen steps the value runs 5, 10, 15, 20, 25, 30, 50,
     * 55 and on up to 100 after INSERT_THANA, provided copyStatus returns the value last passed to
     * insertCopyStatus.
     */
    fun INSERT_ADD_DATA() {
        // A new Handler bound to the main looper, so the task runs on the main thread whichever
        // thread calls this method. Each later step is called at the end of the previous task, so
        // the 500 ms gap counts from when that table finished.
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            // Loads the whole T_ADDVERTISEMENT_O table in one query. This constant differs from
            // T_ADDVERTISEMENT used in INSERT_ADDVERTISEMENT_DATA, and these rows go to
            // INSERT_ADDVERTISEMENT rather than INSERT_T_ADDVERTISEMENT.
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_ADDVERTISEMENT_O, null)
            // An empty table skips opening and closing dbInsert. The code after this block still
            // closes the cursor, records progress and starts the next step, so an empty table
            // never stalls the chain.
            if (cursor.count > 0) {
                // A fresh cursor sits before the first row, so this move is needed before any
                // getString. The loop then advances it exactly count times, so the last moveToNext
                // leaves it past the end and no row is read twice.
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    // getColumnIndex returns -1 when the name is not in the result, and
                    // getString(-1) then throws. That ends this task, so no later step is posted
                    // and progress stays at its last stored value.
                    val ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.ID))
                    val NAME = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.NAME))
                    val IMAGE = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.IMAGE))
                    val LINK = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.LINK))
                    val VALID_TILL =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.VALID_TILL))
                    val UPDATED_AT =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.UPDATED_AT))
                    val CREATED_AT =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.CREATED_AT))

                    // Every value is passed as the text that getString returns. A numeric source
                    // field arrives in string form, and a NULL field arrives as null.
                    dbInsert.INSERT_ADDVERTISEMENT(
                        ID,
                        NAME,
                        IMAGE,
                        LINK,
                        VALID_TILL,
                        UPDATED_AT,
                        CREATED_AT
                    )

                    cursor.moveToNext()
                }
                // dbInsert is closed once per table, after the last row, and reopened by the next
                // step that finds rows.
                dbInsert.close()
            }
            // The cursor is closed on both the empty and the non-empty path, before progress is
            // written.
            cursor.close()
            // An absolute set, not an increment, so a repeated run starts its progress at 5
            // whatever value an earlier run left stored.
            prefManager.insertCopyStatus(5)

            // Called from inside the posted task, so the specialty table is queued only after this
            // table is fully copied.
            INSERT_SPECIALTY_DATA()

        }, 500)

    }


    /**
     * Every later step follows the same pattern. Called directly, this one copies its own table
     * and then runs all later steps, but none of the earlier ones.
     */
    fun INSERT_SPECIALTY_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            // copy specialty table data from the external database into the local database
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_D_SPECIALTY, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.ID))
                    val SPECIALTY = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.SPECIALTY))

                    dbInsert.INSERT_SPECIALTY(ID, SPECIALTY)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // Reads the stored value and writes it back raised by 5: 5 from the first step becomes
            // 10 on a full run.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)
            INSERT_DISTRICT_DATA()

        }, 500)
    }

    fun INSERT_DISTRICT_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            // Each district row carries only ID and NAME; INSERT_THANA later copies DIST_ID values
            // that sit beside these ids.
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_DISTRICT, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.ID))
                    val NAME = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.NAME))

                    dbInsert.INSERT_DISTRICT(ID, NAME)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 10 to 15.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)
            INSERT_OCCUPATION_DATA()

        }, 500)
    }


    fun INSERT_OCCUPATION_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            // copy occupation table data from the external database into the local database
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_OCCUPATION, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.ID))
                    val NAME = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.NAME))

                    dbInsert.INSERT_OCCUPATION(ID, NAME)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 15 to 20.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_ADDVERTISEMENT_DATA()

        }, 500)
    }


    fun INSERT_ADDVERTISEMENT_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_ADDVERTISEMENT, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    // The key here comes from ADS_ID, not ID. COMPANY_ID and GENERIC_ID are copied
                    // through unchanged under the same column constants that the company and brand
                    // steps read.
                    val AD_ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.ADS_ID))
                    val COMPANY_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.COMPANY_ID))
                    val GENERIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_ID))
                    val NAME = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.NAME))
                    val TYPE = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.TYPE))
                    val BANGLA_IMAGE =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.BANGLA_IMAGE))
                    val ENGLISH_IMAGE =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.ENGLISH_IMAGE))
                    val URL = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.URL))

                    dbInsert.INSERT_T_ADDVERTISEMENT(
                        AD_ID,
                        COMPANY_ID,
                        GENERIC_ID,
                        NAME,
                        TYPE,
                        BANGLA_IMAGE,
                        ENGLISH_IMAGE,
                        URL
                    )

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 20 to 25.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_COMPANY_NAME_DATA()

        }, 500)
    }


    fun INSERT_COMPANY_NAME_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_COMPANY_NAME, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    // NAME is read from COMPANY_NAME and ORDER from COMPANY_ORDER. ORDER stays a
                    // string like every other value, so any sorting on it depends on how the
                    // destination stores it.
                    val COMPANY_ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.COMPANY_ID))
                    val NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.COMPANY_NAME))
                    val ORDER =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.COMPANY_ORDER))

                    dbInsert.INSERT_COMPANY_NAME(COMPANY_ID, NAME, ORDER)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 25 to 30.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_BRAND_DATA()

        }, 500)
    }


    fun INSERT_BRAND_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_DRUG_BRAND, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val BRAND_ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.BRAND_ID))
                    val GENERIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_ID))
                    val COMPANY_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.COMPANY_ID))
                    val BRAND_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.BRAND_NAME))
                    val FORM = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.FORM))
                    val STRENGTH = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.STRENGTH))
                    val PRICE = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PRICE))
                    val PACKSIZE = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PACKSIZE))

                    // All eight arguments are strings, so the compiler cannot catch a swap. Their
                    // order must match INSERT_DRUG_GENERIC's parameters: brand, generic and
                    // company ids, then name, form, strength, price and pack size.
                    dbInsert.INSERT_DRUG_BRAND(
                        BRAND_ID,
                        GENERIC_ID,
                        COMPANY_ID,
                        BRAND_NAME,
                        FORM,
                        STRENGTH,
                        PRICE,
                        PACKSIZE
                    )

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // This is the only step that adds 20 instead of 5, so on a full run the value jumps
            // from 30 to 50.
            prefManager.insertCopyStatus(prefManager.copyStatus + 20)

            INSERT_DRUG_GENERIC_DATA()

        }, 500)
    }


    fun INSERT_DRUG_GENERIC_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_DRUG_GENERIC, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val GENERIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_ID))
                    val GENERIC_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_NAME))
                    val PRECAUTION =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PRECAUTION))
                    val CONTRA_INDICATION =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.CONTRA_INDICATION))
                    val SIDE_EFFECT =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.SIDE_EFFECT))
                    val INDICATION =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.INDICATION))
                    val DOSE = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.DOSE))
                    val WITHDRAWAL =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.WITHDRAWAL))
                    val PREGNANCY_LACTATION =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PREGNANCY_LACTATION))
                    val PHARMACOLOGY =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PHARMACOLOGY))

                    // Ten string arguments passed positionally. Reordering the reads above does
                    // not matter, but reordering this list would silently store text under the
                    // wrong fields.
                    dbInsert.INSERT_DRUG_GENERIC(
                        GENERIC_ID,
                        GENERIC_NAME,
                        PRECAUTION,
                        CONTRA_INDICATION,
                        SIDE_EFFECT,
                        INDICATION,
                        DOSE,
                        WITHDRAWAL,
                        PREGNANCY_LACTATION,
                        PHARMACOLOGY
                    )

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 50 to 55.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_FAVOURITE_DATA()
        }, 500)
    }

    fun INSERT_FAVOURITE_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_FAVOURITE, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val GENERIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_ID))
                    val GENERIC_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_NAME))
                    val COMPANY_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.COMPANY_NAME))
                    val BRAND_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.BRAND_NAME))
                    val FORM = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.FORM))
                    val STRENGTH =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.STRENGTH))
                    val PRICE = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PRICE))
                    val PACKSIZE = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PACKSIZE))

                    dbInsert.INSERT_FAVORITE(
                        GENERIC_ID,
                        GENERIC_NAME,
                        COMPANY_NAME,
                        BRAND_NAME,
                        FORM,
                        STRENGTH,
                        PRICE,
                        PACKSIZE
                    )
                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 55 to 60.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_INDICATION_DATA()
        }, 500)
    }

    fun INSERT_INDICATION_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_INDICATION, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val INDICATION_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.INDICATION_ID))
                    val INDICATION_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.INDICATION_NAME))

                    // Stores each indication id with its name.
                    // INSERT_INDICATION_GENERIC_INDEX_DATA later copies pairs that use the same
                    // INDICATION_ID column.
                    dbInsert.INSERT_INDICATION(INDICATION_ID, INDICATION_NAME)
                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 60 to 65.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_INDICATION_GENERIC_INDEX_DATA()
        }, 500)
    }

    fun INSERT_INDICATION_GENERIC_INDEX_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery(
                "select * from " + ExternalDbHelper.T_INDICATION_GENERIC_INDEX,
                null
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val GENERIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_ID))
                    val INDICATION_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.INDICATION_ID))

                    // Each row is one generic–indication pair, so one generic can appear in many
                    // rows. Rows are copied as they come, with no deduplication here.
                    dbInsert.INSERT_INDICATION_GENERIC_INDEX(GENERIC_ID, INDICATION_ID)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 65 to 70.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_PREGNANCY_CATEGORY_DATA()
        }, 500)
    }

    fun INSERT_PREGNANCY_CATEGORY_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_PREGNANCY_CATEGORY, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val PREGNANCY_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PREGNANCY_ID))
                    val PREGNANCY_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PREGNANCY_NAME))
                    // The description is read from the PREGNANCY_DESCRIPTION column into
                    // PREGNANCY_DESC.
                    val PREGNANCY_DESC =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.PREGNANCY_DESCRIPTION))

                    dbInsert.INSERT_PREGNANCY_CATEGORY(PREGNANCY_ID, PREGNANCY_NAME, PREGNANCY_DESC)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 70 to 75.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_SPONSORED_BRAND_DATA()
        }, 500)
    }

    fun INSERT_SPONSORED_BRAND_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_SPONSORED_BRAND, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val BRAND_ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.BRAND_ID))
                    val GENERIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_ID))

                    // Only the brand and generic ids are copied; the brand details themselves come
                    // from INSERT_BRAND_DATA.
                    dbInsert.INSERT_SPONSORED_BRAND(BRAND_ID, GENERIC_ID)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 75 to 80.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_SYSTEMIC_DATA()
        }, 500)
    }

    fun INSERT_SYSTEMIC_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_SYSTEMIC, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val SYSTEMIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.SYSTEMIC_ID))
                    val SYSTEMIC_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.SYSTEMIC_NAME))
                    // The parent id is copied as read, so links between systemic rows keep the
                    // source's values. A NULL parent becomes a null argument.
                    val SYSTEMIC_PARENT_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.SYSTEMIC_PARENT_ID))

                    dbInsert.INSERT_SYSTEMIC(SYSTEMIC_ID, SYSTEMIC_NAME, SYSTEMIC_PARENT_ID)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 80 to 85.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_THERAPITIC_DATA()
        }, 500)
    }

    fun INSERT_THERAPITIC_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_THERAPITIC, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val THERAPITIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.THERAPITIC_ID))
                    val THERAPITIC_NAME =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.THERAPITIC_NAME))
                    // This reads the THERAPITIC_SYSTEMIC_CLASS_ID column, passed as the third
                    // argument of INSERT_THERAPITIC.
                    val THERAPITIC_SYSTEMIC_ID =
                        cursor.getString(cursor.getColumnIndex(ExternalDbHelper.THERAPITIC_SYSTEMIC_CLASS_ID))

                    dbInsert.INSERT_THERAPITIC(THERAPITIC_ID, THERAPITIC_NAME, THERAPITIC_SYSTEMIC_ID)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 85 to 90.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

            INSERT_THERAPITIC_GENERIC_DATA()
        }, 500)
    }

    fun INSERT_THERAPITIC_GENERIC_DATA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_THERAPITIC_GENERIC, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val GENERIC_ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.GENERIC_ID))
                    // This reads the THERAPITIC_ID column, the same constant used as the key in
                    // INSERT_THERAPITIC_DATA.
                    val THERAPITIC_ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.THERAPITIC_ID))

                    dbInsert.INSERT_THERAPITIC_GENERIC(GENERIC_ID, THERAPITIC_ID)

                    cursor.moveToNext()
                }
                dbInsert.close()
            }
            cursor.close()
            // On a full run progress goes from 90 to 95.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)
            INSERT_THANA()
        }, 500)
    }

    /**
     * Last step of the chain: its task calls no further INSERT method, so the posted sequence ends
     * here.
     */
    fun INSERT_THANA() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            var cursor: Cursor
            cursor = database.rawQuery("select * from " + ExternalDbHelper.T_THANA, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                dbInsert.open()
                for (i in 0 until cursor.count) {
                    val ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.ID))
                    val NAME = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.NAME))
                    // DIST_ID is read through its own constant and passed as the third argument,
                    // after ID and NAME.
                    val DIST_ID = cursor.getString(cursor.getColumnIndex(ExternalDbHelper.DIST_ID))

                    dbInsert.INSERT_THANA(ID, NAME, DIST_ID)

                    cursor.moveToNext()

                }
                dbInsert.close()
            }

            cursor.close()
            // On a full run this takes the value from 95 to 100. Nothing runs afterwards, so a
            // caller waiting on the stored progress can treat 100 as the point at which close()
            // may be called.
            prefManager.insertCopyStatus(prefManager.copyStatus + 5)

        }, 500)
    }
}
