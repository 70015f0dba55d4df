/*
 * Walks the drug-browsing screens one after another with StartApp.start, building each next screen
 * from the intent the previous one started, as read through TestSupport.started. The checks
 * compare the names each RecyclerView shows. names reads every adapter position through
 * TestSupport.row, so a list assertion covers the whole adapter and not only the rows laid out on
 * screen. setUp signs the user in before each test.
 */
package com.talrira.dimsvet

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.TestSupport.app
import com.talrira.dimsvet.TestSupport.row
import com.talrira.dimsvet.TestSupport.started
import com.talrira.dimsvet.recyler_scroll.FastScroller
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lists that lead to a generic's brands: by generic, by class, by indication, and the brands themselves. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Before
    fun setUp() = TestSupport.signedIn()

    private fun start(intent: Intent) = StartApp.start(intent)
    /**
     * Every brand-list test starts from generic "3", "Ivermectin". The lambda adds the extras that
     * tell the screen where it was opened from.
     */
    private fun brands(extras: Intent.() -> Unit) = start(Intent(app, DrugListByGeneric::class.java)
        .putExtra("generic_id", "3").putExtra("generic_name", "Ivermectin").apply(extras))
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun names(list: RecyclerView, id: Int = R.id.item_name) =
        (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(id).text.toString() }
    /**
     * Calls onKeyDown directly, so the screen's own back handling runs and not the framework's
     * default.
     */
    private fun Activity.back() = onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun brandsOfAGenericFilterByCompany() {
        val screen = brands { putExtra("from", "gn_list") }
        assertEquals("Brands of Ivermectin", screen.text(R.id.tv_title))
        assertEquals(listOf("Endopar", "Ivorin"), names(screen.list(R.id.brand_list_item), R.id.brand_name))
        // Typing "Sun" narrows the company list. Clicking its first match leaves only that
        // company's brand, and close brings back both brands.
        screen.findViewById<EditText>(R.id.et_search_bar).setText("Sun")
        val companies = screen.findViewById<ListView>(R.id.company_list)
        assertEquals("Sunrise Agrovet", (companies.adapter.getView(0, null, companies).findViewById<TextView>(R.id.name)).text)
        companies.performItemClick(null, 0, 0)
        assertEquals(listOf("Endopar"), names(screen.list(R.id.brand_list_item), R.id.brand_name))
        screen.findViewById<View>(R.id.close).performClick()
        assertEquals(2, screen.list(R.id.brand_list_item).adapter!!.itemCount)
    }

    @Test
    fun otherKeysLeaveTheBrandsOpen() {
        val screen = brands { putExtra("from", "gn_list") }
        // Only the back key may finish this screen; volume up must leave it open.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun genericDetailsReturnsToTheSameBrandsAndDetails() {
        // Starts from brand "6" opened via "a2z". Each back press starts the previous screen
        // again, so the chain generic → brands → details must end on that same brand.
        brands { putExtra("from", "a2z").putExtra("brand_id", "6") }.findViewById<View>(R.id.view_generic_details).performClick()
        val generic = start(started())
        assertEquals("Ivermectin", generic.text(R.id.tv_title))
        generic.back()
        val brands = start(started())
        assertEquals("Brands of Ivermectin", brands.text(R.id.tv_title))
        brands.back()
        assertEquals("Endopar", start(started()).text(R.id.brand_name))
    }

    @Test
    fun allGenericsOpenTheirBrands() {
        val screen = start(Intent(app, DrugsByGenericActivity::class.java))
        assertEquals(listOf("Albendazole", "Amoxicillin", "Ivermectin", "Meloxicam", "Oxytetracycline", "Vitamin A, D3 and E"),
            names(screen.list(R.id.list_item)))
        // Row 2 of the alphabetical list is Ivermectin, and it must pass generic_id "3".
        row(screen.list(R.id.list_item), 2).performClick()
        assertEquals("3", started().getStringExtra("generic_id"))
    }

    @Test
    fun classesLeadThroughSubClassesToGenerics() {
        val classes = start(Intent(app, DrugByClassActivity::class.java))
        assertEquals(listOf("Anti-infective Agents", "Anti-inflammatory Agents", "Nutritional Agents"), names(classes.list(R.id.class_item)))
        // Class row 0 leads to its first-level sub-classes, row 1 there leads to the second level,
        // and row 1 again leads to the generics. The title of the generics screen names the
        // sub-class picked on the first level.
        row(classes.list(R.id.class_item), 0).performClick()
        val first = start(started())
        assertEquals(listOf("Antibacterials", "Antiparasitics"), names(first.list(R.id.list_item)))
        row(first.list(R.id.list_item), 1).performClick()
        val sub = start(started())
        assertEquals(listOf("Benzimidazoles", "Macrocyclic Lactones"), names(sub.list(R.id.recycler_item)))
        row(sub.list(R.id.recycler_item), 1).performClick()
        val generics = start(started())
        assertEquals("Generics of Antiparasitics", generics.text(R.id.title))
        assertEquals(listOf("Ivermectin"), names(generics.list(R.id.list_item)))
    }

    @Test
    fun aClassWithOneSubClassLeadsToThatSubClass() {
        // Two extra t_systemic rows are inserted. After them, the second class's row opens
        // DrugByFirstSubClass directly, and getAllClass("1") reports child "1" for that class.
        GetData(app).run { open(); database.execSQL("insert into t_systemic values ('6', 'Analgesics', '2'), ('7', 'Avermectins', '4')"); close() }
        row(start(Intent(app, DrugByClassActivity::class.java)).list(R.id.class_item), 1).performClick()
        assertEquals(DrugByFirstSubClass::class.java.name, started().component!!.className)
        assertEquals("1", GetData(app).run { open(); getAllClass("1")[1].child.also { close() } })
    }

    @Test
    fun indicationsShowTheirLetterAndLeadToGenericsAndBrands() {
        val screen = start(Intent(app, DrugsByIndicationActivity::class.java))
        assertEquals(6, screen.list(R.id.list_item).adapter!!.itemCount)
        val scroller = screen.findViewById<FastScroller>(R.id.fastscroller)
        // The scroller gets an exact 100 × 600 size and a layout, so its touch handling has real
        // bounds. A touch at y 599, its bottom edge, must make the bubble show "V".
        scroller.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        scroller.layout(980, 0, 1080, 600)
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 95f, 599f, 0))
        assertEquals("V", (scroller.getChildAt(0) as TextView).text)
        // The first indication opens its generics, and the second generic there opens its brands.
        row(screen.list(R.id.list_item), 0).performClick()
        val generics = start(started())
        assertEquals("Gastrointestinal worms", generics.text(R.id.tv_title))
        assertEquals(listOf("Albendazole", "Ivermectin"), names(generics.list(R.id.list_item)))
        row(generics.list(R.id.list_item), 1).performClick()
        assertEquals(listOf("Endopar", "Ivorin"), names(start(started()).list(R.id.brand_list_item), R.id.brand_name))
    }
}
