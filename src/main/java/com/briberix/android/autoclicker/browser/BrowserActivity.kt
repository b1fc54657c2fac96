/*
 * Shows the page named by the intent's "url" extra in a WebView, with a back button and padding
 * for the system bars. onCreate builds and checks the views, styles the window through
 * ActivityHelper, and then loads the page.
 */
package com.briberix.android.autoclicker.browser

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.appcompat.app.AppCompatActivity
import bindings.ViewBindingHolder
import com.briberix.android.autoclicker.R
import helper.ActivityHelper
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BrowserActivity : AppCompatActivity() {

    private var url = ""

    private lateinit var binding: ViewBindingHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, which is still passed to loadUrl.
        url = intent.getStringExtra("url") ?: ""

        val view = layoutInflater.inflate(R.layout.activity_browser, null, false)
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBack)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivBack))
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
        // Holds the root, the back button and the WebView, read back later as first, second and
        // third.
        binding = ViewBindingHolder(view as LinearLayout, backButton, webView, 18, false)
        setContentView(view)

        ActivityHelper.setupWindow(this@BrowserActivity)
        ActivityHelper.applyStatusBarStyle(this@BrowserActivity)
        ActivityHelper.setLightStatusBars(this@BrowserActivity, true)
        // Pads the root by the system bar insets and returns them unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.first as LinearLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        (binding.second as ImageView).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app; JavaScript is turned on for the page.
        val client = WebViewClient()
        (binding.third as WebView).webViewClient = client
        (binding.third as WebView).settings.javaScriptEnabled = true
        (binding.third as WebView).loadUrl(url)
    }
}
