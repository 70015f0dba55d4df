/*
 * Shows the details of one generic drug as an expandable list, and reports to Flurry which
 * sections the user opened when the screen stops. onCreate fills openedChild with ten zeros, then
 * runs initDb, setProperty and setValue. Together they create GetData, bind the views and load the
 * generic's rows for the "generic_id" extra into GenericExpandableListAdapter. The group-expand
 * listener flags each opened group in openedChild, and onStop turns those flags into two JSON-like
 * strings. Back and the toolbar menu both restart DrugListByGeneric with the launching extras
 * copied over, then finish this activity.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugGenericCollection
import com.talrira.dimsvet.adapter.GenericExpandableListAdapter
import com.talrira.dimsvet.flurry.SendFlurry
import com.talrira.dimsvet.sharedprefrences.PrefManager
import java.util.Locale

class GenericDetails : AppCompatActivity() {
    /**
     * Launching intent, assigned in onCreate, and read by setValue and both navigation handlers,
     * so it must be set before any of them run.
     */
    internal var intent: Intent? = null

    lateinit var tdrugGenericCollections: ArrayList<TdrugGenericCollection>

    lateinit var genericExpandableListAdapter: GenericExpandableListAdapter
    lateinit var expandableListView: ExpandableListView
    lateinit var title: TextView
    lateinit var getData: GetData
    /**
     * One flag per list group, indexed by group position: 0 until the group is first expanded,
     * then 1 for the rest of the activity's life, and onStop reads every entry.
     */
    var openedChild: ArrayList<Int> = ArrayList(10)
    lateinit var prefManager: PrefManager
    /**
     * The "value" extra, read in setValue and sent as the "root" field in onStop.
     */
    var value: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_details)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Pre-fills ten zeros so the expand listener can assign by index instead of adding, and
        // onStop sees one entry per slot.
        for (i in 0..9) {
            openedChild.add(i, 0)
        }

        intent = getIntent()
        prefManager = PrefManager(this)
        // initDb and setProperty must run before setValue, which uses getData, title and
        // expandableListView.
        initDb()
        setProperty()
        setListener()
        setValue()
    }

    private fun initDb() {
        getData = GetData(this)
        tdrugGenericCollections = ArrayList()
    }

    private fun setProperty() {
        title = findViewById(R.id.tv_title)
        expandableListView = findViewById(R.id.expandableListView)

    }

    private fun setListener() {

    }

    private fun setValue() {
        // "generic_id" goes through toString, so a missing extra becomes the text "null" instead
        // of a null argument.
        title.text = intent!!.getStringExtra("generic_name")
        value = intent!!.getStringExtra("value")
        // The database is open only for the query, and the adapter works from the returned list.
        getData.open()
        tdrugGenericCollections =
            getData.getGenericDetailsByGenericId(intent!!.getStringExtra("generic_id").toString())
        getData.close()
        genericExpandableListAdapter = GenericExpandableListAdapter(this, tdrugGenericCollections)
        expandableListView.setAdapter(genericExpandableListAdapter)
        expandableListView.setOnGroupExpandListener(object :
            ExpandableListView.OnGroupExpandListener {
            // Held per listener instance and starts at -1, so the first expansion has no earlier
            // group to match.
            internal var previousGroup = -1
            override fun onGroupExpand(groupPosition: Int) {
                // Marks the group as opened at least once, and nothing resets the flag to 0 when
                // the group collapses.
                openedChild[groupPosition] = 1
                // Accordion behaviour: expanding a different group collapses the last one, so at
                // most one group stays open, and re-expanding the same group skips the collapse.
                if (groupPosition != previousGroup) expandableListView.collapseGroup(previousGroup)
                previousGroup = groupPosition
            }
        })
    }

    override fun onStop() {
        super.onStop()
        //Flurry analytics

        var item = ""
        var item2 = ""
        var detail = 1
        var x = 0
        // Entries for groups 0 to 6 go into item2 and the rest into item, each as "label":"flag"
        // with the matching details_arr label lowercased and its spaces turned into underscores,
        // so an opened group labelled "Ab Cd" adds "ab_cd":"1", with a trailing comma.
        for (opened in openedChild) {
            Log.e("item", opened.toString())
            if (x < 7) {

                val details = resources.getStringArray(R.array.details_arr)[x]
                item2 += "\"" + details.replace(" ", "_").lowercase(Locale.getDefault()) + "\":\"" + opened.toString() + "\","
            } else {
                val details = resources.getStringArray(R.array.details_arr)[x]
                item += "\"" + details.replace(" ", "_").lowercase(Locale.getDefault()) + "\":\"" + opened.toString() + "\","
            }

            detail += opened
            x += 1

        }
        // detail starts at 1 and adds each flag, so with groups 0 and 3 opened it ends at 3 and
        // stat is "Detailed", while no opened group leaves it at 1 and gives "Picked".
        val stat = if (detail > 1) "Detailed" else "Picked"
        // userOccupation is parsed as an index into R.array.occ, and only the three occupations
        // below send anything.
        val occupation: String? = resources.getStringArray(R.array.occ)[prefManager.userOccupation!!.toInt()]
        when (occupation) {
            "Veterinary Physician", "Veterinary Pharmacist", "Veterinary Surgeon" -> {
                val page_title = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\", \"page_name\":\"Drug Details\"}"

                val super_tag = title.text.toString()
                val sub_tag = ""

                val userInfo = "{" +
                        "\"name\":\"" + prefManager.userName + "\"," +
                        "\"occupation\":\"" + occupation + "\"," +
                        "\"email\":\"" + prefManager.userEmail + "\"," +
                        "\"phone\":\"" + prefManager.userPhone + "\"," +
                        "\"thana\":\"" + prefManager.thana + "\"," +
                        "\"district\":\"" + prefManager.district + "\"}"

                // Drops the trailing comma left by the loop before wrapping in braces, and item
                // also gets the root value and the picked status appended.
                item2 = item2.substring(0, item2.length - 1)
                item2 = "{$item2}"
                item = item.substring(0, item.length - 1)
                item = "{$item,\"root\":\"$value\",\"picked\":\"$stat\"}"
                SendFlurry(
                    page_title, super_tag, sub_tag, userInfo,
                    item2, item, "NLB"
                )
            }
        }

    }


    /**
     * Any menu item, the toolbar Up arrow included, starts DrugListByGeneric with the extras this
     * screen received, then finishes this activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val intent = Intent(this, DrugListByGeneric::class.java)
        intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
        intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
        intent.putExtra("from", this.intent!!.getStringExtra("from"))
        intent.putExtra("generic_id", this.intent!!.getStringExtra("generic_id"))
        intent.putExtra("generic_name", this.intent!!.getStringExtra("generic_name"))
        intent.putExtra("brand_id", this.intent!!.getStringExtra("brand_id"))
        intent.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
        intent.putExtra("systemic_id", this.intent!!.getStringExtra("systemic_id"))
        intent.putExtra("systemic_name", this.intent!!.getStringExtra("systemic_name"))
        intent.putExtra("first_systemic_id", this.intent!!.getStringExtra("first_systemic_id"))
        intent.putExtra("first_systemic_name", this.intent!!.getStringExtra("first_systemic_name"))
        intent.putExtra("indication_id", this.intent!!.getStringExtra("indication_id"))
        intent.putExtra("indication_name", this.intent!!.getStringExtra("indication_name"))
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Back does the same as the menu handler, and other keys go straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, DrugListByGeneric::class.java)
            intent.putExtra("search_key", this.intent!!.getStringExtra("search_key"))
            intent.putExtra("tab", this.intent!!.getIntExtra("tab", 0))
            intent.putExtra("from", this.intent!!.getStringExtra("from"))
            intent.putExtra("generic_id", this.intent!!.getStringExtra("generic_id"))
            intent.putExtra("generic_name", this.intent!!.getStringExtra("generic_name"))
            intent.putExtra("brand_id", this.intent!!.getStringExtra("brand_id"))
            intent.putExtra("therapitic_id", this.intent!!.getStringExtra("therapitic_id"))
            intent.putExtra("systemic_id", this.intent!!.getStringExtra("systemic_id"))
            intent.putExtra("systemic_name", this.intent!!.getStringExtra("systemic_name"))
            intent.putExtra("first_systemic_id", this.intent!!.getStringExtra("first_systemic_id"))
            intent.putExtra("first_systemic_name", this.intent!!.getStringExtra("first_systemic_name"))
            intent.putExtra("indication_id", this.intent!!.getStringExtra("indication_id"))
            intent.putExtra("indication_name", this.intent!!.getStringExtra("indication_name"))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
