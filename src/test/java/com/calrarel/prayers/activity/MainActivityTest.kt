/*
 * Checks the main activity under Robolectric: start builds and resumes it, then idle advances the
 * main looper and draws the decor view so drawer motion completes before assertions. The tests
 * cover the first title and prayer, picking a section from the drawer, restoring the saved section
 * on a new launch, and the share and rate menu actions.
 */
package com.calrarel.prayers.activity

import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.calrarel.prayers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(activity)
        return activity
    }

    private fun idle(activity: MainActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric draws no frames, and the drawer slides only as it is drawn.
        val view = activity.window.decorView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        // Runs anything the drawing posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun prayer(activity: MainActivity, index: Int) = activity.resources.getStringArray(R.array.prayers)[index]

    private fun shown(activity: MainActivity) = activity.findViewById<TextView>(R.id.tvPrayer).text.toString()

    @Test
    fun showsTheTitleAndThePrayerOfTheSavedSection() {
        val activity = start()
        assertEquals(activity.getString(R.string.stuti), activity.supportActionBar!!.title)
        // With nothing saved, the first section, index 0, is shown.
        assertEquals(prayer(activity, 0), shown(activity))
    }

    @Test
    fun drawerListsTheSectionsAndShowsThePickedPrayer() {
        val activity = start()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Rows are captured while the drawer is still closed, and the same row views are checked
        // again after the pick.
        val rows = activity.findViewById<ListView>(R.id.listView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        shadowOf(activity).clickMenuItem(android.R.id.home)
        idle(activity)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(activity.resources.getStringArray(R.array.nav_array).toList(), rows.map { it.findViewById<TextView>(R.id.tvText).text.toString() })

        // Clicking the third row's text picks section 2, which the following checks expect to
        // close the drawer and show prayer 2.
        rows[2].findViewById<View>(R.id.tvText).performClick()
        idle(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(prayer(activity, 2), shown(activity))
        // Only the picked row's indicator is visible; this assumes the list shows exactly three
        // rows.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.viewIndicator).visibility })
    }

    @Test
    fun reopensOnThePickedSection() {
        // updateFragment(1) saves the pick, so a fresh activity built afterwards starts on section
        // 1 rather than 0.
        start().updateFragment(1)
        val again = start()
        assertEquals(prayer(again, 1), shown(again))
    }

    @Test
    fun shareOffersTheStoreLink() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // Share goes through a chooser, so the send intent is read from the started intent's
        // EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(activity.getString(R.string.app_name) + " App", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=" + activity.packageName))
    }

    @Test
    fun rateOpensTheMarketElseTheWebStore() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        assertEquals(Uri.parse("market://details?id=" + activity.packageName), shadowOf(activity).nextStartedActivity.data)

        val web = Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), ResolveInfo())
        // checkActivities makes starting an unresolved intent throw, so the market intent now
        // fails and only the web intent registered above can open.
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        assertEquals(web, shadowOf(activity).nextStartedActivity.data)
    }
}
