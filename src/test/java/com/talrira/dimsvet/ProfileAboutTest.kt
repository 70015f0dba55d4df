/*
 * Tests of the profile, about, all-apps and terms screens, each built with
 * Robolectric.buildActivity().setup(). The intent that a tap starts is read with
 * shadowOf(...).nextStartedActivity. The profile shows the stored user fields and an occupation
 * title chosen by code, the about rows open an installed app's launcher or else a store or web
 * page, and the terms screen returns to sign-up.
 */
package com.talrira.dimsvet

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileAboutTest {
    private fun profile(occupation: String): ProfileActivity {
        // Only the occupation code varies between tests; it decides both the title and whether the
        // BVC row shows.
        TestSupport.prefs.apply { userName = "Rahim"; userOccupation = occupation; userBvc = "BVC-42"; district = "Dhaka"; thana = "Dhanmondi" }
        return Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun profileShowsStoredUserOpensEditAndBackGoesHome() {
        val profile = profile("7")
        assertEquals("Rahim", text(profile, R.id.name))
        assertEquals("Veterinary Surgeon", text(profile, R.id.occupation))
        assertEquals("Dhanmondi", text(profile, R.id.tx_thana))
        assertEquals("BVC-42", text(profile, R.id.tx_bmdc))
        // Code 7 shows the BVC row, while code 8 in the next test hides it.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.bvc_layout).visibility)

        profile.findViewById<View>(R.id.iv_edit).performClick()
        assertEquals(EditProfileInfoActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        // A back key press is expected to start HomeActivity rather than only close the profile.
        profile.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(HomeActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun bvcRowIsHiddenForOtherOccupations() {
        val profile = profile("8")
        assertEquals("Veterinary Pharmacist", text(profile, R.id.occupation))
        assertEquals(View.GONE, profile.findViewById<View>(R.id.bvc_layout).visibility)
    }

    @Test
    fun aboutRowsOpenInstalledAppOrStorePageAndMoreLeadsHome() {
        // The package manager is given an installed package with a launcher activity, so the first
        // about row finds the app and starts that component directly.
        val pm = shadowOf(TestSupport.app.packageManager)
        val launcher = ComponentName("com.talrira.patientaid", "com.talrira.patientaid.Main")
        pm.installPackage(PackageInfo().apply { packageName = launcher.packageName })
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Taps a row and returns the activity intent that the tap started.
        fun tap(id: Int): Intent {
            about.findViewById<View>(id).performClick()
            return shadowOf(about).nextStartedActivity
        }

        assertEquals(launcher, tap(R.id.patient_aid).component)
        // No package was installed for this row, and it is expected to open a store page with
        // ACTION_VIEW.
        val store = tap(R.id.dims_nepal)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.talrira.dimsnepal", store.dataString)
        assertEquals("http://rx-portal.example/", tap(R.id.dr_window).dataString)
        // This row starts no activity and only shows a toast.
        about.findViewById<View>(R.id.pharmacy).performClick()
        assertEquals("Pharmacy software coming soon", ShadowToast.getTextOfLatestToast())

        // The more_btn intent is started as an activity so its home link can be tapped.
        val allApps = StartApp.start(tap(R.id.more_btn))
        assertTrue(allApps is AllApps)
        allApps.findViewById<View>(R.id.txHome).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(allApps).nextStartedActivity.component!!.className)
    }

    @Test
    fun termsOpenFromSignUpAndReturnToIt() {
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        val views = ArrayList<View>()
        // findViewsWithText matches views whose text contains the phrase, ignoring case; single()
        // needs exactly one such view.
        signUp.window.decorView.findViewsWithText(views, "terms and conditions", View.FIND_VIEWS_WITH_TEXT)
        views.single().performClick()
        val terms = StartApp.start(shadowOf(signUp).nextStartedActivity)
        assertTrue(terms is TermsCondition)

        // Back is expected to reopen sign-up and finish the terms screen.
        terms.onBackPressed()
        assertEquals(SignUpActivity::class.java.name, shadowOf(terms).nextStartedActivity.component!!.className)
        assertTrue(terms.isFinishing)
    }
}
