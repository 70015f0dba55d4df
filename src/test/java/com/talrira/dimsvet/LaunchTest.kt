/*
 * Checks where StartApp.launch lands after the splash for each stored launch and sign-in state,
 * and that the first launch stores remote config values in PrefManager.
 */
package com.talrira.dimsvet

import android.os.Looper
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.welcomepages.WelcomeScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val prefs = PrefManager(RuntimeEnvironment.getApplication())

    @Test
    fun firstLaunchOpensOnboardingAndLoadsRemoteConfig() {
        assertEquals(WelcomeScreen::class.java, StartApp.launch().javaClass)
        // The config's completion listeners are posted to the main looper, so it must run before
        // the values reach preferences.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Do not use in animals with known hypersensitivity to the drug.", prefs.CONTRA_INDICATION)
        assertEquals(7, prefs.BRAND_DIFF)
    }

    @Test
    fun laterLaunchOpensSignInUntilSignedIn() {
        // A user who is past onboarding but signed out still lands on sign-in.
        prefs.isFirstTimeLaunch = false
        assertEquals(SignInActivity::class.java, StartApp.launch().javaClass)
        prefs.isLoggedIn = true
        prefs.userOccupation = "1"
        assertEquals(HomeActivity::class.java, StartApp.launch().javaClass)
    }
}
