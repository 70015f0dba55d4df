/*
 * Shows an about screen whose rows open other apps, their store pages, a web page or a toast, and
 * whose more button moves on to AllApps. The title and image fields are filled in onCreate and
 * read by both back handlers, which pair them with the transition names "about" and "about_text"
 * for a shared-element return to HomeActivity. Up and back use the same steps: start HomeActivity
 * with that transition, then finish this activity after 1000 ms, so it stays alive while the
 * transition plays.
 */
package com.talrira.dimsvet

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talrira.dimsvet.utils.IsAppInstalled

class AboutActivity : AppCompatActivity() {
    /**
     * Toolbar title view, handed to the back transition as the "about_text" shared element; null
     * until onCreate runs.
     */
    internal var title: TextView? = null
    /**
     * Header image, handed to the back transition as the "about" shared element.
     */
    internal var aboutUsImage: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        title=findViewById(R.id.title)
        aboutUsImage=findViewById(R.id.about_us_img)
        val more_btn = findViewById<ImageView>(R.id.more_btn)
        // Leaves for the full app list and finishes, so this screen is not left on the back stack
        // behind it.
        more_btn.setOnClickListener { v ->

            val intent = Intent(this, AllApps::class.java)
            startActivity(intent)
            // Called straight after startActivity so the slide animation applies to that launch.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()
        }

        // Each entry opens the installed app, or its store page when it is missing
        val dims = findViewById<LinearLayout>(R.id.dims)
        dims.setOnClickListener { view ->
            if (IsAppInstalled.isAppInstalled(this, "com.twgbd.dims")){
                // Reached only after the installed check above returned true for the same package
                // name.
                val intent = packageManager.getLaunchIntentForPackage("com.twgbd.dims")!!
                startActivity(intent)
            }else {
                // The market: scheme is handed to whatever store app on the device handles
                // ACTION_VIEW for it.
                val intent=Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.twgbd.dims"))
                startActivity(intent)
            }
        }
        val pdm = findViewById<LinearLayout>(R.id.pdm)
        pdm.setOnClickListener { v ->
            if (IsAppInstalled.isAppInstalled(this, "com.talrira.dimsvet")){
                val intent = packageManager.getLaunchIntentForPackage("com.talrira.dimsvet")!!
                startActivity(intent)
            }else {
                val intent=Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.talrira.dimsvet"))
                startActivity(intent)
            }
        }
        val dims_nepal = findViewById<LinearLayout>(R.id.dims_nepal)
        dims_nepal.setOnClickListener { view ->
            if (IsAppInstalled.isAppInstalled(this, "com.talrira.dimsnepal")){
                val intent = packageManager.getLaunchIntentForPackage("com.talrira.dimsnepal")!!
                startActivity(intent)
            }else {
                val intent=Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.talrira.dimsnepal"))
                startActivity(intent)
            }

        }
        val patient_aid = findViewById<LinearLayout>(R.id.patient_aid)
        patient_aid.setOnClickListener { view ->
            if (IsAppInstalled.isAppInstalled(this, "com.talrira.patientaid")){
                val intent = packageManager.getLaunchIntentForPackage("com.talrira.patientaid")!!
                startActivity(intent)
            }else {
                val intent=Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.talrira.patientaid"))
                startActivity(intent)
            }

        }
        // Opens a fixed web address with ACTION_VIEW; there is no installed check, so the device's
        // default browser or link handler receives it.
        val dr_window = findViewById<LinearLayout>(R.id.dr_window)
        dr_window.setOnClickListener { view ->
            val intent=Intent(Intent.ACTION_VIEW,Uri.parse("http://rx-portal.example/"))
            startActivity(intent)

        }
        val pharmacy = findViewById<LinearLayout>(R.id.pharmacy)
        // This row only shows a short toast and starts nothing.
        pharmacy.setOnClickListener { view ->

             Toast.makeText(this, "Pharmacy software coming soon", Toast.LENGTH_SHORT).show()

        }
    }
    /**
     * The item id is never checked, so every menu item, including the home-as-up arrow, takes the
     * same return path to HomeActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent = Intent(this, HomeActivity::class.java)
       // Each pair links a view here to a transition name, which the scene transition uses to
       // match views in the started activity.
       val pair=Pair<View?, String>(aboutUsImage,"about")
       val pairTitle=Pair<View?, String>(title,"about_text")
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this,pair,pairTitle).toBundle())
        // The delay keeps this activity alive while the shared-element animation runs instead of
        // ending it at once.
        Handler().postDelayed({ finish() },1000)
        return super.onOptionsItemSelected(item)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key starts the transition to HomeActivity; other keys fall straight
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, HomeActivity::class.java)
            val pair=Pair<View?, String>(aboutUsImage,"about")
            val pairTitle=Pair<View?, String>(title,"about_text")
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this,pair,pairTitle).toBundle())
            Handler().postDelayed({ finish() },1000)

        }
        // The event is passed to the superclass for every key, the back key included.
        return super.onKeyDown(keyCode, event)
    }
}
