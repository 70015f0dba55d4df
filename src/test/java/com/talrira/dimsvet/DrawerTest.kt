/*
 * Picks items from Home's navigation drawer and checks the intent each one starts, as read from
 * Robolectric's record of started activities. It also checks the login flag and the language
 * choice kept in prefs. select passes the menu item to onNavigationItemSelected directly, so no
 * drawer has to be opened.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.talrira.dimsvet.notification_utils.NotificationActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * Every call builds a new HomeActivity. The language test relies on this to show that the
     * choice outlives the screen.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun select(home: HomeActivity, id: Int): Intent {
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
        return shadowOf(home).nextStartedActivity
    }

    /**
     * The link itself is the failure message, and the !! fails the test at once if the link is
     * missing.
     */
    private fun storeLink(link: String?) = assertTrue(link, link!!.contains("details?id=" + TestSupport.app.packageName))

    @Test
    fun drawerOpensScreensSharesSendsFeedbackAndRates() {
        TestSupport.signedIn()
        val home = home()
        assertTrue(StartApp.start(select(home, R.id.nav_profile)) is ProfileActivity)
        assertTrue(StartApp.start(select(home, R.id.nav_hostory)) is HistoryActivity)
        assertTrue(StartApp.start(select(home, R.id.nav_about)) is AboutActivity)

        val share = select(home, R.id.nav_share)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        storeLink(sent.getStringExtra(Intent.EXTRA_TEXT))

        // Feedback is also wrapped in a chooser. Its inner intent is a mailto: with the complaint
        // address taken from resources.
        val mail = select(home, R.id.nav_feedback).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf(home.getString(R.string.complain_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        val rate = select(home, R.id.nav_rate)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        storeLink(rate.dataString)
    }

    @Test
    fun logoutAndDeleteUserClearTheLoginFlag() {
        TestSupport.signedIn()
        val home = home()
        // Logout starts the sign-in screen and clears isLoggedIn.
        assertEquals(SignInActivity::class.java.name, select(home, R.id.logout).component!!.className)
        assertFalse(TestSupport.prefs.isLoggedIn)

        // The flag is set again so the delete item's effect can be seen. That item opens a web
        // page and also clears the flag.
        TestSupport.prefs.isLoggedIn = true
        val page = select(home, R.id.delete_user)
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("http://app.example/login", page.dataString)
        assertFalse(TestSupport.prefs.isLoggedIn)
    }

    @Test
    fun languageSwitchSwapsSearchBarAndTitleAndIsKept() {
        TestSupport.signedIn()
        fun shows(home: HomeActivity, search: Int, title: Int) {
            assertEquals(home.getString(search), home.findViewById<TextView>(R.id.search_bar).text.toString())
            assertEquals(home.getString(title), home.findViewById<TextView>(R.id.title).text.toString())
        }
        // The switch is pressed on one Home, then a new Home must come up in Bengali. This shows
        // the choice is stored, not just held by the screen.
        home().findViewById<View>(R.id.language_changer).performClick()
        val home = home()
        shows(home, R.string.search_text_bng, R.string.dims_vet_bng)
        home.findViewById<View>(R.id.language_changer).performClick()
        shows(home, R.string.search_text_eng, R.string.dims_vet_eng)
    }

    @Test
    fun bellOpensNotificationsAndBackReturnsHome() {
        TestSupport.signedIn()
        val home = home()
        home.findViewById<View>(R.id.fab).performClick()
        val notifications = StartApp.start(shadowOf(home).nextStartedActivity)
        assertTrue(notifications is NotificationActivity)

        // dispatchKeyEvent runs the full key path. Back must start Home, and after idle(1) the
        // notifications screen must be finishing.
        notifications.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(HomeActivity::class.java.name, shadowOf(notifications).nextStartedActivity.component!!.className)
        TestSupport.idle(1)
        assertTrue(notifications.isFinishing)
    }
}
