/*
 * Robolectric tests of HomeActivity's first start and of a later one. They cover the dialog that
 * copies the bundled database into the local one while a bar climbs, a copy that is done again
 * after it failed, the district and thana picker that Done opens, and the adverts and drawer. Each
 * test seeds preferences, starts the activity with StartApp.start and runs the main looper with
 * TestSupport.idle or waitFor, because the copy posts its progress from other threads. Dialogs are
 * read as ShadowDialog's latest one, so the order in which they open matters.
 */
package com.talrira.dimsvet

import android.content.ContextWrapper
import android.content.Intent
import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.daimajia.numberprogressbar.NumberProgressBar
import com.google.android.material.navigation.NavigationView
import com.talrira.dimsvet.DB.ExternalDbHelper
import com.talrira.dimsvet.adapter.SlidingImageAdapter
import com.talrira.dimsvet.service.BS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private val prefs get() = TestSupport.prefs

    private fun home(): HomeActivity {
        // isDbCopied keeps its stored value. While it is unset the copy dialog opens; the picker
        // test runs TestSupport.copyDatabase first and so sees the picker as the latest dialog
        // instead.
        prefs.apply { isFirstTimeLaunch = false; isLoggedIn = true; userName = "Test Vet"; userOccupation = "6" }
        return StartApp.start(Intent(TestSupport.app, HomeActivity::class.java)) as HomeActivity
    }

    private fun count(db: SQLiteDatabase, table: String) =
        db.rawQuery("select count(*) from $table", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun firstStartCopiesEveryTableWhileTheBarClimbsThenDoneOpensThePicker() {
        val home = home()
        val dialog = ShadowDialog.getLatestDialog()
        val bar = dialog.findViewById<NumberProgressBar>(R.id.number_progress_bar)
        val message = dialog.findViewById<TextView>(R.id.message)
        val seen = sortedSetOf<Int>()
        // Each pass samples the bar, sleeps 150 ms and runs one second of looper time so the copy
        // thread can post more progress. The loop stops at the success message, or fails after 60
        // seconds.
        TestSupport.waitFor(60) {
            seen += bar.progress
            Thread.sleep(150)
            TestSupport.idle(1)
            message.text.toString() == "Database copied successfuly!!"
        }
        // A sample in 1..99 shows the bar passed through intermediate steps; a run that only ever
        // showed 0 and 100 fails here.
        assertTrue("bar values $seen", seen.any { it in 1..99 })
        // the full bar takes the climbing bar's place
        assertEquals(View.GONE, bar.visibility)
        val full = dialog.findViewById<NumberProgressBar>(R.id.number_progress_bar_before)
        assertEquals(listOf(View.VISIBLE, 100), listOf(full.visibility, full.progress))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.done_button).visibility)
        assertTrue(prefs.isDbCopied)

        val bundled = ExternalDbHelper(TestSupport.app).open()
        val local = SQLiteDatabase.openDatabase(TestSupport.app.getDatabasePath("dims_vet").path, null, SQLiteDatabase.OPEN_READONLY)
        // Names starting with android, such as android_metadata, are left out, and 17 tables
        // remain.
        val tables = bundled.rawQuery("select name from sqlite_master where type = 'table' and name not like 'android%'", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(17, tables.size)
        // Two tables are named differently in the local database, so bundled district is counted
        // against t_district and t_favourite against t_favorite.
        val localName = mapOf("district" to "t_district", "t_favourite" to "t_favorite")
        tables.forEach { assertEquals(it, count(bundled, it), count(local, localName[it] ?: it)) }

        dialog.findViewById<View>(R.id.done_button).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.district) != null)
        assertEquals(2, home.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
    }

    @Test
    fun aFailedCopyOfTheBundledDatabaseIsDoneAgainOnTheNextStart() {
        // getAssets throws, so reading the bundled file fails inside open(), and runCatching
        // absorbs whatever open() then throws.
        val noAssets = object : ContextWrapper(TestSupport.app) { override fun getAssets(): AssetManager = throw IOException("no asset") }
        runCatching { ExternalDbHelper(noAssets).open() }
        // The next open with the real context must still copy the data, giving 12 brand rows.
        assertEquals(12, count(ExternalDbHelper(TestSupport.app).open(), "t_drug_brand"))
    }

    @Test
    fun pickerWantsDistrictAndThanaThenStoresThemAndStartsTheSync() {
        TestSupport.copyDatabase()
        val home = home()
        TestSupport.idle(1)
        val dialog = ShadowDialog.getLatestDialog()
        val submit = dialog.findViewById<Button>(R.id.btn_submit)
        val error = dialog.findViewById<TextView>(R.id.error_message)
        submit.performClick()
        assertEquals("Please select district", error.text.toString())

        // the spinners pick as on a device: the selection is laid out, then reported with its row
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The finally clears the property so later tests get the default spinner handling even
        // when an assertion here fails.
        try {
            dialog.findViewById<Spinner>(R.id.district).setSelection(1)
            TestSupport.idle(1)
            submit.performClick()
            assertEquals("Please select thana", error.text.toString())

            // Dhaka's thanas by name: placeholder, Dhanmondi, Mirpur, Savar
            dialog.findViewById<Spinner>(R.id.thana).setSelection(2)
            TestSupport.idle(1)
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        // The list is cleared so that nextStartedService below is the service this submit starts.
        shadowOf(TestSupport.app).clearStartedServices()
        submit.performClick()
        home.stopThread()
        assertFalse(dialog.isShowing)
        // Names and ids are stored together; Dhaka and Mirpur are expected as ids 1 and 2.
        assertEquals(listOf("Dhaka", "Mirpur", "1", "2"), prefs.run { listOf(district, thana, DISTRICT_ID, AREA_ID) })
        val sync = shadowOf(TestSupport.app).nextStartedService
        assertEquals(BS::class.java.name, sync.component!!.className)
        assertEquals("com.talrira.dimsvet.service.action.BAZ", sync.action)
    }

    @Test
    fun laterStartShowsTheHomeAdvertsAndTheUserInTheDrawer() {
        TestSupport.signedIn()
        val home = StartApp.start(Intent(TestSupport.app, HomeActivity::class.java))
        TestSupport.idle(1)
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        assertTrue(pager.adapter is SlidingImageAdapter)
        assertEquals(2, pager.adapter!!.count)
        // A drawable on the first page shows that an image was actually loaded, not only counted.
        assertNotNull((pager.getChildAt(0) as ImageView).drawable)
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Test Vet", header.findViewById<TextView>(R.id.name).text.toString())
        // Occupation code 6, set by signedIn, is expected to show as this title.
        assertEquals("Veterinary Physician", header.findViewById<TextView>(R.id.occ).text.toString())
    }
}
