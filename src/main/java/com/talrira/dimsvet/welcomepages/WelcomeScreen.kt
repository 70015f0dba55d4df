/*
 * Runs a four-page introduction carousel on first launch and then hands over to the sign-in
 * screen. onCreate measures the screen to pick the orientation, sends returning users straight on,
 * opens the external database helper, and then wires the ViewPager, its fragment adapter, the dot
 * row and the Skip and Next buttons. Page changes go through the page-change listener, which
 * redraws the dots and shows or hides the buttons. Every path that reaches sign-in clears the
 * first-launch flag in PrefManager before starting SignInActivity. The permission-result handler
 * dismisses alertDialog, so it expects viewAlartPopUp to have run first.
 */
package com.talrira.dimsvet.welcomepages

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.SQLException
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talrira.dimsvet.DB.ExternalDBAdapter
import com.talrira.dimsvet.DB.ExternalDbHelper
import com.talrira.dimsvet.R
import com.talrira.dimsvet.SignInActivity
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.welcome_slied_fragment.WS1
import com.talrira.dimsvet.welcome_slied_fragment.WS2
import com.talrira.dimsvet.welcome_slied_fragment.WS3
import com.talrira.dimsvet.welcome_slied_fragment.WS4
import java.io.IOException

class WelcomeScreen : AppCompatActivity() {
    /**
     * Replaced with a new array on every call to addBottomDots, so it only ever holds the dots for
     * the page currently shown.
     */
    private var dots: Array<TextView?>? = null
    private var dbAdapter: ExternalDBAdapter? = null
    private var dbHelper: ExternalDbHelper? = null
    private var viewPager: ViewPager? = null
    private var dotsLayout: LinearLayout? = null
    private var prefManager: PrefManager? = null
    private var btnSkip: Button? = null
    private var btnNext: Button? = null
    /**
     * Assigned only in viewAlartPopUp; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var alertDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_screen)

        val dm: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm);

        // Physical size in inches is pixels divided by dots per inch on each axis. For example,
        // 1080x2160 at 400 dpi gives 2.7 by 5.4 inches and a diagonal of about 6.04, which is
        // below 6.5, so the screen is held in portrait.
        val yinch = dm.heightPixels / dm.ydpi;
        val xinch = dm.widthPixels / dm.xdpi;
        val diagonalinch = Math.sqrt((xinch * xinch + yinch * yinch).toDouble())

        // screens smaller than 6.5 inches are locked to portrait
        if (diagonalinch < 6.5) { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; }

        prefManager = PrefManager(this)
        // finish() only marks the activity to close, so onCreate still runs the rest of the setup
        // below for returning users.
        if (!prefManager!!.isFirstTimeLaunch) {
            launchHomeScreen()
            finish()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.navigationBarColor = resources.getColor(R.color.colorWhite)
            // lay the content out behind the system bars
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        // Initialize the database
          try {
            // If either constructor throws, the exception is only printed and dbHelper stays null.
            // The open calls below then throw NullPointerException, which their generic catch also
            // just prints.
            dbAdapter = ExternalDBAdapter(this)
            dbHelper = ExternalDbHelper(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            dbHelper!!.open()
        } catch (ioe: IOException) {
            // Error is not an Exception, so this escapes the generic catch and aborts activity
            // creation, while any other failure is only logged.
            throw Error("Unable to create database")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // android.database.SQLException is rethrown here and ends onCreate; every other
            // exception is printed and setup continues.
            dbHelper!!.open()
        }
        catch (sqle: SQLException) {
            throw sqle
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewPager = findViewById(R.id.view_pager)
        dotsLayout = findViewById(R.id.layoutDots)
        btnSkip = findViewById(R.id.btn_skip)
        btnNext = findViewById(R.id.btn_next)
        // adding bottom dots
        addBottomDots(0)
        // making notification bar transparent
        changeStatusBarColor()
        val pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        viewPager!!.setAdapter(pagerAdapter)
        // ViewPager raises limits below 1 to its default of 1, so the pages next to the current
        // one are still created.
        viewPager!!.setOffscreenPageLimit(0)
        viewPager!!.addOnPageChangeListener(viewPagerPageChangeListener)
        // Skip button click listener
        btnSkip!!.setOnClickListener {
            launchHomeScreen()
        }
        // Next button click listener

        btnNext!!.setOnClickListener {
            // Index of the page after the current one. From page 2 it gives 3, which is below
            // NUM_PAGES, so the pager moves on; only 4, reached from the last page, goes to
            // sign-in.
            val current = getItem(+1)
            if (current < NUM_PAGES) {
                // move to next screen
                viewPager!!.setCurrentItem(current)
            } else {
                launchHomeScreen()
            }
        }


    }

    //	viewpager change listener
    internal var viewPagerPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            addBottomDots(position)
            // hide the buttons on the last page
            if (position == 3) {
                btnNext!!.visibility = View.GONE
                btnSkip!!.visibility = View.GONE
            } else {
                btnNext!!.visibility = View.VISIBLE
                // Restores the button text whenever the user returns to an earlier page.
                btnNext!!.text = getString(R.string.next)
                btnSkip!!.visibility = View.VISIBLE
            }
        }

        override fun onPageScrolled(
            arg0: Int,
            arg1: Float,
            arg2: Int
        ) {
        }

        override fun onPageScrollStateChanged(arg0: Int) {}
    }

    /**
     * Rebuilds the whole dot row for the given page, with a colour pair per page taken from the
     * two resource arrays. Those arrays therefore need at least NUM_PAGES entries. For page 2, all
     * four dots get colorsInactive[2] and then dot 2 is recoloured with colorsActive[2].
     */
    private fun addBottomDots(currentPage: Int) {
        dots = arrayOfNulls(NUM_PAGES)

        val colorsActive: IntArray = resources.getIntArray(R.array.array_dot_active)
        val colorsInactive: IntArray = resources.getIntArray(R.array.array_dot_inactive)

        Log.e("v","connected-8")
        // Clears the previous page's dots so the row never grows past NUM_PAGES.
        dotsLayout!!.removeAllViews()
        for (i in dots!!.indices) {
            dots!![i] = TextView(this)
            dots!![i]!!.text = Html.fromHtml("&#8226;")
            dots!![i]!!.textSize = 35f
            dots!![i]!!.setTextColor(colorsInactive[currentPage])
            dotsLayout!!.addView(dots!![i])
        }
        Log.e("v","connected-9")
        // The size check guards the index, because NUM_PAGES sets the array size.
        if (dots!!.size > 0) dots!![currentPage]!!.setTextColor(colorsActive[currentPage])
    }

