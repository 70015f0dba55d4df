/*
 * Collects a drug's brand and generic name, plus optional strength, form and company from an
 * expandable group, and sends them with RetrofitClient.drugAdd along with the stored user key. The
 * group-expand listener stores a root view that the add button reads the optional fields from;
 * after a collapse that view is null and those fields go out as empty strings. A click checks the
 * network first, then requires a brand or generic name, and turns the asynchronous reply into a
 * success or failure dialog through AlertsView. Up and back return to HomeActivity with a
 * shared-element transition and finish this activity after 1000 ms.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talrira.dimsvet.adapter.AddDrugExpandableListAdapter
import com.talrira.dimsvet.retrofit.api.RetrofitClient
import com.talrira.dimsvet.retrofit.models.AddDrugResponse
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.utils.Network
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddDrug : AppCompatActivity() {
     /**
      * Toolbar title, paired with transition name "add_drug_text" when returning to HomeActivity.
      */
     var title: TextView? = null
     /**
      * Header image, paired with transition name "add_drug" when returning to HomeActivity.
      */
     var imageAddDrug: ImageView? = null
    // Root view of the expanded group, holding the optional fields
    private var view: View? = null
    /**
     * Set in onCreate before any click handler can read USER_KEY from it.
     */
    private lateinit var prefManager: PrefManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_drug)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        prefManager= PrefManager(this)
        title=findViewById(R.id.title)
        imageAddDrug=findViewById(R.id.dimsVet)
        title!!.text="Add Drug"
        val expandableListView = findViewById<ExpandableListView>(R.id.expandableListView)
        val btnAdd = findViewById<Button>(R.id.btnAdd)
        val etBrand = findViewById<EditText>(R.id.etBrand)
        val etGeneric = findViewById<EditText>(R.id.etGeneric)
        val adapter = AddDrugExpandableListAdapter(this)
        expandableListView.setAdapter(adapter)
        // Grow the list to fit the expanded group
        expandableListView.setOnGroupExpandListener { groupPosition ->
            var totalHeight = 0
            // Sums measured heights plus dividers over the rows now attached; e.g. three 60 px
            // rows with a 2 px divider give 186, plus 6 is 192, times 5 sets 960 px.
            for (i in 0 until expandableListView.childCount) {
                val listItem = expandableListView.getChildAt(i)
                totalHeight += listItem.measuredHeight + expandableListView.dividerHeight
                // rootView is the top of the window's view tree, so later findViewById calls on it
                // search the whole screen; the value from the last row is the one kept.
                view = expandableListView.getChildAt(i).rootView
            }
            val params = expandableListView.layoutParams
            val height = totalHeight + 6
            params.height = height * 5
        }
        expandableListView.setOnGroupCollapseListener { groupPosition ->
            val params = expandableListView.layoutParams
            // A collapse resets the list to 200 px, and clearing view makes the optional fields
            // read as empty strings.
            params.height = 200
            view =null
        }

        btnAdd.setOnClickListener(View.OnClickListener { v: View? ->
            val company = if (view !=null ) view!!.findViewById<EditText>(R.id.etCompany).text.toString() else ""
            Log.e("value of",company)
            // Without a network only the connection alert below is shown and nothing is sent.
            if(Network.isNetwork(this)) {
                // Blank includes spaces only: brand "  " with generic "" shows the alert, while
                // brand "X" with generic "" is sent.
                if (etBrand.text.isNullOrBlank() && etGeneric.text.isNullOrBlank()) {
                    AlertsView(
                        "fail", "Required Attention", "Please ensure that you filled required brand or generic name.Thank you!!", "ok", "add_drug", this
                    )
                } else {
                // Arguments go in the order user key, brand, strength, form, generic, company;
                // each optional field is read again here rather than taken from the logged value.
                RetrofitClient.instance.drugAdd(
                    prefManager.USER_KEY, etBrand.text.toString(),
                        if(view !=null) view!!.findViewById<EditText>(R.id.etStrength).text.toString() else "" ,
                         if(view !=null) view!!.findViewById<EditText>(R.id.etForm).text.toString() else "" ,
                    etGeneric.text.toString(),
                    if(view !=null) view!!.findViewById<EditText>(R.id.etCompany).text.toString() else ""
                ).enqueue(object : Callback<AddDrugResponse?> {
                    // Replies may come on OkHttp's thread; the dialogs are shown on the UI thread.
                    override fun onFailure(call: Call<AddDrugResponse?>, t: Throwable) = runOnUiThread {
                        // Called when the request could not complete, such as a network or I/O
                        // error; shows the same failure dialog as a rejected request.
                        AlertsView(
                            "fail", "Fail!!", "Sorry, your request is not submitted successfully. Thank you for using DIMS Vet", "OK", "add_drug", this@AddDrug
                        )
                    }

                    override fun onResponse(
                        call: Call<AddDrugResponse?>,
                        response: Response<AddDrugResponse?>
                    ) = runOnUiThread {
                        // Only status 200 is treated as an answer; any other code, such as 201 or
                        // 500, shows the failure dialog.
                        if (response.code() == 200) {
                            val success = response.body()
                                ?.success
                            // success is compared as text; if the body or its success field is
                            // null, or holds any value other than "true" or "false", neither
                            // branch matches and no dialog appears.
                            if (success.equals("true")) {
                                AlertsView(
                                    "success", "Success!!", "Your request has submitted successfully. Thank you for using DIMS Vet", "OK", "add_drug", this@AddDrug
                                )
                            } else if (success.equals("false")) {
                                AlertsView(
                                    "fail", "Fail!!", "Sorry, your request is not submitted successfully. Thank you for using DIMS Vet", "OK", "add_drug", this@AddDrug
                                )
                            }
                        } else {
                            AlertsView(
                                "fail", "Fail!!", "Sorry, your request is not submitted successfully. Thank you for using DIMS Vet", "OK", "add_drug", this@AddDrug
                            )
                        }
                    }
                })
            } }else{
                // The "internet" type gives this dialog a Connect button instead of OK.
                AlertsView("internet","Connection!!",resources.getString(R.string.network),"Connect","add_drug",this)
            }

        })
    }
    /**
     * The item id is not checked, so any menu item, including the up arrow, goes back to
     * HomeActivity with the transition.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent = Intent(this, HomeActivity::class.java)
        val pairText = Pair<View?, String>(title, "add_drug_text")
        val pair = Pair<View?, String>(imageAddDrug, "add_drug")
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(
                this@AddDrug,
                pair,
                pairText
            ).toBundle()
        )
        // Finishing is delayed so this activity stays alive while the shared-element transition
        // runs.
        Handler().postDelayed({ finish() }, 1000)
        return super.onOptionsItemSelected(item)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key starts the transition; other keys go to the superclass unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, HomeActivity::class.java)
            val pairTitle = Pair<View?, String>(title, "add_drug_text")
            val pair = Pair<View?, String>(imageAddDrug, "add_drug")
            startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(
                    this@AddDrug,
                    pair,
                    pairTitle
                ).toBundle()
            )

            Handler().postDelayed({ finish() }, 1000)
        }
        // The superclass also receives the back key after the transition has been started.
        return super.onKeyDown(keyCode, event)
    }
}
