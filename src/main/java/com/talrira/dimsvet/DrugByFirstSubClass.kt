/*
 * Lists the classes one level under the class chosen in DrugByClassActivity and forwards a tap to
 * DrugBySubClass. onCreate reads the first_systemic_id and first_systemic_name extras from the
 * launching intent, puts the name in the title, and loads the rows whose parent is that id into
 * the list the adapter shows. OnClick passes both extras on together with the tapped row. The up
 * button and the back key return to DrugByClassActivity with left-slide animations and finish this
 * screen.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.TsystemicCollection
import com.talrira.dimsvet.adapter.AllClassAdapterRecycler
import com.talrira.dimsvet.interfaces.ItemOnClick

class DrugByFirstSubClass : AppCompatActivity(), ItemOnClick {
    val TAG = "DBFS"
    /**
     * Holds the launching intent, kept in onCreate. OnClick reads it as this.intent because its
     * local Intent has the same name.
     */
    internal var intent: Intent? = null
    internal var title: TextView? = null
    internal var listItem: RecyclerView? = null
    lateinit var tsystemicCollections: ArrayList<TsystemicCollection>
    lateinit var allClassAdapter: AllClassAdapterRecycler
    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var getData: GetData


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_first_sub_class)

        var toolbar:Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        Log.e(TAG, " I am here")
        intent = getIntent()
        getData = GetData(this)

        (findViewById<View>(R.id.tv_title) as TextView).setText("Class" +
                " " + "of" + " " + intent!!.getStringExtra("first_systemic_name") + " ")
        layoutManager = LinearLayoutManager(this)
        getData.open()
        val systemicId = intent!!.getStringExtra("first_systemic_id")
        // systemicId is forced non-null, so launching this screen without first_systemic_id throws
        // here.
        tsystemicCollections = getData.getAllClass(systemicId!!)
        getData.close()
        // Positions reported by the adapter index this same list in OnClick.
        allClassAdapter = AllClassAdapterRecycler(this, tsystemicCollections, this)
        (findViewById<View>(R.id.list_item) as RecyclerView).adapter = allClassAdapter
        (findViewById<View>(R.id.list_item) as RecyclerView).layoutManager = layoutManager
        (findViewById<View>(R.id.list_item) as RecyclerView).setHasFixedSize(true)
    }

    /**
     * Starts a new DrugByClassActivity instead of returning through the back stack, because
     * DrugByClassActivity finishes itself after opening this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, DrugByClassActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the back key takes this path; every key event still reaches the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this, DrugByClassActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun OnClick(position: Int) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("first_systemic_id", this.intent!!.getStringExtra("first_systemic_id"))
        intent.putExtra("first_systemic_name", this.intent!!.getStringExtra("first_systemic_name"))
        intent.putExtra("systemic_id", tsystemicCollections[position].systemic_id)
        intent.putExtra("systemic_name", tsystemicCollections[position].systemic_name)
        // Marks this screen as the sender; DrugByClassActivity sends "Class" for the same extra.
        intent.putExtra("from", "FirstSubClass")
        startActivity(intent.setClass(this, DrugBySubClass::class.java))
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
        finish()
    }
}
