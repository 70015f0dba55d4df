/*
 * Shows a one-second splash, then opens the welcome pages on first launch, sign-in when logged
 * out, or the home screen otherwise. Meanwhile it starts a Firebase Remote Config fetch, whose
 * listener copies three texts, a language flag and a set of integer settings into PrefManager.
 * Navigation does not wait for that fetch, so the preferences may be written after the next screen
 * has opened. onPause finishes the activity, which leads to onDestroy cancelling the pending
 * navigation.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.welcomepages.WelcomeScreen

class SplashScreenActivity : AppCompatActivity() {

    lateinit var prefManager: PrefManager
    lateinit var firebaseConfig: FirebaseRemoteConfig
    /**
     * Kept as a field so that onDestroy can cancel the delayed navigation posted on it.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        prefManager = PrefManager(this@SplashScreenActivity)
        val versionName = findViewById<TextView>(R.id.version_name)
        versionName.text = "Version: 1.0.4"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the navigation bar and the status bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        initFirebaseValue()

        // Runs 1000 ms after onCreate, whether or not the Remote Config fetch has finished.
        handler.postDelayed({
            prefManager.FULL_ADD_SHOW_COUNT = 0
            // First launch takes precedence over login state: a first-time user goes to
            // WelcomeScreen even if isLoggedIn is set.
            if (prefManager.isFirstTimeLaunch) {
                startActivity(Intent(this@SplashScreenActivity, WelcomeScreen::class.java))
            } else {
                if (!prefManager.isLoggedIn) {
                    startActivity(Intent(this@SplashScreenActivity, SignInActivity::class.java))
                } else {
                    startActivity(Intent(this@SplashScreenActivity, HomeActivity::class.java))
                }
            }

            // Animates the startActivity just made, and finish() keeps Back on the next screen
            // from returning here.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }, 1000)
    }

    fun initFirebaseValue() {
        // Failures while setting up or starting the fetch are caught and printed, so onCreate
        // still goes on to post the navigation.
        try {
            firebaseConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600 * 12).build()
            firebaseConfig.setConfigSettingsAsync(configSettings)
            // In-app defaults from res/xml/remote_config answer getString and getBoolean until a
            // fetched set is activated.
            firebaseConfig.setDefaultsAsync(R.xml.remote_config)
            // The listener runs later, on completion; only a successful task copies values, and
            // otherwise the stored preferences stay as they were.
            firebaseConfig.fetchAndActivate().addOnCompleteListener {
                if (it.isSuccessful) {
                    // Empty remote texts keep the stored value.
                    val contraindication = firebaseConfig.getString("contraindication")
                    if (!contraindication.isEmpty()) {
                        prefManager.CONTRA_INDICATION =
                            firebaseConfig.getString("contraindication")
                    } else {
                        prefManager.CONTRA_INDICATION = prefManager.CONTRA_INDICATION
                    }

                    val precaution = firebaseConfig.getString("precaution")
                    if (!precaution.isEmpty()) {
                        prefManager.PRECAUTION = firebaseConfig.getString("precaution")
                    } else {
                        prefManager.PRECAUTION = prefManager.PRECAUTION
                    }

                    val pregnancyAndLactation = firebaseConfig.getString("pregnancy_and_lactation")
                    if (!pregnancyAndLactation.isEmpty()) {
                        prefManager.PREGNANCY_LACTATION =
                            firebaseConfig.getString("pregnancy_and_lactation")
                    } else {
                        prefManager.PREGNANCY_LACTATION = prefManager.PREGNANCY_LACTATION
                    }

                    prefManager.IS_BANGLA_ON = firebaseConfig.getBoolean("is_bangla_on")

                    // Each *_date key is read as text and parsed with toInt, so a value such as
                    // "30" is stored as 30 in the matching *_DIFF preference.
                    prefManager.COMPANY_DIFF = firebaseConfig.getString("company_date").toInt()
                    prefManager.SPONSORED_DIFF = firebaseConfig.getString("sponsored_date").toInt()
                    prefManager.ADDVERTISE_DIFF =
                        firebaseConfig.getString("addvertisement_date").toInt()

                    prefManager.SYSTEM_DIFF = firebaseConfig.getString("system_date").toInt()
                    prefManager.THERAPITIC_DIFF =
                        firebaseConfig.getString("therapitic_date").toInt()
                    prefManager.THE_GEN_DIFF = firebaseConfig.getString("the_gen_date").toInt()

                    prefManager.INDICATION_DIFF =
                        firebaseConfig.getString("indication_date").toInt()
                    prefManager.IND_GEN_DIFF = firebaseConfig.getString("ind_gen_date").toInt()

                    prefManager.GENERIC_DIFF = firebaseConfig.getString("generic_date").toInt()
                    prefManager.BRAND_DIFF = firebaseConfig.getString("brand_date").toInt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaving the splash, for instance by pressing Home, ends it instead of letting it resume
     * later.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }

    /**
     * A splash left within the second (not just turned) opens no next screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) handler.removeCallbacksAndMessages(null)
    }

}
