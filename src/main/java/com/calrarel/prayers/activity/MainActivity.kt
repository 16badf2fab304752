/*
 * Hosts a navigation drawer whose list picks which page fills the main frame, and toolbar actions
 * to share or rate the app. On create, the index saved through Pref is passed to updateFragment.
 * updateFragment swaps the fragment tagged "my_fragment", stores the index again and, after a
 * delay, redraws the drawer list so its indicator follows selectedIndex. NavAdapter is an inner
 * class that shares selectedIndex and drawerLayout with the activity. Tapping a row closes the
 * drawer and, 200 ms later, calls updateFragment with the position kept in that row's tag.
 */
package com.calrarel.prayers.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.ui.AppBarConfiguration
import com.calrarel.prayers.R
import com.calrarel.prayers.ui.Pref
import com.calrarel.prayers.ui.home.HomeFragment

class MainActivity : AppCompatActivity() {
    private var drawerLayout: DrawerLayout? = null
    private var listView: ListView? = null
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private var appBarConfiguration: AppBarConfiguration? = null
    /**
     * Position of the current drawer entry; NavAdapter compares each row against it to show the
     * indicator, and updateFragment keeps it in step with what Pref stores.
     */
    private var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar:Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.title = resources.getString(R.string.stuti)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        drawerLayout = findViewById(R.id.drawer_layout)
        // The toggle is built before it is added as a drawer listener, and syncState matches its
        // icon to the drawer's current open or closed state.
        drawerToggle = setupDrawerToggle()
        drawerToggle.isDrawerIndicatorEnabled = true;
        drawerToggle.syncState()
        // tie DrawerLayout events to the ActionBarToggle
        drawerLayout?.addDrawerListener(drawerToggle)


        // The !! throws if Pref hands back null, so a saved index must exist here.
        selectedIndex = Pref().getSelected(this)!!
        // This runs before listView is assigned; the list refresh inside updateFragment is posted
        // 600 ms later, so it runs after the adapter below is set.
        updateFragment(selectedIndex)
        listView = findViewById(R.id.listView)
        listView?.adapter = NavAdapter(this)

    }

    private fun setupDrawerToggle(): ActionBarDrawerToggle {
        return ActionBarDrawerToggle(this, drawerLayout, findViewById(R.id.toolbar),
            R.string.drawer_open, R.string.drawer_close)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button opens the drawer instead of navigating up; every branch still falls
        // through to the superclass call.
        if (item.itemId == android.R.id.home) {
            drawerLayout?.openDrawer(Gravity.LEFT)
        } else if (item.itemId == R.id.action_share) {
            shareApp()
        } else if (item.itemId == R.id.action_rate) {
            rateApp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }



    /**
     * Removing any fragment under the tag and adding the new one in the same transaction keeps at
     * most one such fragment in the frame. Example: index 2 adds the page for 2, saves 2 and, 600
     * ms later, redraws the list so that only row 2 shows its indicator.
     */
    fun updateFragment(index: Int) {
        this.selectedIndex = index
        val ft = supportFragmentManager.beginTransaction()
        val myFragment = supportFragmentManager.findFragmentByTag("my_fragment")
        if (myFragment != null) {
            ft.remove(myFragment)
        }
        ft.add(R.id.frameLayout, HomeFragment().getInstance(index), "my_fragment")
        ft.commit()


        Pref().saveSelectedIndex(this, index)
        Handler().postDelayed(object :Runnable{
            override fun run() {
                (listView?.adapter as NavAdapter).notifyDataSetChanged()

            }

        },600)

    }


    /**
     * As an inner class it reads selectedIndex and drawerLayout straight from the activity.
     */
    inner class NavAdapter(private val context: Context) : BaseAdapter(), View.OnClickListener {
        var navArray: Array<String> = context.resources.getStringArray(R.array.nav_array)
         var limit : Int = 10
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            var view: View? = null;
            if (convertView != null) {
                view = convertView
            } else
                view = LayoutInflater.from(context).inflate(R.layout.row_nav, parent, false)
            var tvText = view!!.findViewById<TextView>(R.id.tvText)
            var viewIndicator = view.findViewById<View>(R.id.viewIndicator)
            // The click listener sits on the text view, not the whole row, so only taps on the
            // text switch pages.
            tvText.setOnClickListener(this)

            tvText.text = navArray[position]
            // The position travels in the tag so that onClick can read it back as an Int.
            tvText.tag = position
            // Rows are recycled, so the indicator must be set explicitly in both branches.
            if (position == selectedIndex) {
                viewIndicator.visibility = View.VISIBLE
            } else
                viewIndicator.visibility = View.INVISIBLE

            return view
        }

        override fun getItem(position: Int): Any {
            return navArray[position];
        }

        override fun getItemId(position: Int): Long {
            return 0;
        }

        override fun getCount(): Int {
            return navArray.size
        }

        override fun onClick(v: View?) {
            drawerLayout?.closeDrawer(Gravity.LEFT)
            // The fragment swap waits 200 ms after the drawer starts closing.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (v != null) {
                        updateFragment(v.tag as Int)
                    }

                }
            }, 200)
        }



    }

    private fun rateApp() {
        // The market: scheme needs an installed store app; if none handles it, the catch opens the
        // same listing as a Play Store web page.
        val uri: Uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())))
        }

    }

    private fun shareApp() {
        // The link is built from this app's own package name, so it points at whichever build is
        // running.
        val shareBody = "Download this beautiful prayers app from Google Play Store http://play.google.com/store/apps/details?id=" + getPackageName()
        val shareSub = resources.getString(R.string.app_name) + " App"

        val sharingIntent: Intent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        try {
            sharingIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            sharingIntent.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            // The chooser lets the user pick the target app; if no target exists, the exception is
            // ignored and nothing happens.
            startActivity(Intent.createChooser(sharingIntent, "Share app..."))
        } catch (ignore: android.content.ActivityNotFoundException) {
        }
    }
}
