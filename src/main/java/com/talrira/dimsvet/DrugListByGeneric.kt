/*
 * Shows the brands of one generic drug, loaded from the local database by the "generic_id" extra,
 * and lets the user narrow them to one company. onCreate keeps the launching intent, loads the
 * brand list through GetData, binds views, wires listeners and fills the RecyclerView, in that
 * order. Typing in the search bar swaps the brand list for a ListView of matching company names.
 * Picking a company reloads the brands for that generic and company, and the close button restores
 * the full list. Every exit (generic details, a tapped brand, or back) starts another activity
 * with extras copied from the launching intent, then finishes this one; back picks its target from
 * the "from" extra.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TcompanyNameCollection
import com.talrira.dimsvet.DB.TdrugBrandCollection
import com.talrira.dimsvet.adapter.BrandListAdapterRecycler
import com.talrira.dimsvet.adapter.CompanyNameAdapter
import com.talrira.dimsvet.flurry.SendFlurry
import com.talrira.dimsvet.interfaces.ItemOnClick
import com.talrira.dimsvet.sharedprefrences.PrefManager
import org.json.JSONObject
import java.util.ArrayList

/**
 * It passes itself to BrandListAdapterRecycler, and OnClick receives a row position that it uses
 * to index tdrugBrandCollections.
 */
