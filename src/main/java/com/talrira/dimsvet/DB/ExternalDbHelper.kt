/*
 * Opens a SQLite database that ships as an app asset, copying it into the app's database directory
 * the first time it is needed. The file name comes from a native function in "native-lib", which
 * the constructor loads, so an instance must exist before any name is asked for. The companion
 * object holds table and column name strings that queries elsewhere build on. open() checks for
 * the file, creates an empty one, overwrites it from the asset through copyDatabase, and then
 * opens it.
 */
package com.talrira.dimsvet.DB

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ExternalDbHelper(private val context: Context) {

    /**
     * Native function whose result names both the asset and the database file; it is called again
     * on every use rather than stored.
     */
    private external fun dbName() : String

    init {
        // Runs in the constructor, before open() can reach dbName(); if the library is missing,
        // loadLibrary throws UnsatisfiedLinkError and construction fails.
        System.loadLibrary("native-lib")
    }

    companion object {
        private const val dbVersion = 1
        /**
         * Table names come in two groups: these have no t_ prefix, and the group below does.
         */
        val T_ADDVERTISEMENT_O = "addvertisement"
        val T_D_SPECIALTY = "d_specialty"
        val T_DISTRICT = "district"
        val T_OCCUPATION = "occupation"
        val T_THANA = "thana"


        val T_ADDVERTISEMENT = "t_addvertisement"
        val T_COMPANY_NAME = "t_company_name"
        val T_DRUG_BRAND = "t_drug_brand"
        val T_DRUG_GENERIC = "t_drug_generic"
        val T_FAVOURITE = "t_favourite"
        val T_INDICATION = "t_indication"
        val T_INDICATION_GENERIC_INDEX = "t_indication_generic_index"
        val T_PREGNANCY_CATEGORY = "t_pregnancy_category"
        val T_SPONSORED_BRAND = "t_sponsored_brand"
        val T_SYSTEMIC = "t_systemic"
        val T_THERAPITIC = "t_therapitic"
        val T_THERAPITIC_GENERIC = "t_therapitic_generic"


        /**
         * Column names shared by several tables.
         */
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
        val INDICATION_ID= "indication_id"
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

        val DIST_ID= "dist_id"

    }


    /**
     * On first use this copies the bundled database into the app's database path. It always opens
     * the file read-write. An IOException during the copy is printed and the partial file is
     * deleted, so the next open copies again; opening the missing file then throws.
     */
    fun open() : SQLiteDatabase {
        // getDatabasePath only builds the path under the app's databases directory; the file need
        // not exist yet.
        val dbFile = context.getDatabasePath(dbName())  //database file

        if(!dbFile.exists()) {
            try {
                // Creating an empty database first makes sure the databases directory exists,
                // because FileOutputStream cannot create missing parent folders.
                val checkDB = context.openOrCreateDatabase(dbName(), Context.MODE_PRIVATE, null)
                checkDB?.close()
                // Overwrites the empty database file with the asset's bytes.
                copyDatabase(dbFile) //copyDatabase method is defined below
            } catch (e: IOException){
                e.printStackTrace()
                dbFile.delete()
            }
        }

        return SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READWRITE)
    }

    @Throws(IOException::class)
    private fun copyDatabase(dbFile: File) {
        // The asset is read from the "fonts/" folder under the native name; both use blocks close
        // their streams even when an exception is thrown.
        context.assets.open("fonts/"+ dbName()).use { `is` ->
            FileOutputStream(dbFile).use { os ->
                val buffer = ByteArray(1024)
                var length: Int
                // read returns -1 at the end of the stream, which ends the loop; for example, a
                // 2500-byte asset is written in chunks of 1024, 1024 and 452 bytes.
                while (`is`.read(buffer).also { length = it } > 0) {
                    os.write(buffer, 0, length)

                    // Logs once per chunk, at error level.
                    Log.e("DB", "Database writing>>")
                }

                os.flush()
            }
        }
        // Reached only when the whole copy finished without an exception.
        Log.e("DB", "Copied successfully")

    }
}
