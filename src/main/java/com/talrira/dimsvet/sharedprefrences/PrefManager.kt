/*
 * Stores the app's settings, user profile fields, sync bookkeeping and default display texts in
 * one private SharedPreferences file. Each entry is a Kotlin property whose getter reads a fixed
 * key with a fixed default, and whose setter writes through a single Editor created once at
 * construction. Every setter puts its value and then calls commit(), which writes to storage
 * synchronously before returning. A value is found again only under exactly the same key string
 * and the same type it was written with.
 */
package com.talrira.dimsvet.sharedprefrences

import android.content.Context
import android.content.SharedPreferences

class PrefManager(context: Context) {
    /**
     * Kotlin runs property initializers and the init block in source order, so this declaration
     * must stay above init, which reads it when opening the file.
     */
    private val PREF_NAME = "dims_vet"
    /**
     * Each key constant holds the exact string stored on disk. Renaming a constant is harmless,
     * but changing its string leaves earlier saved values unreachable, and the getter then returns
     * its default.
     */
    private val COPY_STATUS = "copy_status"
    private val FIRST_TIME_LAUNCH = "first_time_lunch"
    private val FirstTimeAds = "FirstTimeAds"
    private val isLoadAds = "wantToLoadAds"
    private val LANGUAGE_BANGLA = "language_bangla"
    private val IS_DB_COPIED = "is_db_copied"
    private val LOGIN_STATUS = "login_status"
    private val WELCOME_SCREEN = "welcome_screen"
    private val USER_NAME = "user_name"
    private val USER_SPECIALTY = "user_specialty"
    private val USER_QUALIFICATION = "user_qualification"
    private val USER_DESIGNATION = "user_designation"
    private val USER_OCCUPATION = "user_occupation"
    private val USER_ORGANIZATION = "user_organization"
    private val USER_EMAIL = "user_email"
    private val USER_PHONE = "user_phone"
    /**
     * Keep "user_bvc" as it is so previously saved values are still found.
     */
    private val USER_BVC = "user_bvc"
    private val THANA = "thana"
    private val DISTRICT = "district"
    /**
     * Both are assigned once in init. Every setter reuses this one Editor, so puts build up on it,
     * and each commit() writes everything put since the last commit, not only that setter's value.
     */
    private val pref: SharedPreferences
    private val editor: SharedPreferences.Editor
    /**
     * Defaults to false, so it reads false until a caller stores true.
     */
    var wantToLoadAds: Boolean
        get() = pref.getBoolean(isLoadAds, false)
        set(isLoad) {
            editor.putBoolean(isLoadAds, isLoad)
            editor.commit()
        }
    /**
     * Defaults to true, so a fresh install reads true until a caller stores false.
     */
    var isFirstTimeAds: Boolean
        get() = pref.getBoolean(FirstTimeAds, true)
        set(firstTime) {
            editor.putBoolean(FirstTimeAds, firstTime)
            editor.commit()
        }
    /**
     * getString returns the non-null default when the key is absent. Here toString() only converts
     * the platform-typed result to String, unlike the !! getters below.
     */
    var USER_ID:String
    get() = pref.getString("user_id","000000").toString()
    set(userId){
        editor.putString("user_id",userId).commit()
    }
    /**
     * Both page values default to 1, so before any write a caller reads page 1 of 1.
     */
    var TOTAL_PAGE:Int
    get() = pref.getInt("total_page",1)
    set(totalPage){
        editor.putInt("total_page",totalPage).commit()
    }
    var CURRENT_PAGE:Int
    get() = pref.getInt("current_page",1)
    set(currentPage){
        editor.putInt("current_page",currentPage).commit()
    }

