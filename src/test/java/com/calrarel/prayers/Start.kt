/*
 * Drives one screenshot run: the splash is launched from the package's launcher intent, the intent
 * it then starts leads to the main screen, and opening the home menu item shows the drawer for the
 * last capture.
 */
package com.calrarel.prayers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Starts the app as Android would, with Robolectric as its host, and saves each screen under target/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val splash = launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!, "splash")
        // Waits in real time, then runs the main looper, so the splash's pending work can start
        // the next activity.
        Thread.sleep(1600)
        shadowOf(Looper.getMainLooper()).idle()
        val main = launch(shadowOf(splash).nextStartedActivity, "main")
        shadowOf(main).clickMenuItem(android.R.id.home)
        save(main, "main-drawer")
    }

    private fun launch(intent: Intent, name: String): Activity {
        // The class is loaded by name from the intent's component, so the intent must name one
        // explicitly; setup drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        save(activity, name)
        return activity
    }

    private fun save(activity: Activity, name: String) {
        // A second of looper time lets pending layout and animations settle before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val view = activity.window.decorView
        // createBitmap throws if the decor view has not been laid out to a nonzero size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
