/*
 * Checks that the splash starts the main activity only after a real-time wait and then finishes,
 * even after being recreated, and that pressing back before the wait cancels the launch.
 */
package com.calrarel.prayers.activity

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun opensMainAfterItsDelayAndFinishesEvenWhenRotated() {
        // recreate mimics a configuration change such as rotation before the delay elapses.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // peek leaves the queue intact; nothing may start before the delay.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        Thread.sleep(1600)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun backDuringTheSplashCancelsTheLaunch() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.onBackPressed()
        // The wait matches the one that lets the launch happen in the test above.
        Thread.sleep(1600)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
