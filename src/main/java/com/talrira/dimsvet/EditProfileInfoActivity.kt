/*
 * Edits the signed-in user's profile: stored values from PrefManager fill the form, district and
 * thana spinners are backed by GetData lookups, an occupation spinner chooses a numeric code, and
 * Done validates the input before posting it through RetrofitClient. onCreate works out the saved
 * district and thana spinner positions, then setInit binds the views, setListener wires the
 * occupation spinner and Done button, and setValue fills fields, builds adapters and attaches the
 * location listeners. The listeners share districtId, thanaId, the two names, distPos, thanaPos
 * and occupation, which the Done handler reads. On a successful reply the chosen location and its
 * spinner positions are written back to PrefManager.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.github.ybq.android.spinkit.SpinKitView
import com.talrira.dimsvet.DB.DistrictCollection
import com.talrira.dimsvet.DB.GetData
import com.talrira.dimsvet.DB.ThanaCollection
import com.talrira.dimsvet.adapter.DistrictAdapter
import com.talrira.dimsvet.adapter.OccupationAdapter
import com.talrira.dimsvet.adapter.ThanaAdapter
import com.talrira.dimsvet.retrofit.api.RetrofitClient
import com.talrira.dimsvet.retrofit.models.ProfileResponse
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.utils.Network
import com.talrira.dimsvet.utils.OccupationArray
import com.talrira.dimsvet.utils.UpdateUserDetails

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileInfoActivity : AppCompatActivity() {

    /**
     * Feeds the district spinner's adapter; districtCollection2 is read only in onCreate, to find
     * the saved district's position.
     */
    lateinit var districtCollection: ArrayList<DistrictCollection>
    lateinit var districtCollection2: ArrayList<DistrictCollection>
    /**
     * The thana list the spinner shows; the district listener replaces it, and the thana listener
     * indexes it by spinner position.
     */
    lateinit var thanaCollection: ArrayList<ThanaCollection>
    lateinit var thanaCollection2: ArrayList<ThanaCollection>

    lateinit var districtAdapter: DistrictAdapter
    lateinit var thanaAdapter: ThanaAdapter

    lateinit var occupationAdapter: OccupationAdapter
    internal var title: TextView? = null
    internal var userName: EditText? = null
    internal var userOrganization: EditText? = null
    internal var userEmail: EditText? = null
    internal var userPhone: EditText? = null

    internal var userQualification: EditText? = null
    internal var userDesignation: EditText? = null
    /**
     * Occupation code as a string, equal to a spinner position; "", "NA" and "0" are all rejected
     * as unset by the Done handler.
     */
    var occupation = ""
    /**
     * Labels from OccupationArray.occ; setValue overwrites slot 0 with the stored occupation's
     * label.
     */
    lateinit var occ: Array<String>
    internal var userBmdc: EditText? = null
    /**
     * Lets the occupation listener ignore the first callback, which reports the initial position 0
     * rather than a user choice.
     */
    var isStart = true

    internal var btnDone: Button? = null

    lateinit var prefManager: PrefManager

    internal var spnOccupation: Spinner? = null
    internal var ss2: LinearLayout?=null
    internal var mainLayout: LinearLayout?=null

    lateinit var getData: GetData

    /**
     * The ids start from the stored prefs and follow the spinners; 0 in either one fails the Done
     * check.
     */
    var thanaId = 0
    var districtId = 0
    var districtName = ""
    var thanaName = ""
    var distPos = 0
    var thanaPos = 0

    lateinit var specialty: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_info)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        prefManager = PrefManager(this)
        getData = GetData(this)

        districtCollection = ArrayList()
        thanaCollection = ArrayList()
        districtCollection2 = ArrayList()
        thanaCollection2 = ArrayList()

        // The stored ids must be numeric strings, or parseInt throws here.
        thanaId = Integer.parseInt(prefManager.AREA_ID)
        districtId = Integer.parseInt(prefManager.DISTRICT_ID)


        getData.open()
        districtCollection2 = getData.district
        thanaCollection2 = getData.getThana(prefManager.DISTRICT_ID)

        // A stored position of 0 is treated as unknown, so the district is found by id. There is
        // no break, so the last match wins, and with no match distPos stays 0. Example: ids "10",
        // "12", "15" with DISTRICT_ID "12" give distPos 1.
        if (prefManager.DISTRICT_POSITION == 0) {
            for (i in districtCollection2.indices) {
                Log.e("di", districtCollection2[i].id + " == " + prefManager.DISTRICT_ID)
                if (districtCollection2[i].id == prefManager.DISTRICT_ID) {
                    distPos = i
                }
            }

        } else {
            distPos = prefManager.DISTRICT_POSITION
        }

        // Searches only the thanas of the stored district, since that list came from
        // getThana(DISTRICT_ID).
        if (prefManager.AREA_POSITION == 0) {
            for (i in thanaCollection2.indices) {
                Log.e("th", thanaCollection2[i].id + " == " + prefManager.AREA_ID)
                if (thanaCollection2[i].id == prefManager.AREA_ID) {
                    thanaPos = i
                }
            }
        } else {
            thanaPos = prefManager.AREA_POSITION
        }

        Log.e("dist_pos", distPos.toString() + " and " + thanaPos)


        getData.close()

        // A null stored district or thana throws here.
        districtName = prefManager.district!!
        thanaName = prefManager.thana!!

        // setInit must come first, because setListener and setValue dereference the view fields
        // with !!.
        setInit()
        setListener()
        setValue()
    }

    private fun setInit() {
        title = findViewById(R.id.toolbar_title)
        userName = findViewById(R.id.et_name)
        userQualification = findViewById(R.id.et_Qualification)
        userDesignation = findViewById(R.id.et_Designation)
        userOrganization = findViewById(R.id.et_Organization)
        userEmail = findViewById(R.id.et_email)
        userPhone = findViewById(R.id.et_phone)
        spnOccupation = findViewById(R.id.spnOccupation)
        userBmdc = findViewById(R.id.et_Bmdc)

        btnDone = findViewById(R.id.btnDone)
        mainLayout = findViewById(R.id.main_layout)
    }

    private fun setValue() {
        title!!.text = ("Edit profile")
        userName!!.setText(prefManager.userName)
        userQualification!!.setText(prefManager.userQualification)
        userDesignation!!.setText(prefManager.userDesignation)
        userOrganization!!.setText(prefManager.userOrganization)
        userEmail!!.setText(prefManager.userEmail)
        userPhone!!.setText(prefManager.userPhone)
        userBmdc!!.setText(prefManager.userBvc)

        occ = OccupationArray.occ


        getData.open()
        // These lists are read again and are the ones the adapters and listeners use; the onCreate
        // lists served only the position search.
        districtCollection = getData.district
        thanaCollection = getData.getThana(districtId.toString())

        getData.close()

        districtAdapter = DistrictAdapter(this@EditProfileInfoActivity, districtCollection)
        findViewById<Spinner>(R.id.spn_district).adapter = districtAdapter
        // The selection is set before the listener exists. The spinner still reports it later, so
        // the district listener's first call arrives with position == distPos.
        findViewById<Spinner>(R.id.spn_district).setSelection(distPos)
        thanaAdapter = ThanaAdapter(this@EditProfileInfoActivity, thanaCollection)
        findViewById<Spinner>(R.id.spn_thana).adapter = thanaAdapter
        findViewById<Spinner>(R.id.spn_thana).setSelection(thanaPos)


        Log.e("occupation2", prefManager.userOccupation.toString())
        // Codes "6" and "7" show the BMDC card, matching spinner positions 6 and 7 in setListener.
        if (prefManager.userOccupation.equals("6") || prefManager.userOccupation.equals("7")) {
            findViewById<CardView>(R.id.bvc_card).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.bvc_card).visibility = View.GONE

        }

        findViewById<Spinner>(R.id.spn_district).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each district choice reloads that district's thanas from the database and puts a
                // new adapter on the thana spinner.
                districtName = districtCollection[position].name
                getData.open()
                districtId = districtCollection[position].id.toInt()

                // Empties the list the previous thana adapter held before the reference moves to
                // the newly loaded list.
                thanaCollection.removeAll(thanaCollection)
                thanaCollection = getData.getThana(districtCollection[position].id)
                getData.close()
                thanaAdapter = ThanaAdapter(this@EditProfileInfoActivity, thanaCollection)
                findViewById<Spinner>(R.id.spn_thana).adapter = thanaAdapter
                // The first callback, from the initial district selection, restores the stored
                // thana; another district starts at its first thana.
                findViewById<Spinner>(R.id.spn_thana).setSelection(if (position == distPos) thanaPos else 0)
                // Recorded after the comparison above, so the stored thana is kept only when the
                // current district is reported again. distPos is later saved to prefs.
                distPos = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        findViewById<Spinner>(R.id.spn_thana).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                try {
                    // A non-numeric thana id leaves the previous thanaId and thanaName in
                    // place, but thanaPos still follows the spinner.
                    thanaId = thanaCollection[position].id.toInt()
                    thanaName = thanaCollection[position].name
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Saved to AREA_POSITION on success, so the next visit uses it directly instead of
                // searching by id.
                thanaPos = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Preselect the stored occupation unless it is unset
        if (prefManager.userOccupation!!.equals("NA", ignoreCase = true) || prefManager.userOccupation!!.equals("", ignoreCase = true)) {
        } else {
            // The stored code doubles as an index into occ, so it must be numeric and in range.
            // Example: stored "6" copies occ[6] into slot 0 and sets occupation to "6", so the
            // first row shows the saved choice.
            occ[0] = occ[Integer.parseInt(prefManager.userOccupation)]
            occupation = prefManager.userOccupation!!
        }
        occupationAdapter = OccupationAdapter(this@EditProfileInfoActivity, occ)
        spnOccupation!!.adapter = occupationAdapter


    }

    private fun setListener() {

        spnOccupation!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // This skip keeps occupation at the stored code instead of the "0" that the
                // initial position would give.
                if (isStart) {
                    isStart = false

                } else {
                    // The position is the code sent to the server; picking row 0 again gives "0",
                    // which the Done check rejects.
                    occupation = position.toString()
                    Log.e("Occupation", occupation)
                    Log.e("poss", position.toString())
                    // Same rule as setValue: positions 6 and 7 need the BMDC number.
                    if (position == 6 || position == 7) {
                        findViewById<CardView>(R.id.bvc_card).visibility = View.VISIBLE

                    } else {
                        findViewById<CardView>(R.id.bvc_card).visibility = View.GONE

                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        btnDone!!.setOnClickListener {
            Log.e("occupation", occupation)
            Log.e("all", "${userName!!.text.toString()} and ${userQualification!!.text.toString()} and ${userDesignation!!.text} and ")

            // The branches are checked in order and only the first failure is reported. Example:
            // with name and qualification both blank, only the name error shows.
            when {
                userName!!.text.toString().equals("NA") || userName!!.text.isBlank() -> {
                    userName!!.error = ("Enter your name")
                }
                userQualification!!.text.toString().equals("NA") || userQualification!!.text.isBlank() -> {
                    userQualification!!.error = ("Enter your qualification")
                }
                userDesignation!!.text.toString().equals("NA") || userDesignation!!.text.isBlank() -> {
                    userDesignation!!.error = ("Enter your designation")
                }
                // Occupation is checked before the BMDC branches, so those run only for a chosen
                // code.
                occupation.equals("NA", true) || occupation.equals("") || occupation.equals("0")-> {
                    AlertsView("occupation", "Fail!!", "Please select your occupation", "Ok", "EPIA",this)
                }
                occupation == "6" && userBmdc!!.text.isBlank() -> {
                    userBmdc!!.error = "Enter your BMDC Number"

                }
                occupation == "7" && userBmdc!!.text.isBlank() -> {
                    userBmdc!!.error = "Enter your BMDC Number"

                }
                // Location is checked last; 0 means no numeric id was taken from prefs or the
                // spinners.
                thanaId == 0 || districtId == 0 -> {
                    AlertsView("fail", "Fail!!", "Please select District and Thana", "Ok", "EPIA",this)

                }
                else -> {
                    // Without a connection the request is not sent and an alert is shown instead.
                    if (Network.isNetwork(this@EditProfileInfoActivity)) {
                        Log.e("user_bvc", userBmdc!!.text.toString())

                        // The button stays hidden while the request runs and is shown again by
                        // onResponse or onFailure, so it can't be pressed twice.
                        btnDone!!.visibility = View.GONE
                        findViewById<SpinKitView>(R.id.spin_kit)!!.visibility = View.VISIBLE

                        // Arguments in order are user key, name, email, occupation, designation,
                        // BMDC (blank unless the code is 6 or 7), qualification, district id and
                        // thana id.
                        RetrofitClient.instance.profile(prefManager.USER_KEY, userName!!.text.toString(), userEmail!!.text.toString(),
                                occupation, userDesignation!!.text.toString(),
                                if (occupation == "6" || occupation == "7") userBmdc!!.text.toString() else "",
                                userQualification!!.text.toString(), districtId.toString(), thanaId.toString()).enqueue(object : Callback<ProfileResponse> {

                            // Replies may come on OkHttp's thread; the views are touched on the UI thread.
                            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) = runOnUiThread {
                                // success is compared as the string "true"; a null body counts as
                                // a failure.
                                if (response.body()?.success == "true") {
                                    findViewById<SpinKitView>(R.id.spin_kit)!!.visibility = View.GONE
                                    btnDone!!.visibility = View.VISIBLE

                                    // The phone comes from prefs rather than the userPhone field,
                                    // so edits to that field are not saved.
                                    UpdateUserDetails(
                                            prefManager, userName!!.text.toString(), prefManager.userPhone,
                                            occupation, userDesignation!!.text.toString(), userQualification!!.text.toString(),
                                            if (occupation == "6" || occupation == "7") userBmdc!!.text.toString() else "",
                                            findViewById<EditText>(R.id.et_email)!!.text.toString(),
                                            prefManager.IS_EMAIL_VERIFIED, "1.0.4", prefManager.USER_KEY)

                                    // Storing the positions alongside the ids lets onCreate skip
                                    // the id search next time, unless a position is 0.
                                    prefManager.DISTRICT_ID = districtId.toString()
                                    prefManager.AREA_ID = thanaId.toString()
                                    prefManager.DISTRICT_POSITION = distPos
                                    prefManager.AREA_POSITION = thanaPos
                                    prefManager.thana = thanaName
                                    prefManager.district = districtName

                                    Log.e("thana_dis", "$thanaName and $districtName")

                                    AlertsView("success", "Success!!", "Your profile update successfully", "OK","EPIA", this@EditProfileInfoActivity)

                                } else {
                                    findViewById<SpinKitView>(R.id.spin_kit)!!.visibility = View.GONE
                                    btnDone!!.visibility = View.VISIBLE
                                    // A reply whose success is not "true" gets the same alert as a
                                    // network failure.
                                    AlertsView("fail", "Fail!!", "Your profile not update successfully", "Try again", "EPIA",this@EditProfileInfoActivity)
                                }
                            }

                            // Called for transport errors; restores the button and shows the
                            // failure alert.
                            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) = runOnUiThread {
                                findViewById<SpinKitView>(R.id.spin_kit)!!.visibility = View.GONE
                                btnDone!!.visibility = View.VISIBLE
                                AlertsView("fail", "Fail!!", "Your profile not update successfully", "Try again", "EPIA",this@EditProfileInfoActivity)
                            }
                        })
                    } else {
                        // The offline alert is given the "sign_in" tag rather than "EPIA".
                        AlertsView("internet", "Connection!!", resources.getString(R.string.network), "Connect", "sign_in",this)
                    }
                }
            }


        }


    }


    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Every menu item, Up included, opens HomeActivity and closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, HomeActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back opens HomeActivity and finishes this screen, then the key is still passed to super;
     * other keys go straight to super.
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
