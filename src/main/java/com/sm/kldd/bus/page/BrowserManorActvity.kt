package com.sm.kldd.bus.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.sm.kldd.bus.function.helper.AgreementLinks

/**
 * The in-app browser: a WebView that loads the "url" extra (privacy and agreement pages from the
 * bundled copies, AgreementLinks.resolveUrl). The action bar (with the page title
 * and an up button) shows only when "showNavBar" is true. Back goes back in the page history,
 * then closes the page.
 */
class BrowserManorActvity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_SHOW_NAV_BAR = "showNavBar"

        fun openWeb(activity: Activity, url: String?, showNavBar: Boolean) {
            val intent = Intent(activity, BrowserManorActvity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_SHOW_NAV_BAR, showNavBar)
            activity.startActivity(intent)
        }

        fun open(activity: Activity, url: String?) = openWeb(activity, url, true)

        fun start(activity: Activity, url: String?) = openWeb(activity, url, true)

        fun openWebPage(activity: Activity, url: String?) = openWeb(activity, url, true)

        /**
         * Without the action bar, unless insert asks to insert it after all.
         */
        fun openWebPageNoActionBar(activity: Activity, url: String?, insert: Boolean) = openWeb(activity, url, insert)
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val showNavBar = intent.getBooleanExtra(EXTRA_SHOW_NAV_BAR, true)
        if (showNavBar) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            supportActionBar?.hide()
        }
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside this page instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                setTitle(title)
            }
        }
        setContentView(webView)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        })
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(AgreementLinks.resolveUrl(it)) }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
