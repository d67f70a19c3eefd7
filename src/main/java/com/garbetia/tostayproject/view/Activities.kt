/*
 * Shows a full-screen WebView whose title and page come from intent extras; PrivacyActivity builds
 * that intent from a title that also names an HTML file in the app assets.
 */
package com.garbetia.tostayproject.view

import android.content.*
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

open class WebViewPActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { title = it }
        // The url extra is required; a missing one throws.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("url")!!) })
    }
}

class PrivacyActivity : WebViewPActivity() {
    companion object {
        fun startActivity(context: Context, title: String) = context.startActivity(
            Intent(context, PrivacyActivity::class.java).putExtra("title", title).putExtra("url", "file:///android_asset/$title.html")
        )
    }
}
