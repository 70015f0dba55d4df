/*
 * Keeps a local database in step with a remote API from an IntentService, whose worker thread
 * requests a private key and then waits on a shared-preferences flag. Once the key arrives, a
 * chain of per-table stages each fetches one page of delete, insert and update records and applies
 * them through the database helpers. After each page a stage either re-posts itself for the next
 * page or resets the page counters and starts the next table. Page counters, the key, per-table
 * sync dates and the running flag live in PrefManager and are shared by all stages. The
 * advertisement stage also downloads images to external storage through temp folders.
 */
package com.talrira.dimsvet.service

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log

import androidx.core.app.NotificationCompat

import com.talrira.dimsvet.DB.DbDelete
import com.talrira.dimsvet.DB.DbInsert
import com.talrira.dimsvet.DB.DbUpdate
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.retrofit.api.RetrofitClient
import com.talrira.dimsvet.retrofit.models.AddvertisementResponse
import com.talrira.dimsvet.retrofit.models.BaseToken
import com.talrira.dimsvet.retrofit.models.BrandDataResponse
import com.talrira.dimsvet.retrofit.models.CompanyResponse
import com.talrira.dimsvet.retrofit.models.DeleteAddValue
import com.talrira.dimsvet.retrofit.models.DeleteBrandValue
import com.talrira.dimsvet.retrofit.models.DeleteCompanyValue
import com.talrira.dimsvet.retrofit.models.DeleteGenericIndicationValue
import com.talrira.dimsvet.retrofit.models.DeleteGenericTherapiticValue
import com.talrira.dimsvet.retrofit.models.DeleteGenericValue
import com.talrira.dimsvet.retrofit.models.DeleteIndicationValue
import com.talrira.dimsvet.retrofit.models.DeleteSponsoredValue
import com.talrira.dimsvet.retrofit.models.DeleteSystemValue
import com.talrira.dimsvet.retrofit.models.DeleteTherapiticValue
import com.talrira.dimsvet.retrofit.models.GenericDataResponse
import com.talrira.dimsvet.retrofit.models.GenericIndicationDataResponse
import com.talrira.dimsvet.retrofit.models.GenericTherapiticDataResponse
import com.talrira.dimsvet.retrofit.models.IndicationDataResponse
import com.talrira.dimsvet.retrofit.models.InsertAddValue
import com.talrira.dimsvet.retrofit.models.InsertBrandValue
import com.talrira.dimsvet.retrofit.models.InsertCompanyValue
import com.talrira.dimsvet.retrofit.models.InsertGenericIndicationValue
import com.talrira.dimsvet.retrofit.models.InsertGenericTherapiticValue
import com.talrira.dimsvet.retrofit.models.InsertGenericValue
import com.talrira.dimsvet.retrofit.models.InsertIndicationValue
import com.talrira.dimsvet.retrofit.models.InsertSponsoredValue
import com.talrira.dimsvet.retrofit.models.InsertSystemValue
import com.talrira.dimsvet.retrofit.models.InsertTherapiticValue
import com.talrira.dimsvet.retrofit.models.SponsoredDataResponse
import com.talrira.dimsvet.retrofit.models.SystemDataResponse
import com.talrira.dimsvet.retrofit.models.TherapiticDataResponse
import com.talrira.dimsvet.retrofit.models.UpdateAddValue
import com.talrira.dimsvet.retrofit.models.UpdateBrandValue
import com.talrira.dimsvet.retrofit.models.UpdateCompanyValue
import com.talrira.dimsvet.retrofit.models.UpdateGenericIndicationValue
import com.talrira.dimsvet.retrofit.models.UpdateGenericTherapiticValue
import com.talrira.dimsvet.retrofit.models.UpdateGenericValue
import com.talrira.dimsvet.retrofit.models.UpdateIndicationValue
import com.talrira.dimsvet.retrofit.models.UpdateSponsoredValue
import com.talrira.dimsvet.retrofit.models.UpdateSystemValue
import com.talrira.dimsvet.retrofit.models.UpdateTherapiticValue
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.utils.CurrentTime
import com.talrira.dimsvet.utils.DayDiff
import com.talrira.dimsvet.utils.GetLargest

import java.io.File
import java.io.FileOutputStream
import java.net.URL

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
class BS : IntentService("BS") {
    val TAG = "DV"
    /**
     * PrefManager holds all state the chain passes between stages: BASE_KEY, PRIVATE_KEY,
     * CURRENT_PAGE, TOTAL_PAGE, IS_SYNC_RUNNING, and a stored date and a *_DIFF limit per table.
     * These lateinit helpers are only assigned in onHandleIntent, so calling any stage before an
     * intent has been handled throws UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    /**
     * Within every stage the delete, insert and update helpers are each opened just before their
     * loop and closed right after it, in that order.
     */
    lateinit var dbDelete: DbDelete
    lateinit var dbInsert: DbInsert
    lateinit var dbUpdate: DbUpdate
    /**
     * getData is used only by SAVE_ADD, to look up an advertisement's stored name before its image
     * files are removed.
     */
    lateinit var getData: GetData


    /**
     * Runs on the IntentService worker thread, one intent at a time. The IntentService stops
     * itself once this returns for the last queued intent, which is why both handlers block until
     * the sync flag drops instead of returning right after starting the network work. A null
     * intent or an unknown action falls through the when and does nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_SYNC -> {
                // The helpers are rebuilt for every intent with the service as their Context. The
                // stage methods read them only through these fields, so these assignments must
                // come before handleSync.
                prefManager = PrefManager(this)
                dbDelete = DbDelete(this)
                dbInsert = DbInsert(this)
                dbUpdate = DbUpdate(this)
                getData= GetData(this)
                handleSync()
            }
            // The auto update syncs only from the first stale table onward, as chosen by
            // syncFromFirstStaleTable.
            ACTION_AUTO_UPDATE -> {
                Log.e("running","auto update running")
                prefManager = PrefManager(this)
                dbDelete = DbDelete(this)
                dbInsert = DbInsert(this)
                dbUpdate = DbUpdate(this)
                getData= GetData(this)
                handleAutoUpdate()
            }
        }
    }

    /**
     * Handles the sync action: fetch the private key, then run the full sync
     * starting with company data. Blocks until the sync is no longer running.
     */
    private fun handleSync() {
        // The key request is enqueued rather than executed, so its callback arrives later on the
        // main thread, which is Retrofit's default on Android. Meanwhile this worker thread falls
        // through to the wait loop below.
        RetrofitClient
            .instance
            .getKey(prefManager.BASE_KEY)
            .enqueue(object : Callback<BaseToken> {
                override fun onFailure(call: Call<BaseToken>, t: Throwable) {
                    // A network failure clears the flag. That ends the wait loop and lets the
                    // service stop without starting any stage.
                    prefManager.IS_SYNC_RUNNING = false
                }

                override fun onResponse(call: Call<BaseToken>, response: Response<BaseToken>) {
                    if (response.code() == 200) {
                        val baseToken = response.body()
                        // Only a body whose success field equals the string "true" starts the
                        // chain. A 200 with any other value starts nothing and leaves the flag as
                        // it was.
                        if (baseToken?.success == "true") {
                            prefManager.PRIVATE_KEY = baseToken.private
                            // Pages are reset before the first stage because CURRENT_PAGE is
                            // shared by all tables and may still hold a value from an earlier run.
                            prefManager.TOTAL_PAGE = 1
                            prefManager.CURRENT_PAGE = 1
                            // handleSync always starts from the company stage, so a full sync
                            // walks every table in chain order regardless of the stored dates.
                            SAVE_COMPANY_DATA()
                        }
                    } else {
                        prefManager.IS_SYNC_RUNNING = false
                    }
                }

            })
        // The loop only waits if IS_SYNC_RUNNING is already true when it is reached, because this
        // method never sets it. Stages clear the flag when the chain ends or a body is null. With
        // a 2-second poll, the worker can stay up to two seconds past that point.
        while (prefManager.IS_SYNC_RUNNING) {
            Thread.sleep(2000)
        }
    }

