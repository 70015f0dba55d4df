/*
 * Tests WelcomeScreen's four slides, whose texts appear over looper time. btn_next moves through
 * the slides, and both the last slide's button and btn_skip open SignInActivity, finish the screen
 * and clear isFirstTimeLaunch.
 */
package com.talrira.dimsvet

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talrira.dimsvet.welcome_slied_fragment.WS1
import com.talrira.dimsvet.welcome_slied_fragment.WS2
import com.talrira.dimsvet.welcome_slied_fragment.WS3
import com.talrira.dimsvet.welcome_slied_fragment.WS4
import com.talrira.dimsvet.welcomepages.WelcomeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private fun welcome() = StartApp.start(Intent(TestSupport.app, WelcomeScreen::class.java)) as WelcomeScreen

    /**
     * Returns the one attached fragment of type T; single() fails if the slide is missing or
     * attached twice.
     */
    private inline fun <reified T : Fragment> slide(screen: WelcomeScreen): T =
        screen.supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun assertSignInOpened(screen: WelcomeScreen) {
        assertEquals(SignInActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        assertFalse(TestSupport.prefs.isFirstTimeLaunch)
    }

    @Test
    fun slidesTypeThemselvesAndTheLastSlidesButtonEndsOnboarding() {
        val screen = welcome()
        val next = screen.findViewById<View>(R.id.btn_next)
        // Three seconds of looper time let the first slide's typed text finish.
        TestSupport.idle(3)
        assertEquals("Find all veterinary medicine in one app",
            slide<WS1>(screen).requireView().findViewById<TextView>(R.id.first_text).text.toString())

        next.performClick()
        // Six seconds, twice as long as for the other slides, cover the two chained steps on this
        // slide.
        TestSupport.idle(6)
        // the brand caption's end hands over to the generic search, whose end shows the generic cards
        val ws2 = slide<WS2>(screen)
        assertEquals("amoxicillin", ws2.search_text.text.toString())
        assertEquals("Search medicine by generic name", ws2.bottom_text2.text.toString())
        assertEquals(View.VISIBLE, ws2.g1.visibility)

        next.performClick()
        TestSupport.idle(3)
        assertEquals("Dysentery", slide<WS3>(screen).title.text.toString())

        next.performClick()
        TestSupport.idle(3)
        // btn_next hides on the last slide, leaving the slide's own button as the way on.
        assertEquals(View.GONE, next.visibility)
        val ws4 = slide<WS4>(screen)
        assertEquals("It's easy and handy to use", ws4.bottomText.text.toString())
        assertEquals(View.VISIBLE, ws4.button.visibility)
        // Tapping the last slide's button is expected to end onboarding the same way skip does in
        // the next test.
        ws4.button.performClick()
        assertSignInOpened(screen)
    }

    @Test
    fun skipEndsOnboardingAndLaterLaunchesSkipIt() {
        val screen = welcome()
        screen.findViewById<View>(R.id.btn_skip).performClick()
        assertSignInOpened(screen)
        // The cleared flag is read back from preferences, so the next launch goes straight to
        // sign-in.
        assertEquals(SignInActivity::class.java, StartApp.launch().javaClass)
    }
}
