/*
 * A plain screen that loads frg_deactivate_account and sets its header title with 1 as the second
 * argument; it makes no requests.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View

import com.elbefen.R

// Used for fragment deactivate account
class FrgDeactivateAccount : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.frg_deactivate_account
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val header: String = getString(R.string.txt_deactivate_account)
        setHeader(header, 1)
    }
}
