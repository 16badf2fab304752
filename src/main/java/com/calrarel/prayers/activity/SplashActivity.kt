/*
 * Shows a splash layout with the status bar tinted to the primary color, waits about 1.5 seconds
 * on a background AsyncTask, then opens MainActivity and closes itself. Pressing back or
 * destroying the activity cancels the task, and a cancelled AsyncTask does not call onPostExecute,
 * so MainActivity is not launched.
 */
package com.calrarel.prayers.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calrarel.prayers.R

class SplashActivity : AppCompatActivity(){
    private var splashTask : SplashTask?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar color set below only applies once translucency is cleared and the
        // activity draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        setContentView(R.layout.activity_splash)
        splashTask = SplashTask()
        splashTask!!.execute()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if(splashTask!=null){
            splashTask!!.cancel(true)
            splashTask = null
        }
    }

    override fun onDestroy() {
        splashTask?.cancel(true)
        super.onDestroy()
    }

    private fun startMainActivity() {
        startActivity(Intent(this,MainActivity::class.java))
        // Calling finish removes the splash from the back stack, so pressing back in MainActivity
        // does not return here.
        finish()
    }

    inner class SplashTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // Calling cancel(true) interrupts this sleep; the exception is swallowed and the
                // task simply returns.
                Thread.sleep(1500)
            } catch (e: Exception) {

            }

            return null
        }

        /**
         * This runs on the main thread only when the task finished without being cancelled.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            startMainActivity()

        }
    }
}
