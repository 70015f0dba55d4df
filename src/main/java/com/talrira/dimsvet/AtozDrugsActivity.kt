/*
 * Lets the user search the local drug database by brand or by generic name, then opens the chosen
 * result. onCreate reads the stored occupation and the incoming "search_key" and "tab" extras. It
 * pre-fills the SearchView, selects the matching tab and draws the first state. After that, the
 * query listener and the tab listener apply the same rule to each change: under 2 characters the
 * error_show panel shows a prompt, otherwise searchBrandData or searchGenericData runs, chosen by
 * the tab field. Those methods replace the shared result lists, and OnClick indexes the list of
 * the current tab, so tab and the lists must stay in step. A click writes a history row, may pass
 * an analytics record to SendFlurry, starts the next screen and finishes this one.
 */
package com.talrira.dimsvet

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.talrira.dimsvet.DB.DbInsert
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.DB.TdrugGenericCollection
import com.talrira.dimsvet.adapter.BrandListAdapterRecycler
import com.talrira.dimsvet.adapter.GenericListAdapterRecycler
import com.talrira.dimsvet.flurry.SendFlurry
import com.talrira.dimsvet.interfaces.ItemOnClick
import com.talrira.dimsvet.sharedprefrences.PrefManager

/**
 * Implements ItemOnClick so both result adapters, which receive this activity as their listener,
 * report a tapped row position back through OnClick.
 */
class AtozDrugsActivity : AppCompatActivity(), ItemOnClick {

    /**
     * Supplies the stored occupation index and the user fields copied into analytics records;
     * created in onCreate before any click can read it.
     */
    lateinit var prefManager: PrefManager

    /**
     * Holds the launching intent taken in onCreate; it is read first for "search_key" and then for
     * "tab".
     */
    internal var intent: Intent? = null
    /**
     * Label taken from R.array.occ at the stored index; only the three veterinary labels compared
     * in OnClick turn on the analytics record.
     */
    var occupation: String? = ""

    /**
     * Starts as the incoming extra, becomes each query of 2 or more characters, and is set to ""
     * when one visible character is typed; it is forwarded to the next screen and used as
     * feature_name.
     */
    internal var searchKey: String? = null
    /**
     * Results of the latest generic search; searchGenericData points this at a new list rather
     * than refilling it, and OnClick indexes it when tab is 1.
     */
    lateinit var genericCollections: ArrayList<TdrugGenericCollection>
    /**
     * Results of the latest brand search, indexed by OnClick positions when tab is 0.
     */
    lateinit var brandCollections: ArrayList<TdrugBrandCollection>
    /**
     * Query helper that each search method opens before its query and closes right after.
     */
    lateinit var getData: GetData
    /**
     * History writer that OnClick opens and closes around each single insert.
     */
    lateinit var dbInsert: DbInsert
    lateinit var genericListAdapterRecycler: GenericListAdapterRecycler
    lateinit var brandListAdapterRecycler: BrandListAdapterRecycler
    internal var etSearchBar: SearchView? = null
    internal var searchLayout: LinearLayout? = null

