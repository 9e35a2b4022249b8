/*
 * Full-screen splash that, 2000 ms after creation, either resumes a saved session or reveals the
 * login and sign-up buttons. init creates prefs and posts mRunnable on a Handler. mRunnable reads
 * the TOKEN preference written at registration. A non-empty token is copied into WebAPI.TOKEN,
 * then ActMain opens and the activity stack is cleared. Without a token the button panel is
 * animated in, and its two buttons open ActLogin or ActSignUp. onDestroy removes the pending
 * runnable.
 */
package com.elbefen.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListener
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.elbefen.R
import com.elbefen.retrofit.WebAPI

import kotlinx.android.synthetic.main.act_splash.*

class ActSplash : ActBase() {

    private var intent1: Intent?=null
    private var mDelayHandler: Handler ?= null
    private val SPLASH_DELAY:Long = 2000 //2 seconds

    // Goes straight to the main screen when a token is saved, otherwise reveals the login/sign-up buttons
    internal val mRunnable: Runnable = Runnable {
        // A null token and an empty token both count as no session.
        if (prefs != null && prefs!!.get(MyPreference.keys.TOKEN) != null && prefs!!.get(MyPreference.keys.TOKEN) != "") {
            WebAPI.TOKEN = prefs!!.get(MyPreference.keys.TOKEN)
            Utility.startActivity(this, ActMain::class.java)
            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom)
            finishAffinity()
        }else{
            // Moves the panel down by its own height over 1500 ms at a constant rate and makes it
            // visible only when the animation ends; the height is read when the runnable fires,
            // 2000 ms after creation.
            ViewCompat.animate(act_splash_llLoginSignUp).translationY(act_splash_llLoginSignUp.height.toFloat()).setDuration(1500).setInterpolator(LinearInterpolator()).setListener(object : ViewPropertyAnimatorListener{
                override fun onAnimationCancel(view: View?) {

                }

                override fun onAnimationEnd(view: View?) {
                    act_splash_llLoginSignUp.visibility = View.VISIBLE
                }

                override fun onAnimationStart(view: View?) {

                }

            }).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_splash)
        init()
        listener()
    }

    private fun init() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // prefs must be set here, before the runnable is posted, because mRunnable reads it.
        prefs = MyPreference(this)
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    private fun listener() {
        act_splash_tvLogIn.setOnClickListener {
            Utility.startActivity(this, ActLogin::class.java)
            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom)
        }

        act_splash_tvSignUp.setOnClickListener {
            Utility.startActivity(this, ActSignUp::class.java)
            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom)
        }
    }

    override fun onDestroy() {
        if(mDelayHandler != null) {
            // Removing the runnable keeps it from starting ActMain or animating views after the
            // splash is gone, for example when the user leaves within the first 2 seconds.
            mDelayHandler!!.removeCallbacks(mRunnable)
        }
        super.onDestroy()
    }
}