class DrugListByGeneric : AppCompatActivity(), ItemOnClick {
    lateinit var title: TextView
    /**
     * The brand rows currently shown. initDatabase replaces this list, and so does a company pick.
     * Whenever the new list is non-empty it goes to a new adapter straight away, so OnClick's
     * position indexes the list on screen.
     */
    lateinit var tdrugBrandCollections: ArrayList<TdrugBrandCollection>
    /**
     * Holds the "value" extra once setValue runs. It is only forwarded: to DrugDetailsActivity on
     * a2z back navigation and on brand taps.
     */
    var value: String? = ""
    /**
     * Result of the last company-name search. The company list's click handler indexes it by row
     * position, so it must stay the same list given to companyNameAdapter.
     */
    lateinit var tcompanyNameCollections: ArrayList<TcompanyNameCollection>
    lateinit var getData: GetData
    lateinit var brandListAdapter: BrandListAdapterRecycler
    lateinit var companyNameAdapter: CompanyNameAdapter
    lateinit var etSearchBar: EditText
    lateinit var  companyList:ListView
    lateinit var close: ImageView
    lateinit var brandListItem: RecyclerView
    lateinit var layoutCompanySearch: View
    lateinit var notFoundView: LinearLayout
    lateinit var viewGenericDetails: Button
    /**
     * A single LinearLayoutManager, created in onCreate and reassigned to brandListItem each time
     * a new brand adapter is set.
     */
    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var prefManager: PrefManager
    /**
     * The launching intent, captured in onCreate. Every navigation reads its extras, so it must be
     * set before initDatabase runs.
     */
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_list_by_generic)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        layoutManager = LinearLayoutManager(this)
        prefManager = PrefManager(this)
        intent = getIntent()

        // Order matters here. initDatabase needs intent set above; setListener and setValue need
        // the views bound by setProperty; setValue reads the list initDatabase loads. Reading a
        // lateinit before it is assigned throws.
        initDatabase()
        setProperty()
        setListener()
        setValue()
    }

    /**
     * Loads every brand of the generic named by the "generic_id" extra. If that extra is missing,
     * toString() on null yields the text "null", and that text is what gets queried. The
     * connection is opened and closed around this one query, and the close button's listener calls
     * this again to reset the list.
     */
    private fun initDatabase() {
        getData = GetData(this)
        getData.open()
        tdrugBrandCollections =
            getData.getDrugsByGenericId(intent!!.getStringExtra("generic_id").toString())
        getData.close()
    }

    private fun setProperty() {
        title = findViewById(R.id.tv_title)
        layoutCompanySearch = findViewById(R.id.layout_company_search)
        etSearchBar = layoutCompanySearch.findViewById(R.id.et_search_bar)
        brandListItem = findViewById(R.id.brand_list_item)
         companyList = findViewById<ListView>(R.id.company_list)
        notFoundView = findViewById(R.id.not_found_view)
        viewGenericDetails = findViewById(R.id.view_generic_details)
        close = findViewById(R.id.close)
    }

    private fun setListener() {
        // Opens GenericDetails with the navigation extras forwarded unchanged, then finish()
        // removes this screen, so those extras are the only state carried forward.
        viewGenericDetails.setOnClickListener {
            val intent = Intent(this, GenericDetails::class.java)
            intent.putExtra("from", this.intent!!.getStringExtra("from"))
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("generic_id", this.intent!!.getStringExtra("generic_id"))
            intent.putExtra("generic_name", this.intent!!.getStringExtra("generic_name"))
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
            intent.putExtra("brand_id", this.intent!!.getStringExtra("brand_id"))

            intent.putExtra("indication_id", this.intent!!.getStringExtra("indication_id"))
            intent.putExtra(
                    "indication_name",
                this.intent!!.getStringExtra("indication_name")
            )
            intent.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
            intent.putExtra("systemic_id", this.intent!!.getStringExtra("systemic_id"))
            intent.putExtra(
                    "systemic_name",
                this.intent!!.getStringExtra("systemic_name")
            )
            intent.putExtra(
                    "first_systemic_id",
                this.intent!!.getStringExtra("first_systemic_id")
            )
            intent.putExtra(
                    "first_systemic_name",
                this.intent!!.getStringExtra("first_systemic_name")
            )
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }
        // Resets the search. setText("") fires onTextChanged with empty text, which runs no query;
        // then the full brand list is reloaded and rebound.
        close.setOnClickListener {
            etSearchBar.setText("")
            companyList.visibility = View.GONE
            initDatabase()
            setValue()
        }

        etSearchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
                // Each non-empty edit queries company names matching the whole current text and
                // shows them. Emptying the field runs no query and leaves the current list on
                // screen; only the close button brings back the full brand list.
                if (etSearchBar.text.toString().length > 0)
                    setCompanyData(etSearchBar.text.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Runs the company-name query for value, hides the brand list and shows the matches in
     * companyList. Each call also installs a new item click listener, replacing the previous one.
     */
    fun setCompanyData(value: String) {
        getData.open()
        tcompanyNameCollections = getData.getCompanyNameList(value)
        getData.close()
        brandListItem.visibility = View.GONE
        companyList.visibility = View.VISIBLE
        companyNameAdapter =
            CompanyNameAdapter(this@DrugListByGeneric, tcompanyNameCollections)
        companyNameAdapter.notifyDataSetChanged()
        companyList.adapter = companyNameAdapter

        // Picking a company hides the company list and loads the brands of this generic made by
        // that company. The generic comes from the launching intent and the company from the
        // tapped row of tcompanyNameCollections.
        companyList.setOnItemClickListener { parent, view, position, id ->
            companyList.visibility = View.GONE
            getData.open()
            tdrugBrandCollections = getData.getDrugsByGenericIdCompanyName(
                intent!!.getStringExtra("generic_id").toString(),
                tcompanyNameCollections[position].company_name
            )
            getData.close()
            // An empty result hides the RecyclerView and shows notFoundView instead, so no rows
            // remain to be tapped.
            if (tdrugBrandCollections.size > 0) {
                brandListItem.visibility = View.VISIBLE
                notFoundView.visibility = View.GONE

                brandListAdapter =
                    BrandListAdapterRecycler(this, tdrugBrandCollections, this)
                brandListItem.adapter = brandListAdapter
                brandListItem.layoutManager = layoutManager
                brandListItem.setHasFixedSize(true)
            } else {
                brandListItem.visibility = View.GONE
                notFoundView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the hint and title, stores the "value" extra, and shows either the brand list or
     * notFoundView depending on whether tdrugBrandCollections is empty. For example, a
     * generic_name of "Amoxicillin" gives the title "Brands of Amoxicillin", while a missing extra
     * gives "Brands of null" through string concatenation.
     */
    private fun setValue() {
        etSearchBar.hint = "search by company"
        title.text = "Brands of " + intent!!.getStringExtra("generic_name")
        value = intent!!.getStringExtra("value")

        Log.e("size", tdrugBrandCollections.size.toString() + " ")
        if (tdrugBrandCollections.size > 0) {
            brandListItem.visibility = View.VISIBLE
            notFoundView.visibility = View.GONE

            brandListAdapter =
                BrandListAdapterRecycler(this, tdrugBrandCollections, this)
            brandListItem.adapter = brandListAdapter
            brandListItem.layoutManager = layoutManager
            brandListItem.setHasFixedSize(true)
        } else {
            brandListItem.visibility = View.GONE
            notFoundView.visibility = View.VISIBLE
        }
    }

    // Returns to the screen named by the "from" extra
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Extras are matched ignoring case, so "GN_LIST" also goes to AtozDrugsActivity. This
        // equals is the nullable String extension, so a missing "from" matches no branch and only
        // the default handling runs. super is returned after a navigation too, whatever item was
        // selected.
        if (this.intent!!.getStringExtra("from").equals("gn_list", true)) {
            val intent = Intent(this, AtozDrugsActivity::class.java)
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("drug_bga", true)) {
            val intent = Intent(this, DrugsByGenericActivity::class.java)
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))

            intent.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
            intent.putExtra("systemic_id", this.intent!!.getStringExtra("systemic_id"))
            intent.putExtra("systemic_name", this.intent!!.getStringExtra("systemic_name"))
            intent.putExtra(
                    "first_systemic_id",
                this.intent!!.getStringExtra("first_systemic_id")
            )
            intent.putExtra(
                    "first_systemic_name",
                this.intent!!.getStringExtra("first_systemic_name")
            )
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("history", true)) {
            val intent = Intent(this, HistoryActivity::class.java)

            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("a2z", true)) {
            val intent = Intent(this, DrugDetailsActivity::class.java)
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
            intent.putExtra("brand_id", this.intent!!.getStringExtra("brand_id"))

            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("from", this.intent!!.getStringExtra("from"))
            intent.putExtra("value", value)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("ind", true)) {
            val intent = Intent(this, GenericListByIndication::class.java)
            intent.putExtra("indication_id", this.intent!!.getStringExtra("indication_id"))
            intent.putExtra("indication_name", this.intent!!.getStringExtra("indication_name"))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("fav")) {
            startActivity(Intent(this, FavoriteDrugsActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back navigates away when "from" matches one of the keys; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        // These branches mirror onOptionsItemSelected one for one, so any change to the back
        // routing has to be made in both methods.
        if (this.intent!!.getStringExtra("from").equals("gn_list", true)) {
            val intent = Intent(this, AtozDrugsActivity::class.java)
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("drug_bga", true)) {
            val intent = Intent(this, DrugsByGenericActivity::class.java)
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))

            intent.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
            intent.putExtra("systemic_id", this.intent!!.getStringExtra("systemic_id"))
            intent.putExtra("systemic_name", this.intent!!.getStringExtra("systemic_name"))
            intent.putExtra(
                    "first_systemic_id",
                this.intent!!.getStringExtra("first_systemic_id")
            )
            intent.putExtra(
                    "first_systemic_name",
                this.intent!!.getStringExtra("first_systemic_name")
            )
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("history", true)) {
            val intent = Intent(this, HistoryActivity::class.java)

            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("a2z", true)) {
            val intent = Intent(this, DrugDetailsActivity::class.java)
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
            intent.putExtra("brand_id", this.intent!!.getStringExtra("brand_id"))

            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("from", this.intent!!.getStringExtra("from"))
            intent.putExtra("value", value)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("ind", true)) {
            val intent = Intent(this, GenericListByIndication::class.java)
            intent.putExtra("indication_id", this.intent!!.getStringExtra("indication_id"))
            intent.putExtra("indication_name", this.intent!!.getStringExtra("indication_name"))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        } else if (this.intent!!.getStringExtra("from").equals("fav")) {
            startActivity(Intent(this, FavoriteDrugsActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        // Also reached after a navigation, so the default back-key handling runs in addition to
        // the finish() above.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Opens DrugDetailsActivity for the tapped brand. brand_id and brand_name come from the row at
     * position, and every other extra is forwarded from the launching intent. The tap is reported
     * through SendFlurry before navigating and finishing.
     */
    override fun OnClick(position: Int) {
        val intent = Intent(this, DrugDetailsActivity::class.java)
        intent.putExtra("brand_id", tdrugBrandCollections[position].brand_id)
        intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
        intent.putExtra("brand_name", tdrugBrandCollections[position].brand_name)
        intent.putExtra("from", this.intent!!.getStringExtra("from"))
        intent.putExtra("generic_name", this.intent!!.getStringExtra("generic_name"))
        intent.putExtra("generic_id", this.intent!!.getStringExtra("generic_id"))
        intent.putExtra("indication_id", this.intent!!.getStringExtra("indication_id"))
        intent.putExtra(
            "indication_name",
            this.intent!!.getStringExtra("indication_name")
        )
        intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
        intent.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
        intent.putExtra("systemic_id", this.intent!!.getStringExtra("systemic_id"))
        intent.putExtra("systemic_name", this.intent!!.getStringExtra("systemic_name"))
        intent.putExtra(
            "first_systemic_id",
            this.intent!!.getStringExtra("first_systemic_id")
        )
        intent.putExtra(
            "first_systemic_name",
            this.intent!!.getStringExtra("first_systemic_name")
        )

        // value is the copy stored by setValue, not a fresh read of the extra, so it is set once
        // setValue has run in onCreate.
        intent.putExtra("value", value)

        var tdrugBrandCollection: TdrugBrandCollection = tdrugBrandCollections[position]

        // Built by string concatenation: analytic_version is read from string resources and
        // page_name is fixed.
        val page_data: String =
            "{\"analytic_version\":\"" + resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Drug By Brand Simple\"}"
        // The !! throws if the tapped row has no generic name, which stops the tap before any
        // navigation.
        val genericName: String = tdrugBrandCollection.generic_name!!
        // company_text is "NA" when the search box is empty, otherwise the typed text, escaped for
        // JSON. The typed text is still reported after a company has been picked from the list.
        val brandInfo: String = "{\"brand_name\":\"" + tdrugBrandCollection.brand_name + "\",\"company_text\":\"" +
                (if (etSearchBar.getText().length == 0) "NA" else JSONObject.quote(etSearchBar.getText().toString()).removeSurrounding("\"")) + "\",\"company_name\":\"" + tdrugBrandCollection.company_name + "\",\"form\":\"" + tdrugBrandCollection.form + "\",\"strength\":\"" + tdrugBrandCollection.strength + "\"}"

        val userName = prefManager.userName
        val occupations = resources.getStringArray(R.array.occ)
        // userOccupation must be a numeric string that indexes R.array.occ; for example "2"
        // selects its third entry. A non-number throws NumberFormatException and an index past the
        // end throws ArrayIndexOutOfBoundsException, both before startActivity is reached.
        val userData =
            "{\"name\":\"" + userName + "\",\"occupation\":\"" + occupations[Integer.parseInt(prefManager.userOccupation!!)] + "\",\"email\":\"" +
                    prefManager.userEmail + "\",\"phone\":\"" +
                    prefManager.userPhone + "\",\"thana\":\"" +
                    prefManager.thana + "\",\"district\":\"" +
                    prefManager.district + "\"}"
        val eventName: String = "GBCF"

        // Receives the three JSON strings, the generic name and the fixed event name. It is
        // constructed before startActivity and finish(), so a failure while building its arguments
        // above prevents navigation.
        SendFlurry(page_data, genericName, brandInfo, userData, "", "", eventName)

        // finish() removes this screen from the back stack, so the extras put on intent are all
        // that carries this screen's context into DrugDetailsActivity.
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
        finish()
    }
}