    /**
     * Each *_DATA_DATE getter returns a fixed default date string until its setter stores one. The
     * !! holds because a missing key yields that non-null default.
     */
    var BRAND_DATA_DATE:String
    get() = pref.getString("brand_data","2019-11-13")!!
    set(date){
        editor.putString("brand_data",date).commit()
    }
    var GENERIC_DATA_DATE:String
    get() = pref.getString("generic_data","2019-11-13")!!
    set(date){
        editor.putString("generic_data",date).commit()
    }
    var INDICATION_DATA_DATE:String
    get() = pref.getString("indication_data","2019-11-13")!!
    set(date){
        editor.putString("indication_data",date).commit()
    }
    var GEN_IND_DATA_DATE:String
    get() = pref.getString("gen_ind_data","2019-11-13")!!
    set(date){
        editor.putString("gen_ind_data",date).commit()
    }
    var SYSTEM_DATA_DATE:String
    get() = pref.getString("system_data","2019-11-13")!!
    set(date){
        editor.putString("system_data",date).commit()
    }
    var THERAPITIC_DATA_DATE:String
    get() = pref.getString("therapitic_data","2019-11-13")!!
    set(date){
        editor.putString("therapitic_data",date).commit()
    }
    var THER_GEN_DATA_DATE:String
    get() = pref.getString("ther_gen_data","2019-11-13")!!
    set(date){
        editor.putString("ther_gen_data",date).commit()
    }
    var COMPANY_DATA_DATE:String
    get() = pref.getString("company_data","2019-11-13")!!
    set(date){
        editor.putString("company_data",date).commit()
    }
    var SPONSORED_DATA_DATE:String
    get() = pref.getString("sponsored_data","2019-11-13")!!
    set(date){
        editor.putString("sponsored_data",date).commit()
    }
    /**
     * Unlike the other *_DATA_DATE getters, this default is one year earlier.
     */
    var ADD_DATA_DATE:String
    get() = pref.getString("add_data","2018-11-13")!!
    set(date){
        editor.putString("add_data",date).commit()
    }
    /**
     * This is write-only here. The same WELCOME_SCREEN key is read back through
     * isLoginWelcomeScreen, which defaults to false.
     */
    fun setWelcomeScreen(status: Boolean) {
        editor.putBoolean(WELCOME_SCREEN, status)
        editor.commit()
    }
    var ANDROID_VERSION:String
    get() = pref.getString("android_v","11")!!
    set(v){
        editor.putString("android_v",v).commit()
    }
    /**
     * Kept as a String with default "0", not as a Boolean, so callers compare text. Any write of
     * another type under "email_v" would make this getString throw ClassCastException.
     */
    var IS_EMAIL_VERIFIED:String
    get() = pref.getString("email_v","0")!!
    set(status){
        editor.putString("email_v",status).commit()
    }

    /**
     * Pairs with the read-only copyStatus property, which returns 0 until this has been called.
     */
    fun insertCopyStatus(copyStatus: Int) {
        editor.putInt(COPY_STATUS, copyStatus)
        editor.commit()
    }

