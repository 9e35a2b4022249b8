package com.veltetec.utility

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.design.widget.Snackbar
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.elbefen.R
import java.util.Calendar
import java.util.TimeZone

/**
 * Helpers shared by every screen.
 */
object Utility {

    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Opens cls on top of activity; the caller decides whether to finish itself.
     */
    @JvmStatic
    fun startActivity(activity: Activity, cls: Class<*>) {
        activity.startActivity(Intent(activity, cls))
    }

    /**
     * A long snackbar whose background is colour. A null message (a model field the server left
     * out) shows an empty bar.
     */
    @JvmStatic
    fun snackBarLong(view: View, message: String?, colour: Int) {
        val snackbar = Snackbar.make(view, message.orEmpty(), Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(colour)
        snackbar.show()
    }

    @JvmStatic
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * A length rule only, so it also lets an email through (forgot password checks its email
     * field with it).
     */
    @JvmStatic
    fun isValidPassword(password: String): Boolean {
        return password.length >= 6
    }

    @JvmStatic
    fun log(message: String) {
        Log.d("TAG", message)
    }

    @JvmStatic
    fun hideKeyBoard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Same picker as ActBase.showDatePickerDialog: opens on today, not yet shown, null if it
     * cannot be built.
     */
    @JvmStatic
    fun showDatePickerDialog(activity: Activity, listener: DatePickerDialog.OnDateSetListener): DatePickerDialog? {
        try {
            val cal = Calendar.getInstance(TimeZone.getDefault())
            val dialog = DatePickerDialog(activity, R.style.datepicker, listener,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
            dialog.setCancelable(false)
            return dialog
        } catch (e: Exception) {
            Log.e("TAG", "DatePicker Exception " + e.message)
            return null
        }
    }
}
