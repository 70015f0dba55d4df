/*
 * Shows the therapeutic subclasses of one systemic class as a tappable list, using the id and name
 * passed in by the launching Intent. onCreate reads "systemic_id" and "systemic_name", loads the
 * matching rows through GetData between open and close, and hands them to
 * TherapiticClassAdapterRecycler with this activity as the click listener. A tap in OnClick
 * forwards the chosen therapitic_id, plus the incoming systemic and first-systemic extras, to
 * DrugsByGenericActivity, logging a Flurry event first for three veterinary occupations. Up and
 * back both choose their target by whether "first_systemic_id" was supplied: DrugByFirstSubClass
 * if it was, otherwise DrugByClassActivity.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flurry.android.FlurryAgent
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TtherapiticCollection
import com.talrira.dimsvet.adapter.TherapiticClassAdapterRecycler
import com.talrira.dimsvet.interfaces.ItemOnClick
import com.talrira.dimsvet.sharedprefrences.PrefManager

import java.util.ArrayList
import java.util.HashMap

/**
 * Also acts as the ItemOnClick listener that the adapter calls back with a row position.
 */
class DrugBySubClass : AppCompatActivity(), ItemOnClick {
    var listItem: RecyclerView? = null
    lateinit var layoutManager: RecyclerView.LayoutManager
    var title: TextView? = null

    lateinit var therapiticClassAdapter: TherapiticClassAdapterRecycler
    /**
     * This is the same list passed to the adapter, and OnClick indexes it with the adapter's
     * position, so the two must stay in step.
     */
    lateinit var ttherapiticCollections: ArrayList<TtherapiticCollection>

