/*
 * Shows a web page inside the app. startWebViewActivity puts the address in the intent under
 * INTENT_URL. onCreate loads that address into the layout's WebView with JavaScript on, lets the
 * WebView follow links itself, and puts each page title it receives into the action bar.
 */
package com.lordarex.mibook.mvvm.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lordarex.libmars.activity.BackableActivity
import com.lordarex.mibook.R

/**
 * A web page inside the app, titled by the page.
 */
class MiWebViewActivity : BackableActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mi_web_view)
        val webView = findViewById(R.id.web_view) as WebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A page without a title sets the action bar title to an empty string instead of
                // keeping the previous page's title.
                setActionBarTitle(title ?: "")
            }
        }
        // With no INTENT_URL extra nothing is loaded, and the WebView stays blank.
        intent.getStringExtra(INTENT_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        const val INTENT_URL = "intent_url"

        @JvmStatic
        fun startWebViewActivity(activity: Activity, url: String) {
            activity.startActivity(Intent(activity, MiWebViewActivity::class.java).putExtra(INTENT_URL, url))
        }
    }
}
