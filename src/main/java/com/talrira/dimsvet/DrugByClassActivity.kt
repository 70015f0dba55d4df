/*
 * Lists the top-level drug classes and sends a tap on one to the next screen. onCreate reads the
 * rows whose parent is "0" into tsystemicCollections, and the adapter is built from that same
 * list, so a position passed to OnClick indexes it directly. A row whose child is "0" opens
 * DrugBySubClass, any other row opens DrugByFirstSubClass, and this activity finishes either way.
 * The up button and the back key both return to HomeActivity with a shared-element transition.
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
import com.talrira.dimsvet.DB.TsystemicCollection
import com.talrira.dimsvet.adapter.AllClassAdapterRecycler
import com.talrira.dimsvet.interfaces.ItemOnClick

class DrugByClassActivity : AppCompatActivity(), ItemOnClick {
    val TAG = "DBC"
    /**
     * Filled once in onCreate and read by OnClick through adapter positions, so it must stay the
     * list the adapter was given.
     */
    lateinit var tsystemicCollections: ArrayList<TsystemicCollection>
    lateinit var allClassAdapter: AllClassAdapterRecycler
    lateinit var layoutManager: RecyclerView.LayoutManager
    internal var title: TextView? = null
    /**
     * Used only as a shared-element source, paired with the transition name "drug_by_class"; title
     * is paired with "drug_by_class_text".
     */
    internal var drugByClass: ImageView? = null
    internal var classItem: RecyclerView? = null
    lateinit var getData: GetData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_class)
        Log.e(TAG, " I am here ")
        var toolbar: Toolbar?
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The up arrow enabled here delivers its clicks to onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = findViewById<View>(R.id.tv_main_title) as TextView?
        drugByClass = findViewById<View>(R.id.drug_by_class) as ImageView?
        classItem = findViewById<View>(R.id.class_item) as RecyclerView?
        getData = GetData(this)
        layoutManager = LinearLayoutManager(this)
        title!!.text = "Drug by Class"
        // The database is open only while the top-level class list (parent 0) is read, once per onCreate.
        getData.open()
        tsystemicCollections = getData.getAllClass("0")
        getData.close()
        allClassAdapter = AllClassAdapterRecycler(this, tsystemicCollections, this)
        classItem!!.adapter = allClassAdapter
        classItem!!.layoutManager = layoutManager
        classItem!!.setHasFixedSize(true)
    }

    /**
     * Any menu item, not only home, takes this path and opens HomeActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent = Intent(this, HomeActivity::class.java)
        val sdp0 = Pair.create(title as View?, "drug_by_class_text")
        val sdp1 = Pair.create(drugByClass as View?, "drug_by_class")
        startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(this@DrugByClassActivity,
                sdp1,sdp0
                    ).toBundle())
        // The activity stays alive for 1000 ms after starting HomeActivity, while the transition
        // runs from its views, and only then finishes.
        Handler().postDelayed({ finish() }, 1000)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only KEYCODE_BACK repeats the up-button path; every key event is still passed to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, HomeActivity::class.java)
            val sdp0 = Pair.create(title as View?, "drug_by_class_text")
            val sdp1 = Pair.create(drugByClass as View?, "drug_by_class")
            startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(this@DrugByClassActivity, sdp1, sdp0).toBundle())
            Handler().postDelayed({ finish() }, 1000)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * child, parent_id, systemic_id and systemic_name go on the intent for both destinations
     * before the target screen is chosen.
     */
    override fun OnClick(position: Int) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("child", tsystemicCollections[position].child)
        intent.putExtra("parent_id", tsystemicCollections[position].systemic_parent_id)
        intent.putExtra("systemic_id", tsystemicCollections[position].systemic_id)
        intent.putExtra("systemic_name", tsystemicCollections[position].systemic_name)
        val ch = tsystemicCollections[position].child
        // The comparison ignores case. A row with child "0" skips the first-subclass level and
        // goes to DrugBySubClass tagged from "Class", while a row with child "1" goes to
        // DrugByFirstSubClass.
        if (ch.equals("0", ignoreCase = true)) {
            intent.putExtra("systemic_id", tsystemicCollections[position].systemic_id)
            intent.putExtra("systemic_name", tsystemicCollections[position].systemic_name)
            intent.putExtra("from", "Class")
            startActivity(intent.setClass(this@DrugByClassActivity, DrugBySubClass::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        } else {
            Log.e("name", tsystemicCollections[position].systemic_name)
            // DrugByFirstSubClass lists the rows whose parent is this id and titles itself with
            // this name.
            intent.putExtra("first_systemic_id", tsystemicCollections[position].systemic_id)
            intent.putExtra("first_systemic_name", tsystemicCollections[position].systemic_name)
            startActivity(intent.setClass(this@DrugByClassActivity, DrugByFirstSubClass::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }
    }
}
