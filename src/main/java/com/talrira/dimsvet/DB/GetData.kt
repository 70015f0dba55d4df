/*
 * Reads a local SQLite drug reference store (brands, generics, companies, indications, therapeutic
 * and systemic classes, ads, sponsored brands, favourites, history, and location and profile pick
 * lists) and turns its rows into collection objects. open() must run first, because it sets the
 * shared database handle that every query goes through, and close() releases it. A lookup runs
 * rawQuery, reads rows from moveToFirst through count steps of moveToNext, builds one object per
 * row, closes the cursor and returns the list or string. No rows yields an empty list or "", and
 * the pick lists put an id "0" prompt ahead of the real rows.
 */
package com.talrira.dimsvet.DB

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.talrira.dimsvet.sharedprefrences.PrefManager
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Built with a Context that is only handed to DbHelper and PrefManager. No query runs, and no
 * database is opened, until open() has set database.
 */
class GetData(context: Context) {
    /**
     * Shared handle for all queries. It is lateinit, so reading it before open() throws
     * UninitializedPropertyAccessException, and after close() the queries need another open().
     */
    lateinit var database: SQLiteDatabase
    /**
     * Source of the user key bound in allFavoriteData; no other member here reads it.
     */
    lateinit var prefManager: PrefManager
    /**
     * Internal visibility lets other classes in the same module reach the helper; open() takes its
     * readableDatabase.
     */
    internal var dbHelper: DbHelper

    /**
     * Both helpers are built eagerly from the same context, but the database itself is not opened
     * here.
     */
    init {
        dbHelper = DbHelper(context)
        prefManager = PrefManager(context)
    }

