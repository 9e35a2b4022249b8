/*
 * Shows the internet layout; initView calls listener, which currently attaches nothing.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View

import com.elbefen.R

class FrgInternet : BaseFragment() {

    override fun getLayout() = R.layout.frg_internet

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        listener()
    }

    private fun listener() {

    }
}
