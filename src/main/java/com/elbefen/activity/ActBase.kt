/*
 * Base activity that screens extend for a preferences helper, a blocking full-screen loader,
 * fragment placement in R.id.main_fragment_container, logout and a date picker. onCreate fills
 * mContext and runs init right after super.onCreate, so prefs and dialog exist before subclass
 * code runs. hideProgressDialog dismisses whichever dialog the last showProgressDialog call
 * stored, and both fragment methods clear the back stack before placing the new fragment.
 */
package com.elbefen.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.content.Intent
import android.view.Window
import android.view.WindowManager
import com.veltetec.utility.MyPreference
import com.elbefen.R
import java.util.Calendar
import java.util.TimeZone

open class ActBase : AppCompatActivity() {

    protected lateinit var prefs: MyPreference
    /**
     * Set in init so hideProgressDialog can run before any showProgressDialog without touching an
     * uninitialized lateinit.
     */
    private lateinit var dialog: Dialog
    private lateinit var mContext: ActBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        init()
    }

    protected fun showProgressDialog() {

        try {
            mContext = this;
            Log.d("TAG", " showAnimDialog ")
            // A new dialog replaces the field on each call, so a later hide dismisses only this
            // newest one; if anything here throws, the exception is printed and no loader appears.
            dialog = Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.parseColor("#00000000")));

            if (Build.VERSION.SDK_INT >= 21) {
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.window!!.statusBarColor = mContext.getResources().getColor(R.color.colorPrimary);
            }

            dialog.setContentView(R.layout.service_menu_loader)
            // Back cannot close the loader; only hideProgressDialog does.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    protected fun hideProgressDialog() {
        if (mContext != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private fun init() {
        prefs = MyPreference(this)
        dialog = Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
    }

    protected fun logout() {
        prefs.clearPrefs()
        val i = Intent(this, ActSplash::class.java)
        startActivity(i)
        // finishAffinity also closes the activities below this one in the task, so Back cannot
        // return to an earlier screen after prefs are cleared.
        finishAffinity()
    }


    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun onResponseErrors(errorMessage: String, requestCode: Int) {
        val i = Intent(this, ActMain::class.java)
        startActivity(i)
        finishAffinity()
    }
    fun setFragment(frg: Fragment, addtoBackStack: Boolean) {
        try {
            val f = getSupportFragmentManager()
            val size = f.getBackStackEntryCount()
            if (size > 0) {
                // popBackStack is asynchronous and queues one pop per call; with 3 entries, three
                // pops are queued ahead of the transaction below, leaving only the new fragment.
                for (i in 0 until size) {
                    getSupportFragmentManager().popBackStack()
                }
            }
            val ft = getSupportFragmentManager().beginTransaction()
            if (addtoBackStack)
                ft.addToBackStack(frg.javaClass.simpleName)

            ft.replace(R.id.main_fragment_container, frg, frg.javaClass.simpleName).commit()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun addFragment(frg: Fragment, addtoBackStack: Boolean) {
        try {
            val f = getSupportFragmentManager()
            val size = f.getBackStackEntryCount()
            if (size > 0) {
                for (i in 0 until size) {
                    getSupportFragmentManager().popBackStack()
                }
            }
            val ft = getSupportFragmentManager().beginTransaction()
            if (addtoBackStack)
                ft.addToBackStack(frg.javaClass.simpleName)

            // Unlike setFragment, add keeps the fragment already in the container, and the new one
            // sits on top of it.
            ft.add(R.id.main_fragment_container, frg, frg.javaClass.simpleName).commit()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Returns the dialog unshown, so the caller must call show(); it starts on today's date in the
     * device time zone, and the method returns null if construction throws.
     */
    protected fun showDatePickerDialog(datePickerListener: DatePickerDialog.OnDateSetListener): DatePickerDialog? {
        try {
            val cal = Calendar.getInstance(TimeZone.getDefault())
            val dialog = DatePickerDialog(this, R.style.datepicker,
                    datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            )
            dialog.setCancelable(false)
            return dialog
        } catch (e: Exception) {
            Log.e("TAG", "DatePicker Exception " + e.message)
            return null
        }

    }
}
