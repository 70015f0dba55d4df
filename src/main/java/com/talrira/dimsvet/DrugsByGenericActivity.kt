/*
 * Lists generic drugs from the local database in a RecyclerView, in one of two modes chosen by
 * whether the launching intent carries a non-empty "systemic_name" extra. With that extra, only
 * the generics for the "therapitic_id" extra are loaded, and the systemic extras are passed on to
 * whichever screen opens next. Without it, every generic is shown. onCreate stores the intent, and
 * the same mode test is repeated in onOptionsItemSelected, onKeyDown and OnClick, so those methods
 * rely on onCreate having run first. A row tap opens DrugListByGeneric, while back or up returns
 * to DrugBySubClass or HomeActivity, and each of these routes finishes this activity.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugGenericCollection
import com.talrira.dimsvet.adapter.AllGenericAdapterRecycler
import com.talrira.dimsvet.interfaces.ItemOnClick

import java.util.ArrayList

/**
 * Passes itself to the adapter as the ItemOnClick listener, so row taps arrive in OnClick with the
 * tapped row's position.
 */
class DrugsByGenericActivity : AppCompatActivity(), ItemOnClick {

    /**
     * Log tag, used only by the Log.e call in onCreate.
     */
    val TAG = "DBGA"

    // Widgets
    internal var listItem: RecyclerView? = null
    internal var title: TextView? = null
    /**
     * Shared with HomeActivity in the all-generics back transition under the name "drug_by_gen".
     */
    internal var drugByGeneric: ImageView? = null

    //Others
    lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Backing list handed to the adapter; OnClick indexes it by adapter position, so it must stay
     * the same list the adapter shows.
     */
    lateinit var tdrugGenericCollections: ArrayList<TdrugGenericCollection>
    lateinit var allGenericAdapter: AllGenericAdapterRecycler
    lateinit var getData: GetData
    /**
     * Set once in onCreate; every later method dereferences it with !!, so none of them may run
     * before onCreate.
     */
    internal var intent: Intent? = null

