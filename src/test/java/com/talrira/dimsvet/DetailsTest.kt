/*
 * Opens DrugDetailsActivity for one brand the way the A to Z list does, with tab 0. It checks the
 * header fields, the ten expandable groups, the favourite star, the sponsor card and adverts, and
 * what the back key starts. resId reads which drawable resource an ImageView was set from, so
 * icons are compared as resource ids.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talrira.dimsvet.DB.DbHelper
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.TestSupport.app
import com.talrira.dimsvet.TestSupport.prefs
import com.talrira.dimsvet.TestSupport.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A brand's details screen. */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    @Before
    fun setUp() = TestSupport.signedIn()

    private fun open(brandId: String) = StartApp.start(
        Intent(app, DrugDetailsActivity::class.java).putExtra("brand_id", brandId).putExtra("from", "a2z").putExtra("tab", 0)) as DrugDetailsActivity
    private fun DrugDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    @Test
    fun showsTheBrandAndItsTenGroups() {
        // This is set before the screen opens, and group 2 must show this stored text.
        prefs.CONTRA_INDICATION = "Remote contraindication"
        val details = open("1")
        // The generic name here keeps a trailing space, while the intent sent by other_brand
        // carries "Oxytetracycline" without it.
        assertEquals(listOf("Oxyvet LA", "Oxyvet LA", "200 mg/ml", "Injection", "Oxytetracycline ", "Greenfield Animal Health"),
            listOf(R.id.tv_title, R.id.brand_name, R.id.strength, R.id.form, R.id.generic, R.id.company_name).map { details.text(it) })
        assertEquals(R.drawable.ic_injection, details.findViewById<ImageView>(R.id.form_image).resId())
        val groups = details.findViewById<ExpandableListView>(R.id.expandableListView).expandableListAdapter
        // getChildView is called with no view to reuse and a throwaway FrameLayout as its parent,
        // and each group is read at child 0 only.
        val child = { g: Int -> (groups.getChildView(g, 0, true, null, FrameLayout(details)) as TextView).text.toString() }
        assertEquals(app.resources.getStringArray(R.array.details_arr).toList(), (0 until groups.groupCount).map { groups.getGroup(it) })
        assertEquals("Meat: 28 days. Milk: 7 days.", child(5))
        assertEquals("Remote contraindication", child(2))
        assertEquals("Tetracyclines", child(6))
        // Group 9 joins the pack size and the price on two lines.
        assertEquals("Pack Size : 100 ml vial\nPrice : 180.00", child(9))
    }

    @Test
    fun starTogglesTheUsersFavouriteAndOtherBrandsOpensTheGenericsBrands() {
        val details = open("1")
        // Reads the favourite brand ids straight from the database, opening and closing GetData
        // around each read.
        val favourites = { GetData(app).run { open(); allFavoriteData.map { it.brand_id }.also { close() } } }
        // The first click adds the brand and turns the star on. The second click removes the brand
        // again.
        details.findViewById<View>(R.id.ivStar).performClick()
        assertEquals(listOf("1"), favourites())
        assertEquals(R.drawable.star_on, details.findViewById<ImageView>(R.id.ivStar).resId())
        details.findViewById<View>(R.id.ivStar).performClick()
        assertEquals(emptyList<String>(), favourites())
        details.findViewById<View>(R.id.other_brand).performClick()
        val next = started()
        assertEquals(DrugListByGeneric::class.java.name, next.component!!.className)
        assertEquals("Oxytetracycline", next.getStringExtra("generic_name"))
        // Brand 1 has no sponsor, so the sponsored card stays hidden.
        assertEquals(View.GONE, details.findViewById<View>(R.id.sponsored_layout).visibility)
    }

    @Test
    fun genericWithSponsorShowsItsCardAndAdverts() {
        val details = open("6")
        assertEquals("Ivorin", details.text(R.id.tvSdrugName))
        assertNotNull(details.findViewById<ImageView>(R.id.bottom_banner).drawable)
        // After idle(8) the full-screen advert must be showing. Closing it hides it and records
        // one showing in prefs.
        TestSupport.idle(8)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.full_add_view).visibility)
        assertNotNull(details.findViewById<ImageView>(R.id.full_add).drawable)
        details.findViewById<View>(R.id.close_top).performClick()
        assertEquals(View.GONE, details.findViewById<View>(R.id.full_add_view).visibility)
        assertEquals(1, prefs.FULL_ADD_SHOW_COUNT)
        // The sponsor card opens brand "5", Ivorin, on tab 0.
        details.findViewById<View>(R.id.sponsored_layout).performClick()
        val next = started()
        assertEquals("5", next.getStringExtra("brand_id"))
        assertEquals(0, next.getIntExtra("tab", -1))
        assertEquals("Ivorin", (StartApp.start(next) as DrugDetailsActivity).text(R.id.brand_name))
    }

    @Test
    fun advertsWithNoUrlKeepTheScreenOpen() {
        // Clears the url of adverts 3 and 4. Tapping the banner and then the full advert must
        // start no activity.
        DbHelper(app).writableDatabase.execSQL("update t_addvertisement set url = null where ads_id in (3, 4)")
        val details = open("6")
        details.findViewById<View>(R.id.bottom_banner).performClick()
        TestSupport.idle(8)
        details.findViewById<View>(R.id.full_add).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun onlyBackLeavesTheScreen() {
        val details = open("1")
        val press = { code: Int -> details.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code)) }
        press(KeyEvent.KEYCODE_VOLUME_UP)
        assertFalse(details.isFinishing)
        press(KeyEvent.KEYCODE_BACK)
        // Back from a screen opened with from "a2z" starts AtozDrugsActivity.
        assertEquals(AtozDrugsActivity::class.java.name, started().component!!.className)
    }
}