    /**
     * Does the same key exchange and wait as handleSync. Once the key arrives it hands control to
     * syncFromFirstStaleTable instead of always starting at company data.
     */
    private fun handleAutoUpdate() {
        Log.e("auto","starting auto running")
        RetrofitClient
            .instance
            .getKey(prefManager.BASE_KEY)
            .enqueue(object : Callback<BaseToken> {
                override fun onFailure(call: Call<BaseToken>, t: Throwable) {
                    prefManager.IS_SYNC_RUNNING = false
                }

                override fun onResponse(call: Call<BaseToken>, response: Response<BaseToken>) {
                    if (response.code() == 200) {
                        val baseToken = response.body()
                        if (baseToken?.success == "true") {
                            prefManager.PRIVATE_KEY = baseToken.private
                            prefManager.TOTAL_PAGE = 1
                            prefManager.CURRENT_PAGE = 1
                            // If no table passes its check, no stage starts and nothing in this
                            // class clears the flag for the wait loop below.
                            syncFromFirstStaleTable()

                        }
                    } else {
                        prefManager.IS_SYNC_RUNNING = false
                    }
                }

            })
        while (prefManager.IS_SYNC_RUNNING) {
            Thread.sleep(2000)
        }
    }

    /**
     * Checks the tables in the same order as the stage chain and starts the first one whose
     * DayDiff.getDaysDifference value exceeds its *_DIFF limit. Each stage starts the next one
     * when it finishes, so every later table is synced too, whether or not it passed its own
     * check. For example, if company gives 2 against a limit of 3 and sponsored gives 8 against 7,
     * the run starts at SAVE_SPONSORED and continues through advertisements, systemic and onward.
     * The comparison is strict, so a value equal to its limit does not trigger. Stale generics
     * enter at SAVE_GENERIC, not Save_Generic_Api.
     */
    fun syncFromFirstStaleTable() {
        if (DayDiff.getDaysDifference(prefManager.COMPANY_DATA_DATE)>prefManager.COMPANY_DIFF)
        {
            // COMPANY_DIFF
            SAVE_COMPANY_DATA()
        }else if (DayDiff.getDaysDifference(prefManager.SPONSORED_DATA_DATE)>prefManager.SPONSORED_DIFF)
        {
            // SPONSORED_DIFF
            SAVE_SPONSORED()
        }else if (DayDiff.getDaysDifference(prefManager.ADD_DATA_DATE)>prefManager.ADDVERTISE_DIFF){
            // ADDVERTISE_DIFF
            SAVE_ADD()
        }else if (DayDiff.getDaysDifference(prefManager.SYSTEM_DATA_DATE)>prefManager.SYSTEM_DIFF)
        {
            // SYSTEM_DIFF
            SAVE_SYSTEMIC()
        }else if (DayDiff.getDaysDifference(prefManager.THERAPITIC_DATA_DATE)>prefManager.THERAPITIC_DIFF)
        {
            // THERAPITIC_DIFF
            SAVE_THERAPITIC()
        }else if (DayDiff.getDaysDifference(prefManager.THER_GEN_DATA_DATE)>prefManager.THE_GEN_DIFF)
        {
            // THE_GEN_DIFF
            SAVE_THE_GEN()
        }else if (DayDiff.getDaysDifference(prefManager.INDICATION_DATA_DATE)>prefManager.INDICATION_DIFF)
        {
            // INDICATION_DIFF
            SAVE_INDICATION()
        }else if (DayDiff.getDaysDifference(prefManager.GEN_IND_DATA_DATE)>prefManager.IND_GEN_DIFF)
        {
            // IND_GEN_DIFF
            SAVE_IND_GEN()
        }else if (DayDiff.getDaysDifference(prefManager.GENERIC_DATA_DATE)>prefManager.GENERIC_DIFF)
        {
            // GENERIC_DIFF
            SAVE_GENERIC()
        }else if (DayDiff.getDaysDifference(prefManager.BRAND_DATA_DATE)>prefManager.BRAND_DIFF)
        {
            // BRAND_DIFF
            SAVE_BRAND()
        }
    }