    /**
     * Uses the "language_bangla" key, which is separate from IS_BANGLA_ON's "bangla_on". Setting
     * either leaves the other unchanged.
     */
    var isLanguageBangla: Boolean
        get() = pref.getBoolean(LANGUAGE_BANGLA, false)
        set(setLang) {
            editor.putBoolean(LANGUAGE_BANGLA, setLang)
            editor.commit()
        }
    val isLoginWelcomeScreen: Boolean
        get() = pref.getBoolean(WELCOME_SCREEN, false)
    var isLoggedIn: Boolean
        get() = pref.getBoolean(LOGIN_STATUS, false)
        set(status) {
            editor.putBoolean(LOGIN_STATUS, status)
            editor.commit()
        }
    /**
     * The nullable profile getters default to an empty string. Android treats putString with a
     * null value as removing the key, so setting null makes the next read return "" again.
     */
    var userName: String?
        get() = pref.getString(USER_NAME, "")
        set(name) {
            editor.putString(USER_NAME, name)
            editor.commit()
        }
    var userSpecialty: String?
        get() = pref.getString(USER_SPECIALTY, "")
        set(spe) {
            editor.putString(USER_SPECIALTY, spe)
            editor.commit()
        }
    var userQualification: String?
        get() = pref.getString(USER_QUALIFICATION, "")
        set(qualification) {
            editor.putString(USER_QUALIFICATION, qualification)
            editor.commit()
        }
    var userDesignation: String?
        get() = pref.getString(USER_DESIGNATION, "")
        set(nDesignation) {
            editor.putString(USER_DESIGNATION, nDesignation)
            editor.commit()
        }
    var userOccupation: String?
        get() = pref.getString(USER_OCCUPATION, "")
        set(occupation) {
            editor.putString(USER_OCCUPATION, occupation)
            editor.commit()
        }
    var userOrganization: String?
        get() = pref.getString(USER_ORGANIZATION, "")
        set(organization) {
            editor.putString(USER_ORGANIZATION, organization)
            editor.commit()
        }
    var userPhone: String?
        get() = pref.getString(USER_PHONE, "")
        set(phone) {
            editor.putString(USER_PHONE, phone)
            editor.commit()
        }
    var userEmail: String?
        get() = pref.getString(USER_EMAIL, "")
        set(email) {
            editor.putString(USER_EMAIL, email)
            editor.commit()
        }
    var userBvc: String?
        get() = pref.getString(USER_BVC, "")
        set(bvc) {
            editor.putString(USER_BVC, bvc)
            editor.commit()
        }
    var district: String?
        get() = pref.getString(DISTRICT, "")
        set(district) {
            editor.putString(DISTRICT, district)
            editor.commit()
        }
    var thana: String?
        get() = pref.getString(THANA, "")
        set(thana) {
            editor.putString(THANA, thana)
            editor.commit()
        }

    /**
     * Defaults to false. The setter chains put and commit on the shared Editor in one expression,
     * the same as the separate two-line setters do.
     */
    var isDbCopied: Boolean
        get() = pref.getBoolean(IS_DB_COPIED, false)
        set(bo) {
            editor.putBoolean(IS_DB_COPIED, bo).commit()
        }
    val copyStatus: Int
        get() = pref.getInt(COPY_STATUS, 0)

    /**
     * Defaults to true, so every read returns true until a caller stores false.
     */
    var isFirstTimeLaunch: Boolean
        get() = pref.getBoolean(FIRST_TIME_LAUNCH, true)
        set(status) {
            editor.putBoolean(FIRST_TIME_LAUNCH, status)
            editor.commit()
        }

    /**
     * These getters default to an empty string, except BASE_KEY, whose getter returns its fixed
     * literal until a value is stored.
     */
    var USER_KEY: String
        get() = pref.getString("key", "")!!
        set(key) {
            editor.putString("key", key).commit()
        }
    var BASE_KEY: String
        get() = pref.getString("base_key", "YOUR_BASE_KEY")!!
        set(baseKey) {
            editor.putString("base_key", baseKey).commit()
        }
    var PRIVATE_KEY: String
        get() = pref.getString("private_key", "")!!
        set(key) {
            editor.putString("private_key", key).commit()
        }
    var FIREBASE_TOKEN: String
        get() = pref.getString("firebase_token", "")!!
        set(token) {
            editor.putString("firebase_token", token).commit()
        }

    var IS_TOKEN_SAVE: Boolean
        get() = pref.getBoolean("token_save", false)
        set(status) {
            editor.putBoolean("token_save", status).commit()
        }

    /**
     * Only a stored flag. Writing it starts or stops nothing here, and because it is committed to
     * storage, the last value written is still read after a process restart.
     */
    var IS_SYNC_RUNNING: Boolean
        get() = pref.getBoolean("sr", false)
        set(sr) {
            editor.putBoolean("sr", sr).commit()
        }

