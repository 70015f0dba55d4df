/*
 * Stars brands through the details screen and reads them back in FavoriteDrugsActivity. It then
 * fills the history tables through DbInsert and reads both tabs of HistoryActivity. brandNames
 * reads every adapter position through TestSupport.row.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talrira.dimsvet.DB.DbHelper
import com.talrira.dimsvet.DB.DbInsert
import com.talrira.dimsvet.TestSupport.app
import com.talrira.dimsvet.TestSupport.prefs
import com.talrira.dimsvet.TestSupport.row
import com.talrira.dimsvet.TestSupport.started
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user's favourite brands and the search history. */
@RunWith(RobolectricTestRunner::class)
class FavouritesHistoryTest {
    @Before
    fun setUp() = TestSupport.signedIn()

    private fun brandNames(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.brand_name).text.toString() }

    @Test
    fun favouritesListTheUsersStarredBrands() {
        // Each call opens a brand's details and taps its star under whichever USER_KEY is set at
        // that moment.
        val star = { id: String -> StartApp.start(Intent(app, DrugDetailsActivity::class.java).putExtra("brand_id", id)).findViewById<View>(R.id.ivStar).performClick() }
        star("9")
        // After the user switch, the earlier star on brand 9 must not show. Favourites are kept
        // per key, so the list is empty and no_d is visible.
        prefs.USER_KEY = "another-user"
        val empty = StartApp.start(Intent(app, FavoriteDrugsActivity::class.java))
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.no_d).visibility)
        star("3")
        val screen = StartApp.start(Intent(app, FavoriteDrugsActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.list_item)
        assertEquals(listOf("Amoxiguard"), brandNames(list))
        row(list, 0).performClick()
        assertEquals("3", started().getStringExtra("brand_id"))
    }

    @Test
    fun favouriteWhoseBrandIsGoneIsLeftOut() {
        StartApp.start(Intent(app, DrugDetailsActivity::class.java).putExtra("brand_id", "3")).findViewById<View>(R.id.ivStar).performClick()
        // Deleting the brand row leaves the favourite pointing at nothing. The screen drops that
        // favourite and shows the empty view.
        DbHelper(app).writableDatabase.execSQL("delete from t_drug_brand where brand_id = 3")
        val screen = StartApp.start(Intent(app, FavoriteDrugsActivity::class.java))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.no_d).visibility)
    }

    @Test
    fun historyShowsTheTenNewestOfEachKindAndOpensThem() {
        // Twelve brand entries go in, then two generics, oldest first.
        DbInsert(app).apply { open(); (1..12).forEach { INSERT_BRAND_HISTORY("$it") }; INSERT_GENERIC_HISTORY("3"); INSERT_GENERIC_HISTORY("5"); close() }
        val screen = StartApp.start(Intent(app, HistoryActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.list_item)
        // Only ten rows show, newest first, so row 0 is brand "12", Vitaboost.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("Vitaboost", brandNames(list)[0])
        row(list, 0).performClick()
        assertEquals("12", started().getStringExtra("brand_id"))
        screen.findViewById<TabLayout>(R.id.select_tab).getTabAt(1)!!.select()
        // On the generics tab the later entry, "5", comes first as Meloxicam. Row 1, generic "3",
        // opens Ivermectin's brands.
        assertEquals("Meloxicam", row(list, 0).findViewById<TextView>(R.id.generic_name).text)
        row(list, 1).performClick()
        val brands = StartApp.start(started())
        assertEquals("Brands of Ivermectin", brands.findViewById<TextView>(R.id.tv_title).text)
    }
}
