/*
 * Shows the signed-in user's saved profile, read from PrefManager, on a read-only screen. An edit
 * icon opens EditProfileInfoActivity, while the toolbar Up button and the Back key both return to
 * HomeActivity with a left-slide animation. onCreate must create prefManager before setListener
 * and setValue run, because setValue reads every field from it. The saved occupation string is
 * parsed twice: once to pick a label from OccupationArray.occ, and once to decide whether the BVC
 * row is shown.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.utils.OccupationArray

class ProfileActivity : AppCompatActivity() {

    internal var edit: ImageView? = null
    internal var name: TextView? = null
    internal var qualification: TextView? = null
    internal var designation: TextView? = null
    internal var occupation: TextView? = null
    internal var email: TextView? = null
    internal var phone: TextView? = null
    internal var tx_bmdc: TextView? = null
    lateinit var occ: Array<String>
    lateinit var prefManager: PrefManager
    lateinit var getData: GetData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        val myToolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        myToolbar.title = "My Profile Information"
        setSupportActionBar(myToolbar)

        // Turning off the title here hides the "My Profile Information" text set on the toolbar
        // above, while the Up arrow still shows.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        edit = findViewById(R.id.iv_edit)
        name = findViewById(R.id.name)
        qualification = findViewById(R.id.qualification)
        designation = findViewById(R.id.designation)
        occupation = findViewById(R.id.occupation)
        email = findViewById(R.id.email)
        phone = findViewById(R.id.phone)
        tx_bmdc = findViewById(R.id.tx_bmdc)

        prefManager = PrefManager(this)

        setListener()
        setValue()

    }

    private fun setListener() {

        // finish() after starting the editor takes this screen off the back stack, so the editor
        // does not return to this instance.
        edit!!.setOnClickListener {

            startActivity(Intent(this, EditProfileInfoActivity::class.java))
            finish()

        }
    }

    private fun setValue() {

        // Values are copied into the views only once, from onCreate, so preference changes appear
        // only when the activity is created again.
        name!!.text = prefManager.userName
        qualification!!.text = prefManager.userQualification
        designation!!.text = prefManager.userDesignation
        email!!.text = prefManager.userEmail
        phone!!.text = prefManager.userPhone
        tx_bmdc!!.text = prefManager.userBvc
        occ = OccupationArray.occ
        // userOccupation must hold a decimal index inside OccupationArray.occ; for example "6"
        // shows occ[6].
        occupation!!.text = occ[Integer.parseInt(prefManager.userOccupation!!)]
        findViewById<TextView>(R.id.tx_district).text = prefManager.district.toString()
        findViewById<TextView>(R.id.tx_thana).text = prefManager.thana.toString()

        Log.e("occ", prefManager.userOccupation.toString())
        // This parses the same stored string as the label lookup, so both must succeed: for "6",
        // occIn is 6 and the BVC row is shown; for "3", it is hidden.
        val occIn = Integer.parseInt(prefManager.userOccupation!!)
        // The BVC number only applies to occupations 6 and 7
        if (occIn in 6..7) {
            findViewById<LinearLayout>(R.id.bvc_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.bvc_layout).visibility = View.GONE
        }

    }

    /**
     * Every menu item goes to HomeActivity and closes this screen, not just the Up arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        startActivity(Intent(this, HomeActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()

        return super.onOptionsItemSelected(item)
    }

    /**
     * Back opens HomeActivity explicitly instead of relying on the back stack, because this screen
     * may have been reached after earlier screens were finished.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                startActivity(Intent(this, HomeActivity::class.java))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
