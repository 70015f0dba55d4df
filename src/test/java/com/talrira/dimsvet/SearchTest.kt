/*
 * Tests of AtozDrugsActivity's brand and generic tabs against the bundled data. Queries go in
 * through the SearchView, and rows are laid out with TestSupport.row before they are read or
 * tapped. Each tap is expected to appear in the history that GetData reads back. setUp signs in
 * and copies the database before every test.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.TestSupport.app
import com.talrira.dimsvet.TestSupport.row
import com.talrira.dimsvet.TestSupport.started
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The A to Z search, opened from Home's search bar. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() = TestSupport.signedIn()

    /**
     * submit is false, so the list must follow the text change alone.
     */
    private fun AtozDrugsActivity.search(query: String) = findViewById<SearchView>(R.id.et_search_bar).setQuery(query, false)
    private fun AtozDrugsActivity.message() = findViewById<TextView>(R.id.error_message).text.toString()
    private fun AtozDrugsActivity.list() = findViewById<RecyclerView>(R.id.recycler_item)
    /**
     * Opens GetData, reads from it, closes it and returns what was read.
     */
    private fun history(read: GetData.() -> List<Any>) = GetData(app).run { open(); read().also { close() } }

    @Test
    fun brandTabListsBrandsByNameWithTheirDetails() {
        val home = StartApp.launch()
        home.findViewById<View>(R.id.search_bar).performClick()
        // started() gives the intent that the search bar's click started.
        val search = StartApp.start(started()) as AtozDrugsActivity
        search.search("Me")
        // Two bundled brands match Me, and the first row is read in full.
        assertEquals(2, search.list().adapter!!.itemCount)
        val first = row(search.list(), 0)
        assertEquals(listOf("Melopain", "Meloxicam", "Injection", "Sunrise Agrovet"),
            listOf(R.id.brand_name, R.id.generic_name, R.id.form, R.id.company_name).map { first.findViewById<TextView>(it).text.toString() })
        // A single letter is below the minimum and shows a message instead of a list, as does Zz,
        // which matches no brand.
        search.search("M")
        assertEquals(app.getString(R.string.minimum_word), search.message())
        search.search("Zz")
        assertEquals(app.getString(R.string.no_brand), search.message())
    }

    @Test
    fun brandOpensItsDetailsAndIsRecorded() {
        val search = StartApp.start(Intent(app, AtozDrugsActivity::class.java)) as AtozDrugsActivity
        search.search("Iv")
        row(search.list(), 0).performClick()
        val next = started()
        assertEquals(DrugDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("5", next.getStringExtra("brand_id"))
        // The tapped brand's id 5 is passed as a string extra and is the only history entry.
        assertEquals(listOf("5"), history { brandHistory.map { it.brand_id } })
    }

    @Test
    fun genericTabListsGenericsAndOpensTheirBrands() {
        val search = StartApp.start(Intent(app, AtozDrugsActivity::class.java)) as AtozDrugsActivity
        // Tab 1 switches the same search field to generics, which have their own empty-result
        // message.
        search.findViewById<TabLayout>(R.id.select_tab).getTabAt(1)!!.select()
        search.search("Zz")
        assertEquals(app.getString(R.string.no_generic), search.message())
        search.search("Am")
        row(search.list(), 0).performClick()
        val next = started()
        assertEquals(DrugListByGeneric::class.java.name, next.component!!.className)
        assertEquals("Amoxicillin", next.getStringExtra("generic_name"))
        assertEquals(listOf("2"), history { genericHistory.map { it.generic_id } })
    }
}
