/*
 * Turns a weight in kilograms and a height in centimetres, read when the calculate button is
 * pressed, into a body mass index shown with one decimal. The up arrow, any menu item and the back
 * key all reopen MedicalCalculatorActivity and close this screen.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.util.Locale

/**
 * Body mass index: weight in kg divided by the square of the height in metres.
 */
class BmiActivity : AppCompatActivity() {
    lateinit var weight: EditText
    lateinit var height: EditText
    lateinit var result: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bmi)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        weight = findViewById(R.id.et_weight)
        height = findViewById(R.id.et_height)
        result = findViewById(R.id.tv_result)

        findViewById<Button>(R.id.btn_calculate).setOnClickListener {
            val kg = weight.text.toString().toDoubleOrNull()
            val cm = height.text.toString().toDoubleOrNull()
            if (kg == null || cm == null) {
                Toast.makeText(this, "Please enter your weight and height", Toast.LENGTH_SHORT).show()
            } else {
                // Centimetres become metres before squaring: 70 kg at 175 cm gives 70 / (1.75 ×
                // 1.75) = 22.857, shown as "22.9".
                val m = cm / 100
                // Locale.US keeps the decimal separator a dot whatever the device language.
                result.text = String.format(Locale.US, "%.1f", kg / (m * m))
            }
        }
    }

    /**
     * The item is not checked, so every menu item, not only the up arrow, leads back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, MedicalCalculatorActivity::class.java))
        finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this, MedicalCalculatorActivity::class.java))
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

}
