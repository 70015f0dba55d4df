/*
 * Runs the sign-up screen. onCreate binds the form views, fills the occupation spinner and wires
 * the submit and login buttons. The spinner listener stores the chosen position as text in
 * occupation and shows the BVC card only for positions 6 and 7. The submit handler reads that same
 * field to pick which checks to run, and the checks stop at the first failing field. Once all
 * pass, the form goes out through RetrofitClient's registration call while the button is swapped
 * for a progress spinner. The callback restores the button, then either saves the user's details
 * with the server's key and shows a success alert, or builds an error text from the server's
 * message and shows a retry alert.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.JsonObject
import com.talrira.dimsvet.adapter.SpinnerAdapter
import com.talrira.dimsvet.retrofit.api.RetrofitClient
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.utils.HideSoftKeyboard
import com.talrira.dimsvet.utils.Network
import com.talrira.dimsvet.utils.UpdateUserDetails

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Its form views are lateinit fields that onCreate assigns after setContentView; reading any of
 * them before that throws UninitializedPropertyAccessException.
 */
class SignUpActivity : AppCompatActivity() {

    lateinit var et_name: EditText
    lateinit var et_email: EditText
    lateinit var et_phn: EditText
    lateinit var et_bvc: EditText
    lateinit var tv_login : ImageView
    lateinit var btn_submit : Button
    lateinit var mainLayout : RelativeLayout
    lateinit var prefManager: PrefManager
    lateinit var password : EditText
    lateinit var confirm_password : EditText
    lateinit var spinKit : SpinKitView
    lateinit var spnOccupation : Spinner
    lateinit var checkBox : CheckBox
    /**
     * Labels for the occupation spinner, with index 0 as a placeholder. The selected index is what
     * gets stored and sent, not the label, so reordering this array changes the codes sent to the
     * server and what the 6 and 7 checks below match.
     */
    var occ = arrayOf("----Select Occupation----","AI Technician", "Farmer", "Pharmacy Owner (Veterinary)", "Pharmacy Salesman (Veterinary)", "Pet Owner", "Veterinary Physician", "Veterinary Surgeon","Veterinary Pharmacist","Other")
    /**
     * Selected spinner position as decimal text, for example "6" for Veterinary Physician; null
     * until the spinner reports a selection.
     */
    var occupation : String?= null
    lateinit var spinAdapter : SpinnerAdapter
    /**
     * Starts empty. The failed-response handler fills it from the server's "message" object and
     * puts it in front of the retry text.
     */
    var error_message : String? = ""
    /**
     * Order matters here: the layout must be set before any findViewById, and the views must be
     * bound before the listeners that use them are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        // Its BASE_KEY goes with each registration request, and the same instance is handed to
        // UpdateUserDetails on success.
        prefManager = PrefManager(this)

        et_name = findViewById(R.id.et_name)
        et_email = findViewById(R.id.et_email)
        et_phn = findViewById(R.id.et_phone)
        et_bvc = findViewById(R.id.et_bvc)
        tv_login = findViewById(R.id.tv_login)
        btn_submit = findViewById(R.id.btn_submit)
        mainLayout = findViewById(R.id.rootLout)
        password = findViewById(R.id.et_password)
        confirm_password = findViewById(R.id.et_re_password)
        spinKit = findViewById(R.id.spin_kit)
        spnOccupation = findViewById(R.id.spn_occupation)
        checkBox = findViewById(R.id.checkBox)


        // The adapter gets the same occ array, so spinner positions line up with its indices.
        spinAdapter = SpinnerAdapter(this, occ)
        spnOccupation.adapter = spinAdapter
        spnOccupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Kept as text because the submit checks compare strings and registration sends
                // occupation.toString().
                occupation = position.toString()
                Log.e("pos", occupation.toString())
                // Veterinary Physician and Veterinary Surgeon need a BVC number
                if (position == 6 || position == 7) {
                    findViewById<CardView>(R.id.bvc_card).setVisibility(View.VISIBLE)
                } else {
                    findViewById<CardView>(R.id.bvc_card).setVisibility(View.GONE)
                }
            }

            // Nothing to do here; occupation keeps its last value.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }


        }

        // Network is checked first. Without it, no field is validated and only the connection
        // alert appears.
        btn_submit.setOnClickListener {
            if (Network.isNetwork(this@SignUpActivity)) {

                // Checks run top to bottom and stop at the first failure, so only one field shows
                // an error per tap. For example, a blank name hides a badly formed email until the
                // name is filled.
                if (et_name.text.isBlank()) {
                et_name.setError("Please enter your name")
            } else if (et_email.text.isBlank()) {
                et_email.setError("Please enter your email")
            } else if (!Patterns.EMAIL_ADDRESS
                    .matcher(et_email.text).matches()
            ) {
                et_email.setError("Please enter email correctly")
            } else if (et_phn.text.isBlank()) {
                et_phn.setError("Please enter your phone")
            } else if (occupation == "6" || occupation == "7")  {
                if (et_bvc.text.isBlank()) {
                    et_bvc.setError("Please enter your BVC number")
                } else if (password.text.isBlank() || password.text.length < 6) {
                    password.setError("Please enter password")
                } else if (!password.text.toString().equals(confirm_password.text.toString())) {
                    confirm_password.setError("Password are not matched")
                } else if (occupation.equals("") || occupation.equals("0")) {
                    AlertsView(
                        "occupation",
                        "Fail!!",
                        "Please select your occupation",
                        "Ok",
                        "sign_up",
                        this
                    )
                } else if (checkBox.isChecked == false) {
                    AlertsView(
                        "checked",
                        "Fail!!",
                        "Please agree our terms and condition",
                        "Ok",
                        "sign_up",
                        this
                    )
                } else {
                    // The keyboard is hidden and the button swapped for the spinner before
                    // enqueuing, so the button cannot be tapped again while the request runs.
                    // Every callback path below makes it visible again.
                    HideSoftKeyboard.hideSoftKeyboard(this)
                    
                    btn_submit.setVisibility(View.GONE)
                    spinKit.setVisibility(View.VISIBLE)

                    // After prefManager.BASE_KEY, the arguments go in the order name, phone,
                    // email, occupation, password, confirmation, BVC. Registration's parameter
                    // order has to match this.
                    RetrofitClient.instance
                        .registration(
                            prefManager.BASE_KEY,
                            et_name.text.toString(),
                            et_phn.text.toString(),
                            et_email.text.toString(),
                            occupation.toString(),
                            password.text.toString(),
                            confirm_password.text.toString(),
                            et_bvc.text.toString(),
                        ).enqueue(object : Callback<JsonObject> {
                            // Network errors end here, and so do body-less replies routed from
                            // onResponse. The button comes back, the spinner hides and a retry
                            // alert shows, all inside runOnUiThread.
                            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                runOnUiThread {
                                    btn_submit.setVisibility(View.VISIBLE)
                                    spinKit.setVisibility(View.GONE)
                                    AlertsView(
                                        "fail",
                                        "Fail!!",
                                        "Please try again. Thank you!",
                                        "Retry",
                                        "sign_up",
                                        this@SignUpActivity
                                    )
                                    Log.e("value", t.message.toString())
                                }
                            }

                            override fun onResponse(
                                call: Call<JsonObject>,
                                response: Response<JsonObject>
                            ) {
                                // A reply without a body, such as a non-2xx one, takes the failure path.
                                if (response.body() == null) return onFailure(call, HttpException(response))
                                // Retrofit's Gson JsonObject is turned into text and parsed again
                                // with org.json to read its fields.
                                val jsonObject = JSONObject(response.body().toString())
                                // The "success" value is compared as text with "true"; any other
                                // value takes the error branch.
                                if (jsonObject.getString("success") == "true") {
                                    runOnUiThread {
                                        btn_submit.setVisibility(View.VISIBLE)
                                        spinKit.setVisibility(View.GONE)
                                        
                                        // The entered details go to UpdateUserDetails together
                                        // with the server's "key". The occupation passed here is
                                        // the position text, not the label.
                                        UpdateUserDetails(
                                            prefManager,
                                            et_name.text.toString(),
                                            et_phn.text.toString(),
                                            occupation,
                                            "",
                                            "",
                                            et_bvc.text.toString(),
                                            et_email.text.toString(),
                                            "0",
                                            "1.0.4",
                                            jsonObject.getString("key").toString()
                                        )

                                        // For a name field holding N, this gives "Dear N," then a
                                        // newline, then the reg_success_message string.
                                        val message = "Dear " + et_name.getText()+",\n"+resources.getString(R.string.reg_success_message)
                                        val buttonText = resources.getString(R.string.start_dims)
                                        AlertsView(
                                            "success",
                                            "Success!!",
                                            message,
                                            buttonText,
                                            "sign_up",
                                            this@SignUpActivity
                                        )
                                    }
                                } else {
                                    runOnUiThread {
                                        btn_submit.setVisibility(View.VISIBLE)
                                        spinKit.setVisibility(View.GONE)
                                        // Each lookup below sits in its own try, so a missing
                                        // "phone" or "email" array does not stop the alert.
                                        val jsonObjectMsg = jsonObject.getJSONObject("message")
                                        // Reset so text from an earlier failed attempt is not
                                        // reused; the email step below tests for "" to tell
                                        // whether a phone error was found.
                                        error_message = ""
                                        try {
                                            // Only the first entry of the "phone" array is used.
                                            error_message = jsonObjectMsg.getJSONArray("phone").get(0).toString()
                                        } catch (e: Exception) {
                                            // A missing or empty "phone" array lands here, which
                                            // leaves error_message as "".
                                            e.printStackTrace()
                                        }
                                        try {
                                            // With an email error too, a phone error already read
                                            // gives the combined message; alone, the first email error.
                                            error_message = jsonObjectMsg.getJSONArray("email").get(0).toString().let { if (error_message == "") it else "The phone and email has already been taken." }
                                        } catch (e: Exception) {
                                            // A missing "email" array lands here, which keeps any
                                            // phone error already read.
                                            e.printStackTrace()
                                        }

                                        // With only a "phone" entry P, the alert reads P followed
                                        // by " Please try again. Thank you!". With neither array,
                                        // it is just the retry text after a leading space.
                                        AlertsView(
                                            "fail",
                                            "Fail!!",
                                            error_message + " Please try again. Thank you!",
                                            "Retry",
                                            "sign_up",
                                            this@SignUpActivity
                                        )
                                    }
                                }
                            }

                        })
                }
            }



                else {
                    // This branch covers every position other than 6 and 7, the placeholder 0
                    // included, which the occupation check below rejects. It runs the same
                    // password, occupation and terms checks, without the BVC check.
                    if (password.text.isBlank() || password.text.length < 6) {
                        password.setError("Please enter password")
                    } else if (!password.text.toString().equals(confirm_password.text.toString())) {
                        confirm_password.setError("Password are not matched")
                    } else if (occupation.equals("") || occupation.equals("0")) {
                        AlertsView(
                            "occupation",
                            "Fail!!",
                            "Please select your occupation",
                            "Ok",
                            "sign_up",
                            this
                        )
                    } else if (checkBox.isChecked == false) {
                        AlertsView(
                            "checked",
                            "Fail!!",
                            "Please agree our terms and condition",
                            "Ok",
                            "sign_up",
                            this
                        )
                    } else {
                        // Same steps as the BVC branch: hide the keyboard, swap the button for the
                        // spinner, then send.
                        HideSoftKeyboard.hideSoftKeyboard(this)

                        btn_submit.setVisibility(View.GONE)
                        spinKit.setVisibility(View.VISIBLE)

                        // Same request as the BVC branch; whatever et_bvc holds is still sent,
                        // even while its card is hidden.
                        RetrofitClient.instance
                            .registration(
                                prefManager.BASE_KEY,
                                et_name.text.toString(),
                                et_phn.text.toString(),
                                et_email.text.toString(),
                                occupation.toString(),
                                password.text.toString(),
                                confirm_password.text.toString(),
                                et_bvc.text.toString(),
                            ).enqueue(object : Callback<JsonObject> {
                                // Same failure handling as the BVC branch: restore the button and
                                // show a retry alert.
                                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                    runOnUiThread {
                                        btn_submit.setVisibility(View.VISIBLE)
                                        spinKit.setVisibility(View.GONE)
                                        AlertsView(
                                            "fail",
                                            "Fail!!",
                                            "Please try again. Thank you!",
                                            "Retry",
                                            "sign_up",
                                            this@SignUpActivity
                                        )
                                        Log.e("value", t.message.toString())
                                    }
                                }

                                override fun onResponse(
                                    call: Call<JsonObject>,
                                    response: Response<JsonObject>
                                ) {
                                    // A reply without a body, such as a non-2xx one, takes the failure path.
                                    if (response.body() == null) return onFailure(call, HttpException(response))
                                    // Parsed and tested for success exactly as in the BVC branch.
                                    val jsonObject = JSONObject(response.body().toString())
                                    if (jsonObject.getString("success") == "true") {
                                        runOnUiThread {
                                            btn_submit.setVisibility(View.VISIBLE)
                                            spinKit.setVisibility(View.GONE)
                                            
                                            // Same details as the BVC branch, including et_bvc's
                                            // text and the server's "key".
                                            UpdateUserDetails(
                                                prefManager,
                                                et_name.text.toString(),
                                                et_phn.text.toString(),
                                                occupation,
                                                "",
                                                "",
                                                et_bvc.text.toString(),
                                                et_email.text.toString(),
                                                "0",
                                                "1.0.4",
                                                jsonObject.getString("key").toString()
                                            )

                                            val message = "Dear " + et_name.getText()+",\n"+resources.getString(R.string.reg_success_message)
                                            val buttonText = resources.getString(R.string.start_dims)
                                            AlertsView(
                                                "success",
                                                "Success!!",
                                                message,
                                                buttonText,
                                                "sign_up",
                                                this@SignUpActivity
                                            )
                                        }
                                    } else {
                                        runOnUiThread {
                                            btn_submit.setVisibility(View.VISIBLE)
                                            spinKit.setVisibility(View.GONE)
                                            val jsonObjectMsg = jsonObject.getJSONObject("message")
                                            // Cleared first, then filled from "phone" and then
                                            // "email", the same way the BVC branch builds its
                                            // message.
                                            error_message = ""
                                            try {
                                                error_message = jsonObjectMsg.getJSONArray("phone").get(0).toString()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            try {
                                                // With an "email" entry too, a phone error already set
                                                // gives the combined message; alone, the first
                                                // "email" entry.
                                                error_message = jsonObjectMsg.getJSONArray("email").get(0).toString().let { if (error_message == "") it else "The phone and email has already been taken." }
                                            } catch (e: Exception) {
                                                // A missing "email" array lands here, which keeps
                                                // any phone error already read.
                                                e.printStackTrace()
                                            }

                                            AlertsView(
                                                "fail",
                                                "Fail!!",
                                                error_message + " Please try again. Thank you!",
                                                "Retry",
                                                "sign_up",
                                                this@SignUpActivity
                                            )
                                        }
                                    }
                                }

                            })
                    }
                }

                }
            else {
                // The text comes from the network string resource, and the alert offers a Connect
                // button.
                val message = resources.getString(R.string.network)
                AlertsView("internet", "Connection!!", message,  "Connect", "add_drug", this)
            }
        }

        // Opens SignInActivity with the left slide animation. finish() drops this screen from the
        // back stack, so Back from sign-in does not come here.
        tv_login.setOnClickListener {
            startActivity(Intent(this, SignInActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
    }
    /**
     * Opens TermsCondition with the same slide animation and finishes this activity, so the form
     * and its entries do not stay on the back stack. Its View parameter lets it serve as a click
     * handler.
     */
    fun showTerms(view: View){
        startActivity(Intent(this, TermsCondition::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
    }
    }
