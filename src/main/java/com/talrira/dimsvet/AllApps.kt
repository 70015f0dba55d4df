package com.talrira.dimsvet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talrira.dimsvet.utils.IsAppInstalled

class AllApps : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_apps)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The action bar is non-null here because the toolbar was just set as the support action
        // bar.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Our products"



        findViewById<TextView>(R.id.txHome).setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        })
        findViewById<LinearLayout>(R.id.dims).setOnClickListener(View.OnClickListener {
            if (IsAppInstalled.isAppInstalled(this, "com.twgbd.dims")) {
                val launchIntent: Intent? =
                    packageManager.getLaunchIntentForPackage("com.twgbd.dims")
                startActivity(launchIntent!!)

            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.twgbd.dims")
                    )
                )
            }
        })

        findViewById<LinearLayout>(R.id.vet).setOnClickListener(View.OnClickListener {
            if (IsAppInstalled.isAppInstalled(this, "com.talrira.dimsvet")) {
                val launchIntent: Intent? =
                    packageManager.getLaunchIntentForPackage("com.talrira.dimsvet")
                startActivity(launchIntent!!)

            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.talrira.dimsvet")
                    )
                )
            }
        })

        findViewById<LinearLayout>(R.id.pa).setOnClickListener(View.OnClickListener {
            if (IsAppInstalled.isAppInstalled(this, "com.talrira.patientaid")) {
                val launchIntent: Intent? =
                    packageManager.getLaunchIntentForPackage("com.talrira.patientaid")
                startActivity(launchIntent!!)

            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.talrira.patientaid")
                    )
                )
            }
        })

        findViewById<LinearLayout>(R.id.nepal).setOnClickListener(View.OnClickListener {
            if (IsAppInstalled.isAppInstalled(this, "com.talrira.dimsnepal")) {
                val launchIntent: Intent? =
                    packageManager.getLaunchIntentForPackage("com.talrira.dimsnepal")
                startActivity(launchIntent!!)

            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.talrira.dimsnepal")
                    )
                )
            }
        })

        // Tapping the home text replaces this screen with HomeActivity instead of adding it above.
        findViewById<TextView>(R.id.txHome).setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        })

        // This entry only shows a short notice; it launches nothing and does not leave the screen.
        findViewById<LinearLayout>(R.id.pharmacy).setOnClickListener {
            Toast.makeText(this, "Pharmacy software coming soon", Toast.LENGTH_SHORT).show()
        }

        // Opens the page through whatever app handles ACTION_VIEW for a web URI, usually a
        // browser.
        findViewById<LinearLayout>(R.id.dr_window).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://app.example/")
                )
            )
        }
    }

    /**
     * Back returns to AboutActivity rather than to the screen below in the back stack; the super
     * call already starts finishing this activity, and the explicit finish matches the other exit
     * paths.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, AboutActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
    }

    /**
     * Every menu item, not only the up arrow, leads to AboutActivity; the result is whatever the
     * superclass returns after this screen has been finished.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, AboutActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
        return super.onOptionsItemSelected(item)
    }
}
