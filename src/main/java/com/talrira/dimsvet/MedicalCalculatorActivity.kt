/*
 * Serves as a menu that opens one of three calculator screens, IBW, BMI and EDD, each from its own
 * tappable layout. The listeners are attached in onCreate and start the matching activity without
 * finishing this one, so Back from a calculator returns here. Any options item, including the Up
 * arrow, and the Back key instead start HomeActivity and finish this screen.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class MedicalCalculatorActivity : AppCompatActivity() {
    lateinit var IBW: LinearLayout
    lateinit var BMI: LinearLayout
    lateinit var EDD: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_calculator)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        IBW = findViewById(R.id.lout_IBW)
        BMI = findViewById(R.id.lout_BMI)
        EDD = findViewById(R.id.lout_EDD)

        IBW.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, IbwActivity::class.java)
            startActivity(intent)
        })

        BMI.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, BmiActivity::class.java)
            startActivity(intent)
        })

        EDD.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, EddActivity::class.java)
            startActivity(intent)
        })
    }


    /**
     * Every menu item is treated as Up: this screen is replaced by HomeActivity before the default
     * handler runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        startActivity(Intent(this, HomeActivity::class.java))
        finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only Back is intercepted; every other key goes straight to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
