package com.talrira.dimsvet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start on its host, Robolectric (`mvn -B test -Dtest=StartApp`): launches the manifest's
 * MAIN/LAUNCHER activity, lets the splash run, then prints the screen it reaches and that screen's texts
 * once they have settled.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val screen = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        println("Screen: " + screen.javaClass.name)
        texts(screen.window.decorView).forEach { println("  " + it) }
    }

    companion object {
        /** Starts the launcher activity and returns the activity it hands on to after the splash. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            start(intent)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return start(shadowOf(app).nextStartedActivity)
        }

        @Suppress("UNCHECKED_CAST")
        fun start(intent: Intent): Activity {
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
