/*
 * Shows every indication from the local database in a RecyclerView with a fast scroller. A row tap
 * opens GenericListByIndication with that row's id and name, then finishes this screen. The up
 * arrow and the BACK key both return to HomeActivity with a shared-element transition of the title
 * and image. They finish this activity only after a 1000 ms delay, so the animation can start.
 */
package com.talrira.dimsvet

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import com.talrira.dimsvet.DB.TindicationCollection
import com.talrira.dimsvet.adapter.AllIndicationAdapterRecycler
import com.talrira.dimsvet.interfaces.ItemOnClick
import com.talrira.dimsvet.recyler_scroll.FastScroller

import java.util.ArrayList

/**
 * Passes itself to the adapter as the ItemOnClick listener, so row taps arrive in OnClick with the
 * tapped position.
 */
class DrugsByIndicationActivity : AppCompatActivity(), ItemOnClick {

    internal var listItem: RecyclerView? = null
    internal var title: TextView? = null
    internal var imageDrugByCondition: ImageView? = null
    lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Backing list for the adapter; OnClick indexes it by position.
     */
    lateinit var tindicationCollections: ArrayList<TindicationCollection>
    lateinit var allIndicationAdapter: AllIndicationAdapterRecycler
    lateinit var fastScroll: FastScroller
    lateinit var getData: GetData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drugs_by_condition)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        //widgets
        listItem = findViewById(R.id.list_item)
        title = findViewById(R.id.title)
        imageDrugByCondition = findViewById(R.id.drug_by_condition)
        fastScroll = findViewById(R.id.fastscroller)

        //Others
        var context = this
        getData = GetData(context)
        // The database is opened before the query and closed at the end of onCreate, while the
        // returned list stays in use by the adapter.
        getData.open();
        layoutManager = LinearLayoutManager(context)
        tindicationCollections = getData.allIndication
        allIndicationAdapter = AllIndicationAdapterRecycler(context, tindicationCollections, this)
        listItem!!.adapter = allIndicationAdapter
        listItem!!.layoutManager = layoutManager
        listItem!!.setHasFixedSize(true)

        // Bound after the adapter and layout manager are set, so the scroller attaches to a fully
        // configured list.
        fastScroll.setRecyclerView(listItem!!)
        getData.close();
    }

    /**
     * Handles any menu item, the up arrow included, since the item id is not checked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent = Intent(this, HomeActivity::class.java)
        val p1 = Pair.create<View, String>(title, "drug_by_indication_text")
        val p2 = Pair.create<View, String>(imageDrugByCondition, "drug_by_indication")
        // Passes the image pair before the title pair; each view carries the transition name used
        // for its shared-element animation into HomeActivity.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, p2, p1).toBundle())
        // Finishing is delayed by 1000 ms so the scene transition can start from this activity's
        // views.
        Handler().postDelayed({ finish() }, 1000)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the BACK key is intercepted; super is still called afterwards for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, HomeActivity::class.java)
            val p1 = Pair.create<View, String>(title, "drug_by_indication_text")
            val p2 = Pair.create<View, String>(imageDrugByCondition, "drug_by_indication")
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, p2, p1).toBundle())
            Handler().postDelayed({ finish() }, 1000)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * position indexes tindicationCollections; only the indication id and name are passed on, and
     * this activity is finished.
     */
    override fun OnClick(position: Int) {
        val intent = Intent(this, GenericListByIndication::class.java)
        intent.putExtra("indication_id", tindicationCollections.get(position).indication_id)
        intent.putExtra("indication_name", tindicationCollections.get(position).indication_name)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
        finish()
    }
}
