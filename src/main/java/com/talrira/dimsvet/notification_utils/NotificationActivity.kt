/*
 * Screen opened for a notification, with an up arrow in its toolbar and an animated return to
 * HomeActivity. onCreate must run first, because both navigation handlers read imageNotification,
 * which it finds in the layout. Any options item, including the up arrow, and the back key follow
 * the same path. Each starts HomeActivity with a shared-element transition on the notification
 * image, then closes this screen one second later.
 */
package com.talrira.dimsvet.notification_utils

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talrira.dimsvet.HomeActivity
import com.talrira.dimsvet.R

class NotificationActivity : AppCompatActivity() {

    internal var title: TextView? = null
    internal var imageNotification: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        this.setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The custom toolbar_title view shows the title instead, so the built-in title is hidden
        // and only the up arrow is enabled.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        title = findViewById(R.id.toolbar_title)
        imageNotification = findViewById(R.id.image_notification)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val i = Intent(this, HomeActivity::class.java)
        // The string is the shared-element name, and it must match the transitionName of the
        // receiving image in HomeActivity's layout for the image to animate across.
        val p1 = Pair<View, String>(imageNotification,"notification_icon")

        val options:ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this,p1)

        startActivity(i, options.toBundle())

        val handler = Handler()
        // finish() runs 1000 ms later on the main thread rather than at once, so this activity
        // stays alive while the transition to HomeActivity starts.
        handler.postDelayed({finish()},1000)

        return super.onOptionsItemSelected(item)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            val i = Intent(this, HomeActivity::class.java)
            val p1 = Pair<View, String>(imageNotification,"notification_icon")

            val options:ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this,p1)

            startActivity(i, options.toBundle())

            val handler = Handler()
            handler.postDelayed({finish()},1000)

        }
        // The back key still goes on to the default handling after the transition is started, and
        // every other key goes straight there.
        return super.onKeyDown(keyCode, event)
    }
}
