/*
 * Signs a user in with phone and password, after checks on this device, through
 * RetrofitClient.instance.login using prefManager.BASE_KEY. While the request runs, a spinner
 * replaces the login button, and both callbacks restore them and report the outcome through
 * AlertsView. On success, the response fields go to UpdateUserDetails together with prefManager,
 * the district and thana ids are saved with "0" as the default, and a greeting using the saved
 * user name is shown. isActivityRunning is cleared in onDestroy, and every callback checks it so
 * that late responses do not touch a destroyed screen. The sign-up link switches to SignUpActivity
 * and closes this screen.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.github.ybq.android.spinkit.SpinKitView
import com.talrira.dimsvet.retrofit.api.RetrofitClient
import com.talrira.dimsvet.retrofit.models.LoginResponse
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.utils.HideSoftKeyboard
import com.talrira.dimsvet.utils.Network
import com.talrira.dimsvet.utils.UpdateUserDetails

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInActivity : AppCompatActivity() {

    internal var et_phn: EditText? = null
    internal var et_password: EditText? = null
    internal var btn_login: Button? = null
    internal var tv_signUp: TextView? = null
    internal var mainLayout: RelativeLayout? = null
    internal var spinKit: SpinKitView? = null
    /**
     * Starts true, is cleared only in onDestroy, and is read first inside each network callback.
     */
    var isActivityRunning = true
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        prefManager = PrefManager(this)
        tv_signUp = findViewById(R.id.tv_sign_up)
        btn_login = findViewById(R.id.btn_login)
        et_phn = findViewById(R.id.et_phone)
        mainLayout = findViewById(R.id.rootLout)
        et_password = findViewById(R.id.et_password)
        spinKit = findViewById(R.id.progress)

        // Checks run in this order: network, phone length, blank password, password length. Only
        // the first failing check is reported, and only a fully valid form sends a request.
        btn_login!!.setOnClickListener {

            if (Network.isNetwork(this)) {

                val phn: String = et_phn!!.text.toString()

                // Only an upper limit is checked: 16 characters are rejected, while 15 or fewer
                // pass, including an empty phone field.
                if (phn.length > 15) {
                    et_phn!!.error = "Incorrect phone number"
                } else if (et_password!!.text.isNullOrBlank()) {
                    et_password!!.error = "please enter your password"
                } else {
                    // Length counts all characters, so "12345" is rejected and "abcdef" is
                    // accepted.
                    if (et_password!!.text.length < 6) {
                        et_password!!.error = "please enter minimum or more than 6 digit password"
                    } else {

                        HideSoftKeyboard.hideSoftKeyboard(this@SignInActivity)

                        // Hiding the button stops a second tap from sending a duplicate request;
                        // both callbacks make it visible again.
                        spinKit!!.visibility = View.VISIBLE
                        btn_login!!.visibility = View.GONE

                        // enqueue returns at once, and the result comes back later in one of the
                        // two callbacks. runOnUiThread in each callback keeps the view changes on
                        // the main thread.
                        RetrofitClient.instance.login(prefManager.BASE_KEY, phn, et_password!!.text.toString()).enqueue(object: Callback<LoginResponse> {
                            // Covers cases where no usable response arrived, such as a network
                            // error; the user gets a Retry alert.
                            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                                this@SignInActivity.runOnUiThread(Runnable {
                                    if (!isActivityRunning) return@Runnable
                                    spinKit!!.visibility = View.GONE
                                    btn_login!!.visibility = View.VISIBLE
                                    AlertsView("fail", "Fail!!",
                                        resources.getString(R.string.failure),
                                        "Retry", "sign_in",
                                        this@SignInActivity)
                                })
                            }

                            override fun onResponse(call: Call<LoginResponse>,
                                                    response: Response<LoginResponse>) {

                                this@SignInActivity.runOnUiThread(Runnable {
                                    if (!isActivityRunning) return@Runnable
                                    // success is compared as text, so only the string "true"
                                    // counts. A null body, such as from an HTTP error, gives
                                    // null.equals("true"), which is false, and the else branch
                                    // runs.
                                    if (response.body()?.success.equals("true")) {
                                        spinKit!!.visibility = View.GONE
                                        btn_login!!.visibility = View.VISIBLE

                                        // Arguments are passed by position, so their order must
                                        // match the UpdateUserDetails parameters. Fields missing
                                        // from the body are passed as null.
                                        UpdateUserDetails(prefManager,
                                            response.body()?.name,
                                            response.body()?.phone,
                                            response.body()?.occupation,
                                            response.body()?.designation,
                                            response.body()?.qualification,
                                            response.body()?.bvc_no,
                                            response.body()?.email,
                                            response.body()?.email_verified,
                                            response.body()?.android_version,
                                            response.body()?.key)


                                        // A missing district or thana id is stored as "0", not
                                        // null.
                                        prefManager.DISTRICT_ID = response.body()?.district_id ?: "0"
                                        prefManager.AREA_ID = response.body()?.thana_id ?: "0"

                                        // The greeting reads userName back from prefManager after
                                        // UpdateUserDetails has been called with the response
                                        // name.
                                        val str = "Dear " + prefManager.userName + ",\n" + resources.getString(R.string.success_message)
                                        AlertsView("success", "Success!!",
                                            str,
                                            "Start DIMS Vet", "sign_in",
                                            this@SignInActivity)

                                    } else {
                                        spinKit!!.visibility = View.GONE
                                        btn_login!!.visibility = View.VISIBLE
                                        AlertsView("fail", "Fail!!",
                                            resources.getString(R.string.failure),
                                            "Retry", "sign_in",
                                            this@SignInActivity)
                                    }
                                })

                            }
                        })

                    }

                }


            } else {
                // When there is no network, no input checks or request happen; only the connection
                // alert is shown.
                AlertsView("internet", "Connection!!",
                        resources.getString(R.string.network),
                        "Connect", "sign_in",
                        this@SignInActivity)
            }


        }


        // finish() takes sign-in off the back stack, so Back from sign-up does not return here.
        tv_signUp!!.setOnClickListener {

            val intent = Intent(this, SignUpActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after super.onDestroy, so any callback that runs later returns before touching the
        // views.
        isActivityRunning = false
    }
}
