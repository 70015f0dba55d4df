/*
 * Shows the terms page under a toolbar with an Up arrow. Back, Up and any other menu item all go
 * through backToSignUp, so the user always lands on sign-up rather than on whatever screen lies
 * below.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity

class TermsCondition : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_condition)
        val toolbar =
            findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Privacy & Terms"
    }

    override fun onBackPressed() {
        backToSignUp()
    }

    /**
     * Every menu item, not only Up, runs backToSignUp.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backToSignUp()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Starts a fresh SignUpActivity with the slide animation instead of popping the stack, then
     * finishes this screen.
     */
    fun backToSignUp() {
        startActivity(Intent(this@TermsCondition, SignUpActivity::class.java))
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
        finish()
    }
}