    var IS_BANGLA_ON: Boolean
        get() = pref.getBoolean("bangla_on", false)
        set(value) {
            editor.putBoolean("bangla_on", value).commit()
        }
    /**
     * The three text getters return built-in English wording until a value is stored. toString()
     * only converts the platform-typed result of getString.
     */
    var PREGNANCY_LACTATION: String
        get() = pref.getString("preg_lac", "Safety during pregnancy and breastfeeding is not confirmed. Use only when clearly necessary.").toString()
        set(value) {
            editor.putString("preg_lac", value).commit()
        }
    var PRECAUTION: String
        get() = pref.getString("precaution", "For veterinary use only. To be dispensed only by or on the prescription of a registered veterinary doctor. Store in a cool & dry place. Protect from sunlight & moisture. Keep out of reach of children. Use the content as early as possible after opening.").toString()
        set(value) {
            editor.putString("precaution", value).commit()
        }
    var CONTRA_INDICATION: String
        get() = pref.getString("contraindication", "The drug is contraindicated in animals hypersensitive to any of its active ingredients.").toString()
        set(value) {
            editor.putString("contraindication", value).commit()
        }

    /**
     * IDs are kept as strings that default to "0", and the matching *_POSITION values are separate
     * ints that default to 0. Setting one does not update the other.
     */
    var DISTRICT_ID: String
        get() = pref.getString("dis_id", "0").toString()
        set(value) {
            editor.putString("dis_id", value).commit()
        }
    var AREA_ID: String
        get() = pref.getString("area_id", "0").toString()
        set(value) {
            editor.putString("area_id", value).commit()
        }
    var AREA_POSITION: Int
        get() = pref.getInt("area_pos", 0)
        set(value) {
            editor.putInt("area_pos", value).commit()
        }
    var DISTRICT_POSITION: Int
        get() = pref.getInt("district_pos", 0)
        set(value) {
            editor.putInt("district_pos", value).commit()
        }
    /**
     * Raising this count takes a read and then a separate setter call, each step going through its
     * own getter or commit.
     */
    var FULL_ADD_SHOW_COUNT: Int
        get() = pref.getInt("full_add", 0)
        set(value) {
            editor.putInt("full_add", value).commit()
        }
    /**
     * Every *_DIFF getter returns 20 until a value is stored under its key.
     */
    var COMPANY_DIFF: Int
        get() = pref.getInt("company_diff", 20)
        set(value) {
            editor.putInt("company_diff", value).commit()
        }
    var SPONSORED_DIFF: Int
        get() = pref.getInt("sponsored_diff", 20)
        set(value) {
            editor.putInt("sponsored_diff", value).commit()
        }
    var ADDVERTISE_DIFF: Int
        get() = pref.getInt("add_diff", 20)
        set(value) {
            editor.putInt("add_diff", value).commit()
        }
    var SYSTEM_DIFF: Int
        get() = pref.getInt("system_diff", 20)
        set(value) {
            editor.putInt("system_diff", value).commit()
        }
    var THERAPITIC_DIFF: Int
        get() = pref.getInt("the_diff", 20)
        set(value) {
            editor.putInt("the_diff", value).commit()
        }
    var THE_GEN_DIFF: Int
        get() = pref.getInt("the_gen_diff", 20)
        set(value) {
            editor.putInt("the_gen_diff", value).commit()
        }
    var INDICATION_DIFF: Int
        get() = pref.getInt("indication_diff", 20)
        set(value) {
            editor.putInt("indication_diff", value).commit()
        }
    var IND_GEN_DIFF: Int
        get() = pref.getInt("ind_gen_diff", 20)
        set(value) {
            editor.putInt("ind_gen_diff", value).commit()
        }
    var GENERIC_DIFF: Int
        get() = pref.getInt("generic_diff", 20)
        set(value) {
            editor.putInt("generic_diff", value).commit()
        }
    var BRAND_DIFF: Int
        get() = pref.getInt("brand_diff", 20)
        set(value) {
            editor.putInt("brand_diff", value).commit()
        }

    /**
     * Runs after every property initializer declared above it, so PREF_NAME is set. MODE_PRIVATE
     * keeps the file private to the calling app.
     */
    init {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // edit() is called only here, so the same Editor object serves every setter for this
        // instance's whole lifetime.
        editor = pref.edit()
    }
}
