/*
 * Defines and opens the app's local SQLite database. A companion object holds the table and column
 * name strings and one CREATE TABLE IF NOT EXISTS statement per table, each built by joining those
 * names. SQLiteOpenHelper calls onCreate on a fresh install, which runs all nineteen statements.
 * It calls onUpgrade when an existing file carries a lower version than DB_VERSION, and onUpgrade
 * uses columnExistCheck so that it adds user_id to the favorites table only where that column is
 * missing.
 */
package com.talrira.dimsvet.DB

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.sql.SQLException

class DbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
    companion object {
        /**
         * Name of the database file; changing it opens a new, empty database and leaves the
         * existing one untouched.
         */
        private val DB_NAME = "dims_vet"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on installed databases, so each new
         * version also needs its own branch in onUpgrade's when.
         */
        private val DB_VERSION = 2;

        //T_FAVORITE
        val T_FAVORITE = "t_favorite"
        /**
         * ADDVERTISEMENT and T_ADDVERTISEMENT are two distinct tables: the first is keyed by id
         * and carries validity and timestamp columns, the second is keyed by ads_id and carries
         * company, generic, type and image columns.
         */
        val ADDVERTISEMENT = "addvertisement"
        val T_SPECIALTY = "d_specialty"
        val T_DISTRICT = "t_district"
        val T_OCCUPATION = "occupation"
        val T_ADDVERTISEMENT = "t_addvertisement"
        val T_COMPANY_NAME = "t_company_name"
        val T_DRUG_BRAND = "t_drug_brand"
        val T_DRUG_GENERIC = "t_drug_generic"
        val T_INDICATION = "t_indication"
        val T_INDICATION_GENERIC_INDEX = "t_indication_generic_index"
        val T_PREGNANCY_CATEGORY = "t_pregnancy_category"
        val T_SPONSORED_BRAND = "t_sponsored_brand"
        val T_SYSTEMIC = "t_systemic"
        val T_THERAPITIC = "t_therapitic"
        val T_THERAPITIC_GENERIC = "t_therapitic_generic"
        val T_THANA = "thana"
        val T_BRAND_HISTORY = "t_brand_history"
        val T_GENERIC_HISTORY = "t_generic_history"
        /**
         * Column names are shared across tables, e.g. ID appears in seven tables and GENERIC_ID in
         * six. Renaming one affects all of them, and databases that already exist keep the old
         * column name because onCreate does not run again.
         */
        val USER_ID = "user_id"
        val ID = "id"
        val BRAND_ID = "brand_id"
        val NAME = "name"
        val IMAGE = "image"
        val LINK = "link"
        val VALID_TILL = "valid_till"
        val UPDATED_AT = "updated_at"
        val CREATED_AT = "created_at"
        val SPECIALTY = "specialty"
        val ADS_ID = "ads_id"
        val COMPANY_ID = "company_id"
        val GENERIC_ID = "generic_id"
        val TYPE = "type"
        val BANGLA_IMAGE = "bangla_image"
        val ENGLISH_IMAGE = "english_image"
        val URL = "url"
        val COMPANY_NAME = "company_name"
        val COMPANY_ORDER = "company_order"
        val BRAND_NAME = "brand_name"
        val FORM = "form"
        val STRENGTH = "strength"
        val PRICE = "price"
        val PACKSIZE = "packsize"
        val GENERIC_NAME = "generic_name"
        val PRECAUTION = "precaution"
        val CONTRA_INDICATION = "contra_indication"
        val SIDE_EFFECT = "side_effect"
        val INDICATION = "indication"
        val WITHDRAWAL = "withdrawal"
        val PREGNANCY_LACTATION = "pregnancy_lactation"
        val PHARMACOLOGY = "pharmacology"
        val DOSE = "dose"
        val INDICATION_ID = "indication_id"
        val INDICATION_NAME = "indication_name"
        val PREGNANCY_ID = "pregnancy_id"
        val PREGNANCY_NAME = "pregnancy_name"
        val PREGNANCY_DESCRIPTION = "pregnancy_description"
        val SYSTEMIC_ID = "systemic_id"
        val SYSTEMIC_NAME = "systemic_name"
        val SYSTEMIC_PARENT_ID = "systemic_parent_id"
        val THERAPITIC_ID = "therapitic_id"
        val THERAPITIC_NAME = "therapitic_name"
        val THERAPITIC_SYSTEMIC_CLASS_ID = "therapitic_systemic_class_id"
        val DIST_ID = "dist_id"

        /**
         * The favorites schema already includes user_id, so a fresh install at version 2 never
         * needs the ALTER in onUpgrade.
         */
        private val C_FAVORITE =
            "create table if not exists " + T_FAVORITE + "(" + ID + " INTEGER primary key autoincrement not null, " + BRAND_ID + " TEXT, " + USER_ID + " TEXT);"
        private val C_ADDVERTISEMENT =
            "CREATE TABLE IF NOT EXISTS " + ADDVERTISEMENT + " ("+ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + NAME + " TEXT," +
                    "" + IMAGE + " TEXT," +
                    "" + LINK + " TEXT," +
                    "" + VALID_TILL + " TEXT," +
                    "" + UPDATED_AT + " TEXT," +
                    "" + CREATED_AT + " TEXT);"

        /**
         * Like most tables below, this one has no primary key, so inserting the same id twice
         * stores two rows.
         */
        private val C_SPECIALTY =
            "CREATE TABLE IF NOT EXISTS " + T_SPECIALTY + " (" + ID + " INTEGER," +
                    "" + SPECIALTY + " TEXT);"

        private val C_DISTRICT =
            "CREATE TABLE IF NOT EXISTS " + T_DISTRICT + " (" + ID + " INTEGER," +
                    "" + NAME + " TEXT);"

        private val C_OCCUPATION =
            "CREATE TABLE IF NOT EXISTS " + T_OCCUPATION + " (" + ID + " INTEGER," +
                    "" + NAME + " TEXT);"

        private val C_T_ADDVERTISEMENT =
            "CREATE TABLE IF NOT EXISTS " + T_ADDVERTISEMENT + " ("+ADS_ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + COMPANY_ID + " INTEGER," +
                    "" + GENERIC_ID + " INTEGER," +
                    "" + NAME + " TEXT," +
                    "" + TYPE + " INTEGER," +
                    "" + BANGLA_IMAGE + " TEXT," +
                    "" + ENGLISH_IMAGE + " TEXT," +
                    "" + URL + " TEXT);"

        private val C_COMPANY_NAME =
            "CREATE TABLE IF NOT EXISTS " + T_COMPANY_NAME + " (" + COMPANY_ID + " TEXT," +
                    "" + COMPANY_NAME + " TEXT," +
                    "" + COMPANY_ORDER + " TEXT);"

        /**
         * Every column here is TEXT, so numbers such as price are stored as text and ORDER BY
         * price compares them as strings, e.g. '100' sorts before '20'.
         */
        private val C_DRUG_BRAND =
            "CREATE TABLE IF NOT EXISTS " + T_DRUG_BRAND + " (" + BRAND_ID + " TEXT," +
                    "" + GENERIC_ID + " TEXT," +
                    "" + COMPANY_ID + " TEXT," +
                    "" + BRAND_NAME + " TEXT," +
                    "" + FORM + " TEXT," +
                    "" + STRENGTH + " TEXT," +
                    "" + PRICE + " TEXT," +
                    "" + PACKSIZE + " TEXT);"

        private val C_DRUG_GENERIC =
            "CREATE TABLE IF NOT EXISTS " + T_DRUG_GENERIC + " (" + GENERIC_ID + " TEXT," +
                    "" + GENERIC_NAME + " TEXT," +
                    "" + PRECAUTION + " TEXT," +
                    "" + CONTRA_INDICATION + " TEXT," +
                    "" + SIDE_EFFECT + " TEXT," +
                    "" + INDICATION + " TEXT," +
                    "" + DOSE + " TEXT," +
                    "" + WITHDRAWAL + " TEXT," +
                    "" + PREGNANCY_LACTATION + " TEXT," +
                    "" + PHARMACOLOGY + " TEXT);"

        private val C_INDICATION =
            "CREATE TABLE IF NOT EXISTS " + T_INDICATION + " (" + INDICATION_ID + " TEXT," +
                    "" + INDICATION_NAME + " TEXT);"


        private val C_INDICATION_GENERIC_INDEX =
            "CREATE TABLE IF NOT EXISTS " + T_INDICATION_GENERIC_INDEX + " (" + GENERIC_ID + " TEXT," +
                    "" + INDICATION_ID + " TEXT);"

        private val C_PREGNANCY_CATEGORY =
            "CREATE TABLE IF NOT EXISTS " + T_PREGNANCY_CATEGORY + " (" + PREGNANCY_ID + " TEXT," +
                    "" + PREGNANCY_NAME + " TEXT," +
                    "" + PREGNANCY_DESCRIPTION + " TEXT);"

        private val C_SPONSORED_BRAND =
            "CREATE TABLE IF NOT EXISTS " + T_SPONSORED_BRAND + " (" + BRAND_ID + " TEXT," +
                    "" + GENERIC_ID + " TEXT);"

        private val C_SYSTEMIC =
            "CREATE TABLE IF NOT EXISTS " + T_SYSTEMIC + " (" + SYSTEMIC_ID + " TEXT," +
                    "" + SYSTEMIC_NAME + " TEXT," +
                    "" + SYSTEMIC_PARENT_ID + " TEXT);"

        private val C_THERAPITIC =
            "CREATE TABLE IF NOT EXISTS " + T_THERAPITIC + " (" + THERAPITIC_ID + " TEXT," +
                    "" + THERAPITIC_NAME + " TEXT," +
                    "" + THERAPITIC_SYSTEMIC_CLASS_ID + " TEXT);"

        private val C_THERAPITIC_GENERIC =
            "CREATE TABLE IF NOT EXISTS " + T_THERAPITIC_GENERIC + " (" + GENERIC_ID + " TEXT," +
                    "" + THERAPITIC_ID + " TEXT);"

        private val C_THANA =
            "CREATE TABLE IF NOT EXISTS " + T_THANA + " (" + ID + " INTEGER," +
                    "" + NAME + " TEXT," +
                    "" + DIST_ID + " INTEGER);"

        /**
         * Both history tables get an autoincrement id, so ordering by id gives insertion order
         * while the same brand_id or generic_id may repeat.
         */
        private val C_BRAND_HISTORY =
            "CREATE TABLE IF NOT EXISTS " + T_BRAND_HISTORY + " (" +
                    ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    BRAND_ID + " TEXT)"

        private val C_GENERIC_HISTORY =
            "CREATE TABLE IF NOT EXISTS " + T_GENERIC_HISTORY + "(" +
                    ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    GENERIC_ID + " TEXT)"
    }

    /**
     * This runs only when the database file is first created. No statement references another
     * table, so the order does not matter, and IF NOT EXISTS makes each one a no-op for a table
     * already present.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(C_FAVORITE)
        db.execSQL(C_ADDVERTISEMENT)
        db.execSQL(C_SPECIALTY)
        db.execSQL(C_DISTRICT)
        db.execSQL(C_OCCUPATION)
        db.execSQL(C_T_ADDVERTISEMENT)
        db.execSQL(C_COMPANY_NAME)
        db.execSQL(C_DRUG_BRAND)
        db.execSQL(C_DRUG_GENERIC)
        db.execSQL(C_INDICATION)
        db.execSQL(C_INDICATION_GENERIC_INDEX)
        db.execSQL(C_PREGNANCY_CATEGORY)
        db.execSQL(C_SPONSORED_BRAND)
        db.execSQL(C_SYSTEMIC)
        db.execSQL(C_THERAPITIC)
        db.execSQL(C_THERAPITIC_GENERIC)
        db.execSQL(C_THANA)
        db.execSQL(C_BRAND_HISTORY)
        db.execSQL(C_GENERIC_HISTORY)
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is lower than DB_VERSION, and it
     * records newVersion once this returns normally.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        var nextVersion = oldVersion
        // The loop makes newVersion - oldVersion + 1 passes, and when tests nextVersion before
        // incrementing it. From 1 to 2, the first pass sees 1 and matches nothing, and the second
        // sees 2 and runs the column step. A branch keyed by N therefore runs when oldVersion ≤ N
        // ≤ newVersion.
        for (i in nextVersion..newVersion) {
            when (nextVersion++) {
                // Any exception is caught and dropped, so onUpgrade still returns normally and the
                // database is stamped version 2 without this step being retried.
                2 -> try {
                    // Skipping the ALTER when user_id already exists avoids SQLite's duplicate
                    // column error on a table that was created with it.
                    if (!columnExistCheck(db, T_FAVORITE, USER_ID)) {
                        // Existing rows receive '000000' as user_id, as do later inserts that
                        // leave user_id out.
                        db.execSQL(
                            "ALTER TABLE " + T_FAVORITE +
                                    " ADD COLUMN " + USER_ID + " TEXT DEFAULT '000000';"
                        )
                        Log.e("DB", "added column")
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Answers from the column list of a query on the table rather than from its rows, so it works
     * on an empty table too.
     */
    fun columnExistCheck(
        db: SQLiteDatabase,
        tableName: String,
        columnName: String
    ): Boolean {
        try {
            // LIMIT 0 returns no rows, but the cursor still describes every column of the table.
            val mCursor = db.rawQuery("select * from $tableName limit 0", null);
            // Calls getColumnIndex once more only for the log entry, before use closes the cursor
            // on the next line.
            Log.e("column_st", (mCursor.getColumnIndex(columnName) != -1).toString());
            // getColumnIndex returns -1 for a name not in the result, and use closes the cursor
            // after the comparison is evaluated.
            return mCursor.use { it.getColumnIndex(columnName) != -1 }
        } catch (e: SQLException) {
            // Returning false here leads onUpgrade to treat the column as absent and attempt the
            // ALTER.
            return false;
        }
    }
}