    lateinit var getData: GetData
    /**
     * Holds the launching Intent captured in onCreate; every handler below dereferences it with
     * !!, so they rely on onCreate having run first.
     */
    internal var intent: Intent?=null
    val TAG = "DBSC"
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_sub_class)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        prefManager = PrefManager(this)
        listItem = findViewById(R.id.recycler_item)
        title = findViewById(R.id.title)

        intent = getIntent()

        ttherapiticCollections = arrayListOf()
        layoutManager = LinearLayoutManager(this)
        getData = GetData(this)

        // If the extra is absent, Kotlin string concatenation renders the null as the text "null"
        // in the title.
        title!!.text = "Subclass of "+intent!!.getStringExtra("systemic_name")
        // open must come before the query and close after it; the rows are read into
        // ttherapiticCollections in between.
        getData.open()
        // The !! makes a missing systemic_id throw here, before the adapter is built.
        var systemic_id:String = intent!!.getStringExtra("systemic_id")!!
        ttherapiticCollections = getData.getTherapiticByTherapiticSystemicId(systemic_id)
        Log.e("t_size", ttherapiticCollections.size.toString() +"<- value")
        getData.close()

        therapiticClassAdapter = TherapiticClassAdapterRecycler(
                this,
                ttherapiticCollections,
                this
        )
        listItem!!.adapter = therapiticClassAdapter
        listItem!!.layoutManager = layoutManager
        // Tells the RecyclerView that adapter changes won't alter its own size, so it can skip
        // relayout of itself.
        listItem!!.setHasFixedSize(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation starts the parent screen explicitly instead of relying on the back stack;
        // when first_systemic_id is present, its id and name are forwarded to DrugByFirstSubClass.
        if (intent!!.getStringExtra("first_systemic_id")!=null){
            val intent = Intent(this@DrugBySubClass, DrugByFirstSubClass::class.java)
            intent.putExtra("first_systemic_id", this.intent!!.getStringExtra("first_systemic_id"))
            intent.putExtra("first_systemic_name", this.intent!!.getStringExtra("first_systemic_name"))
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        else{
            startActivity(Intent(this@DrugBySubClass, DrugByClassActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        // The super result is returned after finish, whichever branch ran.
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Repeats the Up handling for the hardware back key; any other key goes straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (intent!!.getStringExtra("first_systemic_id")!=null){
                val intent = Intent(this@DrugBySubClass, DrugByFirstSubClass::class.java)
                intent.putExtra("first_systemic_id", this.intent!!.getStringExtra("first_systemic_id"))
                intent.putExtra("first_systemic_name", this.intent!!.getStringExtra("first_systemic_name"))
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()
            }
            else{
                startActivity(Intent(this@DrugBySubClass, DrugByClassActivity::class.java))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun OnClick(position: Int) {
        // FLAG_ACTIVITY_CLEAR_TOP is set before the target is known; setClass fills in
        // DrugsByGenericActivity on both exit paths.
        val intent: Intent = Intent()
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


        intent.putExtra("therapitic_id", ttherapiticCollections[position].therapitic_id )
        // The systemic and first-systemic extras are copied unchanged; absent ones are put as null
        // values.
        intent.putExtra("systemic_id", this.intent!!.getStringExtra("systemic_id") )
        intent.putExtra("systemic_name", this.intent!!.getStringExtra("systemic_name"))
        intent.putExtra("first_systemic_id", this.intent!!.getStringExtra("first_systemic_id" ))
        intent.putExtra("first_systemic_name", this.intent!!.getStringExtra("first_systemic_name"))


        val therapitics_name = ttherapiticCollections[position].therapitic_name
        val dtc_systemic_name=this.intent!!.getStringExtra("systemic_name")

        val list_occ = resources.getStringArray(R.array.occ)
        // userOccupation is stored as a numeric index into the occ string array, so a stored value
        // of 2 selects its third entry; a null preference throws at !!, and a non-numeric value
        // throws at toInt.
        val occupation = list_occ[prefManager.userOccupation!!.toInt()]
        if (occupation!=null){
            // Analytics are only logged for veterinary professionals
            if (occupation.equals("Veterinary Pharmacist") || occupation.equals("Veterinary Physician") || occupation.equals("Veterinary Surgeon") ) {
                // With a non-empty first_systemic_name, the event is logged and navigation happens
                // inside this block, and the early return keeps the event from being logged a
                // second time below.
                if (this.intent!!.getStringExtra("first_systemic_name") != null) {
                    val first_systemic_name = this.intent!!.getStringExtra("first_systemic_name")!!
                    if (first_systemic_name.length > 0) {
                        val params: MutableMap<String, String> = HashMap()
                        // Each map value is a JSON-style object built by string concatenation,
                        // grouping page info, the tapped class path and the user's stored profile.
                        params["info"] = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) +
                                "\",\"page_name\":\"Drug By SubClass\"}"
                        val systemic_first = this.intent!!.getStringExtra("first_systemic_name")
                        params["systemic_info"] = "{\"therapitics_name\":\"" + therapitics_name + "\",\"systemic_name\":\"" + dtc_systemic_name + "\",\"first_systemic_name\":\"" + systemic_first + "\"}"
                        val user_name = prefManager.userName
                        val list_occ = resources.getStringArray(R.array.occ)
                        val occupation = list_occ[prefManager.userOccupation!!.toInt()]
                        val email = prefManager.userEmail
                        val phone = prefManager.userPhone
                        val thana = prefManager.thana
                        val district = prefManager.district
                        params["user_info"] = "{\"name\":\"" + user_name + "\",\"occupation\":\"" + occupation + "\",\"email\":\"" + email + "\",\"phone\":\"" + phone + "\",\"thana\":\"" + thana + "\",\"district\":\"" + district + "\"}"
                        // Flurry receives the three grouped strings under the event name DTC.
                        FlurryAgent.logEvent("DTC", params)

                        intent.setClass(this, DrugsByGenericActivity::class.java)
                        startActivity(intent)

                        overridePendingTransition(R.anim.right_in, R.anim.right_out)
                        finish()
                        return
                    }
                }
                // Reached when first_systemic_name is null or empty; orEmpty below writes an empty
                // string in place of a null name.
                val params: MutableMap<String, String> = HashMap()
                params["info"] = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) +
                        "\",\"page_name\":\"Drug By SubClass\"}"
                val systemic_first = this.intent!!.getStringExtra("first_systemic_name")
                params["systemic_info"] = "{\"therapitics_name\":\"" + therapitics_name + "\",\"systemic_name\":\"" + dtc_systemic_name + "\",\"first_systemic_name\":\"" + systemic_first.orEmpty() + "\"}"
                val user_name = prefManager.userName
                val list_occ = resources.getStringArray(R.array.occ)
                val occupation = list_occ[prefManager.userOccupation!!.toInt()]
                val email = prefManager.userEmail
                val phone = prefManager.userPhone
                val thana = prefManager.thana
                val district = prefManager.district
                params["user_info"] = "{\"name\":\"" + user_name + "\",\"occupation\":\"" + occupation + "\",\"email\":\"" + email + "\",\"phone\":\"" + phone + "\",\"thana\":\"" + thana + "\",\"district\":\"" + district + "\"}"
                FlurryAgent.logEvent("DTC", params)
            }
        }


        // Every path that does not return early ends here, including users whose occupation is not
        // one of the three logged ones.
        intent.setClass(this, DrugsByGenericActivity::class.java)

        startActivity(intent)

        overridePendingTransition(R.anim.right_in, R.anim.right_out)
        // finish removes this screen from the back stack once the next one is launched.
        finish()
    }

}
