/*
 * Drives the account screens through Robolectric against the HTTP server held by TestSupport, and
 * checks both what reached the server and what PrefManager kept on the device. Each test builds
 * its screen with start and types into fields with fill. It then submits through popupAfter, which
 * clicks and waits until a new dialog is showing, so the asserts read the finished reply and not a
 * half-done request. Users that tests sign in with or edit are first created through register,
 * which calls the same Retrofit Api the app uses and returns the server's key. Every test uses its
 * own phone number, so no two tests register the same phone.
 */
package com.talrira.dimsvet

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.Spinner
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.talrira.dimsvet.TestSupport.prefs
import com.talrira.dimsvet.TestSupport.server
import com.talrira.dimsvet.retrofit.api.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.DimsVetServer

/** The account jobs (sign up, sign in, profile, messaging token, drug request) through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun signUpStoresTheUserAndOpensHome() {
        val a = start(SignUpActivity::class.java)
        fillSignUp(a, "01711000001", "sign.up@vet.test")
        val popup = popupAfter(a, R.id.btn_submit)
        assertEquals("Success!!", popup.text(R.id.popup_title))
        val user = server.user("01711000001")!!
        // Spinner position 2, chosen in fillSignUp, arrives on the server as occupation "2".
        assertEquals(listOf("New Vet", "sign.up@vet.test", "2"), listOf(user["name"], user["email"], user["occupation"]))
        // The key stored on the device must be the one the server issued for that phone, read back
        // from the server's own record.
        assertEquals(user["key"], prefs.USER_KEY)
        assertEquals("New Vet", prefs.userName)
        assertOpensHome(a, popup)
    }

    @Test
    fun signUpShowsWhatIsWrong() {
        val a = start(SignUpActivity::class.java)
        // Submitting the empty form stops at the first check, the name, and no popup appears, so
        // nothing is sent to the server.
        a.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Please enter your name", a.findViewById<EditText>(R.id.et_name).error)
        assertNull(ShadowDialog.getLatestDialog())

        // The phone is registered first with a different email, so only the phone clashes. Then a
        // fresh phone with the taken email tests the email check on its own.
        register("01711000002", "taken@vet.test")
        fillSignUp(a, "01711000002", "free@vet.test")
        assertEquals("The phone has already been taken. Please try again. Thank you!", popupAfter(a, R.id.btn_submit).text(R.id.popup_message))
        a.findViewById<EditText>(R.id.et_phone).setText("01711000003")
        a.findViewById<EditText>(R.id.et_email).setText("taken@vet.test")
        assertEquals("The email has already been taken. Please try again. Thank you!", popupAfter(a, R.id.btn_submit).text(R.id.popup_message))
    }

    @Test
    fun signUpShowsAServerErrorInBothForms() {
        // The server keeps its HttpServer in a private field, so reflection is used to read it and
        // add an extra route.
        val http = DimsVetServer::class.java.getDeclaredField("http").apply { isAccessible = true }.get(server) as HttpServer
        // HttpServer sends each request to the context with the longest matching path, so this
        // handler answers every /register call with 422 and no body until it is removed.
        http.createContext("/register") { it.sendResponseHeaders(422, -1); it.close() }
        try {
            val a = start(SignUpActivity::class.java)
            fillSignUp(a, "01711000009", "server.error@vet.test")
            assertEquals("Fail!!", popupAfter(a, R.id.btn_submit).text(R.id.popup_title))
            // Occupation position 6 with a BVC number submits the form's other variant. Both
            // variants must end on the failure popup and leave the submit button visible.
            a.findViewById<Spinner>(R.id.spn_occupation).setSelection(6)
            TestSupport.idle(1)
            a.findViewById<EditText>(R.id.et_bvc).setText("BVC-42")
            assertEquals("Fail!!", popupAfter(a, R.id.btn_submit).text(R.id.popup_title))
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_submit).visibility)
        } finally {
            // The route is removed in finally, so a failed assertion cannot leave the 422 handler
            // behind for later tests on the same server.
            http.removeContext("/register")
        }
    }

    @Test
    fun signInStoresTheUserAndOpensHome() {
        // register gives the user the name "Reg Vet", occupation "2" and password "secret1". The
        // sign-in must copy these back into prefs.
        val key = register("01711000004", "sign.in@vet.test")
        val a = start(SignInActivity::class.java)
        fill(a, R.id.et_phone to "01711000004", R.id.et_password to "secret1")
        val popup = popupAfter(a, R.id.btn_login)
        assertEquals("Success!!", popup.text(R.id.popup_title))
        assertEquals(listOf("Reg Vet", "01711000004", "sign.in@vet.test", "2", key),
            listOf(prefs.userName, prefs.userPhone, prefs.userEmail, prefs.userOccupation, prefs.USER_KEY))
        assertOpensHome(a, popup)
    }

    @Test
    fun signInRejectsShortAndWrongPasswords() {
        register("01711000005", "wrong.pass@vet.test")
        val a = start(SignInActivity::class.java)
        // "abc" has three characters, under the six-character minimum, so the check fails on the
        // device: the field error is set, the progress view stays GONE and no dialog appears.
        fill(a, R.id.et_phone to "01711000005", R.id.et_password to "abc")
        a.findViewById<View>(R.id.btn_login).performClick()
        assertEquals("please enter minimum or more than 6 digit password", a.findViewById<EditText>(R.id.et_password).error)
        assertEquals(View.GONE, a.findViewById<View>(R.id.progress).visibility)
        assertNull(ShadowDialog.getLatestDialog())

        // "wrong12" has seven characters and passes the length check, so it reaches the server,
        // which refuses it. The still-empty USER_KEY shows that a failed sign-in stores no key.
        a.findViewById<EditText>(R.id.et_password).setText("wrong12")
        val popup = popupAfter(a, R.id.btn_login)
        assertEquals("Fail!!", popup.text(R.id.popup_title))
        assertEquals(a.getString(R.string.failure), popup.text(R.id.popup_message))
        assertEquals("", prefs.USER_KEY)
    }

    @Test
    fun signInLeftWhileWaitingShowsNoAlert() {
        register("01711000010", "left@vet.test")
        // The controller is kept instead of calling start, so the test can drive pause, stop and
        // destroy while the request is still out.
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup()
        fill(screen.get(), R.id.et_phone to "01711000010", R.id.et_password to "secret1")
        screen.get().findViewById<View>(R.id.btn_login).performClick()
        screen.pause().stop().destroy()
        // Pumps the main looper for about two seconds (100 × 20 ms), so the reply can arrive and
        // its callback can run against the destroyed screen. The test passes only if that callback
        // opened no dialog.
        repeat(100) { Thread.sleep(20); TestSupport.idle() }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun editProfileSavesOnTheServerAndOnTheDevice() {
        // signedIn sets up a profile first. The key and phone are then replaced by a freshly
        // registered user, so the server has a record to update.
        TestSupport.signedIn()
        prefs.USER_KEY = register("01711000006", "profile@vet.test")
        prefs.userPhone = "01711000006"
        val a = start(EditProfileInfoActivity::class.java)
        // idle(1) lets the main-thread work queued at start run before the fields are overwritten.
        TestSupport.idle(1)
        fill(a, R.id.et_name to "Edited Vet", R.id.et_Qualification to "DVM", R.id.et_Designation to "Surgeon", R.id.et_Bmdc to "BVC-42")
        // Thana position 2 must be saved on the device as AREA_ID "2" and thana "Mirpur", and on
        // the server as thana_id "2". The server names the BVC field bvc_no.
        a.findViewById<Spinner>(R.id.spn_thana).setSelection(2)
        TestSupport.idle(1)
        assertEquals("Your profile update successfully", popupAfter(a, R.id.btnDone).text(R.id.popup_message))
        val user = server.user("01711000006")!!
        assertEquals(listOf("Edited Vet", "DVM", "Surgeon", "BVC-42", "6", "1", "2"),
            listOf("name", "qualification", "designation", "bvc_no", "occupation", "district_id", "thana_id").map { user[it] })
        assertEquals(listOf("Edited Vet", "DVM", "Surgeon", "BVC-42", "2", "Mirpur"),
            listOf(prefs.userName, prefs.userQualification, prefs.userDesignation, prefs.userBvc, prefs.AREA_ID, prefs.thana))
    }

    @Test
    fun editProfileAsksForAnUnsetOccupation() {
        TestSupport.signedIn()
        // An empty occupation must block the save with a popup that names the missing field.
        prefs.userOccupation = ""
        val a = start(EditProfileInfoActivity::class.java)
        TestSupport.idle(1)
        fill(a, R.id.et_name to "Edited Vet", R.id.et_Qualification to "DVM", R.id.et_Designation to "Surgeon")
        assertEquals("Please select your occupation", popupAfter(a, R.id.btnDone).text(R.id.popup_message))
    }

    @Test
    fun homeSavesTheMessagingToken() {
        TestSupport.signedIn()
        prefs.USER_KEY = register("01711000007", "fcm@vet.test")
        start(HomeActivity::class.java)
        // waitFor polls until the saved flag is set, because the token is stored after start has
        // already returned.
        TestSupport.waitFor { prefs.IS_TOKEN_SAVE }
        assertTrue(prefs.FIREBASE_TOKEN.isNotEmpty())
        // The server's token for this phone must equal the device's, which ties the saved flag to
        // an actual upload.
        assertEquals(prefs.FIREBASE_TOKEN, server.fcmOf("01711000007"))
    }

    @Test
    fun addDrugSendsTheRequest() {
        prefs.USER_KEY = register("01711000008", "add.drug@vet.test")
        val a = start(AddDrug::class.java)
        fill(a, R.id.etBrand to "Newcillin", R.id.etGeneric to "Amoxicillin")
        val list = a.findViewById<ExpandableListView>(R.id.expandableListView)
        // Clicks the list's first entry and lets its click handler run before the remaining fields
        // are typed.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        TestSupport.idle(1)
        fill(a, R.id.etStrength to "250 mg", R.id.etForm to "Bolus", R.id.etCompany to "Acme Vet")
        assertEquals("Success!!", popupAfter(a, R.id.btnAdd).text(R.id.popup_title))
        // The request carries the registered user's phone even though this test sets only
        // USER_KEY, so the phone is resolved from the key.
        val request = server.drugRequests().last()
        assertEquals(listOf("01711000008", "Newcillin", "250 mg", "Bolus", "Amoxicillin", "Acme Vet"),
            listOf("phone", "brandname", "strength", "form", "genericname", "company").map { request[it] })
    }

    @Test
    fun addDrugNeedsANameAndAKnownUser() {
        prefs.USER_KEY = "unknown-key"
        val a = start(AddDrug::class.java)
        // The count is taken before both attempts, so the last assert proves that neither failed
        // submit added a drug request.
        val sent = server.drugRequests().size
        // With an empty brand the screen stops at "Required Attention". With a brand but a key the
        // server does not know, it ends on "Fail!!".
        assertEquals("Required Attention", popupAfter(a, R.id.btnAdd).text(R.id.popup_title))
        fill(a, R.id.etBrand to "Newcillin")
        assertEquals("Fail!!", popupAfter(a, R.id.btnAdd).text(R.id.popup_title))
        assertEquals(sent, server.drugRequests().size)
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * before any click.
     */
    private fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /** A user registered through the app's own Api (as SignUpActivity sends it); returns the server's key. */
    private fun register(phone: String, email: String): String {
        // Evaluating TestSupport.server first makes sure whatever its initializer does happens
        // before Retrofit sends anything.
        server
        // execute() runs synchronously. body() is null on a non-2xx reply, so the !! turns a
        // failed registration into an immediate test error.
        val reply = RetrofitClient.instance.registration(prefs.BASE_KEY, "Reg Vet", phone, email, "2", "secret1", "secret1", "")
            .execute().body()!!
        return reply.get("key").asString
    }

    private fun fillSignUp(a: Activity, phone: String, email: String) {
        fill(a, R.id.et_name to "New Vet", R.id.et_email to email, R.id.et_phone to phone,
            R.id.et_password to "secret1", R.id.et_re_password to "secret1")
        // idle(1) after setSelection lets queued callbacks, such as the spinner's selection
        // listener, run before the form is submitted.
        a.findViewById<Spinner>(R.id.spn_occupation).setSelection(2)
        a.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        TestSupport.idle(1)
    }

    private fun fill(a: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> a.findViewById<EditText>(id).setText(text) }

    /** Clicks the view and waits for the next popup (AlertsView) the screen shows. */
    private fun popupAfter(a: Activity, id: Int): Dialog {
        // The dialog shown before the click is remembered and compared by identity, so a popup
        // that is already open cannot end the wait early.
        val before = ShadowDialog.getLatestDialog()
        a.findViewById<View>(id).performClick()
        TestSupport.waitFor { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun assertOpensHome(a: Activity, popup: Dialog) {
        // Tapping the popup's button is what opens Home. The started intent, the login flag and
        // the finishing screen are all checked after that tap.
        popup.findViewById<View>(R.id.popup_button).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(prefs.isLoggedIn && a.isFinishing)
    }
}
