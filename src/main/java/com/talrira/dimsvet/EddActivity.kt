/*
 * Lets the user pick a date from a calendar dialog and shows it in a text view. A tap on the date
 * row opens a DatePickerDialog seeded from myCalendar. The dialog's listener writes the chosen day
 * back into myCalendar and then refreshes the label from it. Both the toolbar's up action and the
 * back key start MedicalCalculatorActivity and finish this screen.
 */
package com.talrira.dimsvet

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EddActivity : AppCompatActivity() {
    lateinit var selectedDate: TextView
    lateinit var pickDate: LinearLayout
    /**
     * Starts at the current moment, so the first dialog opens on today and later dialogs reopen on
     * the last choice.
     */
    internal val myCalendar = Calendar.getInstance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edd)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        pickDate = findViewById(R.id.lout_date)
        selectedDate = findViewById(R.id.tv_date)
        var date: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
            // The picker's month is 0-based, the same as Calendar.MONTH, so it is stored without
            // an offset. The time-of-day fields keep the values set when myCalendar was created.
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, month)
                myCalendar.set(Calendar.DAY_OF_MONTH, day)
                updateLabel()
            }
        }

        pickDate.setOnClickListener {
            DatePickerDialog(this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }


    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. The pattern gives a
     * four-digit year and a zero-padded two-digit month and day, joined by spaced hyphens.
     */
    private fun updateLabel() {
        val myFormat = "yyyy - MM - dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        selectedDate.text = sdf.format(myCalendar.time)
    }

    /**
     * Every menu item, not only the home arrow, goes to the calculator screen.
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
        // The key event still reaches super after this activity has been finished.
        return super.onKeyDown(keyCode, event)
    }

}