    /**
     * 0 means brand search and 1 generic; it decides which search runs on typing and which list
     * OnClick reads.
     */
    internal var tab: Int = 0
    internal var recyclerView: RecyclerView? = null
    /**
     * Created once and reattached to recyclerView after every non-empty search.
     */
    lateinit var layoutManager: RecyclerView.LayoutManager
    internal var mainLayout: RelativeLayout? = null
    internal var noResult: LinearLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_atoz_drugs)

        val mToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        this.setSupportActionBar(mToolbar)
        // The !! calls rely on setSupportActionBar having installed an action bar; the Up arrow
        // enabled here is handled by onOptionsItemSelected.
        this.supportActionBar!!.setDisplayShowTitleEnabled(false)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        prefManager = PrefManager(this)
        val occ = resources.getStringArray(R.array.occ)
        // The stored occupation must be a numeric string within the bounds of R.array.occ; a null,
        // non-numeric or out-of-range value throws here.
        occupation = occ[Integer.parseInt(prefManager.userOccupation!!)]

        intent = getIntent()
        // Null when the caller sends no "search_key"; in that case the bar only takes focus below.
        searchKey = intent!!.getStringExtra("search_key")


        searchLayout = findViewById(R.id.ss)
        recyclerView = findViewById(R.id.recycler_item)
        etSearchBar = findViewById(R.id.et_search_bar)

        // Load the animation like this
        val slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up)

        // Start the animation like this
        searchLayout!!.visibility = View.VISIBLE
        searchLayout!!.startAnimation(slideUp)

        brandCollections = ArrayList()
        genericCollections = ArrayList()
        getData = GetData(this@AtozDrugsActivity)
        dbInsert = DbInsert(this@AtozDrugsActivity)
        layoutManager = LinearLayoutManager(this@AtozDrugsActivity)



        etSearchBar!!.requestFocus()
        etSearchBar!!.isActivated = true
        etSearchBar!!.isPressed = true

        if (searchKey != null) {
            // The query listener is not registered yet, so nothing reacts to this text; the tab
            // branch below draws the first state from it.
            etSearchBar!!.setQuery(searchKey, true)
            etSearchBar!!.setIconifiedByDefault(false)
        } else {
            etSearchBar!!.requestFocus()
        }





        // A missing extra defaults to 0 and selects brand; any other value, for example 2, takes
        // the generic branch.
        if (intent!!.getIntExtra("tab", 0) == 0) {
            val tab = findViewById<View>(R.id.select_tab) as TabLayout
            // The tab listener is added later in onCreate, so this selection does not reach
            // onTabSelected.
            tab.getTabAt(0)!!.select()
            this.tab = 0

            if (etSearchBar!!.query.toString().equals("", ignoreCase = true))
                etSearchBar!!.queryHint = "search by brand"

            // Example: query "" shows the brand prompt, "a" (length 1) shows minimum_word, and
            // "am" hides the panel and runs the brand search.
            if (etSearchBar!!.query.toString().length < 2) {
                recyclerView!!.visibility = View.GONE

                if (etSearchBar!!.query.toString().equals("", ignoreCase = true)) {
                    findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                    findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                    findViewById<TextView>(R.id.error_message).text = "Search by brand"
                } else {
                    findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                    findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                    findViewById<TextView>(R.id.error_message).text = resources.getString(R.string.minimum_word)
                }

            } else {
                findViewById<LinearLayout>(R.id.error_show).visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                // searchBrandData may show the panel again with no_brand if nothing matches.
                searchBrandData(etSearchBar!!.query.toString())
            }
        } else {
            val tab = findViewById<View>(R.id.select_tab) as TabLayout
            tab.getTabAt(1)!!.select()
            this.tab = 1

            if (etSearchBar!!.query.toString().equals("", ignoreCase = true))
                etSearchBar!!.queryHint = "search by generic"

            // Logs the query length at error level under tag "g" each time the generic branch is
            // drawn.
            Log.e("g", "" + etSearchBar!!.query.toString().length)
            if (etSearchBar!!.query.toString().length < 2) {
                recyclerView!!.visibility = View.GONE

                if (etSearchBar!!.query.toString().equals("", ignoreCase = true)) {
                    findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                    findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                    findViewById<TextView>(R.id.error_message).text = "Search by generic"
                } else {
                    findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                    findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                    findViewById<TextView>(R.id.error_message).text = resources.getString(R.string.minimum_word)
                }

            } else {
                findViewById<LinearLayout>(R.id.error_show).visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                // searchGenericData shows the no_generic panel instead when the query matches
                // nothing.
                searchGenericData(etSearchBar!!.query.toString())
            }
        }

        // Submitting does nothing beyond returning true; all work happens as the text changes.
        etSearchBar!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Under 2 characters there are two cases: one visible character shows minimum_word
                // and clears searchKey, while empty or whitespace-only text shows the prompt of
                // the current tab. Two spaces have length 2 and reach the search branch.
                if (etSearchBar!!.query.toString().length < 2) {
                    if (!etSearchBar!!.query.toString().isBlank()) {
                        findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                        recyclerView!!.visibility = View.GONE
                        findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                        findViewById<TextView>(R.id.error_message).setText(resources.getString(R.string.minimum_word))
                        searchKey = ""
                    } else if (tab == 0) {
                        findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                        recyclerView!!.visibility = View.GONE
                        findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                        findViewById<TextView>(R.id.error_message).setText("Search by brand")
                        etSearchBar!!.queryHint = "search by brand"
                    } else {
                        findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                        recyclerView!!.visibility = View.GONE
                        findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                        findViewById<TextView>(R.id.error_message).setText("Search by generic")
                        etSearchBar!!.queryHint = "search by generic"
                    }
                } else {
                    findViewById<LinearLayout>(R.id.error_show).visibility = View.GONE
                    // Only queries that are long enough to search get stored here, so searchKey
                    // matches the list that OnClick will read.
                    searchKey = etSearchBar!!.query.toString()
                    if (tab == 0) {
                        searchBrandData(etSearchBar!!.query.toString())
                    } else {
                        searchGenericData(etSearchBar!!.query.toString())
                    }
                }
                return true
            }
        })



        // Re-renders for the newly chosen tab with the current query, so switching tabs reruns the
        // search without retyping.
        findViewById<TabLayout>(R.id.select_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(selectedTab: TabLayout.Tab) {
                when (selectedTab.position) {
                    0 -> {
                        tab = 0
                        // This callback already runs on the UI thread, so the block runs at once;
                        // selecting the tab that is already selected reaches onTabReselected,
                        // which is empty.
                        runOnUiThread { (findViewById<View>(R.id.select_tab) as TabLayout).getTabAt(0)!!.select() }

                        if (etSearchBar!!.query.toString().equals("", ignoreCase = true))
                            etSearchBar!!.queryHint = "search by brand"

                        Log.e("b", "" + etSearchBar!!.query.toString().length)
                        if (etSearchBar!!.query.toString().length < 2) {
                            recyclerView!!.visibility = View.GONE

                            if (etSearchBar!!.query.toString().equals("", ignoreCase = true)) {
                                findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                                recyclerView!!.visibility = View.GONE
                                findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                                findViewById<TextView>(R.id.error_message).text = "Search by brand"
                            } else {
                                findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                                recyclerView!!.visibility = View.GONE
                                findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                                findViewById<TextView>(R.id.error_message).text = resources.getString(R.string.minimum_word)
                            }

                        } else {
                            findViewById<LinearLayout>(R.id.error_show).visibility = View.GONE
                            // searchBrandData sets the recyclerView visibility itself for both the
                            // empty and the non-empty outcome.
                            searchBrandData(etSearchBar!!.query.toString())
                        }
                    }

                    1 -> {
                        tab = 1
                        runOnUiThread { (findViewById<View>(R.id.select_tab) as TabLayout).getTabAt(1)!!.select() }

                        if (etSearchBar!!.query.toString().equals("", ignoreCase = true))
                            etSearchBar!!.queryHint = "search by generic"

                        Log.e("g", "" + etSearchBar!!.query.toString().length)
                        if (etSearchBar!!.query.toString().length < 2) {
                            recyclerView!!.visibility = View.GONE

                            if (etSearchBar!!.query.toString().equals("", ignoreCase = true)) {
                                findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                                recyclerView!!.visibility = View.GONE
                                findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                                findViewById<TextView>(R.id.error_message).text = "Search by generic"
                            } else {
                                findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
                                recyclerView!!.visibility = View.GONE
                                findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.search_drugs_by_brand)
                                findViewById<TextView>(R.id.error_message).text = resources.getString(R.string.minimum_word)
                            }

                        } else {
                            findViewById<LinearLayout>(R.id.error_show).visibility = View.GONE
                            recyclerView!!.visibility = View.VISIBLE
                            searchGenericData(etSearchBar!!.query.toString())
                        }
                    }

                }
            }

            // Leaving a tab needs no cleanup, because the next onTabSelected redraws everything.
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }


    /**
     * Runs the brand query synchronously on the calling thread between open and close. It then
     * either binds a fresh adapter over the new list or shows the no_brand panel. clear() empties
     * the previous list object before the field is pointed at the returned one.
     */
    fun searchBrandData(value: String) {
        getData.open()
        brandCollections.clear()
        brandCollections = getData.getDrugsByBrandSearch(value)
        getData.close()

        // When the result is empty, brandCollections holds that empty result and the list stays
        // hidden.
        if (brandCollections.size > 0) {
            findViewById<LinearLayout>(R.id.error_show).visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
            // A new adapter is built for every search; passing this as the third argument routes
            // row taps to OnClick.
            brandListAdapterRecycler = BrandListAdapterRecycler(this@AtozDrugsActivity, brandCollections, this)
            brandListAdapterRecycler.notifyDataSetChanged()
            recyclerView!!.adapter = brandListAdapterRecycler
            recyclerView!!.layoutManager = layoutManager
            recyclerView!!.setHasFixedSize(true)

        } else {
            findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.no_search_result)
            findViewById<TextView>(R.id.error_message).text = this.resources.getString(R.string.no_brand)
        }
    }

    /**
     * Same flow as searchBrandData, but for generics, with the no_generic message when nothing
     * matches.
     */
    fun searchGenericData(value: String) {
        getData.open()
        genericCollections.clear()
        genericCollections = getData.getGenericsBySearch(value)
        getData.close()

        if (genericCollections.size > 0) {
            findViewById<LinearLayout>(R.id.error_show).visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
            // The adapter gets genericCollections, the same list OnClick indexes while tab is 1.
            genericListAdapterRecycler = GenericListAdapterRecycler(this@AtozDrugsActivity, genericCollections, this)
            genericListAdapterRecycler.notifyDataSetChanged()
            recyclerView!!.adapter = genericListAdapterRecycler
            recyclerView!!.layoutManager = layoutManager
            recyclerView!!.setHasFixedSize(true)

        } else {
            findViewById<LinearLayout>(R.id.error_show).visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            findViewById<ImageView>(R.id.error_icon).setImageResource(R.drawable.no_search_result)
            findViewById<TextView>(R.id.error_message).text = this.resources.getString(R.string.no_generic)
        }
    }


    /**
     * Reacts the same way to any menu item, not only the Up arrow. It starts HomeActivity with the
     * search bar shared under the name "search", posts finish 1000 ms later and still returns
     * super's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        @Suppress("NAME_SHADOWING") val intent = Intent(this, HomeActivity::class.java)

        val p1 = Pair.create<View, String>(etSearchBar, "search")
        val pairs = arrayOf(p1)
        val options = ActivityOptions.makeSceneTransitionAnimation(this, *pairs)
        startActivity(intent, options.toBundle())
        // The delay keeps this activity alive while the shared-element transition runs; an
        // immediate finish would end it before HomeActivity takes over.
        Handler().postDelayed({ finish() }, 1000)

        return super.onOptionsItemSelected(item)
    }

    /**
     * Back starts HomeActivity with the same transition and is consumed, so the default handling
     * does not finish the screen before the delayed finish, and a held key starts nothing more.
     * Other keys are passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.repeatCount > 0) return true
                val intent = Intent(this, HomeActivity::class.java)

                // Uses the same shared name "search" as onOptionsItemSelected, so both exits
                // animate the bar the same way.
                val p1 = Pair.create<View, String>(etSearchBar, "search")
                val pairs = arrayOf(p1)
                val options = ActivityOptions.makeSceneTransitionAnimation(this, *pairs)
                startActivity(intent, options.toBundle())
                Handler().postDelayed({ finish() }, 1000)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Forces the soft keyboard visible only when the view actually accepted focus.
     */
    private fun requestFocus(view: EditText) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Reads brandCollections or genericCollections according to the tab field, so position must
     * come from the adapter built for that same tab.
     */
    override fun OnClick(position: Int) {
        if (tab == 0) {
            dbInsert.open()
            // brand_id must be non-null; the !! throws before any navigation happens if it is
            // null.
            dbInsert.INSERT_BRAND_HISTORY(brandCollections[position].brand_id!!)
            dbInsert.close()

            val intent = Intent(this@AtozDrugsActivity, DrugDetailsActivity::class.java)
            intent.putExtra("search_key", searchKey)
            intent.putExtra("brand_name", brandCollections[position].brand_name)
            intent.putExtra("brand_id", brandCollections[position].brand_id)
            intent.putExtra("tab", tab)
            // "from" and "value" are fixed strings passed with the brand details; the generic
            // branch sends different ones.
            intent.putExtra("from", "a2z")
            intent.putExtra("value", "r-brand")

            val mItem = brandCollections[position]

            // The analytics record is built only for these three exact labels; any other
            // occupation goes straight to navigation.
            if (occupation == "Veterinary Physician" || occupation == "Veterinary Surgeon" || occupation == "Veterinary Pharmacist") {
                // The JSON texts are built by string concatenation from the item and preference
                // fields.
                val data = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"A2Z Drug Search (brand)\"}"
                val content_id = mItem.generic_name!!
                val content_type = "{\"brand_name\":\"" + mItem.brand_name + "\",\"company_name\":\"" + mItem.company_name + "\",\"form\":\"" + mItem.form + "\",\"strength\":\"" + mItem.strength + "\"}"
                val user_info = "{\"name\":\"" + prefManager.userName + "\",\"occupation\":\"" + occupation + "\",\"email\":\"" + prefManager.userEmail + "\",\"phone\":\"" + prefManager.userPhone + "\",\"thana\":\"" + prefManager.thana + "\",\"district\":\"" + prefManager.district + "\"}"
                val feature_name = searchKey
                val item_section = "BS"

                // feature_name!! needs searchKey to be set. A visible result comes either from the
                // "search_key" extra or from a typed query that stored it.
                SendFlurry(data, content_id, content_type, user_info, feature_name!!, item_section)
            }


            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            // Finishing after the start means going back from the details screen does not return
            // to this search.
            finish()
        } else {
            dbInsert.open()
            // generic_id must be non-null, or the !! throws before navigation.
            dbInsert.INSERT_GENERIC_HISTORY(genericCollections[position].generic_id!!)
            dbInsert.close()

            val intent = Intent(this@AtozDrugsActivity, DrugListByGeneric::class.java)
            // The tab extra is always 1 here, while the brand branch passes the tab field.
            intent.putExtra("tab", 1)
            intent.putExtra("search_key", searchKey)
            intent.putExtra("generic_name", genericCollections[position].generic_name)
            intent.putExtra("generic_id", genericCollections[position].generic_id)
            intent.putExtra("value", "r-generic")
            intent.putExtra("from", "gn_list")

            val mItem = genericCollections[position]

            if (occupation == "Veterinary Physician" || occupation == "Veterinary Surgeon" || occupation == "Veterinary Pharmacist") {
                val data = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"A2Z Drugs Activity (Generic)\"}"
                val content_id = mItem.generic_name!!
                // The generic record sends an empty content_type, because no form or strength
                // applies to a generic row.
                val content_type = ""
                val user_info = "{\"name\":\"" + prefManager.userName + "\",\"occupation\":\"" + occupation + "\",\"email\":\"" + prefManager.userEmail + "\",\"phone\":\"" + prefManager.userPhone + "\",\"thana\":\"" + prefManager.thana + "\",\"district\":\"" + prefManager.district + "\"}"
                val feature_name = searchKey
                // The section tag differs from the brand branch ("BS"), so the two kinds of clicks
                // are sent apart.
                val item_section = "GS"

                SendFlurry(data, content_id, content_type, user_info, feature_name!!, item_section)
            }

            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            // The generic list screen replaces this one in the same way as the brand branch.
            finish()
        }

    }


}
