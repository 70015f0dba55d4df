/*
 * Lists the generics linked to one indication, loading them synchronously in onCreate with GetData
 * for the "indication_id" extra and showing them through AllGenericAdapterRecycler. The activity
 * passes itself as the ItemOnClick, so a tapped row calls OnClick, which opens DrugListByGeneric
 * for that generic. Back and the toolbar menu return to DrugsByIndicationActivity, and all three
 * exits finish this screen.
 */
package com.talrira.dimsvet

import android.content.Context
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
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TdrugGenericCollection
import com.talrira.dimsvet.adapter.AllGenericAdapterRecycler
import com.talrira.dimsvet.interfaces.ItemOnClick

class GenericListByIndication : AppCompatActivity(), ItemOnClick {

    val TAG = "GLBI"

    internal var listItem: RecyclerView? = null
    internal var intent: Intent? = null
    internal var title: TextView? = null

    lateinit var tdrugGenericCollections: ArrayList<TdrugGenericCollection>
    lateinit var getData: GetData

    lateinit var allGenericAdapter: AllGenericAdapterRecycler
    lateinit var layoutManager: RecyclerView.LayoutManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_list_by_indication)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        title = findViewById(R.id.tv_title)
        listItem = findViewById(R.id.list_item)

        Log.e(TAG, " I am here")
        intent = getIntent()
        title!!.text = intent!!.getStringExtra("indication_name")
        val context: Context = this
        layoutManager = LinearLayoutManager(context)
        getData = GetData(context)

        getData.open()
        // The list is read once between open and close, and the adapter and OnClick both index
        // this same list, so a click position matches the row shown.
        tdrugGenericCollections =
            getData.getGenericByIndicationId(intent!!.getStringExtra("indication_id").toString())
        getData.close()

        allGenericAdapter = AllGenericAdapterRecycler(context, tdrugGenericCollections, this)
        listItem!!.apply {
            adapter = allGenericAdapter
            // Inside apply, a bare layoutManager would name the RecyclerView's own property, so
            // the activity's field is qualified explicitly.
            layoutManager = this@GenericListByIndication.layoutManager
            setHasFixedSize(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // Returns to DrugsByIndicationActivity with no extras, whichever item was chosen.
        val intent = Intent(this, DrugsByIndicationActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()

        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            val intent = Intent(this, DrugsByIndicationActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * position indexes tdrugGenericCollections, the indication extras are carried over, and "from"
     * is set to "ind" for the next screen.
     */
    override fun OnClick(position: Int) {
        val intent = Intent(this, DrugListByGeneric::class.java)
        intent.putExtra("generic_name", tdrugGenericCollections[position].generic_name)
        intent.putExtra("generic_id", tdrugGenericCollections[position].generic_id)
        intent.putExtra("indication_id", this.intent!!.getStringExtra("indication_id"))
        intent.putExtra("indication_name", this.intent!!.getStringExtra("indication_name"))
        intent.putExtra("from", "ind")
        startActivity(intent)

        finish()
    }

}