    /**
     * Company stage, the head of the chain. It runs one page inside an AsyncTask: it fetches page
     * CURRENT_PAGE with the fixed "500" argument and the stored company date, applies deletes,
     * inserts and updates in that order, then either fetches another page or moves on to sponsored
     * brands. All later stages follow this same shape.
     */
    fun SAVE_COMPANY_DATA() {
        Log.e("autoUpdate","SAVE_COMPANY_DATA")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.companyData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500", prefManager.COMPANY_DATA_DATE).execute()

                // A non-200 status skips everything below. The page counters and the flag are left
                // untouched and the chain ends here.
                if (response.code() == 200) {

                    val companyResponse: CompanyResponse? =response.body()
                    Log.e("autoUpdate","SAVE_COMPANY_DATA: "+companyResponse?.insert?.data)
                    if (companyResponse!=null){

                        // Deletes run before inserts and updates. Within one page, a key listed
                        // for both deletion and insertion is therefore deleted first and then
                        // inserted.
                        val deleteList: Array<DeleteCompanyValue> =companyResponse.delete.data
                        val insertList: Array<InsertCompanyValue> =companyResponse.insert.data
                        val updateList: Array<UpdateCompanyValue> =companyResponse.update.data
                        dbDelete.open()
                        for (i in deleteList.indices){
                            dbDelete.DELETE_COMPANY_NAME(deleteList.get(i).key1)
                        }
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList.indices) {
                            // The third argument is always "0", for inserted and updated company
                            // rows alike.
                            dbInsert.INSERT_COMPANY_NAME(
                                insertList[i].company_id,
                                insertList[i].company_name,
                                "0"
                            )
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList.indices) {
                            dbUpdate.UPDATE_COMPANY_NAME(
                                updateList[i].company_id!!,
                                updateList[i].company_name!!,
                                "0"
                            )
                        }
                        dbUpdate.close()

                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            companyResponse.insert.meta.pagination.total_pages,
                            companyResponse.update.meta.pagination.total_pages,
                            companyResponse.delete.meta.pagination.total_pages
                        )

                        // Worked example with TOTAL_PAGE 3: after page 1, CURRENT_PAGE becomes 2
                        // and 3 >= 2, so the stage repeats. After page 3 it becomes 4, 3 >= 4
                        // fails, and the chain moves on.
                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            // The next page is posted to the main looper with a 500 ms delay
                            // instead of being called directly. Each page then runs in a fresh
                            // AsyncTask started from the main thread, and this background task can
                            // return.
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_COMPANY_DATA()
                            }, 500)
                            Log.d("loofHandler", "Yes")
                        }else{
                            // The counters go back to 1 before the next table starts, because the
                            // next stage reads the same CURRENT_PAGE and TOTAL_PAGE.
                            resetData()
                            Log.d("loofHandler", "next page sponsored")
                            // The date is stored only after every page has been applied. If a page
                            // fails first, the next run sends the old date again.
                            prefManager.COMPANY_DATA_DATE = CurrentTime.getCurrentTime()
                            SAVE_SPONSORED()
                        }
                    }else{
                        // A null body here both resets the counters and clears the flag, ending
                        // the run. The other stages clear the flag on a null body but leave the
                        // counters as they were.
                        resetData()
                        prefManager.IS_SYNC_RUNNING = false
                    }



                }

                return null
            }
        }.execute()

    }

    /**
     * Sponsored-brand stage, entered after the company stage or directly from
     * syncFromFirstStaleTable. It uses the same paging flow, each row links a brand_id to a
     * generic_id, and after its last page it hands on to SAVE_ADD.
     */
    fun SAVE_SPONSORED() {
        Log.e("autoUpdate","SAVE_SPONSORED")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.sponsoredData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                        prefManager.SPONSORED_DATA_DATE
                    ).execute()

                if (response.code() == 200) {

                    val sponsoredResponse: SponsoredDataResponse? = response.body()
                    Log.e("autoUpdate","SAVE_SPONSORED: "+sponsoredResponse?.insert + " & "+sponsoredResponse?.update)
                    if (sponsoredResponse!=null){
                        val deleteList: Array<DeleteSponsoredValue> = sponsoredResponse.delete.data
                        val insertList: Array<InsertSponsoredValue> = sponsoredResponse.insert.data
                        // Only the update list is typed nullable here. The !! in its loop throws
                        // if the update section carries no data array.
                        val updateList: Array<UpdateSponsoredValue>? = sponsoredResponse.update.data
                        dbDelete.open()
                        for (i in deleteList.indices) {
                            dbDelete.DELETE_SPONSORED_BRAND(deleteList[i].key1)
                        }
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList.indices) {
                            dbInsert.INSERT_SPONSORED_BRAND(
                                insertList[i].brand_id, insertList[i].generic_id)
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList!!.indices) {
                            dbUpdate.UPDATE_SPONSORED_BRAND(
                                updateList[i].brand_id, updateList[i].generic_id)
                        }
                        dbUpdate.close()

                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            sponsoredResponse.insert.meta.pagination.total_pages,
                            sponsoredResponse.update.meta.pagination.total_pages,
                            sponsoredResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_SPONSORED()
                            }, 500)

                        }else{
                            resetData()
                            Log.d("loofHandler", "next page Save add")
                            prefManager.SPONSORED_DATA_DATE = CurrentTime.getCurrentTime()
                            SAVE_ADD()

                        }
                    }else{
                        // The counters are left as they are, and handleSync and handleAutoUpdate
                        // set them back to 1 before their next chain starts.
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }

    /**
     * Advertisement stage. Besides deleting, inserting and updating advertisement rows, it keeps
     * two image files per advertisement, one in bangla_image and one in english_image, each named
     * after the advertisement's name. Images are downloaded into a temp subfolder first and copied
     * over the stored file only when the temp file has bytes, so a download that saved nothing
     * keeps the previous image. It ends by handing on to SAVE_SYSTEMIC.
     */
    fun SAVE_ADD() {
        Log.e("autoUpdate","SAVE_ADD")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.addvertisementData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                    prefManager.ADD_DATA_DATE).execute()

                if (response.code() == 200) {

                    val addResponse: AddvertisementResponse? = response.body()
                    Log.e("autoUpdate","SAVE_ADD: "+addResponse?.insert + " & "+addResponse?.update)
                    if (addResponse!=null){
                        val deleteList: Array<DeleteAddValue> = addResponse.delete.data
                        val insertList: Array<InsertAddValue> = addResponse.insert.data
                        val updateList: Array<UpdateAddValue>? = addResponse.update.data

                        // The folder tree is created on every page. mkdirs returns false when a
                        // folder already exists, and that result is ignored, so repeating it
                        // changes nothing.
                        val fileHolder = File(Environment.getExternalStorageDirectory(), ".dimsvet")
                        fileHolder.mkdirs()
                        val folder = File(
                            Environment.getExternalStorageDirectory(),
                            ".dimsvet/addvertisement"
                        )
                        folder.mkdirs()
                        val banglaFolder = File(
                            Environment.getExternalStorageDirectory(),
                            ".dimsvet/addvertisement/bangla_image"
                        )
                        banglaFolder.mkdirs()
                        val banglaTempFolder = File(
                            Environment.getExternalStorageDirectory(),
                            ".dimsvet/addvertisement/bangla_image/temp")
                        // The temp folders must exist before the FileOutputStream calls below,
                        // because those calls do not create missing parent directories.
                        banglaTempFolder.mkdirs()
                        val englishFolder = File(
                            Environment.getExternalStorageDirectory(),
                            ".dimsvet/addvertisement/english_image"
                        )
                        englishFolder.mkdirs()
                        val englishTempFolder = File(
                            Environment.getExternalStorageDirectory(),
                            ".dimsvet/addvertisement/english_image/temp")
                        englishTempFolder.mkdirs()

                        dbDelete.open()
                        for (i in deleteList.indices){
                            // getData is opened and closed for each row while dbDelete stays open.
                            // It reads the stored name of the advertisement before its row is
                            // deleted, and that name plus ".jpg" is the file name both image
                            // folders use.
                            getData.open()
                            val del_name=getData.getAdd(deleteList[i].key1)+".jpg"
                            getData.close()
                            try {
                                // fileInside returns null when the name would resolve outside the
                                // folder, for example a stored name containing "../". The file is
                                // then left alone, but the row is still deleted below.
                                val banglaFile=fileInside(banglaFolder, del_name)
                                val englishFile=fileInside(englishFolder, del_name)
                                if (banglaFile != null && banglaFile.exists()){
                                    banglaFile.delete()
                                }
                                if (englishFile != null && englishFile.exists()){
                                    englishFile.delete()
                                }
                            }catch (e: Exception) {
                                e.printStackTrace()
                            }
                            dbDelete.DELETE_T_ADDVERTISEMENT(deleteList.get(i).key1)
                        }
                        dbDelete.close()
                        dbInsert.open()

                        for (i in insertList.indices) {
                            val englishUrl = insertList[i].english_image
                            val banglaUrl = insertList[i].bangla_image

                            // The temp file name is the last path segment of the URL with its
                            // extension replaced by .jpg, so ".../ads/banner_7.png" gives
                            // "banner_7.jpg". Both URLs must be non-null and must contain a "."
                            // after their last "/", otherwise subSequence gets an end before its
                            // start and throws.
                            val englishFileName = englishUrl!!.subSequence(
                                englishUrl.lastIndexOf(
                                    "/"
                                ) + 1,
                                englishUrl.lastIndexOf(".")
                            ).toString() + ".jpg"
                            val banglaFileName = banglaUrl!!.subSequence(
                                banglaUrl.lastIndexOf(
                                    "/"
                                ) + 1,
                                banglaUrl.lastIndexOf(".")
                            ).toString() + ".jpg"
                            // The URL objects are built outside the try below, so a malformed URL
                            // string throws out of doInBackground.
                            val english = URL(englishUrl)
                            val bangla = URL(banglaUrl)

                            // Final image paths use the advertisement name, not the URL, so the
                            // delete branch can find the images from the stored name alone. A name
                            // that escapes the folder yields null, which skips the copy step.
                            val banglaFilePath=fileInside(banglaFolder, "${insertList[i].name}.jpg")
                            val englishFilePath=fileInside(englishFolder, "${insertList[i].name}.jpg")
                            val banglaTempfile=File("${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/bangla_image/temp/"+banglaFileName)
                            val englishTempfile=File("${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/english_image/temp/"+englishFileName)
                            // Download both images into the temp folders first
                            try{
                                // Both streams are opened before any file is touched. If either
                                // fails, this row downloads neither image and the existing temp
                                // files are not deleted.
                                val banglaStream = bangla.openStream()
                                val englishStream = english.openStream()
                                if (banglaTempfile.exists()){
                                    banglaTempfile.delete()
                                }
                                if (englishTempfile.exists()){
                                    englishTempfile.delete()
                                }

                                // These resolve to the same paths as banglaTempfile and
                                // englishTempfile, because banglaTempFolder and englishTempFolder are the temp
                                // folders. The copy step below reads what is written here.
                                val banglaOutStream = FileOutputStream(File(banglaTempFolder, banglaFileName))
                                val englishOutStream = FileOutputStream(File(englishTempFolder, englishFileName))
                                try {
                                    // read returns -1 at the end of the stream, which ends the
                                    // loop. A return of 0 writes nothing and loops again. The
                                    // bangla image is copied in full before the english one
                                    // starts.
                                    var bytesRead = 0
                                    val buffer = ByteArray(1024)
                                    while ((banglaStream.read(buffer, 0, buffer.size)).also {
                                            bytesRead = it
                                        } >= 0) {
                                        banglaOutStream.write(buffer, 0, bytesRead)
                                    }
                                    val buffer2 = ByteArray(1024)
                                    while ((englishStream.read(buffer2, 0, buffer2.size)).also {
                                            bytesRead = it
                                        } >= 0) {
                                        englishOutStream.write(buffer2, 0, bytesRead)
                                    }

                                } finally {
                                    banglaOutStream.close()
                                    englishOutStream.close()
                                    banglaStream.close()
                                    englishStream.close()
                                }
                            }
                            catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // If the download wrote 0 bytes, length() is 0 and the existing bangla
                            // image is kept. Otherwise the old file is deleted, the temp file is
                            // copied over it with overwrite on, and the temp file is removed.
                            if (banglaFilePath != null && banglaTempfile.length()>0){
                                if (banglaFilePath.exists()){
                                    banglaFilePath.delete()
                                }
                                banglaTempfile.copyTo(banglaFilePath, true, DEFAULT_BUFFER_SIZE)
                                banglaTempfile.delete()
                            }
                            if (englishFilePath != null && englishTempfile.length()>0){
                                if (englishFilePath.exists()){
                                    englishFilePath.delete()
                                }

                                englishTempfile.copyTo(englishFilePath, true, DEFAULT_BUFFER_SIZE)
                                englishTempfile.delete()
                            }


                            // The row is inserted whether or not the images downloaded. It stores
                            // the image URLs, not local paths.
                            dbInsert.INSERT_T_ADDVERTISEMENT(
                                insertList[i].ads_id, insertList[i].company_id, insertList[i].generic_id,
                                insertList[i].name, insertList[i].type,
                                insertList[i].bangla_image, insertList[i].english_image, insertList[i].url
                            )
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        // The update loop repeats the same download-and-replace steps for
                        // updateList rows, so an updated advertisement also refreshes both images
                        // under its current name. A file stored under an earlier name is not
                        // removed here.
                        for (i in updateList!!.indices) {
                            val englishUrl = updateList[i].english_image
                            val banglaUrl = updateList[i].bangla_image

                            val englishFileName = englishUrl!!.subSequence(
                                englishUrl.lastIndexOf(
                                    "/"
                                ) + 1,
                                englishUrl.lastIndexOf(".")
                            ).toString() + ".jpg"
                            val banglaFileName = banglaUrl!!.subSequence(
                                banglaUrl.lastIndexOf(
                                    "/"
                                ) + 1,
                                banglaUrl.lastIndexOf(".")
                            ).toString() + ".jpg"
                            val english = URL(englishUrl)
                            val bangla = URL(banglaUrl)

                            val banglaFilePath=fileInside(banglaFolder, "${updateList[i].name}.jpg")
                            val englishFilePath=fileInside(englishFolder, "${updateList[i].name}.jpg")
                            val banglaTempfile=File("${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/bangla_image/temp/"+banglaFileName)
                            val englishTempfile=File("${Environment.getExternalStorageDirectory()}/.dimsvet/addvertisement/english_image/temp/"+englishFileName)
                            try{
                                val banglaStream = bangla.openStream()
                                val englishStream = english.openStream()
                                if (banglaTempfile.exists()){
                                    banglaTempfile.delete()
                                }
                                if (englishTempfile.exists()){
                                    englishTempfile.delete()
                                }

                                val banglaOutStream = FileOutputStream(File(banglaTempFolder, banglaFileName))
                                val englishOutStream = FileOutputStream(File(englishTempFolder, englishFileName))
                                try {
                                    var bytesRead = 0
                                    val buffer = ByteArray(1024)
                                    while ((banglaStream.read(buffer, 0, buffer.size)).also {
                                            bytesRead = it
                                        } >= 0) {
                                        banglaOutStream.write(buffer, 0, bytesRead)
                                    }
                                    val buffer2 = ByteArray(1024)
                                    while ((englishStream.read(buffer2, 0, buffer2.size)).also {
                                            bytesRead = it
                                        } >= 0) {
                                        englishOutStream.write(buffer2, 0, bytesRead)
                                    }

                                } finally {
                                    banglaOutStream.close()
                                    englishOutStream.close()
                                    banglaStream.close()
                                    englishStream.close()
                                }
                            }
                            catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (banglaFilePath != null && banglaTempfile.length()>0){
                                if (banglaFilePath.exists()){
                                    banglaFilePath.delete()
                                }
                                banglaTempfile.copyTo(banglaFilePath, true, DEFAULT_BUFFER_SIZE)
                                banglaTempfile.delete()
                            }
                            if (englishFilePath != null && englishTempfile.length()>0){
                                if (englishFilePath.exists()){
                                    englishFilePath.delete()
                                }
                                englishTempfile.copyTo(englishFilePath, true, DEFAULT_BUFFER_SIZE)
                                englishTempfile.delete()
                            }
                            // ads_id is passed last in this call, whereas INSERT_T_ADDVERTISEMENT
                            // receives it first.
                            dbUpdate.UPDATE_T_ADDVERTISEMENT(
                                updateList[i].company_id, updateList[i].generic_id, updateList[i].name,
                                updateList[i].type, updateList[i].bangla_image, updateList[i].english_image,
                                updateList[i].url, updateList[i].ads_id
                            )
                        }
                        dbUpdate.close()


                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            addResponse.insert.meta.pagination.total_pages,
                            addResponse.update.meta.pagination.total_pages,
                            addResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_ADD()
                            }, 500)

                        }else{
                            resetData()
                            prefManager.ADD_DATA_DATE = CurrentTime.getCurrentTime()
                            Log.d("loofHandler", "next page systemic")
                            SAVE_SYSTEMIC()

                        }
                    }else{
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }
    /**
     * Systemic-class stage, whose rows carry id, name and parent_id. The three lists are read with
     * safe calls and then forced with !!, so a missing delete, insert or update section throws
     * instead of being skipped. It hands on to SAVE_THERAPITIC.
     */
    fun SAVE_SYSTEMIC() {
        Log.e("autoUpdate","SAVE_SYSTEMIC")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.systemData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                        prefManager.SYSTEM_DATA_DATE).execute()

                if (response.code() == 200) {

                    val systemResponse: SystemDataResponse? = response.body()
                    Log.e("autoUpdate","SAVE_SYSTEMIC: "+systemResponse?.insert + " & "+systemResponse?.update)
                    if (systemResponse!=null){
                        val deleteList: Array<DeleteSystemValue>? = systemResponse.delete?.data
                        val insertList: Array<InsertSystemValue>? = systemResponse.insert?.data
                        val updateList: Array<UpdateSystemValue>? = systemResponse.update?.data

                        dbDelete.open()
                        for (i in deleteList!!.indices)
                            dbDelete.DELETE_SYSTEMIC(deleteList[i].key1)
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList!!.indices) {
                            dbInsert.INSERT_SYSTEMIC(insertList[i].id, insertList[i].name, insertList[i].parent_id)
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList!!.indices) {
                            dbUpdate.UPDATE_SYSTEMIC(updateList[i].id, updateList[i].name, updateList[i].parent_id)
                        }
                        dbUpdate.close()

                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            systemResponse.insert.meta.pagination.total_pages,
                            systemResponse.update.meta.pagination.total_pages,
                            systemResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_SYSTEMIC()
                            }, 500)

                        }else{
                            resetData()
                            prefManager.SYSTEM_DATA_DATE = CurrentTime.getCurrentTime()
                            Log.d("loofHandler", "next page therapitic")
                            SAVE_THERAPITIC()

                        }
                    }else{
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }

    /**
     * Therapeutic-class stage. Each row carries id, name and systemic_class_id, and the stage
     * hands on to SAVE_THE_GEN.
     */
    fun SAVE_THERAPITIC() {
        Log.e("autoUpdate","SAVE_THERAPITIC")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.therapiticData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                        prefManager.THERAPITIC_DATA_DATE).execute()

                if (response.code() == 200) {

                    val therapiticResponse: TherapiticDataResponse? = response.body()
                    Log.e("autoUpdate","SAVE_THERAPITIC: "+therapiticResponse?.insert + " & "+therapiticResponse?.update)
                    if (therapiticResponse!=null){
                        val deleteList: Array<DeleteTherapiticValue>? = therapiticResponse.delete.data
                        val insertList: Array<InsertTherapiticValue>? = therapiticResponse.insert.data
                        val updateList: Array<UpdateTherapiticValue>? = therapiticResponse.update.data
                        dbDelete.open()
                        for (i in deleteList!!.indices){
                            dbDelete.DELETE_THERAPITIC(deleteList.get(i).key1)
                        }
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList!!.indices) {
                            dbInsert.INSERT_THERAPITIC(
                                insertList[i].id, insertList[i].name, insertList[i].systemic_class_id)
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList!!.indices) {
                            dbUpdate.UPDATE_THERAPITIC(
                                updateList[i].id, updateList[i].name, updateList[i].systemic_class_id)
                        }
                        dbUpdate.close()

                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            therapiticResponse.insert.meta.pagination.total_pages,
                            therapiticResponse.update.meta.pagination.total_pages,
                            therapiticResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_THERAPITIC()
                            }, 500)

                        }else{
                            resetData()
                            prefManager.THERAPITIC_DATA_DATE = CurrentTime.getCurrentTime()
                            Log.d("loofHandler", "next page The gen")
                            SAVE_THE_GEN()

                        }
                    }else{
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }

    /**
     * Generic-to-therapeutic link stage. Each row pairs a generic_id with a therapitic_id, and the
     * stage hands on to SAVE_INDICATION.
     */
    fun SAVE_THE_GEN() {
        Log.e("autoUpdate","SAVE_THE_GEN")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.genericTherapiticData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                        prefManager.THER_GEN_DATA_DATE).execute()

                if (response.code() == 200) {

                    val genericTherapiticResponse: GenericTherapiticDataResponse? = response.body()
                    Log.e("autoUpdate","SAVE_THE_GEN: "+genericTherapiticResponse?.insert + " & "+genericTherapiticResponse?.update)
                    if (genericTherapiticResponse!=null){
                        val deleteList: Array<DeleteGenericTherapiticValue> = genericTherapiticResponse.delete.data
                        val insertList: Array<InsertGenericTherapiticValue> = genericTherapiticResponse.insert.data
                        val updateList: Array<UpdateGenericTherapiticValue> = genericTherapiticResponse.update.data
                        dbDelete.open()
                        for (i in deleteList.indices) {
                            dbDelete.DELETE_THERAPITIC_GENERIC(deleteList[i].key1)
                        }
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList.indices) {
                            dbInsert.INSERT_THERAPITIC_GENERIC(
                                insertList[i].generic_id, insertList[i].therapitic_id)
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList.indices) {
                            dbUpdate.UPDATE_THERAPITIC_GENERIC(
                                updateList[i].generic_id, updateList[i].therapitic_id)
                        }
                        dbUpdate.close()
                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            genericTherapiticResponse.insert.meta.pagination.total_pages,
                            genericTherapiticResponse.update.meta.pagination.total_pages,
                            genericTherapiticResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_THE_GEN()
                            }, 500)

                        }else{
                            resetData()
                            prefManager.THER_GEN_DATA_DATE = CurrentTime.getCurrentTime()
                            Log.d("loofHandler", "next page indication")
                            SAVE_INDICATION()

                        }
                    }else{
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }

    /**
     * Indication stage, with an id and a name per row. It hands on to SAVE_IND_GEN.
     */
    fun SAVE_INDICATION() {
        Log.e("autoUpdate","SAVE_INDICATION")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.indicationData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                        prefManager.INDICATION_DATA_DATE).execute()

                if (response.code() == 200) {

                    val indicationResponse: IndicationDataResponse? = response.body()
                    Log.e("autoUpdate","SAVE_INDICATION: "+indicationResponse?.insert + " & "+indicationResponse?.update)
                    if (indicationResponse!=null){
                        val deleteList: Array<DeleteIndicationValue> = indicationResponse.delete.data
                        val insertList: Array<InsertIndicationValue> = indicationResponse.insert.data
                        val updateList: Array<UpdateIndicationValue> = indicationResponse.update.data

                        dbDelete.open()
                        for (i in deleteList.indices) {
                            dbDelete.DELETE_INDICATION(deleteList[i].key1)
                        }
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList.indices) {
                            dbInsert.INSERT_INDICATION(
                                insertList[i].id, insertList[i].name)
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList.indices) {
                            dbUpdate.UPDATE_INDICATION(
                                updateList[i].id, updateList[i].name)
                        }
                        dbUpdate.close()

                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            indicationResponse.insert.meta.pagination.total_pages,
                            indicationResponse.update.meta.pagination.total_pages,
                            indicationResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_INDICATION()
                            }, 500)

                        }else{
                            resetData()
                            prefManager.INDICATION_DATA_DATE = CurrentTime.getCurrentTime()
                            Log.d("loofHandler", "next page save ind gen")
                            SAVE_IND_GEN()

                        }
                    }else{
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }

    /**
     * Generic-to-indication link stage and the last asynchronous stage before generics. After its
     * last page it clears the flag and then runs Save_Generic_Api synchronously on this same
     * background thread.
     */
    fun SAVE_IND_GEN() {
        Log.e("autoUpdate","SAVE_IND_GEN")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.genericIndicationData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                        prefManager.GEN_IND_DATA_DATE).execute()

                if (response.code() == 200) {

                    val genericIndicationResponse: GenericIndicationDataResponse? = response.body()
                    Log.e("autoUpdate","SAVE_IND_GEN: "+genericIndicationResponse?.insert + " & "+genericIndicationResponse?.update)
                    if (genericIndicationResponse!=null){
                        val deleteList: Array<DeleteGenericIndicationValue> = genericIndicationResponse.delete.data
                        val insertList: Array<InsertGenericIndicationValue> = genericIndicationResponse.insert.data
                        val updateList: Array<UpdateGenericIndicationValue> = genericIndicationResponse.update.data
                        dbDelete.open()
                        for (i in deleteList.indices) {
                            dbDelete.DELETE_INDICATION_GENERIC_INDEX(deleteList[i].key1)
                        }
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList.indices) {
                            dbInsert.INSERT_INDICATION_GENERIC_INDEX(
                                insertList[i].generic_id, insertList[i].indication_id
                            )
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList.indices) {
                            dbUpdate.UPDATE_INDICATION_GENERIC_INDEX(
                                updateList[i].generic_id, updateList[i].indication_id
                            )
                        }
                        dbUpdate.close()

                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            genericIndicationResponse.insert.meta.pagination.total_pages,
                            genericIndicationResponse.update.meta.pagination.total_pages,
                            genericIndicationResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_IND_GEN()
                            }, 500)

                        }else{
                            resetData()
                            prefManager.GEN_IND_DATA_DATE = CurrentTime.getCurrentTime()
                            Log.d("loofHandler", "next page save generic")
                            // The flag is cleared before the generic and brand stages run. The
                            // wait loop in handleSync or handleAutoUpdate can therefore return,
                            // and the IntentService can stop, while generics and brands are still
                            // being fetched in this task.
                            prefManager.IS_SYNC_RUNNING = false
                            // Save_Generic_Api is a plain blocking call. This doInBackground does
                            // not return until the first generic page, and possibly the first
                            // brand page, have been applied.
                            Save_Generic_Api()

                        }
                    }else{
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }

    /**
     * Asynchronous generic stage, used for generic pages after the first and as the entry point
     * when syncFromFirstStaleTable picks generics. Unlike the earlier stages, its whole body sits
     * in a try that logs and swallows any exception. A non-200 status only logs, so neither path
     * clears the flag or the counters.
     */
    fun SAVE_GENERIC() {
        Log.e("autoUpdate","SAVE_GENERIC")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                try {

                        Log.d("updateSms", "response.isSuccessful.toString()")
                        val response =
                            RetrofitClient.instance.genericData(
                                prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                                prefManager.GENERIC_DATA_DATE).execute()
                        Log.d("updateSms", response.isSuccessful.toString())
                    if (response.code() == 200) {

                        val genericResponse: GenericDataResponse? = response.body()
                        Log.e("autoUpdate","Get_GENERIC:  "+genericResponse?.insert?.data + " & "+genericResponse?.update?.data)
                        if (genericResponse!=null){
                            val deleteList: Array<DeleteGenericValue> = genericResponse.delete.data
                            val insertList: Array<InsertGenericValue> = genericResponse.insert.data
                            val updateList: Array<UpdateGenericValue> = genericResponse.update.data
                            dbDelete.open()
                            for (i in deleteList.indices) {
                                dbDelete.DELETE_DRUG_GENERIC(deleteList[i].key1)
                            }
                            dbDelete.close()
                            dbInsert.open()
                            for (i in insertList.indices) {
                                // The fourth and fifth arguments are always empty strings, and the
                                // remaining fields are copied from the row in order.
                                dbInsert.INSERT_DRUG_GENERIC(
                                    insertList[i].generic_id,
                                    insertList[i].generic_name,
                                    insertList[i].precaution, "", "",
                                    insertList[i].indication,
                                    insertList[i].dosage_administration,
                                    insertList[i].withdrawal,
                                    insertList[i].pregnancy_lactation,
                                    insertList[i].pharmacology
                                )
                            }
                            dbInsert.close()
                            dbUpdate.open()
                            for (i in updateList.indices) {
                                dbUpdate.UPDATE_DRUG_GENERIC(
                                    updateList[i].generic_id,
                                    updateList[i].generic_name,
                                    updateList[i].precaution, "", "",
                                    updateList[i].indication,
                                    updateList[i].dosage_administration,
                                    updateList[i].withdrawal,
                                    updateList[i].pregnancy_lactation,
                                    updateList[i].pharmacology
                                )
                            }
                            dbUpdate.close()

                            //GET MAX VALUE
                            prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                                genericResponse.insert.meta.pagination.total_pages,
                                genericResponse.update.meta.pagination.total_pages,
                                genericResponse.delete.meta.pagination.total_pages
                            )

                            prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                            if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({
                                    SAVE_GENERIC()
                                }, 500)

                            } else {
                                // This has the same effect as resetData, written inline.
                                prefManager.TOTAL_PAGE = 1
                                prefManager.CURRENT_PAGE = 1
                                prefManager.GENERIC_DATA_DATE = CurrentTime.getCurrentTime()
                                Log.d("loofHandler", "next page save brand")
                                // SAVE_BRAND is started from inside this background task and
                                // builds its own AsyncTask for the first brand page.
                                SAVE_BRAND()
                            }
                        }else{
                            prefManager.IS_SYNC_RUNNING = false
                        }


                        } else {
                            Log.d("loofHandlerdata", response.isSuccessful.toString())
                        }

                } catch (e: java.lang.Exception) {
                    Log.d("loofHandlerError", e.message.toString())
                }

                return null
            }
        }.execute()
    }

    /**
     * Brand stage and the end of the chain. Each row carries brand, generic and company ids plus
     * name, form, strength, price and pack size. After its last page it stamps BRAND_DATA_DATE and
     * clears the flag.
     */
    fun SAVE_BRAND() {
        Log.e("autoUpdate","SAVE_BRAND")
        object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                val response =
                    RetrofitClient.instance.brandData(
                        prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                        prefManager.BRAND_DATA_DATE).execute()

                if (response.code() == 200) {

                    val brandResponse: BrandDataResponse? = response.body()
                    Log.e("autoUpdate","SAVE_BRAND: "+brandResponse?.insert + " & "+brandResponse?.update)
                    if (brandResponse!=null){
                        val deleteList: Array<DeleteBrandValue> = brandResponse.delete.data
                        val insertList: Array<InsertBrandValue> = brandResponse.insert.data
                        val updateList: Array<UpdateBrandValue> = brandResponse.update.data
                        dbDelete.open()
                        for (i in deleteList.indices) {
                            dbDelete.DELETE_DRUG_BRAND(deleteList[i].key1)
                        }
                        dbDelete.close()
                        dbInsert.open()
                        for (i in insertList.indices) {
                            dbInsert.INSERT_DRUG_BRAND(
                                insertList[i].brand_id,
                                insertList[i].generic_id,
                                insertList[i].company_id,
                                insertList[i].brand_name, insertList[i].form,
                                insertList[i].strength, insertList[i].price, insertList[i].packsize
                            )
                        }
                        dbInsert.close()
                        dbUpdate.open()
                        for (i in updateList.indices) {
                            dbUpdate.UPDATE_DRUG_BRAND(
                                updateList[i].brand_id,
                                updateList[i].generic_id,
                                updateList[i].company_id,
                                updateList[i].brand_name, updateList[i].form, updateList[i].strength, updateList[i].price, updateList[i].packsize
                            )
                        }
                        dbUpdate.close()

                        //GET MAX VALUE
                        prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                            brandResponse.insert.meta.pagination.total_pages,
                            brandResponse.update.meta.pagination.total_pages,
                            brandResponse.delete.meta.pagination.total_pages
                        )

                        prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                        if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                SAVE_BRAND()
                            }, 500)

                        }else{
                            resetData()
                            prefManager.BRAND_DATA_DATE = CurrentTime.getCurrentTime()
                            Log.d("loofHandler", "next page done")
                            // This is the last table in the chain. Clearing the flag releases the
                            // wait loop in handleSync / handleAutoUpdate.
                            prefManager.IS_SYNC_RUNNING = false



                        }
                    }else{
                        // A null body on any brand page clears the flag but keeps the counters,
                        // which handleSync and handleAutoUpdate set back to 1 before their next
                        // chain.
                        prefManager.IS_SYNC_RUNNING = false
                    }

                }

                return null
            }
        }.execute()

    }




    /**
     * Blocking twin of SAVE_GENERIC, called from SAVE_IND_GEN and running on that stage's
     * background thread. It applies the first generic page, then posts the asynchronous
     * SAVE_GENERIC if more pages remain, or otherwise calls Save_Brand_Api directly. Any
     * exception, including one thrown inside Save_Brand_Api, is caught and logged here.
     */
    fun Save_Generic_Api() {
        try {

            Log.d("updateSms", "response.isSuccessful.toString()")
            val response =
                RetrofitClient.instance.genericData(
                    prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                    prefManager.GENERIC_DATA_DATE
                ).execute()
            Log.d("updateSms", response.isSuccessful.toString())
            if (response.code() == 200) {

                val genericResponse: GenericDataResponse? = response.body()
                Log.e(
                    "autoUpdate",
                    "Get_GENERIC:  " + genericResponse?.insert?.data + " & " + genericResponse?.update?.data
                )
                if (genericResponse != null) {
                    val deleteList: Array<DeleteGenericValue> = genericResponse.delete.data
                    val insertList: Array<InsertGenericValue> = genericResponse.insert.data
                    val updateList: Array<UpdateGenericValue> = genericResponse.update.data
                    dbDelete.open()
                    for (i in deleteList.indices) {
                        dbDelete.DELETE_DRUG_GENERIC(deleteList[i].key1)
                    }
                    dbDelete.close()
                    dbInsert.open()
                    for (i in insertList.indices) {
                        dbInsert.INSERT_DRUG_GENERIC(
                            insertList[i].generic_id,
                            insertList[i].generic_name,
                            insertList[i].precaution, "", "",
                            insertList[i].indication,
                            insertList[i].dosage_administration,
                            insertList[i].withdrawal,
                            insertList[i].pregnancy_lactation,
                            insertList[i].pharmacology
                        )
                    }
                    dbInsert.close()
                    dbUpdate.open()
                    for (i in updateList.indices) {
                        dbUpdate.UPDATE_DRUG_GENERIC(
                            updateList[i].generic_id,
                            updateList[i].generic_name,
                            updateList[i].precaution, "", "",
                            updateList[i].indication,
                            updateList[i].dosage_administration,
                            updateList[i].withdrawal,
                            updateList[i].pregnancy_lactation,
                            updateList[i].pharmacology
                        )
                    }
                    dbUpdate.close()

                    //GET MAX VALUE
                    prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                        genericResponse.insert.meta.pagination.total_pages,
                        genericResponse.update.meta.pagination.total_pages,
                        genericResponse.delete.meta.pagination.total_pages
                    )

                    prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                    // From page 2 onward, generics switch to the asynchronous SAVE_GENERIC, which
                    // ends with SAVE_BRAND rather than Save_Brand_Api.
                    if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            SAVE_GENERIC()
                        }, 500)

                    } else {
                        // The counters are reset before Save_Brand_Api reads CURRENT_PAGE for its
                        // first request.
                        prefManager.TOTAL_PAGE = 1
                        prefManager.CURRENT_PAGE = 1
                        prefManager.GENERIC_DATA_DATE = CurrentTime.getCurrentTime()
                        Log.d("loofHandler", "next page save brand")
                        // This runs on the same thread and inside this try, so its exceptions
                        // reach the catch below.
                        Save_Brand_Api()
                    }
                } else {
                    prefManager.IS_SYNC_RUNNING = false
                }


            } else {
                // A non-200 generic status only logs, leaving the counters and the flag as they
                // are.
                Log.d("loofHandlerdata", response.isSuccessful.toString())
            }

        } catch (e: java.lang.Exception) {
            Log.d("loofHandlerError", e.message.toString())
        }
    }


    /**
     * Blocking twin of SAVE_BRAND, reached only from Save_Generic_Api when generics fit in one
     * page. It fetches and applies the first brand page and passes any further pages to the
     * asynchronous SAVE_BRAND. It has no try of its own and relies on the caller's catch.
     */
    fun Save_Brand_Api() {
        val response =
            RetrofitClient.instance.brandData(
                prefManager.CURRENT_PAGE.toString(), prefManager.PRIVATE_KEY, "500",
                prefManager.BRAND_DATA_DATE
            ).execute()

        // A non-200 brand status returns quietly to Save_Generic_Api with the counters and the
        // flag unchanged.
        if (response.code() == 200) {

            val brandResponse: BrandDataResponse? = response.body()
            Log.e("autoUpdate","SAVE_BRAND: "+brandResponse?.insert + " & "+brandResponse?.update)
            if (brandResponse!=null){
                val deleteList: Array<DeleteBrandValue> = brandResponse.delete.data
                val insertList: Array<InsertBrandValue> = brandResponse.insert.data
                val updateList: Array<UpdateBrandValue> = brandResponse.update.data
                dbDelete.open()
                for (i in deleteList.indices) {
                    dbDelete.DELETE_DRUG_BRAND(deleteList[i].key1)
                }
                dbDelete.close()
                dbInsert.open()
                for (i in insertList.indices) {
                    dbInsert.INSERT_DRUG_BRAND(
                        insertList[i].brand_id,
                        insertList[i].generic_id,
                        insertList[i].company_id,
                        insertList[i].brand_name, insertList[i].form,
                        insertList[i].strength, insertList[i].price, insertList[i].packsize
                    )
                }
                dbInsert.close()
                dbUpdate.open()
                for (i in updateList.indices) {
                    dbUpdate.UPDATE_DRUG_BRAND(
                        updateList[i].brand_id,
                        updateList[i].generic_id,
                        updateList[i].company_id,
                        updateList[i].brand_name, updateList[i].form, updateList[i].strength, updateList[i].price, updateList[i].packsize
                    )
                }
                dbUpdate.close()

                //GET MAX VALUE
                prefManager.TOTAL_PAGE = GetLargest.getLargestNumber(
                    brandResponse.insert.meta.pagination.total_pages,
                    brandResponse.update.meta.pagination.total_pages,
                    brandResponse.delete.meta.pagination.total_pages
                )

                prefManager.CURRENT_PAGE = prefManager.CURRENT_PAGE + 1
                // A second brand page posts SAVE_BRAND to the main looper. The flag was already
                // cleared in SAVE_IND_GEN, so no wait loop is waiting for it.
                if (prefManager.TOTAL_PAGE >= prefManager.CURRENT_PAGE) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        SAVE_BRAND()
                    }, 500)

                }else{
                    resetData()
                    prefManager.BRAND_DATA_DATE = CurrentTime.getCurrentTime()
                    Log.d("loofHandler", "next page done")
                    prefManager.IS_SYNC_RUNNING = false



                }
            }else{
                prefManager.IS_SYNC_RUNNING = false
            }

        }

    }
    /**
     * Sets both counters back to 1 between tables. Every stage shares these two preference values,
     * so skipping this would make the next table start at the page number where the previous table
     * stopped.
     */
    fun resetData(){
        prefManager.TOTAL_PAGE = 1
        prefManager.CURRENT_PAGE = 1
    }

    /**
     * Resolves name under base and returns it only if its canonical path lies strictly inside
     * base; otherwise, or on an IOException from canonicalisation, it returns null. For base
     * /s/bangla_image, "x.jpg" gives /s/bangla_image/x.jpg and passes, "../x.jpg" gives /s/x.jpg
     * and fails, and "../bangla_image2/x.jpg" fails because of the trailing separator. An empty
     * name resolves to base itself and fails as well.
     */
    private fun fileInside(base: File, name: String): File? {
        return try {
            val file = File(base, name)
            if (file.canonicalPath.startsWith(base.canonicalPath + File.separator)) file else null
        } catch (e: java.io.IOException) {
            null
        }
    }

    /**
     * On API 26 and higher, the service creates the "EMDEX" channel and enters the foreground with
     * id 1 and an empty notification as soon as it is created. Below that level it runs as a plain
     * background service.
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "EMDEX",
                "Data Update progress",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            val notification = NotificationCompat.Builder(this, "EMDEX").setContentTitle("")
                .setContentText("").build()
            startForeground(1, notification)

        }
        try {
            // StrictMode exists from API 9, hence the version guard. permitAll lifts all
            // thread-policy checks on the calling thread, which for a service's onCreate is the
            // main thread, and any exception from this block is swallowed.
            if (Build.VERSION.SDK_INT > 8) {
                val policy = StrictMode.ThreadPolicy.Builder()
                    .permitAll().build()
                StrictMode.setThreadPolicy(policy)

            }
        } catch (ex: java.lang.Exception) {
        }

    }

    companion object {

        /**
         * These action strings are the only values onHandleIntent dispatches on.
         * Intent action and extra names are namespaced with the package so they cannot clash with other
         * apps' strings.
         */
        private const val ACTION_SYNC = "com.talrira.dimsvet.service.action.FOO"
        private const val ACTION_AUTO_UPDATE = "com.talrira.dimsvet.service.action.BAZ"

        private const val EXTRA_PARAM1 = "com.talrira.dimsvet.service.extra.PARAM1"
        private const val EXTRA_PARAM2 = "com.talrira.dimsvet.service.extra.PARAM2"

        /**
         * Starts this service to perform the full sync with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionSync(context: Context, param1: String, param2: String) {
            val intent = Intent(context, BS::class.java).apply {
                action = ACTION_SYNC
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }

        /**
         * Starts this service to perform the auto update with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionAutoUpdate(context: Context, param1: String, param2: String) {
            val intent = Intent(context, BS::class.java).apply {
                action = ACTION_AUTO_UPDATE
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}
