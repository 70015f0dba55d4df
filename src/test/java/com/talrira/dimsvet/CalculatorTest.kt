/*
 * Reaches each medical calculator the way a user does: from Home's drawer, through the calculator
 * menu, to the calculator. It then checks the text the calculator prints after Calculate. open
 * chains three starts, each built from the intent the previous screen just started.
 */
package com.talrira.dimsvet

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    /** Opens the calculator menu from Home's drawer, then the calculator in [row]. */
    private fun open(row: Int): Activity {
        TestSupport.signedIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_calculator))
        val menu = StartApp.start(shadowOf(home).nextStartedActivity) as MedicalCalculatorActivity
        menu.findViewById<View>(row).performClick()
        return StartApp.start(shadowOf(menu).nextStartedActivity)
    }

    private fun result(calculator: Activity): String {
        calculator.findViewById<View>(R.id.btn_calculate).performClick()
        return calculator.findViewById<TextView>(R.id.tv_result).text.toString()
    }

    @Test
    fun idealBodyWeightByDevineFromHeightAndSex() {
        val ibw = open(R.id.lout_IBW) as IbwActivity
        // By Devine, 180 cm is about 70.87 in, which is 10.87 in over five feet. 10.87 × 2.3 ≈
        // 25.0 kg, giving 50 + 25.0 = 75.0 kg for a man and 45.5 + 25.0 = 70.5 kg for a woman.
        ibw.findViewById<EditText>(R.id.et_height).setText("180")
        assertEquals("75.0 kg", result(ibw))
        ibw.findViewById<View>(R.id.rb_female).performClick()
        assertEquals("70.5 kg", result(ibw))
    }

    @Test
    fun bodyMassIndexFromWeightAndHeight() {
        val bmi = open(R.id.lout_BMI) as BmiActivity
        // 70 / 1.75² = 70 / 3.0625 ≈ 22.86, which is shown to one decimal as 22.9.
        bmi.findViewById<EditText>(R.id.et_weight).setText("70")
        bmi.findViewById<EditText>(R.id.et_height).setText("175")
        assertEquals("22.9", result(bmi))
    }

    @Test
    fun eddShowsThePickedDate() {
        val edd = open(R.id.lout_EDD) as EddActivity
        edd.findViewById<View>(R.id.lout_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so month 0 must appear on the screen as "01".
        picker.updateDate(2025, 0, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle() lets the dialog's date callback run before the label is read.
        TestSupport.idle()
        assertEquals("2025 - 01 - 05", edd.findViewById<TextView>(R.id.tv_date).text.toString())
    }
}
