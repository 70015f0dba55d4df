package com.talrira.dimsvet

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsvet.DB.ExternalDBAdapter
import com.talrira.dimsvet.sharedprefrences.PrefManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.DimsVetServer
import java.time.Duration

/** What the tests share: the app, its preferences, the main looper, the bundled data and the stand-in server. */
object TestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PrefManager get() = PrefManager(app)

    /** The stand-in server at the app's default base URL (native-lib's baseurl(), http://127.0.0.1:8089/). */
    val server: DimsVetServer by lazy { DimsVetServer.start(8089) }

    fun idle(seconds: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /** Runs the main looper until [done] holds (network replies and background work arrive on their own threads). */
    fun waitFor(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    /** The first-run copy of the bundled database into the local one, as HomeActivity starts it. */
    fun copyDatabase() {
        ExternalDBAdapter(app).apply { open(); INSERT_ADD_DATA() }
        idle(20)
        prefs.isDbCopied = true
    }

    /** Past onboarding and signed in as a veterinarian in Dhaka, Dhanmondi, with the bundled data copied. */
    fun signedIn() {
        prefs.apply {
            isFirstTimeLaunch = false
            isLoggedIn = true
            userName = "Test Vet"
            userOccupation = "6"
            USER_KEY = "test-user-key"
            DISTRICT_ID = "1"
            AREA_ID = "1"
            district = "Dhaka"
            thana = "Dhanmondi"
        }
        copyDatabase()
    }

    /** Row [position] of [list] after a layout pass, as the screen shows it (tap it with performClick()). */
    fun row(list: RecyclerView, position: Int): View {
        val spec = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(spec(1080), spec(1920))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The activity intent most recently started. */
    fun started(): Intent = shadowOf(app).nextStartedActivity
}
