/*
 * Shows the user's lookup history in one shared list under two tabs, brand entries at position 0
 * and generic entries at position 1, and opens details for a tapped entry. onCreate reads the
 * starting tab from the "tab" extra, selects that tab and loads its list; the tab listener then
 * updates the tab field and reloads. showBrand and showGeneric each open GetData, copy its rows,
 * close it and put a new adapter on the same RecyclerView. OnClick reads the tab field to choose
 * which loaded list the position indexes and which screen to start.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.talrira.dimsvet.DB.BrandHistoryCollection
import com.talrira.dimsvet.DB.GenericHistoryCollection
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.adapter.BrandHistoryListAdapterRecycler
import com.talrira.dimsvet.adapter.GenericHistoryListAdapterRecycler
import com.talrira.dimsvet.interfaces.ItemOnClick

class HistoryActivity : AppCompatActivity(),ItemOnClick {
    internal var brand: TextView? = null
    internal var generic: TextView? = null

    lateinit var layoutManager: RecyclerView.LayoutManager

    internal var listItem: RecyclerView? = null

    /**
     * 0 means brand and 1 means generic; it is set before each reload so that OnClick indexes the
     * same list the adapter is showing.
     */
    internal var tab: Int = 0

    lateinit var  brandHistoryListAdapter: BrandHistoryListAdapterRecycler
    lateinit var  genericHistoryListAdapter: GenericHistoryListAdapterRecycler
    lateinit var getData: GetData
    internal var intent: Intent? = null

    internal var title: TextView? = null

    /**
     * Set only by showBrand; OnClick reads it only when tab is 0, which happens only after
     * showBrand has run.
     */
    lateinit var brandHistoryCollections:ArrayList<BrandHistoryCollection>
    lateinit var genericHistoryCollections:ArrayList<GenericHistoryCollection>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        layoutManager = LinearLayoutManager(this)

        brand = findViewById(R.id.brand)
        generic = findViewById(R.id.generic)
        listItem = findViewById(R.id.list_item)
        title = findViewById<TextView>(R.id.title)
        title!!.text = "History"

        // Created once; each read below opens it just before the query and closes it right after.
        getData = GetData(this)

        intent = getIntent()
        tab = intent!!.getIntExtra("tab", 0)
        // A missing extra gives 0 and so the brand tab; any other value, not just 1, leads to the
        // generic tab.
        if (tab == 0) {
            // This selection happens before the listener is attached, so it triggers no second
            // load; showBrand loads the list directly.
            val tab = findViewById<TabLayout>(R.id.select_tab).getTabAt(0)
            tab?.select()
            showBrand()
        } else {
            val tab = findViewById<TabLayout>(R.id.select_tab).getTabAt( 1)
            tab?.select()
            showGeneric()
        }
        findViewById<TabLayout>(R.id.select_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or a position other than 0 or 1 matches no branch and leaves the list
                // as it was.
                when (tab?.getPosition()) {
                    0 -> {
                        this@HistoryActivity.tab = 0
                        showBrand()
                    }
                    1 -> {
                        this@HistoryActivity.tab = 1
                        showGeneric()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }


    /**
     * The error panel is hidden and the list shown first, so a non-empty result after an earlier
     * empty one becomes visible again.
     */
    fun showGeneric() {
        findViewById<LinearLayout>(R.id.error_show).setVisibility(View.GONE)
        listItem!!.setVisibility(View.VISIBLE)
        getData.open()
        genericHistoryCollections = getData.genericHistory
        getData.close()
        genericHistoryListAdapter = GenericHistoryListAdapterRecycler(this,genericHistoryCollections,this)
        listItem!!.setAdapter(genericHistoryListAdapter)
        listItem!!.setLayoutManager(layoutManager)
        listItem!!.setHasFixedSize(true)
        // No history rows: the list is hidden and the error_show layout takes its place.
        if(genericHistoryCollections.size==0){
            listItem!!.setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.error_show).setVisibility(View.VISIBLE)
        }
    }

    fun showBrand() {
        listItem!!.setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.error_show).setVisibility(View.GONE)
        getData.open()
        brandHistoryCollections = getData.brandHistory

        getData.close()
        brandHistoryListAdapter = BrandHistoryListAdapterRecycler(this,brandHistoryCollections,this)
        listItem!!.setAdapter(brandHistoryListAdapter)
        listItem!!.setLayoutManager(layoutManager)
        listItem!!.setHasFixedSize(true)
        if(brandHistoryCollections.size==0){
            listItem!!.setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.error_show).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Every menu item, not only the Up arrow, starts HomeActivity and finishes this screen before
     * the default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        startActivity(Intent(this, HomeActivity::class.java))
        finish()
        return super.onOptionsItemSelected(item)

    }

    /**
     * Back goes to HomeActivity explicitly instead of the previous screen; other keys only get the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()

        }
        return super.onKeyDown(keyCode, event)
    }



    /**
     * Brand rows open DrugDetailsActivity with brand_id, and generic rows open DrugListByGeneric
     * with generic_id and the generic's name. Both pass "from" = "history" and finish this screen.
     */
    override fun OnClick(position: Int) {
        if(tab==0){
            val intent = Intent(this, DrugDetailsActivity::class.java)
            intent.putExtra("brand_id", brandHistoryCollections.get(position).brand_id)
            intent.putExtra("tab", 0)
            intent.putExtra("from", "history")
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()

        }
        else{
            val intent = Intent(this, DrugListByGeneric::class.java)
            intent.putExtra("tab", 1)
            intent.putExtra("generic_id", genericHistoryCollections.get(position).generic_id)
            getData.open()
            // The name is looked up now so the next screen gets it as an extra; the store stays
            // open only for this lookup.
            intent.putExtra("generic_name", getData.getGenericNameByGenericId(genericHistoryCollections.get(position).generic_id))
            getData.close()
            intent.putExtra("from", "history")
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }
    }
}
