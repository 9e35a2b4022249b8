package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.elbefen.R
import com.elbefen.retrofit.WebAPI
import kotlinx.android.synthetic.main.frg_terms_and_condi.*

/**
 * Menu position 7: the terms and conditions page. ActMain sets the header from menu_list.
 */
class FrgTermsAndCondi : BaseFragment() {

    override fun getLayout() = R.layout.frg_terms_and_condi

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Links open inside the WebView rather than in a browser.
        frg_terms_and_condi_webView.webViewClient = WebViewClient()
        frg_terms_and_condi_webView.loadUrl(WebAPI.TERMS_CONDITION)
    }
}