    /**
     * Loads the list synchronously on the main thread, opening the database only around the single
     * query for the chosen mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drugs_by_generic)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar was just called; the bar
        // title is hidden in favour of the layout's own title view, and the up arrow is enabled so
        // taps reach onOptionsItemSelected.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        //widgets
        Log.e(TAG, " I am here ")
        title = findViewById(R.id.title)
        listItem = findViewById(R.id.list_item)
        drugByGeneric = findViewById(R.id.drug_g)

        //others
        var context = this
        getData = GetData(context)
        intent = getIntent()
        layoutManager = LinearLayoutManager(context)
        // Opened from a therapeutic class: show only the generics of that class
        if (intent!!.getStringExtra("systemic_name") != null && intent!!.getStringExtra("systemic_name").toString().length != 0) {
            // For example, a systemic_name of "Antibiotics" shows the title "Generics of
            // Antibiotics".
            title!!.text = "Generics of " + intent!!.getStringExtra("systemic_name")
            getData.open()
            // The returned list is kept and used after close, so the adapter does not depend on
            // the database staying open.
            tdrugGenericCollections = getData.getGenericByTherapiticId(intent!!.getStringExtra("therapitic_id").toString())
            getData.close()
            allGenericAdapter = AllGenericAdapterRecycler(context, tdrugGenericCollections, this)
            listItem!!.adapter = allGenericAdapter
            listItem!!.layoutManager = layoutManager
            // Declares that adapter changes will not alter the RecyclerView's own size.
            listItem!!.setHasFixedSize(true)
        } else {
            // Taken when systemic_name is null or empty: the whole generic table is listed.
            title!!.text = "Drugs By Generic"
            getData.open();
            tdrugGenericCollections = getData.allGeneric
            getData.close();
            allGenericAdapter = AllGenericAdapterRecycler(context, tdrugGenericCollections, this)
            listItem!!.adapter = allGenericAdapter
            listItem!!.layoutManager = layoutManager
            listItem!!.setHasFixedSize(true)
        }

    }

    /**
     * Runs for any menu item, including the up arrow, because the item id is never checked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (intent!!.getStringExtra("systemic_name") != null && intent!!.getStringExtra("systemic_name").toString().length != 0) {
            // Rebuilds the subclass screen by forwarding the four systemic extras this activity
            // received; the left animations mirror the right ones used when moving forward.
            val nextIntent = Intent(this, DrugBySubClass::class.java)
            nextIntent.putExtra("systemic_id", intent!!.getStringExtra("systemic_id"))
            nextIntent.putExtra("systemic_name", intent!!.getStringExtra("systemic_name"))
            nextIntent.putExtra("first_systemic_id", intent!!.getStringExtra("first_systemic_id"))
            nextIntent.putExtra("first_systemic_name", intent!!.getStringExtra("first_systemic_name"))
            startActivity(nextIntent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            return super.onOptionsItemSelected(item)
        } else {
            val nextIntent = Intent(this, HomeActivity::class.java)
            // Pairs this screen's image and title with transition names for the shared-element
            // animation into HomeActivity.
            val p1 = Pair<View, String>(drugByGeneric, "drug_by_gen")
            val p2 = Pair<View, String>(title, "drug_by_gen_text")
            startActivity(nextIntent, ActivityOptions.makeSceneTransitionAnimation(this, p1, p2).toBundle())
            // Finishing is delayed by 1000 ms so the scene transition can start from this
            // activity's views before it is destroyed.
            Handler().postDelayed({ finish() }, 1000)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the BACK key is intercepted, and it takes the same two routes as the up arrow; other
     * keys go straight to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (intent!!.getStringExtra("systemic_name") != null && intent!!.getStringExtra("systemic_name").toString().length != 0) {
                val nextIntent = Intent(this, DrugBySubClass::class.java)
                nextIntent.putExtra("systemic_id", intent!!.getStringExtra("systemic_id"))
                nextIntent.putExtra("systemic_name", intent!!.getStringExtra("systemic_name"))
                nextIntent.putExtra("first_systemic_id", intent!!.getStringExtra("first_systemic_id"))
                nextIntent.putExtra("first_systemic_name", intent!!.getStringExtra("first_systemic_name"))
                startActivity(nextIntent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()
                return super.onKeyDown(keyCode, event)
            } else {
                val nextIntent = Intent(this, HomeActivity::class.java)
                val p1 = Pair<View, String>(drugByGeneric, "drug_by_gen")
                val p2 = Pair<View, String>(title, "drug_by_gen_text")
                startActivity(nextIntent, ActivityOptions.makeSceneTransitionAnimation(this, p1, p2).toBundle())
                Handler().postDelayed({ finish() }, 1000)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * position indexes tdrugGenericCollections; "from" is set to "drug_bga" so DrugListByGeneric
     * can tell which screen opened it.
     */
    override fun OnClick(position: Int) {
        if (intent!!.getStringExtra("systemic_name") != null && intent!!.getStringExtra("systemic_name").toString().length != 0) {
            val nextIntent = Intent(this, DrugListByGeneric::class.java)
            nextIntent.putExtra("generic_id", tdrugGenericCollections.get(position).generic_id)
            nextIntent.putExtra("generic_name", tdrugGenericCollections.get(position).generic_name)
            nextIntent.putExtra("from", "drug_bga")
            // In class mode the therapitic and systemic extras are forwarded as well, so later
            // screens can rebuild this filtered list and the subclass screen.
            nextIntent.putExtra("therapitic_id", intent!!.getStringExtra("therapitic_id"))
            nextIntent.putExtra("systemic_id", intent!!.getStringExtra("systemic_id"))
            nextIntent.putExtra("systemic_name", intent!!.getStringExtra("systemic_name"))
            nextIntent.putExtra("first_systemic_id", intent!!.getStringExtra("first_systemic_id"))
            nextIntent.putExtra("first_systemic_name", intent!!.getStringExtra("first_systemic_name"))
            startActivity(nextIntent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        } else {
            // All-generics mode passes only the generic id, name and origin tag.
            val nextIntent = Intent(this, DrugListByGeneric::class.java)
            nextIntent.putExtra("generic_id", tdrugGenericCollections.get(position).generic_id)
            nextIntent.putExtra("generic_name", tdrugGenericCollections.get(position).generic_name)
            nextIntent.putExtra("from", "drug_bga")
            startActivity(nextIntent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }
    }
}