    private fun getItem(i: Int): Int {
        // Offset from the pager's current page; it is not clamped to the page range.
        return viewPager!!.currentItem + i
    }

    private fun launchHomeScreen() {
        // Clearing the flag before leaving makes the next launch take the early exit in onCreate.
        prefManager!!.isFirstTimeLaunch = false
        startActivity(Intent(this, SignInActivity::class.java))
        finish()
    }

    /**
     * Builds a dialog from the warning_alert layout whose OK button leads to sign-in, and stores
     * it in alertDialog so the permission handler can dismiss it.
     */
    fun viewAlartPopUp(){
        val layoutInflater = layoutInflater
        val customView: View = layoutInflater.inflate(R.layout.warning_alert, null, false)

        val dialog = AlertDialog.Builder(this)
        dialog.setView(customView)
        val btnYes: Button = customView.findViewById(R.id.ok_button)

        btnYes.setOnClickListener {
            launchHomeScreen()
        }
        alertDialog= dialog.create()
        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        alertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Making notification bar transparent
     */
    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            // The status bar colour only takes effect once the window draws the system bar
            // backgrounds, so this flag is set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            Log.e("WS","change bar color")
        }
    }

    /**
     * View pager adapter
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        /**
         * Creates a new fragment each time it is asked. FragmentStatePagerAdapter saves and
         * restores the state of pages that leave the offscreen range.
         */
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment
            fragment = when (position) {
                0 -> WS1()
                1 -> WS2()
                2 -> WS3()
                3 -> WS4()
                else -> throw IllegalArgumentException()
            }
            return fragment
        }

        override fun getCount(): Int {
            return NUM_PAGES
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

         //Check if all permissions are granted

        var allowed = true
        // For any other request code, allowed stays true and the code falls into the rationale
        // branch below.
        if (requestCode == PERMS_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                val writeAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED
                // Expects two results in the order requestPerms asks for them: write first, then
                // read.
                val readAllowed = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (!writeAllowed || !readAllowed) {
                    Log.d("IsAllowed", "false")
                    allowed = false
                }
            } else {
                Log.d("IsNotAllowed", "false")
                allowed = false
            }
        }
        // A refusal or an empty result still moves on to sign-in and marks the carousel as seen.
        if (!allowed) {
            prefManager!!.isFirstTimeLaunch = false
            startActivity(Intent(this, SignInActivity::class.java))
            alertDialog.dismiss()
            finish()
        } else {
            // When the system would show a rationale for both permissions, the user is offered a
            // restart of this screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                val builder = AlertDialog.Builder(this@WelcomeScreen)
                builder.setTitle("DIMS")
                builder.setMessage("Need permission")
                builder.setPositiveButton("OK") { _, _ ->
                    val intent = Intent(this@WelcomeScreen, WelcomeScreen::class.java)
                    // CLEAR_TOP removes any existing WelcomeScreen above it in the task, so the
                    // restart replaces this instance instead of stacking another.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    alertDialog.dismiss()
                    finish()
                }
                builder.show()
            }
        }
    }

    /**
     * Checks if the app has both storage permissions.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun hasPermissions() : Boolean {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        for (perm in perms) {
            val permCheck = ActivityCompat.checkSelfPermission(this, perm)
            Log.d("Permission", "Is true: $permCheck")
            // Returns false at the first permission that is not granted, so the read permission is
            // only checked once write has passed.
            if (permCheck != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun requestPerms(){
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Below API 23 no request is made, so onRequestPermissionsResult is never called for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("Permission", "Is true: for permission")
            ActivityCompat.requestPermissions(this, permissions, PERMS_REQUEST_CODE)
        }
    }

    companion object {
        // request code for the storage permission request
        private val PERMS_REQUEST_CODE = 123
    }

}

/**
 * Sets the adapter count, the Next bound and the number of dots. The last-page check (3) assumes
 * this value.
 */
private const val NUM_PAGES = 4