    /**
     * Brand ids the current user has marked as favourites, one TfavouriteCollection per row. The
     * query has no ORDER BY, so the rows come in table order.
     */
    val allFavoriteData: ArrayList<TfavouriteCollection>
        get() {
            val collections = ArrayList<TfavouriteCollection>()
            var brandId: String
            // The user id is bound as a parameter from prefManager.USER_KEY, so other users'
            // favourites stay out. A user with no rows gets an empty list.
            val cursor = database.rawQuery(
                    "select * from " + DbHelper.T_FAVORITE +
                            " where " + DbHelper.USER_ID + " = ?",
                    arrayOf(prefManager.USER_KEY)
            )
            // The count guard means zero rows skip moveToFirst and the loop, and the empty list is
            // returned. Otherwise the loop runs count times, and each moveToNext advances exactly
            // one row, so every row is read once.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    brandId = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                    collections.add(TfavouriteCollection(brandId))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }

    /**
     * District pick list from T_DISTRICT in table order, since the query has no ORDER BY, with a
     * prompt entry first.
     */
    val district: ArrayList<DistrictCollection>
        get() {
            val collections = ArrayList<DistrictCollection>()
            val cursor = database.rawQuery("select * from " + DbHelper.T_DISTRICT, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                // The prompt with id "0" is added only inside the count check, so an empty table
                // returns an empty list rather than a lone prompt. With three districts the list
                // holds four entries, and the real ones start at index 1.
                collections.add(DistrictCollection("0", "---Select district---"))
                for (i in 0 until cursor.count) {
                    collections.add(
                            DistrictCollection(
                                    cursor.getString(cursor.getColumnIndex(DbHelper.ID)),
                                    cursor.getString(cursor.getColumnIndex(DbHelper.NAME))
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }

    /**
     * Every brand joined to its company and its generic, sorted by brand name. Both joins are
     * inner, so a brand that lacks a matching company row or generic row drops out.
     */
    val drugsByBrand: ArrayList<TdrugBrandCollection>
        get() {
            val collections = ArrayList<TdrugBrandCollection>()
            // The inner query lol groups by brand_id, so a brand yields one row even if the
            // company join matched several. SQLite then takes the non-grouped columns from one of
            // those rows.
            val cursor = database.rawQuery("select form, brand_name, generic_name, price, company_name, brand_id, t_drug_generic.generic_id, company_id, packsize, strength,pregnancy_category_id  from t_drug_generic inner join (SELECT strength,brand_id,generic_id,t_drug_brand.company_id,brand_name,form,price,packsize,company_name FROM t_drug_brand inner join t_company_name on t_drug_brand.company_id = t_company_name.company_id group by t_drug_brand.brand_id ) as lol on t_drug_generic.generic_id = lol.generic_id order by brand_name",
                    arrayOfNulls(0)
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    // Lookups go by column name, so each DbHelper constant read here must name a
                    // column in the SELECT list above.
                    val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                    val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                    val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                    val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                    val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                    val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                    val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                    val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                    val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                    val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                    // Ten values go in by position. generic_name comes before company_name in the
                    // constructor, which is the reverse of the read order above.
                    collections.add(
                            TdrugBrandCollection(
                                    brand_id,
                                    gid,
                                    company_id,
                                    brand_name,
                                    generic_name,
                                    company_name,
                                    price,
                                    packsize,
                                    form,
                                    strength
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }
    /**
     * Brands listed in new_drug_brand within the last 30 days, with company, generic and pregnancy
     * category joined in. A brand appears only when all three joins find a row.
     */
    val newByBrand: ArrayList<TdrugBrandCollection>
        get() {
            val collections = ArrayList<TdrugBrandCollection>()
            // The pattern gives a four-digit year followed by a two-digit month and day, in the
            // device's default locale.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd ")
            val calendar = Calendar.getInstance()
            // Calendar.add with -30 days carries across month and year boundaries, so the cut-off
            // is thirty calendar days before now in the default time zone.
            calendar.add(Calendar.DAY_OF_MONTH, -30)
            // The cut-off string is pasted into the SQL as a quoted literal and compared with
            // created_at as text. That comparison follows date order only while created_at uses
            // the same year-month-day layout.
            val beforethymonth = dateFormat.format(calendar.time)
            // The query has three levels. lol keeps the recent brands with their company, grouped
            // by brand_id. The middle level adds the generic and sorts by brand_name. tttable is
            // then joined to t_pregnancy_category to pick up pregnancy_name.
            val cursor = database.rawQuery(
                    "select pregnancy_name,form, brand_name, generic_name, price, company_name, brand_id, generic_id, company_id, packsize, strength  from t_pregnancy_category inner join (select form, brand_name, generic_name, price, company_name, brand_id, t_drug_generic.generic_id, company_id, packsize, strength,pregnancy_category_id from t_drug_generic inner join(SELECT strength,brand_id,generic_id,t_drug_brand.company_id,brand_name,form,price,packsize,company_name FROM t_drug_brand inner join t_company_name on t_drug_brand.company_id = t_company_name.company_id where brand_id in (select brand_id from new_drug_brand where created_at > '$beforethymonth')group by t_drug_brand.brand_id ) as lol on t_drug_generic.generic_id = lol.generic_id order by brand_name) as tttable on t_pregnancy_category.pregnancy_id=tttable.pregnancy_category_id",
                    arrayOfNulls(0)
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                    val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                    val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                    val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                    val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                    val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                    val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                    val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                    val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                    val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                    // pregnancy_name is the extra column here, and it selects the eleven-argument
                    // constructor.
                    val pregnancy_name = cursor.getString(cursor.getColumnIndex(DbHelper.PREGNANCY_NAME))
                    collections.add(
                            TdrugBrandCollection(
                                    brand_id,
                                    gid,
                                    company_id,
                                    brand_name,
                                    generic_name,
                                    company_name,
                                    price,
                                    packsize,
                                    form,
                                    strength,
                                    pregnancy_name
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }
    /**
     * Every generic's id and name, in ascending name order. Under SQLite's default BINARY
     * collation, uppercase letters sort before lowercase unless the column declares another
     * collation.
     */
    val allGeneric: ArrayList<TdrugGenericCollection>
        get() {
            val collections = ArrayList<TdrugGenericCollection>()
            val cursor = database.rawQuery(
                    "SELECT * FROM t_drug_generic ORDER BY t_drug_generic.generic_name ASC",
                    arrayOfNulls(0)
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    val id = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                    val name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                    collections.add(TdrugGenericCollection(id, name))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }
    /**
     * Indication id and name pairs sorted by name. Only these two columns are selected, and they
     * are all the loop reads.
     */
    val allIndication: ArrayList<TindicationCollection>
        get() {
            val collections = ArrayList<TindicationCollection>()
            val cursor = database.rawQuery(
                    "SELECT indication_id,indication_name FROM t_indication order by indication_name",
                    arrayOfNulls(0)
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    val id = cursor.getString(cursor.getColumnIndex(DbHelper.INDICATION_ID))
                    val name = cursor.getString(cursor.getColumnIndex(DbHelper.INDICATION_NAME))
                    collections.add(TindicationCollection(id, name))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }

    /**
     * All systemic classes, with a child column counting its direct sub classes. Rows are
     * grouped by systemic_name, not by id, so two classes that share a name come back as one row.
     * The alias "child" must stay in step with getColumnIndex("child") below; a missing column
     * gives index -1, and reading it fails.
     */
    val allClass: ArrayList<TsystemicCollection>
        get() {
            val collections = ArrayList<TsystemicCollection>()
            // The left join keeps classes that have no children: count(lol.systemic_id) counts
            // only non-null matches, so a leaf class shows child 0. If class 4 has sub classes 9
            // and 12, its row reads child 2.
            val cursor = database.rawQuery(
                    "SELECT t_systemic.systemic_id, t_systemic.systemic_name, t_systemic.systemic_parent_id, count(lol.systemic_id) as child FROM t_systemic left join (SELECT * FROM t_systemic where systemic_parent_id != 0) as lol on t_systemic.systemic_id = lol.systemic_parent_id  group by t_systemic.systemic_name ORDER BY t_systemic.systemic_name",
                    arrayOfNulls(0)
            )
            // Logs a separate copy of the query text under the tag query1. It is not the string
            // passed to rawQuery, so changing one does not change the other.
            Log.e(
                    "query1",
                    "SELECT t_systemic.systemic_id, t_systemic.systemic_name, t_systemic.systemic_parent_id, count(lol.systemic_id) as child FROM t_systemic left join (SELECT * FROM t_systemic where systemic_parent_id != 0) as lol on t_systemic.systemic_id = lol.systemic_parent_id group by t_systemic.systemic_name ORDER BY t_systemic.systemic_name ASC"
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    collections.add(
                            TsystemicCollection(
                                    cursor.getString(cursor.getColumnIndex(DbHelper.SYSTEMIC_ID)),
                                    cursor.getString(cursor.getColumnIndex(DbHelper.SYSTEMIC_NAME)),
                                    cursor.getString(cursor.getColumnIndex(DbHelper.SYSTEMIC_PARENT_ID)),
                                    cursor.getString(cursor.getColumnIndex("child"))
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }
    /**
     * Every therapeutic class, sorted by name. The variant filtered by systemic class is
     * getTherapiticByTherapiticSystemicId(id).
     */
    val allTherapitic: ArrayList<TtherapiticCollection>
        get() {
            // One TtherapiticCollection is built per row from the id and name columns only.
            val collections = ArrayList<TtherapiticCollection>()
            val cursor = database.rawQuery(
                    "SELECT therapitic_id, therapitic_name FROM t_therapitic order by therapitic_name",
                    arrayOfNulls(0)
            )
            // The logged text is its own literal next to the query, not the string that rawQuery
            // runs.
            Log.e(
                    "query",
                    "SELECT therapitic_id, therapitic_name FROM t_therapitic order by therapitic_name"
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    val id = cursor.getString(cursor.getColumnIndex(DbHelper.THERAPITIC_ID))
                    val name = cursor.getString(cursor.getColumnIndex(DbHelper.THERAPITIC_NAME))
                    collections.add(TtherapiticCollection(id, name))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }
    /**
     * Every sponsored brand row, with no filter and no sort.
     */
    val allSponsor: ArrayList<TsponsoredBrandCollection>
        get() {
            val collections = ArrayList<TsponsoredBrandCollection>()
            val cursor =
                    database.rawQuery("SELECT * FROM t_sponsored_brand", arrayOfNulls(0))
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                    val bid = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                    // TsponsoredBrandCollection takes the brand id first and the generic id
                    // second, the reverse of the read order just above. getSponsorDrugs and
                    // getSponsorDrugsforDetails pass them the same way.
                    collections.add(TsponsoredBrandCollection(bid, gid))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }
    /**
     * Specialty pick list sorted by name. When the table has rows, a "--- Select Specialty ---"
     * prompt with id "0" comes first. getDoctorSpecialtyWithOutName builds a similar list without
     * the prompt.
     */
    val doctorSpecialty: ArrayList<DspecialtyCollection>
        get() {
            val collections = ArrayList<DspecialtyCollection>()
            val cursor = database.rawQuery(
                    "SELECT  id,specialty  FROM d_specialty order by specialty",
                    arrayOfNulls(0)
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                collections.add(DspecialtyCollection("0", "--- Select Specialty ---"))
                for (i in 0 until cursor.count) {
                    collections.add(
                            DspecialtyCollection(
                                    cursor.getString(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("specialty"))
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }
    /**
     * Occupation pick list in table order, since there is no ORDER BY. A prompt with id "0" leads
     * only when rows exist, so an empty table gives an empty list.
     */
    val occupation: ArrayList<OccupationCollection>
        get() {
            val collections = ArrayList<OccupationCollection>()
            val cursor = database.rawQuery(
                    "SELECT  id,name  FROM occupation",
                    arrayOfNulls(0)
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                collections.add(OccupationCollection("0", "--- Select Occupation ---"))
                for (i in 0 until cursor.count) {
                    collections.add(
                            OccupationCollection(
                                    cursor.getString(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("name"))
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }

    /**
     * The ten history entries with the highest id, newest first. With ids 1 to 15 stored, the list
     * runs from 15 down to 6; with fewer than ten rows, all of them are returned.
     */
    val brandHistory: ArrayList<BrandHistoryCollection>
        get() {
            val collections = ArrayList<BrandHistoryCollection>()
            val cursor = database.rawQuery(
                    "select * from " + DbHelper.T_BRAND_HISTORY + " order by id desc limit 10",
                    null
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    collections.add(
                            BrandHistoryCollection(
                                    cursor.getString(cursor.getColumnIndex(DbHelper.ID)),
                                    cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }

    /**
     * Same shape as brandHistory, but over T_GENERIC_HISTORY: each of the ten highest-id entries
     * is paired with its generic id.
     */
    val genericHistory: ArrayList<GenericHistoryCollection>
        get() {
            val collections = ArrayList<GenericHistoryCollection>()
            val cursor = database.rawQuery(
                    "select * from " + DbHelper.T_GENERIC_HISTORY + " order by id desc limit 10",
                    null
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.count) {
                    collections.add(
                            GenericHistoryCollection(
                                    cursor.getString(cursor.getColumnIndex(DbHelper.ID)),
                                    cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                            )
                    )
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return collections
        }

    /**
     * Must run before any property or method here except currentTime, because the queries all read
     * database.
     */
    fun open() {
        database = dbHelper.readableDatabase
    }

    /**
     * Closes the shared handle. Any later query needs open() to run again first.
     */
    fun close() {
        database.close()
    }

    /**
     * Returns true when at least one favourite row matches both the brand and the user, so
     * duplicate rows still give true. Unlike allFavoriteData, the user id comes from the caller,
     * not from prefManager.
     */
    fun checkFavoriteData(brand_id: String, userId: String): Boolean {
        var check = false
        val cursor = database.rawQuery(
                "select * from " + DbHelper.T_FAVORITE +
                        " where brand_id = ? and " + DbHelper.USER_ID + " = ? ",
                arrayOf(brand_id, userId)
        )
        if (cursor.count > 0) {
            check = true
        }
        cursor.close()
        return check
    }

    /**
     * Name of one thana by id, or "" when no row matches. If several rows share the id, the first
     * one the cursor returns is used.
     */
    fun getThanaName(thana_id: String): String {
        var thana = ""
        val cursor = database.rawQuery(
                "select name from " + DbHelper.T_THANA +
                        " where id = ?",
                arrayOf(thana_id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            thana = cursor.getString(cursor.getColumnIndex("name"))
        }
        cursor.close()
        return thana
    }

    /**
     * Thanas of one district sorted by name, led by a "---Select thana---" prompt with id "0". A
     * district with no thanas gives an empty list, not a list holding only the prompt. Each entry
     * also keeps its district id.
     */
    fun getThana(distId: String): ArrayList<ThanaCollection> {
        val collections = ArrayList<ThanaCollection>()
        val cursor = database.rawQuery(
                "select * from " + DbHelper.T_THANA + " where " + DbHelper.DIST_ID + " = ? order by " + DbHelper.NAME,
                arrayOf(distId)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            collections.add(ThanaCollection("0", "---Select thana---"))
            for (i in 0 until cursor.count) {
                collections.add(
                        ThanaCollection(
                                cursor.getString(cursor.getColumnIndex(DbHelper.ID)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.NAME)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.DIST_ID))
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Sponsored brands for one generic. It reads the literal column names generic_id and brand_id,
     * where allSponsor uses DbHelper constants.
     */
    fun getSponsorDrugs(gid: String): ArrayList<TsponsoredBrandCollection> {
        val collections = ArrayList<TsponsoredBrandCollection>()
        var gid1: String
        var brand_id: String
        val cursor =
                database.rawQuery("select * FROM t_sponsored_brand WHERE generic_id=?", arrayOf(gid))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                gid1 = cursor.getString(cursor.getColumnIndex("generic_id"))
                brand_id = cursor.getString(cursor.getColumnIndex("brand_id"))
                collections.add(TsponsoredBrandCollection(brand_id, gid1))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Brand-name prefix search that joins brand, generic and company. Unlike SearchDrugsByBrand,
     * the key is written into the SQL text, and there is no GROUP BY, so a brand appears once for
     * each matching join row.
     */
    fun getDrugsByBrandSearch(key: String): ArrayList<TdrugBrandCollection> {
        val collections = ArrayList<TdrugBrandCollection>()
        // quotes are stripped so the key can sit inside the LIKE literal
        val escapedKey = DatabaseUtils.sqlEscapeString(key).replace("'", "")
        Log.e("key", escapedKey)
        // The search is a prefix match: a key of Ace becomes like 'Ace%'. SQLite's LIKE ignores
        // ASCII case by default, so ace matches as well. An empty key gives like '%', which
        // matches every brand with a non-null name.
        val cursor = database.rawQuery(
                "select t_drug_brand.*, t_drug_generic.*," +
                        "t_company_name.company_name as company_name from t_drug_brand " +
                        "inner join t_drug_generic on t_drug_brand.generic_id = t_drug_generic.generic_id " +
                        "inner join t_company_name on t_drug_brand.company_id = t_company_name.company_id " +
                        "where t_drug_brand.brand_name like '" + escapedKey + "%' " +
                        "order by t_drug_brand.brand_name asc", null
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                // The select t_drug_brand.* and t_drug_generic.* both carry a generic_id column.
                // The join makes the two equal, so whichever one getColumnIndex finds gives the
                // same value.
                val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                collections.add(
                        TdrugBrandCollection(
                                brand_id,
                                gid,
                                company_id,
                                brand_name,
                                generic_name,
                                company_name,
                                price,
                                packsize,
                                form,
                                strength
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Combined filter over brand name, generic name, company name and indication name. Each value
     * is bound as a prefix with a trailing %, so passing "" for a field lifts the limit on that
     * field, apart from null values.
     */
    fun getDrugsByBrand(
            brand: String,
            generic: String,
            company: String,
            condition: String
    ): ArrayList<TdrugBrandCollection> {
        // Values are bound in placeholder order (brand, company, generic, condition), which
        // differs from the parameter order. With brand "Na" and company "Ac", the first two
        // placeholders receive "Na%" and "Ac%".
        val collections = ArrayList<TdrugBrandCollection>()
        // lol filters brands by name and company and keeps one row per brand_id. The middle level
        // filters on generic_name and keeps only generics that have an indication whose name
        // starts with the condition. tttable then joins t_pregnancy_category. So a generic with no
        // indication link is left out even when condition is "", and so is a brand whose generic
        // has no pregnancy category row.
        val cursor =
                database.rawQuery("select pregnancy_name,form, brand_name, generic_name, price, company_name, brand_id, generic_id, company_id, packsize, strength  from t_pregnancy_category inner join" +
                        "(select form, brand_name, generic_name, price, company_name, brand_id, t_drug_generic.generic_id, " +
                        "company_id, packsize,strength,pregnancy_category_id" +
                        " from t_drug_generic inner join (SELECT strength, brand_id, generic_id, t_drug_brand.company_id," +
                        " brand_name, form, price, packsize, company_name" +
                        " FROM t_drug_brand inner join t_company_name on t_drug_brand.company_id = t_company_name.company_id" +
                        " where brand_name like ? and company_name like ?" +
                        " group by t_drug_brand.brand_id) as lol" +
                        " on t_drug_generic.generic_id = lol.generic_id where t_drug_generic.generic_name like ?" +
                        " and lol.generic_id IN (SELECT generic_id FROM t_indication INNER JOIN t_indication_generic_index" +
                        " ON t_indication.indication_id = t_indication_generic_index.indication_id" +
                        " where indication_name like ?)) as tttable on t_pregnancy_category.pregnancy_id=tttable.pregnancy_category_id",
                        arrayOf("$brand%", "$company%", "$generic%", "$condition%"))

        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                // pregnancy_name comes from the outermost inner join, so every row that survives
                // has one.
                val pregnancy_name = cursor.getString(cursor.getColumnIndex(DbHelper.PREGNANCY_NAME))
                collections.add(
                        TdrugBrandCollection(
                                brand_id,
                                gid,
                                company_id,
                                brand_name,
                                generic_name,
                                company_name,
                                price,
                                packsize,
                                form,
                                strength,
                                pregnancy_name
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Full record for one brand id: the brand, company and generic columns plus the generic's
     * clinical text fields. WHERE brand_id = ? together with GROUP BY brand_id leaves at most one
     * row, so the list holds zero or one entry.
     */
    fun getDrugsByBrand(bid: String): ArrayList<TdrugBrandCollection> {
        val collections = ArrayList<TdrugBrandCollection>()
        val cursor = database.rawQuery(
                "select t_drug_brand.*, t_drug_generic.*," +
                        "t_company_name.company_name as company_name from t_drug_brand " +
                        "inner join t_drug_generic on t_drug_brand.generic_id = t_drug_generic.generic_id " +
                        "inner join t_company_name on t_drug_brand.company_id = t_company_name.company_id " +
                        "where t_drug_brand.brand_id = ? group by t_drug_brand.brand_id " +
                        "order by t_drug_brand.brand_name asc", arrayOf(bid)
        )
        // The logged copy puts bid between quotes inside the text, while the executed query binds
        // it. The log is only for reading.
        Log.e(
                "brand_q",
                "select t_drug_brand.*, t_drug_generic.*," +
                        "t_company_name.company_name as company_name from t_drug_brand " +
                        "inner join t_drug_generic on t_drug_brand.generic_id = t_drug_generic.generic_id " +
                        "inner join t_company_name on t_drug_brand.company_id = t_company_name.company_id " +
                        "where t_drug_brand.brand_id = '" + bid + "' group by t_drug_brand.brand_id " +
                        "order by t_drug_brand.brand_name asc"
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                // These text fields come from t_drug_generic.* through the join, so two brands of
                // the same generic show the same text.
                val indication = cursor.getString(cursor.getColumnIndex(DbHelper.INDICATION))
                val precaution = cursor.getString(cursor.getColumnIndex(DbHelper.PRECAUTION))
                val cindication = cursor.getString(cursor.getColumnIndex(DbHelper.CONTRA_INDICATION))
                val side_effect = cursor.getString(cursor.getColumnIndex(DbHelper.SIDE_EFFECT))
                val dose = cursor.getString(cursor.getColumnIndex(DbHelper.DOSE))
                val withdrawl = cursor.getString(cursor.getColumnIndex(DbHelper.WITHDRAWAL))
                val pragnancy_lectation = cursor.getString(cursor.getColumnIndex(DbHelper.PREGNANCY_LACTATION))
                val pharmacology = cursor.getString(cursor.getColumnIndex(DbHelper.PHARMACOLOGY))
                // Eighteen strings select the detailed constructor. After the ten listing fields
                // come indication, precaution, contra indication, side effect, dose, withdrawal,
                // pregnancy-lactation and pharmacology, in that order.
                collections.add(
                        TdrugBrandCollection(
                                brand_id,
                                gid,
                                company_id,
                                brand_name,
                                generic_name,
                                company_name,
                                price,
                                packsize,
                                form,
                                strength,
                                indication,
                                precaution,
                                cindication,
                                side_effect,
                                dose,
                                withdrawl,
                                pragnancy_lectation,
                                pharmacology
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Clinical text fields of one generic, one entry per matching row. Here the constructor takes,
     * after the id: indication, pregnancy-lactation, contra indication, side effect, dose,
     * withdrawal, precaution, pharmacology. That order differs from the one the brand detail
     * constructor uses.
     */
    fun getGenericDetailsByGenericId(id: String): ArrayList<TdrugGenericCollection> {
        val collections = ArrayList<TdrugGenericCollection>()
        val cursor = database.rawQuery(
                "select * from t_drug_generic" +
                        " where generic_id = ? ", arrayOf(id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                collections.add(
                        TdrugGenericCollection(
                                cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.INDICATION)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.PREGNANCY_LACTATION)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.CONTRA_INDICATION)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.SIDE_EFFECT)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.DOSE)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.WITHDRAWAL)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.PRECAUTION)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.PHARMACOLOGY))
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Comma-joined therapeutic class names of one generic, or "" when it has none. GROUP_CONCAT
     * uses a comma with no space, so classes A and B come back as "A,B", and SQLite does not fix
     * the order of the names.
     */
    fun getTherapiticClassByGenericId(generic_id: String): String {
        var therapitic_class = ""
        // The extra join to t_systemic drops any class whose systemic class id has no t_systemic
        // row. So this can return fewer names than getTherapeuticClassByGenericId does for the
        // same generic.
        val cursor =
                database.rawQuery(
                        "SELECT generic_id," +
                                "GROUP_CONCAT(therapitic_name) as therapitic_class," +
                                "GROUP_CONCAT(t_therapitic_generic.therapitic_id) as therapitic_id," +
                                " GROUP_CONCAT(t_systemic.systemic_name) as systemic_name " +
                                "FROM t_therapitic inner join " +
                                "t_therapitic_generic on t_therapitic.therapitic_id = t_therapitic_generic.therapitic_id" +
                                " INNER JOIN t_systemic on t_systemic.systemic_id = t_therapitic.therapitic_systemic_class_id WHERE t_therapitic_generic.generic_id = ? " +
                                "group by t_therapitic_generic.generic_id", arrayOf(generic_id)
                )
        // This logged copy inlines generic_id without quotes and is separate from the bound query
        // above.
        Log.e(
                "t-q", "SELECT generic_id," +
                        "GROUP_CONCAT(therapitic_name) as therapitic_class," +
                        "GROUP_CONCAT(t_therapitic_generic.therapitic_id) as therapitic_id," +
                        " GROUP_CONCAT(t_systemic.systemic_name) as systemic_name " +
                        "FROM t_therapitic inner join " +
                        "t_therapitic_generic on t_therapitic.therapitic_id = t_therapitic_generic.therapitic_id" +
                        " INNER JOIN t_systemic on t_systemic.systemic_id = t_therapitic.therapitic_systemic_class_id WHERE t_therapitic_generic.generic_id = " + generic_id + " " +
                        "group by t_therapitic_generic.generic_id"
        )
        // Filtering on one generic_id and grouping by it leaves at most one row, so the loop reads
        // a single value.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                therapitic_class = cursor.getString(cursor.getColumnIndex("therapitic_class"))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return therapitic_class
    }

    /**
     * Five clinical text fields of one generic. They are read by literal names that must match the
     * SELECT list, then passed by position in the order precaution, indication, contra indication,
     * dose, side effect, followed by "" and 3.
     */
    fun getDrugsDetailsByGenericId(id: String): ArrayList<TdrugGenericCollection> {
        val collections = ArrayList<TdrugGenericCollection>()
        val cursor = database.rawQuery(
                "SELECT precaution,indication,contra_indication,dose,side_effect FROM t_drug_generic  WHERE generic_id = ?",
                arrayOf(id)
        )

        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                collections.add(
                        TdrugGenericCollection(
                                cursor.getString(cursor.getColumnIndex("precaution")),
                                cursor.getString(cursor.getColumnIndex("indication")),
                                cursor.getString(cursor.getColumnIndex("contra_indication")),
                                cursor.getString(cursor.getColumnIndex("dose")),
                                cursor.getString(cursor.getColumnIndex("side_effect")),
                                "", 3
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Generic-name prefix search sorted by name, built the same way as getDrugsByBrandSearch: the
     * escaped, quote-stripped key sits in the SQL text with a trailing %. An empty key lists every
     * generic with a non-null name.
     */
    fun getGenericsBySearch(key: String): ArrayList<TdrugGenericCollection> {
        val collections = ArrayList<TdrugGenericCollection>()
        val escapedKey = DatabaseUtils.sqlEscapeString(key).replace("'", "")
        Log.e("g-key", escapedKey)
        val cursor = database.rawQuery(
                "select generic_id,generic_name from t_drug_generic" +
                        " where generic_name like '" + escapedKey + "%' order by generic_name asc", null
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val gn = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                collections.add(TdrugGenericCollection(gid, gn))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Name of one generic by id, or "" when no row matches. Only the cursor's first row is read.
     */
    fun getGenericNameByGenericId(generic_id: String): String {
        var gen_n = ""
        val cursor = database.rawQuery(
                "select " + DbHelper.GENERIC_NAME + " from " + DbHelper.T_DRUG_GENERIC +
                        " where " + DbHelper.GENERIC_ID + " = ?", arrayOf(generic_id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                gen_n = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
            }
        }
        cursor.close()
        return gen_n
    }

    /**
     * Generics linked to one therapeutic class through t_therapitic_generic, in no set order.
     * Because this is a join, a generic linked twice to the same class would appear twice.
     */
    fun getGenericByTherapiticId(id: String): ArrayList<TdrugGenericCollection> {
        val collections = ArrayList<TdrugGenericCollection>()
        val cursor = database.rawQuery(
                "SELECT * FROM t_drug_generic inner join t_therapitic_generic on t_drug_generic.generic_id = t_therapitic_generic.generic_id WHERE t_therapitic_generic.therapitic_id =? ",
                arrayOf(id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val id1 = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                collections.add(TdrugGenericCollection(id1, name))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Generics linked to one indication through t_indication_generic_index, sorted by
     * generic_name. SELECT * over both tables yields two generic_id columns, and the join
     * condition makes them equal.
     */
    fun getGenericByIndicationId(id: String): ArrayList<TdrugGenericCollection> {
        val collections = ArrayList<TdrugGenericCollection>()
        val cursor = database.rawQuery(
                "SELECT * FROM t_drug_generic inner join t_indication_generic_index on t_drug_generic.generic_id = t_indication_generic_index.generic_id where" +
                        " t_indication_generic_index.indication_id = ? order by generic_name",
                arrayOf(id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val id1 = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                collections.add(TdrugGenericCollection(id1, name))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * All brands of one generic with their company data, sorted by brand name. Aliasing
     * t_drug_generic.generic_id as generic_id leaves the result with one column of that name.
     * There is no pregnancy join, so brands are listed even without a pregnancy category, unlike
     * getDrugsByGenericIdForSponsor.
     */
    fun getDrugsByGenericId(id: String): ArrayList<TdrugBrandCollection> {
        val collections = ArrayList<TdrugBrandCollection>()
        val cursor = database.rawQuery(
                "SELECT form , brand_name , generic_name , price , company_name , brand_id " +
                        ", t_drug_generic.generic_id as generic_id, company_id , packsize" +
                        ", strength FROM t_drug_generic INNER JOIN ( SELECT brand_id , generic_id " +
                        ", t_drug_brand.company_id , brand_name , form , price , packsize" +
                        ", company_name, strength FROM t_drug_brand INNER JOIN t_company_name ON" +
                        " t_drug_brand.company_id = t_company_name.company_id " +
                        "WHERE generic_id=?) AS lol ON t_drug_generic.generic_id = lol.generic_id" +
                        " ORDER BY lol.brand_name ASC",
                arrayOf(id)
        )
        // This logged copy inlines the id; rawQuery uses the bound version above.
        Log.e(
                "d-g", "SELECT form , brand_name , generic_name , price , company_name , brand_id " +
                        ", t_drug_generic.generic_id as generic_id, company_id , packsize" +
                        ", strength FROM t_drug_generic INNER JOIN ( SELECT brand_id , generic_id " +
                        ", t_drug_brand.company_id , brand_name , form , price , packsize" +
                        ", company_name, strength FROM t_drug_brand INNER JOIN t_company_name ON" +
                        " t_drug_brand.company_id = t_company_name.company_id WHERE generic_id=" + id
                        + ") AS lol ON t_drug_generic.generic_id = lol.generic_id ORDER BY" +
                        " lol.brand_name ASC"
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))

                collections.add(
                        TdrugBrandCollection(
                                brand_id,
                                gid,
                                company_id,
                                brand_name,
                                generic_name,
                                company_name,
                                price,
                                packsize,
                                form,
                                strength
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Same as getDrugsByGenericId, but limited to one company by exact name match on company_name.
     * Unlike the LIKE searches here, "=" does not ignore case unless the column declares another
     * collation.
     */
    fun getDrugsByGenericIdCompanyName(
            id: String,
            companyName: String
    ): ArrayList<TdrugBrandCollection> {
        val collections = ArrayList<TdrugBrandCollection>()
        val query = "SELECT form , brand_name , generic_name , price , company_name , " +
                "brand_id , t_drug_generic.generic_id as generic_id, company_id , " +
                "packsize, strength FROM t_drug_generic INNER JOIN ( SELECT brand_id , " +
                "generic_id , t_drug_brand.company_id , brand_name , form , price , " +
                "packsize, company_name, strength FROM t_drug_brand INNER JOIN t_company_name" +
                " ON t_drug_brand.company_id = t_company_name.company_id WHERE generic_id=? and " +
                DbHelper.COMPANY_NAME + " = ?) AS lol ON t_drug_generic.generic_id" +
                " = lol.generic_id ORDER BY lol.brand_name ASC"
        // The two values are bound in placeholder order: the generic id first, then the company
        // name.
        val cursor = database.rawQuery(query, arrayOf(id, companyName))
        // This logged copy quotes companyName inline and is separate from the bound query above.
        Log.e(
                "d-g", "SELECT form , brand_name , generic_name , price , company_name " +
                        ", brand_id , t_drug_generic.generic_id as generic_id, company_id" +
                        " , packsize, strength FROM t_drug_generic INNER JOIN ( SELECT brand_id" +
                        " , generic_id , t_drug_brand.company_id , brand_name , form , price " +
                        ", packsize, company_name, strength FROM t_drug_brand INNER JOIN" +
                        " t_company_name ON t_drug_brand.company_id = t_company_name.company_id" +
                        " WHERE generic_id=" + id + " and " + DbHelper.COMPANY_NAME + " = '" +
                        companyName + "') AS lol ON t_drug_generic.generic_id = lol.generic_id" +
                        " ORDER BY lol.brand_name ASC"
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                // The name read back here is the stored one, which under "=" is the same as
                // companyName.
                val company_n = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))

                collections.add(
                        TdrugBrandCollection(
                                brand_id,
                                gid,
                                company_id,
                                brand_name,
                                generic_name,
                                company_n,
                                price,
                                packsize,
                                form,
                                strength
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Brands of one generic with pregnancy_name. Grouping by brand_name means two brands with the
     * same name but different ids come back as one row. The inner pregnancy join drops brands
     * whose generic has no category row, and no ORDER BY is applied.
     */
    fun getDrugsByGenericIdForSponsor(id: String): ArrayList<TdrugBrandCollection> {
        val collections = ArrayList<TdrugBrandCollection>()
        val cursor = database.rawQuery(
                "select pregnancy_name,form, brand_name, generic_name, price, company_name, brand_id, generic_id, company_id, packsize, strength" +
                        " from t_pregnancy_category inner join(SELECT form , brand_name , generic_name , price , company_name" +
                        " , brand_id , t_drug_generic.generic_id , company_id , packsize, strength,pregnancy_category_id" +
                        " FROM t_drug_generic INNER JOIN ( SELECT brand_id , generic_id , t_drug_brand.company_id" +
                        " , brand_name , form , price , packsize , company_name, strength" +
                        " FROM t_drug_brand INNER JOIN t_company_name ON t_drug_brand.company_id = t_company_name.company_id" +
                        " WHERE generic_id=? GROUP BY t_drug_brand.brand_name) AS lol ON t_drug_generic.generic_id = lol.generic_id)" +
                        " as tttable on t_pregnancy_category.pregnancy_id=tttable.pregnancy_category_id",
                arrayOf(id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                val pregnancy_name = cursor.getString(cursor.getColumnIndex(DbHelper.PREGNANCY_NAME))

                collections.add(
                        TdrugBrandCollection(
                                brand_id,
                                gid,
                                company_id,
                                brand_name,
                                generic_name,
                                company_name,
                                price,
                                packsize,
                                form,
                                strength,
                                pregnancy_name
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Therapeutic classes under one systemic class, one row per distinct name, sorted by name.
     * When two classes share a name, only one of their ids is returned.
     */
    fun getTherapiticByTherapiticSystemicId(id: String): ArrayList<TtherapiticCollection> {
        val collections = ArrayList<TtherapiticCollection>()
        val cursor = database.rawQuery(
                "SELECT therapitic_id, therapitic_name FROM t_therapitic WHERE" +
                        " therapitic_systemic_class_id=?  group by therapitic_name order by therapitic_name",
                arrayOf(id)
        )
        // The log text is a separate string from the executed query, with the id inlined.
        Log.e(
                "query", "SELECT therapitic_id, therapitic_name FROM t_therapitic WHERE" +
                        " therapitic_systemic_class_id=" + id + " order by therapitic_name"
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val therapitic_id = cursor.getString(cursor.getColumnIndex(DbHelper.THERAPITIC_ID))
                val therapitic_name = cursor.getString(cursor.getColumnIndex(DbHelper.THERAPITIC_NAME))
                collections.add(TtherapiticCollection(therapitic_id, therapitic_name))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Direct children of one systemic class, each with its own sub class count. For id 3 with
     * children 5 and 6, where 5 has sub classes 8 and 9, the list holds 5 with child 2 and 6 with
     * child 0. Passing "0" returns the classes whose systemic_parent_id is 0.
     */
    fun getAllClass(id: String): ArrayList<TsystemicCollection> {
        val collections = ArrayList<TsystemicCollection>()
        val cursor = database.rawQuery(
                "SELECT t_systemic.systemic_id, t_systemic.systemic_name, t_systemic.systemic_parent_id," +
                        " count(lol.systemic_id) as child FROM t_systemic left join" +
                        " (SELECT * FROM t_systemic where systemic_parent_id != 0) as lol on " +
                        "t_systemic.systemic_id = lol.systemic_parent_id " +
                        "WHERE t_systemic.systemic_parent_id=? group by t_systemic.systemic_name ORDER BY t_systemic.systemic_name",
                arrayOf(id)
        )
        // This logged copy inlines the id and is separate from the bound query.
        Log.e(
                "all_class", "SELECT t_systemic.systemic_id, t_systemic.systemic_name, t_systemic.systemic_parent_id," +
                        " count(lol.systemic_id) as child FROM t_systemic left join" +
                        " (SELECT * FROM t_systemic where systemic_parent_id != 0) as lol on " +
                        "t_systemic.systemic_id = lol.systemic_parent_id " +
                        "WHERE t_systemic.systemic_parent_id=" + id + " group by t_systemic.systemic_name ORDER BY t_systemic.systemic_name"
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                collections.add(
                        TsystemicCollection(
                                cursor.getString(cursor.getColumnIndex(DbHelper.SYSTEMIC_ID)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.SYSTEMIC_NAME)),
                                cursor.getString(cursor.getColumnIndex(DbHelper.SYSTEMIC_PARENT_ID)),
                                cursor.getString(cursor.getColumnIndex("child"))
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Brand-name prefix search with the key bound as a parameter and a trailing % added, one row
     * per brand_id, sorted by brand_name. Binding keeps any quotes in the key as data, so there is
     * no escaping step as in getDrugsByBrandSearch.
     */
    fun SearchDrugsByBrand(key: String): ArrayList<TdrugBrandCollection> {
        val collections = ArrayList<TdrugBrandCollection>()
        val query =
                "select form,brand_name,generic_name,price,company_name, brand_id, t_drug_generic.generic_id,company_id,packsize,strength" +
                        " from t_drug_generic inner join " +
                        "(SELECT brand_id,generic_id,t_drug_brand.company_id,brand_name,form,price," +
                        "packsize,company_name,strength FROM t_drug_brand inner join t_company_name " +
                        "on t_drug_brand.company_id = t_company_name.company_id where brand_name like" +
                        " ? group by t_drug_brand.brand_id ) as lol " +
                        "on t_drug_generic.generic_id = lol.generic_id  order by brand_name ASC"

        // With key "Par" the bound value is "Par%". A key that contains % or _ adds wildcards of
        // its own.
        val cursor = database.rawQuery(query, arrayOf("$key%"))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                collections.add(
                        TdrugBrandCollection(
                                brand_id,
                                gid,
                                company_id,
                                brand_name,
                                generic_name,
                                company_name,
                                price,
                                packsize,
                                form,
                                strength
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Generic-name prefix search with the key bound. There is no ORDER BY, so rows arrive in the
     * order SQLite yields them, unlike the sorted getGenericsBySearch.
     */
    fun SearchDrugsByGeneric(key: String): ArrayList<TdrugGenericCollection> {
        val collections = ArrayList<TdrugGenericCollection>()
        val query =
                "SELECT * FROM t_drug_generic WHERE generic_name like ?"
        val cursor = database.rawQuery(query, arrayOf("$key%"))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val id = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))

                collections.add(TdrugGenericCollection(id, name))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Indication-name prefix search with a bound key, sorted by name. A key of "" returns every
     * indication with a non-null name.
     */
    fun SearchDrugsByIndication(key: String): ArrayList<TindicationCollection> {
        val collections = ArrayList<TindicationCollection>()
        val query =
                "SELECT * FROM t_indication where indication_name like ? " +
                        " order by indication_name"
        val cursor = database.rawQuery(query, arrayOf("$key%"))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val id = cursor.getString(cursor.getColumnIndex(DbHelper.INDICATION_ID))
                val name = cursor.getString(cursor.getColumnIndex(DbHelper.INDICATION_NAME))
                collections.add(TindicationCollection(id, name))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Name of one advertisement by ads_id, or "" when no row matches.
     */
    fun getAdd(ads_id: String): String {
        var name = ""
        val cursor = database.rawQuery(
                "select name from " + DbHelper.T_ADDVERTISEMENT +
                        " where ads_id = ?", arrayOf(ads_id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            name = cursor.getString(cursor.getColumnIndex("name"))
        }
        cursor.close()
        return name
    }

    /**
     * Ads of one type for one generic. The method takes the generic id first, but the query binds
     * type first, so arrayOf(key, generic_id) follows the placeholder order, not the parameter
     * order.
     */
    fun getAdvertisements(
            generic_id: String,
            key: String
    ): ArrayList<TaddvertisementCollection> {
        val collections = ArrayList<TaddvertisementCollection>()
        val query = "select ads_id,company_id, generic_id, name, type,bangla_image,english_image, url FROM " +
                DbHelper.T_ADDVERTISEMENT + " WHERE type=? AND generic_id=?"
        val cursor =
                database.rawQuery(query, arrayOf(key, generic_id))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                // All eight columns go into the constructor in the same order as the SELECT list.
                val ads_id = cursor.getString(cursor.getColumnIndex(DbHelper.ADS_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val name = cursor.getString(cursor.getColumnIndex(DbHelper.NAME))
                val typ = cursor.getString(cursor.getColumnIndex(DbHelper.TYPE))
                val bangla_image = cursor.getString(cursor.getColumnIndex(DbHelper.BANGLA_IMAGE))
                val english_image = cursor.getString(cursor.getColumnIndex(DbHelper.ENGLISH_IMAGE))
                val url = cursor.getString(cursor.getColumnIndex(DbHelper.URL))
                collections.add(
                        TaddvertisementCollection(
                                ads_id,
                                company_id,
                                gid,
                                name,
                                typ,
                                bangla_image,
                                english_image,
                                url
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Company name for an id, or "" when no row matches. A null id becomes the text "null" through
     * toString before binding, so it finds a row only if some company_id equals that text.
     */
    fun getCompanyNameById(companyId: String?): String {
        var cname = ""
        val cursor = database.rawQuery(
                "select company_name from t_company_name" +
                        " where company_id = ?", arrayOf(companyId.toString())
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            cname = cursor.getString(cursor.getColumnIndex("company_name"))
        }
        cursor.close()
        return cname
    }

    /**
     * Every advertisement of one type across all generics, with no sort. Rows map to objects the
     * same way as in the two-argument overload.
     */
    fun getAdvertisements(key: String): ArrayList<TaddvertisementCollection> {
        val collections = ArrayList<TaddvertisementCollection>()
        val query = "select ads_id, company_id, generic_id, name, type, bangla_image,english_image, url FROM " +
                DbHelper.T_ADDVERTISEMENT + " WHERE type=?"


        val cursor = database.rawQuery(query, arrayOf(key))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val ads_id = cursor.getString(cursor.getColumnIndex(DbHelper.ADS_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val name = cursor.getString(cursor.getColumnIndex(DbHelper.NAME))
                val typ = cursor.getString(cursor.getColumnIndex(DbHelper.TYPE))
                val bangla_image = cursor.getString(cursor.getColumnIndex(DbHelper.BANGLA_IMAGE))
                val english_image = cursor.getString(cursor.getColumnIndex(DbHelper.ENGLISH_IMAGE))
                // generic_id is read after the image columns here, but it still goes third into
                // the constructor.
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val url = cursor.getString(cursor.getColumnIndex(DbHelper.URL))
                collections.add(
                        TaddvertisementCollection(
                                ads_id,
                                company_id,
                                gid,
                                name,
                                typ,
                                bangla_image,
                                english_image,
                                url
                        )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Sponsored brands of a generic, leaving out brand bid. If bid is not sponsored for that
     * generic, the result equals getSponsorDrugs(gid). Rows with a null brand_id also drop out,
     * because != against null is not true.
     */
    fun getSponsorDrugsforDetails(
            gid: String,
            bid: String
    ): ArrayList<TsponsoredBrandCollection> {
        val collections = ArrayList<TsponsoredBrandCollection>()
        var gid1: String
        var brand_id: String
        val cursor = database.rawQuery(
                "select * FROM t_sponsored_brand WHERE generic_id=? and brand_id!=?",
                arrayOf(gid, bid)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                gid1 = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                brand_id = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                collections.add(TsponsoredBrandCollection(brand_id, gid1))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Comma-joined therapeutic class names of one generic, without the t_systemic join, so classes
     * are included whatever their systemic class id. Returns "" when the generic has none.
     */
    fun getTherapeuticClassByGenericId(generic_id: String): String {
        var therapitic_class = ""
        val cursor = database.rawQuery(
                "SELECT generic_id,GROUP_CONCAT(therapitic_name) as therapitic_class FROM t_therapitic" +
                        " inner join t_therapitic_generic on t_therapitic.therapitic_id = t_therapitic_generic.therapitic_id" +
                        " WHERE t_therapitic_generic.generic_id = ? group by t_therapitic_generic.generic_id",
                arrayOf(generic_id)
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                therapitic_class = cursor.getString(cursor.getColumnIndex("therapitic_class"))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return therapitic_class
    }

    /**
     * One brand by id, with pregnancy_name. The object is first built from the brand argument
     * alone. So when no row matches, or the brand's generic has no pregnancy category row, that
     * bare object is returned.
     */
    fun DrugsByBrand(brand: String): TdrugBrandCollection {
        var collection = TdrugBrandCollection(brand)
        val query = "select pregnancy_name,form, brand_name, generic_name, price, company_name, brand_id, generic_id, company_id, packsize, strength  " +
                "from t_pregnancy_category inner join(SELECT form , brand_name , generic_name" +
                " , price , company_name , brand_id" +
                " , t_drug_generic.generic_id , company_id , packsize, strength,pregnancy_category_id" +
                " FROM t_drug_generic INNER JOIN ( SELECT brand_id , generic_id" +
                " , t_drug_brand.company_id , brand_name , form" +
                " , price , packsize, company_name, strength" +
                " FROM t_drug_brand INNER JOIN t_company_name ON t_drug_brand.company_id" +
                " = t_company_name.company_id WHERE brand_id=?) " +
                "AS lol ON t_drug_generic.generic_id = lol.generic_id" +
                " ORDER BY lol.brand_name ASC) as tttable on t_pregnancy_category.pregnancy_id=tttable.pregnancy_category_id"
        val cursor = database.rawQuery(query, arrayOf(brand))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val brand_idd = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_ID))
                val gid = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_ID))
                val company_id = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                val brand_name = cursor.getString(cursor.getColumnIndex(DbHelper.BRAND_NAME))
                val company_name = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                val generic_name = cursor.getString(cursor.getColumnIndex(DbHelper.GENERIC_NAME))
                val price = cursor.getString(cursor.getColumnIndex(DbHelper.PRICE))
                val packsize = cursor.getString(cursor.getColumnIndex(DbHelper.PACKSIZE))
                val form = cursor.getString(cursor.getColumnIndex(DbHelper.FORM))
                val strength = cursor.getString(cursor.getColumnIndex(DbHelper.STRENGTH))
                val pregnancy_name = cursor.getString(cursor.getColumnIndex(DbHelper.PREGNANCY_NAME))
                // Fields are copied from the cursor's current row, which is the first row after
                // moveToFirst.
                collection.brand_id = brand_idd
                collection.generic_id = gid
                collection.company_id = company_id
                collection.brand_name = brand_name
                collection.company_name = company_name
                collection.generic_name = generic_name
                collection.form = form
                collection.price = price
                collection.packsize = packsize
                collection.strength = strength
                collection.pregnancy_name = pregnancy_name
            }
        }
        cursor.close()
        return collection
    }

    /**
     * Specialty list that leaves out the one whose name equals value, sorted by name and with no
     * prompt entry. Rows with a null specialty also drop out, because NOT applied to a null
     * comparison is still null.
     */
    fun getDoctorSpecialtyWithOutName(value: String): ArrayList<DspecialtyCollection> {
        val collections = ArrayList<DspecialtyCollection>()
        val query = "SELECT  id,specialty  FROM d_specialty where not " + DbHelper.SPECIALTY +
                "  = ? order by specialty"
        val cursor = database.rawQuery(query, arrayOf(value))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val id = cursor.getString(cursor.getColumnIndex("id"))
                val specialty = cursor.getString(cursor.getColumnIndex("specialty"))
                collections.add(DspecialtyCollection(id, specialty))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Occupations except the one named value, in table order and without a prompt. As in
     * getDoctorSpecialtyWithOutName, a null name is excluded too. Passing a name that is not in
     * the table returns every occupation with a non-null name.
     */
    fun getOccupation(value: String): ArrayList<OccupationCollection> {
        val collections = ArrayList<OccupationCollection>()
        val query = "SELECT  id,name  FROM occupation where not name = ?"
        val cursor = database.rawQuery(query, arrayOf(value))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val id = cursor.getString(cursor.getColumnIndex("id"))
                val name = cursor.getString(cursor.getColumnIndex("name"))
                collections.add(OccupationCollection(id, name))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return collections
    }

    /**
     * Company-name prefix search that returns id and name pairs in table order. The key is
     * escaped, stripped of quotes and inlined as in getDrugsByBrandSearch, so Lab's becomes Labs
     * before matching.
     */
    fun getCompanyNameList(searchKey: String): ArrayList<TcompanyNameCollection> {
        val list: ArrayList<TcompanyNameCollection> = ArrayList()
        var companyid: String
        var companyname: String
        val key: String = DatabaseUtils.sqlEscapeString(searchKey).replace("'", "")
        // An empty searchKey gives like '%', which returns every company with a non-null name. A %
        // or _ inside the key widens the match.
        val cursor = database.rawQuery("select * from ${DbHelper.T_COMPANY_NAME} where ${DbHelper.COMPANY_NAME} like '${key}%'", null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                companyid = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_ID))
                companyname = cursor.getString(cursor.getColumnIndex(DbHelper.COMPANY_NAME))
                list.add(TcompanyNameCollection(companyid, companyname))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return list
    }

    /**
     * Holds currentTime, which needs no database, so it can be read without an instance and
     * without open().
     */
    companion object {
        val currentTime: String
            get() {
                // The time is formatted fresh on each read: year-month-day, a space, then 24-hour
                // hours:minutes:seconds in the default time zone. Fields run from largest to
                // smallest, so two such strings sort in time order.
                val c = Calendar.getInstance()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                return dateFormat.format(c.time)
            }
    }
}
