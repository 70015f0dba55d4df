/*
 * Tests of the BS sync service against the DimsVetServer that TestSupport.server starts on port
 * 8089. They cover a sync from the drawer's button, the automatic sync started by HomeActivity,
 * and a sync refused because of a wrong base key. Robolectric only records started services, so
 * runService takes the started intent and runs BS itself. Replies arrive on other threads, so the
 * tests poll preferences and views with waitFor, and dates gathers the ten per-table sync dates.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.service.BS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The background sync (service BS) against the stand-in server's seed: manual from the drawer, automatic, refused key. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val prefs get() = TestSupport.prefs
    private val dates get() = prefs.run {
        listOf(COMPANY_DATA_DATE, SPONSORED_DATA_DATE, ADD_DATA_DATE, SYSTEM_DATA_DATE, THERAPITIC_DATA_DATE,
            THER_GEN_DATA_DATE, INDICATION_DATA_DATE, GEN_IND_DATA_DATE, GENERIC_DATA_DATE, BRAND_DATA_DATE)
    }

    @Before
    fun setUp() {
        // Reading the lazy property starts the server once per test process; later reads reuse it.
        TestSupport.server
        TestSupport.signedIn()
    }

    private fun header(home: HomeActivity) = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)

    /** Runs, as Android would, the service intent with this action that the app has started. */
    private fun runService(action: String): Intent {
        // Started services are taken in order and discarded until one's action ends with the
        // suffix; if none matches, first() throws.
        val intent = generateSequence { shadowOf(TestSupport.app).nextStartedService }.first { it.action!!.endsWith(action) }
        Robolectric.buildService(BS::class.java, intent).create().startCommand(0, 1)
        return intent
    }

    private fun syncFromDrawer(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        header(home).findViewById<View>(R.id.sync_button).performClick()
        assertTrue(prefs.IS_SYNC_RUNNING)
        runService("FOO")
        return home
    }

    private fun <T> data(read: GetData.() -> T): T = GetData(TestSupport.app).run { open(); read().also { close() } }

    @Test
    fun drawerSyncAppliesEveryTableAndShowsTheDate() {
        val home = syncFromDrawer()
        val button = header(home).findViewById<View>(R.id.sync_button)
        // A date longer than 10 characters holds more than yyyy-MM-dd, which the test takes as
        // that table having synced. The refused-key test expects every date to still be 10
        // characters long.
        TestSupport.waitFor(60) { button.visibility == View.VISIBLE && dates.all { it.length > 10 } }
        assertFalse(prefs.IS_SYNC_RUNNING)
        assertTrue(header(home).findViewById<TextView>(R.id.update_text).text.endsWith(prefs.GEN_IND_DATA_DATE))

        val atoz = Robolectric.buildActivity(AtozDrugsActivity::class.java,
            Intent(TestSupport.app, AtozDrugsActivity::class.java).putExtra("search_key", "Zoo")).setup().get()
        val list = atoz.findViewById<RecyclerView>(R.id.recycler_item)
        // A layout pass at 1080 by 1920 creates the view holder that is read below.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Zoovet 50", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.brand_name).text)
        assertEquals("Zonisamide", data { getDrugsByBrand("13")[0].generic_name })
        // Brand 1's price is 195.00 after the sync, while the refused-key test expects the
        // unsynced 180.00.
        assertEquals("195.00", data { getDrugsByBrand("1")[0].price })
        assertTrue(data { getSponsorDrugs("3") }.isEmpty())
        // Sponsor 3 loses its single drug, and sponsor 7 gains brand 13.
        assertEquals("13", data { getSponsorDrugs("7")[0].brand_id })
        val adverts = File(Environment.getExternalStorageDirectory(), ".dimsvet/addvertisement")
        assertTrue(File(adverts, "english_image/Zoovet home.jpg").length() > 0)
        assertTrue(File(adverts, "bangla_image/Zoovet home.jpg").length() > 0)
    }

    @Test
    fun autoSyncRunsNothingWhenFreshAndStartsAtTheFirstStaleTable() {
        // A yyyy-MM-dd HH:mm:ss stamp two days old, which the test expects to count as fresh
        // enough that the automatic sync changes no date.
        val fresh = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() - 2 * 86_400_000L))
        prefs.apply {
            COMPANY_DATA_DATE = fresh; SPONSORED_DATA_DATE = fresh; ADD_DATA_DATE = fresh; SYSTEM_DATA_DATE = fresh
            THERAPITIC_DATA_DATE = fresh; THER_GEN_DATA_DATE = fresh; INDICATION_DATA_DATE = fresh
            GEN_IND_DATA_DATE = fresh; GENERIC_DATA_DATE = fresh; BRAND_DATA_DATE = fresh
        }
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val auto = runService("BAZ")
        TestSupport.waitFor { prefs.PRIVATE_KEY.isNotEmpty() }
        // The extra second and looper time let any sync that did start finish before the dates are
        // checked.
        Thread.sleep(1000); TestSupport.idle(2)
        assertTrue(dates.all { it == fresh })

        // Sponsored is stale: company stays as it is; the chain runs on from sponsored (syncFromFirstStaleTable).
        prefs.SPONSORED_DATA_DATE = "2019-11-13"
        // The same intent runs again on a new service instance with start id 2.
        Robolectric.buildService(BS::class.java, auto).create().startCommand(0, 2)
        TestSupport.waitFor(60) { prefs.BRAND_DATA_DATE != fresh }
        assertEquals(fresh, prefs.COMPANY_DATA_DATE)
        // Company data was not fetched, so company 4 still has no name locally. Sponsored data was
        // fetched, which empties sponsor 3.
        assertEquals("", data { getCompanyNameById("4") })
        assertTrue(data { getSponsorDrugs("3") }.isEmpty())
    }

    @Test
    fun refusedBaseKeyLeavesTheDataAndClearsTheFlag() {
        // With a wrong base key the data keeps its earlier values: no date gains a time, brand 1
        // stays at 180.00 and sponsor 3 keeps one drug.
        prefs.BASE_KEY = "not-the-base-key"
        val button = header(syncFromDrawer()).findViewById<View>(R.id.sync_button)
        TestSupport.waitFor { button.visibility == View.VISIBLE }
        assertFalse(prefs.IS_SYNC_RUNNING)
        assertTrue(dates.all { it.length == 10 })
        assertEquals("180.00", data { getDrugsByBrand("1")[0].price })
        assertEquals(1, data { getSponsorDrugs("3") }.size)
    }
}
