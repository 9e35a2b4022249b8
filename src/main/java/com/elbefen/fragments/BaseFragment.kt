/*
 * Gives screens hosted in ActMain a shared base. A subclass supplies a layout id and an initView
 * hook, and the base inflates the layout, builds a MyPreference from the host activity, and then
 * calls initView once the view exists. It keeps one progress dialog in a lateinit field, which
 * showProgressDialog creates and hideProgressDialog dismisses. It also has helpers that replace or
 * add fragments in main_fragment_container, tagged with the class simple name, and a header setter
 * that casts the host to ActMain.
 */
package com.elbefen.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.veltetec.utility.MyPreference
import com.elbefen.R
import com.elbefen.activity.ActMain

abstract class BaseFragment : Fragment() {

    abstract fun getLayout(): Int

    /**
     * Called from onViewCreated, so the view passed in is already inflated and non-null even
     * though the type is nullable.
     */
    abstract fun initView(view: View?, savedInstanceState: Bundle?)

    protected var prefs: MyPreference? = null
    private lateinit var mContext: Context
    private lateinit var dialog: Dialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // prefs is rebuilt on every onCreateView and needs an attached activity, because the !!
        // throws when the activity is null.
        prefs = MyPreference(activity!!)
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    // support-fragment 28.0.0 lacks Fragment.requireView(); same contract as the later one.
    fun requireView(): View = view ?: throw IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().")

    fun onResponseCompleted(requestCode: Int) {}
    fun onResponseErrors(errorMessage: String, requestCode: Int) {}

    protected fun showProgressDialog() {
        try {
            // Any exception here, including a null activity, is caught and printed, and no dialog
            // is shown.
            mContext = activity!!
            mContext?.let {
                Log.d("TAG", " showAnimDialog ")
                dialog = Dialog(it, android.R.style.Theme_Black_NoTitleBar)
                dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog!!.window!!
                    .setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    dialog!!.window!!.statusBarColor = it.resources.getColor(R.color.colorPrimary)
                }
                dialog!!.setContentView(R.layout.service_menu_loader)
                // The dialog cannot be cancelled, so Back does not close it and only
                // hideProgressDialog does.
                dialog!!.setCancelable(false)
                dialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    protected fun hideProgressDialog() {
        try {
            // If showProgressDialog has never run, reading the lateinit field throws, the catch
            // prints the error and nothing is dismissed.
            mContext?.let {
                if (dialog?.isShowing == true) {
                    dialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun setFragment(frg: Fragment, addtoBackStack: Boolean) {
        try {
            val ft = activity!!.supportFragmentManager.beginTransaction()
            if (addtoBackStack) {
                // The back-stack name and the fragment tag are both the class simple name, so two
                // instances of one class share the same tag.
                ft.addToBackStack(frg.javaClass.simpleName)
            }
            // replace removes the fragments already in the container, and an exception from
            // commit, such as one after the state is saved, is caught and printed.
            ft.replace(R.id.main_fragment_container, frg, frg.javaClass.simpleName).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addFragment(frg: Fragment, addtoBackStack: Boolean) {
        try {
            val ft = activity!!.supportFragmentManager.beginTransaction()
            if (addtoBackStack) {
                ft.addToBackStack(frg.javaClass.simpleName)
            }
            // Unlike setFragment, add keeps the existing fragments and places the new one on top
            // of them.
            ft.add(R.id.main_fragment_container, frg, frg.javaClass.simpleName).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Casts the host to ActMain outside any try block, so a different host activity throws
     * ClassCastException here; state is passed to setNavigationIcon unchanged.
     */
    fun setHeader(strTitle: String, state: Int) {
        (activity as ActMain).setHeader(strTitle)
        (activity as ActMain).setNavigationIcon(state)
    }

}
