/*
 * Shows the deposit screen. initView sets the header and wires the deposit button, which opens a
 * DialogSuccess with this fragment as its listener. The dialog's OK callback, onOkClicked, does
 * nothing here.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View

import com.elbefen.R
import com.elbefen.dialog.DialogSuccess
import com.elbefen.widget.CustomTextView

// Used for fragment deposite
class FrgDeposite : BaseFragment(),DialogSuccess.OnCancelOkClickLister {
    override fun onOkClicked(dialogType: String?) {

    }

    override fun getLayout(): Int {
        return R.layout.frg_deposite
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val header = getString(R.string.txt_deposite)

        setHeader(header, 1)
        listener()
    }



    private fun listener(){
        requireView().findViewById<CustomTextView>(R.id.frg_deposite_tvDeposite)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // this@FrgDeposite is needed because a bare this would refer to the anonymous
                    // click listener, not to the OnCancelOkClickLister.
                    var dialogSuccess: DialogSuccess = DialogSuccess(activity,
                        this@FrgDeposite)
                    dialogSuccess.show()
                }

            })
    }
}
