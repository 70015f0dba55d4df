/*
 * Reads a height in centimetres and a sex from a radio group when the calculate button is pressed,
 * and shows the ideal body weight in kilograms with one decimal. The menu and the back key return
 * to MedicalCalculatorActivity.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.util.Locale

/**
 * Ideal body weight by the Devine formula: 50 kg for a man or 45.5 kg for a woman at 5 feet,
 * plus 2.3 kg for each inch above that.
 */
class IbwActivity : AppCompatActivity() {
    lateinit var height: EditText
    lateinit var sex: RadioGroup
    lateinit var result: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ibw)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        height = findViewById(R.id.et_height)
        sex = findViewById(R.id.rg_sex)
        result = findViewById(R.id.tv_result)

        findViewById<Button>(R.id.btn_calculate).setOnClickListener {
            // A blank or non-numeric height parses to null, and then only the toast is shown.
            val cm = height.text.toString().toDoubleOrNull()
            if (cm == null) {
                Toast.makeText(this, "Please enter your height", Toast.LENGTH_SHORT).show()
            } else {
                // Any checked id other than rb_female takes the male base of 50 kg, and so does no
                // choice at all.
                val base = if (sex.checkedRadioButtonId == R.id.rb_female) 45.5 else 50.0
                // Centimetres become inches (÷ 2.54), and 60 inches, five feet, are taken off. A
                // 170 cm woman gives 45.5 + 2.3 × (66.93 − 60) = 61.44, shown as "61.4 kg". Below
                // 152.4 cm the term goes negative.
                val ibw = base + 2.3 * (cm / 2.54 - 60)
                result.text = String.format(Locale.US, "%.1f kg", ibw)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, MedicalCalculatorActivity::class.java))
        finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back key starts the calculator list and finishes this screen, then still passes the
     * event to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this, MedicalCalculatorActivity::class.java))
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

}
